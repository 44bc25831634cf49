/*
 * Runs a search screen with five result tabs in a ViewPager, and sends the typed text to the
 * fragment of the tab on screen when the enter key is pressed. initData builds the five fragments
 * once and adds custom tab views, then links tab taps and page swipes both ways. The isinitrecy
 * flag is shared by the text watcher, the key handler and setup: it is cleared after setup and
 * after each search, and set again by any text edit. As a result, enter only starts a search when
 * the text has changed. While the screen is between onStart and onStop, a sticky ChangeBean.isnum
 * event can choose which tab is shown.
 */
package com.pelbera.wefunbbs.v;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.bean.ChangeBean;
import com.pelbera.wefunbbs.custom.AutoHeightViewPager;
import com.pelbera.wefunbbs.custom.MyTablayout;
import com.pelbera.wefunbbs.fragmenttogether.CircleFragement;
import com.pelbera.wefunbbs.fragmenttogether.InformationFragement;
import com.pelbera.wefunbbs.fragmenttogether.PostingFragement;
import com.pelbera.wefunbbs.fragmenttogether.RecommendFragement;
import com.pelbera.wefunbbs.fragmenttogether.UserFragement;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索界面
 */
public class SearchTogtherActivity extends BaseActivity {


    /**
     * The order of list fixes the page positions 0 to 4, and these must match the title order and
     * the cases in initFragmentData.
     */
    List<Fragment> list = new ArrayList<>();
    // 创建一个集合,装填充题目的数据
    String[] title = {"推荐", "帖子","圈子","资讯","用户"};
    RecommendFragement recommendFragement;
    PostingFragement postingFragement;
    CircleFragement circleFragement;
    InformationFragement informationFragement;
    UserFragement userFragement;
    AutoHeightViewPager viewPager;
    MyTablayout tab_layout;
    Button btn_back;
    EditText tv_search_text;
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy",MODE_PRIVATE);
    //用来记忆initdafa方法是否只执行一次,当监听的时候变为true,搜索之后变为false
    boolean isinitrecy = true;

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart so a sticky ChangeBean.isnum is delivered as soon as the tab views
        // exist.
        EventBus.getDefault().register(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created; each search is handed straight to a fragment.
        return null;
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        //适配
        MyAdapter myAdapter = new MyAdapter(getSupportFragmentManager());
        // isinitrecy starts true, so the first call builds the fragments and sets the pager
        // adapter.
        if (isinitrecy){
            recommendFragement = new RecommendFragement();
            postingFragement = new PostingFragement();
            circleFragement = new CircleFragement();
            informationFragement = new InformationFragement();
            userFragement = new UserFragement();
            list.add(recommendFragement);
            list.add(postingFragement);
            list.add(circleFragement);
            list.add(informationFragement);
            list.add(userFragement);
            //给viewpager设置展示的Fragment
            viewPager.setAdapter(myAdapter);
            // Clearing the flag stops the five fragments from being created and added to list a
            // second time. It also means enter does nothing until the text is edited.
            isinitrecy = false;
        }
        // One custom tab view is added per title, in title order, so tab i pairs with page i.
        for (int i = 0; i < title.length; i++) {
            //由于布局里的textView不会发生变化,所以直接把布局拿过来当做要显示的内容
            View tabView = View.inflate(SearchTogtherActivity.this, R.layout.search_tab_item_square, null);
            //获取布局的控件
            TextView tv = tabView.findViewById(R.id.tab_search);
            //设置每个标签的文字
            tv.setText(title[i]);
            // Only tab 0 starts highlighted, matching the pager's first page. The other tabs keep
            // the layout's text colour until they first get an unselect callback.
            if (i==0)
                tv.setTextColor(Color.parseColor("#40AEF8"));
            //给每一个tab都添加要内容
            tab_layout.addTab(tab_layout.newTab().setCustomView(tabView));
        }
        //去除ui框架自带的那一条横线
        tab_layout.setSelectedTabIndicatorHeight(0);
        //滑动时候的监听
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout));
        //点击tab时的监听
        tab_layout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        //监听某一个tab点击后要做的事,tab的item先修改,
        // 由于每个tab里都有自己的textView,所以必须获取textView标签.
        // 而每个tab又没有id或tag特点,只能按位置获取命名的textView
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Highlights the label of the newly selected tab. The view is looked up through the
            // tab's custom view because the tabs have no id or tag.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //获取选中的tab 里面的布局
                View customView = tab.getCustomView();
                //每个tab里面的textView控件的id
                TextView textView = customView.findViewById(R.id.tab_search);
                //选中后,改编颜色
                textView.setTextColor(Color.parseColor("#40AEF8"));
            }
            // Returns the label of the tab being left to grey.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                TextView textView = customView.findViewById(R.id.tab_search);
                textView.setTextColor(Color.parseColor("#666666"));
            }
            // Tapping the current tab again changes nothing.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        //切换页面时监听,导致界面位置发生变化,必须重绘
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //切换后把当前显示的页面对应大小显示,不然底下会有空白
            @Override
            public void onPageSelected(int position) {
                //重绘,关键步骤
                viewPager.requestLayout();
            }
            // Only onPageSelected is needed for the relayout; scroll progress is ignored.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // 这里要和适配器的条目一直写,
        // 如果不写,只有最后一个有数据显示,前面的都没有,全部变为空白,
        //而且滑动到某一个Fragment的时候,点击没有反应,当做这个地方没有tab
        viewPager.setOffscreenPageLimit(myAdapter.getCount());

        // Back closes the screen without any search.
        btn_back.setOnClickListener((View v) -> {
            finish();
        });
        //监听搜索栏文字修改用来二次搜索
        tv_search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit re-arms the enter handler, even one that leaves the text as it was
                // before.
                isinitrecy = true;
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 获取首页切换过来的要跳转的页面index
     * @param bean
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getserch(ChangeBean.isnum bean){
        // The incoming number selects tab num + 1, so 0 opens posts (tab 1) and 3 opens users (tab
        // 4). For example, num 2 selects tab 3, 资讯. Any other value, 4 included, leaves the
        // current tab unchanged.
        int num = bean.getNum();
        switch (num){
            case 0:
                tab_layout.getTabAt(1).select();
                break;
            case 1:
                tab_layout.getTabAt(2).select();
                break;
            case 2:
                tab_layout.getTabAt(3).select();
                break;
            case 3:
                tab_layout.getTabAt(4).select();
                break;
        }
        // The event is taken off once handled, so that neither this screen's restart nor a later
        // search screen gets it again.
        bean.setNum(0);
        EventBus.getDefault().removeStickyEvent(bean);
    }

    //通过监听事件实现点击搜索
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The enter key is consumed (returns true) and never reaches default handling; every
        // other key goes to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            //点击键盘触发的事件代码
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // The keyboard is only asked to hide when an input method is active.
            if (inputMethodManager.isActive()) {
                //关闭键盘
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

            }
            // If there has been no edit since setup or the last search, enter is still consumed
            // but starts nothing.
            if (isinitrecy){
                String s = tv_search_text.getText().toString();
                // Empty text shows a toast and leaves the flag set, so pressing enter again
                // retries at once.
                if (TextUtils.isEmpty(s)){
                    Toast.makeText(SearchTogtherActivity.this,"搜索内容不能为空",Toast.LENGTH_SHORT).show();
                }else{
                    //第一次搜索就不调用,第二次搜索前,isinitrecy会变为true,但是搜索后又会构造成false
                    initFragmentData(s);
                    // Both the key-down and key-up events for enter arrive here. Clearing the flag
                    // after the first one makes the second a no-op, so one press gives one search.
                    isinitrecy = false;
                }
            }

            // Returning true stops enter from reaching the default handling, such as the
            // EditText's own enter behaviour.
            return true;
        } else {
            //不触发数据
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * 初始化fragment数据
     * @param s 搜索内容
     */
    private void initFragmentData(String s) {
        // Only the visible fragment is searched; the other tabs keep their old results until they
        // are searched while on screen.
        int currentItem = viewPager.getCurrentItem();
        // With five pages, getCurrentItem only returns 0 to 4, and each value has a case.
        switch (currentItem){
            case 0:
                recommendFragement.searchRecommend(s);
                break;
            case 1:
                postingFragement.searchPost(s);
                break;
            case 2:
                circleFragement.searchCircleData(s);
                break;
            case 3:
                informationFragement.searchInformation(s);
                break;
            case 4:
                userFragement.searchUser(s);
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This pairs with the register call in onStart, so sticky tab events are only delivered
        // while the screen is started.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化stutabar
     */
    @Override
    protected void initStatusBar() {

    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        tab_layout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager_together);
        btn_back = findViewById(R.id.btn_back);
        tv_search_text = findViewById(R.id.tv_search_text);
    }

    /**
     * 初始化布局
     * @return
     */
    @Override
    protected int initViewId() {
        // A missing "isfy" key counts as true and selects activity_search_togther; an explicit
        // false selects the square layout.
        if (getfy.getBoolean("isfy",true))
            return R.layout.activity_search_togther;
        else
            return R.layout.activity_search_togther_square;
    }



    /**
     * 继承FragmentPagerAdapter重写方法
     */
    private class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Returns the instances kept in list, so the fields used by initFragmentData are the
            // same objects the pager shows.
            return list.get(position);
        }

        @Override
        public int getCount() {
            // This is 5 after initData. The same value is used as the offscreen page limit, so
            // every page stays attached.
            return list.size();
        }
    }
}
