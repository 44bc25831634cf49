package com.pelbera.wefunbbs;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.view.ScrollingView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;

import com.pelbera.wefunbbs.net.AppApi;
import com.pelbera.wefunbbs.net.BaseRequest;
import com.pelbera.wefunbbs.net.GsonConverterFactory;
import com.pelbera.wefunbbs.v.YzmLoginActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import stubserver.StubServer;

/** Runs the app under Robolectric against the stub server, which is started once for all tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    @Before
    public void pointAtStubServer() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("wefunbbs.host", server.url());
        }
        BaseRequest.instance = null; // it holds the preferences of the previous test's application
    }

    /** Lets the requests of this test answer now, so that no late answer lands in the next test's app. */
    @After
    public void finishRequests() {
        waitFor(() -> true);
    }

    /** Logs in (registering a new phone) through YzmLoginActivity as a user would; returns the main screen. */
    protected static MainActivity login(String phone) {
        YzmLoginActivity yzm = Robolectric.buildActivity(YzmLoginActivity.class).setup().get();
        ((EditText) yzm.findViewById(R.id.user)).setText(phone);
        yzm.findViewById(R.id.btn_uid).performClick();
        waitFor(() -> server.lastCode(phone) != null);
        ((EditText) yzm.findViewById(R.id.pass)).setText(server.lastCode(phone));
        yzm.findViewById(R.id.btn_login).performClick();
        return follow(yzm, MainActivity.class);
    }

    /**
     * Runs the main looper until the condition holds (the app's requests answer on other threads)
     * and the requests in flight have answered, so that what else the screen shows is there too.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        boolean wasQuiet = false;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean quiet = BaseRequest.instance == null || BaseRequest.instance.getClient().dispatcher().runningCallsCount() == 0;
            if (quiet && wasQuiet && condition.getAsBoolean()) return;
            wasQuiet = quiet;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the screen that the activity starts next, and starts it. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).peekNextStartedActivity()) != null);
        next[0] = shadowOf(from).getNextStartedActivity();
        assertNotNull(next[0].getComponent());
        org.junit.Assert.assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }

    /** Items as the server's JSON gives them, one per string (lenient JSON). */
    protected static <T> List<T> items(Class<T> type, String... json) {
        List<T> out = new ArrayList<>();
        for (String j : json) {
            out.add(new Gson().fromJson(j, type));
        }
        return out;
    }

    /** Binds one row of the adapter to each of its items in turn, as a list reuses a row; returns the row. */
    protected static View rebind(BaseQuickAdapter<?, BaseViewHolder> adapter) {
        RecyclerView list = new RecyclerView(Robolectric.buildActivity(Activity.class).setup().get());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        BaseViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.onBindViewHolder(row, i);
        }
        return row.itemView;
    }

    /** A finger pulls the refresh layout down (refresh) or, at the end of its content, up (load more). */
    protected static void pull(View layout, boolean down) {
        View scroller = scrollable(layout);
        scroller.scrollBy(0, down ? -(1 << 20) : 1 << 20);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        float dy = down ? 400 : -400;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 500, 0));
        for (int i = 1; i <= 4; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, 500 + dy * i / 4, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 500 + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View scrollable(View view) {
        if (view instanceof ScrollingView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = scrollable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** From here on the app's requests fail as with no network, by an exception with this message; returns the api to put back. */
    protected static AppApi failing(String message) {
        AppApi api = BaseRequest.instance.appApi;
        BaseRequest.instance.appApi = new Retrofit.Builder().baseUrl(server.url())
                .client(BaseRequest.instance.getClient().newBuilder().addInterceptor(chain -> {
                    throw new IOException(message);
                }).build())
                .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(AppApi.class);
        return api;
    }
}
