/*
 * Holds the addresses and values that DataManager and the upload notice build on. The mail and
 * post URLs are derived from BACKEND_URL, so changing it moves all three. A post's public link is
 * USER_UPLOAD_URL followed by the same file name that DataManager posts under.
 */
package com.lanlevel.android;

/**
 * Settings for the app's backend and the mail-send service. They point at the stand-in server of
 * stubs/ on this machine (see README); the key is the stand-in's, not a real one.
 */
public class Constants {

    public static final String BACKEND_URL = "http://localhost:8089/";
    public static final String MAIL_SEND_URL = BACKEND_URL + "v3/mail/send";

    // Where a submitted post can be seen, followed by its file name
    public static final String USER_UPLOAD_URL = BACKEND_URL + "posts/";

    // The sender address of the notice e-mails and the key that the mail-send service takes
    public static final String SENDGRID_API_USER = "uploads@example.com";
    public static final String SENDGRID_API_KEY = "stand-in-key";

    // Who is told of each upload
    public static final String UPLOAD_NOTIFICATION_EMAIL = "uploads-notice@example.com";
}
