/*
 * Copies a stream in fixed-size chunks until read returns -1, returning the byte count, and
 * collects a stream's remaining bytes into a new array.
 */
package app.io

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream

fun InputStream.copyTo(out: OutputStream, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
  var bytesCopied: Long = 0
  val buffer = ByteArray(bufferSize)
  var bytes = read(buffer)
  while (bytes >= 0) {
    out.write(buffer, 0, bytes)
    bytesCopied += bytes
    bytes = read(buffer)
  }
  return bytesCopied
}

fun InputStream.readBytes(): ByteArray {

  // available() is only an initial capacity hint.
  val buffer = ByteArrayOutputStream(maxOf(DEFAULT_BUFFER_SIZE, available()))
  copyTo(buffer)
  return buffer.toByteArray()
}
