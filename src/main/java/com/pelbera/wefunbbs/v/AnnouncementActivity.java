/*
 * Shows one announcement, chosen by the int extra "announcement", with its text and inline images,
 * its counts, a like heart and a paged list of comments. When the network is available, initData
 * does four things: it records a browse, fetches the announcement, loads page 1 of its comments
 * and wires up refresh, load-more and comment buttons. Comment buttons open PostCommentActivity
 * with request code 1000. A result whose "isfresh" extra is "1" refetches the page that holds the
 * replied row and swaps only that row. The fields page, position and absolvtle_position are shared
 * state between the scroll and click listeners, getCommentData and onActivityResult.
 */
package com.pelbera.wefunbbs.v;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.pelbera.wefunbbs.bean.AdvertisementBean;
import com.pelbera.wefunbbs.bean.EmptyBean;
import com.pelbera.wefunbbs.beannew.AddCommentBean;
import com.pelbera.wefunbbs.beannew.AnnouncementBean;
import com.pelbera.wefunbbs.beannew.BrowseIndexBean;
import com.pelbera.wefunbbs.beannew.LikeOrUnLikeBean;
import com.pelbera.wefunbbs.beannew.PostInfoBean;
import com.pelbera.wefunbbs.custom.GlideUitls;
import com.pelbera.wefunbbs.custom.LikeHeartCustom;
import com.pelbera.wefunbbs.custom.TimeUtil;
import com.pelbera.wefunbbs.net.BaseObserver;
import com.pelbera.wefunbbs.net.BaseReponse;
import com.pelbera.wefunbbs.net.BaseRequest;
import com.pelbera.wefunbbs.net.NetworkUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupType;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * initData uses the views looked up in initView, so initView has to have run before initData. No
 * presenter is created.
 */
public class AnnouncementActivity extends BaseActivity {
    TextView title, time, watch_num, comment_num, commentall;
    SmartRefreshLayout smart_fresh;
    RecyclerView recy_bottom, comment_recy;
    LinearLayout desc, comment;
    LikeHeartCustom like_custom;
    Button btn_back;
    /**
     * These three preference files are opened when the activity object is built, through
     * MyApp.getContext(), so that context must already be set by then. getfy holds the layout
     * flag, isunlogin holds uuid_type, login_type, uid and islogin, and user_data holds nick_name.
     */
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy", Context.MODE_PRIVATE);
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);
    SharedPreferences user_data = MyApp.getContext().getSharedPreferences("user_data", Context.MODE_PRIVATE);

    @Override
    protected int initViewId() {
        // A missing "isfy" counts as true and picks activity_announcement. Both layouts must
        // contain every id looked up in initView, or findViewById returns null and initData fails
        // on that view.
        if (getfy.getBoolean("isfy", true)) {
            return R.layout.activity_announcement;
        } else {
            return R.layout.activity_announcement_square;
        }
    }

    @Override
    protected void initStatusBar() {

    }

    /**
     * Id of the shown announcement, read from the intent with 0 as the default. Each request sends
     * it as a string: the announcement fetch, the browse record, the comment pages and the comment
     * screen extras.
     */
    int announcement;

    @Override
    protected void initView() {
        title = findViewById(R.id.title);//标题
        time = findViewById(R.id.time);//时间
        watch_num = findViewById(R.id.watch_num);//多少人看过
        comment_num = findViewById(R.id.comment_num);//评论数量
        smart_fresh = findViewById(R.id.smart_fresh);
        commentall = findViewById(R.id.commentall);
        recy_bottom = findViewById(R.id.recy_bottom);//图片
        comment_recy = findViewById(R.id.comment_recy);
        desc = findViewById(R.id.desc);
        comment = findViewById(R.id.comment);
        like_custom = findViewById(R.id.like_custom);
        btn_back = findViewById(R.id.btn_back);

    }

    /**
     * Rows shown by commentAdapter. Page 1 replaces the whole list, later pages are appended, and
     * a reply result overwrites a single entry.
     */
    List<BrowseIndexBean> list = new ArrayList<>();
    CommentAdapter commentAdapter;

    @Override
    protected void initData() {

        // Without a network nothing here runs: no layout managers, no back button, no refresh
        // listener and no requests.
        if (NetworkUtils.isNetworkAvailable(this)) {
            recy_bottom.setLayoutManager(new GridLayoutManager(AnnouncementActivity.this, 3));
            comment_recy.setLayoutManager(new LinearLayoutManager(AnnouncementActivity.this, RecyclerView.VERTICAL, false));
            // Read before initBrowsAdd, because that method sends this id as by_id.
            announcement = getIntent().getIntExtra("announcement", 0);
            initBrowsAdd();
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Missing preference values are sent as empty strings.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new AnnouncementBean(announcement + "", isunlogin.getString("uuid_type", ""), "2", isunlogin.getString("login_type", ""))));
            BaseRequest.getInstance(AnnouncementActivity.this).getAppApi().getAnnouncementList(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<List<AdvertisementBean>>(this) {
                        @Override
                        public void onSuccess(BaseReponse<List<AdvertisementBean>> BaseResponse) {
                            if (BaseResponse.getCode() == 200) {
                                // Only the first item of data is shown, so the reply is expected
                                // to hold at least one.
                                advertisementBean = BaseResponse.getData().get(0);
                                title.setText(advertisementBean.getProTitle() + "");
                                watch_num.setText(advertisementBean.getProBrowseNum() + "");//浏览
                                comment_num.setText(advertisementBean.getProCommentNum() + "");//评论
                                commentall.setText("评论  " + advertisementBean.getProCommentNum() + "");//评论
                                // The text is cut at markers like [img_3.png]. For example,
                                // "A[img_1.png]B" gives "A" and "B", and each part is followed by
                                // the image at the same index. String.split drops trailing empty
                                // parts, so "A[img_1.png]" yields only "A".
                                String[] textParts = advertisementBean.getProDesc().split("\\[img_\\d+\\.png\\]");
                                desc.removeAllViews();
                                for (int i = 0; i < textParts.length; i++) {
                                    TextView textView = new TextView(AnnouncementActivity.this);
                                    textView.setText(textParts[i]);
                                    textView.setTextSize(16.0f);
                                    desc.addView(textView);
                                    ImageView imageView = new ImageView(AnnouncementActivity.this);
                                    ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                    );
                                    imageView.setLayoutParams(layoutParams);
                                    String img = null;
                                    try {
                                        // The i-th text part takes the i-th URL of the JSON array,
                                        // whatever number the marker holds. If there are fewer
                                        // URLs than parts, get(i) throws JSONException and the
                                        // ImageView is still added, left empty.
                                        img = new JSONArray(advertisementBean.getProResourceUrl()).get(i).toString();
                                        GlideUitls.getInstance().setcontontImage(AnnouncementActivity.this, img, imageView);
                                        String finalImg = img;
                                        imageView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // A tap opens a full-screen viewer for that one URL,
                                                // loading through the same Glide helper. No local
                                                // file is supplied.
                                                new XPopup.Builder(AnnouncementActivity.this)
                                                        .enableDrag(true).popupType(PopupType.Center)
                                                        .moveUpToKeyboard(false)
                                                        .asImageViewer(imageView, finalImg, false, R.drawable.room_back, R.drawable.room_back, 10, false, new XPopupImageLoader() {
                                                            @Override
                                                            public void loadImage(int position, @Nullable Object url, @NonNull ImageView imageView) {
                                                                GlideUitls.getInstance().setcontontImage(AnnouncementActivity.this, (String) url, imageView);

                                                            }

                                                            @Nullable
                                                            @Override
                                                            public File getImageFile(@NonNull Context context, @Nullable Object uri) {
                                                                return null;
                                                            }
                                                        }).show();
                                            }
                                        });
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    desc.addView(imageView);
                                }
                                time.setText(TimeUtil.toTime(advertisementBean.getProCreateTime()));
                                List<Object> data;
                                try {
                                    data = new ArrayList<>();
                                    // The full URL list is parsed again to fill the three-column
                                    // grid below. A parse error here ends in a RuntimeException,
                                    // while the loop above only prints the error.
                                    JSONArray jsonArray = new JSONArray(advertisementBean.getProResourceUrl());
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Object element = jsonArray.get(i);
                                        data.add(element.toString());
                                    }
                                    HomeImgAdapter adapter = new HomeImgAdapter(R.layout.img_home_detail_item, data);
                                    recy_bottom.setAdapter(adapter);
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }

                                // Copies the announcement's like state into the shared bean before
                                // it is handed to the heart view.
                                if (Integer.valueOf(advertisementBean.getLike_status()) != null) {

                                    likeOrUnLikeBean.setLike_status(advertisementBean.getLike_status());
                                    likeOrUnLikeBean.setLike_num(advertisementBean.getProLikeNum());
                                    likeOrUnLikeBean.setL_id(advertisementBean.getLike_id());
                                    likeOrUnLikeBean.setuId(advertisementBean.getAdminId());
                                    likeOrUnLikeBean.setId(advertisementBean.getProId());
                                    // The type is "1", the same type value that initBrowsAdd sends
                                    // for this announcement.
                                    likeOrUnLikeBean.setType("1");
                                    like_custom.setisLike(likeOrUnLikeBean);
                                    like_custom.setSetLinster(new LikeHeartCustom.SetLinster() {
                                        @Override
                                        public void setLinster(boolean isChageLike, LikeOrUnLikeBean likeData) {
                                            // Only an isChageLike of true copies the new state back.
                                            // A false callback leaves both beans as they were.
                                            if (isChageLike) {
                                                advertisementBean.setLike_status(likeData.getLike_status());
                                                advertisementBean.setProLikeNum(likeData.getLike_num());
                                                advertisementBean.setLike_id(likeData.getL_id());
                                                likeOrUnLikeBean.setLike_status(likeData.getLike_status());
                                                likeOrUnLikeBean.setLike_num(likeData.getLike_num());
                                                likeOrUnLikeBean.setL_id(likeData.getL_id());
                                                like_custom.invalidate();
                                            }
                                        }

                                    });
                                }

                            }

                        }

                        @Override
                        public void onCodeError(BaseReponse BaseResponse) {
                        }

                        @Override
                        public void onFailure(Throwable error, boolean isFromServer) throws Exception {

                        }

                    });
            // Loads the first comments with the page field, which is 1 at start and after a
            // refresh.
            getCommentData(page, count, false, announcement);

            smart_fresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    if (NetworkUtils.isNetworkAvailable(AnnouncementActivity.this)) {
                        // isdonwold true with page above 1 makes onSuccess append rows instead of
                        // building a new adapter.
                        isdonwold = true;
                        page++;
                        getCommentData(page, count, false, announcement);
                    } else {
                        // With no network this calls initData again, which itself checks the
                        // network first.
                        initData();
                    }
                    // The spinner stops at once, not when the page request returns.
                    refreshLayout.finishLoadMore();

                }

                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    if (NetworkUtils.isNetworkAvailable(AnnouncementActivity.this)) {
                        page = 1;
                        isdonwold = false;
                        // A refresh reruns all of initData: it records a new browse, refetches the
                        // announcement, rebuilds page 1 and sets every listener again.
                        initData();
                    }
                    refreshLayout.finishRefresh();

                }
            });
            comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does nothing until the announcement response has set advertisementBean.
                    if (advertisementBean == null) return;
                    // A top-level comment is addressed to the announcement's admin id. iscallback
                    // false marks it as not being a reply, and position is left unchanged.
                    String byid = advertisementBean.getAdminId() + "";
                    String uname = user_data.getString("nick_name", "");
                    Intent intent = new Intent(AnnouncementActivity.this, PostCommentActivity.class);
                    intent.putExtra("Announcement", announcement);
                    intent.putExtra("uname", uname);
                    intent.putExtra("byuid", byid);
                    intent.putExtra("iscallback", false);
                    startActivityForResult(intent, 1000);

                }
            });
        }
    }


    /**
     * Page numbers start at 1. count is the page size, also used in onActivityResult.
     */
    int page = 1;
    int count = 5;
    boolean isdonwold = false;


    /**
     * The page and count parameters shadow the fields, so AnnouncementActivity.this.page is
     * written to change the field. isfreshitem true selects the single-row swap used after a
     * reply.
     */
    private void getCommentData(int page, int count, boolean isfreshitem, int Announcement) {
        // The request body carries the page size, the page number, the device uuid, "2", the login
        // type, the announcement id, "1" and "desc".
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new PostInfoBean(count, page, isunlogin.getString("uuid_type", "") + "", "2", isunlogin.getString("login_type", ""), Announcement + "", "1", "desc")));
        BaseRequest.getInstance(this).getAppApi().GetcommentList(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<BrowseIndexBean>>(AnnouncementActivity.this) {
            @Override
            public void onSuccess(BaseReponse<List<BrowseIndexBean>> BaseResponse) {
                if (BaseResponse.getCode() == 200) {
                    if (BaseResponse.getData().size() == 0) {
                        // An empty page moves the field back one, so the next load-more asks for
                        // the same page again. For example, page 3 comes back empty, the field
                        // returns to 2, and the next load-more asks for 3.
                        AnnouncementActivity.this.page--;
                        Toast.makeText(AnnouncementActivity.this, "暂无更多内容了，不如去发表评论吧~", Toast.LENGTH_SHORT).show();
                    } else {
                        if (isfreshitem) {
                            List<BrowseIndexBean> list2 = BaseResponse.getData();
                            // position is the field set by the last reply tap, and
                            // absolvtle_position is its index inside the fetched page. For
                            // example, row 12 fetches page 3 and puts list2.get(2) into
                            // list.set(12).
                            if (position != -2) {
                                list.set(position, list2.get(absolvtle_position));
                                commentAdapter.notifyItemChanged(position);
                                comment_recy.scrollToPosition(position);
                            }
                        } else {
                            // On page 1 the list reference is replaced, and the adapter created
                            // below is built on this new list (also when a load-more after an
                            // empty or failed first page asks for page 1 again).
                            if (page == 1) {
                                list = BaseResponse.getData();
                            }
                            // Appends a later page and scrolls to page*count. For example, page 2
                            // with count 5 scrolls to 10.
                            if (isdonwold && page > 1) {
                                for (BrowseIndexBean browseIndexBean : BaseResponse.getData()) {
                                    list.add(browseIndexBean);
                                }
                                commentAdapter.notifyDataSetChanged();
                                int size = page * count;
                                comment_recy.scrollToPosition(size);
                            } else {
                                // For page 1, a new adapter is built on the current list with the
                                // announcement id and mode 1.
                                commentAdapter = new CommentAdapter(R.layout.browth_comment_item, list, Announcement + "", 1);
                                comment_recy.setAdapter(commentAdapter);
                            }
                            // The reply listener is set again after each page load that is not a
                            // row swap. It reads list when tapped, so appended rows are included.
                            commentAdapter.addChildClickViewIds(R.id.comment_son);
                            commentAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                                    if (view.getId() == R.id.comment_son) {
                                        // Only a logged-in user can reply. The tapped row index is
                                        // stored for onActivityResult.
                                        if (isunlogin.getBoolean("islogin", false)) {
                                            AnnouncementActivity.this.position = position;
                                            BrowseIndexBean bean = list.get(position);
                                            Integer cid = bean.getcId();
                                            String byid = bean.getuId() + "";
                                            String uname = bean.getU_name();
                                            Intent intent = new Intent(AnnouncementActivity.this, PostCommentActivity.class);
                                            intent.putExtra("Announcement", Announcement);
                                            intent.putExtra("uname", uname);
                                            intent.putExtra("byuid", byid);
                                            // cid names the comment being replied to, and
                                            // iscallback true marks the result as a reply, which
                                            // onActivityResult can use to refresh that row.
                                            intent.putExtra("cid", cid);
                                            intent.putExtra("iscallback", true);
                                            startActivityForResult(intent, 1000);
                                        } else {
                                            Toast.makeText(AnnouncementActivity.this, "请先登录，然后就可以谈笑有鸿儒啦", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });

                        }

                    }
                }
            }

            @Override
            public void onCodeError(BaseReponse BaseResponse) {

            }

            // For example, if page 3 fails while only 10 rows are shown, 10 <= (3-1)*5, so the
            // field page drops back to 2.
            @Override
            public void onFailure(Throwable error, boolean isFromServer) throws Exception {
                // A failed page that shows none of its rows yet undoes its page++ (a failed first
                // page drops to 0), so the next load-more asks for it again.
                if (!isfreshitem && list.size() <= (page - 1) * count) AnnouncementActivity.this.page--;
            }
        });
    }

    //浏览记录追加
    private void initBrowsAdd() {

        // Browse record for this announcement. Here login_type defaults to "2", while other
        // requests default it to an empty string.
        AddCommentBean bean = new AddCommentBean();
        bean.setUDID_type("2");
        bean.setUDID(isunlogin.getString("uuid_type", ""));
        bean.setLogin_type(isunlogin.getString("login_type", "2"));
        bean.setType("1");
        bean.setBy_id(announcement + "");
        if (isunlogin.getString("uid", "0") == null) {
            bean.setU_id("0");
        } else {
            // uid defaults to "0" when it was never stored.
            bean.setU_id(isunlogin.getString("uid", "0"));
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(bean));
        BaseRequest.getInstance(AnnouncementActivity.this).getAppApi().addBrowse(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<EmptyBean>>(AnnouncementActivity.this) {
            @Override
            public void onSuccess(BaseReponse<List<EmptyBean>> baseResponse) {
                // The server reply is not used, and errors are only logged.
                baseResponse.getCode();


            }

            @Override
            public void onCodeError(BaseReponse baseResponse) {
                Log.w("HAHAHa", "码错误");

            }

            @Override
            public void onFailure(Throwable error, boolean isFromServer) throws Exception {
                Log.w("HAHAHa", "整个错误" + error.getMessage());

            }
        });

    }

    AdvertisementBean advertisementBean;
    int position;
    int absolvtle_position = -2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both comment buttons use request code 1000, and only RESULT_OK results are handled. In
        // that case data must be non-null and carry "isfresh".
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                String flag = data.getStringExtra("isfresh");
                // "1" refreshes the replied row, while "2" and any other value do nothing.
                if (flag.equals("1")) {
                    int pages;
                    // Maps the adapter position to a 1-based page of count (5) and an index within
                    // that page. Every branch amounts to pages = position / count + 1 and index =
                    // position % count. For example, 12 → page 3, index 2; 10 → page 3, index 0; 3 → page 1,
                    // index 3.
                    if (position == 0) {
                        pages = 1;
                        absolvtle_position = position;
                    } else {
                        // A multiple of count is the first row of its page. For example, 10 gives
                        // page 3, index 0.
                        if (position % count == 0) {
                            absolvtle_position = 0;
                            pages = position / count + 1;
                        } else {
                            if (position >= count) {
                                pages = position / count + 1;
                                absolvtle_position = position - position / count * count;

                            } else {
                                pages = 1;
                                absolvtle_position = position;
                            }

                        }

                    }
                    Log.w("TAGW", pages + "分页的数量" + absolvtle_position + "精确位置");

                    // Refetches that one page with isfreshitem true, so onSuccess swaps a single
                    // row rather than reloading. position is set only by a reply tap, so after a
                    // top-level comment it still holds the last replied row, or 0.
                    getCommentData(pages, count, true, announcement);

                } else if (flag.equals("2")) {
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the rows and drops the like bean when the screen closes.
        list.clear();
        likeOrUnLikeBean = null;
    }

    /**
     * Shared like state. The announcement response fills it and the heart view's callback updates
     * it.
     */
    LikeOrUnLikeBean likeOrUnLikeBean = new LikeOrUnLikeBean();

    @Override
    protected BasePresenter createPresenter() {
        // This screen runs without a presenter.
        return null;
    }
}
