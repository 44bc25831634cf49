/*
 * Edits the user's signature text. btn_next and done each post it through setUserData and close
 * the page on success; only btn_next shows a success toast. btn_cancle, undone and btn_back close
 * without sending. Empty input shows a toast and keeps the page open, and the error callbacks are
 * empty, so a failed request also leaves the page open with no message.
 */
package com.pelbera.wefunbbs.v;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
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

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangeSelfSignActivity extends BaseActivity {

    //下一步
    Button btn_next;
    //取消
    Button btn_cancle;
    //返回主页面
    Button btn_back;
    //编辑输入框
    EditText edit_self_sign;
    //完成
    RelativeLayout done;
    //未完成
    RelativeLayout undone;

    /**
     * getfy chooses the layout; user_data and isunlogin supply the request fields.
     */
    SharedPreferences  getfy = MyApp.getContext().getSharedPreferences("getfy", Context.MODE_PRIVATE);
    SharedPreferences  user_data = MyApp.getContext().getSharedPreferences("user_data", Context.MODE_PRIVATE);
    SharedPreferences  isunlogin= MyApp.getContext().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);

    @Override
    protected int initViewId() {
        // isfy counts as true when never stored, so the plain layout is the default.
        if (getfy.getBoolean("isfy",true)){
            return R.layout.activity_change_self_sign;
        }else {
            return R.layout.activity_change_self_sign_square;
        }
    }

    @Override
    protected void initStatusBar() {

    }

    /**
     * These ids must exist in both layout variants, or initData throws when it sets listeners.
     */
    @Override
    protected void initView() {
        //编辑签名
        edit_self_sign =findViewById(R.id.edit_self_sign);
        //完成
        btn_next =findViewById(R.id.btn_next);
        //取消
        btn_cancle =findViewById(R.id.btn_cancle);
        //返回主页
        btn_back =findViewById(R.id.btn_back);
        // 完成
        done =findViewById(R.id.done);
        // 未完成
        undone =findViewById(R.id.undone);


    }

    @Override
    protected void initData() {

        /*====保存签名完成输入、退出页面====*/
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //获取edit内容
                String selfSign = edit_self_sign.getText().toString();


                // Only a zero-length string is rejected; unlike the nickname page, the page stays
                // open after the toast.
                if (!TextUtils.isEmpty(selfSign)){

                    // The signature is the fifth constructor argument. Gson drops the null fields,
                    // so the JSON holds e_id, the signature, the two isunlogin strings and "2".
                    RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new UpdataUserBean(
                            user_data.getString("e_id",""),
                            null,
                            null,
                            null,
                            selfSign,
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
                    // The call runs on the io scheduler and the callbacks on the main thread,
                    // which the Toast and finish calls need.
                    BaseRequest.getInstance(ChangeSelfSignActivity.this).getAppApi().setUserData(body).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<List<EmptyBean>>(ChangeSelfSignActivity.this) {


                                @Override
                                public void onSuccess(BaseReponse<List<EmptyBean>> reponse) {
                                    // No response code is checked here, so anything routed to
                                    // onSuccess counts as saved and closes the page.
                                    Toast.makeText(ChangeSelfSignActivity.this, "修改成功"  , Toast.LENGTH_SHORT).show();
                                    finish();

                                }

                                // Empty handler: a rejected update gives no feedback and the page
                                // stays open. Nothing blocks repeat taps, so each tap sends
                                // another request.
                                @Override
                                public void onCodeError(BaseReponse reponse) {

                                }

                                @Override
                                public void onFailure(Throwable e, boolean isFromServer) throws Exception {

                                }
                            });
                }else {
                    Toast.makeText(ChangeSelfSignActivity.this, "输入框不能为空"  , Toast.LENGTH_SHORT).show();
                }
            }
        });

        /*====点击完成-完成输入、退出页面====*/
        done.setOnClickListener(new  View.OnClickListener(){
            @Override
            public void onClick(View v) {

                //获取edit内容
                String selfSign = edit_self_sign.getText().toString();


                if (!TextUtils.isEmpty(selfSign)){

                    // Same body as the btn_next handler; any change to the fields has to be made
                    // in both places.
                    RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new UpdataUserBean(
                            user_data.getString("e_id",""),
                            null,
                            null,
                            null,
                            selfSign,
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
                    BaseRequest.getInstance(ChangeSelfSignActivity.this).getAppApi().setUserData(body).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<List<EmptyBean>>(ChangeSelfSignActivity.this) {


                                @Override
                                public void onSuccess(BaseReponse<List<EmptyBean>> reponse) {

                                    // The done path closes on success without a toast.
                                    finish();

                                }

                                @Override
                                public void onCodeError(BaseReponse reponse) {

                                }

                                @Override
                                public void onFailure(Throwable e, boolean isFromServer) throws Exception {

                                }
                            });
                }else {
                    Toast.makeText(ChangeSelfSignActivity.this, "输入框不能为空"  , Toast.LENGTH_SHORT).show();
                }
            }
        });

        /*====点击未完成-不保存、退出页面====*/
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without sending; the typed signature is discarded.
                finish();
            }
        });

        /*====点击未完成-返回主页面====*/
        undone.setOnClickListener(new  View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /*====点击返回-返回主页面====*/
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
