/*
 * Shows one comment and its replies, loaded five at a time, with header values taken from the
 * launching Intent. initData fills the header, lets a logged-in user open the reply screen for
 * request 1000, and asks for page 1. Pull-to-refresh resets paging and runs initData again;
 * load-more moves page forward and appends. getCommentData posts a JSON query and, on the main
 * thread, replaces the list, appends to it, or swaps one row. onActivityResult turns the stored
 * position into a page and an offset so one row can be fetched again; page, list,
 * sonCommentAdapter and isdonwold carry state between these calls.
 */
package com.pelbera.wefunbbs.v;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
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
import com.pelbera.wefunbbs.adapternew.SonCommentAdapter;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.beannew.PostInfoBean;
import com.pelbera.wefunbbs.beannew.SonCommentBean;
import com.pelbera.wefunbbs.custom.GlideUitls;
import com.pelbera.wefunbbs.custom.TimeUtil;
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

public class CommentsActivity extends BaseActivity{
    RecyclerView recy_comment_more;
    SmartRefreshLayout smart_fresh;
    private String postid;  //文章的id;
    private String announcement;//公告的id;
    private String information;//资讯id
    SonCommentAdapter sonCommentAdapter;
    TextView nick_name,introduce,heart_num,desc,unlike_num,comment_num,comment_all;
    ImageView title_img;
    int likenum,browsenum;
    private Long time;
    private String uname;
    private String headurl;
    private String cdesc;
    private String location;
    private String byuid;
    private String type;
    LinearLayout comment_son;
    int parentid;
    /**
     * page is the next page number to ask for, and count is the fixed page size of five that the
     * page and offset arithmetic depends on.
     */
    int page = 1,count = 5;
    /**
     * Read from the app context when the field is created; "islogin" gates replying, and
     * "uuid_type" and "login_type" go into each request body.
     */
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy", Context.MODE_PRIVATE);
    private String empty_by_id;
    /**
     * absolvtle_position is the row's offset inside the page fetched again; it stays -2 until
     * onActivityResult sets it.
     */
    int position,absolvtle_position=-2;
    List<SonCommentBean> list = new ArrayList<>();
    int size;
    /**
     * isdonwold becomes true after a load-more and false after a refresh; together with pg > 1 it
     * chooses appending over building a new adapter.
     */
    boolean isdonwold = false;

    @Override
    protected int initViewId() {
        // The "isfy" flag, true when unset, picks one of two layouts that must both hold every
        // view id found in initView.
        if (getfy.getBoolean("isfy", true)) {
            return R.layout.activity_comments;
        } else {
            return R.layout.activity_comments_square;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initStatusBar() {

    }

    @Override
    protected void initView() {
        recy_comment_more = findViewById(R.id.recy_comment_more);
        smart_fresh = findViewById(R.id.smart_fresh);
        nick_name = findViewById(R.id.nick_name);
        introduce = findViewById(R.id.introduce);
        heart_num = findViewById(R.id.heart_num);
        desc = findViewById(R.id.desc);
        unlike_num = findViewById(R.id.unlike_num);
        comment_num = findViewById(R.id.comment_num);
        title_img = findViewById(R.id.title_img);
        comment_all = findViewById(R.id.comment_all);
        comment_son = findViewById(R.id.comment_son);

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Missing extras fall back to -1, so with no "size" the header reads -1 replies.
        position = intent.getIntExtra("position", -1);
        size = intent.getIntExtra("size", -1);
        postid = intent.getStringExtra("postid");
        announcement = intent.getStringExtra("Announcement");
        information = intent.getStringExtra("information");
        headurl = intent.getStringExtra("headurl");
        uname=intent.getStringExtra("uname");
        location=intent.getStringExtra("location");
        time=intent.getLongExtra("time",-1);
        cdesc=intent.getStringExtra("cdesc");
        byuid=intent.getStringExtra("byuid");
        parentid=intent.getIntExtra("parentid", -1);
        likenum=intent.getIntExtra("likenum",-1);
        browsenum=intent.getIntExtra("browsenum",-1);
        comment_all.setText("共"+size+"条回复");
        // A time of -1 means no time was passed, and then the date and location line keeps its
        // layout text.
        if (time!=-1){
            String s = TimeUtil.toTime(time);
            introduce.setText(s+"."+location);
        }
        comment_num.setText(size+"");
        nick_name.setText(uname+"");
        GlideUitls.getInstance().setUserImage(CommentsActivity.this,headurl, title_img);
        heart_num.setText(likenum+"");
        unlike_num.setText(browsenum+"");
        desc.setText(cdesc);
        comment_son.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isunlogin.getBoolean("islogin", false)) {
                    Intent intent = new Intent(CommentsActivity.this, PostCommentActivity.class);
                    // The target is chosen in the same postid, information, announcement order as
                    // getCommentData; postid goes through as a String, while the other two are
                    // sent as Integer and so must hold only decimal digits.
                    if (postid != null) {
                        intent.putExtra("postid", postid);
                    } else if (information != null) {
                        intent.putExtra("information", Integer.valueOf(information));
                    }else if (announcement != null) {
                        intent.putExtra("Announcement", Integer.valueOf(announcement));
                    }
                    intent.putExtra("uname", uname);
                    intent.putExtra("byuid", byuid);
                    // parentid goes out as "cid", and request code 1000 is the one
                    // onActivityResult listens for.
                    intent.putExtra("cid", parentid);
                    intent.putExtra("iscallback", true);
                    startActivityForResult(intent, 1000);
                }else {
                    Toast.makeText(CommentsActivity.this,"请先登录，然后就可以谈笑有鸿儒啦",Toast.LENGTH_SHORT).show();

                }
            }
        });
        recy_comment_more.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        getCommentData(page,count,false);
        smart_fresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (NetworkUtils.isNetworkAvailable(CommentsActivity.this)) {
                    // Only with a network does the page move forward; without one initData runs
                    // again and asks for the current page number unchanged.
                    isdonwold = true;
                    page++;
                    getCommentData(page,count,false);
                }else {
                    initData();
                }
                // finishLoadMore runs at once, before the request returns, so the spinner never
                // waits for the network.
                refreshlayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (NetworkUtils.isNetworkAvailable(CommentsActivity.this)) {

                    // Page 1 with isdonwold false makes the reply replace list and build a new
                    // adapter; without a network nothing is fetched again.
                    page = 1;
                    isdonwold = false;
                    initData();
                }
                refreshlayout.finishRefresh();
            }
        });
    }

    private void getCommentData(int pg, int count, boolean isfreshitem) {
        // Only the first non-null id is used, giving type 3, 2 or 1; if none is set, both keep
        // their earlier values, null at first, and type + "" then sends the text null.
        if (postid != null) {
            empty_by_id = postid;
            type = "3";
        } else if (information != null) {
            empty_by_id = information;
            type = "2";
        }else if (announcement != null) {
            empty_by_id = announcement;
            type = "1";
        }
        // The body carries count as the page size, pg as the page, parentid, the stored uuid_type
        // and login_type (empty strings when absent), a fixed "2", and the chosen id and type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                new Gson().toJson(new PostInfoBean(0, 0, count, pg, parentid, "" + isunlogin.getString("uuid_type", ""), "2", isunlogin.getString("login_type", ""), empty_by_id, type + "")));
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // the list and adapter are only touched on the UI thread.
        BaseRequest.getInstance(CommentsActivity.this).getAppApi().GetSoncommentList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<SonCommentBean>>(CommentsActivity.this) {

                    @Override
                    public void onSuccess(BaseReponse<List<SonCommentBean>> t) {
                        if (t.getCode() == 200) {
                            // An empty page undoes the earlier page++ when fewer rows than one
                            // page are shown or the row count is a whole number of pages; after 10
                            // rows, asking for page 3 gets nothing and page goes back to 2, while
                            // with 12 rows page stays as it is.
                            if (t.getData().size() == 0) {
                                if (list != null) {
                                    int size1 = list.size();
                                    if (size1<count){
                                        page--;
                                    }else if (size1%count ==0){
                                        page--;
                                    }
                                }
                                Toast.makeText(CommentsActivity.this, "暂无更多评论了，不如写写评论吧~", Toast.LENGTH_SHORT).show();
                            }else {
                                // After a reply, only one row is replaced: for position 7,
                                // onActivityResult asks for page 2 with offset 2, and data.get(2)
                                // goes into list slot 7.
                                if (isfreshitem) {
                                    List<SonCommentBean> data = t.getData();
                                    if (position!=-2){
                                        list.set(position, data.get(absolvtle_position));
                                        sonCommentAdapter.notifyItemChanged(position);
                                        recy_comment_more.scrollToPosition(position);
                                    }
                                }else {
                                    if (t.getData().size() > 0) {
                                        if (pg==1){
                                            // The first page adopts the server's list object, so
                                            // later appends and row swaps change that list.
                                            list = t.getData();//第一页的数据直接给list
                                        }
                                        // Appending reuses the adapter built for page 1, so
                                        // load-more depends on a first page having been shown (a
                                        // load-more that asks for page 1 again builds it). For
                                        // example, after page 3 it scrolls to 3 * 5 = 15.
                                        if (isdonwold && pg > 1) {
                                            for (SonCommentBean sonCommentBean : t.getData()) {
                                                list.add(sonCommentBean);
                                            }
                                            sonCommentAdapter.notifyDataSetChanged();
                                            recy_comment_more.scrollToPosition(pg * count);
                                        }else {
                                            sonCommentAdapter = new SonCommentAdapter(R.layout.three_comment_item, list);
                                            recy_comment_more.setAdapter(sonCommentAdapter);
                                        }
                                        // The click listener is set again on every successful
                                        // page, and its body is empty.
                                        sonCommentAdapter.setOnItemClickListener(new OnItemClickListener() {
                                            @Override
                                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                                            }
                                        });

                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, boolean isFromServer) throws Exception {
                        // A failed page that shows none of its rows yet undoes its page++ (a
                        // failed first page drops to 0), so the next load-more asks for it again.
                        if (!isfreshitem && list.size() <= (pg - 1) * count) page--;
                    }

                    @Override
                    public void onCodeError(BaseReponse t) {
                        // Only code 400 shows a message; other error codes pass without any
                        // notice.
                        if (t.getCode()==400){
                            Toast.makeText(CommentsActivity.this, "服务器出错，请重试，若还是出错，请联系管理", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from request 1000 is handled; "isfresh" "1" fetches the row
        // again, and "2" does nothing.
        if(requestCode == 1000 && resultCode == RESULT_OK) {
            String isfresh = data.getStringExtra("isfresh");
            if (isfresh.equals("1")) {
                int pg;
                // The mapping works like this: position 0 gives page 1 with offset 0; position 10
                // (a multiple of 5) gives page 3 with offset 0; position 7 gives page 2 with
                // offset 2; position 3 gives page 1 with offset 3.
                if (position == 0) {
                    absolvtle_position = position;
                    pg = 1;
                }else {
                    if ((position%count) == 0) {
                        pg = position/count + 1;
                        absolvtle_position = 0;
                    }else if (position>=count){
                        pg = position/count + 1;
                        absolvtle_position = position-(position/count)*count;
                    }else {
                        pg = 1;
                        absolvtle_position = position;
                    }
                }
                Log.w("TAGW", pg + "分页的数量" + absolvtle_position+"精确位置");
                getCommentData(pg,count,true);
            }else if (isfresh.equals("2")){

            }
        }
    }
}
