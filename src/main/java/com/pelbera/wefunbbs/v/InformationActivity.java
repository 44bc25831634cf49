/*
 * Shows a paged list of information posts fetched from the server and opens a post's detail screen
 * when a row is tapped. initData sets up the list and loads the current page through initList. The
 * refresh/load-more listener then changes the shared page counter and the isdonwold flag before
 * calling initList or initData again. initList posts a JSON request and, on the main thread,
 * either replaces the shared data list and builds a new adapter, or appends to data and refreshes
 * the existing adapter.
 */
package com.pelbera.wefunbbs.v;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.adapternew.FirstInformationAdapter;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.beannew.InFormationgetBean;
import com.pelbera.wefunbbs.beannew.InformationPostBean;
import com.pelbera.wefunbbs.net.BaseObserver;
import com.pelbera.wefunbbs.net.BaseReponse;
import com.pelbera.wefunbbs.net.BaseRequest;
import com.pelbera.wefunbbs.net.NetworkUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InformationActivity extends BaseActivity {
    RecyclerView recy_focus;
    SmartRefreshLayout smart_fresh;
    FirstInformationAdapter informationAdapter;
    /**
     * Both preference files are opened from the application context when the activity object is
     * built; getfy picks the layout, and isunlogin supplies the login fields of each request.
     */
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy", MODE_PRIVATE);
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", MODE_PRIVATE);
    /**
     * page is the page number last requested, starting at 1 and raised or lowered by the listeners
     * and callbacks; count is the page size sent with every request and used to compute scroll
     * targets.
     */
    int page = 1;
    int count = 5;
    /**
     * True while requests come from load-more, which makes a successful later page append rather
     * than rebuild the adapter; refresh clears it.
     */
    boolean isdonwold = false;
    Button btn_back;
    /**
     * Backing list shared with the adapter and the row click handler; a first-page result replaces
     * the reference, and later pages append to it.
     */
    List<InFormationgetBean> data = new ArrayList<>();

    @Override
    protected int initViewId() {
        // The flag defaults to true, so without a stored value the activity_information layout is
        // used.
        if (getfy.getBoolean("isfy", true)) {
            return R.layout.activity_information;
        } else {
            return R.layout.activity_information_square;
        }
    }

    @Override
    protected void initStatusBar() {

    }

    @Override
    protected void initView() {
        recy_focus = findViewById(R.id.recy_focus);
        smart_fresh = findViewById(R.id.smart_fresh);
        btn_back = findViewById(R.id.btn_back);
    }

    @Override
    protected void initData() {
        recy_focus.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Loads whatever page the counter holds, which is 1 on first entry but can be higher when
        // this runs again from the load-more fallback.
        initList(page, count);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        smart_fresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (NetworkUtils.isNetworkAvailable(InformationActivity.this)) {
                    isdonwold = true;
                    page++;
                    initList(page, count);

                } else {
                    // Without a network, load-more re-runs initData, which resets the layout
                    // manager, re-requests the current unchanged page and registers all the
                    // listeners again.
                    initData();
                }
                // The spinner is stopped right away rather than when the request finishes, since
                // initList returns before its result arrives.
                refreshLayout.finishLoadMore();

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (NetworkUtils.isNetworkAvailable(InformationActivity.this)) {
                    page = 1;
                    isdonwold = false;
                    // Refresh goes through initData with page 1, so the first page is requested
                    // again and its result replaces data and rebuilds the adapter; with no network
                    // nothing is reloaded.
                    initData();
                }
                refreshLayout.finishRefresh();
            }
        });

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    private void initList(final int pg, int count) {
        // Arguments are positional, with the page size first and then the page number; stored
        // login values default to empty strings when absent.
        InformationPostBean informationPostBean = new InformationPostBean(count, pg, null, null, null, "1", null, isunlogin.getString("uuid_type", ""), "2", isunlogin.getString("login_type", ""), "desc");
        Gson gson = new Gson();
        String s = gson.toJson(informationPostBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), s);
        // The request runs on an IO thread and the callbacks run on the main thread, so they can
        // touch views and data directly.
        BaseRequest.getInstance(this).getAppApi().getinformationList(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<InFormationgetBean>>(this) {
            @Override
            public void onSuccess(BaseReponse<List<InFormationgetBean>> reponse) {
                if (reponse.getCode() == 200) {
                    // An empty page undoes the page++ of load-more, so the next load-more asks
                    // for the same page again (page 1 after an empty first page).
                    if (reponse.getData().isEmpty()) {
                        page--;
                        Toast.makeText(InformationActivity.this, "没有更多数据了，去看看别人的帖子吧", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (pg == 1) {
                        data = reponse.getData();
                    }
                    // Load-more of a later page appends to the existing list; otherwise the
                    // adapter is rebuilt
                    if (isdonwold && pg > 1) {
                        for (InFormationgetBean item : reponse.getData()) {

                            data.add(item);
                        }
                        informationAdapter.notifyDataSetChanged();
                        // Scrolls to pg * count; for example, page 3 with size 5 gives position
                        // 15.
                        recy_focus.scrollToPosition(pg * count);

                    } else {
                        // Reached for page 1, and also for a later page when isdonwold is false,
                        // in which case data has not been changed.
                        informationAdapter = new FirstInformationAdapter(R.layout.information_item_square, data);
                        recy_focus.setAdapter(informationAdapter);
                    }
                    // The listener is set again after each success; it reads the data field at
                    // click time, so it follows list replacement.
                    informationAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Intent intent = new Intent(InformationActivity.this, InformationDetailActivity.class);
                            // The post id is passed to the detail screen under the "conid" key.
                            intent.putExtra("conid", data.get(position).getConId());
                            startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void onCodeError(BaseReponse reponse) {

            }

            @Override
            public void onFailure(Throwable e, boolean isFromServer) throws Exception {
                // A failed page that shows none of its rows yet undoes its page++ (a failed first
                // page drops to 0), so the next load-more asks for it again.
                if (data.size() <= (pg - 1) * count) page--;
            }
        });
    }

}
