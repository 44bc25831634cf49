package com.pelbera.wefunbbs.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.adapter.MessageAdapter;
import com.pelbera.wefunbbs.adapter.SecondMessageAdapter;
import com.pelbera.wefunbbs.base.BaseFragment;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.bean.MessageBean;
import com.pelbera.wefunbbs.beannew.SighUpBean;
import com.pelbera.wefunbbs.beannew.UnReadCount;
import com.pelbera.wefunbbs.net.BaseObserver;
import com.pelbera.wefunbbs.net.BaseReponse;
import com.pelbera.wefunbbs.net.BaseRequest;
import com.pelbera.wefunbbs.net.NetworkUtils;
import com.pelbera.wefunbbs.v.ChoseLoginActivity;
import com.pelbera.wefunbbs.v.MessageHomeActivity;
import com.pelbera.wefunbbs.v.TalkMessageActivity;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The message page: the four notice lists with their unread counts, then the chat conversations.
 * A notice row opens MessageHomeActivity with its "position" (0 follows, 1 likes, 2 comments,
 * 3 mentions), a conversation opens TalkMessageActivity.
 */
public class MessageFragment extends BaseFragment {

    View mview;
    RecyclerView recy_message;
    RecyclerView recy_second_message;
    LinearLayout ll_first;
    SmartRefreshLayout smrefresh;
    MessageAdapter messageAdapter;
    SecondMessageAdapter secondMessageAdapter;
    List<MessageBean> list = new ArrayList<>();
    List<V2TIMConversation> conversations = new ArrayList<>();
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy", Context.MODE_PRIVATE);
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);
    SharedPreferences user_data = MyApp.getContext().getSharedPreferences("user_data", Context.MODE_PRIVATE);

    @Override
    protected int getLayoutID() {
        if (getfy.getBoolean("isfy", true)) {
            return R.layout.message_layout;
        } else {
            return R.layout.message_layout_square;
        }
    }

    @Override
    protected void initView(View mView) {
        mview = mView;
        recy_message = mView.findViewById(R.id.recy_message);
        recy_second_message = mView.findViewById(R.id.recy_second_message);
        ll_first = mView.findViewById(R.id.ll_first);
        smrefresh = mView.findViewById(R.id.smrefresh);
    }

    @Override
    protected void initData() {
        recy_message.setLayoutManager(new LinearLayoutManager(mview.getContext(), LinearLayoutManager.VERTICAL, false));
        recy_second_message.setLayoutManager(new LinearLayoutManager(mview.getContext(), LinearLayoutManager.VERTICAL, false));
        showMessageList(null);
        if (NetworkUtils.isNetworkAvailable(mview.getContext())) {
            smrefresh.setVisibility(View.VISIBLE);
            ll_first.setVisibility(View.GONE);
            smrefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    refreshLayout.finishLoadMore();
                }

                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    if (NetworkUtils.isNetworkAvailable(mview.getContext())) {
                        onVisibleLoad();
                    }
                    refreshLayout.finishRefresh();
                }
            });
        } else {
            smrefresh.setVisibility(View.GONE);
            ll_first.setVisibility(View.VISIBLE);
            ll_first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initData();
                    onVisibleLoad();
                }
            });
        }
    }

    /**
     * Counts and conversations are asked for each time the page is shown, and only when logged in.
     */
    @Override
    protected void onVisibleLoad() {
        if (mview == null) {
            return;
        }
        if (isunlogin.getBoolean("islogin", false)) {
            initUnReadCount();
            initConversation();
        } else {
            showMessageList(null);
            conversations.clear();
            showConversation();
        }
    }

    /**
     * A new adapter each time, so a row whose count went back to 0 loses its badge.
     */
    private void showMessageList(UnReadCount count) {
        list.clear();
        list.add(new MessageBean(icon(R.mipmap.focused_message), "新增关注", count == null ? null : count.getAttention()));
        list.add(new MessageBean(icon(R.mipmap.dian_message), "赞", count == null ? null : count.getLike()));
        list.add(new MessageBean(icon(R.mipmap.comments_message), "评论", count == null ? null : count.getComment()));
        list.add(new MessageBean(icon(R.mipmap.aite_message), "@我的", count == null ? null : count.getRemind()));
        messageAdapter = new MessageAdapter(getfy.getBoolean("isfy", true) ? R.layout.message_item_layout : R.layout.message_item_layout_square, list);
        recy_message.setAdapter(messageAdapter);
        messageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent;
                if (isunlogin.getBoolean("islogin", false)) {
                    intent = new Intent(mview.getContext(), MessageHomeActivity.class);
                    intent.putExtra("position", position);
                } else {
                    intent = new Intent(mview.getContext(), ChoseLoginActivity.class);
                }
                mview.getContext().startActivity(intent);
            }
        });
    }

    private String icon(int mipmap) {
        return "android.resource://" + mview.getContext().getPackageName() + "/" + mipmap;
    }

    private void initUnReadCount() {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new SighUpBean(user_data.getString("uid", "") + "", null, null, null, null, isunlogin.getString("uuid_type", ""), "2", isunlogin.getString("login_type", ""))));
        BaseRequest.getInstance(getActivity()).getAppApi().getUnReadCount(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UnReadCount>(mview.getContext(), false) {
                    @Override
                    public void onSuccess(BaseReponse<UnReadCount> reponse) {
                        showMessageList(reponse.getData());
                    }

                    @Override
                    public void onCodeError(BaseReponse reponse) {
                        Log.w("TAGW", "" + reponse.getMessage());
                    }

                    @Override
                    public void onFailure(Throwable e, boolean isFromServer) throws Exception {
                        Log.w("TAGW", "" + e.getMessage());
                    }
                });
    }

    /**
     * Logs in to the chat service as the stored user, then lists the conversations.
     */
    private void initConversation() {
        V2TIMManager.getInstance().login(user_data.getString("uid", ""), user_data.getString("usersign", ""), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                V2TIMManager.getConversationManager().getConversationList(new V2TIMValueCallback<List<V2TIMConversation>>() {
                    @Override
                    public void onSuccess(List<V2TIMConversation> v2TIMConversations) {
                        conversations.clear();
                        conversations.addAll(v2TIMConversations);
                        showConversation();
                    }

                    @Override
                    public void onError(int code, String desc) {
                        Log.w("TAGW", code + ":" + desc);
                    }
                });
            }

            @Override
            public void onError(int code, String desc) {
                Log.w("TAGW", code + ":" + desc);
            }
        });
    }

    private void showConversation() {
        secondMessageAdapter = new SecondMessageAdapter(getfy.getBoolean("isfy", true) ? R.layout.second_message_item_layout : R.layout.second_message_item_layout_square, conversations);
        recy_second_message.setAdapter(secondMessageAdapter);
        secondMessageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                V2TIMConversation conversation = conversations.get(position);
                Intent intent = new Intent(mview.getContext(), TalkMessageActivity.class);
                intent.putExtra("user_id", conversation.getUserID());
                intent.putExtra("name", conversation.getShowName());
                intent.putExtra("isread", conversation.getUnreadCount());
                intent.putExtra("conversition", conversation.getConversationID());
                mview.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        list.clear();
        conversations.clear();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
