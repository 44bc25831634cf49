/*
 * Hosts the main screen: four tab fragments in a ViewPagerWithLimit kept in step with a
 * four-button RadioGroup. initViewId picks one of two layouts from the "isfy" flag. initView binds
 * the views, and initData uses them, so binding must come first. initData starts a loading
 * animation over the pager, fills the fragment list, wires both listeners, then stops the
 * animation and hides the overlay.
 */
package com.pelbera.wefunbbs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.custom.ViewPagerWithLimit;
import com.pelbera.wefunbbs.fragment.FirstFragment;
import com.pelbera.wefunbbs.fragment.MessageFragment;
import com.pelbera.wefunbbs.fragment.MyFragment;
import com.pelbera.wefunbbs.fragment.RoomFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页，包含四个页面
 */
public class MainActivity extends BaseActivity {

    /**
     * Kept as a field because animationStop checks whether this fragment is resumed.
     */
    FirstFragment firstFragment;
    /**
     * Order sets the page index: 0 First, 1 Room, 2 Message, 3 My, matching rb1 to rb4.
     */
    List<Fragment> list = new ArrayList<>();
    RelativeLayout loadding;
    ImageView loading_img;
    AnimationDrawable animationDrawable;
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy", Context.MODE_PRIVATE);//选择主页布局的标记
    private RadioGroup rg;
    private RadioButton rb1, rb2, rb3, rb4;
    private ViewPagerWithLimit viewPager2;


    @Override
    protected int initViewId() {
        // The flag defaults to true, so a device with no stored "isfy" value gets activity_main.
        if (getfy.getBoolean("isfy", true)) {
            return R.layout.activity_main;
        } else {
            return R.layout.activity_main_square;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // The checked-change listener uses each button's child index in rg as the page index, so
        // rb1 to rb4 must be its first four children in that order.
        rg = findViewById(R.id.rg);
        rb1 = findViewById(R.id.rb1);
        rb2 = findViewById(R.id.rb2);
        rb3 = findViewById(R.id.rb3);
        rb4 = findViewById(R.id.rb4);
        viewPager2 = findViewById(R.id.view_pager2);
        loading_img = findViewById(R.id.loading_img);
        loadding = findViewById(R.id.loadding);
    }

    @Override
    protected void initData() {
        // 加载层拦截点击
        loadding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The cast requires loading_img's background to be an AnimationDrawable.
        animationDrawable = (AnimationDrawable) loading_img.getBackground();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
        // Pages are set up only if the animation reports running; otherwise the pager gets no
        // adapter and the overlay stays.
        if (animationDrawable.isRunning()) {

            firstFragment = new FirstFragment();
            RoomFragment roomFragment = new RoomFragment();
            MessageFragment messageFragment = new MessageFragment();
            MyFragment myFragment = new MyFragment();

            list.add(firstFragment);
            list.add(roomFragment);
            list.add(messageFragment);
            list.add(myFragment);

            viewPager2.setOffscreenPageLimit(0);
            // The adapter reads the list filled just above, so it must be populated before this
            // call.
            viewPager2.setAdapter(new MyAdapter(getSupportFragmentManager()));
            viewPager2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Checking a button fires rg's listener, which calls setCurrentItem on the
                    // page already shown; ViewPager returns early in that case, so the two
                    // listeners do not loop.
                    switch (position) {
                        case 0:
                            rb1.setChecked(true);
                            break;
                        case 1:
                            rb2.setChecked(true);
                            break;
                        case 2:
                            rb3.setChecked(true);
                            break;
                        case 3:
                            rb4.setChecked(true);
                            break;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // A tap on a bottom button shows its page.
            rg.setOnCheckedChangeListener((group, checkedId) -> viewPager2.setCurrentItem(group.indexOfChild(group.findViewById(checkedId))));
            // The overlay is hidden as soon as the pager is wired, without waiting for any
            // fragment to load.
            animationDrawable.stop();
            loadding.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the overlay once firstFragment is resumed; otherwise it calls itself again for as long
     * as the animation is running.
     */
    private void animationStop() {
        if (firstFragment.isResumed()) {
            animationDrawable.stop();
            loadding.setVisibility(View.GONE);
        } else {
            if (animationDrawable.isRunning()) {
                animationStop();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position must be 0 to 3, the indexes of the four fragments in list.
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    @Override
    protected void initStatusBar() {

    }


}
