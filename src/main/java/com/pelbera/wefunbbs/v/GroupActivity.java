/*
 * Shows the user's seven-day sign-in row, a paged growth list and a sign button, and lets the user
 * sign in for the day. initView binds the views and initData then does the work: it sets up the
 * lists and a pager of ten fragments, requests growth info to build the day row and set the
 * button, loads page 1 of the list, and wires the sign, back, refresh and load-more actions. Every
 * request takes uid, uuid_type and login_type from the two preference stores. A sticky GrowthBean
 * event, received between onStart and onStop, switches between the ll1 and ll2 panels.
 */
package com.pelbera.wefunbbs.v;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.adapternew.GrowthAdapter;
import com.pelbera.wefunbbs.adapternew.GrowthDayAdapter;
import com.pelbera.wefunbbs.adapternew.GrowthUpdateAdapter;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.bean.EmptyBean;
import com.pelbera.wefunbbs.beannew.GroupNumBean;
import com.pelbera.wefunbbs.beannew.GrowthBean;
import com.pelbera.wefunbbs.beannew.GrowthConfigBean;
import com.pelbera.wefunbbs.beannew.GrowthListBean;
import com.pelbera.wefunbbs.beannew.GrowthUpdateBean;
import com.pelbera.wefunbbs.beannew.SighUpBean;
import com.pelbera.wefunbbs.custom.TimeUtil;
import com.pelbera.wefunbbs.groupfragment.OneLeveFragment;
import com.pelbera.wefunbbs.net.BaseObserver;
import com.pelbera.wefunbbs.net.BaseReponse;
import com.pelbera.wefunbbs.net.BaseRequest;
import com.pelbera.wefunbbs.net.NetworkUtils;
import com.pelbera.wefunbbs.popup.SignPopup;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupType;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupActivity extends BaseActivity {
    private static final String TAG = "GroupActivity";
    Button btn_back;
    Date date;
    ViewPager group_view_pager;
    LinearLayout ll1;
    LinearLayout ll2;
    SmartRefreshLayout smart_fresh;
    Button sign_qd;
    RecyclerView recy_sign = null;
    RecyclerView recy_day = null;
    RecyclerView recy_growth_day = null;
    /**
     * Growth reward for each of the seven day slots, indexed by day minus one; for example, day 4
     * reads index 3 and gets 10. Only indexes 0 to 6 exist.
     */
    int[] growth_num = {1, 5, 1, 10, 1, 15, 30};
    /**
     * Page of the growth list last asked for, starting at 1. Load-more raises it, an empty reply
     * lowers it again, and refresh resets it to 1.
     */
    int page = 1;
    /**
     * Number of list entries asked for per page.
     */
    int count = 5;
    /**
     * Load-more sets this and refresh clears it. While it is set, pages after the first are
     * appended to the list instead of replacing it.
     */
    boolean isdonwold = false;
    /**
     * The pager's fragments, filled in initData and read by MyAdapter.
     */
    List<Fragment> list = new ArrayList<>();
    GrowthAdapter growthAdapter = null;
    GrowthUpdateAdapter growthUpdateAdapter = null;
    GrowthDayAdapter growthDayAdapter = null;
    /**
     * Backing list of growthAdapter. Pages after the first are appended to this same object, so
     * the adapter sees them.
     */
    List<GrowthListBean> data = new ArrayList<>();
    BasePopupView show = null;
    /**
     * Entry count of the last growth-info reply, sent as the day count when signing. It stays 0
     * until that reply arrives.
     */
    int size = 0;
    /**
     * Both stores are read when the activity is constructed.
     */
    SharedPreferences user_data = MyApp.getContext().getSharedPreferences("user_data", MODE_PRIVATE);
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", MODE_PRIVATE);

    @Override
    protected int initViewId() {
        return R.layout.activity_group;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initStatusBar() {
    }

    @Override
    protected void initView() {
        this.group_view_pager = findViewById(R.id.group_view_pager);
        this.sign_qd = findViewById(R.id.sign_qd);
        this.recy_sign = findViewById(R.id.recy_sign);
        this.ll1 = findViewById(R.id.ll1);
        this.ll2 = findViewById(R.id.ll2);
        this.recy_day = findViewById(R.id.recy_day);
        this.recy_growth_day = findViewById(R.id.recy_growth_day);
        this.smart_fresh = findViewById(R.id.smart_fresh);
        this.btn_back = findViewById(R.id.btn_back);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // One clock reading supplies both the date and the timestamp in whole seconds; for
        // example, 12345 ms gives "12". The sign listener captures timeSeconds, so a later click
        // sends the time when initData ran, not the time of the click.
        final long currentTimeMillis = System.currentTimeMillis();
        final String timeSeconds = String.valueOf(currentTimeMillis / 1000);
        this.date = new Date(currentTimeMillis);
        // Seven spans, one column per day.
        this.recy_day.setLayoutManager(new StaggeredGridLayoutManager(7, StaggeredGridLayoutManager.VERTICAL));
        // The margin between pager pages is 10 pixels.
        this.group_view_pager.setPageMargin(10);
        // Vertical, not reversed.
        this.recy_sign.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.recy_growth_day.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The list is cleared first because refresh runs initData again; without this, each
        // refresh would add ten more fragments.
        this.list.clear();
        for (int i = 0; i < 10; i++) {
            this.list.add(new OneLeveFragment(i));
        }
        this.group_view_pager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // The growth-info body holds the uid and the two login fields, each empty if absent, plus
        // the fixed "2"; the other fields are null.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new SighUpBean(this.user_data.getString("uid", "") + "", null, null, null, null, this.isunlogin.getString("uuid_type", ""), "2", this.isunlogin.getString("login_type", ""))));
        // Work is subscribed on the io scheduler and observed on the main thread, so the callbacks
        // can change views directly.
        BaseRequest.getInstance(this).getAppApi().Growthinfo(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<GrowthUpdateBean>>(this) {
            @Override
            public void onSuccess(BaseReponse<List<GrowthUpdateBean>> baseReponse) {
                GroupActivity.this.initgroup(baseReponse);
                // Each entry overwrites the button state, so the last entry decides it: disabled
                // and marked signed only if its date equals today in yyyyMMdd form and its status
                // is "1".
                for (int j = 0; j < baseReponse.getData().size(); j++) {
                    Calendar calendar = Calendar.getInstance();
                    String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(calendar.getTime());
                    if (baseReponse.getData().get(j).getDate().equals(today) && baseReponse.getData().get(j).getStatus().equals("1")) {
                        GroupActivity.this.sign_qd.setEnabled(false);
                        GroupActivity.this.sign_qd.setText("已签到");
                    } else {
                        GroupActivity.this.sign_qd.setText("签到");
                        GroupActivity.this.sign_qd.setEnabled(true);
                    }
                }
            }

            @Override
            public void onCodeError(BaseReponse baseReponse) {
                Log.d(GroupActivity.TAG, "onCodeError: ");
            }

            @Override
            public void onFailure(Throwable e, boolean isFromServer) throws Exception {
                Log.d(GroupActivity.TAG, "onFailure: " + e.getMessage());
            }
        });
        // Page 1 of the list is requested next to growth info, and the two replies can arrive in
        // either order.
        initList(this.page, this.count);
        this.sign_qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the timestamp captured above and the entry count of the latest growth
                // info.
                GroupActivity.this.initSigh(timeSeconds, GroupActivity.this.size);
            }
        });
        this.btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GroupActivity.this.finish();
            }
        });
        this.smart_fresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh resets paging and reruns the whole of initData, which reloads growth
                // info and page 1. With no network nothing reloads, but the spinner still stops.
                if (NetworkUtils.isNetworkAvailable(GroupActivity.this)) {
                    GroupActivity.this.page = 1;
                    GroupActivity.this.isdonwold = false;
                    GroupActivity.this.initData();
                }
                refreshLayout.finishRefresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // isdonwold is set before the page is raised so that initList appends. Without
                // network, load-more falls back to a full initData run instead.
                if (NetworkUtils.isNetworkAvailable(GroupActivity.this)) {
                    GroupActivity.this.isdonwold = true;
                    GroupActivity.this.page++;
                    GroupActivity.this.initList(GroupActivity.this.page, GroupActivity.this.count);
                } else {
                    GroupActivity.this.initData();
                }
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Builds the seven-day row from the growth-info reply and stores its entry count in size. An
     * empty reply sets size to 0 and leaves the row as it was. Returned entries keep their status,
     * get the reward at their index and are numbered from 1.
     */
    private void initgroup(BaseReponse<List<GrowthUpdateBean>> baseReponse) {
        Log.d(TAG, "initgroup: " + baseReponse.getData().size());
        this.size = baseReponse.getData().size();
        if (baseReponse.getData().size() > 0) {
            List<GrowthUpdateBean> dayList = new ArrayList<>();
            for (int i = 0; i < baseReponse.getData().size(); i++) {
                GrowthUpdateBean growthUpdateBean = new GrowthUpdateBean();
                growthUpdateBean.setStatus("" + baseReponse.getData().get(i).getStatus());
                growthUpdateBean.setGrowth_num("" + this.growth_num[i]);
                growthUpdateBean.setDate(TimeUtil.formatDateString(baseReponse.getData().get(i).getDate()));
                growthUpdateBean.setDay("" + (i + 1));
                dayList.add(growthUpdateBean);
            }
            Calendar calendar = Calendar.getInstance();
            // Fill the rest of the 7-day row with upcoming, not yet signed days
            if (baseReponse.getData().size() <= 7) {
                int size = baseReponse.getData().size();
                while (size < 7) {
                    // Each placeholder moves one day on from today.
                    // With three entries returned, four placeholders follow for days 4 to 7, dated
                    // today+1 to today+4, with growth values 10, 1, 15 and 30.
                    calendar.add(Calendar.DATE, 1);
                    GrowthUpdateBean placeholder = new GrowthUpdateBean();
                    placeholder.setStatus("2");
                    placeholder.setGrowth_num("" + this.growth_num[size]);
                    size++;
                    placeholder.setDay(String.valueOf(size));
                    placeholder.setDate(formatDate(calendar));
                    dayList.add(placeholder);
                    Log.d(TAG, "onSuccess11: " + dayList.get(size - 1).getDate());
                }
            }
            // A new adapter replaces the row each time, so repeated replies do not stack.
            this.growthUpdateAdapter = new GrowthUpdateAdapter(R.layout.growth_update_item, dayList);
            this.recy_day.setAdapter(this.growthUpdateAdapter);
            this.growthUpdateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Formats as a two-digit month, a dot and a two-digit day, in the default locale.
     */
    private static String formatDate(Calendar calendar) {
        return new SimpleDateFormat("MM.dd", Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * Fetches page pg, holding count entries, of the current user's growth list. A 200 reply with
     * entries fills or extends the list. An empty reply gives a toast, a code-error reply of 400
     * gives a server-error toast, and failures are ignored.
     */
    private void initList(final int pg, final int count) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new SighUpBean(count, pg, this.user_data.getString("uid", "") + "", null, null, null, null, this.isunlogin.getString("uuid_type", ""), "2", this.isunlogin.getString("login_type", ""))));
        BaseRequest.getInstance(this).getAppApi().GetgrowthList(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<GrowthListBean>>(this) {
            @Override
            public void onFailure(Throwable e, boolean isFromServer) throws Exception {
            }

            @Override
            public void onSuccess(BaseReponse<List<GrowthListBean>> baseReponse) {
                if (baseReponse.getCode() == 200) {
                    if (baseReponse.getData().size() == 0) {
                        // The page is stepped back so the next load-more asks for the same page
                        // again; for example, an empty page 4 leaves page at 3. After an empty
                        // page 1, page drops to 0.
                        GroupActivity.this.page--;
                        Toast.makeText(GroupActivity.this, "暂无更多内容了，不如去发表评论吧~", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The first page, or any page while no list is built yet (its first page
                    // failed), replaces the list object itself. The adapter built below wraps that
                    // same list, and later pages append to it in place.
                    if (pg == 1 || GroupActivity.this.growthAdapter == null) {
                        GroupActivity.this.data = baseReponse.getData();
                    }
                    // Page 1 always builds the adapter (a load-more after an empty first page asks
                    // for page 1 again); later pages append to it once it is built.
                    if (GroupActivity.this.isdonwold && pg > 1 && GroupActivity.this.growthAdapter != null) {
                        for (GrowthListBean growthListBean : baseReponse.getData()) {
                            GroupActivity.this.data.add(growthListBean);
                        }
                        GroupActivity.this.growthAdapter.notifyDataSetChanged();
                        // Scrolls to the position pg times count; page 3 with count 5 gives
                        // position 15.
                        GroupActivity.this.recy_sign.scrollToPosition(pg * count);
                        return;
                    }
                    // This is reached for page 1, or whenever no adapter exists yet. The adapter
                    // wraps data itself, which is why the in-place appends above appear after
                    // notifyDataSetChanged.
                    GroupActivity.this.growthAdapter = new GrowthAdapter(R.layout.growth_item, GroupActivity.this.data);
                    GroupActivity.this.recy_sign.setAdapter(GroupActivity.this.growthAdapter);
                }
            }

            @Override
            public void onCodeError(BaseReponse baseReponse) {
                if (baseReponse.getCode() == 400) {
                    Toast.makeText(GroupActivity.this, "服务器出错，请联系管理员", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts a sign-in with status "1", the given timestamp in seconds and dayCount as text. Only a
     * 200 reply locks the button and opens a centred popup; failures and code errors change
     * nothing.
     */
    private void initSigh(String signTime, int dayCount) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new SighUpBean(this.user_data.getString("uid", "") + "", "1", signTime + "", dayCount + "", null, this.isunlogin.getString("uuid_type", ""), "2", this.isunlogin.getString("login_type", ""))));
        BaseRequest.getInstance(this).getAppApi().sighup(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<GroupNumBean>>(this) {
            @Override
            public void onFailure(Throwable e, boolean isFromServer) throws Exception {
            }

            @Override
            public void onSuccess(BaseReponse<List<GroupNumBean>> baseReponse) {
                if (baseReponse.getCode() == 200) {
                    GroupActivity.this.sign_qd.setEnabled(false);
                    GroupActivity.this.sign_qd.setText("已签到");
                    // The popup shows the num of the first reply entry only, and the popup view is
                    // kept in show.
                    GroupActivity.this.show = new XPopup.Builder(GroupActivity.this).enableDrag(true).popupType(PopupType.Center).autoDismiss(true).moveUpToKeyboard(false).asCustom(new SignPopup(GroupActivity.this, baseReponse.getData().get(0).getNum())).show();
                }
            }

            @Override
            public void onCodeError(BaseReponse baseReponse) {
            }
        });
    }

    /**
     * Sticky, so a GrowthBean posted before registration in onStart is still delivered. MAIN lets
     * it touch views directly. A changed bean shows ll2 and loads the growth-day config, otherwise
     * ll1 is shown.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getserch(GrowthBean growthBean) {
        if (growthBean.isIschange()) {
            this.ll1.setVisibility(View.GONE);
            this.ll2.setVisibility(View.VISIBLE);
            // The config request carries only the login fields, and its growth types fill
            // recy_growth_day.
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new EmptyBean(this.isunlogin.getString("uuid_type", ""), "2", this.isunlogin.getString("login_type", ""))));
            BaseRequest.getInstance(this).getAppApi().getgrowthday(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<GrowthConfigBean>(this) {
                @Override
                public void onCodeError(BaseReponse baseReponse) {
                    Log.d(GroupActivity.TAG, "onCodeError: ");
                }

                @Override
                public void onSuccess(BaseReponse<GrowthConfigBean> baseReponse) {
                    List<GrowthConfigBean.GrowthTypeDTO> growthType = baseReponse.getData().getGrowthType();
                    GroupActivity.this.growthDayAdapter = new GrowthDayAdapter(R.layout.growth_day_item, growthType);
                    GroupActivity.this.recy_growth_day.setAdapter(GroupActivity.this.growthDayAdapter);
                }

                @Override
                public void onFailure(Throwable e, boolean isFromServer) throws Exception {
                    Log.d(GroupActivity.TAG, "onFailure: " + e.getMessage());
                }
            });
            return;
        }
        this.ll1.setVisibility(View.VISIBLE);
        this.ll2.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        // Unregistering here stops event delivery while the screen is hidden. onStart registers
        // again, and the sticky GrowthBean is then delivered again.
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        // Also unregisters from the bus and empties the fragment and list data.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        this.list.clear();
        this.data.clear();
    }

    /**
     * Pager adapter over list; each position maps directly to the fragment at that index, so ten
     * fragments give positions 0 to 9.
     */
    private class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return GroupActivity.this.list.get(position);
        }

        @Override
        public int getCount() {
            return GroupActivity.this.list.size();
        }
    }
}
