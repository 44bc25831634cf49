/*
 * Sends an SMS verification code to the phone number stored in preferences, then checks the code
 * the user types, for either resetting an existing password or setting a first one. initData reads
 * the stored "password" flag to pick the title, the prompt and the behavior code sent with both
 * requests. The send button works in two stages gated by isright: the first tap requests a code
 * and switches the screen to code entry, and once that request answers 200 the next tap submits
 * the typed code. A successful check either opens ChangePassWordActivity or returns RESULT_OK with
 * "ischeckmessage" to the caller, and then the screen closes.
 */
package com.pelbera.wefunbbs.v;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.bean.EmptyBean;
import com.pelbera.wefunbbs.bean.EwmBean;
import com.pelbera.wefunbbs.bean.GetEwm;
import com.pelbera.wefunbbs.net.BaseObserver;
import com.pelbera.wefunbbs.net.BaseReponse;
import com.pelbera.wefunbbs.net.BaseRequest;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForgetPassWordActivity extends BaseActivity {

    TextView telephone,tv_title_bar,telephone_introdus;
    Button btn_send;
    Button btn_cancle,btn_back;
    EditText message_get;
    /**
     * These run during construction, before the activity has a base context, so they go through
     * the application context; they read the "getfy", "user_data" and "isunlogin" preference
     * files.
     */
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy", MODE_PRIVATE),
            user_data = MyApp.getContext().getSharedPreferences("user_data", MODE_PRIVATE),
            isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", MODE_PRIVATE);
    /**
     * The prefix and suffix that wrap the bare number in the confirmation text; next_back's
     * position also marks where the highlighted span ends.
     */
    private final String next="我们已通过短信验证码发送至";
    private final String next_back="，请输入验证码。";
    /**
     * Read once when the object is built, so a later change to the stored phone is not seen here;
     * the value is "" when no phone is stored.
     */
    String phone1 = user_data.getString("phone", "");

    /**
     * Set to 3 when a password already exists and 4 otherwise, and sent with both the code request
     * and the verify request.
     */
    int behavior;
    /**
     * Stays false until a code request returns 200; it decides whether a tap on btn_send requests
     * a code or verifies one.
     */
    boolean isright=false;


    @Override
    protected int initViewId() {
        // When the key is missing the default true selects the first layout.
        boolean isfy=getfy.getBoolean("isfy",true);
        if (isfy){
            return R.layout.activity_forget_pass_word;
        }else {
            return R.layout.activity_forget_pass_word_square;
        }

    }

    @Override
    protected void initView() {
        telephone=findViewById(R.id.telephone);
        btn_send=findViewById(R.id.btn_send);
        btn_cancle=findViewById(R.id.btn_cancle);
        telephone_introdus=findViewById(R.id.telephone_introdus);
        message_get=findViewById(R.id.message_get);
        tv_title_bar=findViewById(R.id.tv_title_bar);
        btn_back=findViewById(R.id.btn_back);
    }

    @Override
    protected void initData() {
        // Declared final because the verify callback reads it to choose between opening the
        // change-password screen and returning a result.
        final boolean password=user_data.getBoolean("password",false);
        if(password){
            tv_title_bar.setText("忘记原密码");
            telephone_introdus.setText("您的账号当前已绑定手机号，您可以通过短信验证码重置密码。是否发送短信验证码至");
            behavior=3;
        }else {
            tv_title_bar.setText("设置密码");
            telephone_introdus.setText("您的账号当前已绑定手机号，您可以通过短信验证码设置密码。是否发送短信验证码至");
            behavior=4;
        }

        // The "?" closes the question in the prompt. The span below stops at length-1, so the
        // number is styled and the "?" is not: "12345678901?" has length 12 and gets styled over
        // 0..11.
        final String phone=phone1+"?";

        SpannableString spannableString = new SpannableString(phone);
        TextAppearanceSpan price1 = new TextAppearanceSpan(this, R.style.price1);
        spannableString.setSpan(price1,0,phone.length()-1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        telephone.setText(spannableString);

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


        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isright){
                    // Strips the "?" again to recover the bare number for the confirmation
                    // sentence.
                    final String phonenumber=phone.replace("?","");
                    String dispaly=next+phonenumber+next_back;
                    SpannableString spannableString1 = new SpannableString(dispaly);
                    // The prefix is 13 characters, so an 11-digit number gets styled over 13..24.
                    // With an empty stored phone, indexOf("") returns 0 and the whole prefix is
                    // styled instead.
                    spannableString1.setSpan(new TextAppearanceSpan(ForgetPassWordActivity.this, R.style.price1),dispaly.indexOf(phonenumber),dispaly.indexOf(next_back),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    telephone.setText(spannableString1);
                    // The switch to code entry happens right away, before the request answers. If
                    // the request fails, isright stays false and the next tap requests a code
                    // again.
                    btn_cancle.setVisibility(View.GONE);
                    telephone_introdus.setVisibility(View.GONE);
                    message_get.setVisibility(View.VISIBLE);
                    btn_send.setText("确定");
                    // The five-argument EwmBean carries phone, behavior, uuid_type, "2" and
                    // login_type. Missing preference values are sent as "".
                    final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                            new Gson().toJson(new EwmBean(phone1,behavior,isunlogin.getString("uuid_type",""),"2",isunlogin.getString("login_type",""))));
                    BaseRequest.getInstance(ForgetPassWordActivity.this).getAppApi().getVerificationCode(requestBody)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<List<GetEwm>>(ForgetPassWordActivity.this) {


                                @Override
                                public void onSuccess(BaseReponse<List<GetEwm>> response)  {
                                    // Only a 200 opens the verify stage; any other code leaves
                                    // isright false.
                                    if (response.getCode() == 200) {
                                        Toast.makeText(ForgetPassWordActivity.this, "获取成功", Toast.LENGTH_SHORT).show();
                                        isright=true;
                                    }
                                }

                                @Override
                                public void onFailure(Throwable e, boolean isFromServer) throws Exception {

                                }

                                @Override
                                public void onCodeError(BaseReponse response) {
                                    // Only a 400 is reported to the user; other error codes and
                                    // onFailure pass silently.
                                    if (response.getCode()==400){
                                        Toast.makeText(ForgetPassWordActivity.this,"无效验证码，请重新获取",Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
                else {
                    String getmessage=message_get.getText().toString();
                    // An empty input is rejected before any network call. Whitespace is not
                    // trimmed, so a blank-looking code is still sent.
                    if (!TextUtils.isEmpty(getmessage)){
                        // Same body as the code request, plus the typed code as the third
                        // argument.
                        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                                new Gson().toJson(new EwmBean(""+phone1,behavior, getmessage,isunlogin.getString("uuid_type",""),"2",isunlogin.getString("login_type",""))));
                        BaseRequest.getInstance(ForgetPassWordActivity.this).getAppApi().verifycode(requestBody)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new BaseObserver<List<EmptyBean>>(ForgetPassWordActivity.this) {
                                    @Override
                                    public void onSuccess(BaseReponse<List<EmptyBean>> response)  {
                                        if (response.getCode() == 200) {
                                            Toast.makeText(ForgetPassWordActivity.this, "校验成功", Toast.LENGTH_SHORT).show();
                                            // With no password yet, the user goes on to set one.
                                            // With an existing password, the caller gets RESULT_OK
                                            // with ischeckmessage=true. Both paths then call
                                            // finish().
                                            if (!password){
                                                // 调转到设置密码页面
                                                Intent intent=new Intent(ForgetPassWordActivity.this, ChangePassWordActivity.class);
                                                startActivity(intent);
                                                Log.w("TAGW","调到了changepasswordactivity");
                                            }else {
                                                Intent intent=new Intent();
                                                intent.putExtra("ischeckmessage",true);
                                                setResult(RESULT_OK,intent);
                                                Log.w("TAGW","反回了changepasswordactivity");
                                            }
                                            finish();
                                        }
                                    }
                                    @Override
                                    public void onFailure(Throwable e, boolean isFromServer) throws Exception {

                                    }

                                    @Override
                                    public void onCodeError(BaseReponse response) {
                                        if (response.getCode()==400){
                                            Toast.makeText(ForgetPassWordActivity.this,"校验失败，请重新获取验证码",Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });}else {
                        Toast.makeText(ForgetPassWordActivity.this,"验证码不能为空", Toast.LENGTH_SHORT).show();
                    }}}
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created for this screen; all network calls are made directly from the
        // click listener.
        return null;
    }

    @Override
    protected void initStatusBar() {

    }
}
