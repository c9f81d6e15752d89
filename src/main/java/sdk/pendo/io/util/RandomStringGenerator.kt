/*
 * Produces random strings of the requested length, each character drawn uniformly from 62 ASCII
 * letters and digits by one shared SecureRandom; any length below one gives an empty string.
 */
package sdk.pendo.io.util

import java.security.SecureRandom

class RandomStringGenerator {

    companion object {
        private val random = SecureRandom().apply { setSeed(generateSeed(20)) }
        private val alphabet = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"

        fun randomString(stringLength: Int): String {
            if (stringLength < 1) return ""

            var i = 0
            val builder = StringBuilder(stringLength)

            while (i < stringLength) {
                builder.append(alphabet[random.nextInt(alphabet.length)])
                i++
            }
            return builder.toString()
        }
    }
}
