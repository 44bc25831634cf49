/*
 * Runs a one-to-one chat screen on the Tencent IM V2 SDK: it loads the newest page of C2C history
 * for uuid, appends live messages whose user id equals uid, sends typed text, and pages older
 * history in on pull-to-refresh. Every message is kept twice, as the SDK V2TIMMessage in
 * listmessage and as a display TalkBean in listtalk at the same index, and TalkAdapter renders
 * listtalk. SwitchType and its helpers turn a message into a bean. Delete and revoke requests
 * arrive as sticky EventBus MessageItemBean events carrying a row position. onStart/onStop
 * register the fragment with EventBus, and onDestroyView resets the lists and paging cursor.
 */
package com.pelbera.wefunbbs.fragmenttalk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.adapter.TalkAdapter;
import com.pelbera.wefunbbs.base.BaseFragment;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.bean.TalkBean;
import com.pelbera.wefunbbs.beannew.GetUserSignBean;
import com.pelbera.wefunbbs.beannew.MessageItemBean;
import com.pelbera.wefunbbs.beannew.UserSignBean;
import com.pelbera.wefunbbs.custom.CacheDataManager;
import com.pelbera.wefunbbs.net.BaseObserver;
import com.pelbera.wefunbbs.net.BaseReponse;
import com.pelbera.wefunbbs.net.BaseRequest;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TalkHomeFragement extends BaseFragment {


    View mview;
    RecyclerView recy_talk;
    EditText edit_talk;
    Button btn_submit;
    LinearLayout ll_face;
    ImageView bi;
    SmartRefreshLayout smart_fresh;
    TalkAdapter talkAdapter;
    String uid;
    /**
     * Click counter used as a send guard: only the click that raises it to 1 sends, and both send
     * callbacks set it back to 0.
     */
    private int num = 0;

    /**
     * Display rows, index-aligned with listmessage; every add, remove and reverse below is applied
     * to both lists so that a row position can be used to look up its SDK message.
     */
    List<TalkBean> listtalk = new ArrayList<>();
    List<V2TIMMessage> listmessage = new ArrayList<>();
    /**
     * Revoked messages waiting to be deleted; it is cleared only when deleteMessages succeeds, so
     * entries left by a failed delete are sent again with the next revoke.
     */
    List<V2TIMMessage> deleteClode = new ArrayList<>();
    /**
     * Preferences are opened at field initialisation from the application context, so they are
     * usable before any view or argument exists.
     */
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy", Context.MODE_PRIVATE);
    String uuid;
    SharedPreferences user_data = MyApp.getContext().getSharedPreferences("user_data", Context.MODE_PRIVATE);
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);
    /**
     * Paging anchor passed to getC2CHistoryMessageList; null asks for the newest page, and each
     * successful non-empty page replaces it with that page's last element.
     */
    V2TIMMessage lastMsg = null;
    /**
     * Sender id of the most recent message from the other party that went through SwitchType or
     * its helpers; it is written but not read in this class.
     */
    String sender;
    V2TIMAdvancedMsgListener msgListener;

    public TalkHomeFragement() {
    }

    /**
     * Stores both ids in the arguments Bundle instead of in fields, so onCreate reads them the
     * same way whether this constructor or the empty one made the instance.
     */
    public TalkHomeFragement(String uid, String uuid) {
        Bundle args = new Bundle();
        args.putString("uid", uid);
        args.putString("uuid", uuid);
        setArguments(args);
    }

    /**
     * Both ids come from the arguments, which the system keeps when it makes the fragment again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        uid = getArguments().getString("uid");
        uuid = getArguments().getString("uuid");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onVisibleLoad() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with the unregister in onStop, so sticky MessageItemBean events posted while the
        // fragment was stopped are delivered again on the next start.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutID() {
        // The stored "isfy" flag picks between two chat layouts and defaults to fragment_home_talk
        // when it was never written; both layouts must contain every id that initView looks up.
        if (getfy.getBoolean("isfy", true)) {
            return R.layout.fragment_home_talk;
        } else {
            return R.layout.fragment_home_talk_square;
        }

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(View mView) {
        this.mview = mView;
        // Views are bound here and used by initData, which needs recy_talk, edit_talk, btn_submit,
        // ll_face, bi and smart_fresh to be non-null.
        recy_talk = mView.findViewById(R.id.recy_talk);
        edit_talk = mview.findViewById(R.id.edit_talk);
        btn_submit = mview.findViewById(R.id.btn_submit);
        ll_face = mview.findViewById(R.id.ll_face);
        bi = mview.findViewById(R.id.bi);
        smart_fresh = mview.findViewById(R.id.smart_fresh);
    }

    /**
     * The event is sticky: it is taken off once handled, or each onStart would delete or revoke
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getserch(MessageItemBean messageItemBean) {
        EventBus.getDefault().removeStickyEvent(messageItemBean);
        // The event's position indexes listmessage and listtalk alike; type 0 deletes the message
        // from local storage and type 1 revokes it, and other types do nothing.
        V2TIMMessage v2msg = listmessage.get(messageItemBean.getPosition());
        Log.w("TAGW", "position:" + messageItemBean.getPosition());
        switch (messageItemBean.getType()) {
            case 0:
                //删除消息
                V2TIMManager.getMessageManager().deleteMessageFromLocalStorage(v2msg, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        // Both lists drop the same index only after the SDK confirms the delete,
                        // keeping them aligned; the adapter is fully refreshed because every later
                        // row shifts up by one.
                        listmessage.remove(messageItemBean.getPosition());
                        listtalk.remove(messageItemBean.getPosition());
                        talkAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int code, String desc) {
                        Log.w("TAGW", "删除失败原因：" + desc);
                    }
                });
                break;
            case 1:
                V2TIMManager.getMessageManager().revokeMessage(v2msg, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        //刷新界面
                        listtalk.get(messageItemBean.getPosition()).setIsrevoke(true);
                        listtalk.get(messageItemBean.getPosition()).setConton(listtalk.get(messageItemBean.getPosition()).getTitle() + "撤回一条消息");
                        talkAdapter.notifyDataSetChanged();
                        Log.w("TAGW", "MSGID:" + v2msg.getMsgID());
                        //撤回成功
                        deleteClode.add(v2msg);
                        V2TIMManager.getMessageManager().deleteMessages(deleteClode, new V2TIMCallback() {
                            @Override
                            public void onSuccess() {
                                Log.w("TAGW", "删除成功后不做处理");
                                deleteClode.clear();
                            }

                            @Override
                            public void onError(int code, String desc) {
                                Log.w("TAGW", "删除失败原因：" + desc);
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // Error 20016 is the one case that gets a user-facing toast; every other
                        // revoke error is only logged.
                        if (code == 20016) {
                            Toast.makeText(mview.getContext(), "仅能撤回两分钟前的信息", Toast.LENGTH_SHORT).show();
                        }
                        Log.w("TAGW", "失败原因" + desc + "世间为:" + code);
                    }
                });
                break;
        }

    }

    /**
     * Order matters here: the message listener and the first history request are started before
     * the adapter and layout manager are set, and their callbacks use talkAdapter, so they rely on
     * it existing by the time they run.
     */
    @Override
    protected void initData() {
//收到实时消息监听
        msgListener = new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage v2TIMMessage) {
                //匹配的话进行对应显示
                String userID = v2TIMMessage.getUserID();
                // Only messages whose user id equals uid are shown; messages from any other
                // conversation are ignored, and a null user id is filtered out before equals is
                // called.
                if (userID != null && userID.equals(uid)) {
                    TalkBean talkBean = new TalkBean();
                    talkBean.setHead_url(v2TIMMessage.getFaceUrl());
                    talkBean.setTitle(v2TIMMessage.getNickName());
                    talkBean.setIsrevoke(false);
                    SwitchType(v2TIMMessage, talkBean);
                    listtalk.add(talkBean);
                    listmessage.add(v2TIMMessage);
                    // The new row is appended to both lists and the view scrolls to the last row
                    // so the newest message is visible.
                    talkAdapter.notifyItemChanged(talkAdapter.getItemCount() - 1);
                    recy_talk.scrollToPosition(talkAdapter.getItemCount() - 1);
                }
            }

            @Override
            public void onRecvMessageRevoked(String msgID, V2TIMUserFullInfo operateUser, String reason) {
                super.onRecvMessageRevoked(msgID, operateUser, reason);
                //遍历列表
                for (int i = 0; i < listmessage.size(); i++) {
                    if (listmessage.get(i).getMsgID().equals(msgID)) {
                        listtalk.get(i).setIsrevoke(true);
                        listtalk.get(i).setConton(listtalk.get(i).getTitle() + "撤回一条消息");
                        talkAdapter.notifyItemChanged(talkAdapter.getItemPosition(listtalk.get(i)));
                    }
                }
            }
        };
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener);
        /**
         * 上线后获取第一页消息
         */
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(uuid, 20, lastMsg,
                new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                        // An empty first page leaves lastMsg null, so the next pull-to-refresh
                        // asks for the newest page again.
                        if (v2TIMMessages.size() > 0) {
                            lastMsg = v2TIMMessages.get(v2TIMMessages.size() - 1);
                        }

                        Log.w("TAGW", "getlastMasg:" + lastMsg);
                        for (V2TIMMessage v2msg: v2TIMMessages) {
                            TalkBean talkBean = new TalkBean();
                            talkBean.setHead_url(v2msg.getFaceUrl());
                            talkBean.setTitle(v2msg.getNickName());
                            SwitchType(v2msg, talkBean);
                            listtalk.add(talkBean);
                            listmessage.add(v2msg);

                        }
                        //列表调用反转
                        Collections.reverse(listtalk);
                        Collections.reverse(listmessage);
                        talkAdapter.notifyDataSetChanged();
                        recy_talk.scrollToPosition(talkAdapter.getItemCount() - 1);
                    }

                    @Override
                    public void onError(int i, String s) {
                        Log.i("imsdk", "fail, " + i + ", " + s);
                    }
                });
        // A vertical, non-reversed layout shows index 0 at the top, so the last list element is
        // the bottom row that the scroll calls target.
        recy_talk.setLayoutManager(new LinearLayoutManager(mview.getContext(), RecyclerView.VERTICAL, false));
        talkAdapter = new TalkAdapter(listtalk);
        recy_talk.setAdapter(talkAdapter);
        //输入框；
        edit_talk.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty input shows the send button and hides ll_face and bi; clearing the
                // text swaps them back.
                if (s.length() > 0) {
                    btn_submit.setVisibility(View.VISIBLE);
                    ll_face.setVisibility(View.GONE);
                    bi.setVisibility(View.GONE);
                } else {
                    btn_submit.setVisibility(View.GONE);
                    ll_face.setVisibility(View.VISIBLE);
                    bi.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        /**
         * 发送按钮监听；
         */
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read once per click; edit_talk is only cleared in onSuccess, so
                // after a failed send the typed text stays for resending.
                String talk = edit_talk.getText().toString();
                //谨防重复点击；
                num++;
                if (!TextUtils.isEmpty(talk) && num == 1) {
                    //发送消息
                    V2TIMManager.getInstance().sendC2CTextMessage(talk, uuid, new V2TIMValueCallback<V2TIMMessage>() {
                        @Override
                        public void onSuccess(V2TIMMessage v2TIMMessage) {
                            num = 0;
                            //发送成功后，返回一个V2TIMMessage对象；可以获取现在的本地时间，还有msgID；
                            listmessage.add(v2TIMMessage);
                            TalkBean talkBean = new TalkBean();
                            talkBean.setHead_url(v2TIMMessage.getFaceUrl());
                            talkBean.setTitle(v2TIMMessage.getNickName());
                            SwitchType(v2TIMMessage, talkBean);
                            listtalk.add(talkBean);
                            edit_talk.setText("");
                            talkAdapter.notifyItemChanged(talkAdapter.getItemCount() - 1);
                            recy_talk.scrollToPosition(talkAdapter.getItemCount() - 1);
                        }

                        @Override
                        public void onError(int i, String s) {
                            num = 0;
                            Log.w("TAGW", "失败原因" + s);
                            // Error 6014 starts a reconnect: the text is not resent automatically,
                            // and the toasts ask the user to send again once login succeeds.
                            if (i == 6014) {
                                Toast.makeText(mview.getContext(), "正在尝试重新连接服务器", Toast.LENGTH_SHORT).show();
                                // The request body is JSON built from UserSignBean, filled with
                                // the stored uid, uuid_type and login_type and with fixed values
                                // "4" and "2"; missing preferences become empty strings.
                                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new UserSignBean(user_data.getString("uid", ""),
                                        "4", null, null, null, isunlogin.getString("uuid_type", ""), "2", isunlogin.getString("login_type", ""))));
                                BaseRequest.getInstance(getActivity()).getAppApi().GetUserSig(requestBody).subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new BaseObserver<GetUserSignBean>(mview.getContext()) {
                                            @Override
                                            public void onSuccess(BaseReponse<GetUserSignBean> getUserSignBeanBaseReponse) {
                                                // Only a response code of 200 stores the new user
                                                // sig (synchronously with commit) and logs into IM
                                                // with it; other codes and failures end silently.
                                                if (getUserSignBeanBaseReponse.getCode() == 200) {
                                                    //储存getsighn;
                                                    user_data.edit().putString("usersign", getUserSignBeanBaseReponse.getData().getUserSig()).commit();
                                                    V2TIMManager.getInstance().login(user_data.getString("uid", ""), getUserSignBeanBaseReponse.getData().getUserSig(), new V2TIMCallback() {
                                                        @Override
                                                        public void onSuccess() {
                                                            Log.w("TAGW", "成功登录IM");
                                                            Toast.makeText(mview.getContext(), "连接成功，请重新发送消息", Toast.LENGTH_SHORT).show();
                                                        }

                                                        @Override
                                                        public void onError(int i, String s) {
                                                            Log.w("TAGW", "登录失败IM");
                                                            Toast.makeText(mview.getContext(), "连接失败,可能出现网络问题，或涉及账号登录失败", Toast.LENGTH_SHORT).show();

                                                        }
                                                    });
                                                }
                                            }

                                            @Override
                                            public void onCodeError(BaseReponse getUserSignBeanBaseReponse) {

                                            }

                                            @Override
                                            public void onFailure(Throwable e, boolean isFromServer) throws Exception {

                                            }
                                        });
                            }

                        }
                    });

                }

            }
        });
        //下拉加载更早的消息
        smart_fresh.setEnableLoadMore(false);
        smart_fresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //分页拉取
                V2TIMManager.getMessageManager().getC2CHistoryMessageList(uuid, 20, lastMsg,
                        new V2TIMValueCallback<List<V2TIMMessage>>() {
                            @Override
                            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                                // An empty page just ends the refresh animation; lastMsg stays
                                // where it was, so the next pull asks for the same position again.
                                if (v2TIMMessages.size() == 0){
                                    refreshLayout.finishRefresh();
                                }else {
                                    if (v2TIMMessages.size() > 0) {
                                        lastMsg = v2TIMMessages.get(v2TIMMessages.size() - 1);
                                    }
                                    Log.w("TAGW", "getlastMasg:" + lastMsg + "index:" + (v2TIMMessages.size() - 1));
                                    // Reversing the page and then inserting each message at index
                                    // 0 puts the page ahead of existing rows in the order the SDK
                                    // returned it: for a page [a, b, c], c goes in first, then b,
                                    // then a, giving [a, b, c, old rows].
                                    Collections.reverse(v2TIMMessages);
                                    for (V2TIMMessage v2msg: v2TIMMessages) {
                                        listmessage.add(0, v2msg);
                                        TalkBean talkBean = new TalkBean();
                                        talkBean.setHead_url(v2msg.getFaceUrl());
                                        talkBean.setTitle(v2msg.getNickName());
                                        SwitchType(v2msg, talkBean);
                                        listtalk.add(0, talkBean);
                                    }
                                    talkAdapter.notifyDataSetChanged();
                                    // Scrolling to row 20 places the view one full page (the
                                    // request size of 20) below the top, near the rows that were
                                    // at the top before the insert.
                                    recy_talk.scrollToPosition(20);
                                    refreshLayout.finishRefresh();
                                }
                            }

                            @Override
                            public void onError(int i, String s) {
                                // On error the refresh animation is not finished by this callback.
                                Log.i("imsdk", "fail, " + i + ", " + s);
                            }
                        });
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });


    }

    /**
     * 类型切换方法；
     * 区分自己和他人；
     * true=自己发送
     * false=接收别人的消息；
     *
     * @param v2msg
     * @param talkBean
     */
    private void SwitchType(V2TIMMessage v2msg, TalkBean talkBean) {

        // A locally revoked message is shown with the same model type codes as text (1001 for
        // self, 1005 for others) and a revoked notice, whatever its element type; other messages
        // go by element type. Element types other than text, sound and image leave the bean's
        // model type and content unset.
        if (v2msg.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED) {
            if (v2msg.isSelf()) {
                talkBean.setModeltype(1001);
            } else {
                talkBean.setModeltype(1005);
                sender = v2msg.getSender();
            }
            talkBean.setIsrevoke(true);
            talkBean.setConton(v2msg.getNickName() + "撤回一条信息");
        } else {
            switch (v2msg.getElemType()) {
                case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                    initText(v2msg, talkBean);
                    break;
                case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND:
                    initSound(v2msg, talkBean);
                    break;
                case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                    initImageView(v2msg, talkBean);
                    break;
            }
        }

    }


    /**
     * Image rows use 1003 for self and 1007 for others, then OnRecvNewMessage fills the image URLs
     * or local path.
     */
    private void initImageView(V2TIMMessage msg, TalkBean talkBean) {
        if (msg.isSelf()) {
            talkBean.setModeltype(1003);
        } else {
            talkBean.setModeltype(1007);
            sender = msg.getSender();
        }
        talkBean.setIsrevoke(false);
        OnRecvNewMessage(msg, talkBean);
    }

    /**
     * Sound messages are not played here: the row uses 1004 for self or 1008 for others and shows
     * a fixed placeholder text.
     */
    private void initSound(V2TIMMessage msg, TalkBean talkBean) {

        if (msg.isSelf()) {
            talkBean.setModeltype(1004);
        } else {
            talkBean.setModeltype(1008);
            sender = msg.getSender();
        }
        talkBean.setIsrevoke(false);
        talkBean.setConton("[语音消息请在手机端查看。]");
    }

    /**
     * Text rows use 1001 for self and 1005 for others, with the message's text element as the
     * content.
     */
    private void initText(V2TIMMessage msg, TalkBean talkBean) {
        if (msg.isSelf()) {
            talkBean.setModeltype(1001);
        } else {
            talkBean.setModeltype(1005);
            sender = msg.getSender();
        }
        talkBean.setIsrevoke(false);
        talkBean.setConton(msg.getTextElem().getText());


    }

    /**
     * Acts only on image messages; for each image in the element, type 1 sets the content image
     * URL and type 2 sets the big image URL, and then a per-UUID file under /sdcard/Download is
     * either used or downloaded.
     */
    public void OnRecvNewMessage(V2TIMMessage v2TIMMessage, TalkBean talkBean) {
        if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
            V2TIMImageElem imageElem = v2TIMMessage.getImageElem();
            List<V2TIMImageElem.V2TIMImage> imageList = imageElem.getImageList();
// 遍历一下图片列表，每个元素有图片的 ID，宽、高、大小等信息
            for (V2TIMImageElem.V2TIMImage image : imageList) {
                String ID = image.getUUID();
                Log.w("TAGW", "类型：" + image.getType() + "大小:" + image.getSize() + "宽:" + image.getWidth() + "高：" + image.getHeight());
                if (image.getType() == 1) {
                    talkBean.setContont_img(image.getUrl());
                }
                if (image.getType() == 2) {
                    talkBean.setBig_img(image.getUrl());
                }
                // The local path is the fixed prefix followed by the image UUID; if a file is
                // already there, the content image is switched to that path, overriding the URL
                // set above.
                if (!new File("/sdcard/Download/myUserID" + ID).exists()) {
                    image.downloadImage("/sdcard/Download/myUserID" + ID, new V2TIMDownloadCallback() {
                        @Override
                        public void onProgress(V2TIMElem.V2ProgressInfo v2ProgressInfo) {
                            Log.w("TAGW", "onProgress: " + v2ProgressInfo.getTotalSize() + "loading:" + v2ProgressInfo.getCurrentSize());
                            Log.w("TAGW", "onProgress: " + CacheDataManager.getFormatSize(v2ProgressInfo.getTotalSize()) + "loading:" + CacheDataManager.getFormatSize(v2ProgressInfo.getCurrentSize()));
                        }

                        @Override
                        public void onError(int code, String desc) {
                            Log.w("TAGW", code + ":codecontont:" + desc);
                        }

                        @Override
                        public void onSuccess() {
                            Log.w("TAGW", "success");
                            // A finished download only sets the bean's downloadimg flag; it does
                            // not change the content image path.
                            talkBean.setDownloadimg(true);

                        }
                    });
                } else {
                    talkBean.setContont_img("/sdcard/Download/myUserID" + ID);
                }

            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Matches the register in onStart, so the fragment receives events only while started.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removing the same listener instance added in initData stops live messages and revokes
        // from updating lists of a destroyed fragment.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener);
        listtalk.clear();
        listmessage.clear();
        deleteClode.clear();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The lists are emptied once the view goes, so a new view starts with no messages and no
        // queued deletes; the cursor goes with them, so the next page asked is the newest.
        listtalk.clear();
        listmessage.clear();
        deleteClode.clear();
        lastMsg = null;
    }
}
