/*
 * Saves blob: URL downloads from a WebView as files in app storage and announces each one as a
 * download event. handleBlobDownload injects script that fetches the blob inside the page, reads
 * it as a data URL and calls receiveBlobData on __container__blob, passing a filename and MIME
 * type chosen on the Kotlin side. receiveBlobData decodes the base64 payload and writes it under
 * the app's files directory. It then turns the file into a FileProvider content URI and posts a
 * DownloadEvent on the main thread. Failures in these steps are logged and reported to Bugsnag,
 * not thrown.
 */
package com.q2.app.core.web

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.webkit.JavascriptInterface
import android.webkit.MimeTypeMap
import android.webkit.WebView
import androidx.core.content.FileProvider
import com.bugsnag.android.Bugsnag
import com.q2.app.core.events.ObserverBus
import com.q2.app.core.events.network.DownloadEvent
import com.q2.module_interfaces.BaseExtension
import java.io.File
import logging.AppLogger

/**
 * JavaScript interface for handling Blob URL downloads in WebView
 */
class BlobExtension(private val context: Context, webview: WebView) :
    BaseExtension("blob", webview) {

    companion object {
        private const val TAG = "BlobExtension"
        private const val DOWNLOADS_DIR = "q2/files"
        private const val FILE_PROVIDER_AUTHORITY_SUFFIX = ".fileprovider"

        /**
         * Generate filename for JS side (simplified version)
         */
        @JvmStatic
        private fun extractFilenameForJs(contentDisposition: String?, mimeType: String?): String {

            // Try to extract filename from Content-Disposition header
            if (contentDisposition != null) {
                // Uses the first segment that, once trimmed and lowercased, starts with filename=.
                // A filename*= segment does not match. For example, 'attachment;
                // filename="report.pdf"' gives report.pdf.
                val fileNameField = contentDisposition.split(";").find {
                    it.trim().lowercase().startsWith("filename=")
                }

                if (fileNameField != null) {
                    // Takes everything after the first '='. removeSurrounding strips quotes only
                    // when both ends have one, and an empty result falls through to a generated
                    // name.
                    val fileName = fileNameField.substringAfter("=").trim()
                    val unquotedFileName = fileName.removeSurrounding("\"")
                    if (unquotedFileName.isNotEmpty()) {
                        return unquotedFileName
                    }
                }
            }

            // Generate a simple timestamp-based filename
            val extension = when {
                // Checks run in order: any type containing "pdf" gives pdf, and image types use
                // their subtype (image/png gives png). Everything else asks MimeTypeMap, falling
                // back to bin.
                mimeType?.contains("pdf") == true -> "pdf"
                mimeType?.contains("image") == true -> mimeType.substringAfter("/", "bin")
                mimeType != null -> MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: "bin"
                else -> "bin"
            }

            // Produces names such as download_<current millis>.pdf.
            return "download_${System.currentTimeMillis()}.$extension"
        }

        /**
         * Inject JavaScript to handle blob downloads - call this from WebView if needed
         */
        @JvmStatic
        fun handleBlobDownload(webView: WebView, blobUrl: String, mimeType: String?, contentDisposition: String?) {
            val filename = extractFilenameForJs(contentDisposition, mimeType)
            // Backslashes are escaped before quotes, so the escapes added for quotes are not
            // doubled. Each value ends up inside a single-quoted JS string literal.
            val escapedBlobUrl = blobUrl.replace("\\", "\\\\").replace("'", "\\'")
            val escapedFilename = filename.replace("\\", "\\\\").replace("'", "\\'")
            // A null MIME type reaches the script as application/octet-stream, while
            // extractFilenameForJs saw null and picked bin.
            val escapedMimeType = mimeType?.replace("\\", "\\\\")?.replace("'", "\\'") ?: "application/octet-stream"

            val js = """
                (function() {
                  try {
                    fetch('$escapedBlobUrl')
                      .then(function(response) {
                        if (!response.ok) throw new Error('Failed to fetch blob: ' + response.status);
                        return response.blob();
                      })
                      .then(function(blob) {
                        var reader = new FileReader();
                        reader.onloadend = function() {
                          try {
                            __container__blob.receiveBlobData(reader.result, '$escapedFilename', '$escapedMimeType');
                          } catch (e) {
                            console.error('Error calling blob handler:', e);
                          }
                        };
                        reader.onerror = function(e) {
                          console.error('Error reading blob:', e);
                        };
                        reader.readAsDataURL(blob);
                      })
                      .catch(function(e) {
                        console.error('Error processing blob download:', e);
                      });
                  } catch (e) {
                    console.error('Blob download error:', e);
                  }
                })();
            """.trimIndent()

            // The result callback is null, so the outcome shows only through receiveBlobData or
            // the page console.
            webView.evaluateJavascript(js, null)
        }
    }

    private fun saveBlobToFile(data: ByteArray, filename: String): File {
        val downloadsDir = File(context.filesDir, DOWNLOADS_DIR)
        // Creates the directory on first use and changes nothing if it already exists.
        downloadsDir.mkdirs()

        // Replaces : \ / * ? | < > and double quotes with underscores, so a/b.pdf becomes a_b.pdf.
        // A file with the same sanitized name is overwritten.
        val sanitizedFilename = filename.replace("[:\\\\/*?|<>\"]".toRegex(), "_")

        val file = File(downloadsDir, sanitizedFilename)
        file.writeBytes(data)

        return file
    }

    @JavascriptInterface
    fun receiveBlobData(base64Data: String, fileName: String, mimeType: String) {
        // reader.result is a data URL of the form data:<type>;base64,<payload>.
        // substringAfter(",") keeps only the payload, and a string without a comma is decoded
        // whole.
        try {
            // Decode base64 data
            val data = Base64.decode(base64Data.substringAfter(",", base64Data), Base64.DEFAULT)

            val file = saveBlobToFile(data, fileName)

            // The authority is the package name plus .fileprovider. getUriForFile throws
            // IllegalArgumentException for a file outside the provider's configured paths, which
            // lands in the first catch alongside bad base64.
            val fileUri = FileProvider.getUriForFile(
                context,
                context.packageName + FILE_PROVIDER_AUTHORITY_SUFFIX,
                file
            )

            // The event is posted to the main looper because JavaScript interface calls come in on
            // another thread. It carries the fileName as received, not the sanitized name used on
            // disk.
            Handler(Looper.getMainLooper()).post {
                ObserverBus.getInstance().postToDefault(
                    DownloadEvent(
                        fileUri.toString(),
                        mimeType,
                        fileName
                    )
                )
            }

            AppLogger.withTag(TAG).log("Blob download saved: $fileName (${data.size} bytes)")
        } catch (e: IllegalArgumentException) {
            AppLogger.withTag(TAG).logError(e, "Invalid base64 data")
            Bugsnag.notify(e)
        } catch (e: Exception) {
            AppLogger.withTag(TAG).logError(e, "Error processing blob download")
            Bugsnag.notify(e)
        }
    }
}
