/*
 * Holds one mail and the server that sends it. SimpleMailSender reads it field by field.
 */
package com.bellalia.common.mail;

/**
 * One plain-text mail and the SMTP server that sends it.
 */
public class MailSenderInfo {

    private String mailServerHost;
    /**
     * Kept as text; the sender parses it with Integer.parseInt, so a non-numeric value throws
     * NumberFormatException there.
     */
    private String mailServerPort;
    /**
     * When true, the sender logs in with userName and password before sending; when false, those
     * two fields are not used.
     */
    private boolean validate;
    private String userName;
    private String password;
    /**
     * Both addresses go as written into the SMTP envelope and the From and To headers, so each
     * field holds one address.
     */
    private String fromAddress;
    private String toAddress;
    /**
     * The subject and content are Base64 encoded by the sender, so any Unicode text is allowed; a
     * null value is sent as the text "null".
     */
    private String subject;
    private String content;

    public String getMailServerHost() {
        return mailServerHost;
    }

    public void setMailServerHost(String mailServerHost) {
        this.mailServerHost = mailServerHost;
    }

    public String getMailServerPort() {
        return mailServerPort;
    }

    public void setMailServerPort(String mailServerPort) {
        this.mailServerPort = mailServerPort;
    }

    public boolean isValidate() {
        return validate;
    }

    public void setValidate(boolean validate) {
        this.validate = validate;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public String getToAddress() {
        return toAddress;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
