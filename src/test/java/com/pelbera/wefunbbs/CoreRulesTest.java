/*
 * Covers two groups of rules. The first is the saved-accounts store: one row per uid, which can be
 * updated and deleted. The second is how BaseObserver routes answers: a non-success code goes to
 * onCodeError, and a 401 also clears the login; a call that never reaches the server goes to
 * onFailure with isFromServer false; an answer goes to onSuccess. The converter still exposes the
 * code and message when data does not fit the call's type. Finally, the home page clears an
 * expired login and says so.
 */
package com.pelbera.wefunbbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.pelbera.wefunbbs.beannew.AccountBean;
import com.pelbera.wefunbbs.beannew.UserMoreBean;
import com.pelbera.wefunbbs.custom.DaoUserUtils;
import com.pelbera.wefunbbs.net.AppApi;
import com.pelbera.wefunbbs.net.BaseObserver;
import com.pelbera.wefunbbs.net.BaseReponse;
import com.pelbera.wefunbbs.net.BaseRequest;
import com.pelbera.wefunbbs.net.GsonConverterFactory;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** The rules that many jobs rest on: the saved accounts store and how answers reach the screens. */
public class CoreRulesTest extends AppTest {

    @Test
    public void savedAccountsAreOnePerUidAndCanBeUpdatedAndRemoved() {
        DaoUserUtils dao = DaoUserUtils.getInstance();
        // A second insert under uid "1" replaces the first, so there are two rows and the name
        // reads "one again".
        dao.insterorplace("1", "t1", "h1", "one", "13800000401", "u1", "s1");
        dao.insterorplace("2", "t2", "h2", "two", "13800000402", "u2", "s2");
        dao.insterorplace("1", "t1b", "h1", "one again", "13800000401", "u1", "s1");
        List<AccountBean> all = dao.daoQueryAllUser();
        assertEquals(2, all.size());
        assertEquals("one again", dao.daoQueryUser("1").getUserName());

        AccountBean two = dao.daoQueryUser("2");
        dao.updateUser(new AccountBean("2", "t2", "h2", "two", "u2", "s2", "2"));
        // The update is found by its uid, and its isLogin reads back as "2".
        assertEquals("2", dao.daoQueryUser("2").getIsLogin());

        // Delete reports true when a row went away and false when it was already gone.
        assertTrue(dao.deletesingleUser(two));
        assertFalse(dao.deletesingleUser(two));
        assertNull(dao.daoQueryUser("2"));
        // Removing row "1" empties what this test stored.
        dao.deletesingleUser(dao.daoQueryUser("1"));
    }

    @Test
    public void answersGoToSuccessCodeErrorOrFailureAnd401LogsOut() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences isunlogin = app.getSharedPreferences("isunlogin", Context.MODE_PRIVATE);
        // commit writes before returning, so the flag is set before the call can clear it.
        isunlogin.edit().putBoolean("islogin", true).commit();
        List<String> seen = new ArrayList<>();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), "{}");
        // a call that needs a login, sent with no token, is answered code 401: onCodeError, and the login is cleared
        BaseRequest.getInstance(app).getAppApi().getUnReadCount(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(recorder(app, seen));
        // The answer is observed on the main thread after the io work, so the looper must run
        // before seen fills.
        waitFor(() -> !seen.isEmpty());
        assertEquals("code 401", seen.get(0));
        // The 401 handling reset the login flag that the test had set to true.
        assertFalse(isunlogin.getBoolean("islogin", true));

        // no token: the open config path succeeds
        BaseRequest.getInstance(app).getAppApi().getgrowthday(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(recorder(app, seen));
        // Success needs no token here, and it is recorded second, after "code 401".
        waitFor(() -> seen.size() == 2);
        assertEquals("success", seen.get(1));

        // a server that can't be reached is a failure without an answer: no network
        new Retrofit.Builder().baseUrl("http://127.0.0.1:1")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(BaseRequest.getInstance(app).getClient()).build()
                .create(AppApi.class).GetUserMore(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(recorder(app, seen));
        waitFor(() -> seen.contains("no network"));

        // a refusal whose data is not of the call's type still gives its code and message
        BaseReponse<?> refused = (BaseReponse<?>) GsonConverterFactory.create().responseBodyConverter(
                new TypeToken<BaseReponse<List<UserMoreBean>>>() {}.getType(), new Annotation[0], null)
                .convert(ResponseBody.create(MediaType.parse("application/json"), "{\"code\":400,\"msg\":\"用户不存在\",\"data\":{}}"));
        assertEquals(400, refused.getCode());
        assertEquals("用户不存在", refused.getMessage());
    }

    @Test
    public void anExpiredLoginIsToldAndClearedByTheHomePage() {
        SharedPreferences isunlogin = RuntimeEnvironment.getApplication().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);
        // The server refuses the "expired" token.
        isunlogin.edit().putBoolean("islogin", true).putString("token", "expired").commit();
        // setup resumes the activity, which sends its start-up requests with that token.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> "登录已失效，请重新登录。".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(isunlogin.getBoolean("islogin", true));
        assertEquals("", isunlogin.getString("token", ""));
    }

    /**
     * Records each callback as one string, in the order the answers arrive, so the assertions can
     * check by position.
     */
    private static <T> BaseObserver<T> recorder(Context context, List<String> seen) {
        return new BaseObserver<T>(context) {
            @Override public void onSuccess(BaseReponse<T> reponse) { seen.add("success"); }
            @Override public void onCodeError(BaseReponse reponse) { seen.add("code " + reponse.getCode()); }
            @Override public void onFailure(Throwable e, boolean isFromServer) {
                seen.add(isFromServer ? "server failure" : "no network");
            }
        };
    }
}
