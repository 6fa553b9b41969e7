/*
 * Builds the home tab: it binds the shortcut icons, the top banner and a news list, then fetches
 * the banner, news and splash-ad data through two network actions. Each action calls back into
 * this fragment, and `onShowCardContentListSucces` uses the page and code strings sent with the
 * request to tell a banner reply ("1") from a splash-ad reply ("16"). News replies refill
 * `trueNewsBeans`, the one list the adapter also holds. Pull-to-refresh repeats only the banner
 * and news requests. The host activity must be an `ActivityMain`, because every request casts to
 * it to read the login phone.
 */
package com.prinolix.qrcode.anhui.tongling.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.lwj.widget.viewpagerindicator.ViewPagerIndicator;
import com.stx.xhb.xbanner.XBanner;
import com.valteren.whpe.qrcode.bean.ack.QueryNewsListAckBody;
import com.valteren.whpe.qrcode.bean.ack.QueryNewsListItem;
import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.activity.ActivityCloudRechargeCard;
import com.prinolix.qrcode.anhui.tongling.activity.ActivityFaceHome;
import com.prinolix.qrcode.anhui.tongling.activity.ActivityLogin;
import com.prinolix.qrcode.anhui.tongling.activity.ActivityMain;
import com.prinolix.qrcode.anhui.tongling.activity.ActivityMypurse;
import com.prinolix.qrcode.anhui.tongling.activity.ActivityNewsWeb;
import com.prinolix.qrcode.anhui.tongling.activity.ActivityTitleWeb;
import com.prinolix.qrcode.anhui.tongling.bigtools.MYSPUtils;
import com.prinolix.qrcode.anhui.tongling.bigtools.ToastUtils;
import com.prinolix.qrcode.anhui.tongling.download.DownloadUtils;
import com.prinolix.qrcode.anhui.tongling.net.action.ShowNewsContentListAction;
import com.prinolix.qrcode.anhui.tongling.net.action.ShowTopCardContentListAction;
import com.prinolix.qrcode.anhui.tongling.net.getbean.AdModel;
import com.prinolix.qrcode.anhui.tongling.nfc.base.AtyNfcinit;
import com.prinolix.qrcode.anhui.tongling.parent.ParentActivity;
import com.prinolix.qrcode.anhui.tongling.toolbean.TrueNewsBean;
import com.prinolix.qrcode.anhui.tongling.utils.CommonUtils;
import com.prinolix.qrcode.anhui.tongling.utils.IntentUtils;
import com.prinolix.qrcode.anhui.tongling.utils.LogUtils;
import com.prinolix.qrcode.anhui.tongling.utils.PermissionUtils;
import com.prinolix.qrcode.anhui.tongling.utils.SPUtils;
import com.prinolix.qrcode.anhui.tongling.view.adapter.FakeNewsRlAdapter;
import com.prinolix.qrcode.anhui.tongling.view.adapter.HomeTopPagerAdapter;
import com.prinolix.qrcode.anhui.tongling.view.adapter.TrueNewsRlAdapter;
import com.prinolix.qrcode.anhui.tongling.view.adapter.holder.TrueNewsRlHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 */
public class FrgHome extends Fragment implements View.OnClickListener, ShowNewsContentListAction.Inter_ShowNewsContentList, ShowTopCardContentListAction.Inter_ShowCardContentList {
    private ImageView iv_tabrecharge;
    private ImageView iv_tabcallsus;
    private ImageView iv_tabusehelp;
    private ImageView iv_tabtimebus;
    private ImageView iv_tab_supplement;
    private ImageView iv_tabcloudrechargecard;
    private ImageView iv_tabsearchstudentcard;
    private ImageView iv_tab_phone_charge;
    private ImageView ivFaceRecognition;
    private ImageView iv_topcard;
    private RelativeLayout rl_top;
    private ViewPagerIndicator indicator_line;
    private XBanner vp_top;

    private LinearLayout ll_content;
    private RecyclerView rl_news;
    private ImageView iv_tabbusmap;
    private ImageView iv_tabcustombus;
    private SwipeRefreshLayout srl_refresh;

    /**
     * The single list handed to `trueNewsRlAdapter`; it is cleared and refilled in place, so the
     * adapter and the item click handler always see the same entries.
     */
    private ArrayList<TrueNewsBean> trueNewsBeans = new ArrayList<>();
    private TrueNewsRlAdapter trueNewsRlAdapter;
    private View content;
    private Context context;
    /**
     * Host activity cast once in `onViewCreated`; later code also relies on it being an
     * `ActivityMain` for its login preferences.
     */
    private ParentActivity activity;
    private HomeTopPagerAdapter homeTopPagerAdapter;
    private FakeNewsRlAdapter fakeNewsRlAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        return LayoutInflater.from(getContext()).inflate(R.layout.frg_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: `bindView` fills the view fields that `initView` then uses, and the
        // network requests come last so that their callbacks find the adapter and banner ready.
        content = view;
        context = getContext();
        activity = (ParentActivity) getActivity();
        bindView();
        initView();
        manageNewsAndTopCard();
        loadSplashAd();
    }

    /**
     * Requested only once, from `onViewCreated`; pull-to-refresh does not repeat it.
     */
    private void loadSplashAd() {
        ShowTopCardContentListAction showTopCardContentListAction = new ShowTopCardContentListAction(activity, this);
        // A logged-in user sends their phone number; otherwise an empty string is sent.
        String mobile = ((ActivityMain) activity).sharePreferenceLogin.getLoginStatus() ? ((ActivityMain) activity).sharePreferenceLogin.getLoginPhone() : "";
        showTopCardContentListAction.sendAction("homePage", mobile, "16");
    }

    /*判断网络状态，对数据进行加载*/
    private void manageNewsAndTopCard() {
        // With no network, neither request is sent and only a toast is shown, so the current
        // banner and news stay on screen.
        if (activity.isNetworkAvailable(activity)) {
            requestForTopCardList();
            requestForNewsList();
        } else {
            ToastUtils.showToast(activity, getString(R.string.app_notnet));
        }
    }

    /**
     * Code "2" marks the news request; its reply arrives in `onShowNewsContentListSucces`.
     */
    public void requestForNewsList() {
        ShowNewsContentListAction showNewsContentListAction = new ShowNewsContentListAction(activity, this);
        showNewsContentListAction.sendAction("homePage", ((ActivityMain) activity).sharePreferenceLogin.getLoginStatus()?((ActivityMain) activity).sharePreferenceLogin.getLoginPhone():"", "2");
    }


    /**
     * Code "1" marks the banner request; the callback matches this same code to pick the banner
     * branch.
     */
    public void requestForTopCardList() {
        ShowTopCardContentListAction showTopCardContentListAction = new ShowTopCardContentListAction(activity, this);
        showTopCardContentListAction.sendAction("homePage", ((ActivityMain) activity).sharePreferenceLogin.getLoginStatus()?((ActivityMain) activity).sharePreferenceLogin.getLoginPhone():"", "1");
    }

    /**
     * Only these eight icons get click handling, and `onClick` switches on their ids.
     */
    private void initView() {
        iv_tabrecharge.setOnClickListener(this);
        iv_tabcallsus.setOnClickListener(this);
        iv_tabcloudrechargecard.setOnClickListener(this);
        iv_tabusehelp.setOnClickListener(this);
        iv_tabtimebus.setOnClickListener(this);
        iv_tab_supplement.setOnClickListener(this);
        iv_tab_phone_charge.setOnClickListener(this);
        ivFaceRecognition.setOnClickListener(this);
        initTitle();
        initNews();
        initRefresh();
    }

    private void initRefresh() {
        /*获取焦点，进入便不会自动刷新*/
        srl_refresh.setFocusable(true);
        srl_refresh.setFocusableInTouchMode(true);
        srl_refresh.requestFocus();

        /*设置主题颜色*/
        srl_refresh.setColorSchemeResources(R.color.app_theme);
        /*设置刷新监听*/
        srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Hides the spinner at once instead of waiting for the reply, so the indicator
                // never reflects whether loading finished or failed.
                srl_refresh.setRefreshing(false);
                //请求轮播图及新闻数据
                manageNewsAndTopCard();
            }
        });
    }

    private void initNews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        rl_news.setLayoutManager(layoutManager);
        // Nested scrolling is turned off so the list scrolls together with its enclosing layout
        // rather than on its own.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_news.setNestedScrollingEnabled(false);
        trueNewsRlAdapter = new TrueNewsRlAdapter(activity);
        trueNewsRlAdapter.setHasStableIds(true);//设置item有复用性
        trueNewsRlAdapter.setNewsList(trueNewsBeans);
        rl_news.setAdapter(trueNewsRlAdapter);
        trueNewsRlAdapter.setItemClickListener(new TrueNewsRlHolder.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes `trueNewsBeans` directly, which is valid only because that
                // list is the adapter's data.
                IntentUtils.toActivityNewsAndAdvertiseWeb(activity, "新闻", trueNewsBeans.get(position).getContentid());
            }
        });
    }

    private void initTitle() {
        int statusBarHeight = 0;
        // Looks up the platform's status-bar height dimension by name; if it is not found, the
        // height stays 0 and no top inset is added.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // Pushes the content below the status bar and adds 30 px at the bottom; for example, a 72
        // px status bar gives padding (0, 72, 0, 30).
        ll_content.setPadding(0, statusBarHeight, 0, 30);
    }


    /**
     * Must run before `initView`, which calls `setOnClickListener` on these fields and would fail
     * on any that were left null.
     */
    private void bindView() {
        iv_tabrecharge = content.findViewById(R.id.iv_tabrecharge);
        iv_tabcallsus = content.findViewById(R.id.iv_tabcallsus);
        iv_tabusehelp = content.findViewById(R.id.iv_tabusehelp);
        iv_tabtimebus = content.findViewById(R.id.iv_tabtimebus);
        iv_tab_supplement = content.findViewById(R.id.iv_tab_supplement);
        iv_tabcloudrechargecard = content.findViewById(R.id.iv_tabcloudrechargecard);
        iv_tab_phone_charge = content.findViewById(R.id.iv_tab_phone_charge);
        ll_content = content.findViewById(R.id.frg_ll_content);
        rl_news = content.findViewById(R.id.rl_news);
        iv_topcard = content.findViewById(R.id.iv_topcard);
        rl_top = content.findViewById(R.id.rl_top);
        vp_top = content.findViewById(R.id.vp_top);
        srl_refresh = content.findViewById(R.id.srl_refresh);
        indicator_line = content.findViewById(R.id.indicator_line);
        ivFaceRecognition = content.findViewById(R.id.iv_face_recognition);

    }

    @Override
    public void onClick(View v) {
        Bundle bd;
        // Recharge, cloud card and face entry need a login and otherwise open `ActivityLogin`; the
        // help, bus and phone-charge entries open web pages without any check.
        switch (v.getId()) {
            case R.id.iv_tabrecharge:
                /*充值*/
                if (activity.sharePreferenceLogin.getLoginStatus()) {
                    activity.transAty(ActivityMypurse.class);
                } else {
                    activity.transAty(ActivityLogin.class);
                }
                break;
            case R.id.iv_tabusehelp:
                /*使用帮助*/
                bd = new Bundle();
                // The help page is passed the token `REQUEST_HELP` rather than an address, and
                // `ActivityTitleWeb` receives it under the same `weburl` key as real URLs.
                bd.putString("weburl", "REQUEST_HELP");
                bd.putString("webtitle", getString(R.string.usehelp_title));
                ((ParentActivity) getActivity()).transAty(ActivityTitleWeb.class, bd);
                break;
            case R.id.iv_tabcallsus:
                /*投诉热线*/
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.calls_phone))));
                break;
            case R.id.iv_tabcloudrechargecard:
                /*充值公交卡*/
                if (activity.sharePreferenceLogin.getLoginStatus()) {
                    ((ParentActivity) getActivity()).transAty(ActivityCloudRechargeCard.class);
                } else {
                    activity.transAty(ActivityLogin.class);
                }
                break;
            case R.id.iv_tabtimebus:
                /*实时公交*/
                bd = new Bundle();
                bd.putString("weburl", "http://bus-portal.example/Interact/touchscreen/MenuLeft?parentId=2&code=000001&systemType=2&domainId=false");
                bd.putString("webtitle", "实时公交");
                ((ParentActivity) getActivity()).transAty(ActivityNewsWeb.class, bd);
                break;
            case R.id.iv_tab_supplement:
                // Opens the NFC screen only when the device has NFC and it is switched on;
                // otherwise the check has already shown a dialog.
                if (isHaveNFCOrOpenNFC()) {
                    activity.transAty(AtyNfcinit.class);
                }
                break;
            case R.id.iv_tab_phone_charge:
                bd = new Bundle();
                bd.putString("weburl", "http://m.jr.jd.com/life/mobile-recharge/?source=sample-partner");
                bd.putString("webtitle", "话费充值");
                ((ParentActivity) getActivity()).transAty(ActivityNewsWeb.class, bd);
                break;
            case R.id.iv_face_recognition:{
                if (activity.sharePreferenceLogin.getLoginStatus()) {
                    activity.transAty(ActivityFaceHome.class);
                } else {
                    activity.transAty(ActivityLogin.class);
                }
                break;
            }
        }
    }

    private boolean isHaveNFCOrOpenNFC() {
        // A null adapter means the device has no NFC hardware; an adapter that exists but is
        // disabled needs the user to enable NFC in settings.
        NfcAdapter mNfcAdapter = NfcAdapter.getDefaultAdapter(this.getContext());
        if (mNfcAdapter == null) {
            activity.showExceptionAlertDialogNotFinish("当前设备不支持nfc功能");
            return false;
        } else if (!mNfcAdapter.isEnabled()) {
            activity.showExceptionAlertDialogNotFinish("请在系统设置中先启用NFC功能");
            return false;
        }else {
            return true;
        }

    }

    @Override
    public void onShowNewsContentListSucces(QueryNewsListAckBody body) {

        //新闻通知
        trueNewsBeans.clear();
        // A missing news list counts as empty, as a missing banner list does.
        ArrayList<QueryNewsListItem> contentList = body.getContentList();
        // A null list skips the loop, so the news list is cleared and stays empty.
        for (int i = 0; contentList != null && i < contentList.size(); i++) {
            TrueNewsBean trueNewsBean = new TrueNewsBean();
            trueNewsBean.setContentid(contentList.get(i).getContentId());
            trueNewsBean.setTitle(contentList.get(i).getContentName());
            trueNewsBean.setInfo(contentList.get(i).getContentDesc());
            trueNewsBean.setImg(contentList.get(i).getContentImage());
            trueNewsBeans.add(trueNewsBean);
        }
        // The adapter is given the same list again and then told to redraw everything, because the
        // contents changed in place.
        trueNewsRlAdapter.setNewsList(trueNewsBeans);
        trueNewsRlAdapter.notifyDataSetChanged();
    }

    /*轮播回调*/
    @Override
    public void onShowCardContentListSucces(QueryNewsListAckBody body, String page, String code) {
        // `body` itself must be non-null here, because its list is read before the page and code
        // are checked.
        ArrayList<QueryNewsListItem> cardContentList = body.getContentList();
        // Only the "homePage" replies coded "1" (banner) and "16" (splash ad) are handled; any
        // other combination is ignored.
        if (TextUtils.equals("homePage", page) && TextUtils.equals("1", code)) {
            // With no banner entries, the static top card image is shown in place of the banner
            // area.
            if (cardContentList == null || cardContentList.size() == 0) {
                iv_topcard.setVisibility(View.VISIBLE);
                rl_top.setVisibility(View.GONE);
            } else {
                iv_topcard.setVisibility(View.GONE);
                rl_top.setVisibility(View.VISIBLE);

                List<AdModel> mBusCardBeans = new ArrayList<AdModel>();
                for (QueryNewsListItem item : cardContentList) {
                    AdModel model = new AdModel();
                    model.setContentId(item.getContentId());
                    model.setContentImage(item.getContentImage());
                    model.setContentName(item.getContentName());
                    model.setContentTime(item.getContentTime());
                    model.setContentType(item.getContentType());
                    mBusCardBeans.add(model);
                }
                // The banner loader draws each slide with Glide, using the URL that `AdModel`
                // supplies for each position.
                vp_top.loadImage(new XBanner.XBannerAdapter() {
                    @Override
                    public void loadBanner(XBanner banner, Object model, View view, int position) {
                        ImageView iv = (ImageView) view;
                        iv.setScaleType(ImageView.ScaleType.FIT_XY);//设置图片填充整个ImageView
                        AdModel m = (AdModel) model;
                        Glide.with(activity).load(m.getXBannerUrl()).into(iv);
                    }
                });
                // Slide taps are accepted but do nothing.
                vp_top.setOnItemClickListener(new XBanner.OnItemClickListener() {
                    @Override
                    public void onItemClick(XBanner banner, Object model, View view, int position) {
                    }
                });
                // Setting the data last means the loader and click listener are already in place
                // when the slides are built.
                vp_top.setBannerData(mBusCardBeans);
            }
        } else if (TextUtils.equals("homePage", page) && TextUtils.equals("16", code)) {
            // The splash ad is saved and downloaded only after the user has agreed to the privacy
            // terms; otherwise the reply is dropped.
            if (MYSPUtils.getBoolean(context, "isHaveAgreedPrivacy", false)) {
                if (!(cardContentList == null) && !(cardContentList.size() == 0)) {
                    // Only the first entry is used, even when the reply carries several.
                    final QueryNewsListItem adData = cardContentList.get(0);

                    //存对象
                    SPUtils.saveJavaModel(getActivity(), "SPLASH_AD_DATA", adData);//保存最新的广告数据
                    PermissionUtils.requestPermissions(getActivity(), new PermissionUtils.PermissionListener() {
                        @Override
                        public void granted() {
                            // Only the types that `CommonUtils` accepts as splash ads lead to a
                            // download; other types are saved but nothing is fetched.
                            if (CommonUtils.isSplashAdType(adData.getContentType())){
                                //如果是图片类型启动图，就要判断是否已经下载好了
                                String adUrl = adData.getContentImage();
                                // The path is external storage plus `download` plus the file name
                                // taken from the URL, so an image with the same name that is
                                // already on disk is reused and not fetched again.
                                File file = new File(Environment.getExternalStorageDirectory() + File.separator + "download",DownloadUtils.get().getNameFromUrl(adUrl));
                                if (!file.exists()){//不存在，则进行下载
                                    // The listener only writes log lines, so the outcome of the
                                    // download does not change anything on this screen.
                                    DownloadUtils.get().downloadSplashAdData(adUrl, new DownloadUtils.OnDownloadListener() {
                                        @Override
                                        public void onDownloadSuccess(File file) {
                                            LogUtils.e("下载完成...");
                                        }

                                        @Override
                                        public void onDownloading(int progress) {
                                            LogUtils.e("下载中...");
                                        }

                                        @Override
                                        public void onDownloadFailed() {
                                            LogUtils.e("下载失败...");
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void denied() {

                        }
                    },Manifest.permission.WRITE_EXTERNAL_STORAGE);

                }
            }
        }
    }

    @Override
    public void onShowCardContentListFaild(String errormsg) {

    }

    @Override
    public void onShowNewsContentListFaild(String errormsg) {
    }

}
