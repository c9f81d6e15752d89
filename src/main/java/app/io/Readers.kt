package app.io

import java.io.BufferedReader
import java.io.Reader
import java.io.StringWriter
import java.io.Writer

/**
 * Returns a [Sequence] of [String] objects which will lazily read lines of this reader; it can be iterated only once.
 */
fun BufferedReader.lineSequence(): Sequence<String> = LineSequence(this).constrainOnce()

/**
 * Returns the number of characters copied; the writer is neither flushed nor closed.
 */
fun Reader.copyTo(out: Writer, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
  var charsCopied: Long = 0
  val buffer = CharArray(bufferSize)
  var chars = read(buffer)
  while (chars >= 0) {
    out.write(buffer, 0, chars)
    charsCopied += chars
    chars = read(buffer)
  }
  return charsCopied
}

/**
 * Reads to end of stream and leaves this reader open.
 */
fun Reader.readText(): String = StringWriter().let { copyTo(it); it.toString() }
