/*
 * Each public method turns a caller's Head and request body into one signed JSON envelope for a
 * named remote command, and returns an RxJava Observable that carries it. All methods follow the
 * same steps: they put a fixed cmdType on the head, convert the body to a Gson JsonObject, produce
 * a sign from the Request and priKey, and copy head, data and sign into a fresh JsonObject. The
 * envelope is built as soon as the method is called. The OnSubscribe class for each command
 * receives this instance and the envelope, and does its work only when the Observable is
 * subscribed. The only state shared across calls is priKey and the Gson instance.
 */
package com.valteren.whpe.qrcode

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.valteren.whpe.qrcode.bean.ack.QueryNewsContentAckBody
import com.valteren.whpe.qrcode.bean.ack.QueryNewsListAckBody
import com.valteren.whpe.qrcode.bean.request.BindCodeRequestBody
import com.valteren.whpe.qrcode.bean.request.CardCarefulRequestBody
import com.valteren.whpe.qrcode.bean.request.GenerateTicketOrderInfoRequestBody
import com.valteren.whpe.qrcode.bean.request.Head
import com.valteren.whpe.qrcode.bean.request.NewCardRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryBindingCodeRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryBusLinePageRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryCardCarefulRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryInviteCodeRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryNewCardRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryNewsContentRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryNewsListRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryTicketByLineIdRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryTicketByTicketIdRequestBody
import com.valteren.whpe.qrcode.bean.request.QueryUserTicketInfoRequestBody
import com.valteren.whpe.qrcode.bean.request.RemoveTicketOrderInfoRequestBody
import com.valteren.whpe.qrcode.bean.request.Request

import io.reactivex.Observable

// Builds and signs the request for each remote call, then wraps it in an observable.
class QrcodeRequest {
    /**
     * This key is passed to Request.generateSign by every method. Nothing in this class reassigns
     * it, so all requests are signed with the same value.
     */
    private var priKey: String =""
    /**
     * One Gson instance serves every conversion here. It is internal rather than private, so other
     * code in the same module can see it.
     */
    internal val mGson = Gson()

    /**
     * 图文资讯内容
     */
    fun queryNewsDetail(
        head: Head,
        body: QueryNewsContentRequestBody
    ): Observable<QueryNewsContentAckBody> {
        // Each call builds its own Request, so no head, data or sign from an earlier call carries
        // over.
        val request = Request()
        request.head = head
        // cmdType is written after the caller's head is assigned, so any cmdType the caller set is
        // replaced by this method's command.
        request.head.cmdType = "queryNewsContent"
        // toJsonTree followed by asJsonObject needs the body to serialize as a JSON object. If
        // Gson renders it as anything else, such as JSON null, asJsonObject throws
        // IllegalStateException instead of returning.
        request.data = mGson.toJsonTree(body).asJsonObject
        // Signing comes only after head, cmdType and data are set. If it ran earlier, those fields
        // would not yet hold this call's values.
        request.sign = request.generateSign(priKey)
        val obj = JsonObject()
        // head and data are added as strings, not nested objects. A data tree of {"page":1} goes
        // out as the string "{\"page\":1}", so each of these two fields holds JSON text that must
        // be parsed again to read its members.
        obj.addProperty("head", mGson.toJson(request.head))
        obj.addProperty("data", mGson.toJson(request.data))
        obj.addProperty("sign", request.sign)
        // Observable.create defers the OnSubscribe until subscription, but the envelope is fixed
        // now, so one OnSubscribe built with this obj and its sign serves every subscription.
        // Unlike the other methods, this one emits QueryNewsContentAckBody rather than String.
        return Observable.create(QueryNewsDetailOnSubscribe(this, obj))
    }

    /**
     * 查询线路列表
     */
    fun queryBusLine(head: Head, body: QueryBusLinePageRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        // The build, sign and wrap steps match queryNewsDetail. Only the cmdType string and the
        // OnSubscribe class differ, and the result is emitted as a String.
        request.head.cmdType = "queryBusLinePage"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val obj = JsonObject()
        obj.addProperty("head", mGson.toJson(request.head))
        obj.addProperty("data", mGson.toJson(request.data))
        obj.addProperty("sign", request.sign)
        return Observable.create(QueryBusLineOnSubscribe(this, obj))
    }

    /**
     * 查询线路产品及行程信息
     */
    fun queryTicketByLineId(head: Head, body: QueryTicketByLineIdRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        // The line id travels only inside the serialized body; the head is the same shape for
        // every command.
        request.head.cmdType = "queryTicketsByLineId"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val obj = JsonObject()
        obj.addProperty("head", mGson.toJson(request.head))
        obj.addProperty("data", mGson.toJson(request.data))
        obj.addProperty("sign", request.sign)
        return Observable.create(QueryTicketByLineIdOnSubscribe(this, obj))
    }

    /**
     * 生成订单
     */
    fun generateTicketOrderInfo(
        head: Head,
        body: GenerateTicketOrderInfoRequestBody
    ): Observable<String> {
        val request = Request()
        request.head = head
        // Any order details come entirely from GenerateTicketOrderInfoRequestBody, since this
        // method adds nothing to the data beyond serializing it.
        request.head.cmdType = "generateTicketOrderInfo"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val obj = JsonObject()
        obj.addProperty("head", mGson.toJson(request.head))
        obj.addProperty("data", mGson.toJson(request.data))
        obj.addProperty("sign", request.sign)
        return Observable.create(GenerateTicketOrderInfoOnSubscribe(this, obj))
    }

    /**
     * 取消/付款 订单
     */
    fun removeTicketOrderInfo(
        head: Head,
        body: RemoveTicketOrderInfoRequestBody
    ): Observable<String> {
        val request = Request()
        request.head = head
        // One command name serves both cancel and pay. Nothing in this method tells the two apart,
        // so any distinction rests with the fields of RemoveTicketOrderInfoRequestBody.
        request.head.cmdType = "removeTicketOrderInfo"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val obj = JsonObject()
        obj.addProperty("head", mGson.toJson(request.head))
        obj.addProperty("data", mGson.toJson(request.data))
        obj.addProperty("sign", request.sign)
        return Observable.create(RemoveTicketOrderInfoOnSubscribe(this, obj))
    }

    /**
     * 获取票务列表
     */
    fun queryUserTicketInfo(
        head: Head,
        body: QueryUserTicketInfoRequestBody
    ): Observable<String> {
        val request = Request()
        request.head = head
        // The list is requested with whatever paging or filter fields the body holds; this method
        // does not add or check any of them.
        request.head.cmdType = "queryUserTicketInfo"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val obj = JsonObject()
        obj.addProperty("head", mGson.toJson(request.head))
        obj.addProperty("data", mGson.toJson(request.data))
        obj.addProperty("sign", request.sign)
        return Observable.create(QueryUserTicketInfoOnSubscribe(this, obj))
    }

    /**
     * The build, sign and wrap steps match the methods above, with a body keyed by ticket id
     * instead of line id.
     */
    fun queryTicketByTicketId(
        head: Head,
        body: QueryTicketByTicketIdRequestBody
    ): Observable<String> {
        val request = Request()
        request.head = head
        // This string goes out exactly as written and is the only thing that selects the remote
        // command.
        request.head.cmdType = "querTicketByTicketId"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val obj = JsonObject()
        obj.addProperty("head", mGson.toJson(request.head))
        obj.addProperty("data", mGson.toJson(request.data))
        obj.addProperty("sign", request.sign)
        return Observable.create(QueryTicketByTicketIdOnSubscribe(this, obj))
    }

    /**
     * 绑定邀请码
     */
    fun bindCode(head: Head, body: BindCodeRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        // The command sent is bindingCode, not the method name. Renaming the method leaves this
        // untouched, while editing this string changes which command is requested.
        request.head.cmdType = "bindingCode"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val obj = JsonObject()
        obj.addProperty("head", mGson.toJson(request.head))
        obj.addProperty("data", mGson.toJson(request.data))
        obj.addProperty("sign", request.sign)
        return Observable.create(BindCodeOnSubscribe(this, obj))
    }

    /**
     * 查询是否绑定邀请码
     */
    fun queryBindingCode(head: Head, body: QueryBindingCodeRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        // The result is emitted as an unparsed String, so checking whether a code is bound is left
        // to the subscriber.
        request.head.cmdType = "queryBindingCode"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val obj = JsonObject()
        obj.addProperty("head", mGson.toJson(request.head))
        obj.addProperty("data", mGson.toJson(request.data))
        obj.addProperty("sign", request.sign)
        return Observable.create(QueryBindingCodeOnSubscribe(this, obj))
    }

    /**
     * 查询用户邀请码
     */
    fun queryInvitCode(head: Head, body: QueryInviteCodeRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        // The method is named queryInvitCode, but the command it sends is queryInviteCode.
        request.head.cmdType = "queryInviteCode"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val obj = JsonObject()
        obj.addProperty("head", mGson.toJson(request.head))
        obj.addProperty("data", mGson.toJson(request.data))
        obj.addProperty("sign", request.sign)
        return Observable.create(QueryInvitCodeOnSubscribe(this, obj))
    }

    /**
     * 提交卡片审核信息
     */
    fun cardCareful(head: Head, body: CardCarefulRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        // The method is named cardCareful, but the command it sends is cardReview.
        request.head.cmdType = "cardReview"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val obj = JsonObject()
        obj.addProperty("head", mGson.toJson(request.head))
        obj.addProperty("data", mGson.toJson(request.data))
        obj.addProperty("sign", request.sign)
        return Observable.create(CardCarefulOnSubscribe(this, obj))
    }

    /**
     * This is the query counterpart of cardCareful. It uses the same steps, sends queryCardReview
     * and emits through QueryCardCarefulOnSubscribe.
     */
    fun queryCardCareful(head: Head, body: QueryCardCarefulRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "queryCardReview"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val obj = JsonObject()
        obj.addProperty("head", mGson.toJson(request.head))
        obj.addProperty("data", mGson.toJson(request.data))
        obj.addProperty("sign", request.sign)
        return Observable.create(QueryCardCarefulOnSubscribe(this, obj))
    }

    /**
     * 新卡申请进度
     */
    fun queryNewCardProgress(head: Head, body: QueryNewCardRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        // The command queryNewCardApply pairs with newCardApply in newCard below. Both use the
        // same envelope shape and differ only in cmdType, body type and OnSubscribe class.
        request.head.cmdType = "queryNewCardApply"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val obj = JsonObject()
        obj.addProperty("head", mGson.toJson(request.head))
        obj.addProperty("data", mGson.toJson(request.data))
        obj.addProperty("sign", request.sign)
        return Observable.create(QueryNewCardProgressOnSubscribe(this, obj))
    }

    /**
     * 办理新卡
     */
    fun newCard(head: Head, body: NewCardRequestBody): Observable<String> {
        val request = Request()
        request.head = head
        request.head.cmdType = "newCardApply"
        request.data = mGson.toJsonTree(body).asJsonObject
        request.sign = request.generateSign(priKey)
        val obj = JsonObject()
        obj.addProperty("head", mGson.toJson(request.head))
        obj.addProperty("data", mGson.toJson(request.data))
        obj.addProperty("sign", request.sign)
        // As in every method here, a failure in toJsonTree, asJsonObject or generateSign is thrown
        // while the method runs, before any Observable is returned.
        return Observable.create(NewCardOnSubscribe(this, obj))
    }

}
