/*
 * Stand-in for OpenVCall's Message: a text message in a call.
 */
package io.agora.openvcall.model;

public class Message {
    private final int type;
    private final User sender;
    private final String content;

    public Message(int type, User sender, String content) {
        this.type = type;
        this.sender = sender;
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
