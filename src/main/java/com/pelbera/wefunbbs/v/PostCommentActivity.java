/*
 * Sends a comment on the item named by the "postid", "information" or "Announcement" extra,
 * optionally mentioning other users. initData reads the target into the empty_* fields and then
 * wires the submit button, the contact picker and a 2000-character limit. Submit packs the text,
 * the target fields and the mentioned ids from AdEditText into an AddCommentBean and posts it as
 * JSON. On success it returns "isfresh" to the caller and closes. Picked users come back from
 * PersonActivity through onActivityResult, which hands them to the edit text. empty_num blocks a
 * second send while one is pending.
 */
package com.pelbera.wefunbbs.v;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.bean.EmptyBean;
import com.pelbera.wefunbbs.beannew.AddCommentBean;
import com.pelbera.wefunbbs.custom.AdEditText;
import com.pelbera.wefunbbs.net.BaseObserver;
import com.pelbera.wefunbbs.net.BaseReponse;
import com.pelbera.wefunbbs.net.BaseRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PostCommentActivity extends BaseActivity {
    Button btn_submit;
    AdEditText comment_edit;
    TextView contont_num;
    /**
     * Source of uuid_type and login_type for the request; each is empty when missing.
     */
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy", Context.MODE_PRIVATE);
    /**
     * Holds the sending user's "uid", which goes into the request.
     */
    SharedPreferences user_data = MyApp.getContext().getSharedPreferences("user_data", Context.MODE_PRIVATE);
    /**
     * Id of the target item, taken from whichever target extra is present.
     */
    String empty_byid;
    /**
     * "0" when iscallback is false; otherwise the "cid" extra as text.
     */
    String empty_parent_id;
    /**
     * "4" when iscallback is set; otherwise "3", "2" or "1" for the postid, information or
     * Announcement extra.
     */
    String empty_type;
    /**
     * Used only when iscallback is set, with the same "3", "2", "1" codes; empty otherwise.
     */
    String empty_main_type;
    /**
     * initJson reuses this list to build the mention entries.
     */
    List<HashMap> list = new ArrayList<>();
    Gson gson = new Gson();
    /**
     * Counts submit taps. Only the first tap sends; the count is reset on empty input, when the
     * request is refused or fails, and in onDestroy.
     */
    int empty_num = 0;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int initViewId() {
        // A missing "isfy" selects activity_post_comment.
        boolean isfy = getfy.getBoolean("isfy", true);
        if (isfy) {
            return R.layout.activity_post_comment;
        } else {
            return R.layout.activity_post_comment_square;
        }

    }

    @Override
    protected void initStatusBar() {

    }

    @Override
    protected void initView() {
        btn_submit = findViewById(R.id.btn_submit);
        comment_edit = findViewById(R.id.comment_edit);
        contont_num = findViewById(R.id.contont_num);


    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        boolean
                iscallback = intent.getBooleanExtra("iscallback", false);
        // -1 marks an int extra that was not sent.
        int cid = intent.getIntExtra("cid", -1);
        String postId = intent.getStringExtra("postid");
        int information = intent.getIntExtra("information", -1);
        int Announcement = intent.getIntExtra("Announcement", -1);

        // The checks run in a fixed order, postid, then information, then Announcement, and the
        // first one present wins. For example, cid 7 with postid "15" gives parent "7", type "4",
        // byid "15" and main type "3".
        if (iscallback) {
            empty_parent_id = cid + "";
            empty_type = "4";
            if (postId != null) {
                empty_byid = postId;
                empty_main_type = "3";
            } else if (information != -1) {
                empty_byid = information + "";
                empty_main_type = "2";
            } else if (Announcement != -1) {
                empty_byid = Announcement + "";
                empty_main_type = "1";
            }
        } else {
            // Parent "0" and an empty main type; the type and id come from setTypeAndByUid.
            empty_parent_id = "0";
            empty_main_type = "";
            setTypeAndByUid(postId, information, Announcement);
        }

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because the count rises before the check, a second tap during a pending request
                // reaches 2 and only shows the wait toast.
                empty_num++;
                if (empty_num == 1) {
                    String comment = comment_edit.getText().toString();
                    if (TextUtils.isEmpty(comment)) {
                        Toast.makeText(PostCommentActivity.this, "输入内容不可为空", Toast.LENGTH_SHORT).show();
                        // Resetting lets the user try again after typing.
                        empty_num=0;
                    } else {
                        // Ids of the users mentioned in the text, as held by the edit text.
                        List<String> serviceId = comment_edit.getServiceId();
                        String json = null;
                        try {
                            json = initJson(serviceId);
                            // With no mentions, initJson still yields "[]", so json is set to null
                            // and no mention list is sent.
                            if (serviceId.size() == 0) {
                                json = null;
                            }
                            // uname and byuid are read straight from the launching intent.
                            String uname = intent.getStringExtra("uname");
                            String byuid = intent.getStringExtra("byuid");
                            // Besides the target fields and the text, the body carries the uid
                            // from user_data and the stored login values, which default to empty
                            // strings.
                            RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new AddCommentBean(empty_byid + "", empty_parent_id, comment, null, user_data.getString("uid", ""), uname + "", empty_type + "", byuid, empty_main_type, null, json, "2", isunlogin.getString("uuid_type", "") + "", "2", isunlogin.getString("login_type", ""))));
                            BaseRequest.getInstance(PostCommentActivity.this).getAppApi().addcomment(body).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<EmptyBean>>(PostCommentActivity.this) {
                                        @Override
                                        public void onSuccess(BaseReponse<List<EmptyBean>> reponse) {
                                            if (reponse.getCode() == 200) {
                                                Toast.makeText(PostCommentActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                                                Intent intent = new Intent();
                                                // "1" is returned when iscallback is set and "2"
                                                // otherwise, so the caller can tell which list to
                                                // reload.
                                                if (iscallback) {
                                                    intent.putExtra("isfresh", "1");
                                                } else {
                                                    intent.putExtra("isfresh", "2");
                                                }
                                                setResult(RESULT_OK, intent);
                                                finish();
                                            }
                                        }


                                        @Override
                                        public void onFailure(Throwable e, boolean isFromServer) throws Exception {
                                            // A failure message containing "401" is taken as an
                                            // expired login, and the screen closes. Any other
                                            // failure allows another try.
                                            boolean contains = String.valueOf(e.getMessage()).contains("401");
                                            Log.w("TAGW", contains + "");

                                            if (contains) {
                                                Toast.makeText(PostCommentActivity.this, "当前账号已过期，请重新的登录", Toast.LENGTH_SHORT).show();
                                                finish();
                                            }
                                            empty_num = 0;
                                        }

                                        @Override
                                        public void onCodeError(BaseReponse reponse) {
                                            // Shows the server's message and allows another try.
                                            Toast.makeText(PostCommentActivity.this, "" + reponse.getMessage(), Toast.LENGTH_SHORT).show();
                                            empty_num = 0;
                                        }
                                    });
                        } catch (JSONException e) {
                            // The checked exception from initJson is rethrown unchecked.
                            throw new RuntimeException(e);
                        }
                    }
                } else {
                    Toast.makeText(PostCommentActivity.this, "网络正在请求，请不要反复点击了，如长时间无响应，请重新进入。", Toast.LENGTH_SHORT).show();
                }


            }
        });

        comment_edit.setOnJumpListener(new AdEditText.OnJumpListener() {
            @Override
            public void goToChooseContact(int requestCode) {
                Intent intent = new Intent(PostCommentActivity.this, PersonActivity.class);
                // The requestCode argument is not used; REQUEST_CODE_PERSON must match the check
                // in onActivityResult.
                startActivityForResult(intent, AdEditText.REQUEST_CODE_PERSON);
            }
        });
        comment_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence text, int i, int i1, int i2) {
                String s = text.toString();
                int length = text.length();
                // Text over 2000 characters is cut back. setText calls this listener again with
                // length 2000, so the counter then reads "2000/2000". For example, pasting up to
                // 2005 characters leaves the first 2000. Shorter text just updates the counter,
                // such as "12/2000".
                if (length > 2000) {
                    String content = s.substring(0, 2000);
                    comment_edit.setText(content);
                    Toast.makeText(PostCommentActivity.this, "字数不可超过2000", Toast.LENGTH_SHORT).show();

                } else {
                    contont_num.setText(length + "/2000");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Uses the same order as the iscallback branch; if no extra is present, both fields keep their
     * earlier values.
     */
    private void setTypeAndByUid(String postId, int information, int Announcement) {
        if (postId != null) {
            empty_type = "3";
            empty_byid = postId;
        } else if (information != -1) {
            empty_type = "2";
            empty_byid = information + "";
        } else if (Announcement != -1) {
            empty_type = "1";
            empty_byid = Announcement + "";
        }
    }

    /**
     * Fills the field list with one {by_uid, to_by_uid} entry per mentioned id, numbered from 1.
     * For example, ids [a, b] give to_by_uid "1" and "2".
     */
    private String initJson(List<String> serviceId) throws JSONException {
        // Clearing first keeps ids from an earlier submit out of this one.
        list.clear();
        for (int i = 0; i < serviceId.size(); i++) {
            HashMap hashMap = new HashMap();
            hashMap.put("by_uid", serviceId.get(i));
            hashMap.put("to_by_uid", i + 1 + "");
            list.add(hashMap);
        }
        String json = gson.toJson(list);
        Log.w("TAGW", json + "获取到的Id");

        return json;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.w("TAGW", "onActivityResult = " + data);
        Log.w("TAGW", "requestCode = " + requestCode + "resultCode = " + resultCode);
        // Only a RESULT_OK from the PersonActivity request is handed to the edit text.
        if (requestCode == AdEditText.REQUEST_CODE_PERSON && resultCode == RESULT_OK) {
            comment_edit.handleResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        empty_num = 0;
    }


    private void backComment() {

    }

}
