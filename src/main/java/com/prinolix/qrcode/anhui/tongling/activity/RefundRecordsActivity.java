/*
 * Lists the logged-in user's refund requests with pull-to-refresh and loads them as soon as the
 * page is set up. The view fields are valid only after onCreatebindView has looked them up.
 * onCreateInitView then wires the refresh layout and the adapter, shows the spinner and calls
 * onRefresh directly for the first request. QueryRefundRecordAction reports back through three
 * callbacks: success replaces the list, failure shows a message dialog, and finish stops the
 * spinner. Tapping a rejected record shows its rejection reason.
 */
package com.prinolix.qrcode.anhui.tongling.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.adapter.RefundRecordsListAdapter;
import com.prinolix.qrcode.anhui.tongling.net.action.QueryRefundRecordAction;
import com.prinolix.qrcode.anhui.tongling.net.getbean.RefundRecordBean;
import com.prinolix.qrcode.anhui.tongling.parent.NormalTitleActivity;
import com.prinolix.qrcode.anhui.tongling.utils.DialogUtil;

import java.util.List;

/**
 * 退款记录页面
 */
public class RefundRecordsActivity extends NormalTitleActivity implements SwipeRefreshLayout.OnRefreshListener, QueryRefundRecordAction.Inter_QueryRefundRecord {
    TextView tvTitle;
    LinearLayout llContent;
    RecyclerView rvContent;
    SwipeRefreshLayout refresh;
    private RefundRecordsListAdapter adapter;

    @Override
    protected void setActivityLayout() {
        setContentView(R.layout.activity_refund_records);
    }

    @Override
    protected void onCreatebindView() {
        tvTitle = findViewById(R.id.tv_title);
        rvContent = findViewById(R.id.rv_content);
        refresh = findViewById(R.id.refresh);
        llContent = findViewById(R.id.ll_content);
    }

    @Override
    protected void onCreateInitView() {
        showTitleText();
        initRefreshView();
        initRecyclerView();
        // Calling onRefresh directly does not show the spinner, so it is switched on by hand for
        // the first load.
        refresh.setRefreshing(true);
        onRefresh();
    }

    private void showTitleText() {
        tvTitle.setText("退款记录");
    }

    private void initRefreshView() {
        refresh.setColorSchemeResources(R.color.app_theme);
        refresh.setOnRefreshListener(this);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvContent.setLayoutManager(layoutManager);
        // The adapter starts with no data and is filled only by onQueryRefundRecordSuccess.
        adapter = new RefundRecordsListAdapter(R.layout.item_refund_record, null);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter registers cl_full as a clickable child, so a tap anywhere on that
                // row layout lands here.
                if (view.getId() == R.id.cl_full) {
                    RefundRecordBean.ListBean listBean = RefundRecordsActivity.this.adapter.getData().get(position);
                    // Only status "2" (rejected) reacts. The dialog shows getRefundReason under a
                    // "rejection reason" title, and taps on other statuses do nothing.
                    if (TextUtils.equals(listBean.getAuditStatus(), "2")) {
                        showTitleAndMsg("驳回原因", listBean.getRefundReason(), null);
                    }
                }
            }
        });
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Shown by the adapter whenever the data list is empty, including after a successful query
        // that returns no records.
        View emptyView = View.inflate(this, R.layout.layout_empty_list, null);
        adapter.setEmptyView(emptyView);
        rvContent.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // Each pull builds a new action and sends the stored login phone as the query key.
        new QueryRefundRecordAction(this, this).sendAction(sharePreferenceLogin.getLoginPhone());
    }

    private void showDialogMessage(String errMsg) {
        DialogUtil.showMessageDialog(this, errMsg);
    }

    private void hideRefreshView() {
        refresh.setRefreshing(false);
    }

    @Override
    public void onQueryRefundRecordFinish() {
        // Only this callback stops the spinner; the success and failure callbacks leave it alone.
        hideRefreshView();
    }

    @Override
    public void onQueryRefundRecordSuccess(List<RefundRecordBean.ListBean> listBeans) {
        // setNewData replaces the whole list rather than appending, so every refresh shows only
        // the latest result.
        adapter.setNewData(listBeans);
    }

    @Override
    public void onQueryRefundRecordFailed(String errMsg) {
        showDialogMessage(errMsg);
    }
}
