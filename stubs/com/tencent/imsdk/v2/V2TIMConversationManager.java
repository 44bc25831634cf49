// Stand-in for the chat SDK, in memory, written from the app's calls.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class V2TIMConversationManager {

    V2TIMConversationManager() {
    }

    /**
     * The logged-in user's conversations that still hold a message, the one with the newest last
     * message first. The show name is the other user's nickname, or the user ID when none is set.
     */
    public void getConversationList(V2TIMValueCallback<List<V2TIMConversation>> callback) {
        String owner = V2TIMManager.loginUser;
        if (owner == null) {
            callback.onError(V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMConversation> result = new ArrayList<>();
        Map<String, List<V2TIMMessage>> boxes = V2TIMManager.boxes.get(owner);
        if (boxes != null) {
            Map<String, Integer> counts = V2TIMManager.unreadOf(owner);
            for (Map.Entry<String, List<V2TIMMessage>> e : boxes.entrySet()) {
                List<V2TIMMessage> box = e.getValue();
                if (box.isEmpty()) {
                    continue;
                }
                V2TIMUserFullInfo other = V2TIMManager.profile(e.getKey());
                result.add(new V2TIMConversation(e.getKey(),
                        other.nickName != null ? other.nickName : e.getKey(), other.faceUrl,
                        box.get(box.size() - 1), counts.getOrDefault(e.getKey(), 0)));
            }
        }
        result.sort((a, b) -> Long.compare(b.getLastMessage().seq, a.getLastMessage().seq));
        callback.onSuccess(result);
    }

    /** Clears the unread count of conversationID (as getConversationID gives it) of the logged-in user. */
    public void cleanConversationUnreadMessageCount(String conversationID, long cleanTimestamp, long cleanSequence,
                                                    V2TIMCallback callback) {
        String owner = V2TIMManager.loginUser;
        if (owner == null) {
            callback.onError(V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        V2TIMManager.unreadOf(owner).keySet().removeIf(userID -> V2TIMConversation.idOf(userID).equals(conversationID));
        callback.onSuccess();
    }
}
