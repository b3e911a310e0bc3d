/*
 * Every public method ends in execute. The builders start from request(headers), add the url and a
 * body, and pass the builder on. execute enqueues it on the one shared client and routes each
 * outcome through onMain, so a callback gets onBefore and then exactly one of onSuccess or
 * onError.
 */
package com.obvotra.library.common.http

import android.os.Handler
import android.os.Looper
import com.lzy.okhttputils.model.HttpHeaders
import com.lzy.okhttputils.model.HttpParams
import com.obvotra.library.common.http.callback.HttpCallBack
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Sends the app's requests with OkHttp. GET puts params in the query; POST sends them as a form,
 * or as a multipart form together with the files of httpParams. The callback hears the body text
 * (or the failure) on the main thread.
 */
class OkHttpUtils private constructor() {

    /**
     * One client is shared by all requests; a connect, read or write that stalls past 30 seconds
     * ends in onError.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    fun getHeaderJsonRequest(tag: String?, url: String, params: Map<String, String>?, headers: HttpHeaders?,
                             httpParams: HttpParams?, callBack: HttpCallBack<*>?) {
        // HttpUrl.get throws on a malformed url on the caller's thread, before onBefore, so no
        // callback method runs.
        val httpUrl = HttpUrl.get(url).newBuilder()
        params?.forEach { (k, v) -> httpUrl.addQueryParameter(k, v) }
        execute(tag, request(headers).url(httpUrl.build()).get(), callBack)
    }

    fun postHeaderJsonRequest(tag: String?, url: String, params: Map<String, String>?, headers: HttpHeaders?,
                              httpParams: HttpParams?, callBack: HttpCallBack<*>?) {
        // A missing or empty httpParams keeps the plain form. Otherwise params become text parts,
        // and each file entry becomes a part named by its key, with the file's name and content
        // type.
        val body: RequestBody = if (httpParams == null || httpParams.isEmpty) {
            FormBody.Builder().apply { params?.forEach { (k, v) -> add(k, v) } }.build()
        } else {
            MultipartBody.Builder().setType(MultipartBody.FORM).apply {
                params?.forEach { (k, v) -> addFormDataPart(k, v) }
                httpParams.fileParamsMap.forEach { (k, f) ->
                    addFormDataPart(k, f.fileName, RequestBody.create(MediaType.parse(f.contentType), f.file))
                }
            }.build()
        }
        execute(tag, request(headers).url(url).post(body), callBack)
    }

    fun getOkHttpJsonRequest(tag: String?, url: String, params: Map<String, String>?, callBack: HttpCallBack<*>?) =
        getHeaderJsonRequest(tag, url, params, null, null, callBack)

    fun postOkHttpJsonRequest(tag: String?, url: String, params: Map<String, String>?, callBack: HttpCallBack<*>?) =
        postHeaderJsonRequest(tag, url, params, null, null, callBack)

    /** Headers go verbatim; a body's own Content-Type (form, multipart boundary) replaces the header's. */
    private fun request(headers: HttpHeaders?): Request.Builder {
        val builder = Request.Builder()
        headers?.headersMap?.forEach { (k, v) -> builder.header(k, v) }
        return builder
    }

    private fun execute(tag: String?, builder: Request.Builder, callBack: HttpCallBack<*>?) {
        // onBefore and the results all go to the same main Looper and run in order, so onBefore
        // comes first even when execute is called off the main thread.
        onMain { callBack?.onBefore() }
        client.newCall(builder.tag(tag).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                onMain { callBack?.onError(call, null, e) }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read whole here on OkHttp's thread; a response without a body counts
                // as the empty text.
                val body = try {
                    response.body()?.string() ?: ""
                } catch (e: IOException) {
                    // A failed read is reported like a failed call: onError with no Response.
                    onFailure(call, e)
                    return
                } finally {
                    // Runs on every path, including the early return; code and message stay
                    // readable afterwards because closing only releases the body.
                    response.close()
                }
                onMain {
                    // A non-2xx answer gets onError with an IOException such as "HTTP 404 Not
                    // Found"; its body text is dropped.
                    if (response.isSuccessful) callBack?.onSuccess(body, call, response)
                    else callBack?.onError(call, response, IOException("HTTP ${response.code()} ${response.message()}"))
                }
            }
        })
    }

    private fun onMain(block: () -> Unit) {
        val main = Looper.getMainLooper()
        if (Looper.myLooper() == main) block() else Handler(main).post(block)
    }

    companion object {
        private val instance = OkHttpUtils()

        @JvmStatic
        fun getInstance(): OkHttpUtils = instance
    }
}
