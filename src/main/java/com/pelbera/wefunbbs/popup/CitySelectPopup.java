/*
 * A full-screen picker for one level of an address: province, city or district. The data comes
 * from the assets file province.json. The constructor's num picks the level (1, 2 or 3), and first
 * and second are the indexes of the province and city chosen earlier. onCreate parses the whole
 * file into three nested lists and loads the wheel with the list for that level. Next reports the
 * selected name and index through SetLinster; back, or a long right swipe, reports ischose(false).
 * The listener must be set with setSetLinster before any of these fire.
 */
package com.pelbera.wefunbbs.popup;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.bean.ThreeFollowBean;
import com.pelbera.wefunbbs.custom.GetJsonDataUtil;
import com.pelbera.wefunbbs.custom.WheelView;
import com.google.gson.Gson;
import com.lxj.xpopup.impl.FullScreenPopupView;

import java.util.ArrayList;

import org.json.JSONArray;

public class CitySelectPopup extends FullScreenPopupView {
    WheelView wheelView;
    Context mcontext;
    Button btn_next, btn_back;
    TextView conton;
    String seletedItem;
    /**
     * temp_x holds the raw X of the latest ACTION_DOWN, for the swipe check in onTouchEvent.
     */
    int seletedIndex, temp_x;
    public CitySelectPopup.SetLinster setLinster;
    /**
     * Province names, one per province, in file order.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    /**
     * City names; options2Items.get(p) holds the cities of province p, so its indexes match
     * options1Items.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * District names; options3Items.get(p).get(c) holds the districts of city c in province p.
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Scratch list reused for the level-2 or level-3 wheel; it is cleared before each fill.
     */
    private ArrayList<String> linshi = new ArrayList<>();
    /**
     * num is the level shown (1 province, 2 city, 3 district); first and second are province and
     * city indexes, used only for levels 2 and 3.
     */
    int num, first, second;
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy", Activity.MODE_PRIVATE);

    //直接返回指定id的布局resource
    @Override
    protected int getImplLayoutId() {
        if (getfy.getBoolean("isfy", true)) {
            return R.layout.city_select_popup;
        } else {
            return R.layout.city_select_popup_square;
        }
    }

    public CitySelectPopup(@NonNull Context context, int num, int first, int second) {
        super(context);
        this.mcontext = context;
        this.num = num;
        this.first = first;
        this.second = second;
    }

    //在onCreate里一旦可以找到View方便之后操作
    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        String JsonData = new GetJsonDataUtil().getJson(mcontext, "province.json");//获取assets目录下的json文件数据
        // An unreadable or malformed file yields an empty list, so level 1 then shows an empty
        // wheel.
        ArrayList<ThreeFollowBean> jsonBean = parseData(JsonData);
        for (int i = 0; i < jsonBean.size(); i++) {
            ArrayList<String> city = new ArrayList<>();
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();
            options1Items.add(jsonBean.get(i).getName());
            for (int j = 0; j < jsonBean.get(i).getCity().size(); j++) {
                String CityName = jsonBean.get(i).getCity().get(j).getName();
                city.add(CityName);
                ArrayList<String> list = new ArrayList<>();
                // A city with no districts gets a single empty entry, so a level-3 wheel for it
                // still has one item and index 0 stays valid.
                if (jsonBean.get(i).getCity().get(j).getArea() == null || jsonBean.get(i).getCity().get(j).getArea().size() == 0) {
                    list.add("");
                } else {
                    list.addAll(jsonBean.get(i).getCity().get(j).getArea());
                }
                Province_AreaList.add(list);
            }
            options2Items.add(city);
            options3Items.add(Province_AreaList);
        }
        // A num outside 1 to 3 sets neither title nor items.
        if (num == 1) {
            conton.setText("请选择您的省份");
            wheelView.setItems(options1Items);
        } else if (num == 2) {
            conton.setText("请选择您的城市");
            linshi.clear();
            // first must be a valid province index, or ArrayList.get throws here; for example,
            // num=2 with first=0 lists the cities of the file's first province.
            for (int i = 0; i < options2Items.get(first).size(); i++) {
                linshi.add(options2Items.get(first).get(i));
            }

            wheelView.setItems(linshi);
        } else if (num == 3) {
            conton.setText("请选择您的区县");
            linshi.clear();
            // For example, num=3, first=0, second=2 lists the districts of the third city in the
            // first province.
            for (int i = 0; i < options3Items.get(first).get(second).size(); i++) {
                linshi.add(options3Items.get(first).get(second).get(i));
            }

            wheelView.setItems(linshi);
        }
        btn_next.setOnClickListener(v -> {
            // The name is read and reported before the index, so the caller gets backming and then
            // backdizhi for the same selection.
            seletedItem = wheelView.getSeletedItem();
            seletedIndex = wheelView.getSeletedIndex();
            setLinster.backming(seletedItem);
            setLinster.backdizhi(seletedIndex);

            dismiss();

        });
        btn_back.setOnClickListener(v -> {
            setLinster.ischose(false);
            dismiss();
        });
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    private void initView() {
        wheelView = findViewById(R.id.wheel_view);
        btn_next = findViewById(R.id.btn_next);
        conton = findViewById(R.id.conton);
        btn_back = findViewById(R.id.btn_back);
    }

    /**
     * Each array element is turned into a ThreeFollowBean by Gson. Any exception stops the loop,
     * is printed, and leaves only the entries parsed before it.
     */
    public ArrayList<ThreeFollowBean> parseData(String result) {//Gson 解析
        ArrayList<ThreeFollowBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                ThreeFollowBean entity = gson.fromJson(data.optJSONObject(i).toString(), ThreeFollowBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    public CitySelectPopup.SetLinster getSetLinster() {
        return setLinster;
    }

    public void setSetLinster(CitySelectPopup.SetLinster setLinster) {
        this.setLinster = setLinster;
    }

    /**
     * Callbacks to the host: backming gets the chosen name, backdizhi its index in the shown list,
     * and ischose(false) signals leaving without a choice.
     */
    public interface SetLinster {//创建接口
        void backming(String txt);

        void backdizhi(int dizhi);

        void ischose(boolean ischose);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {//触摸事件
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                temp_x = (int) event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                int movex = (int) event.getRawX();
                DisplayMetrics dm = getResources().getDisplayMetrics();
                int screenWidth = dm.widthPixels;
                // 向右滑动超过半个屏幕宽度时关闭
                if (movex - temp_x >= (screenWidth / 2)) {
                    dismiss();
                    setLinster.ischose(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Events are still passed to the base class after the swipe check.
        return super.onTouchEvent(event);
    }
}
