/*
 * Shows the home application screen: a banner carousel, an optional company switcher, a row of
 * group tiles plus an all tile, and a four-column grid of grouped applications. Data arrives
 * through the IMulApplicationFragment callbacks (updateLoop, onOrgList, onSubMenuUpdate,
 * onCommonAppUpdate, onAppVersion), which MulAppFragPresenter is asked to load; these callbacks
 * fill the views and the fragment's lists. mDataList is a single list instance shared by the
 * adapter, the span lookup and the item click listener, so it is refilled in place. Switching
 * company or pulling to refresh asks the presenter for new banner and menu data. The public static
 * CURRENT_ORG_ID and CURRENT_ORG_NAME hold the selected organization.
 */
package com.zennomex.hrms.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennomex.hrms.MainActivity;
import com.zennomex.hrms.R;
import com.zennomex.hrms.activity.ApplicationActivity;
import com.zennomex.hrms.activity.SubAppActivity;
import com.zennomex.hrms.adapter.ApplicationManageAdapter;
import com.zennomex.hrms.adapter.OnRecyclerViewItemClickListener;
import com.zennomex.hrms.base.BaseAppFragment;
import com.zennomex.hrms.base.BaseOpenNetViewActivity;
import com.zennomex.hrms.bean.ApplicationBean;
import com.zennomex.hrms.bean.ApplicationGroupBean;
import com.zennomex.hrms.bean.Company;
import com.zennomex.hrms.presenter.MulAppFragPresenter;
import com.zennomex.hrms.utils.DeviceUtil;
import com.zennomex.hrms.utils.ImageLoadUtils;
import com.zennomex.hrms.utils.StringUtils;
import com.zennomex.hrms.utils.Utils;
import com.zennomex.hrms.utils.VersionUtils;
import com.zennomex.hrms.view.DialogMaintain;
import com.zennomex.hrms.view.DividerGridItemDecoration;
import com.zennomex.hrms.view.PopupMenu;
import com.zennomex.hrms.view.SubAppViewGroup;
import com.zennomex.hrms.view.UpdateProgressbar;
import com.zennomex.hrms.view.banner.Banner;
import com.zennomex.hrms.view.banner.LoopModel;
import com.zennomex.hrms.view.banner.listener.OnBannerListener;
import com.zennomex.hrms.view.banner.loader.GlideImageLoader;

import java.util.ArrayList;

public class MulApplicationFragment extends BaseAppFragment implements IMulApplicationFragment, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "MulApplicationFragment";

    @BindView(R.id.id_application_recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.banner)
    Banner banner;

    @BindView(R.id.img_banner)
    ImageView imgBanner;

    @BindView(R.id.id_application_linear_container)
    LinearLayout mSubMenuContainer;

    /**
     * Layout params that size the status bar placeholder to the device's status bar height; built
     * once in onCreateView.
     */
    protected RelativeLayout.LayoutParams mStatusBarViewLp;

    @BindView(R.id.id_application_swiperefresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.rlt_app)
    RelativeLayout rltApp;
    @BindView(R.id.rlt_app0)
    RelativeLayout rltApp0;

    @BindView(R.id.txt_title)
    TextView txtTitle;

    @BindView(R.id.view_black)
    View blackView;
    /**
     * Company switcher popup, created lazily in onOrgList only when more than one company is
     * listed; onAppsTitleClick assumes it already exists.
     */
    private PopupMenu menu;

    private GlideImageLoader imageLoader;

    private ApplicationManageAdapter mAdapter;
    /**
     * Flattened grid rows; this same instance is handed to the adapter, the span lookup and
     * RecyclerViewItemClickListener, so it must be cleared and refilled rather than replaced.
     */
    private ArrayList<ApplicationBean> mDataList = new ArrayList<>();
    /**
     * Sub-application groups backing the tile row; each tile's view id is an index into this list.
     */
    private ArrayList<ApplicationGroupBean> mSubAppDataList = new ArrayList<>();

    private MulAppFragPresenter mulAppFragPresenter;

    /**
     * Banner items from the last updateLoop, kept so a banner click position can be mapped back to
     * its model.
     */
    private ArrayList<LoopModel> loopModels;
    /**
     * Public static, so the selected organization is shared by every instance and readable from
     * other classes; set from onOrgList and from a switcher menu pick.
     */
    public static String CURRENT_ORG_ID = "";
    public static String CURRENT_ORG_NAME = "";
    private ArrayList<Company> companies;
    /**
     * False between onPause and onResume, so toAll ignores taps that arrive while the fragment is
     * not in the foreground.
     */
    private boolean isClickAble = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The root view is reused when the fragment's view is recreated, so binding, init and the
        // first presenter requests run only once per inflated root.
        if (mRootView == null) {
            mRootView = inflater.inflate(setContentView(), container, false);
            ButterKnife.bind(this, mRootView);
            mStatusBarView = mRootView.findViewById(R.id.id_fragment_statusbar_view);

            // Below Android M, except on MIUI and Flyme, the placeholder gets a drawable
            // background; otherwise it gets the plain color from setStatusBarColor.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !DeviceUtil.isMiui() && !DeviceUtil.isFlyme()){

                mStatusBarView.setBackground(Utils.getDrawable(R.drawable.information_statusbar_bg));

            }else{
                mStatusBarView.setBackgroundColor(setStatusBarColor());
            }

            mStatusBarViewLp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtil.getStatusBarHeight(Utils.getContext()));
            mStatusBarView.setLayoutParams(mStatusBarViewLp);
            // init runs before the presenter is created so that mAdapter and the list listeners
            // exist when results come back through onCommonAppUpdate.
            init();

            mulAppFragPresenter = new MulAppFragPresenter(this);
            // The first banner request passes a null organization id; later requests pass the
            // selected company's id.
            mulAppFragPresenter.updateLoop(null);
            mulAppFragPresenter.getAppMenu(true);

        }


        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        //更新下载进度
        isClickAble = true;
        // Refreshes the download state shown in the grid when returning to the fragment; mAdapter
        // is null only if the view was never built.
        if (mAdapter != null) {
            mAdapter.downInfoChanged();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.layout_fragment_application;
    }

    @Override
    protected UpdateProgressbar getProgressBar(String id) {
        // Looks up a row's progress bar by id from the adapter; mAdapter exists only after init,
        // so this must not be called before onCreateView.
        return mAdapter.getProgressBarById(id);
    }

    @Override
    protected RelativeLayout getRltContinueBtn(String id) {
        return mAdapter.getContinueBtnById(id);
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {

    }

    /**
     * Wires the grid: four columns in which catalogue header rows span the full width, a divider
     * decoration, pull-to-refresh in the main color, and nested scrolling turned off.
     */
    private void init() {

        mAdapter = new ApplicationManageAdapter(getContext(), mDataList, R.layout.layout_fragment_application_item_one, R.layout.layout_fragment_application_item_two);
        GridLayoutManager mGridlayoutManager = new GridLayoutManager(getContext(), 4);

        mAdapter.setOnItemClickListener(new RecyclerViewItemClickListener(mDataList));
        mGridlayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Catalogue rows take all 4 spans, so each group header sits alone on its row and
                // that group's apps fill the rows below, four per row.
                return mDataList.get(position).isCatalogue() ? 4 : 1;
            }
        });

        mRecyclerView.setNestedScrollingEnabled(false);
        mSwipeRefreshLayout.setColorSchemeColors(Utils.getColor(R.color.main_color));
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView.setLayoutManager(mGridlayoutManager);
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(getContext()));
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * Flattens the groups into grid rows. Each group adds one catalogue header bean carrying its
     * title, followed by that group's apps, and one bean titled to_all_application_list is
     * appended at the end. Example: groups of 3 and 2 apps give header, 3 apps, header, 2 apps,
     * marker, which is 8 rows. An empty group list yields only the marker.
     */
    private ArrayList<ApplicationBean> getCateoriesForRecyclerView(ArrayList<ApplicationGroupBean> groupDataList) {

        ArrayList<ApplicationBean> applicationBeenList = new ArrayList<>();

        for (int i = 0; i < groupDataList.size(); i++) {
            ApplicationBean applicationBean = new ApplicationBean();
            applicationBean.setTitle(groupDataList.get(i).getTitle());
            applicationBean.setCatalogue(true);
            applicationBeenList.add(applicationBean);
            applicationBeenList.addAll(groupDataList.get(i).getmDataList());
        }
        ApplicationBean applicationBean = new ApplicationBean();
        applicationBean.setTitle("to_all_application_list");
        applicationBeenList.add(applicationBean);
        return applicationBeenList;
    }

    /**
     * 轮播图加载
     *
     * @param loopModels
     */
    @Override
    public void updateLoop(ArrayList<LoopModel> loopModels) {
        // On success the carousel replaces the static fallback image that updateLoopError shows.
        banner.setVisibility(View.VISIBLE);
        imgBanner.setVisibility(View.GONE);
        this.loopModels = loopModels;
        //设置图片集合
        ArrayList<String> imgUrls = new ArrayList<>();
        // loopModels must be non-null; slide order follows list order, so a click position indexes
        // back into the same list.
        for (LoopModel loopModel : loopModels) {
            imgUrls.add(loopModel.getPicUrl());
        }
        // One GlideImageLoader is kept for the banner and reused across reloads.
        if (imageLoader == null) {
            imageLoader = new GlideImageLoader(banner);
        }
        banner.setImages(imgUrls).setImageLoader(imageLoader).start();
        banner.setOnBannerListener(onBannerListener);
    }

    @Override
    public void updateLoopError() {
        // Stops autoplay before hiding the carousel and showing the static image in its place.
        banner.stopAutoPlay();
        banner.setVisibility(View.GONE);
        imgBanner.setVisibility(View.VISIBLE);
    }

    private OnBannerListener onBannerListener = new OnBannerListener() {
        @Override
        public void OnBannerClick(int position) {
            // Ignores clicks whose position lies outside the cached list.
            if (loopModels != null && position < loopModels.size()) {
                LoopModel loopModel = loopModels.get(position);
                String materialType = loopModel.getMaterialType();
                if (!StringUtils.isEmpty(materialType)) {
                    String url = null;
                    // Material type 2 opens the redirect URL and type 1 opens the content redirect
                    // URL; any other type leaves url null, so nothing opens.
                    if ("2".equals(materialType)) {
                        //跳转外链
                        url = loopModel.getRedirectUrl();
                    } else if ("1".equals(materialType)) {
                        //跳转内容
                        url = loopModel.getContentRedirectUrl();
                    }
                    if (!StringUtils.isEmpty(url)) {
                        Intent intent = new Intent(getActivity(), BaseOpenNetViewActivity.class);
                        intent.putExtra("target_url", url);
                        // The web page title is the material title cut to at most 5 characters,
                        // e.g. a 12-character title keeps its first 5; a missing title becomes
                        // empty.
                        String title = StringUtils.isEmpty(loopModel.getMaterialTitle()) ? "" : loopModel.getMaterialTitle();
                        intent.putExtra("title", title.length() > 5 ? title.substring(0, 5) : title);
                        startActivity(intent);
                    }
                }
            }
        }
    };

    @Override
    public void onAppVersion(String appVersion, String minVersion, final String updateInfor, final String updateUrl) {
        // The installed version name, compared against the server's latest and minimum versions.
        String version = DeviceUtil.getAppVersion();
        // Without a download URL there is nothing to offer, so no dialog is shown.
        if (StringUtils.isEmpty(updateUrl)) {
            return;
        }
        // Each flag is the negation of VersionUtils.compare. Tracing the check below, the dialog
        // is shown only when hasNewVersion is true, and isMinVersionOld turns it into a forced
        // update.
        boolean hasNewVersion = !VersionUtils.compare(appVersion, version);
        boolean isMinVersionOld = !VersionUtils.compare(minVersion, version);
        if (!(hasNewVersion || (isMinVersionOld && hasNewVersion))) {
            return;
        }
        final boolean forceUpdate = isMinVersionOld;

        DialogMaintain.DialogSample.showUpdateDialog(getContext(), getString(R.string.version_update), getString(R.string.go_downloading), updateInfor, isMinVersionOld, new DialogMaintain.DialogResultListener() {
            @Override
            public void onBottomClickListener(DialogMaintain dialog) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String temp_update = updateUrl;
                    if (!updateUrl.startsWith("http://") && !updateUrl.startsWith("https://")) {
                        temp_update = "http://" + updateUrl;
                    }
                    intent.setData(Uri.parse(temp_update));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getContext(), MulApplicationFragment.this.getString(R.string.invalid_url), Toast.LENGTH_SHORT).show();
                }
                // For a forced update the dialog stays open after the download tap, so the user
                // cannot skip it.
                if (!forceUpdate) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onCloseClickListener(DialogMaintain dialog) {
                dialog.dismiss();
                // Closing a forced update finishes the host activity instead of letting the app
                // continue.
                if (forceUpdate) {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void onOrgList(ArrayList<Company> companies) {
        // Records the current company in the static fields whenever the presenter has a current
        // business object.
        if(mulAppFragPresenter.getCurrentAppBiz() != null){
            CURRENT_ORG_ID = mulAppFragPresenter.getCurrentAppBiz().getCompany().getOrganizationId();
            CURRENT_ORG_NAME = mulAppFragPresenter.getCurrentAppBiz().getCompany().getName();
        }
        // With more than one company, the selectable header replaces the plain one and the popup
        // is rebuilt; with null, an empty list or a single company, the plain header shows.
        if (companies != null && companies.size() > 1) {
            rltApp0.setVisibility(View.GONE);
            rltApp.setVisibility(View.VISIBLE);
            txtTitle.setText(mulAppFragPresenter.getCurrentAppBiz().getCompany().getName());
            if (menu == null) {
                menu = new PopupMenu(getContext());
            }
            this.companies = companies;
            PopupMenu.Menu items = menu.getMenu();
            // Existing items are cleared first so that repeated calls do not duplicate entries.
            items.getItems().clear();
            for (int i = 0; i < companies.size(); i++) {
                // Each item id is the company's index in companies, which the menu click handler
                // uses to look the company up; the entry matching the current organization id is
                // marked as the primary item.
                items.add(0, i, companies.get(i).getName());
                if (companies.get(i).getOrganizationId().equals(mulAppFragPresenter.getCurrentAppBiz().getCompany().getOrganizationId())) {
                    items.setPriMenuId(i);
                }
            }
        } else {
            rltApp0.setVisibility(View.VISIBLE);
            rltApp.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.rlt_app)
    public void onAppsTitleClick() {
        // The listener is set again on every header tap and reads the companies list and menu left
        // by the last onOrgList.
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(PopupMenu.MenuItem item) {
                // The item id is the index into companies set in onOrgList. The chosen
                // organization is stored, banner and app menus are reloaded for it, and the title
                // is updated.
                String orgId = companies.get(item.getItemId()).getOrganizationId();
                CURRENT_ORG_ID = orgId;
                CURRENT_ORG_NAME = companies.get(item.getItemId()).getName();
                //请求轮播图
                mulAppFragPresenter.updateLoop(orgId);
                //请求应用
                mulAppFragPresenter.toggleOrg(orgId);
                txtTitle.setText(companies.get(item.getItemId()).getName());
            }

            @Override
            public void onShow(boolean isShow) {
                // While the popup is open, the host MainActivity greys its bottom bar and the
                // dimming overlay is shown; both are reverted when the popup closes.
                if(getActivity() != null){
                    ((MainActivity) getActivity()).setBottomGray(isShow);
                }
                if (isShow) {
                    blackView.setVisibility(View.VISIBLE);
                } else {
                    blackView.setVisibility(View.GONE);
                }
            }
        });
        menu.showAsDropDown(rltApp);
    }

    @Override
    public void onSubMenuUpdate(ArrayList<ApplicationGroupBean> data) {
        // Replaces the groups in place and rebuilds the tile row from scratch.
        mSubAppDataList.clear();
        mSubAppDataList.addAll(data);
        mSubMenuContainer.removeAllViews();

        // Fewer than 3 groups hides the row entirely.
        if (mSubAppDataList.size() < 3) {
            mSubMenuContainer.setVisibility(View.GONE);
        } else {
            mSubMenuContainer.setVisibility(View.VISIBLE);

            // At most 4 group tiles are shown, plus one all tile. Example: 3 groups give tiles 0
            // to 2 and an all tile with id 3; 6 groups give tiles 0 to 3 and an all tile with id
            // 4.
            int showNum = 4;
            if(mSubAppDataList.size()<4){
                showNum = mSubAppDataList.size();
            }
            int i = 0;
            for (; i < showNum; i++) {
                SubAppViewGroup groupView = new SubAppViewGroup(getContext());
                groupView.setTitle(mSubAppDataList.get(i).getTitle());
                ImageLoadUtils.loadImage(mSubAppDataList.get(i).getIcon(), groupView.getImageView(), R.drawable.default_application_icon);
                // Zero width with weight 1 makes every tile share the row width equally.
                groupView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                // The view id is the group's index, which GroupViewClickListener reads back.
                groupView.setId(i);
                groupView.setOnClickListener(new GroupViewClickListener());
                mSubMenuContainer.addView(groupView);
            }
            //添加全部
            SubAppViewGroup groupView = new SubAppViewGroup(getContext());
            groupView.setTitle("全部");
            groupView.getImageView().setImageResource(R.drawable.application_all);
            groupView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
            // After the loop, i equals showNum, so the all tile's id is the number of group tiles
            // shown.
            groupView.setId(i);
            groupView.setOnClickListener(new GroupViewClickListener());
            mSubMenuContainer.addView(groupView);

        }
    }

    @Override
    public void onRefresh() {
        //更新轮播图
        if(mulAppFragPresenter.getCurrentAppBiz() != null){
            mulAppFragPresenter.updateLoop(mulAppFragPresenter.getCurrentAppBiz().getCompany().getOrganizationId());
        }
        mulAppFragPresenter.getAppMenu(false);
    }

    /**
     * 监听RecyclerView item的点击
     */
    public class RecyclerViewItemClickListener extends OnRecyclerViewItemClickListener {

        private ArrayList<ApplicationBean> mDataList;

        public RecyclerViewItemClickListener(ArrayList<ApplicationBean> mDataList) {
            this.mDataList = mDataList;
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder vh, int position) {

            // ViewHolderTwo rows are app entries and ViewHolderAll is the all-applications entry;
            // any other holder does nothing on click.
            if (vh instanceof ApplicationManageAdapter.ViewHolderTwo) {
                ApplicationManageAdapter.ViewHolderTwo viewHolder = (ApplicationManageAdapter.ViewHolderTwo) vh;
                ApplicationBean applicationBean = mDataList.get(position);
                //判断是否是维护状态
                if ("start".equals(applicationBean.getMaintenanceStatus())) {
                    new DialogMaintain(getActivity(), R.style.Dialog_No_Border).setMaintainMsg(applicationBean.getMaintenanceDescribe()).show();
                } else {
                    //打开应用或下载
                    openOrDownloadPage(applicationBean, viewHolder.progressbar, viewHolder.rltContinue, null);

                }

            } else if (vh instanceof ApplicationManageAdapter.ViewHolderAll) {

                toAll();

            }
        }

    }

    public void toAll() {
        // Ignored while paused. Otherwise it opens the full list with the current apps and
        // organization id, using request code 0x11 so that onActivityResult reloads the menus on
        // return.
        if (isClickAble) {
            Intent intent = new Intent(getActivity(), ApplicationActivity.class);
            if(mulAppFragPresenter != null){
                intent.putExtra("resultAppList", mulAppFragPresenter.getCurrentAppList());
                String organizationId = mulAppFragPresenter.getCurrentAppBiz().getCompany().getOrganizationId();
                intent.putExtra("organizationId", organizationId);
                startActivityForResult(intent, 0x11);
            }
        }
    }

    private class GroupViewClickListener implements View.OnClickListener {

        public GroupViewClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (v instanceof SubAppViewGroup) {

                int id = v.getId();

                // The all tile's id equals the group count when 3 or 4 groups are shown, and is 4
                // when there are more; both cases open the full list.
                if (id == mSubAppDataList.size()||id==4) {
                    toAll();
                } else {
                    // Other ids open the sub-application screen at that group index, passing the
                    // full current app list.
                    if (mSubAppDataList.size() > id) {
                        Intent intent = new Intent(getActivity(), SubAppActivity.class);
                        intent.putExtra("index", id);
                        intent.putExtra("resultAppList", mulAppFragPresenter.getCurrentAppList());
                        startActivity(intent);
                    }

                }
            }
        }
    }

    @Override
    public void onCommonAppUpdate(ArrayList<ApplicationGroupBean> data) {
        // The spinner stops even when data is null; only non-null data replaces the grid rows and
        // passes the presenter's current business to setResultAppList.
        mSwipeRefreshLayout.setRefreshing(false);
        if (data != null) {
            mDataList.clear();
            mDataList.addAll(getCateoriesForRecyclerView(data));
            mAdapter.notifyDataSetChanged();
            setResultAppList(mulAppFragPresenter.getCurrentAppBiz());
        }
    }

    @Override
    public int setStatusBarColor() {
        return Utils.getColor(R.color.application_title_color);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Flags the presenter that this fragment's view has been destroyed.
        mulAppFragPresenter.setViewDestroyed(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0x11 is the request code used by toAll, so returning from the full application list
        // reloads the app menus.
        if (requestCode == 0x11) {
            mulAppFragPresenter.getAppMenu(false);
        }
    }

    @Override
    public void onPause() {
        // Disables toAll until onResume sets the flag back.
        isClickAble = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // banner is null once the view binding has been cleared, so it is checked before autoplay
        // is stopped.
        if(banner!=null){
            banner.stopAutoPlay();
        }
    }
}
