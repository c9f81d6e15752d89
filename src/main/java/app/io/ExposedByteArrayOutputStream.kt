/*
 * Exposes the internal buffer uncopied; bytes past size() are unused.
 */
package app.io

import java.io.ByteArrayOutputStream

class ExposedByteArrayOutputStream(size: Int) : ByteArrayOutputStream(size) {
  internal val buffer: ByteArray
    get() = buf
}
