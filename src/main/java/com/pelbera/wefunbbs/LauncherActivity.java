/*
 * Runs the splash screen's version gate. It posts an EmptyBean built from the "isunlogin"
 * preferences to getgrowthday and compares each allowed version string from the reply with the
 * installed versionCode. On a match it waits 1.5 s on a background thread, then picks the next
 * screen from two "getfy" flags and finishes itself. With no match it shows a toast and ends the
 * process after 2 s. The isright flag is set inside the matching loop and read right after it.
 */
package com.pelbera.wefunbbs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.bean.EmptyBean;
import com.pelbera.wefunbbs.beannew.GrowthConfigBean;
import com.pelbera.wefunbbs.net.BaseObserver;
import com.pelbera.wefunbbs.net.BaseReponse;
import com.pelbera.wefunbbs.net.BaseRequest;
import com.pelbera.wefunbbs.v.ChoseLayoutActivity;
import com.pelbera.wefunbbs.v.ProtocolAndPrivateActivity;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LauncherActivity extends AppCompatActivity {
    /**
     * 启动页  校验版本后跳转
     */
    Intent intent;
    /**
     * Both preference files are opened in field initializers, so MyApp.getContext() must already
     * return a context when this activity is constructed.
     */
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy", Context.MODE_PRIVATE);//是否第一次启动的标记
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);//判断是否是游客登录、账号登录
    /**
     * Starts false for each activity instance and only becomes true inside the version-matching
     * loop of onSuccess.
     */
    boolean isright = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_launcher_square);
        // Nothing navigates away from the splash layout until the success callback of this request
        // finds a matching version.
        initVersion();

    }

    private void initActivity() {

        // Sleeping on a separate thread keeps the main thread free during the delay; startActivity
        // and finish are then called from this background thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(1500);
                    // Both flags default to false, so a fresh install with nothing stored goes to
                    // ProtocolAndPrivateActivity.
                    boolean isfirst = getfy.getBoolean("isfirst", false);
                    boolean chosecompleat = getfy.getBoolean("chosecompleat", false);
                    // isfirst false sends to the protocol screen whatever chosecompleat holds; the
                    // two later branches cover the rest, so intent is always set before
                    // startActivity.
                    if (isfirst == false) {//第一次进入的
                        intent = new Intent(LauncherActivity.this, ProtocolAndPrivateActivity.class);
                    } else if (isfirst == true && chosecompleat == false) {
                        intent = new Intent(LauncherActivity.this, ChoseLayoutActivity.class);
                    } else if (isfirst == true && chosecompleat == true) {
                        intent = new Intent(LauncherActivity.this, MainActivity.class);
                    }
                    startActivity(intent);
                    // Finishing removes the splash from the back stack, so Back from the next
                    // screen does not return here.
                    finish();
                } catch (InterruptedException e) {
                    // If the sleep is interrupted, no screen is started and the splash stays open.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void initVersion() {
        // The second argument is the fixed string "2"; uuid_type falls back to "" and login_type
        // to "2" when they were never saved.
        EmptyBean emptyBean = new EmptyBean(isunlogin.getString("uuid_type", ""), "2", isunlogin.getString("login_type", "2"));
        String json = new Gson().toJson(emptyBean);
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json);
        // The call runs on the io scheduler and its callbacks on the main thread, so the toasts
        // and initActivity below are called from the UI thread.
        BaseRequest.getInstance(this).getAppApi()
                .getgrowthday(jsonBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<GrowthConfigBean>(LauncherActivity.this) {

                    @Override
                    public void onSuccess(BaseReponse<GrowthConfigBean> baseResponse) {
                        GrowthConfigBean.VersionCode versions = baseResponse.getData().getVersions_android_watch();
                        // getLocalVersion returns 0 when the package lookup fails, so only an
                        // entry "0" would then pass.
                        int versionCode = LauncherActivity.getLocalVersion(LauncherActivity.this);
                        String newVersion = versions.getNew_version();
                        String versionName = LauncherActivity.getLocalVersionName(LauncherActivity.this);
                        // An empty list skips the loop, leaves isright false and leads to the exit
                        // path.
                        List<String> is_version_available = versions.getIs_version_available();
                        // An entry equal to the local version code lets the app in: code 3 passes
                        // on "3", not on "13" or "30".
                        for (String s : is_version_available) {
                            if (s.equals(String.valueOf(versionCode))) {
                                initActivity();
                                isright = true;
                                break;
                            }
                        }
                        if (!isright) {
                            Toast.makeText(LauncherActivity.this, "当前版本过低，请先更新最新版本！", Toast.LENGTH_SHORT).show();
                            // The 2-second sleep keeps the process alive while the short toast is
                            // shown; System.exit(0) then ends the whole process, not just this
                            // activity.
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        sleep(2000);
                                        System.exit(0);
                                    } catch (InterruptedException e) {
                                        // An interrupt is rethrown on this worker thread, so the
                                        // exit is skipped.
                                        throw new RuntimeException(e);
                                    }
                                }
                            }.start();
                        }
                    }

                    // Both error callbacks tell the user. The activity stays on the splash layout
                    // with no navigation.
                    @Override
                    public void onCodeError(BaseReponse baseResponse) {
                        // Concatenating with "" turns a null message into the text "null" instead
                        // of passing null to the toast.
                        Toast.makeText(LauncherActivity.this, "" + baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(Throwable e, boolean isFromServer) throws Exception {
                        Toast.makeText(LauncherActivity.this, "连接服务器失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 获取版本号
     */
    public static int getLocalVersion(Context ctx) {
        // Stays 0 if this app's own package cannot be found.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取版本名字
     */
    public static String getLocalVersionName(Context ctx) {
        // Stays null if this app's own package cannot be found.
        String versionName = null;
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
