/*
 * Collects a card type, a card number, an amount and a pay method, then asks PayUnifyAction for a
 * unified payment order and hands the reply to the UnionPay, Alipay or WeChat SDK through
 * PayUtils. The full card number is a fixed 12-digit prefix chosen by card type (tv_cardno)
 * followed by the digits typed into et_cardno_left. Full numbers used before are kept through
 * SPHelper and filtered by type into the field's autocomplete dropdown. Submit stays disabled
 * until an amount is picked, and it is refused until a type is confirmed in the bottom pop. The
 * order response comes back through the Inter_PayUnify callbacks, which write ispay and
 * merchantOderNo on the activity.
 */
package com.prinolix.qrcode.anhui.tongling.fragment.cloudrechargecard;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.activity.ActivityCloudRechargeCard;
import com.prinolix.qrcode.anhui.tongling.bigtools.PayUtils;
import com.prinolix.qrcode.anhui.tongling.bigtools.ToastUtils;
import com.prinolix.qrcode.anhui.tongling.net.JsonComomUtils;
import com.prinolix.qrcode.anhui.tongling.net.action.PayUnifyAction;
import com.prinolix.qrcode.anhui.tongling.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.anhui.tongling.net.getbean.payunity.AlipayBean;
import com.prinolix.qrcode.anhui.tongling.net.getbean.payunity.UnionBean;
import com.prinolix.qrcode.anhui.tongling.net.getbean.payunity.WeichatBean;
import com.prinolix.qrcode.anhui.tongling.toolbean.CardTypeBean;
import com.prinolix.qrcode.anhui.tongling.toolbean.PaytypeRechargeCardBean;
import com.prinolix.qrcode.anhui.tongling.utils.LogUtils;
import com.prinolix.qrcode.anhui.tongling.utils.SPHelper;
import com.prinolix.qrcode.anhui.tongling.view.BottomPop;
import com.prinolix.qrcode.anhui.tongling.view.adapter.CardTypeAdapter;
import com.prinolix.qrcode.anhui.tongling.view.adapter.MoneyGridRechargeCardAdapter;
import com.prinolix.qrcode.anhui.tongling.view.adapter.RechargeCardPaytypeLvAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 云充值界面
 * cardno 卡号
 * rechargemoney 充值金额
 */


public class FrgCloudRechargeCardTopay extends Fragment implements PayUnifyAction.Inter_PayUnify {

    /**
     * Key under which SPHelper stores the list of full card numbers; saveCardNo writes it and
     * getCardNoList reads it back.
     */
    private static final String RECHARGE_CARDNO_STRINGS = "CLOUD_RECHARGE_CARD_NO_HISTORY";

    private ActivityCloudRechargeCard activity;
    private View content;
    private Context context;
    private GridView gv_money;
    private Button btn_submit;
    private String cardno;
    private String rechargemoney;
    private MoneyGridRechargeCardAdapter moneyGridAdapter;
    //支付方式
    private ListView lv_paytype;
    private ArrayList<PaytypeRechargeCardBean> paytypeRechargeCardBeans = new ArrayList<>();
    private RechargeCardPaytypeLvAdapter rechargeCardPaytypeLvAdapter;
    //卡号
    private TextView tv_cardno;
    private AutoCompleteTextView et_cardno_left;
    /**
     * Replaced with the activity's instance in onViewCreated; initPaytype reads the pay methods
     * from it.
     */
    private LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();

    /**
     * Set only when a type is confirmed in the card-type pop. It gates submission and the history
     * dropdown.
     */
    private boolean hasChooseType = false;
    //卡类型
    private TextView tvCardType;
    /**
     * Card-type code sent as the last argument of the pay request. It selects both the shown
     * prefix and the history filter.
     */
    private String currentCardType = "NORMAL";

    /**
     * Nine digits compared with characters length-16 to length-7 of each stored number to decide
     * which card type that number belongs to.
     */
    private String filterCardHead = "499090210";

    private BottomPop bottomPop;
    private CardTypeAdapter cardTypeAdapter = null;
    /**
     * Full stored card numbers of every type, in the form they are persisted.
     */
    private List<String> rechargeHistorysOri = new ArrayList<>();
    /**
     * Seven-digit suffixes of the current type's numbers, followed by the clear-history label when
     * there are any; this list backs the dropdown adapter.
     */
    private List<String> rechargeHistorys = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.frg_cloudrechargecard_topay, container, false);
    }

    /**
     * Appends the current cardno, which is built only in the submit handler, and persists the
     * whole list. The list is appended as is, so a number already present is stored again.
     */
    public void saveCardNo() {
        rechargeHistorysOri.add(cardno);
        SPHelper.saveJavaModelList(context, RECHARGE_CARDNO_STRINGS, rechargeHistorysOri);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        content = view;
        context = getContext();
        activity = (ActivityCloudRechargeCard) getActivity();
        // This must run before initView, because initPaytype reads the pay methods from this bean.
        loadQrcodeParamBean = activity.loadQrcodeParamBean;
        bindView();
        initView();

    }


    private void bindView() {
        gv_money = content.findViewById(R.id.gvmoney);
        btn_submit = content.findViewById(R.id.btn_submit);
        lv_paytype = content.findViewById(R.id.lv_paytype);
        tv_cardno = content.findViewById(R.id.tv_cardno);
        et_cardno_left = content.findViewById(R.id.et_cardno_left);
        tvCardType = content.findViewById(R.id.yv_cardtype);

        // Submit starts greyed out and disabled; the amount grid's click handler turns it on.
        btn_submit.setEnabled(false);
        btn_submit.setBackgroundColor(getResources().getColor(R.color.common_line_gray_vertical));
    }


    private void initView() {
        tvCardType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCardTypePop();
            }
        });
        initGridMoney();
        initListViewPaytype();
        initSubmit();
        getCardNoList();
    }


    /**
     * Loads the saved numbers and keeps only those with at least 16 characters. The dropdown
     * listeners below are attached only when SPHelper returns a non-null list, so with nothing
     * stored, clicking or focusing the field opens no history.
     */
    private void getCardNoList() {
        List<String> list = (List<String>) SPHelper.getJavaModelList(context, RECHARGE_CARDNO_STRINGS, String.class);
        if (list != null) {
            rechargeHistorysOri.clear();
            for (String cardNo : list) {
                //只保存完整的卡号
                if (cardNo.length() >= 16) {
                    rechargeHistorysOri.add(cardNo);
                }
            }
            // The dropdown may show the list filtered by the typed digits, so the picked item is
            // read from the dropdown itself. Picking the "clear history" entry added in
            // fillCardNoHistoryList wipes the history for the current card type instead of
            // selecting a number.
            et_cardno_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String picked = (String) parent.getItemAtPosition(position);
                    // The clear label is copied into the field too; onTextChanged then empties the
                    // field again.
                    et_cardno_left.setText(picked);
                    if (TextUtils.equals(getString(R.string.clear_cardno_history), picked)) {
                        clearCardNoHistory();
                    }
                }
            });

            et_cardno_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showHistory(v, null);
                }
            });


            et_cardno_left.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    showHistory(v, hasFocus);
                }
            });
            et_cardno_left.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Resetting the text to "" fires this watcher once more, but the empty string
                    // does not match, so it does not loop.
                    if (TextUtils.equals(getString(R.string.clear_cardno_history), s.toString())) {
                        et_cardno_left.setText("");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        }
    }


    /**
     * The three types all start with checked flag "0". The adapter is created on the first call
     * and reused afterwards, so a later call's new list is ignored and the previous choice stays
     * marked. Confirming is refused while the adapter's current type still has flag "0". A
     * successful confirm records the type, clears the typed digits, rebuilds the filtered history
     * and updates the prefix label.
     */
    private void showCardTypePop() {
        final ArrayList<CardTypeBean> cardTypeBeans = new ArrayList<>();
        cardTypeBeans.add(new CardTypeBean("普通卡", "NORMAL", "0"));
        cardTypeBeans.add(new CardTypeBean("优抚卡", "CARE", "0"));
        cardTypeBeans.add(new CardTypeBean("学生卡", "STUDENT", "0"));
        View v = LayoutInflater.from(getContext()).inflate(R.layout.bottom_pop_list_layout, null, false);
        TextView tvConfirm = v.findViewById(R.id.tv_confirm);
        RecyclerView rvCardTypes = v.findViewById(R.id.rv_card_type_list);
        rvCardTypes.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        if (cardTypeAdapter == null) {
            cardTypeAdapter = new CardTypeAdapter(cardTypeBeans);
        }
        rvCardTypes.setAdapter(cardTypeAdapter);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals("0", cardTypeAdapter.getCurrentType().getCardChecked())) {
                    ToastUtils.showToast(context, getString(R.string.cloudrecharge_card_type_tips));
                    return;
                }
                hasChooseType = true;
                tvCardType.setTextColor(getResources().getColor(R.color.comon_text_black_normal));
                tvCardType.setText(cardTypeAdapter.getCurrentType().getCardTypeName());
                currentCardType = cardTypeAdapter.getCurrentType().getCardTypeCode();
                et_cardno_left.setText("");
                fillCardNoHistoryList();
                setCardNoPrefixText();
                bottomPop.dismiss();
            }
        });
        // A new BottomPop is built on every call. The field keeps the latest one so the confirm
        // handler dismisses the pop that is showing.
        bottomPop = new BottomPop(new WeakReference<Context>(getActivity()), v, "");
        bottomPop.showPop(content);
    }


    /**
     * Rebuilds the dropdown for the current type. setCardNoPrefix runs first so filterCardHead
     * matches currentCardType.
     */
    private void fillCardNoHistoryList() {
        rechargeHistorys.clear();
        setCardNoPrefix();
        for (String cardNo : rechargeHistorysOri) {
            //获取历史记录，按照卡类型过滤
            if (!TextUtils.isEmpty(cardNo) && cardNo.length() >= 16) {
                // Example: "3104990902101234567" has length 19. substring(3, 12) gives
                // "499090210", which matches NORMAL, and substring(12) adds "1234567" to the
                // dropdown.
                String head = cardNo.substring(cardNo.length() - 16, cardNo.length() - 7);
                if (TextUtils.equals(filterCardHead, head)) {
                    rechargeHistorys.add(cardNo.substring(cardNo.length() - 7));
                }
            }
        }
        // The clear entry is appended only when there is real history, and always last.
        if (rechargeHistorys.size() > 0) {
            rechargeHistorys.add(getString(R.string.clear_cardno_history));
        }
        ArrayAdapter adapter = new ArrayAdapter(activity, R.layout.item_charge_history_records, rechargeHistorys);
        et_cardno_left.setAdapter(adapter);
    }

    /**
     * Sets the 12-digit prefix shown before the typed digits. Its last nine digits must stay equal
     * to the heads in setCardNoPrefix, or saved numbers will not show under their own type. An
     * unknown type gets the NORMAL prefix.
     */
    private void setCardNoPrefixText() {
        switch (currentCardType) {
            case "NORMAL":
                tv_cardno.setText("310499090210");
                break;
            case "STUDENT":
                tv_cardno.setText("310499090212");
                break;
            case "CARE":
                tv_cardno.setText("310499090222");
                break;
            default:
                tv_cardno.setText("310499090210");
                break;
        }
    }


    /**
     * Resets to the NORMAL head first, so any code other than CARE or STUDENT filters as NORMAL.
     */
    private void setCardNoPrefix() {
        filterCardHead = "499090210";
        if (TextUtils.equals("CARE", currentCardType)) {
            filterCardHead = "499090222";
        } else if (TextUtils.equals("STUDENT", currentCardType)) {
            filterCardHead = "499090212";
        }
    }


    /**
     * Checks run in order: type chosen, digits entered, combined length, amount selected. Only
     * when all pass is the order requested.
     */
    private void initSubmit() {
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasChooseType) {
                    ToastUtils.showToast(context, getString(R.string.cloudrecharge_card_type_tips));
                    return;
                }
                if (TextUtils.isEmpty(et_cardno_left.getText().toString())) {
                    ToastUtils.showToast(context, getString(R.string.cloudrecharge_card_num_tips));
                    return;
                }
                // The 12-digit prefix plus the typed digits. Seven typed digits give 19
                // characters; fewer than four typed digits leave it under 16 and it is rejected
                // below.
                cardno = tv_cardno.getText().toString() + et_cardno_left.getText().toString();
                LogUtils.e("卡号：" + cardno);
                if (TextUtils.isEmpty(cardno)) {
                    ToastUtils.showToast(context, getString(R.string.cloudrecharge_toast_pleaseinput));
                    return;
                }
                if (cardno.length() < 16) {
                    ToastUtils.showToast(context, getString(R.string.cloudrecharge_toast_cardnoerror));
                    return;
                }
                if (TextUtils.isEmpty(rechargemoney)) {
                    ToastUtils.showToast(context, getString(R.string.cloudrecharge_toast_pleaseselectmoney));
                    return;
                }
                //请求支付
                requestForPayUnity();
            }
        });

    }


    /**
     * The selected row position lives in the adapter. getPaytypeCode is read both when the request
     * is sent and again in startToPay.
     */
    private void initListViewPaytype() {
        initPaytype();
        rechargeCardPaytypeLvAdapter = new RechargeCardPaytypeLvAdapter(context, paytypeRechargeCardBeans);
        lv_paytype.setAdapter(rechargeCardPaytypeLvAdapter);
        lv_paytype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                rechargeCardPaytypeLvAdapter.setPaytypePosition(position);
                rechargeCardPaytypeLvAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Keeps only pay methods whose type is "prepay", in the order the config lists them. If none
     * match, the list is empty.
     */
    private void initPaytype() {
        List<LoadQrcodeParamBean.CityQrParamConfigBean.PayWayBean> payWay = loadQrcodeParamBean.getCityQrParamConfig().getPayWay();
        for (int i = 0; i < payWay.size(); i++) {
            if (payWay.get(i).getPayWayType().equals("prepay")) {// 只取预充值的支付方式
                PaytypeRechargeCardBean paytypeRechargeCardBean = new PaytypeRechargeCardBean();
                paytypeRechargeCardBean.setPayWayCode(payWay.get(i).getPayWayCode());
                paytypeRechargeCardBean.setPayWayName(payWay.get(i).getPayWayName());
                paytypeRechargeCardBeans.add(paytypeRechargeCardBean);
            }
        }
    }

    private void initGridMoney() {
        moneyGridAdapter = new MoneyGridRechargeCardAdapter(activity);
        gv_money.setAdapter(moneyGridAdapter);
        gv_money.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Enabling submit here is what lets the user reach the submit checks at all;
                // initRechargeMoney then stores the amount in fen.
                view.setSelected(true);
                //可以点击充值金额
                btn_submit.setEnabled(true);
                btn_submit.setBackgroundColor(getResources().getColor(R.color.app_theme));
                moneyGridAdapter.notifyDataSetChanged();
                initRechargeMoney(position);
            }
        });
    }

    /**
     * @param position 点击充值金额
     */
    private void initRechargeMoney(int position) {
        // Converts the grid item's yuan value to fen as an integer string. For example "50"
        // becomes "5000". The int cast drops any fraction left after multiplying by 100.
        rechargemoney = String.valueOf((int) (Double.parseDouble(moneyGridAdapter.getItem(position).toString()) * 100));
    }


    /**
     * Shows the progress dialog; both callbacks dismiss it. The request sends only the last 16
     * digits of cardno: "3104990902101234567" is sent as "4990902101234567". The string literals
     * are passed through unchanged.
     */
    private void requestForPayUnity() {
        //dialog
        activity.showCloudRechargeCardProgress();
        PayUnifyAction unify = new PayUnifyAction(activity, this);
        int money = Integer.parseInt(rechargemoney);
        unify.sendAction(money, "02",
                cardno.substring(cardno.length() - 16, cardno.length()),
                rechargeCardPaytypeLvAdapter.getPaytypeCode(),
                activity.sharePreferenceLogin.getLoginPhone(),
                "1003",
                "01",
                "0",
                "",
                currentCardType);
    }

    /**
     * Reads the flag at index 0 of the reply. A "01" flag marks the activity as paying and goes on
     * to launch a payment SDK. Any other flag goes to activity.checkAllUpadate. Any exception,
     * such as an empty list or a failure while parsing in startToPay, shows the generic exception
     * dialog.
     */
    private void solveGWPayCallback(ArrayList<String> resultlst) {
        try {
            //01-标识充值需要支付
            String rechargeFlag = resultlst.get(0);
            //充值需要支付
            if (rechargeFlag.equals("01")) {
                activity.ispay = true;
                startToPay(resultlst);
            } else {
                activity.checkAllUpadate(rechargeFlag, resultlst);
            }
        } catch (Exception e) {
            activity.showExceptionAlertDialog();
        }
    }

    /**
     * Chooses the SDK by the selected pay-method code: "21" for UnionPay with the tn, "22" for
     * Alipay with orderStr and the activity's handler, and "20" for WeChat. In each case the JSON
     * at index 2 is parsed, and its merchant order number is stored on the activity before launch.
     * Any other code shows the not-open message.
     */
    private void startToPay(ArrayList<String> resultlst) {
        if (rechargeCardPaytypeLvAdapter.getPaytypeCode().equals("21")) {
            UnionBean unionBean = new UnionBean();
            unionBean = (UnionBean) JsonComomUtils.parseAllInfo(resultlst.get(2), unionBean);
            activity.merchantOderNo = unionBean.getMerchantOderNo();
            PayUtils.unionPay(activity, unionBean.getPayParam().getTn());
        } else if (rechargeCardPaytypeLvAdapter.getPaytypeCode().equals("22")) {
            AlipayBean alipayBean = new AlipayBean();
            alipayBean = (AlipayBean) JsonComomUtils.parseAllInfo(resultlst.get(2), alipayBean);
            activity.merchantOderNo = alipayBean.getMerchantOderNo();
            PayUtils.aliPay(activity, alipayBean.getPayParam().getOrderStr(), activity.aliHandler);
        } else if (rechargeCardPaytypeLvAdapter.getPaytypeCode().equals("20")) {
            WeichatBean weichatBean = new WeichatBean();
            weichatBean = (WeichatBean) JsonComomUtils.parseAllInfo(resultlst.get(2), weichatBean);
            activity.merchantOderNo = weichatBean.getMerchantOderNo();
            PayUtils.weichatPay(activity, weichatBean);
        } else {
            activity.showExceptionAlertDialog(getString(R.string.app_function_notopen));
        }
    }


    @Override
    public void onPayUnifySucces(ArrayList<String> resultlst) {
        // The progress dialog is dismissed before the reply is handled, so an exception in
        // handling does not leave it showing.
        activity.dissmissCloudRechargeCardProgress();
        solveGWPayCallback(resultlst);
    }

    @Override
    public void onPayUnifyFaild(String faildMessge) {
        activity.dissmissCloudRechargeCardProgress();
        // The failure text from the action is shown as it is.
        activity.showExceptionAlertDialog(faildMessge);
    }


    /**
     * 展示卡号历史记录
     *
     * @param v
     * @param focus
     */
    private void showHistory(View v, Boolean focus) {
        AutoCompleteTextView text = (AutoCompleteTextView) v;
        if (hasChooseType && (focus == null || focus) && TextUtils.isEmpty(et_cardno_left.getText())) {
            text.showDropDown();
        }
    }


    /**
     * Removes every stored number whose head matches the current type; other types' numbers are
     * kept. It then rebuilds the dropdown from what is left and persists the shorter list under
     * the same key.
     */
    private void clearCardNoHistory() {
        setCardNoPrefix();
        Iterator<String> iterator = rechargeHistorysOri.iterator();
        while (iterator.hasNext()) {
            String cardNo = iterator.next();
            String head = cardNo.substring(cardNo.length() - 16, cardNo.length() - 7);
            if (TextUtils.equals(head, filterCardHead)) {
                iterator.remove();
            }
        }
        fillCardNoHistoryList();
        SPHelper.saveJavaModelList(context, RECHARGE_CARDNO_STRINGS, rechargeHistorysOri);
    }
}
