/*
 * Home-screen fragment that shows a banner carousel and a paged feed of posts fetched from the
 * server as JSON POSTs, with an offline placeholder (ll_first) that replaces the refresh container
 * when there is no network or a request fails off-server. initView caches the views, then initData
 * checks connectivity, stores a device string in the "isunlogin" preferences and starts three
 * requests (user data, banner, first feed page), whose request bodies all read that preference
 * file. Paging state lives in page, isdonwold, home_list and homeAdapter, shared between the
 * refresh listener and the feed response handler. Most taps read the "islogin" flag at click time
 * and send logged-out users to ChoseLoginActivity, and server 401 failures wipe stored login data.
 */
package com.pelbera.wefunbbs.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.adapternew.HomeAdapter;
import com.pelbera.wefunbbs.adapternew.UserMoreUid;
import com.pelbera.wefunbbs.base.BaseFragment;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.bean.BannerBean;
import com.pelbera.wefunbbs.bean.EmptyBean;
import com.pelbera.wefunbbs.bean.FirstListBean;
import com.pelbera.wefunbbs.beannew.LimitHomeBean;
import com.pelbera.wefunbbs.beannew.UserMoreBean;
import com.pelbera.wefunbbs.net.BaseObserver;
import com.pelbera.wefunbbs.net.BaseReponse;
import com.pelbera.wefunbbs.net.BaseRequest;
import com.pelbera.wefunbbs.net.NetworkUtils;
import com.pelbera.wefunbbs.v.AnnouncementActivity;
import com.pelbera.wefunbbs.v.ChoseLoginActivity;
import com.pelbera.wefunbbs.v.FocusActivity;
import com.pelbera.wefunbbs.v.InformationActivity;
import com.pelbera.wefunbbs.v.InformationDetailActivity;
import com.pelbera.wefunbbs.v.SearchTogtherActivity;
import com.pelbera.wefunbbs.v.XiangdetailsActivity;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.stx.xhb.androidx.XBanner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FirstFragment extends BaseFragment {
    /**
     * Banner items from the last successful banner response; the banner click handler indexes it
     * by carousel position.
     */
    List<BannerBean> data;
    LinearLayout ll_first;
    View mview;
    private XBanner banner;
    RecyclerView recy_view;
    /**
     * Rows shown by homeAdapter; item clicks index this list by adapter position, so it must stay
     * the same list the adapter was built on.
     */
    List<FirstListBean> home_list = new ArrayList<>();
    HomeAdapter homeAdapter;
    LinearLayout information_first;
    /**
     * Current feed page, 1-based; onLoadMore increments it and onRefresh resets it to 1.
     */
    int page = 1;
    int count = 3;
    /**
     * Page size for the first load; count is the page size for load-more, and both are 3.
     */
    int default_count = 3;
    LinearLayout focus_first;
    LinearLayout ll_search_box;
    LinearLayout ll_banner;
    /**
     * Holds islogin, uid, token, uuid_type and login_type; read when request bodies are built and
     * when taps are handled.
     */
    SharedPreferences isunlogin =
        MyApp.getContext().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy",
        Context.MODE_PRIVATE);
    SharedPreferences user_data =
        MyApp.getContext().getSharedPreferences("user_data", Context.MODE_PRIVATE);

    FrameLayout fl_banner_indicator_background;
    TextView tv_banner_indicator_selected;
    SmartRefreshLayout smart_fresh;
    /**
     * False means the next feed response builds a new adapter, true means it appends to home_list;
     * only onLoadMore sets it true.
     */
    boolean isdonwold = false;
    boolean isfreshlist = false;

    /**
     * Set by initAdapterClick to the tapped row's position, together with isfreshlist.
     */
    int empty_position;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Caches every view that initData and the response handlers dereference, so those depend on
     * this having run on the same inflated view.
     */
    @Override protected void initView(View mview) {

        this.mview = mview;
        banner = mview.findViewById(R.id.banner);
        recy_view = mview.findViewById(R.id.recy_view);
        information_first = mview.findViewById(R.id.zixun_first);
        focus_first = mview.findViewById(R.id.focus_first);
        ll_search_box = mview.findViewById(R.id.ll_search_box);
        ll_banner = mview.findViewById(R.id.ll_banner);
        fl_banner_indicator_background = mview.findViewById(R.id.fl_banner_indicator_background);
        tv_banner_indicator_selected = mview.findViewById(R.id.tv_banner_indicator_selected);
        ll_first = mview.findViewById(R.id.ll_first);
        smart_fresh = mview.findViewById(R.id.smart_fresh);
    }

    @Override protected void onVisibleLoad() {

    }

    /**
     * Also serves as the retry and refresh entry point: the placeholder click, onRefresh and an
     * offline onLoadMore all call it again, and each online run re-registers every listener and
     * re-sends all three requests.
     */
    @Override protected void initData() {
        if (!NetworkUtils.isNetworkAvailable(mview.getContext())) {
            ll_first.setVisibility(View.VISIBLE);
            smart_fresh.setVisibility(View.GONE);
            ll_first.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    initData();
                }
            });
        } else {
            // getUserMoreData reads uuid_type before the line below stores it, so its body carries
            // the value saved by an earlier run.
            getUserMoreData();
            // device identifier built from the lengths of the Build fields
            String uuid_type = "35" + Build.BOARD.length() % 10
                + Build.BRAND.length() % 10
                + Build.CPU_ABI.length() % 10
                + Build.DEVICE.length() % 10
                + Build.DISPLAY.length() % 10
                + Build.HOST.length() % 10
                + Build.ID.length() % 10
                + Build.MANUFACTURER.length() % 10
                + Build.MODEL.length() % 10
                + Build.PRODUCT.length() % 10
                + Build.TAGS.length() % 10
                + Build.TYPE.length() % 10
                + Build.USER.length() % 10;
            // The string is "35" followed by thirteen digits, one per Build field, because % binds
            // tighter than + and the left operand is already a String; a BOARD of length 12
            // contributes the digit 2. It is stored before initBanner and initList so their bodies
            // include it.
            isunlogin.edit().putString("uuid_type", uuid_type + "").commit();
            ll_first.setVisibility(View.GONE);
            smart_fresh.setVisibility(View.VISIBLE);
            initBanner();
            // Uses the page field, which onRefresh has already reset to 1 before calling back in
            // here.
            initList(page, default_count);
            // The feed request is asynchronous and delivers on the main thread later, so the
            // layout manager is set before any adapter arrives.
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recy_view.setLayoutManager(manager);

            focus_first.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {

                    // The flag is read at tap time rather than at setup, so a login completed
                    // after this listener was attached takes effect at once.
                    boolean islogin = isunlogin.getBoolean("islogin", false);
                    if (islogin) {
                        Intent intent = new Intent(inflater.getContext(), FocusActivity.class);
                        startActivity(intent);
                    } else {

                        Intent intent =
                            new Intent(mview.getContext(), ChoseLoginActivity.class);
                        mview.getContext().startActivity(intent);
                    }
                }
            });
            information_first.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    boolean islogin = isunlogin.getBoolean("islogin", false);
                    if (islogin) {
                        Intent intent = new Intent(inflater.getContext(), InformationActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent =
                            new Intent(mview.getContext(), ChoseLoginActivity.class);
                        mview.getContext().startActivity(intent);
                    }
                }
            });
            //banner点击事件
            banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                @Override
                public void onItemClick(XBanner banner, Object model, View view, int position) {
                    boolean islogin = isunlogin.getBoolean("islogin", false);
                    if (islogin) {
                        Intent intent = new Intent(view.getContext(), AnnouncementActivity.class);
                        // position is the real item index, and data is the same list passed to
                        // setBannerData, so each page opens the announcement with its own browse
                        // id.
                        intent.putExtra("announcement", data.get(position).getBrowseId());
                        startActivity(intent);
                    } else {

                        Intent intent =
                            new Intent(mview.getContext(), ChoseLoginActivity.class);
                        mview.getContext().startActivity(intent);
                    }
                }
            });
            ll_search_box.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    boolean islogin = isunlogin.getBoolean("islogin", false);
                    if (islogin) {
                        Intent intent = new Intent(mview.getContext(), SearchTogtherActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent =
                            new Intent(mview.getContext(), ChoseLoginActivity.class);
                        mview.getContext().startActivity(intent);
                    }
                }
            });
            smart_fresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    // Load-more advances the page and switches to append mode; when offline,
                    // initData instead shows the placeholder.
                    if (NetworkUtils.isNetworkAvailable(mview.getContext())) {
                        isdonwold = true;
                        page = page + 1;
                        initList(page, count);
                    } else {
                        initData();
                    }
                    // The spinner stops as soon as the request is sent, not when its response
                    // arrives.
                    refreshLayout.finishLoadMore();
                }

                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    if (NetworkUtils.isNetworkAvailable(mview.getContext())) {
                        // Reset to page 1 and replace mode before initData rebuilds the whole
                        // screen; offline, the refresh only stops its spinner.
                        page = 1;
                        isdonwold = false;
                        initData();
                    }
                    refreshLayout.finishRefresh();
                }
            });
        }

    }

    /**
     * The page parameter shadows the field; the response handler below deliberately reads
     * FirstFragment.this.page, the field, while count refers to this parameter.
     */
    private void initList(int page, int count) {
        // Body carries page size, page number, the stored uuid_type, a fixed "2" and login_type
        // defaulting to "2".
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
            new Gson().toJson(
                new LimitHomeBean(count, page, isunlogin.getString("uuid_type", ""), "2",
                    isunlogin.getString("login_type", "2"))));
        BaseRequest.getInstance(getActivity())
            .getAppApi()
            .getHomeData(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new BaseObserver<List<FirstListBean>>(mview.getContext(), false) {
                    @Override
                    public void onSuccess(BaseReponse<List<FirstListBean>> reponse) {
                        // Only code 200 is handled; other codes reach the empty onCodeError.
                        if (reponse.getCode() == 200) {
                            // An empty page shows a toast and returns, leaving home_list and the
                            // adapter untouched, which is how the end of the feed is reached on
                            // load-more.
                            if (reponse.getData().size() == 0) {
                                Toast.makeText(mview.getContext(), "暂无更多内容了，不如去发布更多帖子吧~",
                                    Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Page 1 replaces home_list with the response list object itself
                            // rather than copying it.
                            if (FirstFragment.this.page == 1) {
                                home_list = reponse.getData();
                            }
                            // Append mode needs homeAdapter from an earlier replace-mode load;
                            // after adding rows it scrolls to page times count, so page 2 with
                            // count 3 lands on position 6.
                            if (isdonwold) {
                                for (FirstListBean listBean : reponse.getData()) {
                                    home_list.add(listBean);
                                }
                                homeAdapter.notifyDataSetChanged();
                                recy_view.scrollToPosition(FirstFragment.this.page * count);
                            } else {

                                // Replace mode, including every refresh, builds a fresh adapter
                                // over home_list and attaches it.
                                homeAdapter = new HomeAdapter(R.layout.home_item_square, home_list);
                                recy_view.setAdapter(homeAdapter);
                            }

                            // Re-attached after every successful load so the current adapter
                            // always routes taps to initAdapterClick.
                            homeAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view,
                                    int position) {
                                    initAdapterClick(view, position);
                                }
                            });
                        }
                    }

                    @Override
                    public void onCodeError(BaseReponse reponse) {

                    }

                    @Override
                    public void onFailure(Throwable e, boolean isFromServer) throws Exception {
                        // Failures without a server response show the placeholder; server failures
                        // keep the list visible.
                        if (!isFromServer) {
                            ll_first.setVisibility(View.VISIBLE);
                            smart_fresh.setVisibility(View.GONE);
                        } else {
                            ll_first.setVisibility(View.GONE);
                            smart_fresh.setVisibility(View.VISIBLE);
                            // A message containing "401" logs the user out. Editor.clear() is
                            // applied before the edit's puts whatever the call order, so islogin
                            // stays false while uid, token, uuid_type and login_type are removed
                            // until initData writes uuid_type again.
                            if (e.getMessage().contains("401")) {
                                Toast.makeText(mview.getContext(), "登录已失效，请重新登录。",
                                    Toast.LENGTH_SHORT).show();
                                isunlogin.edit().clear().putBoolean("islogin", false).commit();
                                user_data.edit().clear().commit();
                            }
                        }
                    }
                });
    }

    /**
     * Position indexes home_list, which matches the adapter because appends go into the same list
     * the adapter holds.
     */
    private void initAdapterClick(View view, int position) {
        Integer id = home_list.get(position).getId();
        String type = home_list.get(position).getType();
        Intent intent;
        // Type "1" opens an announcement and "2" an information detail, both with an Integer
        // extra; "3" opens the details screen with the id as a String under "indexid". Other types
        // navigate nowhere but still record the position below.
        switch (type) {
            case "1":
                intent = new Intent(view.getContext(), AnnouncementActivity.class);
                intent.putExtra("announcement", id);
                startActivity(intent);
                break;
            case "2":
                intent = new Intent(view.getContext(), InformationDetailActivity.class);
                intent.putExtra("conid", id);
                startActivity(intent);
                break;
            case "3":
                intent = new Intent(view.getContext(), XiangdetailsActivity.class);
                intent.putExtra("indexid", "" + id);
                startActivity(intent);
                break;
            default:
                break;
        }
        empty_position = position;
        isfreshlist = true;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Clears home_list, which after a page-1 load is the response list object itself.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //销毁
        home_list.clear();
    }

    private void initBanner() {
        //处理bannerdata
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
            new Gson().toJson(
                new EmptyBean(isunlogin.getString("uuid_type", ""), "2",
                    isunlogin.getString("login_type", ""))));
        BaseRequest.getInstance(getActivity())
            .getAppApi()
            .getBannerData(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseObserver<List<BannerBean>>(mview.getContext()) {
                @Override
                public void onCodeError(BaseReponse reponse) {

                }

                @Override
                public void onSuccess(BaseReponse<List<BannerBean>> response) {
                    if (response.getCode() == 200) {
                        data = response.getData();
                        banner.setBannerData(data);
                        // The guard avoids dividing by zero on an empty banner; the selected
                        // marker gets one slot's width plus one pixel, so a 300-wide track with 4
                        // items gives 76.
                        if (banner.getRealCount() > 0) {
                            tv_banner_indicator_selected.getLayoutParams().width =
                                fl_banner_indicator_background.getLayoutParams().width
                                    / banner.getRealCount()
                                    + 1;
                        }
                        // Only onPageSelected is used, moving the marker to the selected slot.
                        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageSelected(int position) {

                                int flWidth =
                                    fl_banner_indicator_background.getLayoutParams().width;
                                int realCount = banner.getRealCount();
                                FrameLayout.LayoutParams layoutParams =
                                    (FrameLayout.LayoutParams) tv_banner_indicator_selected.getLayoutParams();
                                // Multiplying before dividing keeps integer precision; with track
                                // width 300, 4 items and position 2 the margin is 150.
                                layoutParams.leftMargin = flWidth * position / realCount;
                                tv_banner_indicator_selected.setLayoutParams(layoutParams);
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }

                            @Override
                            public void onPageScrolled(int position, float positionOffset,
                                int positionOffsetPixels) {

                            }
                        });

                        // Posted so that ll_banner's width is read after the pending layout pass
                        // instead of during this callback.
                        banner.post(new Runnable() {
                            @Override
                            public void run() {
                                RelativeLayout.LayoutParams layoutParams =
                                    (RelativeLayout.LayoutParams) ll_banner.getLayoutParams();
                                // Integer division runs first, so a width of 1080 gives 67 * 9 =
                                // 603 rather than an exact 16:9 607.
                                layoutParams.height = ll_banner.getWidth() / 16 * 9;
                                ll_banner.setLayoutParams(layoutParams);
                            }
                        });

                        banner.loadImage(new XBanner.XBannerAdapter() {
                            @Override public void loadBanner(XBanner banner, Object model,
                                View view, int position) {
                                // Reads the response list by the same position as data, shows a
                                // placeholder while loading, the fallback banner image on error,
                                // and rounds corners with radius 20.
                                Glide.with(view.getContext())
                                    .load(response.getData().get(position).getFileUrl())
                                    .placeholder(R.mipmap.img_loadding)
                                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                                    .error(R.mipmap.banner_img)
                                    .into((ImageView) view);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Throwable e, boolean isFromServer) throws Exception {
                    // Failures only toggle the placeholder; unlike the feed, a 401 here does not
                    // clear login data.
                    if (!isFromServer) {
                        ll_first.setVisibility(View.VISIBLE);
                        smart_fresh.setVisibility(View.GONE);
                    } else {
                        ll_first.setVisibility(View.GONE);
                        smart_fresh.setVisibility(View.VISIBLE);
                    }
                }
            });
    }

    /**
     * Posts the stored uid, a null second field, uuid_type, a fixed "2" and login_type; success
     * ignores the returned list, so the request matters mainly for its 401 handling.
     */
    private void getUserMoreData() {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
            new Gson().toJson(new UserMoreUid(isunlogin.getString("uid", "") + "", null,
                isunlogin.getString("uuid_type", ""), "2", isunlogin.getString("login_type", "2"))));
        BaseRequest.getInstance(getActivity())
            .getAppApi()
            .GetUserMore(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseObserver<List<UserMoreBean>>(mview.getContext(), false) {
                @Override
                public void onCodeError(BaseReponse reponse) {
                }

                @Override
                public void onSuccess(BaseReponse<List<UserMoreBean>> reponse) {
                    reponse.getCode();
                }

                @Override
                public void onFailure(Throwable e, boolean isFromServer) throws Exception {
                    // On a 401 only uid, islogin and token are removed, keeping uuid_type and
                    // login_type unlike the feed's full clear, and all of user_data is wiped.
                    boolean is401 = e.getMessage().contains("401");
                    Log.w("TAGW", e.getMessage().contains("401") + "");
                    if (is401) {
                        isunlogin.edit()
                            .remove("uid")
                            .remove("islogin")
                            .remove("token")
                            .commit();
                        user_data.edit().clear().commit();
                        Toast.makeText(mview.getContext(), "登录已过期，请重新登录", Toast.LENGTH_SHORT)
                            .show();
                    }
                }
            });
    }

    /**
     * The "isfy" flag in the "getfy" preferences picks the layout, defaulting to first_layout when
     * it was never stored; false selects first_layout_square.
     */
    @Override
    protected int getLayoutID() {
        if (getfy.getBoolean("isfy",true)){
            return R.layout.first_layout;
        }
        return R.layout.first_layout_square;
    }
}
