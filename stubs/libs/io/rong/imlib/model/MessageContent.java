// Stand-in for RongCloud's io.rong.imlib.model.MessageContent: the common type of the text, image
// and voice contents a Message carries.
package io.rong.imlib.model;

public abstract class MessageContent {
}
