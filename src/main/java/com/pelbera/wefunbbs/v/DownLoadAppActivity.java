/*
 * Shows a 200 by 200 pixel QR code built from a fixed URL constant, with a back button that closes
 * the screen.
 */
package com.pelbera.wefunbbs.v;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

public class DownLoadAppActivity extends BaseActivity {

    /**
     * This constant is the only content encoded into the QR image.
     */
    private static final String URL = "https://www.downloads.example/app/";
    ImageView code_img;
    Button btn_back;
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy", Context.MODE_PRIVATE);

    @Override
    protected int initViewId() {
        return R.layout.activity_down_load_app;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initStatusBar() {

    }

    @Override
    protected void initView() {
        code_img = findViewById(R.id.code_img);
        btn_back = findViewById(R.id.btn_back);

    }

    @Override
    protected void initData() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        MultiFormatWriter writer = new MultiFormatWriter();
        try {
            // ZXing encodes the text into a module matrix that BarcodeEncoder turns into a Bitmap;
            // on a WriterException the stack trace is printed and the image stays empty.
            BitMatrix matrix = writer.encode(URL, BarcodeFormat.QR_CODE, 200, 200);
            BarcodeEncoder encoder = new BarcodeEncoder();
            Bitmap bitmap = encoder.createBitmap(matrix);
            code_img.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
