/*
 * Shows a first-run consent screen: a sentence with two tappable document titles, plus buttons to
 * agree or leave. Tapping a title opens ProtocolActivity for one of the two documents, and its
 * result sets the isagree flag that both agree buttons check. Agreeing stores isfirst=true in the
 * getfy preferences, starts ChoseLayoutActivity and closes this screen; the exit controls only
 * close it. The layout variant is chosen from the isfy flag in the same preferences store.
 */
package com.pelbera.wefunbbs.v;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;

public class ProtocolAndPrivateActivity extends BaseActivity {

    /**
     * The character offsets 15–25 and 26–36 used in initData must match this text. Each range
     * starts at an opening title bracket and ends, exclusively, just after its closing bracket, so
     * any edit to the sentence means recomputing both ranges.
     */
    private static final String protocol = "请您在使用唯趣社区前，仔细阅读《唯趣社区用户协议》及《唯趣社区隐私政策》。";
    TextView protocol_private;
    Button btn_agree;
    Button btn_exit;
    RelativeLayout btn_next2;
    RelativeLayout btn_cancle2;

    /**
     * It is read through the application context, so the field can be set up when the activity
     * object is constructed, before onCreate. One store holds both the layout choice (isfy) and
     * the isfirst flag written on agreement.
     */
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy",MODE_PRIVATE);
    /**
     * Starts true, so agreeing works without opening either document. Only a -2 result from
     * ProtocolActivity sets it false, and a later RESULT_OK sets it back to true.
     */
    boolean isagree = true;

    @Override
    protected int initViewId() {
        // A missing key counts as true, which picks the first layout variant.
        boolean fy = getfy.getBoolean("isfy",true);
        if (fy){
            return R.layout.activity_protocol_and_private;
        }else {
            return R.layout.activity_protocol_and_private_square;
        }

    }

    @Override
    protected void initStatusBar() {

    }

    @Override
    protected void initView() {
        protocol_private = findViewById(R.id.protocol_private);
        btn_agree = findViewById(R.id.btn_agree);
        btn_exit = findViewById(R.id.btn_exit);
        btn_next2 = findViewById(R.id.btn_next2);
        btn_cancle2 = findViewById(R.id.btn_cancle2);
    }

    @Override
    protected void initData() {
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isagree){
                    // commit() writes synchronously, so the flag is stored before the next
                    // activity starts and this one finishes.
                    getfy.edit().putBoolean("isfirst",true).commit();

                    Intent intent = new Intent(ProtocolAndPrivateActivity.this, ChoseLayoutActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    Toast.makeText(ProtocolAndPrivateActivity.this,"请您先同意《唯趣社区用户协议》及《唯趣社区隐私政策》",Toast.LENGTH_SHORT).show();
                }

            }
        });
        btn_cancle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs the same steps as the btn_agree handler, so the two must be kept in step when the
        // consent flow changes.
        btn_next2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isagree){
                    getfy.edit().putBoolean("isfirst",true).commit();

                    Intent intent = new Intent(ProtocolAndPrivateActivity.this, ChoseLayoutActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    Toast.makeText(ProtocolAndPrivateActivity.this,"请您先同意《唯趣社区用户协议》及《唯趣社区隐私政策》",Toast.LENGTH_SHORT).show();
                }

            }
        });
        SpannableString spannableBuilder = new SpannableString(protocol);
        spannableBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProtocolAndPrivateActivity.this, ProtocolActivity.class);
                // Position 1 with request code 100 opens the first document; the second span uses
                // 2 and 200. onActivityResult treats both request codes alike, so an answer from
                // either document sets the same flag.
                intent.putExtra("position",1);
                startActivityForResult(intent,100);
                Toast.makeText(view.getContext(), "点击了该详情", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super is not called, so neither the default link colour nor the underline is
                // applied. The look comes only from the TextAppearanceSpan placed on the same
                // range.
                ds.setUnderlineText(false);
            }
        }, 15, 25, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProtocolAndPrivateActivity.this, ProtocolActivity.class);
                intent.putExtra("position",2);
                startActivityForResult(intent,200);
                Toast.makeText(view.getContext(), "点击了该详情", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 26, 36, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        TextAppearanceSpan span1 = new TextAppearanceSpan(this,R.style.price1);
        // Two instances are needed because a span object can sit on a Spannable only once; setting
        // span1 again would move it off the first range.
        TextAppearanceSpan span2 = new TextAppearanceSpan(this,R.style.price1);
        spannableBuilder.setSpan(span1,15,25,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableBuilder.setSpan(span2,26,36,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        protocol_private.setText(spannableBuilder);
        // Without LinkMovementMethod the TextView does not dispatch taps to the ClickableSpans,
        // and the titles would not react.
        protocol_private.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ProtocolActivity answers RESULT_OK for agree and -2 for disagree
        if ((requestCode == 100 && resultCode == RESULT_OK) || (requestCode == 200 && resultCode == RESULT_OK)){
            isagree = true;
            Log.w("TAGW","用户同意");
        }else if ((requestCode == 100 && resultCode == -2) || (requestCode == 200 && resultCode == -2)){
            Log.w("TAGW","用户不同意");
            isagree = false;
        }
    }
}
