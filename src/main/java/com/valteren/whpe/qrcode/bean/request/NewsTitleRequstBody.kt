/*
 * Mutable holder with one field, pageId, which starts as "homePageNew" rather than empty.
 */
package com.valteren.whpe.qrcode.bean.request

class NewsTitleRequstBody {
    var pageId = "homePageNew"
}
