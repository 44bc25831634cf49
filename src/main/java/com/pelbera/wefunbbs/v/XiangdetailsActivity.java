/*
 * Shows one post's details and its paged comment list, and lets the user like the post, reply to
 * it or to a comment, and open the author's page. On start it reads the post id from the intent
 * and fires three independent requests: one records a browse, one fills the header and like
 * widget, and one loads comment page 1 into a RecyclerView. Pull-up fetches the next page and
 * appends it, while pull-down resets to page 1 and reruns the whole setup. Replies open
 * PostCommentActivity with request code 1000. When a reply to a comment comes back, only the page
 * holding that comment is fetched again, and its row is replaced. The network callbacks run on the
 * main thread and share page, position, absolvtle_position, list, commentAdapter and data.
 */
package com.pelbera.wefunbbs.v;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.adapternew.CommentAdapter;
import com.pelbera.wefunbbs.adapternew.HomeImgAdapter;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.bean.EmptyBean;
import com.pelbera.wefunbbs.beannew.AddCommentBean;
import com.pelbera.wefunbbs.beannew.BrowseIndexBean;
import com.pelbera.wefunbbs.beannew.LikeOrUnLikeBean;
import com.pelbera.wefunbbs.beannew.PostInfoBean;
import com.pelbera.wefunbbs.beannew.PostInfoEnterBean;
import com.pelbera.wefunbbs.custom.GlideUitls;
import com.pelbera.wefunbbs.custom.LikeHeartCustom;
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

import org.json.JSONArray;
import org.json.JSONException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class XiangdetailsActivity extends BaseActivity {

    TextView nick_name, title, comment_num, comment_num_down, heart_num, watch_num, desc;
    RecyclerView comment_recy, recy_rocus_img;
    ImageView title_img;
    Button btn_back;
    LinearLayout comment;
    /**
     * Holds the first post returned by getPostInfo. It stays null until a 200 response arrives, so
     * the click handlers check it before use.
     */
    PostInfoEnterBean data;
    LikeHeartCustom like_custom;

    CommentAdapter commentAdapter;
    //上拉刷新控件
    SmartRefreshLayout smart_fresh;

    /**
     * These are opened while the activity is constructed, through the application context.
     * isunlogin supplies the device id, login type, user id and login flag for every request,
     * getfy picks the layout, and attation_data is written before the user page opens.
     */
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy", Context.MODE_PRIVATE);
    SharedPreferences attation_data = MyApp.getContext().getSharedPreferences("attation_data", Context.MODE_PRIVATE);
    SharedPreferences user_data = MyApp.getContext().getSharedPreferences("user_data", Context.MODE_PRIVATE);

    /**
     * Holds the post id taken from the intent. It is sent as the post identifier in all three
     * requests and passed on to PostCommentActivity.
     */
    String empty_string;
    /**
     * Backs the comment adapter. A page-1 response replaces it, and later pages are appended, so
     * its indices run across pages: with count 5, page 3 fills indices 10 to 14.
     */
    List<BrowseIndexBean> list = new ArrayList<>();
    /**
     * Mirrors the post's like state for LikeHeartCustom and is kept in step with data by the
     * widget listener.
     */
    LikeOrUnLikeBean likeOrUnLikeBean = new LikeOrUnLikeBean();

    /**
     * page is the 1-based page last asked for by load-more or refresh, and count is the page size
     * used both in the request and in the index arithmetic of onActivityResult.
     */
    int page = 1;
    int count = 5;
    /**
     * position is the adapter index of the comment last tapped for a reply, with -2 meaning none.
     * absolvtle_position is that comment's index inside its own page, worked out in
     * onActivityResult.
     */
    int position = -2;
    int absolvtle_position = -2;

    RelativeLayout rl;
    /**
     * Set only by load-more and cleared by refresh, so that responses for pages after the first
     * append to list instead of rebinding the adapter.
     */
    boolean isdonwold = false;

    @Override
    protected int initViewId() {

        // A missing "isfy" flag counts as true and selects activity_xiangdetails; false selects
        // the square layout. Both layouts must contain every id that initView looks up.
        if (getfy.getBoolean("isfy", true)) {
            return R.layout.activity_xiangdetails;
        }
        return R.layout.activity_xiangdetails_square;
    }

    @Override
    protected void initView() {
        btn_back = findViewById(R.id.btn_back);
        nick_name = findViewById(R.id.nick_name);
        title = findViewById(R.id.title);
        comment_num = findViewById(R.id.comment_num);
        comment_num_down = findViewById(R.id.comment_num_down);
        heart_num = findViewById(R.id.heart_num);
        watch_num = findViewById(R.id.watch_num);
        desc = findViewById(R.id.desc);
        comment_recy = findViewById(R.id.comment_recy);
        title_img = findViewById(R.id.title_img);
        like_custom = findViewById(R.id.like_custom);
        comment = findViewById(R.id.comment);
        smart_fresh = findViewById(R.id.smart_fresh);
        recy_rocus_img = findViewById(R.id.recy_rocus_img);
        rl = findViewById(R.id.rl);

    }

    @Override
    protected void initData() {

        //解析数据
        Intent mainintent = getIntent();
        String postid = mainintent.getStringExtra("postid");
        String indexid = mainintent.getStringExtra("indexid");
        // initData runs again on refresh and on an offline load-more, so each run sets these
        // layout managers and click listeners anew and repeats all three requests.
        comment_recy.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recy_rocus_img.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // An id under "postid" wins over one under "indexid". If neither is present, empty_string
        // keeps its previous value, which is null on the first run.
        if (postid != null) {
            empty_string = postid;
        } else if (indexid != null) {
            empty_string = indexid;
        }
        // empty_string must be set before these calls because each request reads it. The responses
        // may arrive in any order.
        initBrowsAdd();
        initDetail();
        getCommentData(page, count, false);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        //发表评论
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // data is set only after initDetail succeeds with code 200; until then the tap
                // does nothing.
                if (data == null) return;
                // byuid is added only when the post owner's id is known. iscallback false marks a
                // comment on the post itself, so on return position is not updated by this path.
                Intent commentIntent = new Intent(XiangdetailsActivity.this, PostCommentActivity.class);
                if (data.getuId() != null) {
                    String by_uid = data.getuId() + "";
                    commentIntent.putExtra("byuid", by_uid);
                }
                String parent_name = data.getU_name();
                commentIntent.putExtra("postid", empty_string);
                commentIntent.putExtra("uname", parent_name);
                commentIntent.putExtra("iscallback", false);//区分是谁传过来的
                XiangdetailsActivity.this.startActivityForResult(commentIntent, 1000);

            }
        });


        //刷新数据
        smart_fresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Online, the next page is fetched in append mode. Offline, initData runs again
                // and refetches with the current page unchanged.
                if (NetworkUtils.isNetworkAvailable(XiangdetailsActivity.this)) {
                    isdonwold = true;
                    page++;
                    getCommentData(page, count, false);
                } else {
                    initData();
                }
                // The load-more spinner is stopped at once, without waiting for the request to
                // finish.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh does anything only when online. Resetting page and clearing isdonwold
                // makes the page-1 response bind a fresh adapter.
                if (NetworkUtils.isNetworkAvailable(XiangdetailsActivity.this)) {
                    page = 1;
                    isdonwold = false;
                    initData();
                }
                refreshLayout.finishRefresh();
            }
        });


        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入用户主页
                if (data == null) return;
                // UserMessageActivity gets nothing through the intent. Instead, the owner's uid,
                // their attention status and the current position (-2 if no comment was tapped)
                // are committed to attation_data first; without a status, only the uid is written.
                Intent intent = new Intent(XiangdetailsActivity.this, UserMessageActivity.class);
                Integer user_id = data.getuId();
                Integer attation = data.getAttentionStatus();
                if (attation != null) {
                    attation_data.edit().putInt("uid", user_id).putInt("attation", attation).putInt("index", position).commit();
                } else {
                    attation_data.edit().putInt("uid", user_id).commit();

                }
                startActivity(intent);
            }
        });

    }


    private void initBrowsAdd() {
        // Records a browse of this post with type "3". The device id comes from "uuid_type", the
        // login type defaults to "2" and the user id defaults to "0". The result code is not acted
        // on, and errors are only logged.
        AddCommentBean addCommentBean = new AddCommentBean();
        addCommentBean.setUDID_type("2");
        addCommentBean.setUDID(isunlogin.getString("uuid_type", ""));
        addCommentBean.setLogin_type(isunlogin.getString("login_type", "2"));
        addCommentBean.setType("3");
        addCommentBean.setBy_id(empty_string);
        if (isunlogin.getString("uid", "0") == null) {
            addCommentBean.setU_id("0");
        } else {
            addCommentBean.setU_id(isunlogin.getString("uid", "0"));

        }
        // The bean is sent as a JSON body. Work runs on the io scheduler, and callbacks come back
        // on the main thread so they can touch views.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(addCommentBean));
        BaseRequest.getInstance(this).getAppApi().addBrowse(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<EmptyBean>>(this) {
            @Override
            public void onSuccess(BaseReponse<List<EmptyBean>> t) {
                t.getCode();
            }

            @Override
            public void onCodeError(BaseReponse t) {
                Log.w("HAHAHa", "码错误");
            }

            @Override
            public void onFailure(Throwable e, boolean isFromServer) throws Exception {
                Log.w("HAHAHa", "整个错误" + e.getMessage());


            }
        });

    }

    private void initDetail() {
        // Asks for the post by id, device id and login type. On code 200 it fills the header
        // texts, the avatar, the like widget and the image list; other outcomes are only logged.
        PostInfoBean postInfoBean = new PostInfoBean(empty_string + "", isunlogin.getString("uuid_type", ""), "2", isunlogin.getString("login_type", "2"));
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(postInfoBean));
        BaseRequest.getInstance(this).getAppApi().getPostInfo(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<PostInfoEnterBean>>(this) {
            @Override
            public void onSuccess(BaseReponse<List<PostInfoEnterBean>> t) {
                Log.w("HAHAHa", "成功");
                int code = t.getCode();
                if (code == 200) {
                    data = t.getData().get(0);
                    nick_name.setText(data.getU_name() + "");
                    nick_name.setSelected(true);
                    title.setText(data.getTitle() + "");
                    watch_num.setText(data.getBrowseNum() + "");
                    heart_num.setText(data.getLikeNum() + "");
                    comment_num.setText(data.getCommentNum() + "");
                    // The lower counter shows the comment count after a fixed label and two
                    // spaces.
                    comment_num_down.setText("评论" + "  " + data.getCommentNum());
                    desc.setText(data.getDesc() + "");
                    GlideUitls.getInstance().setUserImage(XiangdetailsActivity.this, data.getHead_url(), title_img);

                    // The like widget gets its bean and listener only when the post carries a like
                    // status; otherwise it keeps its default state.
                    if (data.getLikeStatus() != null) {

                        likeOrUnLikeBean.setLike_status(data.getLikeStatus());
                        likeOrUnLikeBean.setLike_num(data.getLikeNum());
                        likeOrUnLikeBean.setL_id(data.getLike_id());
                        likeOrUnLikeBean.setuId(data.getuId());
                        likeOrUnLikeBean.setId(data.getPostId());
                        likeOrUnLikeBean.setType("3");
                        like_custom.setisLike(likeOrUnLikeBean);
                        // When hearflag is true, the widget's new status, count and like id are
                        // copied into both data and likeOrUnLikeBean, and the widget is redrawn. A
                        // false flag changes nothing here.
                        like_custom.setSetLinster(new LikeHeartCustom.SetLinster() {
                            @Override
                            public void setLinster(boolean hearflag, LikeOrUnLikeBean bean) {
                                //点赞和未点赞
                                if (hearflag) {
                                    data.setLikeStatus(bean.getLike_status());
                                    data.setLikeNum(bean.getLike_num());
                                    data.setLike_id(bean.getL_id());
                                    likeOrUnLikeBean.setLike_status(bean.getLike_status());
                                    likeOrUnLikeBean.setLike_num(bean.getLike_num());
                                    likeOrUnLikeBean.setL_id(bean.getL_id());
                                    like_custom.invalidate();

                                }


                            }
                        });
                    }


                    //图片解析
                    List<Object> list = new ArrayList<>();
                    // resourceUrl is a JSON array string, and each element becomes one image
                    // entry, so ["a.jpg","b.jpg"] yields two rows. A null value leaves the list
                    // empty, but an adapter is still set. Malformed JSON is rethrown as a
                    // RuntimeException on the main thread.
                    if (data.getResourceUrl() != null) {
                        try {
                            JSONArray jsonArray = new JSONArray(data.getResourceUrl());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String image_url = jsonArray.get(i).toString();
                                list.add(image_url);
                            }
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }


                    }

                    // Each successful detail load binds a new image adapter in place of the old
                    // one.
                    HomeImgAdapter homeImgAdapter = new HomeImgAdapter(R.layout.img_home_detail_item, list);
                    recy_rocus_img.setAdapter(homeImgAdapter);


                }
            }

            @Override
            public void onCodeError(BaseReponse t) {
                Log.w("HAHAHa", "码错误");
            }

            @Override
            public void onFailure(Throwable e, boolean isFromServer) throws Exception {
                Log.w("HAHAHa", "整个错误" + e.getMessage());

            }
        });


    }


    //获取评论数据
    private void getCommentData(int page, int count, boolean isfreshitem) {
        // Asks for one page of comments on this post, newest first ("desc"), with type "3". When
        // isfreshitem is true, only one row is refreshed after a reply; otherwise the call is a
        // normal page load.
        PostInfoBean bean = new PostInfoBean(count, page, isunlogin.getString("uuid_type", "") + "", "2", isunlogin.getString("login_type", "2"), empty_string, "3", "desc");
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(bean));
        BaseRequest.getInstance(this).getAppApi().GetcommentList(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<BrowseIndexBean>>(this) {
            @Override
            public void onSuccess(BaseReponse<List<BrowseIndexBean>> t) {
                int code = t.getCode();
                if (code == 200) {
                    // An empty page undoes the page++ of load-more, so scrolling further asks for
                    // the same page again, and a toast tells the user.
                    if (t.getData().size() == 0) {
                        XiangdetailsActivity.this.page--;
                        Toast.makeText(XiangdetailsActivity.this, "暂无更多内容了，不如去发表评论吧~", Toast.LENGTH_SHORT).show();

                    } else {
                        if (isfreshitem) {
                            List<BrowseIndexBean> listbeans = t.getData();
                            // absolvtle_position indexes the fetched page, and position indexes
                            // the whole list. For example, position 7 with count 5 fetches page 2
                            // and copies its element 2 into list slot 7.
                            if (XiangdetailsActivity.this.position != -2) {
                                //精准定位刷新评论列表
                                list.set(XiangdetailsActivity.this.position, listbeans.get(absolvtle_position));
                                commentAdapter.notifyItemChanged(XiangdetailsActivity.this.position);
                                XiangdetailsActivity.this.comment_recy.scrollToPosition(XiangdetailsActivity.this.position);
                            }

                        } else {
                            // Here page is the parameter, not the field, so any response for page
                            // 1 replaces the list reference outright.
                            if (page == 1) {
                                list = t.getData();
                            }
                            // A load-more of a later page appends to the adapter already bound to
                            // list. A first load, a refresh or a load-more that asks for page 1
                            // again (after an empty or failed first page) binds a new adapter.
                            if (isdonwold && page > 1) {
                                for (BrowseIndexBean browseindex : t.getData()) {
                                    list.add(browseindex);
                                }
                                commentAdapter.notifyDataSetChanged();
                                // Scrolls to index page*count, for example 15 after page 3 loads.
                                comment_recy.scrollToPosition(page * count);

                            } else {
                                // The new adapter is built over the current list reference, so
                                // later appends to list show up after notifyDataSetChanged.
                                commentAdapter = new CommentAdapter(R.layout.browth_comment_item, list, empty_string, 3);
                                comment_recy.setAdapter(commentAdapter);

                            }


                            //评论子项的点击事件
                            commentAdapter.addChildClickViewIds(R.id.comment_son);
                            commentAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    if (view.getId() == R.id.comment_son) {
                                        //进行传递过去对某条评论的回复
                                        //进行判断登录情况
                                        if (isunlogin.getBoolean("islogin", false)) {
                                            XiangdetailsActivity.this.position = position;
                                            BrowseIndexBean browse_post = list.get(position);
                                            Integer c_id = browse_post.getcId();
                                            String by_uid = browse_post.getuId() + "";
                                            String parent_name = browse_post.getU_name();
                                            Intent commentIntent = new Intent(XiangdetailsActivity.this, PostCommentActivity.class);
                                            commentIntent.putExtra("postid", empty_string);
                                            commentIntent.putExtra("uname", parent_name);
                                            commentIntent.putExtra("byuid", by_uid);
                                            commentIntent.putExtra("cid", c_id);
                                            commentIntent.putExtra("iscallback", true);//区分是谁传过来的
                                            XiangdetailsActivity.this.startActivityForResult(commentIntent, 1000);
                                        } else {
                                            Toast.makeText(XiangdetailsActivity.this, "请先登录，然后就可以谈笑有鸿儒啦", Toast.LENGTH_SHORT).show();

                                        }


                                    }
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onCodeError(BaseReponse t) {

            }

            @Override
            public void onFailure(Throwable e, boolean isFromServer) throws Exception {
                // A failed page that shows none of its rows yet undoes its page++ (a failed first
                // page drops to 0), so the next load-more asks for it again.
                if (!isfreshitem && list.size() <= (page - 1) * count) XiangdetailsActivity.this.page--;
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen has no presenter and calls its requests directly.
        return null;
    }

    @Override
    protected void initStatusBar() {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == 1000) && (resultCode == Activity.RESULT_OK)) {
            // Here data is the returned Intent, which shadows the post field.
            String isfresh = data.getStringExtra("isfresh");
            if (isfresh.equals("1")) {
                int page_reslut = 1;
                //说明是回复评论，需要刷新数据
                if (this.position == 0) {
                    absolvtle_position = this.position;
                    page_reslut = 1;
                } else if (this.position % count == 0) {
                    page_reslut = (this.position / count) + 1;
                    absolvtle_position = 0;
                } else {
                    if (this.position >= count) {
                        page_reslut = (this.position / count) + 1;
                        absolvtle_position = this.position - ((this.position / count) * count);
                    } else {
                        absolvtle_position = this.position;
                    }
                }
                Log.w("TAGW", page_reslut + "分页的数量" + absolvtle_position + "精确位置" + this.position + ":要刷新的位置");

                // Fetches only the page that holds the replied-to comment, in refresh mode, so the
                // rest of the list and the scroll state stay as they are.
                getCommentData(page_reslut, count, true);

            } else if (isfresh.equals("2")) {
                //第二种情况

            }


        }
    }
}
