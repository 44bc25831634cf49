/*
 * Lets the user pick a province, a city and a district through three CitySelectPopup dialogs
 * opened in turn. When btn_next is pressed, it posts the chosen province and city as one sticky
 * EventBus String and closes. Each chooser passes its level in cishu, plus the indices picked so
 * far in first and second, into a new popup. The popup reports a name, an index and whether a
 * choice was made through SetLinster. The isone, isto and isthree flags enforce the order: a city
 * needs a province, a district needs a city, and reopening the province chooser resets the city
 * and district labels.
 */
package com.pelbera.wefunbbs.v;

import android.content.SharedPreferences;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.popup.CitySelectPopup;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupType;

import org.greenrobot.eventbus.EventBus;

public class SettingLocationActivity extends BaseActivity  {


    //下三级地址
    TextView chose_one,chose_two,chose_three;
    /**
     * first and second hold the indices reported by the province and city popups; both are passed
     * into each popup built later.
     */
    int first = 0;
    int second = 0;
    int third = 0;
    Button btn_next;
    TextView wen;
    Button btn_back;
    //控制三个弹出框
    int cishu = 0;
    boolean isone = false;
    boolean isto= false;
    boolean isthree= false;
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy", MODE_PRIVATE);
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", MODE_PRIVATE);

    String one,two,three;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // One builder is shared by all three choosers. Each tap builds a new popup and shows it
        // through this builder as an attach-view popup, with no animation and with dragging on.
        XPopup.Builder builder = new XPopup.Builder(SettingLocationActivity.this)
                //设置是否支持拖拽
                .enableDrag(true)
                .popupType(PopupType.AttachView)
                .popupAnimation(PopupAnimation.NoAnimation);
//        获取shou机屏幕的宽度
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        //通过获取对象把这个值保存到Point里面
        Point outPoint = new Point();
        defaultDisplay.getSize(outPoint);

        //获取宽度
        int screenWidth = outPoint.x;

        btn_next.setOnClickListener((View v) -> {
            // Only province and city are required. If either is still null, the tap does nothing
            // and shows no message. The district in three is not part of the result.
            if (one != null&&two != null){
                // For example, one "A" and two "B" give "A·B".
                String location = one+"·"+two;
                //如果不等于null,就把选中的内容发送给上一个页面
                EventBus.getDefault().postSticky(location);
                finish();
            }
        });
        //返回
        btn_back.setOnClickListener((View v) -> {
            finish();
        });
        chose_one.setOnClickListener((View v) -> {
            cishu = 1;
            //这说明点了第一个,置为true
            isone = true;
            //如果之前全选
            if (isone && isto && isthree || isone) {
                //为了实现切换时把之前的地址重置要全部设置false
                isto = false;
                isthree = false;
                //把选择城市选择地址的控件改为之前的状态
                chose_two.setText("选择城市");
                chose_three.setText("选择区县");
                // Clearing two makes btn_next do nothing until a city is picked again; three,
                // first and second keep their old values.
                two = null;
            }
            CitySelectPopup citySelectPopup = new CitySelectPopup(v.getContext(),
                    cishu,
                    first , second);
            builder.asCustom(citySelectPopup).show();
            //popup弹窗的监听事件
            citySelectPopup.setSetLinster(new CitySelectPopup.SetLinster() {
                @Override
                public void backming( String ming) {
                    chose_one.setText("" + ming);
                    one = ming;
                }

                @Override
                public void backdizhi(int dizhi) {
                    //获取地址
                    first = dizhi;
                }

                @Override
                public void ischose(boolean ont) {
                    // The popup can report false, which turns the city chooser off again.
                    isone = ont;

                }
            });
        });
        chose_two.setOnClickListener((View v) -> {
            cishu = 2;
            //如果没有选第一个了,说明没有选择第一个
            if (!isone) {
                Toast.makeText(SettingLocationActivity.this, "请您先选择省份", Toast.LENGTH_SHORT).show();
            } else {
                isto = true;
                // isthree is already true if the district chooser was tapped before, even if that
                // tap only showed a toast. In that case its label is reset for the new city.
                if (isthree) {
                    chose_three.setText("选择区县");
                }
                CitySelectPopup citySelectPopup = new CitySelectPopup(v.getContext(),
                        cishu,
                        first , second);
                builder.asCustom(citySelectPopup).show();
                //popup弹窗的监听事件
                citySelectPopup.setSetLinster(new CitySelectPopup.SetLinster() {
                    @Override
                    public void backming(String ming) {
                        chose_two.setText("" + ming);
                        two = ming;
                    }

                    @Override
                    public void backdizhi(int dizhi) {
                        //获取地址
                        second = dizhi;
                    }

                    @Override
                    public void ischose(boolean to) {
                        isto = to;
                    }
                });
            }
        });
        chose_three.setOnClickListener((View v) -> {
            cishu = 3;
            // isthree is set before the checks, so even a refused tap marks the district level as
            // touched.
            isthree = true;
            // The province message shows only when neither level is chosen; every other case
            // without a city gets the city message.
            if (!isone && !isto) {
                Toast.makeText(SettingLocationActivity.this, "请您先选择省份", Toast.LENGTH_SHORT).show();
            } else if (!isto) {
                Toast.makeText(SettingLocationActivity.this, "请您先选择城市", Toast.LENGTH_SHORT).show();
            } else {
                CitySelectPopup citySelectPopup = new CitySelectPopup(v.getContext(),
                        cishu,
                        first , second);
                builder.asCustom(citySelectPopup).show();
                //popup弹窗的监听事件
                citySelectPopup.setSetLinster(new CitySelectPopup.SetLinster() {
                    @Override
                    public void backming(String ming) {
                        chose_three.setText("" + ming);
                        three = ming;
                    }

                    @Override
                    public void backdizhi(int dizhi) {
                        //获取地址
                        third = dizhi;

                    }

                    @Override
                    public void ischose(boolean three) {
                        // The parameter name three hides the String field three, so this line only
                        // updates the boolean flag.
                        isthree = three;
                    }
                });
            }
        });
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
        chose_one = findViewById(R.id.chose_one);
        chose_two = findViewById(R.id.chose_two);
        chose_three = findViewById(R.id.chose_three);
        btn_next = findViewById(R.id.btn_next);
        wen = findViewById(R.id.wen);
        btn_back = findViewById(R.id.btn_back);
    }

    /**
     * 初始化布局
     *
     * @return
     */
    @Override
    protected int initViewId() {
        // A missing "isfy" key counts as true and selects activity_setting_location; an explicit
        // false selects the square layout.
        if (getfy.getBoolean("isfy",true))
            return R.layout.activity_setting_location;
        else
            return R.layout.activity_setting_location_square;
    }
}
