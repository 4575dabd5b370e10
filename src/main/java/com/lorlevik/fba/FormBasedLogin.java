package com.lorlevik.fba;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Signs a desktop client in to a server that uses form-based authentication: the user is
 * asked for a name and password, which are posted to the server's j_security_check; the
 * session cookie that the server sets is kept by the JVM-wide cookie handler, so later
 * requests of this JVM to the server run in that session.
 */
public class FormBasedLogin {

    private FormBasedLogin() {
    }

    /**
     * @param codebase the server's codebase URL (the login form posts relative to it)
     * @return true when the server accepted the credentials, false when it refused them,
     *         the user cancelled, or no dialog can be shown
     */
    public static boolean login(URL codebase) {
        // A headless JVM can't show the dialog, so it returns false instead of throwing
        // HeadlessException.
        if (codebase == null || GraphicsEnvironment.isHeadless()) {
            return false;
        }
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(new JLabel("Username:"));
        JTextField userField = new JTextField();
        panel.add(userField);
        panel.add(new JLabel("Password:"));
        JPasswordField passwordField = new JPasswordField();
        panel.add(passwordField);
        // Cancelling or closing the dialog returns false before any request is sent.
        if (JOptionPane.showConfirmDialog(null, panel, codebase.toString(), JOptionPane.OK_CANCEL_OPTION,
                                          JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION) {
            return false;
        }
        try {
            return post(codebase, userField.getText(), new String(passwordField.getPassword()));
        } catch (IOException e) {
            e.printStackTrace(System.err);
            return false;
        }
    }

    private static boolean post(URL codebase, String user, String password) throws IOException {
        // The handler is JVM-wide. The lock stops two concurrent logins from each installing one,
        // and an existing handler is kept with its cookies.
        synchronized (FormBasedLogin.class) {
            if (CookieHandler.getDefault() == null) {
                // A null store means an in-memory one. Cookies are taken only from the server that
                // set them.
                CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER));
            }
        }
        String base = codebase.toString();
        // Both .../app and .../app/ give .../app/j_security_check, with no doubled slash.
        URL check = new URL(base.endsWith("/") ? base + "j_security_check" : base + "/j_security_check");
        // Encoding keeps an '&' or '=' in a name or password from splitting the form fields.
        byte[] body = ("j_username=" + URLEncoder.encode(user, "UTF-8")
                       + "&j_password=" + URLEncoder.encode(password, "UTF-8")).getBytes("UTF-8");
        HttpURLConnection connection = (HttpURLConnection) check.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        int status = connection.getResponseCode();
        // Error statuses count as a refusal, since getInputStream would throw on them.
        if (status >= 400) {
            return false;
        }
        // A refused login answers with the login form again.
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                page.write(buf, 0, len);
            }
        } finally {
            in.close();
        }
        // ISO-8859-1 maps every byte to a character, so the search works whatever the page's
        // encoding.
        return page.toString("ISO-8859-1").indexOf("j_security_check") == -1;
    }
}
