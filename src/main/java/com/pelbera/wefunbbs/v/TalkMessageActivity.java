/*
 * Opens a chat screen with another user. initData picks the peer id from the "uid" and "user_id"
 * extras, asks for storage and camera permissions, and clears the IM unread count when the caller
 * flagged unread messages. It then calls initViewgroup, whose request fetches the peer's profile,
 * retitles the screen with the profile's name and fills talklist with two fragments. MyAdapter
 * then shows those fragments in the ViewPager.
 */
package com.pelbera.wefunbbs.v;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.adapternew.UserMoreUid;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.beannew.UserMoreBean;
import com.pelbera.wefunbbs.fragmenttalk.TalkDetailFragement;
import com.pelbera.wefunbbs.fragmenttalk.TalkHomeFragement;
import com.pelbera.wefunbbs.net.BaseObserver;
import com.pelbera.wefunbbs.net.BaseReponse;
import com.pelbera.wefunbbs.net.BaseRequest;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TalkMessageActivity extends BaseActivity {
    ViewPager viewPager;
    Button btn_back;
    TextView tv_title_bar;

    /**
     * Profile list from the GetUserMore reply. Its first entry supplies the title and the uId, and
     * the whole list goes to the detail fragment.
     */
    List<UserMoreBean> data;
    Integer integer;
    boolean isinitrecy = true;
    /**
     * Id of the chat peer; it is sent to GetUserMore and passed to both fragments.
     */
    String empty_id;
    /**
     * Pages of the ViewPager. Only the profile reply fills it, so the pager shows nothing before
     * that reply arrives.
     */
    List<Fragment> talklist =new ArrayList<>();
    SharedPreferences getfy =MyApp.getContext().getSharedPreferences("getfy",MODE_PRIVATE);
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin",MODE_PRIVATE);
    @Override
    protected int initViewId() {
        return getfy.getBoolean("isfy",true)?R.layout.activity_talk_message:R.layout.activity_talk_message_square;
    }

    @Override
    protected void initStatusBar() {

    }

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.view_pager_talk);
        tv_title_bar = findViewById(R.id.tv_title_bar);
        btn_back = findViewById(R.id.btn_back);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String user_id = intent.getStringExtra("user_id");
        String name = intent.getStringExtra("name");
        String uid = intent.getStringExtra("uid");
        int isRead = intent.getIntExtra("isread", -1);
        String conversation = intent.getStringExtra("conversition");
        Log.w("TAGW", uid + "获取到的uid||" + user_id + "");
        // A non-empty uid is taken first, then any non-null user_id overrides it, even an empty
        // one. When neither extra is present, empty_id stays null.
        if (uid != null && !uid.equals("")) {
            empty_id = "" + uid;
        }
        if (user_id != null) {
            empty_id = user_id;
        }
        // The title shows the passed name until the profile reply replaces it.
        tv_title_bar.setText(name);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TalkMessageActivity.this.finish();
            }
        });

        //初始化授予文件读写和拍照权限
        String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // Each permission found missing sends a request for the whole array. requestPermissions
        // returns without waiting for the user, so the loop carries on at once.
        for (int i = 0; i < mPermissionList.length; i++) {
            // Below API 23 permissions are granted at install, and nothing is asked.
            if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(mPermissionList[i]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(mPermissionList, 101);
            }
            // The chat opens once, whatever the answer: the permissions serve only image files.
            if (i == mPermissionList.length - 1) {

                // Unread messages are cleared only when the caller passed a positive "isread"
                // value and a non-empty conversation id; the default of -1 skips this step. The
                // result is only logged and does not hold back the page load.
                if (isRead > 0 && !TextUtils.isEmpty(conversation)) {
                    V2TIMManager.getConversationManager().cleanConversationUnreadMessageCount(conversation, 0, 0, new V2TIMCallback() {
                        @Override
                        public void onSuccess() {
                            //标记为已读
                            Log.i("imsdk", "success");
                        }

                        @Override
                        public void onError(int code, String desc) {
                            Log.i("imsdk", "failure, code:" + code + ", desc:" + desc);
                        }
                    });
                }

                // Runs once, on the last pass of the loop, right after the unread reset is sent
                // and without waiting for its result.
                initViewgroup(empty_id);
            }
        }


    }

    /**
     * Requests the peer's profile by id. A 200 reply must hold at least one entry, because the
     * handler reads data.get(0).
     */
    private void initViewgroup(String empty_id) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                new Gson().toJson(new UserMoreUid("" + empty_id,null,isunlogin.getString("uuid_type",""),
                        "2",isunlogin.getString("login_type",""))));
        BaseRequest.getInstance(this).getAppApi().GetUserMore(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<UserMoreBean>>(this) {
                    @Override
                    public void onSuccess(BaseReponse<List<UserMoreBean>> reponse) {
                        if(reponse.getCode()==200){
                            data =reponse.getData();
                            tv_title_bar.setText(data.get(0).geteName());

                            // The home fragment gets the peer id and the profile's uId; the detail
                            // fragment gets the peer id and the whole profile list. The order in
                            // which they are added makes home page 0 and detail page 1.
                            talklist.add(new TalkHomeFragement(empty_id,data.get(0).getuId() + ""));
                            talklist.add(new TalkDetailFragement(empty_id,data));

                            // The adapter is set only after both fragments are added, so getCount
                            // reports 2 from the start.
                            viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
                        }
                    }

                    @Override
                    public void onCodeError(BaseReponse reponse) {

                    }

                    @Override
                    public void onFailure(Throwable e, boolean isFromServer) throws Exception {

                    }
                });

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Pages come straight from talklist, and the page count is the size of that list.
     */
    private class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return talklist.get(position);
        }

        @Override
        public int getCount() {
            return talklist.size();
        }
    }
}
