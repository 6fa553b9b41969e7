/*
 * Retrofit interface that maps each endpoint to a POST whose body is the signed JSONObject built
 * by FaceHomeAction; paths are resolved against the base URL of the Retrofit instance that creates
 * the proxy. Every reply is parsed into a BaseAckBody envelope whose data type depends on the
 * endpoint: queryRegister, importRegister and unregister share QueryRegisterResultBean, while
 * bindCard and bindCode share BindCardBean.
 */
package com.prinolix.qrcode.anhui.tongling.net.face;

import com.alibaba.fastjson.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FaceService {
    /**
     * FaceHomeAction calls this from both queryRegister and requestFaceRegistStatus, each with a
     * different signed field set.
     */
    @POST("queryRegister")
    Call<BaseAckBody<QueryRegisterResultBean>> queryRegister(
            @Body JSONObject jsonParam);
    @POST("importRegister")
    Call<BaseAckBody<QueryRegisterResultBean>> importRegister(
            @Body JSONObject jsonParam);
    //解绑用户人脸识别信息
    @POST("unregister")
    Call<BaseAckBody<QueryRegisterResultBean>> unregister(
            @Body JSONObject jsonParam);
    @POST("getCardType")
    Call<BaseAckBody<CardTypeResponseBean>> requestCardType(
            @Body JSONObject jsonParam);
    @POST("queryUserInfoByIdNo")
    Call<BaseAckBody<SearchUserCard>> searchUserCard(
            @Body JSONObject jsonParam);
    @POST("cardCodeDetail")
    Call<BaseAckBody<BindDetailBean>> cardCodeDetail(
            @Body JSONObject jsonParam);
    //发送身份证集合返回识别结果
    @POST("personImageEnable")
    Call<BaseAckBody<CheckUserPhotoBean>> checkUserPhoto(
            @Body JSONObject jsonParam);
    //给新用户绑定用户实名，完成用户注册
    @POST("register")
    Call<BaseAckBody<FaceRegistBean>> faceRegist(
            @Body JSONObject jsonParam);
    @POST("bindCard")
    Call<BaseAckBody<BindCardBean>> bindCard(
            @Body JSONObject jsonParam);
    //根据二维码编号进行绑定
    @POST("bindCode")
    Call<BaseAckBody<BindCardBean>> bindCode(
            @Body JSONObject jsonParam);
}
