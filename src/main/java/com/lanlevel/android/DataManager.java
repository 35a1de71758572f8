/*
 * Holds, in static fields, what the share screen captured for the next post, and sends posts to
 * the backend. createPost posts a JSON record to the post URL for a file name, and uploadImage or
 * uploadVideo posts the file's bytes to the uploads path under that same name. All requests go out
 * asynchronously through one shared OkHttp client, so these methods return before the server
 * answers and report no server result to the caller.
 */
package com.lanlevel.android;

import android.net.Uri;
import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSource;
import okio.Okio;

/**
 * What was captured for the next post, and the calls that send a post and its file to the
 * backend at Constants.BACKEND_URL.
 */
public class DataManager {

    // Path of the last recorded video
    public static String contentPath;
    // Path of the last photo taken
    public static String imagePath;
    // Whether the capture is an image from the photo library, or a photo taken
    public static boolean library;
    public static boolean image;
    public static Uri selectedPhotoLibraryUri;

    /**
     * One client serves every call, so its connections and threads are shared.
     */
    private static final OkHttpClient client = new OkHttpClient();

    // Sends the post record; its file is sent under the same name by uploadImage or uploadVideo
    public static void createPost(String name, String location, String comments, String fileName, String lat, String lon, String type) {
        // Every value is a String, so lat and lon go out as strings, for example "30.69".
        Map<String, String> post = new HashMap<>();
        post.put("name", name);
        post.put("location", location);
        post.put("comments", comments);
        post.put("fileName", fileName);
        post.put("lat", lat);
        post.put("lon", lon);
        post.put("type", type);

        RequestBody body = RequestBody.create(new JSONObject(post).toString(), MediaType.parse("application/json; charset=utf-8"));
        send(new Request.Builder().url(Constants.USER_UPLOAD_URL + fileName).post(body).build());
    }

    public static void uploadImage(String path, String fileName) throws IOException {
        upload(path, fileName, "image/jpeg");
    }

    public static void uploadVideo(String path, String fileName) throws IOException {
        upload(path, fileName, "video/quicktime");
    }

    // The file is read before this returns, so one that can't be read throws here
    private static void upload(String path, String fileName, String mediaType) throws IOException {
        byte[] bytes;
        // The whole file is read into memory, and try-with-resources closes it even when the read
        // fails.
        try (BufferedSource source = Okio.buffer(Okio.source(new File(path)))) {
            bytes = source.readByteArray();
        }
        RequestBody body = RequestBody.create(bytes, MediaType.parse(mediaType));
        send(new Request.Builder().url(Constants.BACKEND_URL + "uploads/" + fileName).post(body).build());
    }

    // Runs on OkHttp's background threads; failures are only logged
    private static void send(Request request) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("DataManager", "ERROR: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A reply with a status outside 200–299 still arrives here as a response, not in
                // onFailure.
                if (!response.isSuccessful()) {
                    Log.d("DataManager", "ERROR: " + response);
                }
                // Closing the response hands its connection back to the client.
                response.close();
            }
        });
    }
}
