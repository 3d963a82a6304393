// Stand-in for RongCloud's io.rong.imlib.model.Conversation (the IM SDK is not on any registry);
// only the conversation type is used, and this client carries one-to-one chats only.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        /**
         * Only PRIVATE is defined in this stub; RongCloud's enum also has GROUP, CHATROOM and
         * other types.
         */
        PRIVATE
    }
}
