/*
 * Lets the signed-in user pick a gender from three icon tabs and sends it to the server as a
 * partial profile update. initData builds the tabs and wires a listener that swaps icons and text
 * colours on selection. It gives two button pairs the same behaviour: the next buttons map the
 * selected tab to a code and post it, while the cancel and back buttons just close the screen.
 * Account details come from the user_data and isunlogin preferences, and the getfy preference
 * picks one of two layouts.
 */
package com.pelbera.wefunbbs.v;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.bean.EmptyBean;
import com.pelbera.wefunbbs.beannew.UpdataUserBean;
import com.pelbera.wefunbbs.net.BaseObserver;
import com.pelbera.wefunbbs.net.BaseReponse;
import com.pelbera.wefunbbs.net.BaseRequest;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangeSexActivity extends BaseActivity {


    Button btn_back;
    Button btn_cancle;
    RelativeLayout btn_cancle2;
    Button btn_next;
    RelativeLayout btn_next2;
    /**
     * Gender code sent to the server, set from the selected tab on each save. It starts at 0 and
     * keeps its last value when no switch case matches.
     */
    int sex ;
    TabLayout tab_layout;
    /**
     * Tab labels (male, undisclosed, female) in tab order; the index-based switch in both save
     * handlers and both icon arrays rely on this order.
     */
    String[] title = {"男","保密","女"};
    /**
     * Unselected icons indexed by tab position; incous3 holds the selected icons at the same
     * positions, so all three arrays must keep the same length and order.
     */
    int[] incous2 = {R.mipmap.sex_boy_false,R.mipmap.sex_empty_false,R.mipmap.sex_gril_false};
    int[] incous3 = {R.mipmap.sex_boy_true,R.mipmap.sex_empty_true,R.mipmap.sex_gril_true};
    /**
     * Preferences are opened from the application context during field initialisation, before
     * onCreate, so they don't depend on this activity's context.
     */
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy",Context.MODE_PRIVATE);
    SharedPreferences user_data = MyApp.getContext().getSharedPreferences("user_data",Context.MODE_PRIVATE);
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin",Context.MODE_PRIVATE);

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


    @Override
    protected int initViewId() {
        // A missing isfy key counts as true and gives the default layout; false gives the square
        // variant.
        if(getfy.getBoolean("isfy",true)){
            return R.layout.activity_change_sex;
        }else{
            return R.layout.activity_change_sex_square;
        }
    }

    @Override
    protected void initView() {
        tab_layout = findViewById(R.id.tab_layout);
        btn_next = findViewById(R.id.btn_next);
        btn_next2 = findViewById(R.id.btn_next2);
        btn_cancle = findViewById(R.id.btn_cancle);
        btn_cancle2 = findViewById(R.id.btn_cancle2);
        btn_back = findViewById(R.id.btn_back);
    }

    @Override
    protected void initData() {

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab index maps to the server code as 0→1, 1→3, 2→2, so the middle tab
                // (undisclosed) sends 3. getSelectedTabPosition returns -1 when no tab is
                // selected, which matches no case.
                switch (tab_layout.getSelectedTabPosition()){
                    case 0:
                        sex = 1;
                        break;
                    case 1:
                        sex = 3;
                        break;
                    case 2 :
                        sex = 2;
                        break;
                }
                // Only e_id, the gender code, uuid_type, the literal "2" and login_type are set,
                // and Gson leaves null fields out of the JSON by default, so the other profile
                // fields are not sent. Missing preference values go out as empty strings.
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),new Gson().toJson(new UpdataUserBean(user_data.getString("e_id",""),null,null,null,
                        null,null,null,null,null,null,null,sex+"",null,isunlogin.getString("uuid_type",""),"2",isunlogin.getString("login_type",""),null)));
                // The request runs on an io thread and its callbacks run on the main thread, where
                // the toasts and finish() must run.
                BaseRequest.getInstance(ChangeSexActivity.this)
                        .getAppApi()
                        .setUserData(requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<List<EmptyBean>>(ChangeSexActivity.this) {
                            @Override
                            public void onSuccess(BaseReponse<List<EmptyBean>> basereponse) {
                                // The screen closes only once the change is saved. A failed update
                                // is told and leaves the screen open, so the user can try again.
                                if(basereponse.getCode() == 200){
                                    Toast.makeText(ChangeSexActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                    finish();
                                }

                            }

                            @Override
                            public void onCodeError(BaseReponse basereponse) {
                                // Shows the server's own message; concatenating with an empty
                                // string turns a null message into the text "null" instead of
                                // throwing.
                                Toast.makeText(ChangeSexActivity.this, ""+basereponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailure(Throwable e, boolean isFromServer) throws Exception {
                                // Network or parsing failures get a generic retry message and
                                // leave the screen open.
                                Toast.makeText(ChangeSexActivity.this, "修改失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Same save flow as btn_next, for the alternative button; a change to the mapping or the
        // request has to be made in both handlers.
        btn_next2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (tab_layout.getSelectedTabPosition()){
                    case 0:
                        sex = 1;
                        break;
                    case 1:
                        sex = 3;
                        break;
                    case 2 :
                        sex = 2;
                        break;
                }
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),new Gson().toJson(new UpdataUserBean(user_data.getString("e_id",""),null,null,null,
                        null,null,null,null,null,null,null,sex+"",null,isunlogin.getString("uuid_type",""),"2",isunlogin.getString("login_type",""),null)));
                BaseRequest.getInstance(ChangeSexActivity.this)
                        .getAppApi()
                        .setUserData(requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<List<EmptyBean>>(ChangeSexActivity.this) {
                            @Override
                            public void onSuccess(BaseReponse<List<EmptyBean>> basereponse) {
                                if(basereponse.getCode() == 200){
                                    Toast.makeText(ChangeSexActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                    finish();
                                }

                            }

                            @Override
                            public void onCodeError(BaseReponse basereponse) {
                                Toast.makeText(ChangeSexActivity.this, ""+basereponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailure(Throwable e, boolean isFromServer) throws Exception {
                                Toast.makeText(ChangeSexActivity.this, "修改失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
        btn_cancle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        for (int i = 0;i<title.length;i++){
            // Each tab gets a custom view from tab_item_square; the selection listener looks up
            // img_tab and text_tab inside it, so those ids must exist in that layout.
            View view = View.inflate(ChangeSexActivity.this,R.layout.tab_item_square,null);
            ImageView img_tab = view.findViewById(R.id.img_tab);
            img_tab.setImageResource(incous2[i]);
            TextView text_tab = view.findViewById(R.id.text_tab);
            text_tab.setText(title[i]);
            // TabLayout selects the first tab added, but the listener is registered only after
            // this loop, so onTabSelected never fires for it; tab 0 is highlighted here by hand.
            if(i==0){
                text_tab.setTextColor(getResources().getColor(R.color.welcomewhite));
                img_tab.setImageResource(incous3[0]);
            }

            tab_layout.addTab(tab_layout.newTab().setCustomView(view));
        }
        // A zero-height indicator hides the underline, leaving icon and text colour as the only
        // sign of selection.
        tab_layout.setSelectedTabIndicatorHeight(0);
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ImageView img_tab = tab.getCustomView().findViewById(R.id.img_tab);
                int position = tab.getPosition();
                // Position indexes the icon arrays. For example, picking tab 2 shows incous3[2]
                // here, while onTabUnselected gives the previous tab its incous2 icon and grey
                // text.
                img_tab.setImageResource(incous3[position]);
                TextView text_tab = tab.getCustomView().findViewById(R.id.text_tab);
                text_tab.setTextColor(Color.parseColor("#FFFFFF"));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ImageView img_tab = tab.getCustomView().findViewById(R.id.img_tab);
                int position = tab.getPosition();
                img_tab.setImageResource(incous2[position]);
                TextView text_tab = tab.getCustomView().findViewById(R.id.text_tab);
                text_tab.setTextColor(Color.parseColor("#666666"));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void initStatusBar() {

    }
}
