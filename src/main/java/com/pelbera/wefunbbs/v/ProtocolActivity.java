/*
 * initData reads position from the intent and picks the title and text by its parity. Positions 3
 * and 4 also hide the agree and disagree bar and widen the scroll view's right padding. The screen
 * then asks the server for the growth config and shows either its privacy_policy or its
 * user_agreement field after replacestring strips heading and paragraph tags.
 */
package com.pelbera.wefunbbs.v;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.bean.EmptyBean;
import com.pelbera.wefunbbs.beannew.GrowthConfigBean;
import com.pelbera.wefunbbs.net.BaseObserver;
import com.pelbera.wefunbbs.net.BaseReponse;
import com.pelbera.wefunbbs.net.BaseRequest;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows the privacy policy or the user agreement text fetched from the server. For callers started
 * for a result, the agree and disagree buttons return RESULT_OK or -2.
 */
public class ProtocolActivity extends BaseActivity {

    TextView protocol;
    TextView agree;
    TextView unagree;
    TextView tv_title_bar;
    LinearLayout done;
    int right;
    ScrollView sc;
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy", Context.MODE_PRIVATE);
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);
    @Override
    protected int initViewId() {
        if (getfy.getBoolean("isfy",true)){
        return R.layout.activity_protocol;
        }else {
            return R.layout.activity_protocol_square;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initStatusBar() {

    }

    @Override
    protected void initView() {
        protocol = findViewById(R.id.protocol);
        agree = findViewById(R.id.agree);
        unagree = findViewById(R.id.unagree);
        tv_title_bar = findViewById(R.id.tv_title_bar);
        done = findViewById(R.id.done);
        sc = findViewById(R.id.sc);
    }

    @Override
    protected void initData() {
        // The default 0 is even, so an intent without position shows the privacy policy with the
        // buttons. Example: 1 gives the agreement with buttons, 3 the agreement without them, and
        // 4 the policy without them.
        int position = getIntent().getIntExtra("position", 0);
        //判断点击哪个协议和点击顺序
        if (position%2==0){
            tv_title_bar.setText("隐私政策");
        }else {
            tv_title_bar.setText("用户协议");
        }
        if (position==3||position==4){
            done.setVisibility(View.GONE);

            // The padding is in pixels: 40 on the right for the isfy layout and 0 for the other.
            if (getfy.getBoolean("isfy",true)){
                right = 40;

            }else {
                right =0;
            }
            sc.setPadding(0,8,right,0);
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new EmptyBean(isunlogin.getString("uuid_type", ""), "2",isunlogin.getString("login_type", ""))));
        BaseRequest.getInstance(this).getAppApi().getgrowthday(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<GrowthConfigBean>(this) {

                    @Override
                    public void onSuccess(BaseReponse<GrowthConfigBean> growthConfigBeanBaseReponse) {
                        // This uses the same parity test as the title, so the shown text matches
                        // the heading.
                        if (position%2==0){
                            String privacy_policy = growthConfigBeanBaseReponse.getData().getPrivacy_policy();
                            protocol.setText(replacestring(privacy_policy));
                        }else {
                            String user_agreement = growthConfigBeanBaseReponse.getData().getUser_agreement();
                            protocol.setText(replacestring(user_agreement));
                        }
                    }

                    @Override
                    public void onCodeError(BaseReponse baseReponse) {
                        // Errors are only logged, and the text view keeps whatever the layout set.
                        Log.d("", "onCodeError: ");
                    }

                    @Override
                    public void onFailure(Throwable e, boolean isFromServer) throws Exception {
                        Log.d("TAG", "onFailure: "+e.getMessage());
                    }
                });

        //同意
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -2 lets the caller tell a refusal apart from the back key, which gives
                // RESULT_CANCELED (0).
                setResult(RESULT_OK,new Intent());
                finish();
            }
        });
        //不同意
        unagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(-2,new Intent());
                finish();
            }
        });

    }

    private String replacestring(String text) {
        // Only exact lowercase tags without attributes are removed and nothing replaces them, so
        // "<p>A</p><p>B</p>" becomes "AB".
        return text.replace("<h1>", "").replace("</h1>", "")
                .replace("<h2>", "").replace("</h2>", "")
                .replace("<h3>", "").replace("</h3>", "")
                .replace("<h4>", "").replace("</h4>", "")
                .replace("<h5>", "").replace("</h5>", "")
                .replace("<p>", "").replace("</p>", "");
    }
}
