package com.valteren.whpe.qrcode.utils.extension

import com.valteren.whpe.qrcode.utils.numberFormat

fun String.subByte(startByte: Int, endByte: Int): String {
    if (length % 2 != 0) {
        throw IllegalArgumentException("only support even length")
    }
    if (startByte > toByteArray().size / 2) {
        throw IllegalArgumentException("startByte out of range")
    }
    // Bounds use half the encoded byte count. An endByte at or past it returns the rest, e.g.
    // "A1B2C3".subByte(1,2) gives "B2".
    if (endByte < this.toByteArray().size / 2) {
        return substring(startByte * 2, endByte * 2)
    }
    return substring(startByte * 2)
}

fun String.splitByLen(len: Int): ArrayList<String> {
    val strList: ArrayList<String> = ArrayList()
    var target = this
    //长度不能等份分割
    if (this.length % len != 0) {
        println("长度不能等份切割，最后一个字节进行右补0，补足为等长")
        // Length 5 with len 2 asks for a target length of 6.
        target = numberFormat.toWantLengthR(target, len - this.length % len + this.length,"0")
    }

    for (i in 0 until target.length / len) {
        val begin = i * len
        val end = (i + 1) * len
        val subString = target.substring(begin, end)
        strList.add(subString)
    }
    return strList
}

//string转unicode
fun String.toUnicode(): String {
    val unicode = StringBuffer();
    for (i in 0 until length) {
        // 取出每一个字符
        val char = this.get(i);
        // 转换为unicode
        unicode.append("\\u" + Integer.toHexString(char.code));
    }
    return unicode.toString();
}

//unicode 转字符串
fun String.unicodeToString(): String {
    val buffer = StringBuffer()
    val hex = this.split("\\u")
    for (i in 1 until hex.size) {
        val data = Integer.parseInt(hex[i], 16)
        buffer.append(data.toChar())
    }
    return buffer.toString()
}


//ascii转换成字符串
fun String.ascii2Str(): String {
    // Odd length returns "" rather than throwing.
    if (this.length % 2 != 0) {
        return ""
    }
    return numberFormat.HexToByteArr(this).toString(Charsets.UTF_8)
}
