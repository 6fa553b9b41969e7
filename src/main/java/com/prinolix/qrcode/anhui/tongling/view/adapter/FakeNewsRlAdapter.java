package com.prinolix.qrcode.anhui.tongling.view.adapter;

/**
 * 首页资讯的占位列表（FrgHome 只声明了这个类型的字段）
 */
public class FakeNewsRlAdapter {
}
