/*
 * Answers a WebView file-chooser request by launching a system chooser whose contents depend on
 * the page's accepted types. The image variant offers the camera, writing to a temp file, and the
 * gallery alongside the file picker, and then asks for camera permission if it is not yet granted.
 * State is shared through MainActivity: uploadFilePathCallback holds the pending WebView callback
 * and currentPhotoPath holds the camera output path. Both are set here before the chooser starts
 * with request code 6.
 */
package com.q2.app.core.online

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.q2.app.core.ui.MainActivity
import logging.AppLogger
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Handles file chooser operations for WebView components.
 * Supports images (camera/gallery), PDFs, and all Android-supported files.
 */
internal class WebViewFileChooserHandler(
    private val activity: MainActivity,
    private val context: Context
) {
    /**
     * Chooser variant picked by determineFileType from the page's accept types.
     */
    enum class FileType {
        IMAGE,
        DOCUMENT,
        GENERIC,
    }

    /**
     * Read-through to the activity's value, which createCameraIntent overwrites each time an image
     * chooser is built.
     */
    val currentPhotoPath: String?
        get() = activity.currentPhotoPath


    /**
     * Returning true tells WebChromeClient that the app will deliver the result through
     * filePathCallback, which is stored on the activity before the chooser launches.
     */
    fun handleFileChooser(
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams
    ): Boolean {
        // A still-pending earlier callback is answered with null, which WebView treats as a
        // cancelled pick, before it is replaced, so no earlier request is left without an answer.
        clearExistingCallback()

        val acceptTypes = fileChooserParams.acceptTypes
        val fileType = determineFileType(acceptTypes)
        val multiple = fileChooserParams.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE

        val chooserIntent = when (fileType) {
            FileType.IMAGE -> createImageChooser(acceptTypes, multiple)
            FileType.DOCUMENT -> createDocumentChooser(acceptTypes, multiple)
            FileType.GENERIC -> createGenericChooser(acceptTypes, multiple)
        }

        activity.uploadFilePathCallback = filePathCallback
        activity.startActivityForResult(chooserIntent, 6)

        if (fileType == FileType.IMAGE) {
            requestCameraPermissionIfNeeded()
        }

        return true
    }

    private fun clearExistingCallback() {
        activity.uploadFilePathCallback?.let {
            it.onReceiveValue(null)
            activity.uploadFilePathCallback = null
        }
    }

    /**
     * Image wins over PDF, so accept types [application/pdf, image/png] give IMAGE. Matching is by
     * substring: .pdf and application/pdf both give DOCUMENT, while .jpg contains neither word and
     * falls to GENERIC.
     */
    private fun determineFileType(acceptTypes: Array<String>?): FileType {
        if (acceptTypes.isNullOrEmpty()) return FileType.GENERIC

        return when {
            acceptTypes.any { it.contains(MIME_TYPE_IMAGE, ignoreCase = true) } -> FileType.IMAGE
            acceptTypes.any {
                it.contains(MIME_TYPE_PDF, ignoreCase = true) ||
                        it.startsWith(MIME_TYPE_APPLICATION_PDF, ignoreCase = true)
            } -> FileType.DOCUMENT

            else -> FileType.GENERIC
        }
    }

    private fun createImageChooser(
        acceptTypes: Array<String>?,
        multiple: Boolean
    ): Intent {
        val cameraIntent = createCameraIntent()
        val galleryIntent = createGalleryIntent()
        val filePickerIntent = createFilePickerIntent(
            acceptTypes = acceptTypes,
            mimeType = "$MIME_TYPE_IMAGE/*",
            multiple = multiple
        )

        // The file picker is the chooser's main target. Gallery, and camera when its temp file
        // could be created, are added as extra entries.
        val intentList = mutableListOf<Intent>()
        cameraIntent?.let { intentList.add(it) }
        intentList.add(galleryIntent)

        return Intent.createChooser(filePickerIntent, "").apply {
            if (intentList.isNotEmpty()) {
                putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toTypedArray())
            }
        }
    }

    private fun createDocumentChooser(
        acceptTypes: Array<String>?,
        multiple: Boolean
    ): Intent {
        val filePickerIntent = createFilePickerIntent(
            acceptTypes = acceptTypes,
            mimeType = MIME_TYPE_APPLICATION_PDF,
            multiple = multiple
        )
        return Intent.createChooser(filePickerIntent, "")
    }

    private fun createGenericChooser(
        acceptTypes: Array<String>?,
        multiple: Boolean
    ): Intent {
        val filePickerIntent = createFilePickerIntent(
            acceptTypes = acceptTypes,
            mimeType = "*/*",
            multiple = multiple
        )
        return Intent.createChooser(filePickerIntent, "")
    }

    /**
     * The output file is created and its path recorded before the user picks anything, so the path
     * is set even if another source is chosen. An IOException drops only the camera entry. The
     * authority must match a FileProvider declared as the package name plus .fileprovider.
     */
    private fun createCameraIntent(): Intent? {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        return try {
            val photoFile = createImageFile()
            activity.currentPhotoPath = photoFile.absolutePath

            val authority = context.packageName + FILE_PROVIDER_AUTHORITY_SUFFIX
            val photoURI = FileProvider.getUriForFile(activity, authority, photoFile)
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            takePictureIntent
        } catch (ex: IOException) {
            AppLogger.tag(TAG).e("Error creating camera intent: ${ex.message}")
            null
        }
    }

    private fun createGalleryIntent(): Intent {
        return Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
    }

    private fun createFilePickerIntent(
        acceptTypes: Array<String>?,
        mimeType: String,
        multiple: Boolean
    ): Intent {
        return Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = mimeType
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            // Blank entries and extensions that MimeTypeMap does not know are dropped; if none
            // remain, only the default type applies.
            acceptTypes?.takeIf { it.isNotEmpty() }?.let { types ->
                val validTypes = types.filter { it.isNotBlank() }
                    .mapNotNull { toMimeType(it.trim()) }
                    .toTypedArray()
                if (validTypes.isNotEmpty()) {
                    putExtra(Intent.EXTRA_MIME_TYPES, validTypes)
                    // Use the single accepted type as the primary MIME type
                    this.type = if (validTypes.size == 1) validTypes[0] else mimeType
                }
            }

            if (multiple) {
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }
        }
    }

    private fun toMimeType(acceptType: String): String? {
        if (!acceptType.startsWith(".")) return acceptType
        return MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(acceptType.substring(1).lowercase(Locale.US))
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // The name is JPEG_ followed by a timestamp accurate to the second and an underscore.
        // createTempFile appends a random part and .jpg, so two calls in the same second still get
        // distinct files. If getExternalFilesDir returns null, the system temp directory is used.
        val timeStamp = SimpleDateFormat(PHOTO_TIMESTAMP_PATTERN, Locale.US).format(Date())
        val imageFileName = "$PHOTO_FILE_PREFIX${timeStamp}_"
        val storageDir = context.getExternalFilesDir(null)
        return File.createTempFile(imageFileName, PHOTO_FILE_SUFFIX, storageDir)
    }

    /**
     * Runs after the chooser has launched. The answer comes back through the activity's
     * permission-result callback tagged with REQUEST_CODE_CAMERA_PERMISSION.
     */
    private fun requestCameraPermissionIfNeeded() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.CAMERA),
                REQUEST_CODE_CAMERA_PERMISSION
            )
        }
    }

    companion object {
        private const val TAG = "WebViewFileChooser"

        private const val MIME_TYPE_IMAGE = "image"
        private const val MIME_TYPE_PDF = "pdf"
        private const val MIME_TYPE_APPLICATION_PDF = "application/pdf"

        private const val PHOTO_TIMESTAMP_PATTERN = "yyyyMMdd_HHmmss"
        private const val PHOTO_FILE_PREFIX = "JPEG_"
        private const val PHOTO_FILE_SUFFIX = ".jpg"
        /**
         * The only non-private constant; requestPermissions passes it back with the permission
         * result.
         */
        const val REQUEST_CODE_CAMERA_PERMISSION = 1002
        private const val FILE_PROVIDER_AUTHORITY_SUFFIX = ".fileprovider"
    }
}
