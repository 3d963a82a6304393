// Stand-in for RongCloud's io.rong.notification.PushNotificationMessage: the notice that a user has
// messages waiting while the client is not connected (see RongIMClient).
package io.rong.notification;

public class PushNotificationMessage {
    private final String senderUserId;
    private final String pushContent;

    public PushNotificationMessage(String senderUserId, String pushContent) {
        this.senderUserId = senderUserId;
        this.pushContent = pushContent;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    /** The push text the sender attached to its latest waiting message. */
    public String getPushContent() {
        return pushContent;
    }
}
