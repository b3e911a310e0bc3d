// Stand-in for the Hyphenate chat SDK (com.hyphenate): no server, no native code.
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/** One chat message; parcels its id, sender, receiver, direction, time, status and body. */
public class EMMessage implements Parcelable {
    public enum Status { CREATE, INPROGRESS, SUCCESS, FAIL }

    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final String msgId;
    private final String from;
    private final String to;
    private final boolean received;
    private final long msgTime;
    private final EMMessageBody body;
    volatile Status status = Status.CREATE;
    volatile boolean unread;
    EMCallBack callBack;

    EMMessage(String from, String to, boolean received, EMMessageBody body) {
        this(System.currentTimeMillis() + "-" + SEQUENCE.incrementAndGet(), from, to, received,
                System.currentTimeMillis(), body);
    }

    private EMMessage(String msgId, String from, String to, boolean received, long msgTime, EMMessageBody body) {
        this.msgId = msgId;
        this.from = from;
        this.to = to;
        this.received = received;
        this.msgTime = msgTime;
        this.body = body;
    }

    /** A text from the signed-in user to toUser, not yet sent. */
    public static EMMessage createTxtSendMessage(String content, String toUser) {
        return new EMMessage(EMClient.getInstance().getCurrentUser(), toUser, false, new EMTextMessageBody(content));
    }

    /** The peer: the sender of a received message, the receiver of a sent one. */
    public String getUserName() {
        return received ? from : to;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Status status() {
        return status;
    }

    /** Epoch milliseconds. */
    public long getMsgTime() {
        return msgTime;
    }

    public void setMessageStatusCallback(EMCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeInt(received ? 1 : 0);
        dest.writeLong(msgTime);
        dest.writeString(status.name());
        // Only text and custom bodies are handled in this stub, while the Hyphenate SDK also has
        // image, voice, video, location and file bodies.
        if (body instanceof EMCustomMessageBody) {
            dest.writeInt(1);
            dest.writeMap(((EMCustomMessageBody) body).getParams());
        } else {
            dest.writeInt(0);
            dest.writeString(((EMTextMessageBody) body).getMessage());
        }
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel in) {
            String msgId = in.readString();
            String from = in.readString();
            String to = in.readString();
            boolean received = in.readInt() == 1;
            long msgTime = in.readLong();
            Status status = Status.valueOf(in.readString());
            EMMessageBody body;
            if (in.readInt() == 1) {
                Map<String, String> params = new HashMap<>();
                in.readMap(params, String.class.getClassLoader());
                body = new EMCustomMessageBody(params);
            } else {
                body = new EMTextMessageBody(in.readString());
            }
            EMMessage message = new EMMessage(msgId, from, to, received, msgTime, body);
            message.status = status;
            return message;
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };
}
