// Stand-in for the chat SDK, in memory, written from the app's calls.
package com.tencent.imsdk.v2;

/** A snapshot of one user's one-to-one conversation, taken when the list is asked for. */
public class V2TIMConversation {
    static final int C2C = 1;

    private final String userID;
    private final String showName;
    private final String faceUrl;
    private final V2TIMMessage lastMessage;
    private final int unreadCount;

    V2TIMConversation(String userID, String showName, String faceUrl, V2TIMMessage lastMessage, int unreadCount) {
        this.userID = userID;
        this.showName = showName;
        this.faceUrl = faceUrl;
        this.lastMessage = lastMessage;
        this.unreadCount = unreadCount;
    }

    static String idOf(String userID) {
        return "c2c_" + userID;
    }

    public String getConversationID() {
        return idOf(userID);
    }

    public String getUserID() {
        return userID;
    }

    public int getType() {
        return C2C;
    }

    public String getShowName() {
        return showName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
