/*
 * Turns a failed request's Throwable into an error on the given emitter. Network, HTTP and parse
 * failures are rewritten as NetException, and anything else is passed through unchanged. Every
 * path ends in a call to onError, so this belongs only on a caller's error path.
 */
package com.valteren.whpe.qrcode.bean

import com.google.gson.JsonParseException
import com.valteren.whpe.qrcode.NetException
import io.reactivex.ObservableEmitter
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

/**
 * 描述：网络异常处理类，将各类错误统一转换为 NetException 后交给 emitter
 */
class NetExceptionHandle<T> {
    fun handle(emitter: ObservableEmitter<T>, thr: Throwable) {
        try {
            if (thr is HttpException) {
                when (thr.code()) {
                    // For the listed codes, the text joins the reason phrase with Retrofit's own
                    // message: a 404 Not Found gives "--> Not Found, HTTP 404 Not Found". A 408
                    // and any other code fall to the else branch.
                    ErrorCode.BAD_GATEWAY, ErrorCode.NOT_FOUND, ErrorCode.FORBIDDEN, ErrorCode.GATEWAY_TIMEOUT, ErrorCode.INTERNAL_SERVER_ERROR, ErrorCode.SERVICE_UNAVAILABLE, ErrorCode.BAD_REQUEST, ErrorCode.UNAUTHORIZED -> emitter.onError(
                        NetException(
                            "--> " + thr.message() + ", " + (thr.message ?: "")
                        )
                    )
                    else -> emitter.onError(
                        NetException(
                            thr.message ?: "网络异常，请检查您的网络连接！2"
                        )
                    )
                }
            } else if (thr is ConnectException || thr is SocketTimeoutException) {
                emitter.onError(NetException("网络异常，请检查您的网络连接！3"))
            } else if (thr is JsonParseException) {
                emitter.onError(NetException(""))
            } else if (thr is NetException || thr is UnknownHostException) {
                emitter.onError(NetException("网络异常，请检查您的网络连接！4"))
            } else {
                emitter.onError(thr)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            emitter.onError(NetException("网络异常，请检查您的网络连接！5"))
        }
    }
}
