/*
 * Collects scroll listeners, scroll views and coroutine jobs as callers register them, and
 * detaches or cancels all of them when the observed lifecycle reaches onDestroy. The instance must
 * be added as a lifecycle observer for any release to happen; until then each track call only
 * appends to a list, duplicates included. ScrollView and WebView entries store the
 * ViewTreeObserver current at tracking time, so removal targets the observer the listener was
 * registered on.
 */
package com.q2.q2_ui_components_v2.extensions

import android.view.View
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Job

class ScrollListenerCleaner : DefaultLifecycleObserver {
    private val recyclerScrollListeners =
        mutableListOf<Pair<RecyclerView, RecyclerView.OnScrollListener>>()
    private val nestedScrollViews = mutableListOf<NestedScrollView>()
    private val scrollViewListeners =
        mutableListOf<Triple<ScrollView, ViewTreeObserver, ViewTreeObserver.OnScrollChangedListener>>()
    private val webViewListeners =
        mutableListOf<Triple<WebView, ViewTreeObserver, ViewTreeObserver.OnScrollChangedListener>>()
    private val jobs = mutableListOf<Job>()

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Releasing here drops the strong references to views and listeners that the lists hold
        // once the owner is destroyed.
        releaseAll()
    }

    fun trackRecyclerView(
        recycler: RecyclerView,
        listener: RecyclerView.OnScrollListener
    ) {
        recyclerScrollListeners.add(recycler to listener)
    }

    fun trackNestedScrollView(view: NestedScrollView) {
        nestedScrollViews.add(view)
    }

    fun trackScrollView(
        view: ScrollView,
        listener: ViewTreeObserver.OnScrollChangedListener
    ) {
        scrollViewListeners.add(
            Triple(
                view,
                view.viewTreeObserver,
                listener
            )
        )
    }

    fun trackWebView(
        webView: WebView,
        listener: ViewTreeObserver.OnScrollChangedListener
    ) {
        webViewListeners.add(
            Triple(
                webView,
                webView.viewTreeObserver,
                listener
            )
        )
    }

    fun trackJob(job: Job) {
        jobs.add(job)
    }

    private fun releaseAll() {
        recyclerScrollListeners.forEach { (recycler, listener) ->
            recycler.removeOnScrollListener(listener)
        }
        recyclerScrollListeners.clear()
        nestedScrollViews.forEach { view ->
            view.setOnScrollChangeListener(null as View.OnScrollChangeListener?)
        }
        nestedScrollViews.clear()
        scrollViewListeners.forEach { (_, viewTreeObserver, listener) ->
            if (viewTreeObserver.isAlive) {
                viewTreeObserver.removeOnScrollChangedListener(listener)
            }
        }
        scrollViewListeners.clear()
        webViewListeners.forEach { pair ->
            val webView = pair.first
            val viewTreeObserver = pair.second
            val listener = pair.third
            if (viewTreeObserver.isAlive) {
                viewTreeObserver.removeOnScrollChangedListener(listener)
            }
            // Besides the tree listener, the WebView's own View scroll listener is cleared.
            webView.setOnScrollChangeListener(null)
        }
        webViewListeners.clear()
        jobs.forEach { job ->
            job.cancel()
        }
        // Each list is emptied after use, so a repeated release does nothing further.
        jobs.clear()
    }
}
