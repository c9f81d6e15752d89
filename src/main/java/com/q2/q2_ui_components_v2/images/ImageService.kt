package com.q2.q2_ui_components_v2.images

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import logging.Logger
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import provider.ColorProvider
import timber.log.Timber
import retrofit2.Retrofit

/**
 * Object containing the image service and images grabbed in the service
 * to be used by the theme.
 */
object ImageService : ColorProvider by Logger("ImageService") {
    private const val DEFAULT_LOCAL_STORAGE_LOCATION = "acme/theme/"
    /**
     * replay = 1 means a new collector only gets the most recent result of any type, not one per
     * image type.
     */
    private val imageFlow = MutableSharedFlow<ImageResult>(replay = 1)
    val imageFlowView: SharedFlow<ImageResult> = imageFlow

    /**
     * Downloads an image from the given [imageUrl] and emits a result to the [imageFlow].
     *
     * @param context The context used to store the downloaded image.
     * @param imageUrl The URL of the image to download.
     * @param imageType The type of the image to download.
     * @param storageLocation The location to store the image (of the pattern: "dir1/dir2/dir3"). Default: "acme/theme/"
     * @param coroutineScope The coroutine scope to use for downloading the image.
     */
    fun downloadImage(
        context: Context,
        imageUrl: String?,
        imageType: ThemeImageType,
        storageLocation: String = DEFAULT_LOCAL_STORAGE_LOCATION,
        coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    ) {
        // Every outcome is emitted to imageFlow instead of being thrown, so callers learn of
        // failures only by collecting the flow.
        coroutineScope.launch {
            // The Default image type cannot be saved.
            if (imageType == ThemeImageType.Default) {
                imageFlow.emit(
                    ImageResult.Error(
                        imageUrl,
                        "Cannot save an image using ThemeImageType.Default.",
                        imageType
                    )
                )
                return@launch
            }

            // A blank URL is rejected as well, even though the message only mentions null.
            if (imageUrl.isNullOrBlank()) {
                imageFlow.emit(
                    ImageResult.Error(
                        imageUrl,
                        "imageUrl must not be null",
                        imageType
                    )
                )
                return@launch
            }

            // A new Retrofit instance is built for each call. The base URL is never used for the
            // request, but Retrofit requires one.
            val res = try {
                // Placeholder base URL; the download call passes the full image URL.
                Retrofit.Builder().baseUrl("https://cdn.example/").build()
                    .create(ImageDownloadService::class.java)
                    .fetchImage(imageUrl)
            } catch (error: Exception) {
                imageFlow.emit(
                    ImageResult.Error(
                        url = imageUrl,
                        errorMessage = error.message ?: "Unknown error",
                        imageType = imageType
                    )
                )
                return@launch
            }

            try {
                res.byteStream().use { inputStream ->
                    val bitmap = BitmapFactory.decodeStream(inputStream)
                    if (bitmap != null) {
                        // The file is written before Success is emitted. A failed write is only
                        // logged, so Success can be emitted even when nothing was saved.
                        writeBitmap(context, bitmap, storageLocation, imageType.fileName)
                        imageFlow.emit(
                            ImageResult.Success(
                                url = imageUrl,
                                image = bitmap,
                                imageType = imageType
                            )
                        )
                    } else {
                        imageFlow.emit(
                            ImageResult.Error(
                                url = imageUrl,
                                errorMessage = "Failed to " +
                                        "convert image." +
                                        " Invalid response body for a bitmap.",
                                imageType = imageType
                            )
                        )
                        // A null bitmap from decodeStream means the body could not be decoded as
                        // an image.
                        return@launch
                    }
                }
            } catch (error: Exception) {
                imageFlow.emit(
                    ImageResult.Error(
                        url = imageUrl,
                        errorMessage = error.message ?: "Unknown error",
                        imageType = imageType
                    )
                )
                return@launch
            }
        }
    }

    /**
     * Fetches all images from local storage and emits them to the [imageFlow].
     *
     * @param context The context in which the method is called.
     * @param storageLocation The directory relative to the root of the local app storage in which the images are read from.
     * @param dispatcher The CoroutineDispatcher to use for the coroutine.
     */
    suspend fun fetchImage(
        context: Context,
        storageLocation: String = DEFAULT_LOCAL_STORAGE_LOCATION,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ) {
        withContext(dispatcher) {
            // Default is skipped because downloadImage never stores it. Each type that has a
            // stored file emits its own Success with a null url. With replay = 1, a late collector
            // only sees the last of these.
            ThemeImageType.entries.filter { entry ->
                entry != ThemeImageType.Default
            }.forEach { type ->
                loadStoredBitmap(
                    context = context,
                    imageType = type,
                    storageLocation = storageLocation
                )
                    ?.let { bitmap ->
                        imageFlow.emit(
                            ImageResult.Success(
                                url = null,
                                image = bitmap,
                                imageType = type
                            )
                        )
                    }
            }
        }
    }

    /**
     * Loads a stored bitmap, if one exists, and returns it.
     *
     * @param context The context in which the method is called.
     * @param imageType The type of the image to load.
     * @param storageLocation The directory relative to the root of the local app storage in which the bitmap is kept.
     *
     * @return A bitmap of the file if it exists, or null if the file does not exist.
     */
    fun loadStoredBitmap(
        context: Context,
        imageType: ThemeImageType,
        storageLocation: String
    ): Bitmap? {
        val fileName = imageType.fileName
        // Example: the default location "acme/theme/" with fileName "logo.png" gives
        // "acme/theme//logo.png" under filesDir. java.io.File collapses the doubled separator.
        return File(context.filesDir, "$storageLocation/$fileName")
            .let { file ->
                if (file.exists() && file.isFile) {
                    try {
                        BitmapFactory.decodeFile(file.absolutePath)
                    } catch (e: Exception) {
                        // A decode exception is logged and returns null, so callers see the same
                        // result as for a missing file.
                        Timber.tag(logTag)
                            .d(e)
                        null
                    }
                } else {
                    null
                }
            }
    }

    /**
     * Saves a bitmap and creates the directory if necessary.
     *
     * @param bitmap The bitmap to save.
     * @param context The context in which the method is called.
     * @param storageLocation The directory relative to the root of the local app storage in which we write the bitmap.
     * @param fileName The file name of the bitmap.
     */
    private fun writeBitmap(
        context: Context,
        bitmap: Bitmap,
        storageLocation: String,
        fileName: String
    ) {
        File(context.filesDir, storageLocation).apply {
            // mkdirs returns false both on failure and when the directory already exists, so
            // exists() is checked first.
            if (!exists() && !mkdirs()) {
                Timber.tag(logTag)
                    .e("Failed to create a directory to store the image: $this")
                // This return exits writeBitmap entirely, so no file is written.
                return
            }
        }.let { file ->
            File(file, fileName)
                .apply {
                    try {
                        // PNG is lossless, so the quality value of 100 is ignored. The existing
                        // file is overwritten, and use closes the stream even when compress
                        // throws.
                        FileOutputStream(this).use { outputStream ->
                            bitmap.compress(
                                Bitmap.CompressFormat.PNG,
                                100,
                                outputStream
                            )
                        }
                    } catch (e: Exception) {
                        Timber.tag(logTag)
                            .d(e)
                    }
                }
        }
    }
}
