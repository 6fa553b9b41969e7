/*
 * Shows the final screen once face registration succeeds. It reads the ActivityIdentifyRegister
 * host and its shared bean on view creation. Both the back icon and the button end the flow by
 * finishing that host activity through ActivityUtils, so this fragment has no way back into the
 * earlier steps.
 */
package com.prinolix.qrcode.anhui.tongling.fragment.faceidentify;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.activity.ActivityIdentifyRegister;
import com.prinolix.qrcode.anhui.tongling.net.getbean.LoadQrcodeParamBean;

public class FrgIndentifySuccess extends Fragment implements View.OnClickListener {

    private TextView tv_title;
    private View content;
    private ImageView iv_return;
    private ActivityIdentifyRegister activity;
    private LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();
    private Button btn_submit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.frg_indentify_success, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        content = view;

        activity = (ActivityIdentifyRegister) getActivity();

        loadQrcodeParamBean = activity.loadQrcodeParamBean;

        bindView();

        initView();
    }

    private void bindView() {
        tv_title = content.findViewById(R.id.tv_title);
        iv_return = content.findViewById(R.id.iv_return);
        btn_submit = content.findViewById(R.id.btn_submit);
    }

    private void initView() {
        tv_title.setText("人脸注册");
        iv_return.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        initSubmit();
    }

    private void initSubmit() {
    }

    @Override
    public void onClick(View view) {
        // Both the back icon and the button go through the same path, so they behave identically.
        switch (view.getId()) {
            case R.id.iv_return:
                returnshow();
                break;
            case R.id.btn_submit:
                returnshow();
                break;
        }
    }

    public void returnshow() {
        // Finishes ActivityIdentifyRegister by class, not just this fragment, which closes the
        // whole registration screen.
        ActivityUtils.finishActivity(ActivityIdentifyRegister.class);
    }
}
