/*
 * Lets the user type a new nickname, posts it to the app server through the shared setUserData
 * call, and on a 200 copies it into the Tencent IM profile before closing. initViewId picks one of
 * two layouts from the getfy preference, initView binds the widgets, and initData wires the click
 * handlers, so initData depends on initView having filled the fields first. Each request reads the
 * account id from user_data and two login values from isunlogin. No presenter is used.
 */
package com.pelbera.wefunbbs.v;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.bean.EmptyBean;
import com.pelbera.wefunbbs.beannew.UpdataUserBean;
import com.pelbera.wefunbbs.net.BaseObserver;
import com.pelbera.wefunbbs.net.BaseReponse;
import com.pelbera.wefunbbs.net.BaseRequest;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Edits the signed-in user's nickname. Both btn_next and done post the same update and, once it
 * is saved, push the new name to the IM profile. Cancel, back and undone close the page
 * without sending anything.
 */
public class ChangeNickNameActivity extends BaseActivity {

    //取消
    Button btn_cancle;
    RelativeLayout done;
    RelativeLayout undone;


    //下一步
    Button btn_next;
    EditText nick_edit;
    Button btn_back;

    /**
     * All three preference files are opened when the activity object is built. getfy only chooses
     * the layout; user_data and isunlogin supply request fields.
     */
    SharedPreferences  getfy = MyApp.getContext().getSharedPreferences("getfy", Context.MODE_PRIVATE);
   SharedPreferences  user_data = MyApp.getContext().getSharedPreferences("user_data", Context.MODE_PRIVATE);
    SharedPreferences  isunlogin= MyApp.getContext().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);

    @Override
    protected int initViewId() {
        // isfy counts as true when it has never been stored, so the plain layout is used until
        // something writes false; the _square layout is the other branch.
        if (getfy.getBoolean("isfy",true)){
            return R.layout.activity_change_nick_name;
        }else {
            return R.layout.activity_change_nick_name_square;
        }
    }



    /**
     * Empty override: this page makes no status-bar change of its own.
     */
    @Override
    protected void initStatusBar() {

    }

    /**
     * Every id looked up here has to exist in both layout variants. A missing one makes
     * findViewById return null, and the setOnClickListener calls in initData then throw.
     */
    @Override
    protected void initView() {

        //取消
        btn_cancle = findViewById(R.id.btn_cancle);
        //下一步
        btn_next = findViewById(R.id.btn_next);
        //完成
        done =findViewById(R.id.done);
       // 未完成
        undone=findViewById(R.id.undone);
        //输入框
        nick_edit=findViewById(R.id.nick_edit);

        btn_back=findViewById(R.id.btn_back);



    }

    /**
     * Only registers the handlers; nothing is sent until btn_next or done is tapped.
     */
    @Override
    protected void initData() {
        // btn_cancle and btn_back only finish, so whatever was typed is dropped.
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /*==== 下一步-完成输入、退出页面====*/
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //获取edit内容
                String nickName = nick_edit.getText().toString();

                // TextUtils.isEmpty rejects only a zero-length string, so a name made of spaces is
                // sent as typed. An empty box shows a toast and closes the page.
                if (!TextUtils.isEmpty(nickName)){

                    // Gson leaves null fields out by default, so the JSON carries only e_id, the
                    // nickname, the two isunlogin strings and the literal "2". A missing stored
                    // value is sent as an empty string, not left out.
                    RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new UpdataUserBean(
                            user_data.getString("e_id",""),
                            nickName,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            isunlogin.getString("uuid_type",""),
                            "2",
                            isunlogin.getString("login_type",""),
                            null
                    )));
                    // The request runs on the io scheduler and its callbacks come back on the main
                    // thread, which the Toast and finish calls below need.
                    BaseRequest.getInstance(ChangeNickNameActivity.this).getAppApi().setUserData(body).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<List<EmptyBean>>(ChangeNickNameActivity.this) {


                                @Override
                                public void onSuccess(BaseReponse<List<EmptyBean>> reponse) {

                                    // The code is checked again here; any other code that arrives
                                    // in onSuccess shows nothing and leaves the page open.
                                    if (reponse.getCode() ==200){
                                        Toast.makeText(ChangeNickNameActivity.this, "修改成功"  , Toast.LENGTH_SHORT).show();

                                        // 同步到im

                                        V2TIMUserFullInfo v2TIMUserFullInfo = new V2TIMUserFullInfo();
                                        // Only the nickname is filled in on the info object passed
                                        // to setSelfInfo.
                                        v2TIMUserFullInfo.setNickname(nickName);

                                        // setSelfInfo is asynchronous and its outcome is only
                                        // logged under TAGW, so a failed IM update shows the user
                                        // nothing.
                                        V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, new V2TIMCallback() {
                                            @Override
                                            public void onSuccess() {
                                                Log.w("TAGW", "changeSuccess" );

                                            }

                                            @Override
                                            public void onError(int code, String desc) {

                                                Log.w("TAGW", "changefaild" );
                                            }
                                        });



                                        // The page closes only once the name is saved; a failed
                                        // update is told and leaves it open.
                                        finish();
                                    }


                                }

                                // Shows the server's message. The ""+ turns a null message into
                                // the text "null" instead of throwing.
                                @Override
                                public void onCodeError(BaseReponse reponse) {
                                    Toast.makeText(ChangeNickNameActivity.this, ""+reponse.getMessage(), Toast.LENGTH_SHORT).show();
                                }

                                // A failure reported here gets a generic retry toast; the page and
                                // the typed text stay as they were.
                                @Override
                                public void onFailure(Throwable e, boolean isFromServer) throws Exception {
                                    Toast.makeText(ChangeNickNameActivity.this, "修改失败，请重试", Toast.LENGTH_SHORT).show();
                                }
                            });
                }else {
                    Toast.makeText(ChangeNickNameActivity.this, "输入框不能为空。"  , Toast.LENGTH_SHORT).show();
                    // With empty input the page closes right after the toast, while a failed
                    // request leaves it open.
                    finish();
                }
            }
        });

        /*==== 点击完成-完成输入、退出页面====*/
        done.setOnClickListener(new  View.OnClickListener(){
            @Override
            public void onClick(View v) {

                //获取edit内容
                String nickName = nick_edit.getText().toString();

                // Same check as btn_next: an empty box shows a toast and closes the page.
                if (!TextUtils.isEmpty(nickName)){

                    // This body is built exactly as in the btn_next handler, so any change to the
                    // fields has to be made in both places.
                    RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new UpdataUserBean(
                            user_data.getString("e_id",""),
                            nickName,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            isunlogin.getString("uuid_type",""),
                            "2",
                            isunlogin.getString("login_type",""),
                            null
                    )));
                    BaseRequest.getInstance(ChangeNickNameActivity.this).getAppApi().setUserData(body).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<List<EmptyBean>>(ChangeNickNameActivity.this) {


                                @Override
                                public void onSuccess(BaseReponse<List<EmptyBean>> reponse) {

                                    // Like btn_next, this path syncs the nickname to IM after a 200.
                                    if (reponse.getCode() ==200){
                                        Toast.makeText(ChangeNickNameActivity.this, "修改成功"  , Toast.LENGTH_SHORT).show();

                                        V2TIMUserFullInfo v2TIMUserFullInfo = new V2TIMUserFullInfo();
                                        v2TIMUserFullInfo.setNickname(nickName);
                                        V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, new V2TIMCallback() {
                                            @Override
                                            public void onSuccess() {
                                                Log.w("TAGW", "changeSuccess" );
                                            }

                                            @Override
                                            public void onError(int code, String desc) {
                                                Log.w("TAGW", "changefaild" );
                                            }
                                        });
                                        // finish does not wait for the IM callback, which can
                                        // still fire and log after the page has closed.
                                        finish();
                                    }


                                }

                                // Error handling matches btn_next: the server message or a generic
                                // retry toast, with the page left open.
                                @Override
                                public void onCodeError(BaseReponse reponse) {
                                    Toast.makeText(ChangeNickNameActivity.this, ""+reponse.getMessage(), Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFailure(Throwable e, boolean isFromServer) throws Exception {
                                    Toast.makeText(ChangeNickNameActivity.this, "修改失败，请重试", Toast.LENGTH_SHORT).show();
                                }
                            });
                }else {
                    Toast.makeText(ChangeNickNameActivity.this, "输入框不能为空。"  , Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });

        /*====未点击完成-退出页面====*/
        undone.setOnClickListener(new  View.OnClickListener(){
            // Leaves without sending; the typed nickname is discarded.
            @Override
            public void onClick(View v) {

                //不保存输入框的内容

                finish();
            }
        });
    }

    /**
     * No presenter: requests go straight through BaseRequest.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


}
