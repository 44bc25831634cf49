package com.pelbera.wefunbbs.fragmenttogether;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.adapter.FocusAdapter;
import com.pelbera.wefunbbs.base.BaseFragment;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.beannew.FocusListBean;
import com.pelbera.wefunbbs.beannew.FocusPostBean;
import com.pelbera.wefunbbs.net.BaseObserver;
import com.pelbera.wefunbbs.net.BaseReponse;
import com.pelbera.wefunbbs.net.BaseRequest;
import com.pelbera.wefunbbs.net.NetworkUtils;
import com.pelbera.wefunbbs.v.XiangdetailsActivity;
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
 * List of followed users' posts, three per page. initData sends no request; lists are fetched by
 * onVisibleLoad, refresh, load-more and search.
 */
public class PostingFragement extends BaseFragment {
    int page = 1;
    int count = 3;
    boolean isdonwold = false;
    boolean isfresh = false;
    View mview;

    FocusAdapter focusAdapter;
    SmartRefreshLayout smart_fresh;
    RecyclerView recy_post;

    /**
     * Keeps the search term so that load-more and onVisibleLoad keep filtering by it. null means
     * no filter.
     */
    String contont = null;
    List<FocusListBean> list = new ArrayList<>();

    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_together_posting_square;
    }

    @Override
    protected void initView(View v) {
        mview = v;

        recy_post = v.findViewById(R.id.recy_post);
        smart_fresh = v.findViewById(R.id.smart_fresh);
    }

    @Override
    protected void initData() {
        recy_post.setLayoutManager(new LinearLayoutManager(mview.getContext(), RecyclerView.VERTICAL, false));

        //上拉下拉监听
        smart_fresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (NetworkUtils.isNetworkAvailable(mview.getContext())) {
                    isdonwold = true;
                    // With nothing shown (the first page came empty or failed), this asks for page 1 again.
                    page = recy_post.getAdapter() == null ? 1 : page + 1;
                    initList(page, count, contont);
                } else {
                    // Offline, this only re-runs initData, which sets a new layout manager and
                    // listener without requesting anything.
                    initData();

                }

                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (NetworkUtils.isNetworkAvailable(mview.getContext())) {
                    page = 1;
                    isdonwold = false;
                    // Reloads page 1 with the stored term in place of the list.
                    initList(page, count, contont);


                }
                refreshLayout.finishRefresh();
            }
        });
    }



    /**
     * 请求关注帖子列表数据
     *
     * @param pg 页码
     * @param count 每页条数
     * @param contont 搜索内容，可为空
     */
    private void initList(int pg, int count, String contont) {
        FocusPostBean postBean = new FocusPostBean();
        postBean.setLimit(count);
        // Offset carries the page number; for example page 2 with count 3 sends offset 2.
        postBean.setOffset(pg);
        // If "uid" is missing, "1" is sent as to_uid.
        postBean.setTo_uid(isunlogin.getString("uid","1"));
        postBean.setUDID(isunlogin.getString("uuid_type",""));
        postBean.setUDID_type("2");
        postBean.setLogin_type(isunlogin.getString("login_type",""));
        // A null or empty term sends no like field.
        if (!(contont == null)) {
            if (!contont.isEmpty()) {
                postBean.setLike(contont);
            }

        }


        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(postBean));

        BaseRequest.getInstance(getActivity())
                .getAppApi()
                .getFocusList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<FocusListBean>>(mview.getContext()) {
                    @Override
                    public void onSuccess(BaseReponse<List<FocusListBean>> reponse) {
                        if (reponse.getCode() == 200) {
                            if (reponse.getData().size() == 0) {
                                // Rolls back the load-more increment so the next pull-up asks for
                                // the same page again; an empty first page (a search with no match) empties the list.
                                if (page > 1) page = page - 1; else recy_post.setAdapter(null);
                                Toast.makeText(mview.getContext(), "暂无更多内容了，不如去发布更多帖子吧~", Toast.LENGTH_SHORT).show();

                            } else {
                                // Checks the field, not pg, so a page changed since the request
                                // was sent decides whether to replace.
                                if (page == 1) {
                                    list = reponse.getData();
                                }
                                // Page 1 always builds the adapter; later pages append to it.
                                if (isdonwold && page > 1) {
                                    for (FocusListBean bean : reponse.getData()) {
                                        list.add(bean);
                                    }
                                    focusAdapter.notifyDataSetChanged();
                                    // For example page 2 with count 3 scrolls to position 6.
                                    recy_post.scrollToPosition(page * count);
                                } else {
                                    focusAdapter = new FocusAdapter(R.layout.home_item_square, list);
                                    recy_post.setAdapter(focusAdapter);
                                }


                                // Re-registered after every non-empty response. list is read at
                                // click time, so position indexes the current list.
                                focusAdapter.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        Integer postid = list.get(position).getPostId();

                                        Intent intent = new Intent(view.getContext(), XiangdetailsActivity.class);
                                        // Sent as a string; a null postId becomes "null".
                                        intent.putExtra("postid", "" + postid);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, boolean isFromServer) throws Exception {
                        // Rolls back a failed load-more, so the next pull-up asks for that page again.
                        if (page > 1) page = page - 1;
                        Toast.makeText(mview.getContext(), "服务器出错，请联系管理人员，或重试。", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCodeError(BaseReponse reponse) {

                    }
                });

    }

    /**
     * 搜索
     * 点击搜索以后传入的内容
     *
     * @param conuect
     */
    public void searchPost(String conuect) {
        // The stored term also applies to later load-more and onVisibleLoad calls, until another
        // search replaces it. A search starts again from page 1 and replaces the list.
        this.contont = conuect;
        page = 1;
        isdonwold = false;
        initList(page, count, contont);
    }

    @Override
    protected void onVisibleLoad() {
        // Reloads page 1 with the stored term each time this runs, in place of the list.
        page = 1;
        isdonwold = false;
        initList(page, count, contont);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After a first-page load, list is the response list itself, so that list is what gets
        // cleared.
        list.clear();

    }
}
