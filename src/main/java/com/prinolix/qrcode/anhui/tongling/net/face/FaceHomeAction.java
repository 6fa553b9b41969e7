/*
 * Builds, signs and sends each face and card request of this package, then turns each reply into a
 * BaseCallBack call. Every public method follows one path: put a fixed merId and the caller's
 * fields in a TreeMap, render that map both as a sorted JSON string and as a JSONObject, sign the
 * string with RSACLS.sign under Request.PRIVATE_KEY, wrap object and signature with
 * StringCls.toRequestJson, and enqueue the matching FaceService call. The reply arrives
 * asynchronously: respCode "0000" in the envelope's data goes to requestSuccess, any other code
 * passes respMsg to requestFaild, and a missing body or a transport failure passes a fixed message
 * instead. Once a call is enqueued, each outcome ends in exactly one of the two callback methods.
 */
package com.prinolix.qrcode.anhui.tongling.net.face;

import com.alibaba.fastjson.JSONObject;
import com.valteren.whpe.qrcode.bean.request.Request;
import com.prinolix.qrcode.anhui.tongling.utils.RSACLS;
import com.prinolix.qrcode.anhui.tongling.utils.StringCls;

import java.io.File;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FaceHomeAction {
    /**
     * Shared object handed out by getInstance, created on its first call.
     */
    private static FaceHomeAction instance;
    /**
     * Retrofit proxy built from MyRetrofitFactory's Retrofit when this object is constructed;
     * every request method sends through it.
     */
    private FaceService faceService;

    /**
     * Public, so callers can also build their own objects beside the shared one; each construction
     * creates a fresh FaceService proxy.
     */
    public FaceHomeAction() {
        faceService=MyRetrofitFactory.getRetrofit().create(FaceService.class);
    }

    /**
     * Creates the object on the first call and returns that same object on every later call.
     */
    public static FaceHomeAction getInstance() {
        if (instance == null) {
            instance = new FaceHomeAction();
        }
        return instance;
    }

    /**
     * Asks cardCodeDetail for the binding detail of appUid; the signed fields in key order are
     * appUid and merId.
     */
    public void requestBindDetail(String appUid, final BaseCallBack<BindDetailBean> callBack) {
        // A TreeMap iterates its keys in ascending String order, so the signed string and the sent
        // object list fields in the same order, whatever order put was called in.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        // merId is the same fixed value in all eleven request methods, and it is part of the
        // signed content.
        treeMap.put("merId", "00000003");
        treeMap.put("appUid", appUid);
        // The string form is what gets signed and the JSONObject from the same map is what gets
        // sent, so both must be built after the last put.
        String sortJson = StringCls.toSortJson(treeMap);
        JSONObject parmJson = StringCls.toSortJsonObj(treeMap);
        // Signs the UTF-8 form of sortJson; changing the map after this point would send content
        // that differs from what was signed.
        String sign = RSACLS.sign(sortJson, Request.PRIVATE_KEY, "UTF-8");
        // Joins the parameters and the signature into the body that FaceService posts.
        JSONObject requestJson = StringCls.toRequestJson(parmJson, sign);
        // enqueue returns at once; the outcome arrives later in onResponse or onFailure.
        faceService.cardCodeDetail(requestJson).enqueue(new Callback<BaseAckBody<BindDetailBean>>() {
            @Override
            public void onResponse(Call<BaseAckBody<BindDetailBean>> call, Response<BaseAckBody<BindDetailBean>> response) {
                // Retrofit leaves body() null for a non-2xx status, so an HTTP error lands in the
                // else branch together with an empty envelope or one without data.
                if (response != null && response.body() != null && response.body().data != null) {
                    // Only "0000" counts as success; putting the literal first means a null
                    // respCode simply goes to requestFaild.
                    if ("0000".equals(response.body().data.respCode)) {
                        callBack.requestSuccess(response.body().data);
                    } else {
                        // The server's respMsg is forwarded unchanged as the failure text.
                        callBack.requestFaild(response.body().data.respMsg);
                    }
                } else {
                    callBack.requestFaild("数据请求失败");
                }
            }

            @Override
            public void onFailure(Call<BaseAckBody<BindDetailBean>> call, Throwable t) {
                // Covers network errors and replies that could not be processed; the Throwable is
                // dropped and a fixed message is sent instead.
                callBack.requestFaild("数据请求失败，请稍后再试");
            }
        });
    }

    /**
     * Binds a card to appUid through bindCard; the signed key order is appUid, cardNo, cardType,
     * idNo, merId.
     */
    public void bindCard(String appUid, String cardNo, String cardType, String idNo, final BaseCallBack<BindCardBean> callBack) {
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("merId", "00000003");
        treeMap.put("appUid", appUid);
        treeMap.put("cardNo", cardNo);
        treeMap.put("cardType", cardType);
        treeMap.put("idNo", idNo);
        String sortJson = StringCls.toSortJson(treeMap);
        JSONObject parmJson = StringCls.toSortJsonObj(treeMap);
        String sign = RSACLS.sign(sortJson, Request.PRIVATE_KEY, "UTF-8");
        JSONObject requestJson = StringCls.toRequestJson(parmJson, sign);
        faceService.bindCard(requestJson).enqueue(new Callback<BaseAckBody<BindCardBean>>() {
            @Override
            public void onResponse(Call<BaseAckBody<BindCardBean>> call, Response<BaseAckBody<BindCardBean>> response) {
                // Only the data field of the envelope is read; the reply's own sign and signType
                // are not read here.
                if (response != null && response.body() != null && response.body().data != null) {
                    if ("0000".equals(response.body().data.respCode)) {
                        callBack.requestSuccess(response.body().data);
                    } else {
                        callBack.requestFaild(response.body().data.respMsg);
                    }
                } else {
                    callBack.requestFaild("数据请求失败");
                }
            }

            @Override
            public void onFailure(Call<BaseAckBody<BindCardBean>> call, Throwable t) {
                // A transport failure here gets a different fixed text from the one used for a
                // missing body.
                callBack.requestFaild("绑定失败，请稍后再试");
            }
        });
    }

    /**
     * Fetches card types from getCardType; merId is the only field, so the signed content is
     * identical on every call.
     */
    public void requestCardType(final BaseCallBack<CardTypeResponseBean> callBack) {
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("merId", "00000003");
        String sortJson = StringCls.toSortJson(treeMap);
        JSONObject parmJson = StringCls.toSortJsonObj(treeMap);
        String sign = RSACLS.sign(sortJson, Request.PRIVATE_KEY, "UTF-8");
        JSONObject requestJson = StringCls.toRequestJson(parmJson, sign);
        faceService.requestCardType(requestJson).enqueue(new Callback<BaseAckBody<CardTypeResponseBean>>() {
            @Override
            public void onResponse(Call<BaseAckBody<CardTypeResponseBean>> call, Response<BaseAckBody<CardTypeResponseBean>> response) {
                if (response != null && response.body() != null && response.body().data != null) {
                    if ("0000".equals(response.body().data.respCode)) {
                        callBack.requestSuccess(response.body().data);
                    } else {
                        callBack.requestFaild(response.body().data.respMsg);
                    }
                } else {
                    callBack.requestFaild("数据请求失败");
                }
            }

            @Override
            public void onFailure(Call<BaseAckBody<CardTypeResponseBean>> call, Throwable t) {
                callBack.requestFaild("数据请求失败，请稍后再试");
            }
        });
    }

    /**
     * Binds a QR code number through bindCode; the signed key order is appUid, codeNo, idNo,
     * merId, name, and the reply shares the BindCardBean payload with bindCard.
     */
    public void bindQrcode(String appUid, String idNo, String name, String codeNo, final BaseCallBack<BindCardBean> callBack) {
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("merId", "00000003");
        treeMap.put("appUid", appUid);
        treeMap.put("idNo", idNo);
        treeMap.put("name", name);
        treeMap.put("codeNo", codeNo);
        String sortJson = StringCls.toSortJson(treeMap);
        JSONObject parmJson = StringCls.toSortJsonObj(treeMap);
        String sign = RSACLS.sign(sortJson, Request.PRIVATE_KEY, "UTF-8");
        JSONObject requestJson = StringCls.toRequestJson(parmJson, sign);
        faceService.bindCode(requestJson).enqueue(new Callback<BaseAckBody<BindCardBean>>() {
            @Override
            public void onResponse(Call<BaseAckBody<BindCardBean>> call, Response<BaseAckBody<BindCardBean>> response) {
                if (response != null && response.body() != null && response.body().data != null) {
                    if ("0000".equals(response.body().data.respCode)) {
                        callBack.requestSuccess(response.body().data);
                    } else {
                        callBack.requestFaild(response.body().data.respMsg);
                    }
                } else {
                    callBack.requestFaild("数据请求失败");
                }
            }

            @Override
            public void onFailure(Call<BaseAckBody<BindCardBean>> call, Throwable t) {
                // Uses the same fixed transport-failure text as bindCard.
                callBack.requestFaild("绑定失败，请稍后再试");
            }
        });
    }

    /**
     * Asks the queryRegister endpoint for the registration status, as queryRegister does; the
     * other fields are sent and signed along with idNo.
     */
    public void requestFaceRegistStatus(String appUid, String idNo, String name, String codeNo, final BaseCallBack<QueryRegisterResultBean> callBack) {
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("merId", "00000003");
        treeMap.put("appUid", appUid);
        treeMap.put("idNo", idNo);
        treeMap.put("name", name);
        treeMap.put("codeNo", codeNo);
        String sortJson = StringCls.toSortJson(treeMap);
        JSONObject parmJson = StringCls.toSortJsonObj(treeMap);
        String sign = RSACLS.sign(sortJson, Request.PRIVATE_KEY, "UTF-8");
        JSONObject requestJson = StringCls.toRequestJson(parmJson, sign);
        faceService.queryRegister(requestJson).enqueue(new Callback<BaseAckBody<QueryRegisterResultBean>>() {
            @Override
            public void onResponse(Call<BaseAckBody<QueryRegisterResultBean>> call, Response<BaseAckBody<QueryRegisterResultBean>> response) {
                // The same three-step null check as the other methods keeps respCode from being
                // read on a missing envelope.
                if (response != null && response.body() != null && response.body().data != null) {
                    if ("0000".equals(response.body().data.respCode)) {
                        callBack.requestSuccess(response.body().data);
                    } else {
                        callBack.requestFaild(response.body().data.respMsg);
                    }
                } else {
                    callBack.requestFaild("数据请求失败");
                }
            }

            @Override
            public void onFailure(Call<BaseAckBody<QueryRegisterResultBean>> call, Throwable t) {
                // Unlike the bind methods, a transport failure here reuses the missing-body
                // message, so callers cannot tell the two cases apart by text.
                callBack.requestFaild("数据请求失败");
            }
        });
    }

    /**
     * Posts the ID front photo and the person photo to personImageEnable as Base64 strings; both
     * images sit inside the signed string and the sent object, so the request grows with file
     * size, Base64 adding about a third.
     */
    public void checkUserPhoto(String appUid, String imageType, File idFrontFile, File personFile, final BaseCallBack<CheckUserPhotoBean> callBack) {
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("merId", "00000003");
        treeMap.put("imageType", imageType);
        // Encoding runs on the caller's thread before enqueue; only the network call itself is
        // asynchronous.
        String base64IdFront = StringCls.imageToBase64(idFrontFile);
        String base64Person = StringCls.imageToBase64(personFile);
        treeMap.put("idFrontImage", base64IdFront);
        treeMap.put("personImage", base64Person);
        // Put order does not matter: the TreeMap yields appUid, idFrontImage, imageType, merId,
        // personImage.
        treeMap.put("appUid", appUid);
        String sortJson = StringCls.toSortJson(treeMap);
        JSONObject parmJson = StringCls.toSortJsonObj(treeMap);
        String sign = RSACLS.sign(sortJson, Request.PRIVATE_KEY, "UTF-8");
        JSONObject requestJson = StringCls.toRequestJson(parmJson, sign);
        faceService.checkUserPhoto(requestJson).enqueue(new Callback<BaseAckBody<CheckUserPhotoBean>>() {
            @Override
            public void onResponse(Call<BaseAckBody<CheckUserPhotoBean>> call, Response<BaseAckBody<CheckUserPhotoBean>> response) {
                if (response != null && response.body() != null && response.body().data != null) {
                    if ("0000".equals(response.body().data.respCode)) {
                        callBack.requestSuccess(response.body().data);
                    } else {
                        callBack.requestFaild(response.body().data.respMsg);
                    }
                } else {
                    callBack.requestFaild("数据请求失败");
                }
            }

            @Override
            public void onFailure(Call<BaseAckBody<CheckUserPhotoBean>> call, Throwable t) {
                // A transport failure gets its own fixed text, distinct from the missing-body
                // message above.
                callBack.requestFaild("识别失败，请稍后再试");
            }
        });
    }

    /**
     * Registers a user through the register endpoint with name, ID number, three Base64 images,
     * phone and appUid; several parameter names differ from the keys they fill, e.g. faceType
     * becomes imageType, mobile becomes phone, thirdNo becomes recogId and picFile becomes
     * personImage.
     */
    public void faceRegist(String name,
                           String cardImageSide,
                           String idNo,
                           String deviceId,
                           File idFrontFile,
                           File idBackFile,
                           File picFile,
                           String faceType,
                           String mobile,
                           String thirdNo,
                           String appUid,
                           BaseCallBack<FaceRegistBean> callBack) {
        // Sorted, the ten keys sign as appUid, idBackImage, idFrontImage, idNo, imageType, merId,
        // name, personImage, phone, recogId.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("name", name);
        treeMap.put("idNo", idNo);
        // All three files are read and encoded before anything is sent, so a large photo delays
        // the return of this method itself.
        String base64IdFront = StringCls.imageToBase64(idFrontFile);
        String base64IdBack = StringCls.imageToBase64(idBackFile);
        String base64Person = StringCls.imageToBase64(picFile);
        treeMap.put("idFrontImage", base64IdFront);
        treeMap.put("idBackImage", base64IdBack);
        treeMap.put("personImage", base64Person);
        treeMap.put("imageType", faceType);
        treeMap.put("phone", mobile);
        // The key recogId matches the field of the same name in CheckUserPhotoBean.
        treeMap.put("recogId", thirdNo);
        treeMap.put("appUid", appUid);
        treeMap.put("merId", "00000003");
        String sortJson = StringCls.toSortJson(treeMap);
        JSONObject parmJson = StringCls.toSortJsonObj(treeMap);
        String sign = RSACLS.sign(sortJson, Request.PRIVATE_KEY, "UTF-8");
        JSONObject requestJson = StringCls.toRequestJson(parmJson, sign);
        // The reply payload type is FaceRegistBean; success is judged by respCode just as in the
        // other methods.
        faceService.faceRegist(requestJson).enqueue(new Callback<BaseAckBody<FaceRegistBean>>() {
            @Override
            public void onResponse(Call<BaseAckBody<FaceRegistBean>> call, Response<BaseAckBody<FaceRegistBean>> response) {
                if (response != null && response.body() != null && response.body().data != null) {
                    if ("0000".equals(response.body().data.respCode)) {
                        callBack.requestSuccess(response.body().data);
                    } else {
                        callBack.requestFaild(response.body().data.respMsg);
                    }
                } else {
                    callBack.requestFaild("数据请求失败");
                }
            }

            @Override
            public void onFailure(Call<BaseAckBody<FaceRegistBean>> call, Throwable t) {
                callBack.requestFaild("识别失败，请稍后再试");
            }
        });
    }

    /**
     * Checks registration by idNo alone; the signed fields are idNo and merId, fewer than
     * requestFaceRegistStatus sends to the same endpoint.
     */
    public void queryRegister(String idNo, final BaseCallBack<QueryRegisterResultBean> callBack) {
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("merId", "00000003");
        treeMap.put("idNo", idNo);
        String sortJson = StringCls.toSortJson(treeMap);
        JSONObject parmJson = StringCls.toSortJsonObj(treeMap);
        String sign = RSACLS.sign(sortJson, Request.PRIVATE_KEY, "UTF-8");
        JSONObject requestJson = StringCls.toRequestJson(parmJson, sign);
        faceService.queryRegister(requestJson).enqueue(new Callback<BaseAckBody<QueryRegisterResultBean>>() {
            @Override
            public void onResponse(Call<BaseAckBody<QueryRegisterResultBean>> call, Response<BaseAckBody<QueryRegisterResultBean>> response) {
                // data is tested before respCode is read, so an envelope that carries only sign
                // fields never reaches the code comparison.
                if (response != null && response.body() != null && response.body().data != null) {
                    if ("0000".equals(response.body().data.respCode)) {
                        callBack.requestSuccess(response.body().data);
                    } else {
                        callBack.requestFaild(response.body().data.respMsg);
                    }
                } else {
                    callBack.requestFaild("数据请求失败");
                }
            }

            @Override
            public void onFailure(Call<BaseAckBody<QueryRegisterResultBean>> call, Throwable t) {
                callBack.requestFaild("数据请求失败");
            }
        });
    }

    /**
     * Sends idNo and appUid to importRegister; the signed key order is appUid, idNo, merId.
     */
    public void importRegister(String idNo,String appUid, final BaseCallBack<QueryRegisterResultBean> callBack) {
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("merId", "00000003");
        treeMap.put("idNo", idNo);
        treeMap.put("appUid", appUid);
        String sortJson = StringCls.toSortJson(treeMap);
        JSONObject parmJson = StringCls.toSortJsonObj(treeMap);
        String sign = RSACLS.sign(sortJson, Request.PRIVATE_KEY, "UTF-8");
        JSONObject requestJson = StringCls.toRequestJson(parmJson, sign);
        // The reply shares QueryRegisterResultBean with the query and unregister calls, so one
        // success handler can serve all three.
        faceService.importRegister(requestJson).enqueue(new Callback<BaseAckBody<QueryRegisterResultBean>>() {
            @Override
            public void onResponse(Call<BaseAckBody<QueryRegisterResultBean>> call, Response<BaseAckBody<QueryRegisterResultBean>> response) {
                if (response != null && response.body() != null && response.body().data != null) {
                    if ("0000".equals(response.body().data.respCode)) {
                        callBack.requestSuccess(response.body().data);
                    } else {
                        callBack.requestFaild(response.body().data.respMsg);
                    }
                } else {
                    callBack.requestFaild("数据请求失败");
                }
            }

            @Override
            public void onFailure(Call<BaseAckBody<QueryRegisterResultBean>> call, Throwable t) {
                callBack.requestFaild("数据请求失败");
            }
        });
    }

    /**
     * Posts idNo to the unregister endpoint; the signed fields are idNo and merId, the same set
     * queryRegister signs.
     */
    public void unbindRegister(String idNo, final BaseCallBack<QueryRegisterResultBean> callBack) {
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("merId", "00000003");
        treeMap.put("idNo", idNo);
        String sortJson = StringCls.toSortJson(treeMap);
        JSONObject parmJson = StringCls.toSortJsonObj(treeMap);
        String sign = RSACLS.sign(sortJson, Request.PRIVATE_KEY, "UTF-8");
        JSONObject requestJson = StringCls.toRequestJson(parmJson, sign);
        faceService.unregister(requestJson).enqueue(new Callback<BaseAckBody<QueryRegisterResultBean>>() {
            @Override
            public void onResponse(Call<BaseAckBody<QueryRegisterResultBean>> call, Response<BaseAckBody<QueryRegisterResultBean>> response) {
                // Success again depends only on respCode "0000", not on any other field of
                // QueryRegisterResultBean.
                if (response != null && response.body() != null && response.body().data != null) {
                    if ("0000".equals(response.body().data.respCode)) {
                        callBack.requestSuccess(response.body().data);
                    } else {
                        callBack.requestFaild(response.body().data.respMsg);
                    }
                } else {
                    callBack.requestFaild("数据请求失败");
                }
            }

            @Override
            public void onFailure(Call<BaseAckBody<QueryRegisterResultBean>> call, Throwable t) {
                callBack.requestFaild("数据请求失败");
            }
        });
    }

    /**
     * Looks up the user's card record by idNo through queryUserInfoByIdNo and hands the
     * SearchUserCard payload to requestSuccess.
     */
    public void searchUserCard(String idNo, final BaseCallBack<SearchUserCard> callBack) {
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("merId", "00000003");
        treeMap.put("idNo", idNo);
        String sortJson = StringCls.toSortJson(treeMap);
        JSONObject parmJson = StringCls.toSortJsonObj(treeMap);
        String sign = RSACLS.sign(sortJson, Request.PRIVATE_KEY, "UTF-8");
        JSONObject requestJson = StringCls.toRequestJson(parmJson, sign);
        faceService.searchUserCard(requestJson).enqueue(new Callback<BaseAckBody<SearchUserCard>>() {
            @Override
            public void onResponse(Call<BaseAckBody<SearchUserCard>> call, Response<BaseAckBody<SearchUserCard>> response) {
                // As in every method, an error code and an empty body both reach requestFaild, and
                // only the message text tells them apart.
                if (response != null && response.body() != null && response.body().data != null) {
                    if ("0000".equals(response.body().data.respCode)) {
                        callBack.requestSuccess(response.body().data);
                    } else {
                        callBack.requestFaild(response.body().data.respMsg);
                    }
                } else {
                    callBack.requestFaild("数据请求失败");
                }
            }

            @Override
            public void onFailure(Call<BaseAckBody<SearchUserCard>> call, Throwable t) {
                // Uses the same fixed text for transport failure as for a missing body.
                callBack.requestFaild("数据请求失败");
            }
        });
    }
}
