/*
 * Shows one room's page: its header, a horizontal strip of sub-rooms, its pinned posts, a join
 * toggle and a paged list of posts. The room bean and its position come from the fragment
 * arguments, are read in onCreate and are used by initData. initData fills the header, asks
 * initRoomData for the join status and pinned posts, wires the join, sub-room and publish clicks,
 * then loads page 1 through initBottomList. After that, the refresh layout drives page, isdonwold
 * and further initBottomList or initData calls. Each request runs on the io scheduler and delivers
 * its result on the main thread, and a sticky ChangeBean received while started scrolls the page
 * back to the top.
 */
package com.pelbera.wefunbbs.watchfragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.adapter.WatchAdapter;
import com.pelbera.wefunbbs.adapter.WatchTopAdapter;
import com.pelbera.wefunbbs.adapternew.WatchBottomAdapterNew;
import com.pelbera.wefunbbs.base.BaseFragment;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.bean.ChangeBean;
import com.pelbera.wefunbbs.bean.EmptyBean;
import com.pelbera.wefunbbs.beannew.AddRoomBean;
import com.pelbera.wefunbbs.beannew.PostInfoEnterBean;
import com.pelbera.wefunbbs.beannew.PostuserBean;
import com.pelbera.wefunbbs.beannew.RoomGetBean;
import com.pelbera.wefunbbs.beannew.RoomGetListBean;
import com.pelbera.wefunbbs.beannew.RoomListSonBean;
import com.pelbera.wefunbbs.custom.GlideUitls;
import com.pelbera.wefunbbs.net.BaseObserver;
import com.pelbera.wefunbbs.net.BaseReponse;
import com.pelbera.wefunbbs.net.BaseRequest;
import com.pelbera.wefunbbs.net.NetworkUtils;
import com.pelbera.wefunbbs.v.PostSubmitActivity;
import com.pelbera.wefunbbs.v.SonOfWatchContontActivity;
import com.pelbera.wefunbbs.v.XiangdetailsActivity;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeWatchFragment extends BaseFragment {
    RecyclerView recy_watch;
    RecyclerView recy_top;
    RecyclerView recy_bottom;
    WatchAdapter watchAdapter;
    RoomGetBean.GroupDataDTO mbean;
    TextView hot;
    TextView introduce;
    TextView watch_name;
    TextView zi;
    ImageView title_img;
    /**
     * Posts behind the bottom list: a page-1 result replaces it, and later pages are appended to
     * the same list object the adapter holds.
     */
    List<PostInfoEnterBean> list=new ArrayList<>();
    WatchBottomAdapterNew watchBottomAdapter;
    NestedScrollView scroll;
    TextView check_detail;
    int widthPixels;
    int lineCount;
    Button btn_join;
    WatchTopAdapter watchTopAdapter;
    SmartRefreshLayout smart_fresh;
    /**
     * page is the 1-based page asked for next, count the page size, and isdonwold marks that the
     * next result is appended instead of starting a new adapter.
     */
    int page=1;
    int count=5;
    boolean isdonwold=false;
    int position;
    /**
     * Join state of this room: replaced by the first element that GetRoom returns, and its ug_id
     * is what a cancel request sends.
     */
    RoomListSonBean roomListSonBean=new RoomListSonBean();
    Button submit_btn;
    View mview;
    /**
     * getfy's "isfy" flag picks the layout, user_data holds the uid, and isunlogin's uuid_type and
     * login_type go into every request body built here.
     */
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy",Context.MODE_PRIVATE);
    SharedPreferences user_data = MyApp.getContext().getSharedPreferences("user_data",Context.MODE_PRIVATE);
    SharedPreferences isunlogin=MyApp.getContext().getSharedPreferences("isunlogin",Context.MODE_PRIVATE);

    public HomeWatchFragment() {
    }

    /**
     * Room and position go into the arguments rather than fields, so a fragment the system
     * re-creates through the empty constructor still finds them in onCreate.
     */
    public HomeWatchFragment(RoomGetBean.GroupDataDTO mbean,int position) {
        Bundle args=new Bundle();
        args.putSerializable("bean",mbean);
        args.putInt("position",position);
        setArguments(args);
    }

    /**
     * The room comes from the arguments, which the system keeps when it makes the fragment again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mbean=(RoomGetBean.GroupDataDTO) getArguments().getSerializable("bean");
        position=getArguments().getInt("position");
        super.onCreate(savedInstanceState);
    }
    /**
     * 1 means joined and 2 means not joined, matching the two button labels; it stays 0 until
     * initRoomData succeeds, and with 0 a join tap matches neither branch and does nothing.
     */
    int ugStatus;
    @Override
    protected void initView(View mview) {
        this.mview=mview;
        check_detail=mview.findViewById(R.id.check_detail);
        zi=mview.findViewById(R.id.zi);
        btn_join=mview.findViewById(R.id.btn_join);
        recy_watch=mview.findViewById(R.id.recy_watch);
        recy_top=mview.findViewById(R.id.recy_top);
        recy_bottom=mview.findViewById(R.id.recy_watch_bottom);
        scroll=mview.findViewById(R.id.scroll);
        submit_btn=mview.findViewById(R.id.submit_btn);
        hot=mview.findViewById(R.id.hot);
        introduce=mview.findViewById(R.id.introduce);
        watch_name=mview.findViewById(R.id.watch_name);
        title_img=mview.findViewById(R.id.title_img);
        smart_fresh=mview.findViewById(R.id.smart_fresh);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart pairs with the unregister in onStop; because getserch is sticky,
        // a ChangeBean posted earlier is delivered as soon as this runs.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        GlideUitls.getInstance().setUserImage(getContext(),mbean.getHeadUrl(),title_img);
        watch_name.setSelected(true);
        watch_name.setText(""+mbean.getName());
        hot.setText(""+mbean.getHot());
        // gid and uid are captured once per initData, so the click handlers below send the values
        // read at this call.
        Integer gid=mbean.getgId();
        String uid=user_data.getString("uid","");
        initRoomData();
        btn_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joined: cancel the membership by the ug_id held in roomListSonBean, which came
                // from initRoomData or from the last successful add.
                if (ugStatus==1){//被订阅了
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),new Gson().toJson(new AddRoomBean(uid,"",roomListSonBean.getUg_id(), isunlogin.getString("uuid_type",""),"2", isunlogin.getString("login_type",""))));
                    BaseRequest.getInstance(getActivity()).getAppApi().cancleRoom(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<EmptyBean>>(mview.getContext()) {
                        @Override
                        public void onSuccess(BaseReponse<List<EmptyBean>> reponse) {
                            // Label, background, roomListSonBean and ugStatus change only on a
                            // code-200 reply, so they stay in step with each other.
                            if (reponse.getCode()==200){
                                btn_join.setText("加入");
                                btn_join.setBackgroundResource(R.drawable.room_contont_back);
                                roomListSonBean.setUgStatus(2);
                                ugStatus=2;
                            }
                        }

                        @Override
                        public void onCodeError(BaseReponse reponse) {
                            Log.w("HAHA","取消失败");
                        }

                        @Override
                        public void onFailure(Throwable e, boolean isFromServer) throws Exception {
                            Log.w("HAHA","取消全部失败"+e.getMessage());

                        }
                    });
                }else if (ugStatus==2){
                    // Not joined: ask to join by the room id; unlike the cancel body, this one is
                    // built from five values and carries gid as a string.
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),new Gson().toJson(new AddRoomBean(uid,""+String.valueOf(gid), isunlogin.getString("uuid_type",""),"2", isunlogin.getString("login_type",""))));
                    BaseRequest.getInstance(getActivity()).getAppApi().addRoom(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<RoomListSonBean>(mview.getContext()) {
                        @Override
                        public void onSuccess(BaseReponse<RoomListSonBean> reponse) {
                            if (reponse.getCode()==200){
                                btn_join.setText("已加入");
                                btn_join.setBackgroundResource(R.drawable.room_contont_back_false);
                                roomListSonBean.setUgStatus(1);
                                ugStatus=1;
                                // The returned ug_id is stored so that a later cancel tap targets
                                // the membership just created.
                                roomListSonBean.setUg_id(reponse.getData().getUg_id());
                            }
                        }

                        @Override
                        public void onCodeError(BaseReponse reponse) {
                            Log.w("HAHA","失败");
                        }

                        @Override
                        public void onFailure(Throwable e, boolean isFromServer) throws Exception {
                            Log.w("HAHA","全部失败");
                        }
                    });
                }
            }
        });
        // The strip shows mbean.getSonData() directly, and the click handler indexes that same
        // list, so the tapped position maps to the bean shown.
        recy_watch.setLayoutManager(new LinearLayoutManager(mview.getContext(), RecyclerView.HORIZONTAL,false));
        watchAdapter=new WatchAdapter(R.layout.watch_item_square,mbean.getSonData());
        recy_watch.setAdapter(watchAdapter);
        watchAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent(mview.getContext(), SonOfWatchContontActivity.class);
                RoomGetBean.GroupDataDTO.SonDataDTO sonDataDTO = mbean.getSonData().get(position);
                intent.putExtra("gid",gid);
                intent.putExtra("gname",mbean.getName());
                intent.putExtra("head_url",mbean.getHeadUrl());
                intent.putExtra("son_bean",sonDataDTO);
                startActivity(intent);
            }
        });
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mview.getContext(), PostSubmitActivity.class);
                intent.putExtra("gid",gid);
                intent.putExtra("gname",mbean.getName());
                intent.putExtra("head_url",mbean.getHeadUrl());
                intent.putExtra("bean",mbean);
                startActivity(intent);
            }
        });
        // On the first call page is 1; a refresh resets page to 1 before calling initData again,
        // so this line reloads the first page.
        initBottomList(page,count);
        /*
        *上拉加载与下拉刷新
         */
        smart_fresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With a network, page is raised before the request and isdonwold set so the
                // result is appended; without one, initData runs again and re-sends the room and
                // current-page requests.
                if (NetworkUtils.isNetworkAvailable(mview.getContext())){
                    isdonwold=true;
                     page=page+ 1;
                     initBottomList(page,count);
                }else {
                     initData();
                 }
                // The indicator is closed as soon as the request is sent; its result arrives later
                // through the observer.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting page and isdonwold before initData makes initBottomList replace the
                // list and build a fresh adapter; without a network only the indicator is closed.
                if (NetworkUtils.isNetworkAvailable(mview.getContext())){
                    page=1;
                    isdonwold=false;
                initData();
                }
                 refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Asks GetRoom for this room by name and id, with "10" as a fixed field, and takes the first
     * returned element as this room's state.
     */
    private void initRoomData() {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new RoomGetListBean(""+mbean.getName(),"","10",""+mbean.getgId(),isunlogin.getString("uuid_type",""),"2", isunlogin.getString("login_type",""))));
        BaseRequest.getInstance(getActivity()).getAppApi().GetRoom(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<RoomListSonBean>>(mview.getContext()) {
            @Override
            public void onSuccess(BaseReponse<List<RoomListSonBean>> reponse) {
                if (reponse.getCode()==200){
                    // get(0) assumes a non-empty data list; an empty one throws
                    // IndexOutOfBoundsException here.
                    roomListSonBean=reponse.getData().get(0);
                    introduce.setText(""+roomListSonBean.getNum());
                    recy_top.setLayoutManager(new LinearLayoutManager(mview.getContext(), RecyclerView.VERTICAL,false));
                    watchTopAdapter=new WatchTopAdapter(R.layout.watch_top_item_square,roomListSonBean.getPostTopList());
                    recy_top.setAdapter(watchTopAdapter);
                    watchTopAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Intent intent=new Intent(view.getContext(),XiangdetailsActivity.class);
                            intent.putExtra("postid",""+roomListSonBean.getPostTopList().get(position).getpId());
                            startActivity(intent);
                            // Opening a pinned post also finishes the host activity, unlike a tap
                            // in the bottom list.
                            getActivity().finish();
                        }
                    });
                    // ugStatus now follows the server; any value other than 1 or 2 leaves the
                    // button as the layout set it.
                    ugStatus=roomListSonBean.getUgStatus();
                    Log.w("ss",""+ugStatus);                              if (ugStatus==1){
                        btn_join.setText("已加入");
                        btn_join.setBackgroundResource(R.drawable.room_contont_back_false);
                    }else if (ugStatus==2){
                        btn_join.setText("加入");
                        btn_join.setBackgroundResource(R.drawable.room_contont_back);
                }
            }}


            @Override
            public void onCodeError(BaseReponse reponse) {
            }

            @Override
            public void onFailure(Throwable e, boolean isFromServer) throws Exception {
            }
        });
    }
    /**
     * Posts are fetched by count and page for this room, and the layout manager is set again on
     * each call.
     */
    private void initBottomList(int page,int count) {
        recy_bottom.setLayoutManager(new LinearLayoutManager(mview.getContext(), RecyclerView.VERTICAL,false));
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new PostuserBean(count,page,null,""+mbean.getgId(),null,isunlogin.getString("uuid_type",""),"2", isunlogin.getString("login_type",""))));
        BaseRequest.getInstance(getActivity()).getAppApi().getPostInfo(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<PostInfoEnterBean>>(mview.getContext()) {
            @Override
            public void onSuccess(BaseReponse<List<PostInfoEnterBean>> reponse) {
                if (reponse.getCode()==200){

                    // An empty page after page 1 steps page back, so the next load-more asks for
                    // the same page again: page 3 returns nothing, page becomes 2, and the next
                    // load-more sends 3. An empty page 1 leaves the list as it was.
                    if (reponse.getData().size()==0){
                        if (HomeWatchFragment.this.page!=1){
                            HomeWatchFragment.this.page=  HomeWatchFragment.this.page-1;
                            Toast.makeText(mview.getContext(),"暂无更多内容了，不如去发布帖子吧~",Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        // page here is the parameter, the value sent with this request, while
                        // HomeWatchFragment.this.page above is the field.
                        if (page==1){
                            list= reponse.getData();
                        }
                        // Appending relies on watchBottomAdapter from an earlier non-appending
                        // load. The scroll target is page*count, so page 2 with count 5 goes to
                        // position 10.
                        if (isdonwold){
                            for (PostInfoEnterBean it:reponse.getData()){
                                list.add(it) ;
                            }
                            watchBottomAdapter.notifyDataSetChanged();
                            recy_bottom.scrollToPosition(page*count);
                        }else{
                            watchBottomAdapter=new WatchBottomAdapterNew(R.layout.home_item_square,list);
                            recy_bottom.setAdapter(watchBottomAdapter);
                        }
                        // The listener is set again after each page and reads list when tapped, so
                        // appended posts open their own postId.
                        watchBottomAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Integer postId = list.get(position).getPostId();
                                Intent intent=new Intent(view.getContext(),XiangdetailsActivity.class);
                                intent.putExtra("postid","" +postId);
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
            @Override
            public void onCodeError(BaseReponse reponse) {
                Toast.makeText(mview.getContext(),"服务器出现错误，请联系管理员~",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFailure(Throwable e, boolean isFromServer) throws Exception {
            }
        });
    }
    /**
     * "isfy" defaults to true, which picks fragment_watch_home; false picks the square layout, and
     * initView looks up the same ids in either one.
     */
    @Override
    protected int getLayoutID() {
        if (getfy.getBoolean("isfy",true)){
            return R.layout.fragment_watch_home;
        }else {
            return R.layout.fragment_watch_home_square;
        }
    }

    /**
     * Measures zi with no size limit to get its natural width, then works out how many such widths
     * fit across the screen.
     */
    private void initText() {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        zi.measure(w,h);
        int ziWidth = zi.getMeasuredWidth();
        if (getfy.getBoolean("isfy",true)){
            // Example: 1080 px wide with isfy true gives 1010; a zi width of 40 gives 1010/40-2 =
            // 23 for lineCount, so index = 23*2-5 = 41.
            widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels-70;
            lineCount=widthPixels/ziWidth-2;
        }else {
            widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;
            lineCount=widthPixels/ziWidth-1;
        }
        String tips="查看详情";
        int index=lineCount*2-5;
        // substring throws if check_detail holds fewer than index characters; the result is index
        // characters, three dots, then tips.
        String text = check_detail.getText().toString().substring(0,index)+"..."+tips;
        SpannableString spannableString = new SpannableString(text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Toast.makeText(mview.getContext(),"点击了该详情",Toast.LENGTH_SHORT).show();            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // index+3 to index+7 covers exactly the four characters of tips after the dots, so only
        // tips is clickable and restyled.
        spannableString.setSpan(clickableSpan, index+3, index+7, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(mview.getContext(), R.style.price1);
        spannableString.setSpan(textAppearanceSpan,index+3, index+7, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        check_detail.setText(spannableString);
        // LinkMovementMethod is what lets the TextView pass taps to the ClickableSpan.
        check_detail.setMovementMethod(LinkMovementMethod.getInstance());
    }
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
    /**
     * Sticky delivery hands over the last posted ChangeBean on each registration, so every onStart
     * scrolls to the top again while that event has ischange true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getserch(ChangeBean bean){
        if (bean.isIschange()){
            scroll.scrollTo(0,0);
        }
    }
    @Override
    protected void onVisibleLoad() {
    }
    @Override
    public void onStop() {
        super.onStop();
        // Unregistering here stops scroll events while the fragment is not started.
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
