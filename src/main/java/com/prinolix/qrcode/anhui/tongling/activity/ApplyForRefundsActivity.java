/*
 * A form for requesting a refund of the user's balance. The user enters an amount in yuan and a
 * reason. clickSubmit validates both, converts the amount to hundredths of a yuan, and sends it
 * with the login phone through ApplyRefundAction, with a progress indicator shown meanwhile. The
 * action reports back through three callbacks: finish closes the progress, failure shows the
 * message, and success shows a dialog whose confirm opens the refund records screen and closes
 * this one. The maximum refundable amount comes in the intent extra "balance", also in hundredths.
 */
package com.prinolix.qrcode.anhui.tongling.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.net.action.ApplyRefundAction;
import com.prinolix.qrcode.anhui.tongling.parent.NormalTitleActivity;
import com.prinolix.qrcode.anhui.tongling.utils.CalculateUtil;
import com.prinolix.qrcode.anhui.tongling.utils.DialogUtil;

/**
 * 申请退款
 */
public class ApplyForRefundsActivity extends NormalTitleActivity implements ApplyRefundAction.Inter_ApplyRefund{

    EditText etRefundsAmount;
    EditText etReason;
    LinearLayout llContent;
    TextView tvBalance;
    TextView tvAmountLabel;
    TextView tvReasonLabel;
    Button btnSubmit;


    @Override
    protected void setActivityLayout() {
        setContentView(R.layout.activity_apply_for_refunds);
    }

    @Override
    protected void onCreatebindView() {
        etRefundsAmount = findViewById(R.id.et_refunds_amount);
        etReason = findViewById(R.id.et_reason);
        llContent = findViewById(R.id.ll_content);
        tvBalance = findViewById(R.id.tv_balance);
        tvAmountLabel = findViewById(R.id.tv_1);
        tvReasonLabel = findViewById(R.id.tv_2);
        btnSubmit = findViewById(R.id.btn_submit);
    }

    @Override
    protected void onCreateInitView() {
        setTitle("申请退款");
        tvAmountLabel.setText(new SpanUtils()
                .append("* ")
                .setForegroundColor(getResources().getColor(R.color.colorRed))
                .append("退款金额(元)")
                .create());

        tvReasonLabel.setText(new SpanUtils()
                .append("* ")
                .setForegroundColor(getResources().getColor(R.color.colorRed))
                .append("退款原因")
                .create());

        // The default of -1 means the extra was not passed, and then the hint stays as the layout
        // set it. A balance of 1234 is divided by 100.0 and shown as 12.34.
        int balance = getIntent().getIntExtra("balance", -1);
        if(balance>=0){
            tvBalance.setText(String.format("(最高可退款¥%s)", CalculateUtil.divideTwoDecimalPlaces(balance,100.0)));
        }

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are trimmed first, so input made only of spaces counts as empty.
                String refundsAmount = etRefundsAmount.getText().toString().trim();
                String reason = etReason.getText().toString().trim();
                clickSubmit(refundsAmount,reason);
            }
        });
    }


    public void clickSubmit(String refundsAmount,String reason){
        if(TextUtils.isEmpty(refundsAmount)){
            showDialogMessage("请填写退款金额");
            return;
        }
        // Rejects an amount with no leading digit, such as ".5".
        if(refundsAmount.startsWith(".")){
            showDialogMessage("请填写正确的金额");
            return;
        }
        // Counts the digits after the first point. For "1.234" that is 5 - 1 - 1 = 3, which is
        // rejected. "1.23" gives 2 and passes.
        if(refundsAmount.contains(".") && refundsAmount.length() - refundsAmount.indexOf(".") - 1 > 2){
            showDialogMessage("请填写最多两位小数的金额");
            return;
        }
        if(TextUtils.isEmpty(reason)){
            showDialogMessage("请填退款原因");
            return;
        }
        // The length counts UTF-16 characters, so a reason of 50 Chinese characters is still
        // accepted.
        if(reason.length()>50){
            showDialogMessage("请填写不超过50个字的退款原因");
            return;
        }
        // Inputs such as "0" or "0.00" pass the text checks and are only rejected here by value.
        double amount = Double.parseDouble(refundsAmount);
        if(amount<=0){
            showDialogMessage("请填写大于0的金额");
            return;
        }
        // Converts yuan to hundredths, so 12.34 becomes 1234. The cast when sending truncates any
        // remaining fraction.
        double dAmount = CalculateUtil.multiply(amount, 100.0);
        showProgress();
        ApplyRefundAction applyRefundAction = new ApplyRefundAction(ApplyForRefundsActivity.this, ApplyForRefundsActivity.this);
        // The server receives the amount as an integer string in hundredths, such as "1234", not
        // as a decimal.
        applyRefundAction.sendAction(sharePreferenceLogin.getLoginPhone(),"" + (int) dAmount,reason);

    }


    public void showDialogMessage(String str){
        DialogUtil.showMessageDialog(ApplyForRefundsActivity.this,str);
    }

    /**
     * 弹框--确定--跳转到退款记录
     */
    private void showApplySuccessDialogMessage(String str){
        DialogUtil.showMessageDialog(ApplyForRefundsActivity.this,str, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The records screen opens only when the success dialog is confirmed, and this
                // form then closes.
                transAty(RefundRecordsActivity.class);
                finish();
            }
        });
    }



    @Override
    public void onApplyRefundFinish() {
        dissmissProgress();
    }

    @Override
    public void onApplyRefundSuccess() {
        showApplySuccessDialogMessage("发起申请退款成功");
    }

    @Override
    public void onApplyRefundFailed(String str) {
        showDialogMessage(str);
    }
}
