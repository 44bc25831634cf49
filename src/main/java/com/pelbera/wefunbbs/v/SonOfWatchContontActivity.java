/*
 * Shows one sub-board of a group, taken from the "son_bean" Intent extra: its header, its pinned
 * posts, a paged list of its posts and a button to join or leave it. initData fills the header and
 * then sends two independent requests. initRoomIsJoin loads the pinned posts and the join state
 * into roomListSonBean, which the join button later reads and updates. initBottomList loads posts
 * page by page into the shared list, which the item click handler indexes by position. Paging runs
 * through the page and isdonwold fields, and a pull to refresh reruns initData from page 1.
 */
package com.pelbera.wefunbbs.v;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.adapter.WatchTopAdapter;
import com.pelbera.wefunbbs.adapternew.WatchBottomAdapterNew;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.bean.EmptyBean;
import com.pelbera.wefunbbs.beannew.AddRoomBean;
import com.pelbera.wefunbbs.beannew.PostInfoEnterBean;
import com.pelbera.wefunbbs.beannew.PostuserBean;
import com.pelbera.wefunbbs.beannew.RoomGetBean;
import com.pelbera.wefunbbs.beannew.RoomGetListBean;
import com.pelbera.wefunbbs.beannew.RoomListSonBean;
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

public class SonOfWatchContontActivity extends BaseActivity {
    Button btn_join,btn_back,submit_btn;
    TextView tv_title_bar,watch_name,zi,check_detail,num,introduce;
    RecyclerView recy_top,recy_bottom;
    WatchBottomAdapterNew watchBottomAdapter;

    int ugStatus;
    WatchTopAdapter watchTopAdapter;
    /**
     * gid comes from the "gid" extra, or -1 when it is absent, and is only forwarded to the post
     * submit screen. The sub-board id used in every request here is sonBean.getgId().
     */
    int gid = -1,index;
    ImageView title_img;
    String gname,headUrl;
    int widthPixels;
    /**
     * Holds the sub-board's join status and membership ug_id. It starts as a blank object until
     * the GetRoom reply replaces it, and the join button reads and updates it after each add or
     * cancel.
     */
    RoomListSonBean roomListSonBean = new RoomListSonBean();
    SmartRefreshLayout smart_fresh;
    /**
     * Posts shown in the bottom list. Page 1 replaces it with the reply's own list, later pages
     * append to it, and the item click handler reads post ids from it by position.
     */
    List<PostInfoEnterBean> list =new ArrayList<>();
    SharedPreferences getfy =MyApp.getContext().getSharedPreferences("getfy",MODE_PRIVATE);
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin",MODE_PRIVATE);
    @Override
    protected int initViewId() {
        // Picks one of two layouts by the "isfy" flag in the "getfy" preferences, and uses the
        // first one when the flag is missing.
        return getfy.getBoolean("isfy",true)?R.layout.activity_son_of_watch_contont:R.layout.activity_son_of_watch_contont_square;
    }

    @Override
    protected void initStatusBar() {

    }

    @Override
    protected void initView() {
        btn_join = findViewById(R.id.btn_join);
        recy_bottom = findViewById(R.id.recy_watch_bottom);
        recy_top = findViewById(R.id.recy_top);
        zi =findViewById(R.id.zi);
        check_detail =findViewById(R.id.check_detail);
        submit_btn = findViewById(R.id.submit_btn);
        watch_name =findViewById(R.id.watch_name);
        tv_title_bar =findViewById(R.id.tv_title_bar);
        num =findViewById(R.id.num);
        introduce =findViewById(R.id.introduce);

        smart_fresh =findViewById(R.id.smart_fresh);

        title_img =findViewById(R.id.title_img);

        btn_back = findViewById(R.id.btn_back);
    }
    SharedPreferences user_data =MyApp.getContext().getSharedPreferences("user_data",MODE_PRIVATE);
    boolean isdonwold =false;
    /**
     * Paging starts at page 1 with 5 posts per request. isdonwold true means the next reply of a
     * later page is appended to the list; otherwise the adapter is rebuilt.
     */
    int page=1,count =5;
    @Override
    protected void initData() {
        Intent intent =getIntent();
        gid =intent.getIntExtra("gid",-1);
        gname =intent.getStringExtra("gname");
        headUrl =intent.getStringExtra("head_url");
        // The "son_bean" extra is required: its name, hot count, num, parent id and group id feed
        // the header and every request below.
        RoomGetBean.GroupDataDTO.SonDataDTO sonBean =
                (RoomGetBean.GroupDataDTO.SonDataDTO) intent.getSerializableExtra("son_bean");
        // Empty string when no uid is stored. The join button's requests capture this value once,
        // here.
        String uid =user_data.getString("uid","");
        watch_name.setSelected(true);
        watch_name.setText(sonBean.getName()+"");
        tv_title_bar.setSelected(true);
        tv_title_bar.setText(sonBean.getName()+"");
        // The num view shows the hot count and the introduce view shows getNum; concatenating with
        // an empty string turns the values into text for setText.
        num.setText(""+sonBean.getHot());
        introduce.setText(sonBean.getNum()+"");

        // Runs independently of the post request below. Until its reply arrives, the join button
        // reads the blank roomListSonBean.
        initRoomIsJoin(sonBean);

        btn_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 2 means not joined and sends addRoom, status 1 means joined and sends
                // cancleRoom, and any other value does nothing. Both requests send the same
                // AddRoomBean, built from uid, the sub-board id and the current ug_id.
                int status =roomListSonBean.getUgStatus();
                if(status==2){
                    //加入分组
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                            new Gson().toJson(new AddRoomBean(uid,sonBean.getgId()+"",
                                    roomListSonBean.getUg_id(),isunlogin.getString("uuid_type",""),"2",isunlogin.getString("login_type",""))));
                    BaseRequest.getInstance(SonOfWatchContontActivity.this).getAppApi().addRoom(requestBody).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<RoomListSonBean>(SonOfWatchContontActivity.this) {
                                @Override
                                public void onSuccess(BaseReponse<RoomListSonBean> reponse) {
                                    if(reponse.getCode()==200){
                                        Toast.makeText(SonOfWatchContontActivity.this,"关注成功",Toast.LENGTH_SHORT).show();
                                        btn_join.setText("已加入");
                                        btn_join.setBackgroundResource(R.drawable.room_contont_back_false);
                                        // The new state is mirrored locally so that the next tap
                                        // cancels. The ug_id from the reply is what a later cancel
                                        // request carries.
                                        roomListSonBean.setUgStatus(1);
                                        roomListSonBean.setUg_id(reponse.getData().getUg_id());
                                    }
                                }

                                @Override
                                public void onCodeError(BaseReponse reponse) {

                                }

                                @Override
                                public void onFailure(Throwable e, boolean isFromServer) throws Exception {

                                }
                            });
                }else if(status ==1){
                    //取消加入分组
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                            new Gson().toJson(new AddRoomBean(uid,sonBean.getgId()+"",
                                    roomListSonBean.getUg_id(),isunlogin.getString("uuid_type",""),"2",isunlogin.getString("login_type",""))));
                    BaseRequest.getInstance(SonOfWatchContontActivity.this).getAppApi().cancleRoom(requestBody).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<List<EmptyBean>>(SonOfWatchContontActivity.this) {
                                @Override
                                public void onSuccess(BaseReponse<List<EmptyBean>> reponse) {
                                    if(reponse.getCode()==200){
                                        Toast.makeText(SonOfWatchContontActivity.this,"取关",Toast.LENGTH_SHORT).show();
                                        btn_join.setText("加入");
                                        btn_join.setBackgroundResource(R.drawable.room_contont_back);
                                        // Only the status flips back to 2. ug_id keeps its old
                                        // value and goes into the next add request.
                                        roomListSonBean.setUgStatus(2);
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
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SonOfWatchContontActivity.this.finish();
            }
        });

        // First load of page 1. isdonwold is still false here, so the reply builds a new adapter.
        initBottomList(page,count,sonBean.getgId());
        //底下的列表
        smart_fresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Without a network the whole screen reloads through initData instead, which
                // requests the current page again and registers every listener again.
                if(NetworkUtils.isNetworkAvailable(SonOfWatchContontActivity.this)){
                    isdonwold =true;
                    // The page is advanced before the request, once a page shows (else page 1 is
                    // asked again). initBottomList rolls it back if that page comes back empty.
                    if(watchBottomAdapter != null) page += 1;
                    initBottomList(page,count,sonBean.getgId());
                }else{
                    initData();
                }
                // The load-more spinner is closed at once, not when the reply arrives.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if(NetworkUtils.isNetworkAvailable(SonOfWatchContontActivity.this)){
                    // Resetting page to 1 and isdonwold to false before initData makes the post
                    // reply replace list and rebuild the adapter; the header and join state are
                    // fetched again too. Without a network nothing reloads and the spinner just
                    // closes.
                    page=1;
                    isdonwold =false;
                    initData();
                }
                refreshLayout.finishRefresh();
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the group extras and the same sub-board bean on to the post submit
                // screen, so the new post targets this sub-board.
                Intent intent1 = new Intent(SonOfWatchContontActivity.this,PostSubmitActivity.class);
                intent1.putExtra("gid",gid);
                intent1.putExtra("gname",gname);
                intent1.putExtra("head_url",headUrl);
                intent1.putExtra("son_bean",sonBean);
                startActivity(intent1);
            }
        });
    }

    /**
     * Asks for the sub-board's details using its name, its parent id, the fixed "10" and its group
     * id. On a 200 reply the list must hold at least one entry, because only the first element is
     * used.
     */
    private void initRoomIsJoin(RoomGetBean.GroupDataDTO.SonDataDTO sonBean) {
        //判断是否加入,设置置顶
        String RoomListJson = new Gson().toJson(new RoomGetListBean("" + sonBean.getName(),"" + sonBean.getParentId(), "10","" + sonBean.getgId(),
                isunlogin.getString("uuid_type",""),"2",isunlogin.getString("login_type","")));

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), RoomListJson);

        BaseRequest.getInstance(SonOfWatchContontActivity.this).getAppApi().GetRoom(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<RoomListSonBean>>(SonOfWatchContontActivity.this) {
                    @Override
                    public void onSuccess(BaseReponse<List<RoomListSonBean>> reponse) {
                        if(reponse.getCode()==200){
                            roomListSonBean =reponse.getData().get(0);
                            recy_top.setLayoutManager(new LinearLayoutManager(SonOfWatchContontActivity.this,RecyclerView.VERTICAL
                                    , false));

                            // The pinned posts always use the square item layout, whichever layout
                            // the isfy flag chose for the screen.
                            watchTopAdapter = new WatchTopAdapter(R.layout.watch_top_item_square, roomListSonBean.getPostTopList());
                            recy_top.setAdapter(watchTopAdapter);

                            // Status 1 shows the joined look and status 2 the join look. Any other
                            // value leaves the button as the layout defined it.
                            ugStatus =roomListSonBean.getUgStatus();
                            if(ugStatus ==1){
                                btn_join.setText("已加入");
                                btn_join.setBackgroundResource(R.drawable.room_contont_back_false);
                            }else if(ugStatus ==2){
                                btn_join.setText("加入");
                                btn_join.setBackgroundResource(R.drawable.room_contont_back);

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


    /**
     * Requests page pg of the sub-board's posts with count posts per page and merges the reply
     * into list. The layout manager is set again on every call.
     */
    private void initBottomList(int pg, int count, int gId) {
        recy_bottom.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL, false));

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                new Gson().toJson(new PostuserBean(count,pg,null,null,""+gId,isunlogin.getString("uuid_type",""),"2",isunlogin.getString("login_type",""))));
        BaseRequest.getInstance(this).getAppApi()
                .getPostInfo(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<PostInfoEnterBean>> (this){
                    @Override
                    public void onSuccess(BaseReponse<List<PostInfoEnterBean>> reponse) {
                        if(reponse.getCode()==200){
                            // An empty page ends paging. The field page, not pg, is stepped back,
                            // so the next load more asks for the same page again: for example,
                            // page 3 comes back empty, page drops to 2, and the next scroll asks
                            // for 3 again. An empty page 1 returns silently and leaves any earlier
                            // list on screen.
                            if(reponse.getData().size()==0){
                                if(page !=1){
                                    page -=1;
                                    Toast.makeText(SonOfWatchContontActivity.this,"暂无更多内容了，不如去发布帖子吧~",Toast.LENGTH_SHORT).show();
                                }
                                return;
                            }
                            // Page 1 takes the reply's list object itself as list, so the adapter
                            // built below and the appends of later pages all share that one
                            // object.
                            if(pg == 1){
                                list =reponse.getData();
                            }

                            // Page 1 always builds the adapter. On the append path of later pages
                            // the adapter already wraps list, so notifyDataSetChanged is enough.
                            if(isdonwold && pg > 1){
                                for(PostInfoEnterBean b :reponse.getData()){
                                    list.add(b);
                                }
                                watchBottomAdapter.notifyDataSetChanged();
                                recy_bottom.scrollToPosition(pg*count);
                            }else{
                                watchBottomAdapter = new WatchBottomAdapterNew(R.layout.home_item_square,list);
                                recy_bottom.setAdapter(watchBottomAdapter);
                            }

                            // The listener is set again after every non-empty page. It looks up
                            // the tapped post in list by position and opens the detail screen with
                            // the post id, as text, in the "postid" extra.
                            watchBottomAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    Integer post_id =list.get(position).getPostId();
                                    Intent intent =new Intent(view.getContext(), XiangdetailsActivity.class);
                                    intent.putExtra("postid",""+post_id);
                                    startActivity(intent);
                                }
                            });

                        }
                    }

                    @Override
                    public void onCodeError(BaseReponse reponse) {
                        // Only this request shows a server error code to the user; onFailure drops
                        // network failures without notice.
                        Toast.makeText(SonOfWatchContontActivity.this,"服务器出现错误，请联系管理员~",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(Throwable e, boolean isFromServer) throws Exception {

                    }
                });

    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used: every request is sent directly from this activity.
        return null;
    }
}
