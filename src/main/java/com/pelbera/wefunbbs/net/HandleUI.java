/*
 * Lazily created singleton Handler bound to the main looper, so runnables posted through
 * getInstance run on the UI thread. BaseRequest uses it to run its 401 preference wipe there.
 */
package com.pelbera.wefunbbs.net;

import android.os.Handler;
import android.os.Looper;

public class HandleUI extends Handler {
    private static HandleUI mIns;

    HandleUI() {
        super(Looper.getMainLooper());
    }
    public static HandleUI getInstance(){
        if (mIns == null){
            synchronized (HandleUI.class){
                if (mIns == null){
                    mIns = new HandleUI();
                }
            }
        }
        return mIns;
    }
}
