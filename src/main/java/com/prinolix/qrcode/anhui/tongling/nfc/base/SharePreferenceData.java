/*
 * Persists NFC transit-card and payment state in one private Android SharedPreferences file, so
 * that later steps of a card read, recharge or payment can read back what an earlier step wrote.
 * Each value has a Save method and a Get method. The Save method opens an editor, writes one key,
 * commits synchronously and returns the commit result. The Get method returns a fixed default when
 * the key is absent. Lists and maps are stored as JSON text through Gson, and SavePublicInfo also
 * derives and saves the issued card number from the public-area string.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinolix.qrcode.anhui.tongling.nfc.bean.annualRecircleOrderBean;
import com.prinolix.qrcode.anhui.tongling.nfc.utils.NFC_Util;
import com.prinolix.qrcode.anhui.tongling.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description: NFC配置信息数据文件
 */

public class SharePreferenceData {
    /**
     * Name of the preferences file. Every instance opens this same file, so a value written
     * through one instance can be read through another.
     */
    public static final String SHAREDATA = "SHAREDATA";
    /**
     * Assigned only in the constructor. The accessors check it and throw NullPointerException with
     * the same message when it is null.
     */
    private SharedPreferences share = null;
    /**
     * Only the string values of these keys reach storage. Renaming a constant is harmless, but
     * changing its value leaves data saved under the old value unreadable.
     */
    public final static String KEY_NFC_CARD_PUBLIC_INFO = "KEY_NFC_CARD_PUBLIC_INFO";//存储公共区信息
    public final static String KEY_NFC_CARD_BASE_INFO = "KEY_NFC_CARD_BASE_INFO";//存储基本信息文件信息
    public final static String KEY_NFC_CARD_PUBLIC_CARDNO = "KEY_NFC_CARD_PUBLIC_CARDNO";//存储公交卡号
    public final static String KEY_NFC_CARDNO = "NFC_CARDNO";//存储卡号
    public final static String KEY_NFC_CARDRECORD = "KEY_NFC_CARDRECORD";//充值记录
    public final static String KEY_CHARGE_MONEY = "KEY_CHARGE_MONEY";//存贮充值金额
    public final static String KEY_NFC_CARD_BALANCE = "KEY_NFC_CARD_BALANCE";//保存NFC卡余额
    public final static String KEY_PAY_ORDERNO = "KEY_PAY_ORDERNO";//第三方支付生成的订单号
    public final static String KEY_BUS_ORDERNO = "KEY_BUS_ORDERNO";//业务订单号
    public final static String KEY_ORDER_STATUS = "KEY_ORDER_STATUS";//订单状态
    public final static String KEY_PAY_ORDERDEQ = "KEY_PAY_ORDERSEQ";//第三方支付生成的流水号
    public final static String KEY_PAYMTHOD = "KEY_PAYMTHOD";//支付方式
    public final static String KEY_ISBIGCARD = "KEY_ISBIGCARD";//是否是大卡
    public final static String KEY_CIRCLE_INITMSG = "KEY_CIRCLE_INITMSG";//圈存初始信息
    public final static String KEY_SWPCARD_PUBLICCARDNO = "KEY_SWPCARD_PUBLICCARDNO";//存储公交副卡卡号
    public final static String KEY_TERMIANLCODE = "KEY_TERMIANLCODE";//终端号
    public final static String KEY_COMMONURL_HEAD = "KEY_COMMONURL_HEAD";//公用的URL
    public final static String KEY_CARD_TAC = "KEY_CARD_TAC";//安全认证码
    public final static String KEY_THIRDPAY_MSG = "KEY_THIRDPAY_MSG";//第三方支付信息
    public final static String KEY_BANKID = "KEY_BANKID";//银联支付银行ID
    public final static String KEY_BANKTN = "KEY_BANKTN";//银联支付
    private final static String KEY_CARDTYPE = "KEY_CARDTYPE";
    private final static String KEY_PURCHASE_INITMSG = "KEY_PURCHASE_INITMSG";//支付初始化信息
    private final static String KEY_RECIRCLE_FROMBACK = "KEY_RECIRCLE_FROMBACK";//圈存是否后台进入
    /**
     * These are the only values saveDDFtype accepts; getDDFtype falls back to DDF1002 when nothing
     * was saved.
     */
    public final static String DDF1002 = "1002";
    public final static String DDF1003 = "1003";
    public final static String DDF1004 = "1004";
    public final static String DDF0105 = "0105";
    private final static String KEY_DDF_TYPE = "KEY_DDF_TYPE";//保存当前模式状态
    private final static String KEY_RANDOM_CODE = "KEY_RANDOM_CODE";//保存随机数
    private final static String KEY_SUM_CODE = "KEY_SUM_CODE";//保存代办员编号
    private final static String KEY_ANNUAL_RECIRCLEORDER = "KEY_ANNUAL_RECIRCLEORDER";//用户年卡信息
    private final static String KEY_ANNUAL_PUBLICINFO_NEW = "KEY_ANNUAL_PUBLICINFO_NEW";//最新的年卡公共区信息
    /**
     * Length of the all-'F' default that both GetPublicInfo and GetBaseInfo return when their keys
     * are absent.
     */
    private static final int PUBLICINFO_LEN = 90;//公共区长度

    /**
     * A null context throws NullPointerException at once, so share is never left unassigned by a
     * returned constructor. MODE_PRIVATE limits the file to the calling app.
     */
    public SharePreferenceData(Context context) {
        if (null != context)
            share = context.getSharedPreferences(SHAREDATA, Context.MODE_PRIVATE);
        else
            throw new NullPointerException("context cannot be null!");
        LogUtils.e(getClass().getName(), "create sharepreferences!");
    }

    /**
     * 保存NFC物理卡卡号
     *
     * @param physicCardNO 物理卡号
     */
    public boolean SavePhysicCardNO(String physicCardNO) {
        // Null or empty input is rejected before storage is touched, so a failed call leaves the
        // previously saved number in place.
        if (physicCardNO == null || physicCardNO.isEmpty())
            throw new NullPointerException("cardno can not be null or empty");
        if (share != null) {
            // Worked case: "A1B2C3D4E5" is stored as "A1B2C3D4" and an exactly 8-character number
            // is stored whole. Anything shorter is first passed through NFC_Util.to8String.
            SharedPreferences.Editor editor = share.edit();
            //不足8位的补齐为8位,超过8位的截取前8位作为物理卡号
            if (physicCardNO.length() < 8)
                editor.putString(KEY_NFC_CARDNO, NFC_Util.to8String(physicCardNO));
            else
                editor.putString(KEY_NFC_CARDNO, physicCardNO.substring(0, 8));
            // commit writes synchronously and returns false when the write fails. Every Save
            // method here passes that result straight back to the caller.
            return editor.commit();
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    /**
     * Returns "12345678" when no physical number has been saved.
     */
    public String GetPhysicCardNO() {
        if (share != null)
            return share.getString(KEY_NFC_CARDNO, "12345678");
        else
            throw new NullPointerException("get sharepreference error!");
    }

    /**
     * 保存充值记录: 以JSON形式存储
     */
    public boolean SaveRecord(List<String> records) {
        if (share != null) {
            Gson gson = new Gson();
            // The whole list replaces any earlier records; nothing is appended. A null list is
            // written as the JSON text null.
            String re = gson.toJson(records);
            SharedPreferences.Editor editor = share.edit();
            editor.putString(KEY_NFC_CARDRECORD, re);
            return editor.commit();
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    /**
     * 获取存储的充值记录
     *
     * @return 充值记录数组
     */
    public List<String> GetRecord() {
        if (share != null) {
            List<String> sr = new ArrayList<>();
            // An absent key yields a new empty list. Any other text is parsed as a JSON array of
            // strings, the text null parses back to null, and text that is not valid JSON makes
            // Gson throw JsonSyntaxException.
            String r = share.getString(KEY_NFC_CARDRECORD, "");
            if (!"".equals(r)) {
                Gson gson = new Gson();
                sr = gson.fromJson(r, new TypeToken<List<String>>() {
                }.getType());
            }
            return sr;
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    /**
     * 保存充值金额
     *
     * @param money String
     * @return boolean
     */
    public boolean SaveChargeMoney(String money) {
        if (share != null) {
            SharedPreferences.Editor editor = share.edit();
            // The amount is stored as given, with no check that it is numeric; GetChargeMoney does
            // the parsing.
            editor.putString(KEY_CHARGE_MONEY, money);
            return editor.commit();
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    public int GetChargeMoney() {
        if (share != null) {
            // Parses the stored text as a base-10 int: "1500" gives 1500. An absent value gives 0
            // silently, and non-integer text such as "15.00" gives 0 after a log line.
            String v = share.getString(KEY_CHARGE_MONEY, "");
            int val = 0;
            if (!"".equals(v)) {
                try {
                    val = Integer.parseInt(v);
                } catch (NumberFormatException e) {
                    LogUtils.e(this.getClass().getName(), "获取充值金额失败！！！");
                }
            }
            return val;
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    /**
     * 保存NFC卡余额
     *
     * @param balance int
     * @return boolean
     */
    public boolean SaveCardBalance(int balance) {
        if (share != null) {
            SharedPreferences.Editor editor = share.edit();
            // The balance is stored as decimal text, so -20 becomes "-20", and GetCardBalance
            // reads it back with Integer.parseInt.
            editor.putString(KEY_NFC_CARD_BALANCE, balance + "");
            return editor.commit();
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    public int GetCardBalance() {
        if (share != null) {
            // An absent key or unparsable text yields 0, so a missing balance and a zero balance
            // read the same.
            String v = share.getString(KEY_NFC_CARD_BALANCE, "");
            int val = 0;
            if (!"".equals(v)) {
                try {
                    val = Integer.parseInt(v);
                } catch (NumberFormatException e) {
                    LogUtils.e(this.getClass().getName(), "获取充值金额失败！！！");
                }
            }
            return val;
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }


    /**
     * 保存公共区信息,并把卡号赋到发行卡号中
     *
     * @param msg String
     * @return boolean
     */
    public boolean SavePublicInfo(String msg) {
        if (share != null) {
            LogUtils.e("appFile: " + msg);
            SharedPreferences.Editor editor = share.edit();
            // Appending "" would turn a null msg into the text "null", but a null msg then fails
            // in PrasePublicInfo before anything is committed.
            editor.putString(KEY_NFC_CARD_PUBLIC_INFO, msg + "");
            // This runs between put and commit. PrasePublicInfo commits the card number through
            // its own editor first, so that number is saved even if the later commit returns
            // false. A msg shorter than 40 characters makes substring throw, and then neither
            // value is saved.
            PrasePublicInfo(msg);
            return editor.commit();
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    public String GetPublicInfo() {
        if (share != null) {
            String default_msg = "";
            // The default string is rebuilt by concatenation on every call, even when a saved
            // value exists.
            for (int i = 0; i < PUBLICINFO_LEN; i++)//默认值为90个F
                default_msg = default_msg + "F";
            return share.getString(KEY_NFC_CARD_PUBLIC_INFO,
                    default_msg);
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    /**
     * 保存基本信息消息
     *
     * @param msg String
     * @return boolean
     */
    public boolean SaveBaseInfo(String msg) {
        if (share != null) {
            SharedPreferences.Editor editor = share.edit();
            // Stored verbatim; unlike SavePublicInfo, no card number is extracted from it.
            editor.putString(KEY_NFC_CARD_BASE_INFO, msg + "");
            return editor.commit();
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    public String GetBaseInfo() {
        if (share != null) {
            String default_msg = "";
            // Base info reuses the public-area default length, so both getters return identical
            // defaults.
            for (int i = 0; i < PUBLICINFO_LEN; i++)//默认值为90个F
                default_msg = default_msg + "F";
            return share.getString(KEY_NFC_CARD_BASE_INFO,
                    default_msg);
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    /**
     * 保存发行卡号
     *
     * @param cardno String
     * @return boolean
     */
    public boolean SavePublishCardNO(String cardno) {
        if (share != null) {
            SharedPreferences.Editor editor = share.edit();
            // A null cardno is stored as the text "null" because of the concatenation.
            editor.putString(KEY_NFC_CARD_PUBLIC_CARDNO, cardno + "");
            LogUtils.e(getClass().getName(), "---------> 发行卡号：" + cardno);
            return editor.commit();
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    public String GetPublicCardNO() {
        if (share != null) {
            // The default is 16 characters long, the same length as the slice PrasePublicInfo
            // extracts.
            return share.getString(KEY_NFC_CARD_PUBLIC_CARDNO,
                    "1234567890123456");
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    /**
     * 解析公共区信息
     *
     * @param public_info String
     */
    private void PrasePublicInfo(String public_info) {
        // Takes indices 24 through 39, which is 16 characters. For a 90-character public area this
        // is the slice right after the first 24 characters. The string must be at least 40 long,
        // or substring throws StringIndexOutOfBoundsException.
        SavePublishCardNO(public_info.substring(24, 40));
    }

    public boolean SaveOrderNO(String orderNO) {
        if (share != null) {
            SharedPreferences.Editor editor = share.edit();
            // A null order number is stored as the text "null".
            editor.putString(KEY_PAY_ORDERNO, orderNO + "");
            return editor.commit();
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    public boolean SaveBusOrderNO(String busOrderNO) {
        if (share != null) {
            SharedPreferences.Editor editor = share.edit();
            editor.putString(KEY_BUS_ORDERNO, busOrderNO + "");
            return editor.commit();
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    public String GetBusOrderNO() {
        if (share != null) {
            // GetBusOrderNO, GetOrderNO and GetOrderSeq all return this same default string when
            // nothing was saved.
            return share.getString(KEY_BUS_ORDERNO,
                    "fake-6789012345678901234567890");
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    public boolean SaveOrderStatus(String orderStatus) {
        if (share != null) {
            SharedPreferences.Editor editor = share.edit();
            editor.putString(KEY_ORDER_STATUS, orderStatus + "");
            return editor.commit();
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    public String GetOrderStatus() {
        if (share != null) {
            // Empty when no status was saved, so an unknown order never reads as paid.
            return share.getString(KEY_ORDER_STATUS,
                    "");
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    public String GetOrderNO() {
        if (share != null) {
            return share.getString(KEY_PAY_ORDERNO,
                    "fake-6789012345678901234567890");
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    public boolean SaveOrderSeq(String orderSeq) {
        if (share != null) {
            SharedPreferences.Editor editor = share.edit();
            editor.putString(KEY_PAY_ORDERDEQ, orderSeq + "");
            return editor.commit();
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    public String GetOrderSeq() {
        if (share != null) {
            return share.getString(KEY_PAY_ORDERDEQ,
                    "fake-6789012345678901234567890");
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    public boolean SavePayMethod(String payMethod) {
        if (share != null) {
            // Requires exactly two characters, such as "01". Null or any other length throws
            // IllegalArgumentException without writing.
            if (payMethod == null || 2 != payMethod.length())
                throw new IllegalArgumentException(
                        "payMethod can not be null and must be len == 2");
            SharedPreferences.Editor editor = share.edit();
            editor.putString(KEY_PAYMTHOD, payMethod);
            return editor.commit();
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    public String GetPayMethod() {
        if (share != null) {
            // When nothing was saved, "00" is returned, which also satisfies the two-character
            // rule that SavePayMethod enforces.
            return share.getString(KEY_PAYMTHOD, "00");
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    public boolean SetIsBigCard(boolean isBig) {
        if (share != null) {
            SharedPreferences.Editor editor = share.edit();
            editor.putBoolean(KEY_ISBIGCARD, isBig);
            return editor.commit();
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    public boolean isBigCard() {
        if (share != null) {
            // Reads false until SetIsBigCard has stored a value.
            return share.getBoolean(KEY_ISBIGCARD, false);
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    public boolean SaveCircleInitMsg(String initMsg) {
        if (share != null) {
            SharedPreferences.Editor editor = share.edit();
            // Unlike most string setters here, the value is not concatenated with "". A null is
            // therefore handed to putString as is, which removes the key.
            editor.putString(KEY_CIRCLE_INITMSG, initMsg);
            return editor.commit();
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    public String GetCircleInitMsg() {
        if (share != null) {
            // An absent key and a saved empty string both come back as null, so callers need only
            // a null check.
            String v = share.getString(KEY_CIRCLE_INITMSG, "");
            if ("".equals(v))
                return null;
            else
                return v;
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    public boolean SaveSwpCardPublicNO(String cardno) {
        if (share != null) {
            SharedPreferences.Editor editor = share.edit();
            // Stored under its own key, separate from the card number that SavePublicInfo derives
            // from the public area.
            editor.putString(KEY_SWPCARD_PUBLICCARDNO, cardno + "");
            LogUtils.e(getClass().getName(), "---------> 发行卡号：" + cardno);
            return editor.commit();
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    public String GetSwpCardPublicNO() {
        if (share != null) {
            return share.getString(KEY_SWPCARD_PUBLICCARDNO,
                    "2234567890123456");
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    public boolean SaveTerminalCode(String terminalcode) {
        // Validated before share is checked. Null or any length other than 12 throws
        // IllegalArgumentException, and nothing is written.
        if (terminalcode == null || 12 != terminalcode.length())
            throw new IllegalArgumentException("terminalcode can not be null and must be 12 len!");
        if (share != null) {
            SharedPreferences.Editor editor = share.edit();
            editor.putString(KEY_TERMIANLCODE, terminalcode);
            LogUtils.e(getClass().getName(), "--------> 终端号：" + terminalcode);
            return editor.commit();
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    public String GetTermianlcode() {
        if (share != null) {
            // The default is 12 characters long, the length that SaveTerminalCode enforces.
            return share.getString(KEY_TERMIANLCODE,
                    "100000000001");
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }


    public boolean SaveCommonUrlHead(String urlhead) {
        // The prefix test accepts values starting with http or https. A null or any other value
        // throws IllegalArgumentException before storage is touched.
        if (urlhead == null || !urlhead.startsWith("http"))
            throw new IllegalArgumentException("url can not be null and must start with http!");
        if (share != null) {
            SharedPreferences.Editor editor = share.edit();
            editor.putString(KEY_COMMONURL_HEAD, urlhead);
            return editor.commit();
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    public String GetCommonUrlHead() {
        if (share != null) {
            // Returns null when no URL head was saved, so callers must check before building a URL
            // from it.
            return share.getString(KEY_COMMONURL_HEAD,
                    null);
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }


    public boolean SaveCardTac(String tac) {
        if (share != null) {
            SharedPreferences.Editor editor = share.edit();
            editor.putString(KEY_CARD_TAC, tac);
            return editor.commit();
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    public String GetCardTac() {
        if (share != null) {
            // Returns null when no TAC was saved; a null passed to SaveCardTac removes the key.
            return share.getString(KEY_CARD_TAC, null);
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    public boolean SaveThirdPayMsg(List<Map<String, String>> infos) {
        if (share != null) {
            Gson gson = new Gson();
            // The list is serialized whole, and a later save overwrites it.
            String r = gson.toJson(infos);
            SharedPreferences.Editor editor = share.edit();
            editor.putString(KEY_THIRDPAY_MSG, r);
            return editor.commit();
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    public List<Map<String, String>> GetThirdPayMsg() {
        if (share != null) {
            List<Map<String, String>> sr = new ArrayList<>();
            // An absent key yields an empty list, as in GetRecord. Otherwise each element is
            // parsed back as a map from string keys to string values.
            String r = share.getString(KEY_THIRDPAY_MSG, "");
            if (!"".equals(r)) {
                Gson gson = new Gson();
                sr = gson.fromJson(r, new TypeToken<List<Map<String, String>>>() {
                }.getType());
            }
            return sr;
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }


    public boolean SaveBankID(String bankid) {
        if (share != null) {
            SharedPreferences.Editor editor = share.edit();
            editor.putString(KEY_BANKID, bankid);
            return editor.commit();
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    public String GetBankID() {
        if (share != null) {
            // Returns null when no bank ID was saved; GetBankTN follows the same rule.
            return share.getString(KEY_BANKID, null);
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    public boolean SaveBankTN(String tn) {
        if (share != null) {
            SharedPreferences.Editor editor = share.edit();
            editor.putString(KEY_BANKTN, tn);
            return editor.commit();
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    public String GetBankTN() {
        if (share != null) {
            return share.getString(KEY_BANKTN, null);
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    /**
     * 清除所有数据
     */
    public boolean ClearData() {
        // Removes every key in the file, including order, terminal, URL and annual-ticket values.
        // Later getters then return their defaults.
        SharedPreferences.Editor editor = share.edit();
        editor.clear();
        return editor.commit();
    }

    public boolean SavePurchaseInitMsg(String initMsg) {
        if (share != null) {
            SharedPreferences.Editor editor = share.edit();
            editor.putString(KEY_PURCHASE_INITMSG, initMsg);
            return editor.commit();
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    public String GetPurchaseInitMsg() {
        if (share != null) {
            // An empty saved string reads back as null, the same rule that GetCircleInitMsg
            // applies.
            String v = share.getString(KEY_PURCHASE_INITMSG, "");
            if (!"".equals(v))
                return v;
            else
                return null;
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    public boolean SaveRecircle_FromBackFlag(boolean flag) {
        if (share != null) {
            SharedPreferences.Editor editor = share.edit();
            editor.putBoolean(KEY_RECIRCLE_FROMBACK, flag);
            return editor.commit();
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    public boolean GetRecircle_FromBackFlag() {
        if (share != null) {
            // Reads false until SaveRecircle_FromBackFlag has stored a value.
            return share.getBoolean(KEY_RECIRCLE_FROMBACK, false);
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }


    public boolean saveDDFtype(String ddftype) throws IllegalArgumentException {
        // A switch on a null String throws NullPointerException. Any value other than the four DDF
        // constants throws IllegalArgumentException, both before storage is touched; so "1003" is
        // saved and "1005" is rejected.
        switch (ddftype) {
            case DDF1002:
            case DDF1003:
            case DDF1004:
            case DDF0105:
                break;
            default:
                throw new IllegalArgumentException();
        }
        if (share != null) {
            SharedPreferences.Editor editor = share.edit();
            editor.putString(KEY_DDF_TYPE, ddftype);
            return editor.commit();
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    public String getDDFtype() {
        if (share != null) {
            // Falls back to DDF1002 when no mode was saved.
            return share.getString(KEY_DDF_TYPE, DDF1002);
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }


    public boolean saveRandomCode(String randomCode) throws NullPointerException {
        if (share != null) {
            SharedPreferences.Editor editor = share.edit();
            editor.putString(KEY_RANDOM_CODE, randomCode);
            return editor.commit();
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    public String getRandomCode() throws NullPointerException {
        if (share != null) {
            // Returns "12345678" when absent, the same default that getSumCode and GetPhysicCardNO
            // use.
            return share.getString(KEY_RANDOM_CODE, "12345678");
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    public boolean saveSumCode(String sumCode) throws NullPointerException {
        if (share != null) {
            SharedPreferences.Editor editor = share.edit();
            editor.putString(KEY_SUM_CODE, sumCode);
            return editor.commit();
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    public String getSumCode() throws NullPointerException {
        if (share != null) {
            return share.getString(KEY_SUM_CODE, "12345678");
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    /**
     * 年票-保存圈存指令
     */
    public boolean saveAnnualRecircleOrder(List<annualRecircleOrderBean> list) {
        if (share != null) {
            Gson gson = new Gson();
            // Gson writes each annualRecircleOrderBean from its fields, and the whole list
            // replaces any previously saved one.
            String re = gson.toJson(list);
            SharedPreferences.Editor editor = share.edit();
            editor.putString(KEY_ANNUAL_RECIRCLEORDER, re);
            return editor.commit();
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    /**
     * 年票-获取圈存指令
     */
    public List<annualRecircleOrderBean> getAnnualRecircleOrder() {
        if (share != null) {
            List<annualRecircleOrderBean> sr = new ArrayList<>();
            // An absent key yields a new empty list; otherwise Gson parses the text back into
            // annualRecircleOrderBean objects.
            String r = share.getString(KEY_ANNUAL_RECIRCLEORDER, "");
            if (!"".equals(r)) {
                Gson gson = new Gson();
                sr = gson.fromJson(r, new TypeToken<List<annualRecircleOrderBean>>() {
                }.getType());
            }
            return sr;
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    /**
     * 年票-保存最新公共区信息
     */
    public boolean saveAnnualPublicInfoNew(String information) throws NullPointerException {
        if (share != null) {
            SharedPreferences.Editor editor = share.edit();
            // Kept under its own key, separate from the public area saved by SavePublicInfo, and
            // no card number is derived from it.
            editor.putString(KEY_ANNUAL_PUBLICINFO_NEW, information);
            return editor.commit();
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

    /**
     * 年票-获取最新公共区信息
     */
    public String getKeyAnnualPublicinfoNew() throws NullPointerException {
        if (share != null) {
            // Returns "" when absent, unlike the 90-character default of GetPublicInfo.
            return share.getString(KEY_ANNUAL_PUBLICINFO_NEW, "");
        } else {
            throw new NullPointerException("get sharepreference error!");
        }
    }

}
