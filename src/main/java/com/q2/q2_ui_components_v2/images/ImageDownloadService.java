/*
 * Retrofit GET of a caller-given URL, exposed as a Kotlin suspend call that yields the raw
 * response body.
 */
package com.q2.q2_ui_components_v2.images;

import kotlin.coroutines.Continuation;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ImageDownloadService {
    @GET
    Object fetchImage(@Url String path, Continuation<? super ResponseBody> completion);
}
