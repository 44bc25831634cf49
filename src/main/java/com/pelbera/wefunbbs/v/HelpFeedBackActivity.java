/*
 * Shows a help panel and a feedback form and sends the typed feedback to the server. Tapping
 * feed_back hides the help scroll view and shows the form. Submit sends non-empty text together
 * with the uid and login fields from the two preference stores. A 200 reply thanks the user and
 * closes the screen. Empty text only shows a toast.
 */
package com.pelbera.wefunbbs.v;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.bean.EmptyBean;
import com.pelbera.wefunbbs.beannew.FeedBackBean;
import com.pelbera.wefunbbs.net.BaseObserver;
import com.pelbera.wefunbbs.net.BaseReponse;
import com.pelbera.wefunbbs.net.BaseRequest;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HelpFeedBackActivity extends BaseActivity {
    Button btn_back;
    Button btn_submit;
    EditText edit_title_post;
    RelativeLayout feed_back;
    ScrollView feed_back_edit;
    RelativeLayout help;
    LinearLayout help_qc;
    ImageView qc_img;
    ScrollView sc;
    /**
     * Both stores are read when the activity is constructed.
     */
    SharedPreferences user_data = MyApp.getContext().getSharedPreferences("user_data", MODE_PRIVATE);
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", MODE_PRIVATE);

    @Override
    protected int initViewId() {
        return R.layout.activity_help_feed_back;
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
        this.feed_back = findViewById(R.id.feed_back);
        this.help = findViewById(R.id.help);
        this.help_qc = findViewById(R.id.help_qc);
        this.qc_img = findViewById(R.id.qc_img);
        this.sc = findViewById(R.id.sc);
        this.feed_back_edit = findViewById(R.id.feed_back_edit);
        this.btn_submit = findViewById(R.id.btn_submit);
        this.btn_back = findViewById(R.id.btn_back);
        this.edit_title_post = findViewById(R.id.edit_title_post);
    }

    @Override
    protected void initData() {
        this.btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelpFeedBackActivity.this.finish();
            }
        });
        this.help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        this.feed_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only one of the help list and the feedback form shows at a time.
                HelpFeedBackActivity.this.sc.setVisibility(View.GONE);
                HelpFeedBackActivity.this.feed_back_edit.setVisibility(View.VISIBLE);
            }
        });
        this.btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is sent exactly as typed, so text made only of spaces counts as
                // non-empty and is sent.
                String content = HelpFeedBackActivity.this.edit_title_post.getText().toString();
                if (content != null && !content.isEmpty()) {
                    // The body holds the text, the uid and the two login fields, each empty if
                    // absent, plus the fixed "2".
                    RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new FeedBackBean(content, HelpFeedBackActivity.this.user_data.getString("uid", ""), HelpFeedBackActivity.this.isunlogin.getString("uuid_type", ""), "2", HelpFeedBackActivity.this.isunlogin.getString("login_type", ""))));
                    // Callbacks run on the main thread. Only a 200 reply thanks the user and
                    // finishes the screen; after a failure or code error the form stays open with
                    // its text.
                    BaseRequest.getInstance(HelpFeedBackActivity.this).getAppApi().feedback(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<EmptyBean>>(HelpFeedBackActivity.this) {
                        @Override
                        public void onFailure(Throwable e, boolean isFromServer) throws Exception {
                        }

                        @Override
                        public void onSuccess(BaseReponse<List<EmptyBean>> baseReponse) {
                            if (baseReponse.getCode() == 200) {
                                Toast.makeText(HelpFeedBackActivity.this, "反馈成功，感谢您的反馈。~", Toast.LENGTH_SHORT).show();
                                HelpFeedBackActivity.this.finish();
                            }
                        }

                        @Override
                        public void onCodeError(BaseReponse baseReponse) {
                        }
                    });
                    return;
                }
                // Empty input sends nothing; the toast asks for content and the form stays open.
                Toast.makeText(HelpFeedBackActivity.this, "输入的内容不能为空", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
