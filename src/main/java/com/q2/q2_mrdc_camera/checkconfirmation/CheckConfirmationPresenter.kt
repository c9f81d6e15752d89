/*
 * Holds the captured check image for the confirmation screen, reads its file for the preview and
 * records the user's choice before asking the view to finish. File reading runs on the IO
 * dispatcher, and the bytes return to the view on the default dispatcher, within the view's
 * context.
 */
package com.q2.q2_mrdc_camera.checkconfirmation

import com.q2.q2_mrdc_camera.models.CapturedCheckImage

import java.io.File

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class CheckConfirmationPresenter(
    private val view: CheckConfirmationContract.View,
    private val capturedCheckImage: CapturedCheckImage,
    _coroutineContext: CoroutineContext,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Main,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : CheckConfirmationContract.Presenter, CoroutineScope {

    override val coroutineContext: CoroutineContext = _coroutineContext

    /**
     * coroutineScope waits for its async child before returning, so the Deferred is already
     * complete and await returns at once; read errors propagate to the caller.
     */
    private suspend fun readImageFileAsync(file: File) : Deferred<ByteArray> = coroutineScope {
        async(ioDispatcher) {
            file.readBytes()
        }
    }

    override fun onImageConfirmed() {
        // Mutates the shared image instance that is then returned to the caller as the result.
        capturedCheckImage.isUserConfirmed = true
        view.finishViewWithResult(capturedCheckImage)
    }

    override fun onRetakeImage() {
        capturedCheckImage.isUserConfirmed = false
        view.finishViewWithResult(capturedCheckImage)
    }

    override fun onViewCreate() {
        launch(defaultDispatcher) {
            val deferredReader = readImageFileAsync(capturedCheckImage.imageBytesFile)
            val imageBytes = deferredReader.await()
            view.loadPreviewImage(imageBytes)
        }
    }
}
