/*
 * Lets the user choose between a square and a round layout style and stores the choice in the
 * getfy preferences that the screens read in initViewId. The two option views update their icons
 * and text colours and set two flags. The confirm button writes the choice and opens MainActivity,
 * calling MyApp.clearActivity() first when started with layout extra 1.
 */
package com.pelbera.wefunbbs.v;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbera.wefunbbs.MainActivity;
import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;

public class ChoseLayoutActivity extends BaseActivity {
    LinearLayout circle;
    Button commplet;
    ImageView imgfang;
    ImageView imgyuan;
    LinearLayout squaree;
    TextView textfang;
    TextView textyuan;
    /**
     * Square is the default, so confirming without tapping either option stores isfy false. Each
     * option handler sets one flag and clears the other, so exactly one of them is true.
     */
    boolean isfang = true;
    boolean isyuan = false;
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy", Context.MODE_PRIVATE);

    @Override

    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int initViewId() {
        if (getfy.getBoolean("isfy", true)) {
            return R.layout.activity_chose_layout;
        } else {
            return R.layout.activity_chose_layout_square;
        }
    }

    @Override
    protected void initView() {

        imgfang = findViewById(R.id.imgfang);
        imgyuan = findViewById(R.id.imgyuan);
        textfang = findViewById(R.id.textfang);
        textyuan = findViewById(R.id.textyuan);
        squaree = findViewById(R.id.squaree);
        circle = findViewById(R.id.circle);
        commplet = findViewById(R.id.commplet);

    }

    @Override
    protected void initData() {
        // A missing extra reads as 0 and takes the path that simply finishes this screen.
        int layout = getIntent().getIntExtra("layout",0);
        /**
         * 选择方形按钮点击
         */
        squaree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgfang.setImageResource(R.mipmap.squer_true);
                textfang.setTextColor(Color.parseColor("#40AEF8"));
                imgyuan.setImageResource(R.mipmap.circle_false);
                textyuan.setTextColor(Color.parseColor("#CCCCCC"));
                isfang = true;
                isyuan = false;
            }
        });
        /**
         * 选择圆形按钮点击
         */
        circle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imgfang.setImageResource(R.mipmap.squer_false);
                textfang.setTextColor(Color.parseColor("#CCCCCC"));
                imgyuan.setImageResource(R.mipmap.circle_true);
                textyuan.setTextColor(Color.parseColor("#40AEF8"));
                isfang = false;
                isyuan = true;
            }
        });
        commplet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor edit = getfy.edit();
                if (isyuan) {
                    // Round stores isfy true and square stores false; initViewId treats true as
                    // the default layout and false as the _square one. chosecompleat is set in
                    // both cases.
                    edit.putBoolean("isfy", true).putBoolean("chosecompleat",true);
                }
                if (isfang) {
                    edit.putBoolean("isfy", false).putBoolean("chosecompleat",true);
                }
                // commit() writes synchronously, so MainActivity, started next, reads the new
                // style.
                edit.commit();
                if (layout==1){
                    // With layout 1, MyApp.clearActivity() is called before MainActivity starts,
                    // rather than finishing only this screen.
                    MyApp.clearActivity();
                    Intent intent = new Intent(ChoseLayoutActivity.this,MainActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(ChoseLayoutActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }


            }
        });
    }


    @Override
    protected void initStatusBar() {

    }
}
