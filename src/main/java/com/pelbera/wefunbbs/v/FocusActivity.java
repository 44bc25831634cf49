/*
 * Shows a paged list of followed posts for the stored user, loaded five at a time through an
 * RxJava call into a RecyclerView. initData starts page 1 and wires pull-to-refresh and load-more,
 * which both lead to initList. Its success callback either shows the no-data view, builds a new
 * adapter, or appends to the list the adapter already holds. The page, isfresh and list fields are
 * shared by the listeners and the callback, so load-more must raise page and set isfresh before
 * requesting, and refresh must reset both before reloading.
 */
package com.pelbera.wefunbbs.v;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.adapter.FocusAdapter;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.beannew.FocusListBean;
import com.pelbera.wefunbbs.beannew.FocusPostBean;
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

/**
 * 我关注的详情界面
 */
public class FocusActivity extends BaseActivity {
    LinearLayout no_data;
    RecyclerView recy_focus;
    SmartRefreshLayout smart_fresh;
    Button btn_back;
    /**
     * The "isfy" flag, true when absent, picks between the two layouts in initViewId.
     */
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy", Context.MODE_PRIVATE);
    /**
     * Supplies the uid (default "1"), uuid_type and login_type sent with every list request.
     */
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);
    List<FocusListBean> list = new ArrayList<>();
    /**
     * The response callback reads this field; load-more raises it before requesting, and an empty
     * later page lowers it back.
     */
    int page = 1; //当前页
    int count = 5; //每页数量
    /**
     * True only after a load-more; it tells the callback to append to the current list instead of
     * building a new adapter, and refresh clears it.
     */
    boolean isfresh = false;

    FocusAdapter focusAdapter;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int initViewId() {
        if (getfy.getBoolean("isfy", true)) {
          return   R.layout.activity_focus;
        } else {
            return R.layout.activity_focus_square;
        }

    }

    @Override
    protected void initStatusBar() {

    }

    @Override
    protected void initView() {
        recy_focus = findViewById(R.id.recy_focus);
        no_data = findViewById(R.id.no_data);
        smart_fresh = findViewById(R.id.smart_fresh);
        btn_back = findViewById(R.id.btn_back);
    }

    @Override
    protected void initData() {
        recy_focus.setLayoutManager(new LinearLayoutManager(FocusActivity.this, RecyclerView.VERTICAL, false));
        initList(page, count);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(); //返回按钮销毁当前页面
            }
        });

        //刷新 加载更多
        smart_fresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Without network, initData reloads the current page and registers these listeners
                // again, with page and isfresh keeping their values.
                if (NetworkUtils.isNetworkAvailable(FocusActivity.this)) {
                    isfresh = true;
                    page++;
                    initList(page, count);
                } else {
                    initData();
                }
                // The spinner closes at once; the request result arrives later on the main thread.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (NetworkUtils.isNetworkAvailable(FocusActivity.this)) {
                    // Resetting page and isfresh before initData makes the reload take the page 1
                    // path that replaces the list.
                    page=1;
                    isfresh=false;
                    initData();
                }
                refreshLayout.finishRefresh();
            }
        });
    }


    /**
     * The page parameter only goes into the request body; the callback reads the field of the same
     * name.
     */
    private void initList(int page, int count) {
        // The body is FocusPostBean as JSON with count, page, the stored ids and a fixed "2", each
        // id turned into a string by concatenation.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new FocusPostBean(count, page, "" + isunlogin.getString("uid", "1"),
                "" + isunlogin.getString("uuid_type", ""), "2", "" + isunlogin.getString("login_type", ""))));
        // Network work runs on the io scheduler and the callback on the main thread, so the
        // callback may touch views.
        BaseRequest.getInstance(FocusActivity.this).getAppApi().getFocusList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<FocusListBean>>(FocusActivity.this) {
                    @Override
                    public void onSuccess(BaseReponse<List<FocusListBean>> reponse) {
                        // Any other code is ignored here.
                        if (reponse.getCode() == 200) {
                            // An empty first page goes on to the no-data view below.
                            if (reponse.getData().size() == 0 && FocusActivity.this.page > 1) {
                                Toast.makeText(FocusActivity.this, "暂无更多内容了，不如去发布更多帖子吧~", Toast.LENGTH_SHORT).show();
                                // Undoes the increment from load-more, so the next load-more asks
                                // for the same page again; an empty page 3 sets page back to 2.
                                FocusActivity.this.page--;
                            } else {
                                if (reponse.getData().isEmpty()) {
                                    no_data.setVisibility(View.VISIBLE);
                                    recy_focus.setVisibility(View.GONE);
                                    // Returning here skips the click listener, since no adapter
                                    // may exist yet.
                                    return;
                                } else {
                                    no_data.setVisibility(View.GONE);
                                    recy_focus.setVisibility(View.VISIBLE);
                                    // The adapter holds this same list object, so later pages must
                                    // be added to it rather than replace it. Page 1, or any page
                                    // while no adapter is built yet, builds it.
                                    if (FocusActivity.this.page==1 || focusAdapter == null){
                                        list = reponse.getData();
                                    }
                                    if (isfresh && FocusActivity.this.page > 1 && focusAdapter != null) {
                                        for (FocusListBean focusList:reponse.getData()){
                                            list.add(focusList);
                                        }
                                        focusAdapter.notifyDataSetChanged();
                                        // Scrolls to page times count; page 2 with count 5 gives
                                        // position 10.
                                        recy_focus.scrollToPosition((FocusActivity.this.page)*count);
                                    }else {
                                        // Reached on page 1 or when no adapter exists; the adapter
                                        // is built over the list field.
                                        focusAdapter = new FocusAdapter(R.layout.home_item_square, list);
                                        recy_focus.setAdapter(focusAdapter);
                                    }

                                }
                                // Set again after each non-empty page; clicks read the post id
                                // from the list field at the tapped position, so that list must
                                // stay in the adapter's order.
                                focusAdapter.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        //点击进入列表详情数据
                                        Integer postId = FocusActivity.this.list.get(position).getPostId();
                                        Intent intent = new Intent(view.getContext(), XiangdetailsActivity.class);
                                        // The post id goes as a string extra under "postid".
                                        intent.putExtra("postid", ""+postId);
                                        startActivity(intent);
                                    }
                                });
                            }

                        }
                    }

                    @Override
                    public void onCodeError(BaseReponse reponse) {

                    }

                    @Override
                    public void onFailure(Throwable e, boolean isFromServer) throws Exception {

                    }
                });
    }

}
