/*
 * Loads a paged news list from the server into a vertical RecyclerView, with an optional search
 * term, and opens a detail screen when a row is tapped. initData sets the layout manager, requests
 * the current page and registers the pull handlers. Refresh and search go back to page 1, while
 * load-more moves page on by one and sets isdonwold so that the answer is appended. initList sends
 * page and count as offset and limit, with device and login fields from the "isunlogin"
 * preferences. Its callback either replaces data and builds a new adapter, or adds rows to data
 * and notifies the existing adapter, and page, isdonwold, text and data are shared between these
 * handlers and that callback.
 */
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
import com.pelbera.wefunbbs.adapternew.FirstInformationAdapter;
import com.pelbera.wefunbbs.base.BaseFragment;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.beannew.InFormationgetBean;
import com.pelbera.wefunbbs.beannew.InformationPostBean;
import com.pelbera.wefunbbs.net.BaseObserver;
import com.pelbera.wefunbbs.net.BaseReponse;
import com.pelbera.wefunbbs.net.BaseRequest;
import com.pelbera.wefunbbs.net.NetworkUtils;
import com.pelbera.wefunbbs.v.InformationDetailActivity;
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

public class InformationFragement extends BaseFragment {

    /**
     * 1-based page number, sent to the server in the offset field; page 1 is the value that makes
     * onSuccess replace the list.
     */
    int page = 1;
    /**
     * Page size, sent as limit and also used to compute the scroll target after rows are appended.
     */
    int count = 5;
    /**
     * True after a load-more and false after a refresh or search; onSuccess appends only when this
     * is true and the page is above 1.
     */
    boolean isdonwold = false;
    // The last search term, kept for refresh and load-more; null before any search.
    String text;
    View mview;
    FirstInformationAdapter informationAdapter;
    /**
     * Backs both the adapter and the click handler; a page-1 answer replaces it with the
     * response's list, and later pages add to that same list.
     */
    List<InFormationgetBean> data = new ArrayList<>();
    SmartRefreshLayout smart_fresh;
    RecyclerView recy_information;
    /**
     * Opened through the application context when the fragment object is created; initList reads
     * uuid_type and login_type from it, defaulting to empty strings.
     */
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_together_information_square;
    }

    /**
     * Empty, so this fragment loads only through initData, the pull handlers and search.
     */
    @Override
    protected void onVisibleLoad() {

    }

    @Override
    protected void initView(View v) {
        mview = v;
        recy_information = v.findViewById(R.id.recy_information);
        smart_fresh = v.findViewById(R.id.smart_fresh);
    }

    @Override
    protected void initData() {
        // initData runs again from onRefresh and from the offline load-more path, so the layout
        // manager and the listener below are replaced each time.
        recy_information.setLayoutManager(new LinearLayoutManager(mview.getContext(), RecyclerView.VERTICAL, false));

        // text is null until a search, so the first load goes out without a search term.
        initList(page, count, text);

        //上拉下拉监听
        smart_fresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (NetworkUtils.isNetworkAvailable(mview.getContext())) {
                    isdonwold = true;
                    // With nothing shown (the first page came empty or failed), this asks for page 1 again.
                    page = recy_information.getAdapter() == null ? 1 : page + 1;
                    initList(page, count, text);
                } else {
                    // With no network initData runs again with page and isdonwold left as they
                    // are, so it requests the current page and registers the listener again.
                    initData();

                }

                refreshLayout.finishLoadMore();
            }

            //刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (NetworkUtils.isNetworkAvailable(mview.getContext())) {
                    page = 1;
                    isdonwold = false;
                    // Through initData this reloads page 1 with the kept term and registers the
                    // listener again; with no network only finishRefresh runs.
                    initData();


                }
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 请求资讯列表数据
     *
     * @param pg 页码
     * @param count 每页条数
     * @param like 搜索内容，可为空
     */
    private void initList(int pg, int count, String like) {
        InformationPostBean postBean = new InformationPostBean();
        postBean.setLimit(count);
        // The page number itself goes into offset; for example page 3 with count 5 sends offset 3
        // and limit 5.
        postBean.setOffset(pg);
        postBean.setStatus("1");
        postBean.setUDID(isunlogin.getString("uuid_type",""));
        postBean.setUDID_type("2");
        postBean.setLogin_type(isunlogin.getString("login_type",""));
        postBean.setOrder_by("desc");
        // A null term leaves like unset; an empty string is still sent as a term.
        if(like!=null){
            postBean.setLike(like);
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(postBean));

        BaseRequest.getInstance(getActivity())
                .getAppApi()
                .getinformationList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<InFormationgetBean>>(mview.getContext()) {
                    @Override
                    public void onSuccess(BaseReponse<List<InFormationgetBean>> reponse) {
                        // Answers carrying any other code are dropped without changing the list.
                        if(reponse.getCode()==200){
                            if (reponse.getData().isEmpty()) {
                                // Only an empty first page removes the adapter; an empty later
                                // page leaves the rows already shown in place.
                                if (pg == 1) recy_information.setAdapter(null);
                                Toast.makeText(mview.getContext(), "没有更多数据了，去看看别人的帖子吧", Toast.LENGTH_SHORT).show();
                            } else {
                                if (pg == 1) {
                                    data = reponse.getData();
                                }
                                // Page 1 always builds the adapter; later pages append to it.
                                if (isdonwold && pg > 1) {
                                    for (InFormationgetBean bean : reponse.getData()) {
                                        data.add(bean);
                                    }
                                    informationAdapter.notifyDataSetChanged();
                                    // The target is pg * count; for page 2 with count 5 that is
                                    // position 10.
                                    recy_information.scrollToPosition((pg * count));
                                } else {
                                    informationAdapter = new FirstInformationAdapter(R.layout.information_item_square, data);
                                    recy_information.setAdapter(informationAdapter);
                                }
                                //设置点击事件
                                informationAdapter.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        Intent intent = new Intent(mview.getContext(), InformationDetailActivity.class);
                                        // Passes the tapped row's conId under the key "conid".
                                        intent.putExtra("conid", data.get(position).getConId());
                                        startActivity(intent);
                                    }
                                });
                            }
                        }

                    }

                    @Override
                    public void onFailure(Throwable e, boolean isFromServer) throws Exception {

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
    public void searchInformation(String conuect) {
        // A search starts again from page 1 and replaces the list. The term is kept in text for
        // later refresh and load-more requests.
        text = conuect;
        page = 1;
        isdonwold = false;
        initList(page,count,text);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // data is the list the adapter holds, so clearing it also empties the adapter's rows.
        data.clear();
    }
}
