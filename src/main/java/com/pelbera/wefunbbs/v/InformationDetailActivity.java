/*
 * Shows one information post, identified by the "conid" extra, together with its paginated
 * comments. initData sends three requests: the post detail, a browse record and the first comment
 * page. The detail reply fills the header and the like control, and builds a body that alternates
 * text segments with images. Comments arrive count rows per page into list, which commentAdapter
 * displays. Pull-to-refresh restarts from page 1, and load-more appends the next page. Replying
 * opens PostCommentActivity with request code 1000; when it returns isfresh "1", onActivityResult
 * refetches the page holding the tapped row and getCommentData swaps in only that row.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.adapternew.CommentAdapter;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.bean.EmptyBean;
import com.pelbera.wefunbbs.beannew.AddCommentBean;
import com.pelbera.wefunbbs.beannew.BrowseIndexBean;
import com.pelbera.wefunbbs.beannew.InFormationgetBean;
import com.pelbera.wefunbbs.beannew.InformationPostBean;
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

public class InformationDetailActivity extends BaseActivity {

    /**
     * These preference files are opened from the application context while the activity object is
     * constructed, so they are ready before initViewId runs. getfy holds the layout flag.
     * isunlogin holds the device id, login type, uid and islogin flag that are sent or checked
     * here. user_data holds the current nick name.
     */
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy", Context.MODE_PRIVATE);
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);
    SharedPreferences user_data = MyApp.getContext().getSharedPreferences("user_data", Context.MODE_PRIVATE);


    LinearLayout contant_layout;
    InFormationgetBean data;
    ImageView title_img;
    TextView title, nick_name, watch_num, time_location, commentall, comment_num;
    CommentAdapter commentAdapter;
    RecyclerView recy_information;
    /**
     * Rows of the comment list, and the list the adapter is built on. Page 1 replaces this
     * reference with the response list, and later pages are appended to it.
     */
    List<BrowseIndexBean> list = new ArrayList<>();
    SmartRefreshLayout smart_refresh;
    LinearLayout comment;
    Button btn_submit;
    LikeHeartCustom like_custom;
    LikeOrUnLikeBean likeOrUnLikeBean = new LikeOrUnLikeBean();
    /**
     * 1-based page of the last comment request. Load-more increments it before asking. An empty
     * reply, or a failed page none of whose rows are shown, steps it back so the same page is
     * asked for again.
     */
    int page = 1;
    /**
     * Rows per comment page. It is also the divisor that maps a row position to its page and
     * offset in onActivityResult.
     */
    int count = 5;
    /**
     * Adapter position of the last comment whose reply button was tapped; it stays 0 until one is.
     */
    int position;
    /**
     * Offset of that row inside its page. onActivityResult sets it, and getCommentData uses it to
     * pick the replacement row from the refetched page.
     */
    int absolvtle_position = -2;
    /**
     * True only while load-more is paging, so that a page above 1 is appended instead of
     * rebuilding the adapter; refresh sets it back to false.
     */
    boolean isdonwold = false;
    /**
     * Id of the post, taken from the intent. -1 means the extra was missing, and initData then
     * loads nothing and wires no listeners.
     */
    int conid;

    @Override
    protected int initViewId() {
        // The flag defaults to true, so the square layout is used only when isfy was stored as
        // false; initView looks up the same ids whichever layout is chosen.
        if (getfy.getBoolean("isfy", true)) {
            return R.layout.activity_information_detail;
        } else {
            return R.layout.activity_information_detail_square;
        }
    }

    @Override
    protected void initView() {
        nick_name = findViewById(R.id.nick_name);
        like_custom = findViewById(R.id.like_custom);
        watch_num = findViewById(R.id.watch_num);
        contant_layout = findViewById(R.id.contant_layout);
        btn_submit = findViewById(R.id.btn_submit);
        title = findViewById(R.id.title);
        title_img = findViewById(R.id.title_img);
        comment_num = findViewById(R.id.comment_num);
        time_location = findViewById(R.id.time_location);
        commentall = findViewById(R.id.commentall);
        recy_information = findViewById(R.id.recy_information);
        smart_refresh = findViewById(R.id.smart_fresh);
        comment = findViewById(R.id.comment);
    }

    @Override
    protected void initData() {
        // Read again on every call, including the reruns from refresh and from offline load-more.
        conid = getIntent().getIntExtra("conid", -1);

        recy_information.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        if (conid != -1) {
            // Asks for this single post by conid with the stored device id and login type; here
            // the login type defaults to "2".
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new InformationPostBean(null, conid + "", null, "1", null, isunlogin.getString("uuid_type", ""), "2", isunlogin.getString("login_type", "2"))));
            BaseRequest.getInstance(this).getAppApi().getinformationList(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<List<InFormationgetBean>>(this) {
                        @Override
                        public void onSuccess(BaseReponse<List<InFormationgetBean>> reponse) {
                            if (reponse.getCode() == 200) {
                                // Only the first element of the returned list is used, and the
                                // header fields and the like control below all read from this
                                // object.
                                data = reponse.getData().get(0);

                                title.setText(data.getConTitle() + "");
                                watch_num.setText(data.getConBrowseNum() + "");
                                comment_num.setText(data.getConCommentNum() + "");
                                commentall.setText("评论  " + data.getConCommentNum());
                                String location = data.getConLocation();
                                String time = TimeUtil.toTime(data.getConCreateTime());

                                time_location.setText(time + "·IP属地：" + location);

                                // The like control is set up only when the reply carries a like
                                // status; otherwise it gets no bean and no listener.
                                if (data.getLikeStatus() != null) {
                                    likeOrUnLikeBean.setLike_status(data.getLikeStatus());
                                    likeOrUnLikeBean.setLike_num(data.getConLikeNum());
                                    likeOrUnLikeBean.setL_id(data.getLike_id());
                                    likeOrUnLikeBean.setuId(data.getAdminId());
                                    likeOrUnLikeBean.setId(data.getConId());
                                    likeOrUnLikeBean.setType("2");
                                    like_custom.setisLike(likeOrUnLikeBean);
                                    // The control reports each toggle. Only a real change is
                                    // copied back into both data and likeOrUnLikeBean, so the post
                                    // object and the bean the control holds stay in step before it
                                    // redraws.
                                    like_custom.setSetLinster(new LikeHeartCustom.SetLinster() {
                                        @Override
                                        public void setLinster(boolean isChageLike, LikeOrUnLikeBean likeData) {

                                            if (isChageLike) {
                                                //更新数据，和更新点赞组件
                                                data.setLikeStatus(likeData.getLike_status());
                                                data.setConLikeNum(likeData.getLike_num());
                                                data.setLike_id(likeData.getL_id());
                                                likeOrUnLikeBean.setLike_status(likeData.getLike_status());
                                                likeOrUnLikeBean.setLike_num(likeData.getLike_num());
                                                likeOrUnLikeBean.setL_id(likeData.getL_id());
                                                like_custom.invalidate();


                                            }


                                        }
                                    });
                                }

                                String con_desc = data.getConDesc();
                                // Splits the description at markers of the form [img_N.png]. The
                                // number in a marker is not used, because images are matched by
                                // order. For "A[img_1.png]B" the parts are "A" and "B", and URL 0
                                // goes under "A" and URL 1 under "B". String.split drops trailing
                                // empty parts, so "A[img_1.png]" yields one part and only URL 0 is
                                // placed.
                                String[] textParts = con_desc.split("\\[img_\\d+\\.png\\]");
                                // Cleared first, because a refresh calls initData again and would
                                // otherwise stack a second copy of the body.
                                contant_layout.removeAllViews();
                                for (int i = 0; i < textParts.length; i++) {
                                    TextView textView = new TextView(InformationDetailActivity.this);
                                    textView.setText(textParts[i]);
                                    textView.setTextSize(16);
                                    contant_layout.addView(textView);
                                    ImageView imageView = new ImageView(InformationDetailActivity.this);
                                    imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    // conResourceUrl is parsed as a JSON array of URLs. If it does
                                    // not parse, or has no entry at index i, the JSONException is
                                    // caught and the ImageView is still added below, empty and
                                    // with no click handler.
                                    try {
                                        JSONArray array = new JSONArray(data.getConResourceUrl());

                                        final String img = array.get(i).toString();

                                        // Shows a loading placeholder until the image arrives, and
                                        // a failure image if it cannot be loaded.
                                        Glide.with(InformationDetailActivity.this)
                                                .load(img)
                                                .placeholder(R.mipmap.img_loadding)
                                                .error(R.mipmap.failer_img)
                                                .into(imageView);
                                        imageView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Tapping opens a draggable, centered viewer for
                                                // this one URL. Its loader draws through GlideUitls,
                                                // and getImageFile returns null, so no file is
                                                // handed to the viewer.
                                                new XPopup.Builder(InformationDetailActivity.this)
                                                        .enableDrag(true)
                                                        .popupType(PopupType.Center)
                                                        .moveUpToKeyboard(false)
                                                        .asImageViewer(imageView, img, false, R.drawable.room_back, R.drawable.room_back,
                                                                10, false, new XPopupImageLoader() {
                                                                    @Override
                                                                    public void loadImage(int i, @NonNull Object o, @NonNull ImageView imageView) {
                                                                        GlideUitls.getInstance().setcontontImage(InformationDetailActivity.this, (String) o, imageView);
                                                                    }

                                                                    @Override
                                                                    public File getImageFile(@NonNull Context context, @NonNull Object o) {
                                                                        return null;
                                                                    }
                                                                }).show();
                                            }
                                        });


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    contant_layout.addView(imageView);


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

            // Both requests start right after the detail request without waiting for it, so
            // comments can appear before the header is filled.
            initBrowsAdd();
            getCommentData(page, count, false);


            // Registered inside the conid check, so a page opened without a post id has neither
            // refresh nor load-more.
            smart_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    // With a network, the next page is requested with isdonwold set so that it is
                    // appended. Without one, initData reruns the whole load and leaves page
                    // unchanged.
                    if (NetworkUtils.isNetworkAvailable(InformationDetailActivity.this)) {
                        isdonwold = true;
                        page++;
                        getCommentData(page, count, false);

                    } else {
                        initData();
                    }
                    // The indicator is stopped at once rather than when the reply arrives.
                    refreshLayout.finishLoadMore();


                }

                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    if (NetworkUtils.isNetworkAvailable(InformationDetailActivity.this)) {
                        // Resetting page and isdonwold makes the rerun of initData fetch page 1
                        // and rebuild the adapter. With no network nothing is reloaded, but the
                        // indicator still stops.
                        page = 1;
                        isdonwold = false;
                        initData();
                    }
                    refreshLayout.finishRefresh();
                }
            });


            // Comment on the post itself: unlike a reply to a row, it sends no cid and sets
            // iscallback to false.
            comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This depends on data from the detail request, which is still null until that
                    // request succeeds; until then the tap does nothing.
                    if (data == null) return;
                    String byuid = data.getAdminId() + "";
                    String uname = user_data.getString("nick_name", "");
                    Intent intent = new Intent(InformationDetailActivity.this, PostCommentActivity.class);
                    intent.putExtra("information", conid);
                    intent.putExtra("uname", uname);
                    intent.putExtra("byuid", byuid);
                    intent.putExtra("iscallback", false);
                    // Request code 1000 is the one onActivityResult checks.
                    startActivityForResult(intent, 1000);

                }
            });

        }


    }

    private void getCommentData(int pg, int count, boolean isfreshitem) {
        // Asks for page pg of count comments on conid, passing "desc". Unlike the detail request,
        // the login type defaults to an empty string here.
        PostInfoBean postInfoBean = new PostInfoBean(count, pg, "" + isunlogin.getString("uuid_type", ""), "2", isunlogin.getString("login_type", ""), "" + conid, "2", "desc");
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(postInfoBean));
        BaseRequest.getInstance(this).getAppApi().GetcommentList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<BrowseIndexBean>>(this) {
                    @Override
                    public void onSuccess(BaseReponse<List<BrowseIndexBean>> reponse) {
                        if (reponse.getCode() == 200) {

                            // An empty page means there are no more comments, so page steps back,
                            // letting the next load-more ask for it again, and a toast says so.
                            // The same happens when a row refresh gets an empty page.
                            if (reponse.getData().size() == 0) {
                                page--;

                                Toast.makeText(InformationDetailActivity.this, "暂无更多内容了，不如去发表评论吧~", Toast.LENGTH_SHORT).show();
                            } else {
                                // Row refresh from onActivityResult. The whole page was refetched,
                                // but only its element at absolvtle_position replaces the row at
                                // position, which is then redrawn and scrolled into view. With
                                // count 5 and position 7, page 2 is fetched and its element 2 goes
                                // into row 7.
                                if (isfreshitem) {
                                    List<BrowseIndexBean> freshitem = reponse.getData();
                                    if (position != -2) {
                                        list.set(position, freshitem.get(absolvtle_position));
                                        commentAdapter.notifyItemChanged(position);
                                        recy_information.scrollToPosition(position);
                                    }
                                } else {
                                    // Page 1 replaces the list reference, so the adapter must be
                                    // rebuilt on it. That is why isdonwold is false on the first
                                    // load and on refresh, and why a load-more that asks for page 1
                                    // again (after an empty or failed first page) also rebuilds it.
                                    if (pg == 1) {
                                        list = reponse.getData();
                                    }


                                    // Appending keeps the earlier rows and the same adapter, which
                                    // notifyDataSetChanged then redraws in full.
                                    if (isdonwold && pg > 1) {
                                        for (BrowseIndexBean browseIndexBean : reponse.getData()) {
                                            list.add(browseIndexBean);
                                        }
                                        commentAdapter.notifyDataSetChanged();
                                        recy_information.scrollToPosition(pg * count);
                                    } else {
                                        commentAdapter = new CommentAdapter(R.layout.browth_comment_item, list, conid + "", 2);

                                        recy_information.setAdapter(commentAdapter);
                                    }

                                    // The reply-button wiring is redone after every non-refresh
                                    // load, so a newly built adapter gets it too.
                                    commentAdapter.addChildClickViewIds(R.id.comment_son);
                                    commentAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                                        @Override
                                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                                            if (view.getId() == R.id.comment_son) {
                                                // Replies need the islogin flag to be true;
                                                // otherwise only a toast is shown.
                                                if (isunlogin.getBoolean("islogin", false)) {
                                                    // Stored on the activity rather than in the
                                                    // parameter of the same name, so that
                                                    // onActivityResult can later locate this row.
                                                    InformationDetailActivity.this.position = position;
                                                    BrowseIndexBean browseIndexBean = list.get(position);
                                                    Integer cid = browseIndexBean.getcId();
                                                    String byuid = browseIndexBean.getuId() + "";
                                                    browseIndexBean.getpId();
                                                    String uname = browseIndexBean.getU_name();
                                                    // Unlike the post-level comment, this passes the
                                                    // comment's cid and sets iscallback to true.
                                                    Intent intent = new Intent(InformationDetailActivity.this, PostCommentActivity.class);
                                                    intent.putExtra("information", conid);
                                                    intent.putExtra("uname", uname);
                                                    intent.putExtra("byuid", byuid);
                                                    intent.putExtra("cid", cid);
                                                    intent.putExtra("iscallback", true);
                                                    startActivityForResult(intent, 1000);
                                                } else {
                                                    Toast.makeText(InformationDetailActivity.this, "请先登录，然后就可以谈笑有鸿儒啦", Toast.LENGTH_SHORT).show();
                                                }

                                            }

                                        }
                                    });
                                }
                            }
                        }
                    }

                    @Override
                    public void onCodeError(BaseReponse reponse) {

                    }

                    @Override
                    public void onFailure(Throwable e, boolean isFromServer) throws Exception {
                        // A failed page that shows none of its rows yet undoes its page++ (a
                        // failed first page drops to 0), so the next load-more asks for it again.
                        if (!isfreshitem && list.size() <= (pg - 1) * count) page--;
                    }
                });
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; every request here goes straight through BaseRequest.
        return null;
    }


    @Override
    protected void initStatusBar() {

    }

    /**
     * Records a view of this post. It builds an AddCommentBean of type "2" for conid with the
     * device id, login type and user id, and sends it through addBrowse. It runs on the first load
     * and again on every refresh or offline retry that reruns initData.
     */
    private void initBrowsAdd() {

        final AddCommentBean addCommentBean = new AddCommentBean();
        addCommentBean.setUDID_type("2");
        addCommentBean.setUDID(isunlogin.getString("uuid_type", ""));
        addCommentBean.setLogin_type(isunlogin.getString("login_type", "2"));
        addCommentBean.setType("2");
        addCommentBean.setBy_id(conid + "");
        // U_id is the stored uid, with "0" used when none is stored.
        if (isunlogin.getString("uid", "0") == null) {
            addCommentBean.setU_id("0");
        } else {
            addCommentBean.setU_id(isunlogin.getString("uid", "0"));
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(addCommentBean));
        BaseRequest.getInstance(this).getAppApi().addBrowse(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<EmptyBean>>(this) {
            @Override
            public void onSuccess(BaseReponse<List<EmptyBean>> reponse) {
                // Nothing on screen depends on this reply. Code errors and failures are only
                // logged, and the page carries on the same either way.
                int code = reponse.getCode();


            }

            @Override
            public void onCodeError(BaseReponse reponse) {
                Log.w("HAHAHa", "码错误");
            }

            @Override
            public void onFailure(Throwable e, boolean isFromServer) throws Exception {
                Log.w("HAHAHa", "整个错误" + e.getMessage());

            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only PostCommentActivity launches made here with code 1000 that finish with
        // RESULT_OK. isfresh "1" asks for the tapped row to be refreshed, and other values do
        // nothing.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            String isfresh = data.getStringExtra("isfresh");
            if (isfresh.equals("1")) {

                int pageNum = 1;

                // Row 0 is offset 0 of page 1. The post-level comment button does not change
                // position, so a result from it refers to the last tapped row, or to row 0 if none
                // was tapped.
                if (position == 0) {
                    absolvtle_position = position;
                    pageNum = 1;

                } else {
                    // Every branch here gives pageNum = position / count + 1 and
                    // absolvtle_position = position % count. With count 5, position 7 gives page 2,
                    // offset 2, and position 10 gives page 3, offset 0.
                    if (position % count == 0) {
                        absolvtle_position = 0;
                        pageNum = position / count + 1;
                    } else if (position < count) {
                        absolvtle_position = position;
                        pageNum = 1;
                    } else {
                        pageNum = position / count + 1;
                        absolvtle_position = position - position / count * count;
                    }
                }

                Log.w("TAGW", pageNum + "分页的数量" + absolvtle_position + "精确位置");

                // isfreshitem true routes the reply to the single-row replacement in
                // getCommentData instead of reloading the list.
                getCommentData(pageNum, count, true);


            } else if (isfresh.equals("2")) {


            }


        }


    }


}
