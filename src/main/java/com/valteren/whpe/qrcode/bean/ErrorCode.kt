/*
 * These HTTP status codes are compared with HttpException.code() in NetExceptionHandle to choose
 * which message to emit.
 */
package com.valteren.whpe.qrcode.bean

/**
 * 描述：网络请求状态码
 */
object ErrorCode {
    val BAD_REQUEST = 400;
    val UNAUTHORIZED = 401;
    val FORBIDDEN = 403;
    val NOT_FOUND = 404;
    val REQUEST_TIMEOUT = 408;
    val INTERNAL_SERVER_ERROR = 500;
    val BAD_GATEWAY = 502;
    val SERVICE_UNAVAILABLE = 503;
    val GATEWAY_TIMEOUT = 504;
}
