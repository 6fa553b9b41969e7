/*
 * Lets the user bind a transit card to an ID number. beforeLayout reads prefilled values from the
 * launching intent, and onStart loads the card types into a spinner once. Whenever the typed ID
 * number or the selected type changes, the user's cards are searched by ID and the card number
 * field is filled with those of the chosen type. searchCardByid caches the last search and is
 * cleared on each edit, while cardCode comes from the intent until the spinner replaces it. Submit
 * checks the typed ID, card number and type, then calls bindCard with the logged-in uid and closes
 * the screen on success.
 */
package com.prinolix.qrcode.anhui.tongling.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SnackbarUtils;
import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.bigtools.IDUtils;
import com.prinolix.qrcode.anhui.tongling.bigtools.ToastUtils;
import com.prinolix.qrcode.anhui.tongling.net.JsonComomUtils;
import com.prinolix.qrcode.anhui.tongling.net.face.BaseCallBack;
import com.prinolix.qrcode.anhui.tongling.net.face.BindCardBean;
import com.prinolix.qrcode.anhui.tongling.net.face.CardTypeResponseBean;
import com.prinolix.qrcode.anhui.tongling.net.face.FaceHomeAction;
import com.prinolix.qrcode.anhui.tongling.net.face.SearchUserCard;
import com.prinolix.qrcode.anhui.tongling.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.anhui.tongling.parent.NormalTitleActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityFaceCardBind extends NormalTitleActivity implements View.OnClickListener {

    private FaceHomeAction faceHomeAction;
    /**
     * idCardNo starts as the intent value and then follows the ID field's text on every change;
     * boundIdCardNo keeps the intent value.
     */
    private String idCardNo,name,cardNO,boundIdCardNo;
    private TextView et_cardno,tv_username,tv_user_idcard,tv_user_cardNO;
    private EditText et_idcardno;
    /**
     * cardNames and cardCodes are parallel arrays built from the same card list, so spinner
     * position i maps to cardCodes[i]; cardNames stays null until a non-empty type list has
     * loaded.
     */
    private String cardNames[];
    private String cardCodes[];
    private Button btn_submit;
    private String cardCode,cardName;
    private Spinner sp_card_type;
    /**
     * Result of the last completed searchUserCard for the current ID text; null means no search
     * has finished since the last edit, which makes a type change search again instead of
     * filtering.
     */
    private SearchUserCard searchCardByid;
    private ImageView iv_user;
    private boolean isBindCode;
    public LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();

    @Override
    protected void afterLayout() {
        super.afterLayout();
    }

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        // Parses the stored parameter info into a LoadQrcodeParamBean, passing the field's default
        // instance to parseAllInfo.
        loadQrcodeParamBean = (LoadQrcodeParamBean) JsonComomUtils.parseAllInfo(sharePreferenceParam.getParamInfos(), loadQrcodeParamBean);
        idCardNo = getIntent().getStringExtra("idCardNo");
        name = getIntent().getStringExtra("name");
        cardNO = getIntent().getStringExtra("cardNO");
        cardName = getIntent().getStringExtra("cardTypeName");
        // Used as the selected type until the spinner reports a selection, so a prefilled type
        // works before the type list arrives.
        cardCode = getIntent().getStringExtra("cardType");
        // When true, the ID number typed at submit must match the one passed in here, ignoring
        // case. It is kept apart, since idCardNo follows the typed text.
        isBindCode = getIntent().getBooleanExtra("isBindCode",false);
        boundIdCardNo = idCardNo;
    }

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_face_card_bind);
        faceHomeAction = FaceHomeAction.getInstance();
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle("乘车卡绑定");
        // btn_submit is assigned in onCreatebindView, so that hook must have run before this one
        // or this call fails on null.
        btn_submit.setOnClickListener(this);
    }

    @Override
    protected void onCreatebindView(){
        super.onCreatebindView();
        tv_username = findViewById(R.id.tv_username);
        tv_user_idcard = findViewById(R.id.tv_user_idcard);
        tv_user_cardNO = findViewById(R.id.tv_user_cardNO);
        et_idcardno = findViewById(R.id.et_idcardno);
        et_cardno = findViewById(R.id.et_cardno);
        sp_card_type = findViewById(R.id.sp_card_type);
        btn_submit = findViewById(R.id.btn_submit);

        // Each keystroke drops the cached search and may start a new one for the new text.
        et_idcardno.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                idCardNo = s.toString();
                searchCardByid = null;
                checkIsCanSearchCardno();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Labels are filled only for non-empty intent values and otherwise keep their layout text.
        if(!TextUtils.isEmpty(name)){
            tv_username.setText("姓名:"+name);
        }
        if(!TextUtils.isEmpty(idCardNo)){
            tv_user_idcard.setText("身份证号:"+idCardNo);
        }
        if(!TextUtils.isEmpty(cardNO)){
            tv_user_cardNO.setText("卡号"+cardNO);
        }
        // cardNO may be null here, which leaves the field empty.
        et_cardno.setText(cardNO);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Types load once per activity instance; if the first load failed or returned an empty
        // list, cardNames is still null and the next onStart retries.
        if(cardNames!=null)return;
        showProgress();
        faceHomeAction.requestCardType(new BaseCallBack<CardTypeResponseBean>() {
            @Override
            public void requestSuccess(final CardTypeResponseBean result) {
                // Spinner and adapter changes are posted to the UI thread because the callback may
                // run on another thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmissProgress();
                        // On an empty list the spinner gets no adapter, so cardCode can come only
                        // from the intent.
                        if(result == null || result.getCardList().isEmpty()){
                            return;
                        }
                        cardNames = new String[result.getCardList().size()];
                        cardCodes = new String[result.getCardList().size()];
                        for(int i =0;i<result.getCardList().size();i++){
                            cardNames[i] = result.getCardList().get(i).getDimValue();
                            cardCodes[i] = result.getCardList().get(i).getDimCode();
                        }
                        ArrayAdapter<String> cardAdapter = new ArrayAdapter<>(ActivityFaceCardBind.this,R.layout.simple_array_item,R.id.textView_id,cardNames);
                        sp_card_type.setAdapter(cardAdapter);
                        sp_card_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // A new selection replaces cardCode and then either filters the
                                // cached search or starts a new one.
                                cardCode = cardCodes[position];
                                inputCardNoByCardType();
                            }
                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        // Preselects the intent's type by display name; with duplicate names the
                        // last match wins, e.g. names [A, B, A] and cardName A select index 2.
                        if(!TextUtils.isEmpty(cardName)){
                            for(int i=0;i<cardNames.length;i++){
                                if(cardNames[i].equals(cardName)){
                                    sp_card_type.setSelection(i);
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void requestFaild(String msg) {
                dissmissProgress();
                ToastUtils.showToast(ActivityFaceCardBind.this, msg);
            }
        });

    }

    //依据选择的卡类型，直接从搜索到的结果中选择
   private void inputCardNoByCardType(){
       // Without a completed search it starts one (or clears the field, as checkIsCanSearchCardno
       // does); otherwise it runs the same checks, and clears the field rather than show a card
       // of another type.
       if(searchCardByid==null){
           // Without a completed search this starts one, or clears the field when the inputs are
           // not valid.
           checkIsCanSearchCardno();
           return;
       }
       // These are the same checks checkIsCanSearchCardno makes before searching.
       if(TextUtils.isEmpty(cardCode) || TextUtils.isEmpty(idCardNo)
               || !IDUtils.isID(idCardNo)){
           et_cardno.setText("");
           et_cardno.setOnClickListener(null);
           return;
       }
       List<SearchUserCard.CardBean> cards = searchCardByid.getCards();
       int cardCount = 0;
       ArrayList<String> list = new ArrayList<>();
       if(cards != null && cards.size()>0){
           // Each match overwrites the field, so with two cards of the selected type it shows the
           // second until the user picks one in the dialog.
           for(SearchUserCard.CardBean bean :cards){
               if(bean.getCardType().equals(cardCode)){
                   et_cardno.setText(bean.getCardNo());
                   list.add(bean.getCardNo());
                   ++cardCount;
               }
           }
       }
       // No card of this type clears the field rather than keep a number of another type.
       if(cardCount == 0){
           et_cardno.setText("");
       }

       // Only more than one match opens the chooser; zero or one match removes any click listener
       // from the field.
       if(cardCount>1){
           showList(list.toArray(new String[list.size()]));
       }else{
           et_cardno.setOnClickListener(null);
       }
   }
   //如果证件号码满足要求去搜索
    private void checkIsCanSearchCardno() {
        // An empty cardCode, an empty ID or one IDUtils.isID rejects clears the field and skips
        // the search, e.g. while no type is known yet.
        if(TextUtils.isEmpty(cardCode) || TextUtils.isEmpty(idCardNo)
                || !IDUtils.isID(idCardNo)){
            et_cardno.setText("");
            et_cardno.setOnClickListener(null);
            return;
        }
        //开始根据身份证搜索用户的卡
        showProgress();
        // The callback uses cardCode as it is when the answer arrives. Fast typing can start
        // several overlapping searches, so an answer for an ID number no longer typed is dropped.
        final String searchedIdCardNo = idCardNo;
        faceHomeAction.searchUserCard(idCardNo, new BaseCallBack<SearchUserCard>() {
            @Override
            public void requestSuccess(SearchUserCard result) {
                dissmissProgress();
                // Progress is dismissed first, then the answer is dropped if the ID text changed
                // after this search started, e.g. a digit typed while it was running.
                if(!searchedIdCardNo.equals(idCardNo)){
                    return;
                }
                // Cached so a later type change can filter these cards without searching again.
                searchCardByid = result;
                List<SearchUserCard.CardBean> cards = searchCardByid.getCards();
                int cardCount = 0;
                ArrayList<String> list = new ArrayList<>();
                if(cards != null && cards.size()>0){
                    for(SearchUserCard.CardBean bean :cards){
                        // Filters by the cardCode in effect when the answer arrives, not when the
                        // search began.
                        if(bean.getCardType().equals(cardCode)){
                            et_cardno.setText(bean.getCardNo());
                            list.add(bean.getCardNo());
                            ++cardCount;
                        }
                    }
                }
                if(cardCount == 0){
                    et_cardno.setText("");
                    // With no card of this type and a 15-character ID, the soft keyboard is opened
                    // on the ID field.
                    if(idCardNo.length() == 15){
                        showSoftInputFromWindow(et_idcardno);
                    }
                }

                if(cardCount>1){
                    showList(list.toArray(new String[list.size()]));
                }else{
                    et_cardno.setOnClickListener(null);
                }
            }

            @Override
            public void requestFaild(String msg) {
                dissmissProgress();
            }
        });
    }

    /**
     * Non-cancelable list of card numbers; the tapped one is written into the card number field.
     */
    public void showList(final String[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择卡号");
        builder.setCancelable(false);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                et_cardno.setText(items[which]);
                SnackbarUtils.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_submit:
                // Submit checks the field text, trimmed, not the idCardNo field kept by the text
                // watcher.
                String idcardno = et_idcardno.getText().toString().trim();
                String cardNo = et_cardno.getText().toString().trim();
                if(TextUtils.isEmpty(idcardno)){
                    ToastUtils.showToast(this,"请输入身份证号");
                    return;
                }else if(!(RegexUtils.isIDCard18(idcardno) || RegexUtils.isIDCard15(idcardno))){
                    ToastUtils.showToast(this,"请输入正确的身份证号");
                    return;
                }else if(isBindCode && !idcardno.equalsIgnoreCase(boundIdCardNo)){
                    ToastUtils.showToast(this,"卡码绑定身份证号不一致");
                    return;
                }else if(TextUtils.isEmpty(cardNo)){
                    ToastUtils.showToast(this,"请输入乘车卡号");
                    return;
                }else if(TextUtils.isEmpty(cardCode)){
                    ToastUtils.showToast(this,"请选择卡类型");
                    return;
                }
                showProgress();
                //用户id、卡号、卡类型、身份证号
                faceHomeAction.bindCard(sharePreferenceLogin.getUid(),cardNo,cardCode,idcardno,new BaseCallBack<BindCardBean>() {
                    @Override
                    public void requestSuccess(BindCardBean result) {
                        ToastUtils.showToast(ActivityFaceCardBind.this,"绑定成功");
                        finish();
                    }

                    @Override
                    public void requestFaild(String msg) {
                        dissmissProgress();
                        ToastUtils.showToast(ActivityFaceCardBind.this,msg);
                    }
                });

                break;
        }
    }
}
