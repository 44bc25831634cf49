/*
 * A full-screen XPopup screen offering two buttons: login opens ChoseLoginActivity and register
 * opens RegisterActivity, both through the context passed in. The layout is picked each time
 * getImplLayoutId runs, from the "isfy" flag in the "getfy" preferences, which defaults to true. A
 * rightward swipe longer than half the screen width dismisses the popup.
 */
package com.pelbera.wefunbbs.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.v.ChoseLoginActivity;
import com.pelbera.wefunbbs.v.RegisterActivity;
import com.lxj.xpopup.impl.FullScreenPopupView;

public class Centerpopup extends FullScreenPopupView {

    /**
     * Context the constructor receives; both button handlers use it to start their activities.
     */
    Context mcontext;

    //直接返回指定id的布局resource
    @Override
    protected int getImplLayoutId() {
        // A missing "isfy" key counts as true, so the activity_register layout is used until the
        // flag is saved as false.
        if (getfy.getBoolean("isfy", true)) {
            return R.layout.activity_register;
        } else {
            return R.layout.activity_register_square;
        }
    }

    public Centerpopup(@NonNull Context context) {
        super(context);
        this.mcontext = context;
    }

    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy", Activity.MODE_PRIVATE);
    Button btn_login, btn_register;
    TextView wenben;
    /**
     * Raw screen X of the latest ACTION_DOWN, the start point for measuring swipe distance.
     */
    int emptX;

    //在onCreate里一旦可以找到View方便之后操作
    @Override
    protected void onCreate() {
        super.onCreate();
        // The buttons must be looked up before their listeners are attached, or the
        // setOnClickListener calls below would hit null fields.
        initView();
        btn_login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext, ChoseLoginActivity.class);
                mcontext.startActivity(intent);
            }
        });
        btn_register.setOnClickListener(v -> mcontext.startActivity(new Intent(mcontext, RegisterActivity.class)));
    }


    private void initView() {
        btn_login = findViewById(R.id.btn_login);
        btn_register = findViewById(R.id.btn_register);
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {//触摸事件
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used so the distance does not depend on where the popup's
                // view sits on screen.
                emptX = (int) event.getRawX();

                break;
            case MotionEvent.ACTION_MOVE:
                int movex = (int) event.getRawX();
                DisplayMetrics dm = getResources().getDisplayMetrics();
                int screenWidth = dm.widthPixels;
                // 向右滑动超过半个屏幕宽度时关闭
                if (movex - emptX >= (screenWidth / 2)) {
                    dismiss();
                }
                break;
            case MotionEvent.ACTION_UP:

                break;
        }
        // The base class still gets every event, so its own touch handling keeps running after
        // this check.
        return super.onTouchEvent(event);
    }
}
