// Stand-in for the chat SDK, in memory, written from the app's calls.
package com.tencent.imsdk.v2;

/**
 * One user's copy of a one-to-one message: sender and receiver each keep their own copy with the
 * same msgID; userID is the other side of the conversation as seen by the copy's owner.
 */
public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_SOUND = 4;
    /** SecondMessageAdapter shows element type 6 as a revoked message. */
    static final int ELEM_TYPE_REVOKED = 6;

    static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_LOCAL_REVOKED = 6;

    final String msgID;
    final long seq;
    final String sender;
    final String userID;
    final boolean self;
    final String nickName;
    final String faceUrl;
    final long timestamp;
    final V2TIMTextElem textElem;
    int status = V2TIM_MSG_STATUS_SEND_SUCC;

    V2TIMMessage(String msgID, long seq, String sender, String userID, boolean self, String nickName,
                 String faceUrl, long timestamp, V2TIMTextElem textElem) {
        this.msgID = msgID;
        this.seq = seq;
        this.sender = sender;
        this.userID = userID;
        this.self = self;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
        this.timestamp = timestamp;
        this.textElem = textElem;
    }

    /** The receiver's copy of this (sender's) message. */
    V2TIMMessage copyForReceiver() {
        return new V2TIMMessage(msgID, seq, sender, sender, false, nickName, faceUrl, timestamp, textElem);
    }

    public String getMsgID() {
        return msgID;
    }

    public String getSender() {
        return sender;
    }

    public String getUserID() {
        return userID;
    }

    /** Only one-to-one messages exist here. */
    public String getGroupID() {
        return null;
    }

    public boolean isSelf() {
        return self;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    /** Seconds since the epoch at sending. */
    public long getTimestamp() {
        return timestamp;
    }

    public int getStatus() {
        return status;
    }

    public int getElemType() {
        return status == V2TIM_MSG_STATUS_LOCAL_REVOKED ? ELEM_TYPE_REVOKED : V2TIM_ELEM_TYPE_TEXT;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    /** Only text messages can be sent, so no message carries an image. */
    public V2TIMImageElem getImageElem() {
        return null;
    }

    @Override
    public String toString() {
        return "V2TIMMessage{msgID=" + msgID + ", sender=" + sender + ", userID=" + userID + ", status=" + status + "}";
    }
}
