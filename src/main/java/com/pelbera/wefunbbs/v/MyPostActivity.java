/*
 * Shows a paged list of posts for the user whose id arrives as the "u_id" extra, five posts per
 * request. initData sets up the list and the refresh listeners and asks for the first page.
 * initList sends the request and, on a 200 response, either replaces the list and adapter or
 * appends to them. The fields page and isdonwold are shared between the listeners and the response
 * handler: refresh sets them to 1 and false, while load-more sets isdonwold and advances page.
 * Tapping a post opens XiangdetailsActivity with its id as the "postid" extra.
 */
package com.pelbera.wefunbbs.v;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.adapternew.MyPostAdapter;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.beannew.PostInfoEnterBean;
import com.pelbera.wefunbbs.beannew.PostuserBean;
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
 * 个人界面的帖子界面
 */
public class MyPostActivity extends BaseActivity {
    RecyclerView recy_post;
    LinearLayout no_data;
    SmartRefreshLayout smart_fresh;
    Button btn_back;
    MyPostAdapter myPostAdapter;
    /**
     * The "isfy" value in this store picks one of two layouts in initViewId.
     */
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy", Context.MODE_PRIVATE);
    /**
     * Supplies uuid_type and login_type for each request; a missing key is sent as an empty
     * string.
     */
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);
    List<PostInfoEnterBean> list = new ArrayList<>();
    /**
     * Next page to ask for, starting at 1. The response handler steps it back by one when a later
     * page comes back empty.
     */
    int page = 1;
    /**
     * Posts per page, sent with each request and used to compute the scroll target after an
     * append.
     */
    int count = 5;
    /**
     * True while results should be appended to the shown list; load-more sets it and refresh
     * clears it.
     */
    boolean isdonwold = false;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int initViewId() {
        // A missing "isfy" counts as true, so the default layout is activity_my_post.
        boolean isfy = getfy.getBoolean("isfy", true);
        if (isfy) {
            return R.layout.activity_my_post;
        } else {
            return R.layout.activity_my_post_square;
        }
    }

    @Override
    protected void initStatusBar() {

    }

    @Override
    protected void initView() {

        // initData uses these views, so they must be found before it runs.
        recy_post = findViewById(R.id.recy_post);
        no_data = findViewById(R.id.no_data);
        smart_fresh = findViewById(R.id.smart_fresh);
        btn_back = findViewById(R.id.btn_back);

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String u_id = intent.getStringExtra("u_id");
        // Without a user id no request is made and no refresh listeners are set; only the back
        // button works.
        if (u_id != null) {
            recy_post.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            initList(u_id, page, count);
            smart_fresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    boolean hasNetwork = NetworkUtils.isNetworkAvailable(MyPostActivity.this);
                    if (hasNetwork) {
                        isdonwold = true;
                        page++;
                        initList(u_id, page, count);
                    } else {
                        // With no network, initData runs again: it re-requests the current page
                        // without advancing it and sets the listeners a second time.
                        initData();
                    }
                    // The load-more spinner is stopped at once, not when the response arrives.
                    refreshLayout.finishLoadMore();
                }

                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    boolean hasNetwork = NetworkUtils.isNetworkAvailable(MyPostActivity.this);
                    if (hasNetwork) {
                        // Refresh goes back through initData, which asks for page 1 with appending
                        // off, so the whole list is rebuilt.
                        page = 1;
                        isdonwold = false;
                        initData();
                    }
                    refreshLayout.finishRefresh();
                }
            });
        }
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initList(String u_id, int page, int count) {
        // The request carries count, page, the user id, the two stored login values, the fixed
        // value "2" and "desc".
        PostuserBean postuserBean = new PostuserBean(count, page, u_id, isunlogin.getString("uuid_type", ""), "2", isunlogin.getString("login_type", ""), "desc");
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(postuserBean));
        // The call runs on an io thread, and the result is delivered on the main thread, where the
        // views are changed.
        BaseRequest.getInstance(this).getAppApi().getPostInfo(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<PostInfoEnterBean>>(this) {
                    @Override
                    public void onSuccess(BaseReponse<List<PostInfoEnterBean>> reponse) {
                        // Only code 200 changes the screen here.
                        if (reponse.getCode() == 200) {
                            int size = reponse.getData().size();
                            // An empty page is judged by the field page, while the rest of the
                            // handler reads the page parameter, which is the page this request
                            // asked for. On page 1 the empty view replaces the list; on later
                            // pages a toast is shown.
                            if (size == 0) {
//                                没有更多帖子数据
                                if (MyPostActivity.this.page == 1) {
//                                    显示空界面
                                    no_data.setVisibility(View.VISIBLE);
                                    recy_post.setVisibility(View.GONE);
                                } else {
                                    // Rolling back keeps the next load-more on the same page: if
                                    // page 3 comes back empty, page becomes 2 and the next
                                    // load-more asks for 3 again.
                                    MyPostActivity.this.page--;
                                    Toast.makeText(MyPostActivity.this, "暂无更多内容了，不如去提醒TA发布帖子吧~", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                no_data.setVisibility(View.GONE);
                                recy_post.setVisibility(View.VISIBLE);
                                // A first page, or a response that arrives before any adapter
                                // exists, replaces list with the response data.
                                if (page == 1 || myPostAdapter == null) {
                                    list = reponse.getData();
                                }
                                // Append mode needs myPostAdapter from an earlier response; the
                                // first page always builds it, even when a load-more has started.
                                if (isdonwold && page > 1 && myPostAdapter != null) {
                                    for (PostInfoEnterBean bean : reponse.getData()) {
                                        list.add(bean);
                                    }
                                    myPostAdapter.notifyDataSetChanged();
                                    // For example, page 2 with count 5 scrolls to position 10.
                                    recy_post.scrollToPosition(page * count);
                                } else {
                                    // A new adapter is built over list, so a refresh drops all
                                    // earlier pages.
                                    myPostAdapter = new MyPostAdapter(R.layout.home_item_square, list);
                                    recy_post.setAdapter(myPostAdapter);
                                }
                                // The listener is set again after each response. It reads list at
                                // the tapped position, so appended posts are found too.
                                myPostAdapter.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        Integer postId = list.get(position).getPostId();
                                        Intent intent = new Intent(view.getContext(), XiangdetailsActivity.class);
                                        intent.putExtra("postid", postId + "");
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
                        Toast.makeText(MyPostActivity.this, "服务器出现错误，请联系管理员~", Toast.LENGTH_SHORT).show();
                    }
                });
    }


}
