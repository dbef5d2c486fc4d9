/*
 * Sends one plain-text mail over a socket that uses TLS from the first byte, checking the server's
 * host name before any command. Each command waits for an expected reply code, and a different
 * code or a closed connection ends the send with an IOException.
 */
package com.bellalia.common.mail;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Sends a plain-text mail over SMTP in TLS (SMTPS; AUTH LOGIN when the info asks for validation).
 */
public class SimpleMailSender {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** Whether the server accepted the mail. */
    public boolean sendTextMail(MailSenderInfo info) throws IOException {
        // The socket starts in TLS at once; there is no plain-text step and no STARTTLS.
        Socket socket = SSLSocketFactory.getDefault().createSocket(info.getMailServerHost(), Integer.parseInt(info.getMailServerPort()));
        // Any read waiting more than 30 seconds throws SocketTimeoutException, an IOException, so
        // a silent server cannot hang the caller.
        socket.setSoTimeout(30000);
        try {
            // getSession completes the handshake. The socket factory checks the certificate chain
            // but not the name, so the name is matched here before any credentials are sent.
            if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(info.getMailServerHost(), ((SSLSocket) socket).getSession())) {
                throw new IOException("SMTP server not verified: " + info.getMailServerHost());
            }
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), UTF8));
            OutputStream out = socket.getOutputStream();
            // The server speaks first, with a 220 greeting.
            expect(in, 220);
            command(out, in, "HELO localhost", 250);
            if (info.isValidate()) {
                // With AUTH LOGIN, the username and password are each sent as one Base64 line
                // after a 334 prompt, and 235 means the login was accepted.
                command(out, in, "AUTH LOGIN", 334);
                command(out, in, base64(info.getUserName()), 334);
                command(out, in, base64(info.getPassword()), 235);
            }
            command(out, in, "MAIL FROM:<" + info.getFromAddress() + ">", 250);
            command(out, in, "RCPT TO:<" + info.getToAddress() + ">", 250);
            command(out, in, "DATA", 354);
            StringBuilder data = new StringBuilder();
            data.append("From: ").append(info.getFromAddress()).append("\r\n");
            data.append("To: ").append(info.getToAddress()).append("\r\n");
            // The subject is sent as a MIME encoded word, so non-ASCII text survives headers that
            // must be ASCII.
            data.append("Subject: =?UTF-8?B?").append(base64(info.getSubject())).append("?=\r\n");
            data.append("MIME-Version: 1.0\r\n");
            data.append("Content-Type: text/plain; charset=UTF-8\r\n");
            data.append("Content-Transfer-Encoding: base64\r\n\r\n");
            // Base64 output never contains '.', so no body line can end DATA early and no
            // dot-stuffing is needed.
            data.append(Base64.encodeToString(String.valueOf(info.getContent()).getBytes(UTF8), Base64.DEFAULT | Base64.CRLF));
            // command appends CRLF, so this line becomes the lone "." that ends DATA; 250 means
            // the mail was queued.
            data.append("\r\n.");
            command(out, in, data.toString(), 250);
            command(out, in, "QUIT", 221);
            // Any rejected step throws before this, so the method never returns false.
            return true;
        } finally {
            // The socket is closed on success and on every failure.
            socket.close();
        }
    }

    private static String base64(String text) {
        return Base64.encodeToString(String.valueOf(text).getBytes(UTF8), Base64.NO_WRAP);
    }

    private static void command(OutputStream out, BufferedReader in, String line, int code) throws IOException {
        out.write((line + "\r\n").getBytes(UTF8));
        out.flush();
        expect(in, code);
    }

    /**
     * Reads one reply, which may span several lines. A '-' at index 3 means more lines follow, and
     * only the last line's code is compared. For example, "250-host" then "250 OK" reads two lines
     * and checks "250 OK".
     */
    private static void expect(BufferedReader in, int code) throws IOException {
        String line;
        do {
            line = in.readLine();
            if (line == null) {
                // readLine returns null when the server closes the connection mid-reply.
                throw new IOException("SMTP connection closed");
            }
        } while (line.length() > 3 && line.charAt(3) == '-');
        // This is a prefix test, so a 250 is accepted on a line such as "250 OK".
        if (!line.startsWith(String.valueOf(code))) {
            throw new IOException("SMTP: " + line);
        }
    }
}
