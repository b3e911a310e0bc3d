/*
 * Wraps OkHttpUtils behind one shared Api object that adds a bearer token to GET, POST and
 * file-upload requests. The token is read from the "access_token" preference. The map methods turn
 * each value into its string form, then pass the string map and headers to OkHttpUtils. Results
 * reach the caller only through the HttpCallBack. A null map skips the header step and goes
 * straight to the library's plain request. No state is kept between calls, so the methods can be
 * called in any order.
 */
package com.lantenex.software.app.common.http

import com.apkfuns.logutils.LogUtils
import com.obvotra.library.common.http.OkHttpUtils
import com.obvotra.library.common.http.callback.HttpCallBack
import com.obvotra.library.common.utils.getPreferences
import com.lantenex.software.app.bean.BaseModel
import com.lantenex.software.app.common.user.Constants
import com.lzy.okhttputils.model.HttpHeaders
import com.lzy.okhttputils.model.HttpParams
import java.io.File

class Api {
    /**
     * The JVM creates Api on first access to SingletonHolder, so getInstance returns the same
     * object every time.
     */
    private object SingletonHolder {
        var instance = Api()
    }

    companion object {
        fun getInstance() = SingletonHolder.instance
        val instance: Api @JvmName("instance") get() = getInstance() // callers use both forms
    }


    /**
     * A bare `HashMap()` (no type arguments) lands here, since the generic form cannot infer V.
     */
    fun getOkHttpJsonRequest(tag: String?, url: String, `object`: HashMap<String, String>?, callBack: HttpCallBack<*>?) =
        getOkHttpJsonRequest<String>(tag, url, `object`, callBack)

    /**
     * Description:JSon数据提交
     *
     * @param object 请求体
     */
    fun <V> getOkHttpJsonRequest(tag: String?, url: String, `object`: Map<String, V>?, callBack: HttpCallBack<*>?) {
        if (`object` != null) {
            try {
                LogUtils.e(tag)

                HashMap<String, String>().run {

                    // Values go through toString, so mapOf("page" to 1, "size" to 20) becomes
                    // {"page"="1","size"="20"}.
                    `object`.forEach { (k, v) -> put(k, v.toString()) }

                    // The token is read on every call, so one saved after login applies to the
                    // next request; with none saved, the header is just "Bearer ".
                    val token = getPreferences("access_token", "")

                    val httpHeaders = HttpHeaders().apply {
                        put("Content-Type", "application/x-www-form-urlencoded")
                        put("Authorization", "Bearer $token")
                        put("Accept", "application/json")
                    }


                    // The null sits where upload passes its HttpParams, so this request sends only
                    // the string map.
                    OkHttpUtils.getInstance().getHeaderJsonRequest(tag, url, this, httpHeaders, null, callBack)

                }

            } catch (e: Exception) {
                // Exceptions thrown while copying or sending are only printed; callBack is not
                // told of them.
                e.printStackTrace()
            }
        } else {
            OkHttpUtils.getInstance().getOkHttpJsonRequest(tag, url, null, callBack)
        }
    }

    /**
     * Description:JSon数据提交
     *
     * @param object 请求体
     */
    fun <V> postOkHttpJsonRequest(tag: String?, url: String, `object`: Map<String, V>?, callBack: HttpCallBack<*>?) {
        if (`object` != null) {
            try {
                LogUtils.e(tag)

                HashMap<String, String>().run {

                    // Same conversion and headers as the GET version; only the library call
                    // differs.
                    `object`.forEach { (k, v) -> put(k, v.toString()) }

                    val token = getPreferences("access_token", "")

                    val httpHeaders = HttpHeaders().apply {
                        put("Content-Type", "application/x-www-form-urlencoded")
                        put("Authorization", "Bearer $token")
                        put("Accept", "application/json")
                    }

                    OkHttpUtils.getInstance().postHeaderJsonRequest(tag, url, this, httpHeaders, null, callBack)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            OkHttpUtils.getInstance().postOkHttpJsonRequest(tag, url, null, callBack)
        }
    }



    /**
     * Sends the file as a "file" parameter to Constants.POST_JIETU_UPLOAD with an empty tag, and
     * always attaches the token header.
     */
    fun upload(file: File, callBack: HttpCallBack<out BaseModel<out String?>?>) {

        val httpHeaders = HttpHeaders().apply {

            put("Content-Type", "multipart/form-data")
            put("Content-Disposition", "form-data")
            put("Authorization", "Bearer ${getPreferences("access_token", "").toString()}")
            put("Accept", "application/json")

        }

        val httpParams = HttpParams().apply {
            put("file", file)
        }


        OkHttpUtils
                .getInstance()
                .postHeaderJsonRequest("",
                        Constants.POST_JIETU_UPLOAD,
                        hashMapOf("name" to "file"),
                        httpHeaders,
                        httpParams,
                        callBack)
    }


}
