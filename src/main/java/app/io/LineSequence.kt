/*
 * Turns a BufferedReader into a lazy sequence of lines, where hasNext reads ahead and next hands
 * over and clears the buffered line.
 */
package app.io

import java.io.BufferedReader

internal class LineSequence(
  private val reader: BufferedReader
) : Sequence<String> {

  override fun iterator() = object : Iterator<String> {
    var nextValue: String? = null
    var done = false

    override fun next(): String {
      if (!hasNext()) {
        throw NoSuchElementException()
      } else {
        val answer = nextValue
        nextValue = null
        return answer!!
      }
    }

    // Reads at most one line ahead; done stops further readLine calls after end of stream.
    override fun hasNext(): Boolean {
      if (nextValue == null && !done) {
        nextValue = reader.readLine()
        if (nextValue == null) done = true
      }
      return nextValue != null
    }
  }
}
