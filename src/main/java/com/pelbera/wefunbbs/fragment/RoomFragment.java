/*
 * Builds a room list whose first room gets the user's followed groups, with pull-to-refresh and a
 * tap-to-retry panel for when there is no network. initView caches the views, and initData picks
 * between the refresh layout and the retry panel by the network state. initLeveList fetches the
 * rooms and stores them in alldata. On that success it calls initFocusList, which refills the
 * shared list from the focus response, attaches it to the first room and builds a new adapter over
 * alldata. A 401 failure on the focus request clears both stored login preference files.
 */
package com.pelbera.wefunbbs.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.adapternew.RoomAdapterNew;
import com.pelbera.wefunbbs.adapternew.UserMoreUid;
import com.pelbera.wefunbbs.base.BaseFragment;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.bean.EmptyBean;
import com.pelbera.wefunbbs.beannew.RoomFocusBean;
import com.pelbera.wefunbbs.beannew.RoomGetBean;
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

public class RoomFragment extends BaseFragment {

    RecyclerView recy_room;
    LinearLayout ll_first;
    SmartRefreshLayout smart_fresh;
    RoomAdapterNew roomAdapterNew;
    //切换模块的数据
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy", Context.MODE_PRIVATE);
    /**
     * Supplies uuid_type, login_type and uid to both request bodies, and is cleared when the focus
     * request fails with 401.
     */
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);
    /**
     * Cleared together with isunlogin on a 401 from the focus request.
     */
    SharedPreferences user_data = MyApp.getContext().getSharedPreferences("user_data", Context.MODE_PRIVATE);
    /**
     * Replaced as a whole by each successful room-list response, and passed to every new adapter.
     */
    List<RoomGetBean> alldata = new ArrayList<>();
    /**
     * Reused across responses: it is cleared and refilled from each focus reply, then set as the
     * first room's group data.
     */
    ArrayList<RoomGetBean.GroupDataDTO> list = new ArrayList<>();
    View mview;

    @Override
    protected int getLayoutID() {
        // A missing key reads as true, so room_layout is used unless the flag was stored as false.
        if (getfy.getBoolean("isfy", true)) {
            return R.layout.room_layout;
        } else {
            return R.layout.room_layout_square;
        }
    }

    @Override
    protected void initView(View mView) {
        mview = mView;
        recy_room = mView.findViewById(R.id.recy_room);
        ll_first = mView.findViewById(R.id.ll_first);
        smart_fresh = mView.findViewById(R.id.smart_fresh);
    }

    @Override
    protected void initData() {
        // Network is checked once per call. When online, the refresh listener is registered again
        // on each call. When offline, the retry panel replaces the list, and a tap on it runs this
        // method and the room fetch again.
        if (NetworkUtils.isNetworkAvailable(mview.getContext())) {
            smart_fresh.setVisibility(View.VISIBLE);
            ll_first.setVisibility(View.GONE);
            recy_room.setVisibility(View.VISIBLE);
            smart_fresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    // No paging is requested, so load-more finishes at once.
                    refreshLayout.finishLoadMore();
                }

                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    if (NetworkUtils.isNetworkAvailable(mview.getContext())) {
                        // Before the first list has come alldata is empty and there is nothing to
                        // remove. The shared list is emptied as well, so the next focus response
                        // starts clean; the adapter that shows alldata is told of both.
                        if (!alldata.isEmpty()) {
                            alldata.remove(0);
                        }
                        list.clear();
                        if (roomAdapterNew != null) roomAdapterNew.notifyDataSetChanged();
                        // Running initData again rechecks the network and resets the visibility
                        // before initLeveList refetches.
                        initData();
                        initLeveList();
                    }
                    // Runs as soon as both calls return, not when their asynchronous requests end,
                    // and also when the network check fails.
                    refreshLayout.finishRefresh();
                }
            });
        } else {
            smart_fresh.setVisibility(View.GONE);
            ll_first.setVisibility(View.VISIBLE);
            ll_first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initData();
                    initLeveList();
                }
            });
        }
    }

    @Override
    protected void onVisibleLoad() {
        // initData only sets up views and listeners; the room list is requested here.
        initLeveList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        list.clear();
        alldata.clear();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    private void initLeveList() {
        // Missing preference keys become empty strings in the JSON body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new EmptyBean(isunlogin.getString("uuid_type", ""), "2", isunlogin.getString("login_type", ""))));
        BaseRequest.getInstance(getActivity()).getAppApi().getRoomList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<RoomGetBean>>(mview.getContext(), false) {
                    @Override
                    public void onSuccess(BaseReponse<List<RoomGetBean>> reponse) {
                        // Any other code leaves alldata and the list as they were, and the focus
                        // request is not made.
                        if (reponse.getCode() == 200) {
                            // From here alldata is the new response list, so a later refresh
                            // removes its first room, not the old list's.
                            alldata = reponse.getData();
                            initFocusList(alldata);
                        }
                    }

                    @Override
                    public void onCodeError(BaseReponse reponse) {

                    }

                    @Override
                    public void onFailure(Throwable e, boolean isFromServer) throws Exception {
                        // With no server involved, the retry panel is shown. With a server error,
                        // the recycler stays visible with whatever it last held.
                        if (!isFromServer) {
                            ll_first.setVisibility(View.VISIBLE);
                            recy_room.setVisibility(View.GONE);
                        } else {
                            ll_first.setVisibility(View.GONE);
                            recy_room.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * The parameter hides the field. At its only call site it is the list just stored in the
     * field, so both names refer to the same rooms.
     */
    private void initFocusList(List<RoomGetBean> alldata) {
        // Sends the stored uid, null, uuid_type, "2", login_type and "1"; a missing uid becomes an
        // empty string.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new UserMoreUid(isunlogin.getString("uid", "") + "", null, isunlogin.getString("uuid_type", ""), "2", isunlogin.getString("login_type", ""), "1")));
        BaseRequest.getInstance(getActivity()).getAppApi().GetRoomFocusList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<RoomFocusBean>>(mview.getContext()) {
                    @Override
                    public void onSuccess(BaseReponse<List<RoomFocusBean>> reponse) {
                        if (reponse.getCode() == 200) {
                            //给这个list的从新赋值
                            RoomGetBean changeOjb = alldata.get(0);
                            list.clear();
                            for (int i = 0; i < reponse.getData().size(); i++) {
                                RoomFocusBean roomFocusBean = reponse.getData().get(i);
                                // Each focus entry is copied in response order into a group entry
                                // with its name, ids, hot value, head url and status; three focus
                                // entries give a list of three.
                                list.add(new RoomGetBean.GroupDataDTO(roomFocusBean.getgName(), roomFocusBean.getgId(), roomFocusBean.getUgId(), roomFocusBean.getG_hot(), roomFocusBean.getG_head_url(), roomFocusBean.getStatus()));
                            }
                            //重新将他添加到第一条位置上
                            changeOjb.setGroupData(list);
                            // The layout manager and adapter are rebuilt on every successful focus
                            // reply, which also makes roomAdapterNew non-null so a later refresh
                            // can notify it.
                            recy_room.setLayoutManager(new LinearLayoutManager(RoomFragment.this.getContext(), LinearLayoutManager.VERTICAL, false));
                            roomAdapterNew = new RoomAdapterNew(R.layout.room_item_square, alldata);
                            recy_room.setAdapter(roomAdapterNew);

                        }
                    }

                    @Override
                    public void onCodeError(BaseReponse reponse) {
                        // Only logs; the views keep their current state.
                        Log.w("TAGW", "" + reponse.getMessage());
                    }

                    @Override
                    public void onFailure(Throwable e, boolean isFromServer) throws Exception {
                        Log.w("TAGW", "" + e.getMessage());
                        // Same split as the room-list failure, with a toast asking the user to
                        // check the network when the error did not come from the server.
                        if (!isFromServer) {
                            ll_first.setVisibility(View.VISIBLE);
                            recy_room.setVisibility(View.GONE);
                            Toast.makeText(mview.getContext(), "当前无网络，请检查您的网络", Toast.LENGTH_SHORT).show();
                        } else {
                            //有了网络 但是token失效了 点击刷新
                            ll_first.setVisibility(View.GONE);
                            recy_room.setVisibility(View.VISIBLE);
                            // The 401 is found by a substring match on the exception message, so
                            // any message containing "401" takes this path.
                            if (e.getMessage().contains("401")) {
                                Toast.makeText(mview.getContext(), "登录已失效，请重新登录。", Toast.LENGTH_SHORT).show();
                                //清空登陆的数据
                                isunlogin.edit().clear().putBoolean("islogin", false).commit();
                                user_data.edit().clear().commit();
                            }
                        }
                    }
                });
    }

}
