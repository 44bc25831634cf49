// Stand-in for the chat SDK, in memory, written from the app's calls.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class V2TIMMessageManager {

    V2TIMMessageManager() {
    }

    /** Listeners are process-wide and stay until removed. */
    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        V2TIMManager.listeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        V2TIMManager.listeners.remove(listener);
    }

    /**
     * Up to count of the logged-in user's messages with userID, newest first, all older than
     * lastMsg (or the newest ones when lastMsg is null). Reading clears that conversation's unread count.
     */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String owner = V2TIMManager.loginUser;
        if (owner == null) {
            callback.onError(V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMMessage> box = V2TIMManager.box(owner, userID);
        List<V2TIMMessage> page = new ArrayList<>();
        for (int i = box.size() - 1; i >= 0 && page.size() < count; i--) {
            if (lastMsg == null || box.get(i).seq < lastMsg.seq) {
                page.add(box.get(i));
            }
        }
        V2TIMManager.unreadOf(owner).remove(userID);
        // answered later on the main thread, as a read from storage is: TalkHomeFragement sets up its list after asking
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(page));
    }

    /**
     * Marks the message revoked in the copies of both sides, then tells every listener. Only the
     * sender may revoke, and only within two minutes of sending.
     */
    public void revokeMessage(V2TIMMessage msg, V2TIMCallback callback) {
        String owner = V2TIMManager.loginUser;
        if (owner == null) {
            callback.onError(V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (!owner.equals(msg.sender)) {
            callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "only the sender can revoke a message");
            return;
        }
        if (System.currentTimeMillis() / 1000 - msg.timestamp > V2TIMManager.REVOKE_LIMIT_SECONDS) {
            callback.onError(V2TIMManager.ERR_REVOKE_TIME_LIMIT, "message is older than two minutes");
            return;
        }
        markRevoked(V2TIMManager.box(msg.sender, msg.userID), msg.msgID);
        markRevoked(V2TIMManager.box(msg.userID, msg.sender), msg.msgID);
        msg.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED;
        callback.onSuccess();
        V2TIMUserFullInfo operator = V2TIMManager.profile(owner);
        for (V2TIMAdvancedMsgListener listener : new ArrayList<>(V2TIMManager.listeners)) {
            listener.onRecvMessageRevoked(msg.msgID, operator, null);
        }
    }

    /** Removes the message from what history returns to the logged-in user. */
    public void deleteMessageFromLocalStorage(V2TIMMessage msg, V2TIMCallback callback) {
        List<V2TIMMessage> list = new ArrayList<>();
        list.add(msg);
        deleteMessages(list, callback);
    }

    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        String owner = V2TIMManager.loginUser;
        if (owner == null) {
            callback.onError(V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        Set<String> ids = new HashSet<>();
        for (V2TIMMessage msg : messages) {
            ids.add(msg.msgID);
        }
        Map<String, List<V2TIMMessage>> boxes = V2TIMManager.boxes.get(owner);
        if (boxes != null) {
            for (List<V2TIMMessage> box : boxes.values()) {
                box.removeIf(m -> ids.contains(m.msgID));
            }
        }
        callback.onSuccess();
    }

    private static void markRevoked(List<V2TIMMessage> box, String msgID) {
        for (V2TIMMessage m : box) {
            if (m.msgID.equals(msgID)) {
                m.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED;
            }
        }
    }
}
