/*
 * Shows a recommend page with four short lists (posts, rooms, information items and users), each
 * filled by its own API call, all sharing one page, count and search term. initView finds the four
 * lists and four header bars, and initData gives each list a vertical layout and wires the bars. A
 * bar click posts a sticky event carrying that section's index. Each time the fragment becomes
 * visible, and on each search, initAllData fires the four requests together. Each callback runs on
 * the main thread and rebuilds its own list's adapter, or clears the list when page 1 comes back
 * empty.
 */
package com.pelbera.wefunbbs.fragmenttogether;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.adapter.FocusAdapter;
import com.pelbera.wefunbbs.adapternew.FirstInformationAdapter;
import com.pelbera.wefunbbs.adapternew.PersonAdapter;
import com.pelbera.wefunbbs.adapternew.RoomAdapterNew;
import com.pelbera.wefunbbs.adapternew.UserMoreUid;
import com.pelbera.wefunbbs.base.BaseFragment;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.bean.ChangeBean;
import com.pelbera.wefunbbs.bean.EmptyBean;
import com.pelbera.wefunbbs.beannew.FocusListBean;
import com.pelbera.wefunbbs.beannew.FocusPostBean;
import com.pelbera.wefunbbs.beannew.InFormationgetBean;
import com.pelbera.wefunbbs.beannew.InformationPostBean;
import com.pelbera.wefunbbs.beannew.PsersonUserBean;
import com.pelbera.wefunbbs.beannew.RoomGetBean;
import com.pelbera.wefunbbs.net.BaseObserver;
import com.pelbera.wefunbbs.net.BaseReponse;
import com.pelbera.wefunbbs.net.BaseRequest;
import com.pelbera.wefunbbs.v.InformationDetailActivity;
import com.pelbera.wefunbbs.v.XiangdetailsActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecommendFragement extends BaseFragment {

    /**
     * Root view saved by initView; its context is used for the layout managers, toasts and
     * intents.
     */
    View mview;
    //申明变量
    RecyclerView recy_tie, recy_room, recy_zixun, recy_yong;
    RelativeLayout tie_bar, quan_bar, zi_bar, yong_bar;
    //定义适配器
    FocusAdapter focusAdapter;
    RoomAdapterNew roomAdapterNew;
    FirstInformationAdapter informationAdapter;
    PersonAdapter mAdapter;

    /**
     * Backing list for posts; initPost replaces it with every non-empty response, and the click
     * handler reads it at click time to find the post id.
     */
    List<FocusListBean> list = new ArrayList<>();
    /**
     * Room list; it is replaced on page 1 and appended to when isdonwold is true.
     */
    List<RoomGetBean> alldata = new ArrayList<>();
    //联系人模块声明
    private List<PsersonUserBean> mPersons = new ArrayList<>();
    /**
     * Information list, replaced on page 1; the click handler looks up the conid here by adapter
     * position.
     */
    List<InFormationgetBean> data = new ArrayList<>();

    /**
     * Page and count are shared by all four sections. initCircle and initPost decrement page above
     * page 1 when they get an empty result, which moves the page every later load uses.
     */
    int page = 1;
    /**
     * Items per request for the sections whose request carries a count.
     */
    int count = 5;
    /**
     * Last search term; while it is null, Gson leaves the like field out of the JSON by default,
     * so no filter is sent.
     */
    String text = null;
    /**
     * When true, the callbacks append to the current list and adapter instead of building a new
     * adapter.
     */
    boolean isdonwold = false;
    /**
     * Handed to RoomAdapterNew each time that adapter is built.
     */
    boolean isserch = true;

    //定义sharedprefance
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);

    @Override
    protected BasePresenter createPresenter() {
        // No presenter; this fragment calls the API directly.
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_together_recommend_square;
    }

    @Override
    protected void initView(View view) {
        mview = view;
        //申明变量
        recy_tie = view.findViewById(R.id.recy_tie);
        recy_room = view.findViewById(R.id.recy_room);
        recy_zixun = view.findViewById(R.id.recy_zixun);
        recy_yong = view.findViewById(R.id.recy_yong);
        tie_bar = view.findViewById(R.id.ll_title_bar);
        quan_bar = view.findViewById(R.id.quan_bar);
        zi_bar = view.findViewById(R.id.zi_bar);
        yong_bar = view.findViewById(R.id.yong_bar);


    }

    @Override
    protected void initData() {
        // Each list needs its own layout manager before its adapter can lay out any rows.
        recy_tie.setLayoutManager(new LinearLayoutManager(mview.getContext(), RecyclerView.VERTICAL, false));
        recy_room.setLayoutManager(new LinearLayoutManager(mview.getContext(), RecyclerView.VERTICAL, false));
        recy_zixun.setLayoutManager(new LinearLayoutManager(mview.getContext(), RecyclerView.VERTICAL, false));
        recy_yong.setLayoutManager(new LinearLayoutManager(mview.getContext(), RecyclerView.VERTICAL, false));
        // No request is made here; loading happens in onVisibleLoad and searchRecommend.
        JumpFragment();

    }

    /**
     * Requests one page of users filtered by keyone and shows them in recy_yong. Inside the
     * callback, page means this parameter, not the field, so an empty user page never changes the
     * shared page.
     */
    private void initUserList(int page, int count, String keyone) {

        // 添加用户
        UserMoreUid usermoreuid = new UserMoreUid(count, page, null, keyone, isunlogin.getString("uuid_type", ""), "2", isunlogin.getString("login_type", ""));
        RequestBody body_user = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(usermoreuid));
        BaseRequest.getInstance(getActivity()).getAppApi().getUserAll(body_user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<PsersonUserBean>>(getActivity()) {
                    @Override
                    public void onSuccess(BaseReponse<List<PsersonUserBean>> psersonUserBeanBaseReponse) {
                        // Only a 200 code is handled; any other code leaves the list as it was.
                        if (psersonUserBeanBaseReponse.getCode() == 200) {
                            if (!psersonUserBeanBaseReponse.getData().isEmpty()) {
                                Log.w("TAGW", psersonUserBeanBaseReponse.getData().get(0).toString());
                            }
                            if (psersonUserBeanBaseReponse.getData().isEmpty()) {
                                // An empty first page clears the list so that results from an
                                // earlier search do not stay on screen; an empty later page only
                                // shows the toast.
                                if (page == 1) recy_yong.setAdapter(null);
                                Toast.makeText(mview.getContext(), "没有更多联系人了", Toast.LENGTH_SHORT).show();
                            } else {
                                if (page == 1) {
                                    // mPersons now refers to the response list itself, so later
                                    // appends and the clear in onDestroyView act on that list.
                                    mPersons = psersonUserBeanBaseReponse.getData();
                                }
                                if (isdonwold) {
                                    for (PsersonUserBean data : psersonUserBeanBaseReponse.getData()) {
                                        mPersons.add(data);
                                    }
                                    mAdapter.notifyDataSetChanged();
                                    // The scroll target is page times count, e.g. page 2 with
                                    // count 5 scrolls to position 10.
                                    recy_yong.scrollToPosition(page * count);

                                } else {
                                    mAdapter = new PersonAdapter(R.layout.remind_item, mPersons);
                                    recy_yong.setAdapter(mAdapter);                                }
                                // This click handler does nothing, and it is set again on every
                                // successful load.
                                mAdapter.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onCodeError(BaseReponse psersonUserBeanBaseReponse) {

                    }

                    @Override
                    public void onFailure(Throwable e, boolean isFromServer) throws Exception {

                    }
                });
    }


    private void initInformation(int pg, int count, String keyone) {
        InformationPostBean informationPostBean = new InformationPostBean(count, pg
                , null, null, null, "1", null, isunlogin.getString("uuid_type", ""), "2", isunlogin.getString("login_type", ""), "desc");
        // keyone is set after construction; a null term is dropped from the JSON like the other
        // null fields.
        informationPostBean.setLike(keyone);
        RequestBody body_informate = RequestBody.create(MediaType.parse("application/json")
                , new Gson().toJson(informationPostBean));
        BaseRequest.getInstance(getActivity()).getAppApi().getinformationList(body_informate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<InFormationgetBean>>(getActivity()) {
                    @Override
                    public void onSuccess(BaseReponse<List<InFormationgetBean>> listBaseReponse) {
                        if (listBaseReponse.getCode() == 200) {
                            if (listBaseReponse.getData().isEmpty()) {
                                // Same empty rule as the user list: an empty page 1 clears the
                                // section, and later pages only toast.
                                if (pg == 1) recy_zixun.setAdapter(null);
                                Toast.makeText(mview.getContext(), "没有更多数据了，去看看别人的帖子吧", Toast.LENGTH_SHORT).show();
                            } else {
                                if (pg == 1) {
                                    data = listBaseReponse.getData();
                                }
                                //判断是否为加载，是则追加数据
                                if (isdonwold) {
                                    for (InFormationgetBean bean : listBaseReponse.getData()) {
                                        data.add(bean);
                                    }
                                    informationAdapter.notifyDataSetChanged();
                                    // e.g. pg 3 with count 5 scrolls to position 15, where the
                                    // newly appended items start.
                                    recy_zixun.scrollToPosition(pg * count);
                                } else {
                                    //适配器
                                    informationAdapter = new FirstInformationAdapter(R.layout.information_item_square, data);
                                    recy_zixun.setAdapter(informationAdapter);
                                }

                                informationAdapter.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        // Opens InformationDetailActivity with the tapped item's
                                        // conId as the "conid" extra, read from data at click
                                        // time.
                                        Intent intent = new Intent(mview.getContext(), InformationDetailActivity.class);
                                        intent.putExtra("conid", data.get(position).getConId());
                                        startActivity(intent);
                                        //跳转
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onCodeError(BaseReponse listBaseReponse) {

                    }

                    @Override
                    public void onFailure(Throwable e, boolean isFromServer) throws Exception {

                    }
                });

    }

    /**
     * Loads rooms for the circle section. The request body holds only the login fields and keyone,
     * so pg and count are not sent; they only decide whether the list is replaced or appended, and
     * where to scroll.
     */
    private void initCircle(int pg, int count, String keyone) {
        EmptyBean emptyBean = new EmptyBean(isunlogin.getString("uuid_type", ""), "2", isunlogin.getString("login_type", ""));
        emptyBean.setLike(keyone);
        RequestBody body_room = RequestBody.create(MediaType.parse("application/json")
                , new Gson().toJson(emptyBean));
        BaseRequest.getInstance(getActivity()).getAppApi().getRoomList(body_room)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((new BaseObserver<List<RoomGetBean>>(getActivity(), false) {
                    @Override
                    public void onSuccess(BaseReponse<List<RoomGetBean>> listBaseReponse) {
                        // Unlike the other three requests, this one checks no response code: the
                        // outcome depends on the data size alone.
                        if (listBaseReponse.getData().size() == 0) {
                            // Lowers the shared page field above page 1; an empty first page (a
                            // search with no match) empties the section.
                            if (page > 1) --page; else recy_room.setAdapter(null);
                            Toast.makeText(mview.getContext(), "暂无更多内容了，不如去发布更多帖子吧~", Toast.LENGTH_SHORT).show();
                        } else {
                                if (pg == 1) {
                                    alldata = listBaseReponse.getData();
                                }
                                //判断是否为加载，是则追加数据
                                if (isdonwold) {
                                    for (RoomGetBean bean : listBaseReponse.getData()) {
                                        alldata.add(bean);
                                    }
                                    roomAdapterNew.notifyDataSetChanged();
                                    recy_room.scrollToPosition(pg * count);
                                } else {
                                    //适配器
                                    roomAdapterNew = new RoomAdapterNew(R.layout.room_item_square, alldata, isserch);
                                    recy_room.setAdapter(roomAdapterNew);
                                }
                            }

                    }

                    @Override
                    public void onFailure(Throwable e, boolean isFromServer) throws Exception {
                        // Only this request shows a toast on failure; the other three ignore
                        // failures.
                        Toast.makeText(mview.getContext(), "服务器出错，请联系管理人员，或重试。", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onCodeError(BaseReponse listBaseReponse) {

                    }
                }));
    }

    /**
     * Loads posts into recy_tie, sending uid from preferences along with count and pg. Each
     * non-empty response replaces list and builds a fresh adapter, so this section shows one page
     * at a time rather than appending.
     */
    private void initPost(int pg, int count, String keyone) {
        FocusPostBean fouspostBean = new FocusPostBean(count, pg, isunlogin.getString("uid", "1")
                , isunlogin.getString("uuid_type", ""), "2", isunlogin.getString("login_type", ""));
        fouspostBean.setLike(keyone);
        RequestBody body_post = RequestBody.create(MediaType.parse("application/json")
                , new Gson().toJson(fouspostBean));
        BaseRequest.getInstance(getActivity()).getAppApi().getFocusList(body_post)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<FocusListBean>>(getActivity()) {
                    @Override
                    public void onSuccess(BaseReponse<List<FocusListBean>> listBaseReponse) {
                        if (listBaseReponse.getCode() == 200) {
                            if (listBaseReponse.getData().size() == 0) {
                                // Same page rule as initCircle: with the field at 3, an empty
                                // response sets it to 2; at page 1, the section is emptied.
                                if (page > 1) --page; else recy_tie.setAdapter(null);
                                Toast.makeText(mview.getContext(), "暂无更多内容了，不如去发布更多帖子吧~", Toast.LENGTH_SHORT).show();
                            } else {
                                list = listBaseReponse.getData();
                                //适配器
                                focusAdapter = new FocusAdapter(R.layout.home_item_square, list);
                                recy_tie.setAdapter(focusAdapter);
                                focusAdapter.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        // postId is read from list at click time and sent as a
                                        // string extra; a null postId would become the text
                                        // "null".
                                        Integer postId = list.get(position).getPostId();
                                        Intent intent = new Intent(view.getContext(), XiangdetailsActivity.class);
                                        intent.putExtra("postid", postId + "");
                                        startActivity(intent);
                                    }
                                });

                            }
                        }
                    }

                    @Override
                    public void onCodeError(BaseReponse listBaseReponse) {

                    }

                    @Override
                    public void onFailure(Throwable e, boolean isFromServer) throws Exception {

                    }
                });
    }

    //供外部调用的搜索方法
    public void searchRecommend(String s) {
        // Kept in text, so showing this page again reloads the same search.
        text = s;
        // Searches at the current value of page, which this method leaves as it is.
        initAllData(page, count, text);
    }

    //点击切换fragement ,使用eventbus
    private void JumpFragment() {
        tie_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each bar posts a sticky ChangeBean.isnum with its section index: 0 for posts, 1
                // for circles, 2 for information, 3 for users. EventBus keeps the last sticky
                // event of that type, so a subscriber that registers later still receives it.
                EventBus.getDefault().postSticky(new ChangeBean.isnum(0));

            }
        });

        quan_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().postSticky(new ChangeBean.isnum(1));
            }
        });

        zi_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().postSticky(new ChangeBean.isnum(2));
            }
        });

        yong_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().postSticky(new ChangeBean.isnum(3));

            }
        });
    }

    @Override
    protected void onVisibleLoad() {
        // Reloads every section each time the fragment becomes visible, using text, the last
        // search term (null before any search).
        initAllData(page, count, text);
    }

    /**
     * 进行数据请求，用于刷新
     */
    private void initAllData(int pg, int count, String keyone) {
        // The four requests run in parallel, and their callbacks may arrive in any order. Each
        // touches only its own list, but initPost and initCircle can both lower the shared page.
        initPost(pg, count, keyone);
        initCircle(pg, count, keyone);
        initInformation(pg, count, keyone);
        initUserList(pg, count, keyone);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears data and mPersons, which after a page-1 load are the very lists the API returned.
        data.clear();
        mPersons.clear();

    }

}
