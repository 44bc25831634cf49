/*
 * Shows the room list fetched from the server in a vertical RecyclerView and lets the user filter
 * it by a search term. initData sets the layout manager, sends the first request and registers the
 * pull handlers. The pull handlers and searchCircleData all end in initLeveList, which posts the
 * stored term together with device and login fields read from the "isunlogin" preferences. A
 * non-empty answer becomes alldata and gets a new RoomAdapterNew built over it, while an empty
 * answer removes the adapter and shows a toast. The fields page, isdonwold and text are shared
 * between the handlers and the response callback.
 */
package com.pelbera.wefunbbs.fragmenttogether;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.adapternew.RoomAdapterNew;
import com.pelbera.wefunbbs.base.BaseFragment;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.bean.EmptyBean;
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

/**
 * Room list shown in a vertical RecyclerView. The request carries no page or limit field and the
 * answer is the whole list, so pull-down and pull-up both reload it in place of the shown one.
 */
public class CircleFragement extends BaseFragment {
    /**
     * Last search term; null until searchCircleData runs, and then reused by every refresh and
     * load-more request.
     */
    String text;
    /**
     * Only ever set to 1 in this file, so the page checks in onSuccess always take their page-1
     * path.
     */
    int page = 1;
    int count = 5;
    /**
     * Never set to true in this file, so onSuccess builds a new adapter for each non-empty answer.
     */
    boolean isdonwold = false;
    /**
     * Passed unchanged to each RoomAdapterNew that onSuccess creates.
     */
    boolean isserch = true;
    View mview;
    RoomAdapterNew roomAdapterNew;
    /**
     * Replaced by the list object from each non-empty answer, and the new adapter is then built
     * over that list.
     */
    List<RoomGetBean> alldata = new ArrayList<>();
    SmartRefreshLayout smart_fresh;
    RecyclerView recy_circle;
    /**
     * Opened through the application context when the fragment object is created, so it does not
     * wait for the fragment to be attached; initLeveList reads uuid_type and login_type from it
     * for every request.
     */
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_together_circle_square;
    }

    @Override
    protected void initView(View v) {
        mview = v;
        recy_circle = v.findViewById(R.id.recy_circle);
        smart_fresh = v.findViewById(R.id.smart_fresh);
    }

    @Override
    protected void initData() {
        // initData also runs again from both pull handlers, so this layout manager and the
        // listener below are set anew each time.
        recy_circle.setLayoutManager(new LinearLayoutManager(mview.getContext(), RecyclerView.VERTICAL,false));


        initLeveList(text);
        //上拉下拉监听
        smart_fresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (NetworkUtils.isNetworkAvailable(mview.getContext())) {
                    // The answer is the whole list, so a pull-up reloads it as a refresh does.
                    page = 1;
                    isdonwold = false;
                    initLeveList(text);
                } else {
                    // With no network the whole of initData runs again, which still sends the
                    // request and registers the listener again.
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
                    // Goes through initData, so besides reloading, a refresh resets the layout
                    // manager and registers the listener again; with no network only finishRefresh
                    // runs.
                    initData();


                }
                refreshLayout.finishRefresh();
            }
        });
    }

    protected void onVisibleLoad() {

    }

    /**
     * 显示数据
     *
     * @param message 搜索内容，可为空
     */
    private void initLeveList(String message) {
        EmptyBean postBean = new EmptyBean();
        // Both preference values fall back to an empty string when the key is missing.
        postBean.setUDID(isunlogin.getString("uuid_type", ""));
        postBean.setUDID_type("2");
        postBean.setLogin_type(isunlogin.getString("login_type", ""));
        //搜索字段
        if (message != null) {
            postBean.setLike(message);
        }


        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(postBean));

        BaseRequest.getInstance(getActivity())
                .getAppApi()
                .getRoomList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<RoomGetBean>>(mview.getContext(), false) {
                    @Override
                    public void onSuccess(BaseReponse<List<RoomGetBean>> reponse) {
                        // page stays 1 (a pull-up reloads), so an empty answer (a search with no
                        // match) empties the list.
                        if (reponse.getData().size() == 0) {
                            if (page > 1) page = page - 1; else recy_circle.setAdapter(null);
                            Toast.makeText(mview.getContext(), "暂无更多内容了，不如去发布更多帖子吧~", Toast.LENGTH_SHORT).show();

                        } else {
                            // alldata is swapped for the answer's list, so earlier rows are
                            // dropped rather than merged with the new ones.
                            if (page == 1) {
                                alldata = reponse.getData();
                            }
                            if (isdonwold) {
                                for (RoomGetBean bean : reponse.getData()) {
                                    alldata.add(bean);
                                }
                                roomAdapterNew.notifyDataSetChanged();
                                recy_circle.scrollToPosition(page * count);
                            } else {
                                roomAdapterNew = new RoomAdapterNew(R.layout.room_item_square, alldata, isserch);
                                recy_circle.setAdapter(roomAdapterNew);
                            }

                        }


                    }

                    // Code errors are ignored and leave the current list on screen.
                    @Override
                    public void onCodeError(BaseReponse reponse) {

                    }

                    @Override
                    public void onFailure(Throwable e, boolean isFromServer) throws Exception {
                        // A failed request keeps whatever list is already shown and only shows
                        // this toast.
                        Toast.makeText(mview.getContext(), "服务器出错，请联系管理人员，或重试。", Toast.LENGTH_SHORT).show();

                    }
                });

    }

    /**
     * 搜索
     * 点击搜索以后传入的内容
     *
     * @param conuect
     */
    public void searchCircleData(String conuect) {
        // Stored in text, so later refresh and load-more calls keep the term.
        text = conuect;
        // No page or flag is reset before the request, since nothing in this file moves them off
        // their starting values.
        initLeveList(text);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // alldata is the same list the adapter was built over, so clearing it also empties the
        // adapter's data.
        alldata.clear();
    }
}
