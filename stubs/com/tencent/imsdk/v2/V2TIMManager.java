// Stand-in for the chat SDK, in memory, written from the app's calls.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A process-wide chat service kept in static state: one user logged in at a time, one-to-one
 * text messages, profiles. Callbacks and listeners run on the caller's thread.
 */
public class V2TIMManager {
    /** TalkHomeFragement logs in again on this code. */
    static final int ERR_NOT_LOGGED_IN = 6014;
    /** TalkHomeFragement tells the user that only messages of the last two minutes can be revoked. */
    static final int ERR_REVOKE_TIME_LIMIT = 20016;
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_IO = 6022;
    static final long REVOKE_LIMIT_SECONDS = 120;

    private static final V2TIMManager instance = new V2TIMManager();
    private static final V2TIMMessageManager messageManager = new V2TIMMessageManager();
    private static final V2TIMConversationManager conversationManager = new V2TIMConversationManager();

    static String loginUser;
    /** Also written by the stub server's threads (setProfile). */
    static final Map<String, V2TIMUserFullInfo> profiles = new ConcurrentHashMap<>();
    /** owner -> other user -> the owner's copies, oldest first. */
    static final Map<String, Map<String, List<V2TIMMessage>>> boxes = new HashMap<>();
    /** owner -> other user -> unread count. */
    static final Map<String, Map<String, Integer>> unread = new HashMap<>();
    static final List<V2TIMAdvancedMsgListener> listeners = new ArrayList<>();
    private static long seq;

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMMessageManager getMessageManager() {
        return messageManager;
    }

    public static V2TIMConversationManager getConversationManager() {
        return conversationManager;
    }

    /** Logs userID in, replacing whoever was logged in. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty()) {
            callback.onError(ERR_INVALID_PARAMETERS, "userID is empty");
            return;
        }
        loginUser = userID;
        callback.onSuccess();
    }

    public void logout(V2TIMCallback callback) {
        if (loginUser == null) {
            callback.onError(ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        loginUser = null;
        callback.onSuccess();
    }

    /** Sets the fields of info that are not null on the logged-in user's profile. */
    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (loginUser == null) {
            callback.onError(ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        V2TIMUserFullInfo profile = profile(loginUser);
        if (info.nickName != null) {
            profile.nickName = info.nickName;
        }
        if (info.faceUrl != null) {
            profile.faceUrl = info.faceUrl;
        }
        callback.onSuccess();
    }

    /**
     * Stores the message for the sender and the receiver; the receiver's copy counts as unread and
     * goes to every listener (both ends live in this one process; the app filters by getUserID()).
     */
    public void sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        if (loginUser == null) {
            callback.onError(ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (userID == null || userID.isEmpty()) {
            callback.onError(ERR_INVALID_PARAMETERS, "receiver is empty");
            return;
        }
        String sender = loginUser;
        V2TIMUserFullInfo profile = profile(sender);
        long n = ++seq;
        V2TIMMessage mine = new V2TIMMessage(sender + "-" + n, n, sender, userID, true, profile.nickName,
                profile.faceUrl, System.currentTimeMillis() / 1000, new V2TIMTextElem(text));
        box(sender, userID).add(mine);
        V2TIMMessage theirs = null;
        if (!userID.equals(sender)) {
            theirs = mine.copyForReceiver();
            box(userID, sender).add(theirs);
            Map<String, Integer> counts = unreadOf(userID);
            counts.put(sender, counts.getOrDefault(sender, 0) + 1);
        }
        callback.onSuccess(mine);
        if (theirs != null) {
            for (V2TIMAdvancedMsgListener listener : new ArrayList<>(listeners)) {
                listener.onRecvNewMessage(theirs);
            }
        }
    }

    /**
     * The account backend's side (not called by the app): the stub server, standing in for the
     * backend that issues chat signatures, hands an account's nickname and face URL here.
     */
    public static void setProfile(String userID, String nickName, String faceUrl) {
        V2TIMUserFullInfo profile = profile(userID);
        profile.nickName = nickName;
        profile.faceUrl = faceUrl;
    }

    static V2TIMUserFullInfo profile(String userID) {
        return profiles.computeIfAbsent(userID, id -> {
            V2TIMUserFullInfo profile = new V2TIMUserFullInfo();
            profile.userID = id;
            return profile;
        });
    }

    static List<V2TIMMessage> box(String owner, String other) {
        return boxes.computeIfAbsent(owner, k -> new LinkedHashMap<>()).computeIfAbsent(other, k -> new ArrayList<>());
    }

    static Map<String, Integer> unreadOf(String owner) {
        return unread.computeIfAbsent(owner, k -> new HashMap<>());
    }
}
