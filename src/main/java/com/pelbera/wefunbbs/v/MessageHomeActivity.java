/*
 * Shows one of four notification lists for the user id stored in preferences: followers, likes,
 * comments or mentions, chosen by the "position" intent extra, with pull-to-refresh and load-more
 * paging of five rows. initData picks the list and sets up the refresh layout; switchStyle sets
 * the title and serialises a request bean from page and count, and getData sends it through
 * BaseRequest with RxJava, running the network call on the io scheduler and the reply on the main
 * thread. Each reply replaces the held list on page 1 or is appended to it on load-more, switches
 * between the RecyclerView and a no-data view, and then sends every unread id collected so far to
 * clearReadCount. The page field and the isdonwold flag are shared state: the refresh callbacks
 * set them before a request, and the reply handlers read them when the reply arrives. Tapping a
 * row writes the target user's id and follow status to the attation_data preferences and opens
 * UserMessageActivity.
 */
package com.pelbera.wefunbbs.v;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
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
import com.pelbera.wefunbbs.adapternew.HomeMessageCommentsAdapter;
import com.pelbera.wefunbbs.adapternew.HomeMessageFocusAdapter;
import com.pelbera.wefunbbs.adapternew.HomeMessageLikeAdapter;
import com.pelbera.wefunbbs.adapternew.HomeMessageRemindAdapter;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.bean.EmptyBean;
import com.pelbera.wefunbbs.beannew.AttationBean;
import com.pelbera.wefunbbs.beannew.AttationgetBean;
import com.pelbera.wefunbbs.beannew.MessageCommentsBean;
import com.pelbera.wefunbbs.beannew.MessageLikeBean;
import com.pelbera.wefunbbs.beannew.MessageLikeListBean;
import com.pelbera.wefunbbs.beannew.RemindMyAllMessageBean;
import com.pelbera.wefunbbs.beannew.SighUpBean;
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
 * initData uses the views that initView looks up, so BaseActivity must call initView before
 * initData; the view fields stay null until then.
 */
public class MessageHomeActivity extends BaseActivity {

    RecyclerView recy_message;
    LinearLayout no_data;
    ImageView no_data_img;
    TextView no_data_text;
    TextView tv_title_bar;
    SmartRefreshLayout smart_fresh;
    /**
     * Built once per initData call and reused by every row click in all four lists, so every list
     * opens the same activity with no extras; the target is passed through preferences instead.
     */
    Intent intent;//用于跳转

    boolean isinitrecy = true;

    /**
     * Each adapter stays null until its list type first returns a non-empty list; getData tests
     * for null to choose between building a new adapter and appending to the existing one.
     */
    HomeMessageFocusAdapter homeMessageFocusAdapter;
    HomeMessageLikeAdapter homeMessageLikeAdapter;
    HomeMessageCommentsAdapter homeMessageCommentsAdapter;
    HomeMessageRemindAdapter homeMessageRemindAdapter;

    /**
     * Each list is replaced by the response's own list on page 1 and then grown in place on later
     * pages, and the matching adapter wraps that same object, so click positions index directly
     * into these lists.
     */
    List<AttationgetBean> focusData = new ArrayList<>();//关注
    List<MessageLikeListBean> likeData = new ArrayList<>();//赞
    List<MessageCommentsBean> commentData = new ArrayList<>();//评论
    List<RemindMyAllMessageBean> remindData = new ArrayList<>();//艾特

    /**
     * Ids are stored as strings by appending an empty string to the numeric id. All four list
     * types share this list, and nothing in this class removes entries from it, so it keeps ids
     * from earlier replies.
     */
    List<String> unReadCount = new ArrayList<>();//要去除未读的id

    Button btn_back;
    /**
     * Filled from the isunlogin preferences in initData and sent as the user id of every list
     * request.
     */
    String uid;//传出用户id

    /**
     * Field initialisers run when the activity object is constructed, so these preferences are
     * open before initViewId reads them.
     */
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy", Context.MODE_PRIVATE);//是否为凡影

    @Override
    protected int initViewId() {
        // A missing "isfy" key counts as true and selects activity_message_home. Both layouts must
        // contain every id that initView looks up, because findViewById returns null for an id
        // that is not in the inflated layout.
        if (getfy.getBoolean("isfy", true)) {
            return R.layout.activity_message_home;
        } else {
            return R.layout.activity_message_home_square;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; every request in this class goes directly through BaseRequest.
        return null;
    }

    @Override
    protected void initView() {
        // Only looks up views; the listeners and the layout manager are attached later in
        // initData.
        tv_title_bar = findViewById(R.id.tv_title_bar);
        recy_message = findViewById(R.id.recy_message);
        no_data = findViewById(R.id.no_data);
        no_data_img = findViewById(R.id.no_data_img);
        no_data_text = findViewById(R.id.no_data_text);
        smart_fresh = findViewById(R.id.smart_fresh);
        btn_back = findViewById(R.id.btn_back);
    }

    /**
     * Left empty, so this activity adds no status bar handling of its own.
     */
    @Override
    protected void initStatusBar() {

    }

    /**
     * Three preference files: isunlogin supplies uid, uuid_type and login_type for the requests,
     * attation_data receives the clicked user for the next screen, and user_data supplies the uid
     * sent when marking items read.
     */
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);//判断用户登录没有
    SharedPreferences attation_data = MyApp.getContext().getSharedPreferences("attation_data", Context.MODE_PRIVATE);//关注数据传递
    SharedPreferences user_data = MyApp.getContext().getSharedPreferences("user_data", Context.MODE_PRIVATE);//用户数据

    /**
     * page is 1-based and is raised by load-more and reset by refresh. count is the page size of 5
     * and is sent in both size slots of each request bean.
     */
    int page = 1;
    int count = 5;

    @Override
    protected void initData() {
        // Falls back to "4" when the preferences hold no uid.
        uid = isunlogin.getString("uid", "4");

        // Defaults to 0, the follow list. A value outside 0 to 3 makes switchStyle send nothing
        // and leaves the title and the list empty.
        int position = getIntent().getIntExtra("position", 0);
        //根据传进来的参数，重复赋值
        intent = new Intent(MessageHomeActivity.this, UserMessageActivity.class);
        // The request is sent before the layout manager is set on the next line. The reply is
        // delivered through the main-thread scheduler, so it cannot run until this method returns,
        // and by then the manager is in place.
        switchStyle(position, page, count);
        // Re-created on each initData call, including every refresh.
        recy_message.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Each initData call registers the listener again, replacing the previous one. Both
        // callbacks read and write the shared page and isdonwold fields.
        smart_fresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {//上拉加载
                // page is raised before the request is built. For example, page 1 becomes 2, and
                // with count 5 the server is asked for the second block of five rows.
                if (NetworkUtils.isNetworkAvailable(MessageHomeActivity.this)) {
                    isdonwold = true;
                    page++;
                    switchStyle(position, page, count);
                } else {
                    // Offline, initData runs again with page and isdonwold unchanged, so the
                    // current page is requested again instead of the next one.
                    initData();
                }
                // Called right away, not in the reply handler, so the load-more indicator stops
                // before the data arrives.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Offline, a refresh does nothing except stop the indicator.
                if (NetworkUtils.isNetworkAvailable(MessageHomeActivity.this)) {
                    // Resetting page to 1 and clearing isdonwold before initData makes the reply
                    // handler replace the held list and build a fresh adapter.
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
                // Closes this screen; nothing here cancels a request still in flight.
                finish();
            }
        });
    }

    /**
     * The page and count parameters shadow the fields of the same names, and the callers pass
     * those fields in. The Gson JSON is built here, at call time, so the body holds the values
     * from this moment.
     */
    private void switchStyle(int position, int page, int count) {
        // The case numbers are the same keys that getData switches on. Each case passes count and
        // page twice, in the same order, and "2" in the same slot before login_type.
        switch (position) {
            case 0:
                tv_title_bar.setText("关注我的");
                //获取关注
                //请求参数体设置
                RequestBody requestBody_attation = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new AttationBean(count, page, count, page, null, uid, isunlogin.getString("uuid_type", ""), "2", isunlogin.getString("login_type", ""))));
                // Follow requests use AttationBean with null in the slot before uid.
                getData(requestBody_attation, 0);
                break;
            case 1:
                tv_title_bar.setText("点赞我的");
                //获取点赞信息
                //请求参数体设置
                RequestBody requestBody_like = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new MessageLikeBean(count, page, count, page, uid, "3", isunlogin.getString("uuid_type", ""), "2", isunlogin.getString("login_type", ""))));
                // Likes use MessageLikeBean with "3" after uid. The comment case passes null there
                // and adds "desc" at the end.
                getData(requestBody_like, 1);
                break;
            case 2:
                tv_title_bar.setText("评论我的");
                //获取评论信息
                //请求参数体设置
                RequestBody requestBody_comment = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new MessageLikeBean(count, page, count, page, uid, null, isunlogin.getString("uuid_type", ""), "2", isunlogin.getString("login_type", ""), "desc")));
                getData(requestBody_comment, 2);
                break;
            case 3:
                //提到我的
                tv_title_bar.setText("提到我的");
                //请求参数体设置
                RequestBody requestBody_remind = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new MessageLikeBean(count, page, count, page, uid, isunlogin.getString("uuid_type", ""), "2", isunlogin.getString("login_type", ""))));
                // Mentions use the eight-argument MessageLikeBean constructor, which has no slot
                // between uid and uuid_type.
                getData(requestBody_remind, 3);
                break;
        }
    }

    /**
     * true after a load-more and false after a refresh. Reply handlers read it when the reply
     * arrives, not when the request is sent, so a refresh made while a load-more is pending
     * changes how that pending reply is handled.
     */
    boolean isdonwold = false;

    /**
     * 分情况获取不同的数据
     * @param body 请求参数
     * @param position 用于判断用哪个接口
     */
    private void getData(RequestBody body, int position) {
        // All four cases follow the same steps: accept code 200, stop on an empty later page,
        // replace or append, toggle the no-data view, report unread ids and set the click
        // listener. They differ in the list, the adapter, the read type code and the id getter.
        switch (position) {
            case 0:
                // Follow list. Its reply is observed on the main thread, so it can touch the views
                // and the shared fields directly.
                BaseRequest.getInstance(this).getAppApi().getAttation(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<List<AttationgetBean>>(MessageHomeActivity.this) {
                            @Override
                            public void onSuccess(BaseReponse<List<AttationgetBean>> reponse) {
                                // A reply with any other code changes nothing in this handler.
                                if (reponse.getCode() == 200) {
                                    Log.w("TAGW", "获取关注的长度" + reponse.getData().size());
                                    // An empty later page returns here and leaves the list, adapter
                                    // and visibility unchanged; an empty first page goes on to the
                                    // no-data view below.
                                    if (reponse.getData().size() == 0 && page > 1) {
                                        Toast.makeText(MessageHomeActivity.this, "暂无更多内容了，不如去发布更多帖子吧~", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    if (page == 1 || homeMessageFocusAdapter == null) {
                                        // The held list becomes the response's own list object,
                                        // and the page-1 adapter is built on that same instance
                                        // (also when a load-more started before page 1 answered).
                                        // Later pages append into it, so notifyDataSetChanged is
                                        // enough; assigning a new list to focusData elsewhere would
                                        // leave the adapter showing the old one.
                                        focusData = reponse.getData();
                                    }
                                    // Tests the held list, not the reply. Only a first page, or a
                                    // reply arriving before any adapter exists, can reach here
                                    // empty; it then shows the follow-specific image and text.
                                    if (focusData.isEmpty()) {//没有关注数据
                                        no_data.setVisibility(View.VISIBLE);
                                        recy_message.setVisibility(View.GONE);
                                        no_data_img.setImageResource(R.mipmap.no_focus_data);
                                        no_data_text.setText("还没有关注你的人");
                                    } else {//有关注数据
                                        no_data.setVisibility(View.GONE);
                                        recy_message.setVisibility(View.VISIBLE);
                                        // Append path for load-more. For example, after page 1
                                        // returned 5 rows, page 2 adds 5 more for 10 rows, and the
                                        // list is asked to scroll to position page * count = 10.
                                        if (isdonwold && homeMessageFocusAdapter != null) {
                                            for (AttationgetBean attationgetBean : reponse.getData()) {
                                                focusData.add(attationgetBean);
                                            }
                                            homeMessageFocusAdapter.notifyDataSetChanged();
                                            recy_message.scrollToPosition(page * count);
                                        } else {
                                            // The third argument, 2, is passed only to the follow
                                            // adapter. All four adapters use
                                            // message_item_detail_square, whichever activity
                                            // layout initViewId chose.
                                            homeMessageFocusAdapter = new HomeMessageFocusAdapter(R.layout.message_item_detail_square, focusData, 2);
                                            recy_message.setAdapter(homeMessageFocusAdapter);
                                        }

                                        // Scans the whole held list, not just the new page, and
                                        // appends to the shared unReadCount, then sends everything
                                        // collected so far with read type 1.
                                        for (AttationgetBean attationgetBean : focusData) {
                                            // The null check comes first because comparing a null
                                            // Integer with 2 would unbox it and throw
                                            // NullPointerException.
                                            if (attationgetBean.getIs_look() != null && attationgetBean.getIs_look() == 2) {//假如为未读数据,找到id
                                                unReadCount.add(attationgetBean.getaId() + "");
                                            }
                                        }
                                        //修改一次是否已读状态
                                        clearReadCount(1, unReadCount);

                                        // Set again after every non-empty reply, replacing the
                                        // previous listener. It reads focusData when the row is
                                        // clicked, so rows appended later are covered.
                                        homeMessageFocusAdapter.setOnItemClickListener(new OnItemClickListener() {
                                            @Override
                                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {//点击跳转个人信息页面
                                                Integer toUid = focusData.get(position).getToUid();
                                                Integer attentionStatus = focusData.get(position).getAttentionStatus();
                                                // When the status is null, only "uid" is written,
                                                // and the "attation" and "index" values from an
                                                // earlier click stay in the file.
                                                if (attentionStatus != null) {
                                                    // commit writes synchronously, so the values are
                                                    // stored before startActivity runs.
                                                    attation_data.edit().putInt("uid", toUid).putInt("attation", attentionStatus).putInt("index", position).commit();
                                                } else {
                                                    attation_data.edit().putInt("uid", toUid).commit();
                                                }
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
                break;
            case 1:
                // Like list. The handler follows the follow-list rules for empty later pages and
                // for replacing or appending, using likeData and homeMessageLikeAdapter.
                BaseRequest.getInstance(this).getAppApi().getAllLikeList(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<List<MessageLikeListBean>>(MessageHomeActivity.this) {
                            @Override
                            public void onSuccess(BaseReponse<List<MessageLikeListBean>> reponse) {
                                if (reponse.getCode() == 200) {
                                    Log.w("TAGW", "获取点赞的长度" + reponse.getData().size());
                                    if (reponse.getData().size() == 0 && page > 1) {
                                        Toast.makeText(MessageHomeActivity.this, "暂无更多内容了，不如去发布更多帖子吧~", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // Replaces the list on page 1, or when a load-more reply
                                    // arrives before any like adapter exists, so the adapter built
                                    // below wraps this object.
                                    if (page == 1 || homeMessageLikeAdapter == null) {
                                        likeData = reponse.getData();
                                    }
                                    if (likeData.isEmpty()) {//没有点赞数据
                                        no_data.setVisibility(View.VISIBLE);
                                        recy_message.setVisibility(View.GONE);
                                        no_data_img.setImageResource(R.mipmap.no_like);
                                        no_data_text.setText("心灰意冷~求安慰");
                                    } else {//有点赞数据
                                        no_data.setVisibility(View.GONE);
                                        recy_message.setVisibility(View.VISIBLE);

                                        // With count 5, a second page grows likeData from 5 to 10
                                        // rows and scrolls toward position 10.
                                        if (isdonwold && homeMessageLikeAdapter != null) {
                                            for (MessageLikeListBean messageLikeListBean : reponse.getData()) {
                                                likeData.add(messageLikeListBean);
                                            }
                                            homeMessageLikeAdapter.notifyDataSetChanged();
                                            recy_message.scrollToPosition(page * count);
                                        } else {
                                            // Unlike the follow adapter, this one takes no third
                                            // argument.
                                            homeMessageLikeAdapter = new HomeMessageLikeAdapter(R.layout.message_item_detail_square, likeData);
                                            recy_message.setAdapter(homeMessageLikeAdapter);
                                        }
                                        // Uses the lId getter and read type 4. The read type codes
                                        // do not match the position numbers: likes at position 1
                                        // send 4, and mentions at position 3 send 2.
                                        for (MessageLikeListBean messageLikeListBean : likeData) {
                                            if (messageLikeListBean.getIs_look() != null && messageLikeListBean.getIs_look() == 2) {//假如为未读数据,找到id
                                                unReadCount.add(messageLikeListBean.getlId() + "");
                                            }
                                        }
                                        //修改一次是否已读状态
                                        clearReadCount(4, unReadCount);

                                        homeMessageLikeAdapter.setOnItemClickListener(new OnItemClickListener() {
                                            @Override
                                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {//点击跳转个人信息页面和文章
                                                // A row whose status is 4 only shows a toast;
                                                // nothing is written to attation_data and no screen
                                                // opens.
                                                if (likeData.get(position).getStatus() == 4) {
                                                    Toast.makeText(MessageHomeActivity.this, "当前帖子已删除", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    // The id stored as "uid" is the liking user's uId.
                                                    Integer uId = likeData.get(position).getuId();
                                                    Integer attentionStatus = likeData.get(position).getAttentionStatus();
                                                    if (attentionStatus != null) {
                                                        attation_data.edit().putInt("uid", uId).putInt("attation", attentionStatus).putInt("index", position).commit();
                                                    } else {
                                                        attation_data.edit().putInt("uid", uId).commit();
                                                    }
                                                    startActivity(intent);
                                                }
                                            }
                                        });
                                    }
                                }
                            }

                            // Left empty, the same as the follow-list failure handling.
                            @Override
                            public void onFailure(Throwable e, boolean isFromServer) throws Exception {

                            }

                            @Override
                            public void onCodeError(BaseReponse reponse) {

                            }
                        });
                break;
            case 2:
                // Comment list. It uses commentData, the comments adapter, the cId getter and read
                // type 3.
                BaseRequest.getInstance(this).getAppApi().GetcommenMytList(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<List<MessageCommentsBean>>(MessageHomeActivity.this) {
                            @Override
                            public void onSuccess(BaseReponse<List<MessageCommentsBean>> reponse) {
                                if (reponse.getCode() == 200) {
                                    Log.w("TAGW", "获取评论的长度" + reponse.getData().size());
                                    if (reponse.getData().size() == 0 && page > 1) {
                                        Toast.makeText(MessageHomeActivity.this, "暂无更多内容了，不如去发布更多帖子吧~", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // Same replace rule as the other lists: the adapter built
                                    // below wraps this same object, so later pages appended to it
                                    // show after notifyDataSetChanged.
                                    if (page == 1 || homeMessageCommentsAdapter == null) {
                                        commentData = reponse.getData();
                                    }

                                    // An empty first page of comments shows the no_comment image,
                                    // which the mention list also uses.
                                    if (commentData.isEmpty()) {//没有评论数据
                                        no_data.setVisibility(View.VISIBLE);
                                        recy_message.setVisibility(View.GONE);
                                        no_data_img.setImageResource(R.mipmap.no_comment);
                                        no_data_text.setText("还没有评论，快去评论帖子吧");
                                    } else {//有评论数据
                                        no_data.setVisibility(View.GONE);
                                        recy_message.setVisibility(View.VISIBLE);
                                        // Append path. For example, page 3 with count 5 brings the
                                        // list to 15 rows and scrolls toward position 15.
                                        if (isdonwold && homeMessageCommentsAdapter != null) {
                                            for (MessageCommentsBean messageCommentsBean : reponse.getData()) {
                                                commentData.add(messageCommentsBean);
                                            }
                                            homeMessageCommentsAdapter.notifyDataSetChanged();
                                            recy_message.scrollToPosition(page * count);
                                        } else {
                                            homeMessageCommentsAdapter = new HomeMessageCommentsAdapter(R.layout.message_item_detail_square, commentData);
                                            recy_message.setAdapter(homeMessageCommentsAdapter);
                                        }
                                        // Sends every unread comment id collected so far, together
                                        // with ids left in unReadCount from earlier replies, with
                                        // read type 3.
                                        for (MessageCommentsBean messageCommentsBean : commentData) {
                                            if (messageCommentsBean.getIs_look() != null && messageCommentsBean.getIs_look() == 2) {//假如为未读数据,找到id
                                                unReadCount.add(messageCommentsBean.getcId() + "");
                                            }
                                        }
                                        //修改一次是否已读状态
                                        clearReadCount(3, unReadCount);

                                        homeMessageCommentsAdapter.setOnItemClickListener(new OnItemClickListener() {
                                            @Override
                                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                //点击跳转个人信息页面
                                                Integer uId = commentData.get(position).getuId();
                                                // Unlike the like and mention lists, comment rows
                                                // have no status check; every click writes to
                                                // attation_data and opens the next screen.
                                                Integer attentionStatus = commentData.get(position).getAttentionStatus();
                                                if (attentionStatus != null) {
                                                    attation_data.edit().putInt("uid", uId).putInt("attation", attentionStatus).putInt("index", position).commit();
                                                } else {
                                                    attation_data.edit().putInt("uid", uId).commit();
                                                }
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                }
                            }

                            // Left empty, so a failed comment request leaves the current rows and
                            // page as they are.
                            @Override
                            public void onFailure(Throwable e, boolean isFromServer) throws Exception {

                            }

                            @Override
                            public void onCodeError(BaseReponse reponse) {

                            }
                        });
                break;
            case 3://提到我的
                // Mention list. It uses remindData, the mentions adapter, the rId getter and read
                // type 2.
                BaseRequest.getInstance(this).getAppApi().RemindmyAll(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<List<RemindMyAllMessageBean>>(MessageHomeActivity.this) {
                            @Override
                            public void onSuccess(BaseReponse<List<RemindMyAllMessageBean>> reponse) {
                                // Unlike the other three lists, the size is logged before the
                                // response code is checked.
                                Log.w("TAGW", "获取艾特的长度" + reponse.getData().size());
                                if (reponse.getCode() == 200) {
                                    if (reponse.getData().size() == 0 && page > 1) {
                                        Toast.makeText(MessageHomeActivity.this, "暂无更多内容了，不如去发布更多帖子吧~", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // Replaces the held list on page 1 or when no mention adapter
                                    // exists yet; later pages are appended to it below.
                                    if (page == 1 || homeMessageRemindAdapter == null) {
                                        remindData = reponse.getData();
                                    }
                                    if (remindData.isEmpty()) {//没有数据
                                        no_data.setVisibility(View.VISIBLE);
                                        recy_message.setVisibility(View.GONE);
                                        // The mention list reuses the no_comment image and shows
                                        // its own text.
                                        no_data_img.setImageResource(R.mipmap.no_comment);
                                        no_data_text.setText("还没有艾特你的，快去交友吧~");
                                    } else {//有数据
                                        no_data.setVisibility(View.GONE);
                                        recy_message.setVisibility(View.VISIBLE);

                                        // Append path. The scroll position is page * count, for
                                        // example 2 * 5 = 10 after the second page.
                                        if (isdonwold && homeMessageRemindAdapter != null) {
                                            for (RemindMyAllMessageBean remindMyAllMessageBean : reponse.getData()) {
                                                remindData.add(remindMyAllMessageBean);
                                            }
                                            homeMessageRemindAdapter.notifyDataSetChanged();
                                            recy_message.scrollToPosition(page * count);
                                        } else {
                                            homeMessageRemindAdapter = new HomeMessageRemindAdapter(R.layout.message_item_detail_square, remindData);
                                            recy_message.setAdapter(homeMessageRemindAdapter);
                                        }
                                        // Sends every unread mention id collected so far, plus ids
                                        // kept from earlier replies, with read type 2.
                                        for (RemindMyAllMessageBean remindMyAllMessageBean : remindData) {
                                            if (remindMyAllMessageBean.getIs_look() != null && remindMyAllMessageBean.getIs_look() == 2) {//假如为未读数据,找到id
                                                unReadCount.add(remindMyAllMessageBean.getrId() + "");
                                            }
                                        }
                                        //修改一次是否已读状态
                                        clearReadCount(2, unReadCount);

                                        homeMessageRemindAdapter.setOnItemClickListener(new OnItemClickListener() {
                                            @Override
                                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                //点击跳转个人信息页面
                                                if (remindData.get(position).getStatus() == 4) {
                                                    Toast.makeText(MessageHomeActivity.this, "当前帖子已删除", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    // The user opened is byUId, unlike the uId getter
                                                    // used for likes and comments.
                                                    Integer byUId = remindData.get(position).getByUId();
                                                    Integer attentionStatus = remindData.get(position).getAttentionStatus();
                                                    if (attentionStatus != null) {
                                                        attation_data.edit().putInt("uid", byUId).putInt("attation", attentionStatus).putInt("index", position).commit();
                                                    } else {
                                                        attation_data.edit().putInt("uid", byUId).commit();
                                                    }
                                                    startActivity(intent);
                                                }
                                            }
                                        });
                                    }
                                }
                            }

                            // Left empty; the mention list stays as it was.
                            @Override
                            public void onFailure(Throwable e, boolean isFromServer) throws Exception {

                            }

                            @Override
                            public void onCodeError(BaseReponse reponse) {

                            }
                        });
                break;
        }
    }

    /**
     * 将点击未读的置为已读
     *
     * @param type     哪个界面再更改id信息
     * @param unReadId 要修改的所有id
     */
    private void clearReadCount(int type, List<String> unReadId) {//修改为已读
        // Marks the given ids as read on the server for the list that the type code names. The
        // list is converted to JSON before the call returns, so ids added to unReadCount later do
        // not change this request.
        SighUpBean sighUpBean = new SighUpBean();
        // The list is sent as it stands. In the shown callers it is the shared unReadCount, which
        // may hold ids from several list types and earlier pages.
        sighUpBean.setBy_id(unReadId);
        sighUpBean.setType(type + "");
        // The user id here comes from the user_data preferences with an empty default, not from
        // the isunlogin uid used by the list requests.
        sighUpBean.setU_id(user_data.getString("uid", "") + "");
        sighUpBean.setUDID(isunlogin.getString("uuid_type", ""));
        // The same "2" constant that switchStyle passes to every list request.
        sighUpBean.setUDID_type("2");
        sighUpBean.setLogin_type(isunlogin.getString("login_type", ""));
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(sighUpBean));
        // All three callbacks are empty, so the result is not checked and a failed call is not
        // retried; the same ids are sent again after the next non-empty reply.
        BaseRequest.getInstance(this).getAppApi().deleteUnReadCount(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<EmptyBean>>(MessageHomeActivity.this) {
                    @Override
                    public void onSuccess(BaseReponse<List<EmptyBean>> reponse) {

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
     * Clears the four held lists. These are the same objects the adapters were built on.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        focusData.clear();
        likeData.clear();
        commentData.clear();
        remindData.clear();
    }
}
