/*
 * Shows an "about" screen that displays the app's installed version name and links to two
 * documents. BaseActivity supplies the layout from initViewId, then initView binds the views and
 * initData fills the version label and sets the click handlers. The version comes from the static
 * getLocalVersionName helper, which reads the package manager.
 */
package com.pelbera.wefunbbs.v;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;

public class AboutSoftActivity extends BaseActivity {

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
    TextView protocol,priavte,version_name;
    Button btn_back;

    @Override
    protected int initViewId() {
        return R.layout.activity_about_soft;
    }

    @Override
    protected void initView() {
        protocol= findViewById(R.id.protocol);
        priavte= findViewById(R.id.priavte);
        btn_back= findViewById(R.id.btn_back);
        version_name= findViewById(R.id.version_name);
    }

    @Override
    protected void initData() {
        // The version is read when the screen is set up, so the label shows the name of the build
        // that is installed.
        String version=getLocalVersionName(AboutSoftActivity.this);
        version_name.setText(version);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both links open ProtocolActivity and differ only in the "position" extra: 4 here and 3
        // for the protocol link.
        priavte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutSoftActivity.this, ProtocolActivity.class);
                intent.putExtra("position",4);
                startActivity(intent);
            }
        });
        protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutSoftActivity.this, ProtocolActivity.class);
                intent.putExtra("position",3);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initStatusBar() {

    }
    /**
     * Looks up this app's own package through the application context and returns its versionName.
     * On NameNotFoundException it prints the stack trace and returns null.
     */
    public static String getLocalVersionName(Context ctx) {
        String localVersion = null;
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;

    }
}
