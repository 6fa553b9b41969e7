/*
 * Gson adapter that writes a Head as JSON while leaving out optional fields that are empty.
 * cmdType, cityCode and appId are always written, and interfaceType is never written. read ignores
 * its input and returns a new Head.
 */
package com.valteren.whpe.qrcode.bean.request

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * 过滤Empty（“”）
 */
class HeadWithoutEmptyStringTypeAdapter:TypeAdapter<Head>() {
    override fun write(out:JsonWriter?, value:Head?) {
        try {
            out?.beginObject()
            if ((value?.appVersion ?: "").isNotEmpty()) {
                out?.name("appVersion")!!.value(value?.appVersion)
            }

            if ((value?.protocolVersion ?: "").isNotEmpty()) {
                out?.name("protocolVersion")!!.value(value?.protocolVersion)
            }

            // currentTime is the only nullable field in Head, and a null value is skipped the same
            // way as an empty one.
            if ((value?.currentTime ?: "").isNotEmpty()) {
                out?.name("currentTime")!!.value(value?.currentTime)
            }
            if ((value?.token ?: "").isNotEmpty()) {
                out?.name("token")!!.value(value?.token)
            }
            if ((value?.uid ?: "").isNotEmpty()) {
                out?.name("uid")!!.value(value?.uid)
            }
            if ((value?.systemInfo ?: "").isNotEmpty()) {
                out?.name("systemInfo")!!.value(value?.systemInfo)
            }
            // These three keys are written even when they are empty, so a cmdType of "" still
            // appears in the output as "cmdType":"".
            out?.name("cmdType")!!.value(value?.cmdType)
            out?.name("cityCode")!!.value(value?.cityCode)
            out?.name("appId")!!.value(value?.appId)
            if ((value?.deviceType ?: "").isNotEmpty()) {
                out?.name("deviceType")!!.value(value?.deviceType)
            }
            if ((value?.cityQrParamVersion ?: "").isNotEmpty()) {
                out?.name("cityQrParamVersion")!!.value(value?.cityQrParamVersion)
            }
            out?.endObject()
        }
        catch (e:Exception) {
            // Any exception is printed and then swallowed, so the caller gets no error.
            e.printStackTrace()
        }
    }

    override fun read(`in`:JsonReader?):Head {
        // Nothing is taken from the reader, so a Head read back this way has only default values,
        // including a new uid and a new timestamp.
        return Head()
    }
}
