/*
 * Shows a year-month-day wheel picker limited to dates from 1990 up to today. When the user
 * confirms, it writes the date into the caller's TextView as yyyy/MM/dd and posts the date's
 * millisecond timestamp in a JSON user-update request. timeselect builds and shows the picker at
 * once. The custom layout's buttons either call returnData, which triggers onTimeSelect, or only
 * dismiss. Three SharedPreferences files are read: getfy picks the layout, while user_data and
 * isunlogin supply the ids sent with the request; the touch listener only logs and consumes
 * events.
 */
package com.pelbera.wefunbbs.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.view.WheelView;
import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.bean.EmptyBean;
import com.pelbera.wefunbbs.beannew.UpdataUserBean;
import com.pelbera.wefunbbs.net.BaseObserver;
import com.pelbera.wefunbbs.net.BaseReponse;
import com.pelbera.wefunbbs.net.BaseRequest;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TimeSelect implements View.OnTouchListener {
    /**
     * Assigned by timeselect only after the picker has already been built and shown.
     */
    int screenWidth;
    Button btn_back;
    /**
     * Replaced with a new yyyy/MM/dd formatter on every getTime call.
     */
    SimpleDateFormat format;
    /**
     * 自定义时间选择器
     */
    TimePickerView build;
    /**
     * Read by initlayout to choose between the two picker layouts; like the other preference
     * fields, it is initialised when TimeSelect is constructed, so MyApp's context must be
     * available by then.
     */
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy", Context.MODE_PRIVATE);
    /**
     * Entry point: builds and shows the picker for the given TextView, which is updated on
     * confirm; the width is only recorded.
     */
    public void timeselect(Context context, TextView tvTime,int width) {

        initCustomTimePicker(context, tvTime);
       screenWidth=width;
    }




    private void initCustomTimePicker(Context context, TextView tvTime) {

        // The initial selection is the current moment, of which the wheels show only the date.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so month 1 here is February: the range starts on 1
        // February 1990, with the time-of-day fields left at the current time.
        startDate.set(1990, 1, 1);

        Calendar endDate = Calendar.getInstance();
        long systemTime = System.currentTimeMillis();
        Date curDate = new Date(systemTime);
        // Formatting today as yyyy-MM-dd and splitting on '-' yields year, month and day strings;
        // a month of "03" parses to 3 and becomes index 2 in the next line.
        String[] date1s = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(curDate).split("-");
        // Calendar 的月份从 0 开始
        endDate.set(Integer.parseInt(date1s[0]), Integer.parseInt(date1s[1]) - 1, Integer.parseInt(date1s[2]));

        //时间选择器
        TimePickerBuilder pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                // Runs when returnData is called from the next button or the done area below.
                String time = getTime(date);
              tvTime.setText(time+"");
                // Milliseconds since the epoch, sent as a string.
                String timeStamp = String.valueOf(date.getTime());
                // Preference values missing from user_data or isunlogin are sent as empty strings;
                // besides them, only the timestamp and the literal "2" are filled in.
                RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                        new Gson().toJson(new UpdataUserBean(user_data.getString("e_id", ""), null, null, timeStamp+"", null, null, null, null, null, null, null, null, null, isunlogin.getString("uuid_type", ""), "2", isunlogin.getString("login_type", ""), null)));
                // The request runs on the IO scheduler and its callbacks on the main thread, where
                // the Toast must be shown.
                BaseRequest.getInstance(context).getAppApi().setUserData(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<List<EmptyBean>>(context) {
                            @Override
                            public void onSuccess(BaseReponse<List<EmptyBean>> reponse) {
                                // A success toast appears only when the response code is 200.
                                if (reponse.getCode() == 200) {
                                    Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();

                                }
                            }

                            @Override
                            public void onCodeError(BaseReponse reponse) {

                            }

                            @Override
                            public void onFailure(Throwable e, boolean isFromServer) throws Exception {

                            }
                        });


            }
        });
        // build is assigned only when this chain's build() returns, but the click handlers read it
        // at click time, so they see the finished picker.
        build = pvTime.setContentTextSize(18)//设置滚轮文字大小
                .setTitleSize(20)//设置标题文字大小
                .setItemVisibleCount(3)//设置显示行数
                .setDividerType(WheelView.DividerType.WRAP)//设置分割线的类型
                .setTextColorCenter(Color.parseColor("#40AEF8"))
                .setBgColor(Color.parseColor("#000000"))
                .setDate(selectedDate)/*默认选中*/
                .setOutSideColor(Color.parseColor("#FFFFFF"))//外部背景颜色
                .setRangDate(startDate, endDate)//时间区间
                .setLayoutRes(initlayout(), new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        Button btnNext = v.findViewById(R.id.btn_next);
                        Button btnCancle = v.findViewById(R.id.btn_cancle);
                        RelativeLayout relativeLayout = v.findViewById(R.id.done);
                        //取消  只是隐藏当前布局 ，取消当前时间选择框
                        v.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Back only hides the picker; without returnData, onTimeSelect
                                // does not run and nothing is sent.
                                build.dismiss();
                            }
                        });
                        // The next button and the done area behave the same: deliver the selected
                        // date, then hide the picker.
                        btnNext.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                build.returnData();//点确定
                                build.dismiss();  //隐藏当前选择框

                            }
                        });

                        relativeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                build.returnData();//点确定
                                build.dismiss();  //隐藏当前选择框
                            }
                        });

                        // Cancel matches back: it hides the picker without delivering a date.
                        btnCancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                build.dismiss();
                            }
                        });

                    }
                }).setContentTextSize(18)
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2.0f)//设置两横线之间的间隔倍数
                .setTextXOffset(0, 0, 0, 40, 0, -40)  // 设置X轴偏移
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setOutSideCancelable(false)//点击外部不可取消
                .setDividerColor(Color.parseColor("#000000"))//设置分割线的颜色
                .build();
        // Shown immediately, so each timeselect call creates and displays a new picker.
        build.show();
    }

    private int initlayout() {
        // A missing key defaults to true, giving pickerview_custom_time; only an explicit false
        // selects the square variant.
        boolean isfy = getfy.getBoolean("isfy", true);
        if (isfy){
            return R.layout.pickerview_custom_time;
        }else {
            return R.layout.pickerview_custom_time_square;

        }
    }


    /**
     * Supplies e_id for the update request.
     */
    SharedPreferences user_data = MyApp.getContext().getSharedPreferences("user_data", Context.MODE_PRIVATE);
    /**
     * Supplies uuid_type and login_type for the update request.
     */
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);



    /**
     * Produces zero-padded yyyy/MM/dd in the default locale, the same pattern
     * TimeUtil.birthdayToTimestamp parses.
     */
    private String getTime(Date date) {
        format = new SimpleDateFormat("yyyy/MM/dd");
        return format.format(date);
    }



    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only down, move and up are logged; other actions pass through without output.
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                Log.i("TAG", "按下了");
                break;

            case MotionEvent.ACTION_MOVE:
                Log.i("TAG", "滑动了");
                break;

            case MotionEvent.ACTION_UP:
                Log.i("TAG", "离开了");
                break;
        }
        // Returning true for every action marks the event consumed, so the touched view's own
        // touch handling is not reached.
        return true;
    }
}
