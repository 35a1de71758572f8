/*
 * Static helpers used across the app, none of which keep state of their own. They resolve a media
 * document URI to a file path, build random strings and numeric codes, send an email over HTTP and
 * hex-encode bytes. They also store a verification code and the current user in private
 * SharedPreferences files, so setVerificationCode and setUser must run before the matching getters
 * return stored values instead of defaults.
 */
package com.lanlevel.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import org.json.JSONObject;

import java.io.IOException;
import java.security.SecureRandom;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

public class Utils {

    public static String getRealPathFromURI_API19(final Context context, final Uri uri) {

            // Document ids here take the form type:id, such as image:42; after splitting on the
            // colon, index 1 is the MediaStore row id used in the query below.
            String wholeID = DocumentsContract.getDocumentId(uri);

            // Split at colon, use second item in the array
            String id = wholeID.split(":")[1];

            String[] column = {MediaStore.Images.Media.DATA};

            // where id is equal to
            String sel = MediaStore.Images.Media._ID + "=?";

            // Asks external images for the row whose _ID equals that id and returns only the DATA
            // column, which holds the file path.
            Cursor cursor = context.getContentResolver().
                    query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            column, sel, new String[]{id}, null);

            // Returned unchanged when the query finds no matching row.
            String filePath = "";

            int columnIndex = cursor.getColumnIndex(column[0]);

            if (cursor.moveToFirst()) {
                filePath = cursor.getString(columnIndex);

            }

            cursor.close();

        return filePath;
    }




    public static String randomString(int length) {
        String AB = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        String result = "";
        for (int i = 0; i < length; i++) {
            // Math.random() lies in [0, 1), so multiplying by the 62-character alphabet and
            // truncating gives an index from 0 to 61.
            result = result.concat(Character.toString(AB.charAt((int) (Math.random() * AB.length()))));
        }
        return result;
    }

    public static String generateVerificationCode(int length) {
        String AB = "0123456789";
        // Each digit comes from nextInt(10), giving 0 to 9 uniformly; leading zeros are kept, so a
        // length of 6 always yields six characters.
        SecureRandom random = new SecureRandom();
        String result = "";
        for (int i = 0; i < length; i++) {
            result = result.concat(Character.toString(AB.charAt(random.nextInt(AB.length()))));
        }
        return result;
    }

    public static void setVerificationCode(String verificationCode, Context context) {
        SharedPreferences verificationCodeSP = context.getSharedPreferences("VerificationCode", Context.MODE_PRIVATE);
        verificationCodeSP.edit().putString("VerificationCode", verificationCode).apply();
    }

    public static String getVerificationCode(Context context) {
        SharedPreferences verificationCodeSP = context.getSharedPreferences("VerificationCode", Context.MODE_PRIVATE);
        // Returns a fixed six-digit default when no code has been stored yet.
        return verificationCodeSP.getString("VerificationCode", "000000");
    }


    /**
     * Each field goes into its own preference file, named the same as its key; apply updates
     * memory at once and writes to disk in the background.
     */
    public static void setUser(User user, Context context) {
        SharedPreferences userSP = context.getSharedPreferences("UserEmail", Context.MODE_PRIVATE);
        userSP.edit().putString("UserEmail", user.getEmail()).apply();
        SharedPreferences userSP2 = context.getSharedPreferences("UserName", Context.MODE_PRIVATE);
        userSP2.edit().putString("UserName", user.getName()).apply();
        SharedPreferences userSP3 = context.getSharedPreferences("UserID", Context.MODE_PRIVATE);
        userSP3.edit().putString("UserID", user.getId()).apply();
        SharedPreferences userSP4 = context.getSharedPreferences("UserLastLogin", Context.MODE_PRIVATE);
        userSP4.edit().putString("UserLastLogin", user.getLastLoginTime()).apply();

    }

    /**
     * A field that was never stored comes back as the four-letter string "null", not a Java null,
     * so a null check cannot detect it.
     */
    public static User getUser(Context context) {
        SharedPreferences userSPA = context.getSharedPreferences("UserEmail", Context.MODE_PRIVATE);
        String email = userSPA.getString("UserEmail", "null");
        SharedPreferences userSPB = context.getSharedPreferences("UserName", Context.MODE_PRIVATE);
        String name = userSPB.getString("UserName", "null");
        SharedPreferences userSPC = context.getSharedPreferences("UserID", Context.MODE_PRIVATE);
        String id = userSPC.getString("UserID", "null");
        SharedPreferences userSPD = context.getSharedPreferences("UserLastLogin", Context.MODE_PRIVATE);
        String lastLogin = userSPD.getString("UserLastLogin", "null");

        return new User(id, name, email, lastLogin);
    }

    /**
     * Sends a plain-text email through the SendGrid v3 mail send endpoint at
     * Constants.MAIL_SEND_URL. Returns before the request completes, and failures are only logged.
     */
    public static void sendEmail(String email, String subject, String message) {
        // User-supplied values are quoted and escaped as JSON strings
        String bodyJSON = "{\"personalizations\": [{\"to\": [{\"email\": " + JSONObject.quote(email) + "}]}],";
        bodyJSON += " \"from\": {\"email\": \"" + Constants.SENDGRID_API_USER + "\"},";
        bodyJSON += " \"subject\": " + JSONObject.quote(subject) + ",";
        bodyJSON += " \"content\": [{\"type\": \"text/plain\", \"value\": " + JSONObject.quote(message) + "}]}";

        // A new client is made on each call; enqueue runs the request on OkHttp's worker threads,
        // so the callbacks below do not run on the main thread.
        OkHttpClient client = new OkHttpClient();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        okhttp3.RequestBody body = okhttp3.RequestBody.create(bodyJSON, JSON);
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(Constants.MAIL_SEND_URL)
                .post(body)
                .header("Content-Type", "application/json")
                .header("Authorization", "Bearer " + Constants.SENDGRID_API_KEY)
                .build();
                okhttp3.Call call = client.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        String errorMessage = e.getMessage();
                        Log.e("Check Credentials", "ERROR: " + errorMessage);
                        e.getCause();
                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response response) throws IOException {


                        // Only responses outside the 2xx range are logged, and the response body
                        // is never read.
                        if (!response.isSuccessful()) {

                            String responseMessage = response.toString();

                            Log.d("Check Credentials", "ERROR: " + responseMessage);


                        }
                        // Closing releases the connection whether or not the response succeeded.
                        response.close();
                    }
                });

    }

    /**
     * Masking with 0xFF turns a signed byte into 0 to 255 before conversion: byte -1 becomes ff,
     * and byte 10 becomes a, padded to 0a, so every byte yields exactly two characters.
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }

            sb.append(hex);
        }

        return sb.toString();
    }

}
