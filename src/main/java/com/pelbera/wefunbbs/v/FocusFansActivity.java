/*
 * Shows either the users a given user follows or that user's fans, chosen by an int extra, as a
 * paged list loaded five at a time. initData reads the extras and requests page 1, and refresh and
 * load-more call initList again to build the body for the chosen mode and pass it to setRequest.
 * The success callback hands each page to loadingData, which shows a mode-specific empty state,
 * rolls back an empty later page, builds a new adapter, or appends to the list the adapter holds.
 * A tapped row writes the other user's id, follow status and row index to shared preferences
 * before UserMessageActivity starts.
 */
package com.pelbera.wefunbbs.v;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.adapter.FocusFansAdapter;
import com.pelbera.wefunbbs.adapternew.HomeMessageFocusAdapter;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.beannew.AttationBean;
import com.pelbera.wefunbbs.beannew.AttationgetBean;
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
 * 关注 粉丝
 */
public class FocusFansActivity extends BaseActivity {


    LinearLayout no_data;
    TextView no_data_text;
    ImageView no_data_img;
    RecyclerView recy_focus_fans;
    TextView tv_title_bar;
    Button btn_back;
    /**
     * Mode from the intent: 1 for the following list, 2 for fans; any other value leaves the
     * screen with no title and no request.
     */
    int position;
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy", Context.MODE_PRIVATE);
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);
    /**
     * Carries the chosen row's data to UserMessageActivity, whose intent has no extras.
     */
    SharedPreferences attation_data = MyApp.getContext().getSharedPreferences("attation_data", Context.MODE_PRIVATE);
    FocusFansAdapter focusFansAdapter;
    HomeMessageFocusAdapter homeMessageFocusAdapter;
    SmartRefreshLayout smart_fresh;
    /**
     * Set by load-more and cleared by refresh; it makes loadingData append instead of creating a
     * new adapter.
     */
    boolean isdonwold = false;
    /**
     * The list the adapter shows; page 1 replaces this reference and later pages add to it.
     */
    List<AttationgetBean> listtalk = new ArrayList<>();
    int page = 1; //当前页
    int count = 5; //每页数量

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int initViewId() {
        if (getfy.getBoolean("isfy", true)) {
            return R.layout.activity_focus_fans;
        } else {
            return R.layout.activity_focus_fans_square;
        }

    }

    @Override
    protected void initStatusBar() {

    }

    @Override
    protected void initView() {
        recy_focus_fans = findViewById(R.id.recy_focus_fans);
        tv_title_bar = findViewById(R.id.tv_title_bar);
        no_data = findViewById(R.id.no_data);
        no_data_img = findViewById(R.id.no_data_img);
        no_data_text = findViewById(R.id.no_data_text);
        smart_fresh = findViewById(R.id.smart_fresh);
        btn_back = findViewById(R.id.btn_back);
    }

    @Override
    protected void initData() {

        recy_focus_fans.setLayoutManager(new LinearLayoutManager(FocusFansActivity.this, RecyclerView.VERTICAL, false));
        Intent intent = getIntent();
        // The key is read as "positon"; it is 0 when absent, which sends no request.
        position = intent.getIntExtra("positon", 0);
        // The same user id is reused by every refresh and load-more through the listener closures.
        String u_id = intent.getStringExtra("u_id");
        //接口数据 整理


        initList(u_id, page, count);
        //刷新 加载更多
        smart_fresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (NetworkUtils.isNetworkAvailable(FocusFansActivity.this)) {
                    isdonwold = true;
                    page++;
                    initList(u_id, page, count);
                } else {
                    // Without network, initData reloads the current page and reads the extras
                    // again, with page and isdonwold keeping their values.
                    initData();
                }
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (NetworkUtils.isNetworkAvailable(FocusFansActivity.this)) {
                    // Resetting both before initData makes loadingData replace the list and build
                    // a fresh adapter.
                    page = 1;
                    isdonwold = false;
                    initData();
                }
                refreshLayout.finishRefresh();
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(); //返回按钮销毁当前页面
            }
        });

    }
    //数据请求  type 1--关注  type 2 --粉丝
    private void initList(String uid, int page2, int pagecount) {
        // The id goes in the third field of AttationBean for mode 1 and in the fourth for mode 2,
        // the other being null; both modes send a fixed "2" and the stored uuid_type and
        // login_type as strings.
        switch (position) {
            case 1:
                tv_title_bar.setText("关注");
                RequestBody attation_body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new AttationBean(pagecount, page2, "" + uid,
                        null, "" + isunlogin.getString("uuid_type", ""),
                        "2","" + isunlogin.getString("login_type", ""))));
                // page2 is passed along so loadingData knows which page this response belongs to,
                // whatever the field holds by then.
                setRequest(attation_body, page2);
                break;
            case 2:
                tv_title_bar.setText("粉丝");
                RequestBody attation_body2 = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new AttationBean(pagecount, page2, null,
                        "" + uid, "" + isunlogin.getString("uuid_type", ""),
                        "2", "" + isunlogin.getString("login_type", ""))));
                setRequest(attation_body2, page2);
                break;
        }
    }

    private void setRequest(RequestBody attation_body, int page2) {
        // The request runs on the io scheduler and the callback on the main thread; only code 200
        // reaches loadingData, and other codes or failures leave the views as they are.
        BaseRequest.getInstance(FocusFansActivity.this).getAppApi().getAttation(attation_body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<AttationgetBean>>(FocusFansActivity.this) {
                    @Override
                    public void onSuccess(BaseReponse<List<AttationgetBean>> reponse) {
                        if (reponse.getCode() == 200) {
                            loadingData(reponse.getData(), page2);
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
    /**
     * The listtalk parameter is this response's page and shadows the field of the same name.
     */
    private void loadingData(List<AttationgetBean> listtalk, int page2) {
        if (listtalk.size() == 0) {
            // Tests the field page, not page2; an empty page 1 shows the empty state with text for
            // the current mode.
            if (page==1){
                no_data.setVisibility(View.VISIBLE);
                recy_focus_fans.setVisibility(View.GONE);
                //根据无状态判断 给那种状态
                switch (position) {
                    case 1:
                        no_data_img.setImageResource(R.mipmap.no_focus_data);
                        no_data_text.setText("你还没有关注任何人");
                        break;
                    case 2:
                        no_data_img.setImageResource(R.mipmap.no_focus_data);
                        no_data_text.setText("还没有关注你的人");
                        break;
                }
            }else {
                // Undoes load-more's increment; an empty page 3 sets page back to 2, so the next
                // load-more tries page 3 again.
                page--;
                Toast.makeText(this,"暂无更多内容了，不如去提醒TA发布帖子吧~",Toast.LENGTH_SHORT).show();
            }
        } else {
            //设置 显示隐藏
            no_data.setVisibility(View.GONE);
            recy_focus_fans.setVisibility(View.VISIBLE);
            //填充数据
            if (page2==1){
                // Page 1 adopts the response list object as the field.
                FocusFansActivity.this.listtalk = listtalk;
            }
            if (isdonwold){
                for (AttationgetBean attationgetBean:listtalk){
                    FocusFansActivity.this.listtalk.add(attationgetBean);
                }
                // Scrolls to page2 times count; page 2 with count 5 gives position 10.
                homeMessageFocusAdapter.notifyDataSetChanged();
                recy_focus_fans.scrollToPosition((page2)*count);
            }else {
                // The new adapter gets the field list and the current mode.
                homeMessageFocusAdapter = new HomeMessageFocusAdapter(R.layout.message_item_detail_square, FocusFansActivity.this.listtalk, position);
                recy_focus_fans.setAdapter(homeMessageFocusAdapter);
            }
            // Registered after every non-empty page; the row is read from the field list by
            // position2, which must match the adapter's order.
            homeMessageFocusAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position2) {
                    AttationgetBean attationgetBean = FocusFansActivity.this.listtalk.get(position2);
                    Integer toUid = attationgetBean.getToUid();
                    Integer byUid = attationgetBean.getByUid();
                    Integer attentionStatus = attationgetBean.getAttentionStatus(); //状态
                    Intent intent = new Intent(FocusFansActivity.this, UserMessageActivity.class);
                    //存储id 以及跳转key 关注状态
                    SharedPreferences.Editor edit = attation_data.edit();
                    // In mode 1 the byUid is stored and in mode 2 the toUid, both under "uid".
                    switch (FocusFansActivity.this.position) {
                        case 1:
                            edit.putInt("uid", byUid);
                            break;
                        case 2:
                            edit.putInt("uid", toUid);
                            break;
                    }
                    // A null status writes nothing, so any "attation" value from an earlier tap
                    // stays.
                    if (attentionStatus != null) {
                        edit.putInt("attation",attentionStatus); //关注状态获取
                    }
                    // commit writes synchronously, so the values are stored before startActivity
                    // is called.
                    edit.putInt("index",position2).commit();
                    startActivity(intent);
                }
            });
        }
    }
}
