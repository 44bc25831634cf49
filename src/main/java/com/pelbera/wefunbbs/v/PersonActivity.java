/*
 * Lists users page by page, five per request, so the caller can pick one to mention. initData sets
 * up the list and the refresh listeners and requests the first page. getUserData sends the request
 * and, on a 200 response, builds or extends the adapter over mPersons. page and isdonwold are
 * shared between the listeners and the response handler: refresh sets them to 1 and false, while
 * load-more sets isdonwold and advances page. Tapping a user returns that user's id and name as
 * the activity result and closes the screen.
 */
package com.pelbera.wefunbbs.v;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.adapternew.PersonAdapter;
import com.pelbera.wefunbbs.adapternew.UserMoreUid;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.beannew.PsersonUserBean;
import com.pelbera.wefunbbs.net.BaseObserver;
import com.pelbera.wefunbbs.net.BaseReponse;
import com.pelbera.wefunbbs.net.BaseRequest;
import com.pelbera.wefunbbs.net.NetworkUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonActivity extends BaseActivity {
    /**
     * Intent extra key whose value initData reads into mIniSelectedCids.
     */
    public static final String KEY_SELECTED = "selected";

    /**
     * Users shown by mAdapter. The first page replaces this list and later pages extend it.
     */
    private List<PsersonUserBean> mPersons = new ArrayList<>();

    private PersonAdapter mAdapter;
    private String mIniSelectedCids;
    private RecyclerView recy_tidao;
    SmartRefreshLayout smart_fresh;
    Button btn_back;
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy", Context.MODE_PRIVATE);
    SharedPreferences user_data = MyApp.getContext().getSharedPreferences("user_data", Context.MODE_PRIVATE);
    /**
     * Next page to request, starting at 1; count is the page size sent with each request.
     */
    int page = 1;
    int count = 5;
    /**
     * Set by load-more so that later pages append to the list; refresh clears it.
     */
    boolean isdonwold = false;

    @Override
    protected int initViewId() {
        return R.layout.activity_at;
    }

    @Override
    protected void initView() {

        // initData uses these views, so they must be found before it runs.
        recy_tidao = findViewById(R.id.recy_tidao);
        smart_fresh = findViewById(R.id.smart_fresh);
        btn_back = findViewById(R.id.btn_back);


    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mIniSelectedCids = intent.getStringExtra(KEY_SELECTED);

        recy_tidao.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The first request uses the field defaults, page 1 and count 5.
        getUserData(page, count);

        smart_fresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                boolean hasNetwork = NetworkUtils.isNetworkAvailable(PersonActivity.this);
                if (hasNetwork) {
                    isdonwold = true;
                    page++;
                    getUserData(page, count);
                } else {
                    // Without a network, initData runs again: it re-requests the current page and
                    // sets the listeners a second time.
                    initData();
                }
                // The spinner is stopped right away, not when the response arrives.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                boolean hasNetwork = NetworkUtils.isNetworkAvailable(PersonActivity.this);
                if (hasNetwork) {
                    page = 1;
                    isdonwold = false;
                    // The page is reset to 1 with appending off, then initData asks again, so the
                    // list is rebuilt from the first page.
                    initData();
                }
                refreshLayout.finishRefresh();
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    private void getUserData(int page, int count) {
        // The two null arguments are sent as they are; the stored login values default to empty
        // strings.
        UserMoreUid userBeanmass = new UserMoreUid(count, page, null, null, isunlogin.getString("uuid_type", ""), "2", isunlogin.getString("login_type", ""));
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(userBeanmass));
        // Network work runs on an io thread, and the handler runs on the main thread so it can
        // touch the views.
        BaseRequest.getInstance(this).getAppApi().getUserAll(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<PsersonUserBean>>(this) {
                    @Override
                    public void onSuccess(BaseReponse<List<PsersonUserBean>> reponse) {
                        if (reponse.getCode() == 200) {
                            if (reponse.getData() != null && !reponse.getData().isEmpty()) {
                                // Logs the first user only when the list has at least one entry.
                                Log.w("TAGW", reponse.getData().get(0).toString());
                            }
                            // A null list shows a toast and leaves both page and the shown list as
                            // they are.
                            if (reponse.getData() == null) {
                                Toast.makeText(PersonActivity.this, "没有更多联系人了", Toast.LENGTH_SHORT).show();
                            } else {
                                // Here page is the parameter, the page this request asked for, not
                                // the field.
                                if (page == 1 || mAdapter == null) {
                                    mPersons = reponse.getData();
                                }
                                // The first page always builds the adapter, even when a load-more
                                // has started; later pages append to it.
                                if (isdonwold && page > 1 && mAdapter != null) {
                                    for (PsersonUserBean bean : reponse.getData()) {
                                        mPersons.add(bean);
                                    }
                                    mAdapter.notifyDataSetChanged();
                                    // With count 5, page 3 scrolls to position 15.
                                    recy_tidao.scrollToPosition(page * count);
                                } else {
                                    // An empty but non-null first page gives an adapter with no
                                    // rows.
                                    mAdapter = new PersonAdapter(R.layout.remind_item, mPersons);
                                    recy_tidao.setAdapter(mAdapter);
                                }


                                // The listener is set again after each response;
                                // mPersons.get(position) also finds appended users.
                                mAdapter.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        PsersonUserBean person = mPersons.get(position);
                                        Intent intent = new Intent();
                                        intent.putExtra("key_id", person.getuId());
                                        intent.putExtra("key_name", person.getName());
                                        Log.i("LHD", "person.getId() = " + person.getuId() + "  person.getName() = " + person.getName());
                                        // PostCommentActivity opens this screen with request code
                                        // AdEditText.REQUEST_CODE_PERSON and hands key_id and
                                        // key_name to its AdEditText.
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                });

                            }
                        }
                    }

                    // Failures and error codes are dropped here without a message, and the list
                    // keeps what it showed.
                    @Override
                    public void onFailure(Throwable e, boolean isFromServer) throws Exception {

                    }


                    @Override
                    public void onCodeError(BaseReponse reponse) {

                    }
                });
    }


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initStatusBar() {

    }

}
