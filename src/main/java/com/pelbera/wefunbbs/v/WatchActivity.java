/*
 * Shows one group's content in a two-page ViewPager, titled with the name from the serializable
 * "bean" intent extra. The layout is chosen from the "isfy" flag in the "getfy" preferences. Both
 * pages are built from the same bean; the first also gets the "parentposition" extra. While
 * started, the activity receives sticky ChangeBean events and returns to the first page when one
 * reports a change.
 */
package com.pelbera.wefunbbs.v;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.bean.ChangeBean;
import com.pelbera.wefunbbs.beannew.RoomGetBean;
import com.pelbera.wefunbbs.watchfragment.HomeWatchFragment;
import com.pelbera.wefunbbs.watchfragment.SecondWatchFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WatchActivity extends BaseActivity {

    ViewPager viewPager;
    TextView tv_title_bar;
    Button btn_back;

    /**
     * Guards the fragment list so the two pages are added only once per activity instance, even if
     * initData runs again.
     */
    boolean isinitrecy = true;

    List<Fragment> list_fragment = new ArrayList<>();
    /**
     * Opened at field initialization, so initViewId can read it before the layout is set.
     */
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy", MODE_PRIVATE);

    @Override
    protected int initViewId() {
        // A missing key counts as true and selects activity_watch.
        if (getfy.getBoolean("isfy", true)) {
            return R.layout.activity_watch;
        } else {
            return R.layout.activity_watch_square;
        }

    }

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.view_pager_watch);
        tv_title_bar = findViewById(R.id.tv_title_bar);
        btn_back = findViewById(R.id.btn_back);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration in onStart pairs with unregistering in onStop; because the subscriber is
        // sticky, the last posted ChangeBean is delivered on each registration, so returning to
        // this screen can jump back to page 0.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Defaults to -1 when the extra is absent.
        int positon = intent.getIntExtra("parentposition", -1);
        // The bean extra is required; without it getName below throws a NullPointerException.
        RoomGetBean.GroupDataDTO homeDataBean = (RoomGetBean.GroupDataDTO) intent.getSerializableExtra("bean");
        tv_title_bar.setSelected(true);
        tv_title_bar.setText(homeDataBean.getName());
            if (isinitrecy) {
                HomeWatchFragment homeFragment = new HomeWatchFragment(homeDataBean, positon);
                list_fragment.add(homeFragment);
                SecondWatchFragment secondFragment = new SecondWatchFragment(homeDataBean);
                list_fragment.add(secondFragment);
                isinitrecy = false;
            }
            // Page 0 is HomeWatchFragment and page 1 SecondWatchFragment, in list order.
            viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

    }

    /**
     * Serves pages straight from list_fragment, so the page count equals the list size, two after
     * initData.
     */
    private class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return list_fragment.get(position);
        }

        @Override
        public int getCount() {
            return list_fragment.size();
        }
    }

    /**
     * Runs on the main thread because it moves the ViewPager.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getserch(ChangeBean changeBean) {
        if (changeBean.isIschange()) {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initStatusBar() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
