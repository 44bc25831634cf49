/*
 * Shows a searchable, pageable list of users in recy_user, with SmartRefreshLayout providing
 * pull-to-refresh and load-more. initData loads the current page and installs the refresh
 * listener. Refresh resets to page 1 and calls initData again; load-more advances page and appends
 * through getUserData; searchUser restarts from page 1 with a new term. Tapping a user writes the
 * uid, attention status and position to the attation_data preferences before opening
 * UserMessageActivity.
 */
package com.pelbera.wefunbbs.fragmenttogether;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.adapternew.PersonAdapter;
import com.pelbera.wefunbbs.adapternew.UserMoreUid;
import com.pelbera.wefunbbs.base.BaseFragment;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.beannew.PsersonUserBean;
import com.pelbera.wefunbbs.net.BaseObserver;
import com.pelbera.wefunbbs.net.BaseReponse;
import com.pelbera.wefunbbs.net.BaseRequest;
import com.pelbera.wefunbbs.net.NetworkUtils;
import com.pelbera.wefunbbs.v.UserMessageActivity;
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

public class UserFragement extends BaseFragment {

    View mview;
    /**
     * Current search term; while it is null, no like filter is set on the request.
     */
    String text;
    //联系人模块声明
    private List<PsersonUserBean> mPersons = new ArrayList<>();
    //申明变量
    RecyclerView recy_user;
    SmartRefreshLayout smart_fresh;

    PersonAdapter mAdapter;
    /**
     * Advanced by load-more and reset to 1 by refresh and search; the request sends it as the
     * offset.
     */
    int page = 1;
    int count = 5;
    /**
     * True after a load-more, so pages 2 and above append; refresh and search set it back to
     * false.
     */
    boolean isdonwold = false;
    //定义sharedprefance
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);
    /**
     * Written on each user click, just before UserMessageActivity starts.
     */
    SharedPreferences attation_data = MyApp.getContext().getSharedPreferences("attation_data", Context.MODE_PRIVATE);

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_together_user_square;
    }

    @Override
    protected void initView(View view) {
        mview = view;
        //申明变量
        recy_user = view.findViewById(R.id.recy_user);
        smart_fresh = view.findViewById(R.id.smart_fresh);
    }

    @Override
    protected void initData() {
        recy_user.setLayoutManager(new LinearLayoutManager(mview.getContext(), RecyclerView.VERTICAL, false));
        // The first load uses the page and text the fields hold at that moment, which is page 1
        // after a refresh.
        getUserData(page,count, text);

        smart_fresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (NetworkUtils.isNetworkAvailable(mview.getContext())) {
                    // Set before the request so its callback appends; e.g. from page 1 with an
                    // adapter shown, page becomes 2 and the next 5 users are added.
                    isdonwold = true;
                    // With nothing shown (the first page came empty or failed), this asks for page 1 again.
                    page = recy_user.getAdapter() == null ? 1 : page + 1;
                    getUserData(page, count, text);
                } else {
                    // Without a network, initData reloads the current page instead and installs a
                    // new listener.
                    initData();
                }
                // finishLoadMore runs at once, so the loading indicator stops before the data
                // arrives.
                refreshlayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (NetworkUtils.isNetworkAvailable(mview.getContext())) {
                    page = 1;
                    isdonwold = false;
                    // initData reloads page 1 and installs a new listener object in place of this
                    // one.
                    initData();
                }
                refreshlayout.finishRefresh();
            }
        });

    }

    /**
     * page here is the parameter, shadowing the field, so the callback checks the page that was
     * actually requested.
     */
    private void getUserData(int page,int count, String keyone) {
        UserMoreUid usermoreuid = new UserMoreUid();
        usermoreuid.setLimit(count);
        // The page number itself is sent as the offset, not page times count.
        usermoreuid.setOffset(page);
        usermoreuid.setUDID(isunlogin.getString("uuid_type", ""));
        usermoreuid.setUDID_type("2");
        usermoreuid.setLogin_type( isunlogin.getString("login_type", ""));
      // A null term is left unset, so no like filter is added.
      if(keyone!=null){
          usermoreuid.setLike(keyone);
      }
        RequestBody body_user = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(usermoreuid));
        BaseRequest.getInstance(getActivity()).getAppApi().getUserAll(body_user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<PsersonUserBean>>(mview.getContext()) {
                    @Override
                    public void onSuccess(BaseReponse<List<PsersonUserBean>> psersonUserBeanBaseReponse) {
                        if (psersonUserBeanBaseReponse.getCode() == 200) {
                            if (!psersonUserBeanBaseReponse.getData().isEmpty()) {
                                Log.w("TAGW", psersonUserBeanBaseReponse.getData().get(0).toString());
                            }
                            if (psersonUserBeanBaseReponse.getData().isEmpty()) {
                                // An empty first page clears the list; an empty later page only
                                // shows the toast, and the field keeps its advanced value.
                                if (page == 1) recy_user.setAdapter(null);
                                Toast.makeText(mview.getContext(), "没有更多联系人了", Toast.LENGTH_SHORT).show();
                            } else {
                                if (page == 1) {
                                    mPersons = psersonUserBeanBaseReponse.getData();
                                }
                                // Page 1 always builds the adapter; later pages append to it.
                                if (isdonwold && page > 1) {
                                    for (PsersonUserBean data : psersonUserBeanBaseReponse.getData()) {
                                        mPersons.add(data);
                                    }
                                    mAdapter.notifyDataSetChanged();
                                    // e.g. page 3 with count 5 scrolls to position 15.
                                    recy_user.scrollToPosition(page * count);
                                } else {
                                    mAdapter = new PersonAdapter(R.layout.remind_item, mPersons);
                                    recy_user.setAdapter(mAdapter);
                                }
                                //判断
                                //没有关注：跳转到用户界面，讲id用sharereprefance传送
                                //已经关注：跳转到用户界面，讲id用sharedreprefance传送，并将已关注状态绘制界面
                                mAdapter.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        PsersonUserBean user = mPersons.get(position);
                                        Intent intent = new Intent(getContext(), UserMessageActivity.class);
                                        // parseInt throws NumberFormatException on a non-numeric
                                        // uid, which ends the click before anything is written.
                                        Integer uid = Integer.parseInt(user.getuId());
                                        //将点击的各个uid存入sharedprefance中
                                        Integer status = user.getAttentionStatus();
                                        if(status!=null) {
                                            // commit writes synchronously, so the values are
                                            // stored before the activity starts. When there is no
                                            // status, only uid is written, and any attation and
                                            // index from an earlier click are left as they were.
                                            attation_data.edit().putInt("uid", uid).putInt("attation", status).putInt("index",position).commit();
                                        }else{
                                            attation_data.edit().putInt("uid", uid).commit();
                                        }
                                        mview.getContext().startActivity(intent);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onCodeError(BaseReponse psersonUserBeanBaseReponse) {

                    }

                    @Override
                    public void onFailure(Throwable e, boolean isFromServer) throws Exception {

                    }
                });
    }


    //搜索
    public void searchUser(String s){
        // A search starts again from page 1 and replaces the list.
        text=s;
        page = 1;
        isdonwold = false;
        getUserData(page,count,text);
    }



    @Override
    protected void onVisibleLoad() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears mPersons, which after a page-1 load is the list taken from the response.
        mPersons.clear();
    }

}
