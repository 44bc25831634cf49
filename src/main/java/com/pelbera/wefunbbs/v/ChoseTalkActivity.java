/*
 * Lets the user pick topics and returns the chosen ones. initData loads the topic list into a
 * five-row horizontal grid and sets up a separate vertical list of search entries that the Enter
 * key adds from the search field. Tapping a topic copies its name into the field. The submit
 * button collects every topic whose select flag is set and finishes with result code -2 and two
 * parallel string lists. The isinitrecy flag links the key handler with the field and topic taps:
 * one Enter adds one entry, and later Enter presses add nothing until the field or a topic is
 * tapped again.
 */
package com.pelbera.wefunbbs.v;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.adapter.ChoseTalkAdapter;
import com.pelbera.wefunbbs.adapter.SearchTalkAdapter;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.bean.EmptyBean;
import com.pelbera.wefunbbs.bean.TalkSearchBean;
import com.pelbera.wefunbbs.beannew.TopicLBean;
import com.pelbera.wefunbbs.net.BaseObserver;
import com.pelbera.wefunbbs.net.BaseReponse;
import com.pelbera.wefunbbs.net.BaseRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChoseTalkActivity extends BaseActivity {

    RecyclerView recy_chosetalk;
    RecyclerView recy_search;
    EditText tv_search_talk;
    Button btn_submit;
    SearchTalkAdapter searchTalkAdapter;
    Button btn_back;

    ChoseTalkAdapter choseTalkAdapter;
    /**
     * Null until the topic request returns code 200; the submit handler and onDestroy both check
     * for that.
     */
    List<TopicLBean> list;
    /**
     * Parallel to select_name: index i of each list belongs to the same selected topic.
     */
    ArrayList<String> select_string = new ArrayList<>();
    ArrayList<String> select_name = new ArrayList<>();
    /**
     * Backing list of searchTalkAdapter; entries are added and removed through the adapter.
     */
    List<TalkSearchBean> talkbean = new ArrayList<>();

    // whether the next enter key press may add a search entry
     boolean isinitrecy = true;

    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy", Context.MODE_PRIVATE);
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int initViewId() {
        return getfy.getBoolean("isfy",true)?R.layout.activity_chose_talk:R.layout.activity_chose_talk_square;
    }

    @Override
    protected void initView() {
        recy_chosetalk = findViewById(R.id.recy_chosetalk);
        recy_search = findViewById(R.id.recy_search);
        tv_search_talk = findViewById(R.id.tv_search_text);
        btn_submit = findViewById(R.id.btn_submit);
        btn_back = findViewById(R.id.btn_back);
    }

    @Override
    protected void initStatusBar() {

    }

    @Override
    protected void initData() {
        // Five rows that scroll sideways.
        recy_chosetalk.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.HORIZONTAL));
        recy_search.setLayoutManager(new LinearLayoutManager(ChoseTalkActivity.this, LinearLayoutManager.VERTICAL, false));


        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new EmptyBean(isunlogin.getString("uuid_type", ""), "2", isunlogin.getString("login_type", ""))));

        BaseRequest.getInstance(ChoseTalkActivity.this).getAppApi().gettopicList(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<TopicLBean>>(ChoseTalkActivity.this) {
                    @Override
                    public void onSuccess(BaseReponse<List<TopicLBean>> reponse) {

                        if (reponse.getCode() == 200) {
                            list = reponse.getData();
                            // Every topic starts with its flag cleared, so submit reports only
                            // flags set after the list has loaded.
                            for (int i = 0; i < list.size(); i++) {
                                list.get(i).setSelect(false);
                            }

                            choseTalkAdapter = new ChoseTalkAdapter(R.layout.chose_talk_item_square, reponse.getData());
                            recy_chosetalk.setAdapter(choseTalkAdapter);
                            choseTalkAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // Puts the topic's name in the search field and re-arms
                                    // isinitrecy so the next Enter can add it as a search entry.
                                    String name = list.get(position).getName();
                                    tv_search_talk.setText(name + "");
                                    isinitrecy = true;

                                }
                            });
                        }

                    }

                    @Override
                    public void onCodeError(BaseReponse reponse) {

                    }

                    @Override
                    public void onFailure(Throwable e, boolean isFromServer) throws Exception {

                    }
                });


        searchTalkAdapter = new SearchTalkAdapter(R.layout.talk_search_item_square, talkbean);
        recy_search.setAdapter(searchTalkAdapter);
        searchTalkAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clear icon gets its listener only when its row is tapped, so removing an
                // entry takes a tap on the row first and then on the icon, and the position
                // captured at that first tap is the one removed.
                ImageView clear = view.findViewById(R.id.clear);

                clear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // remove already updates the adapter; notifyDataSetChanged then redraws
                        // every row.
                        searchTalkAdapter.remove(position);
                        searchTalkAdapter.notifyDataSetChanged();
                    }
                });

            }
        });

        tv_search_talk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the field re-arms Enter after an entry has been added.
                isinitrecy = true;

            }
        });






        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the topics never loaded, the activity finishes without setting a result.
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isSelect()) {
                            // Stores useNum as a string for each selected topic, so selecting
                            // topics two and five gives two strings in each list, in topic order.
                            select_string.add(list.get(i).getUseNum() + "");
                            select_name.add(list.get(i).getName() + "");
                        }
                    }
                    Log.w("TAGW", "检测到一个true" + select_string.toString());
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("select", select_string);
                    intent.putStringArrayListExtra("selectname", select_name);
                    // Result code -2 sets this result apart from the room pickers' -3 and -4.
                    setResult(-2, intent);
                }

                finish();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // The action is not checked, so both the down and the up event of one Enter press arrive
        // here. Clearing isinitrecy after the first add keeps the second event from adding a
        // duplicate. Returning true keeps Enter away from the EditText.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager.isActive()) {
                // Hides the soft keyboard from the focused view's window on Enter.
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            if (isinitrecy) {

                String s = tv_search_talk.getText().toString();
                // Empty text only shows a toast and leaves isinitrecy set, so a later Enter can
                // still add an entry.
                if (TextUtils.isEmpty(s)) {
                    Toast.makeText(ChoseTalkActivity.this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                } else {

                    searchTalkAdapter.addData(new TalkSearchBean(s + ""));
                    isinitrecy = false;
                }
            }


            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the topic request may not have succeeded before the activity is
        // destroyed.
        if (list != null) {
            list.clear();
        }
        select_string.clear();
        select_name.clear();
        talkbean.clear();
    }
}
