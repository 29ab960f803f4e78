/*
 * chooseMedia starts a camera or album activity and parks its callback in one static slot. The
 * page's activity has to forward its result to onActivityResult, which copies the picture into the
 * cache dir and answers the parked callback. uploadMedia then posts that file through
 * HttpUtil.postFile. Only one choice can wait at a time: a second chooseMedia replaces the first
 * callback, which then gets no answer.
 */
package com.alralin.nounsdk.proguard.jsb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.alralin.nounsdk.proguard.network.HttpUtil;
import com.alralin.nounsdk.proguard.network.JsonResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jsb.JsbCallback;
import jsb.JsbResponse;

/** Photos for a payment page: chosen from the camera or the album, and uploaded. */
public class MediaBridge {
    /**
     * Request code for the chooser; onActivityResult ignores results with any other code.
     */
    public static final int REQUEST_CHOOSE = 0x6d65;

    public static class Media {
        private static JsbCallback pending;

        /** Opens the camera ("camera") or the album; the answer comes with the page's activity result. */
        public static void chooseMedia(JsbCallback callback, String cameraType, String sourceType, int compressSize, String saveToDcim) {
            Activity activity = callback.getActivity();
            if (activity == null) {
                callback.respond(JsbResponse.Factory.failure());
                return;
            }
            // Stored before the launch; if the launch throws, it is cleared again and the page
            // gets a failure at once.
            pending = callback;
            Intent intent = "camera".equals(sourceType) ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    : new Intent(Intent.ACTION_PICK).setType("image/*");
            // startActivityForResult throws when no installed app handles the intent.
            try {
                activity.startActivityForResult(intent, REQUEST_CHOOSE);
            } catch (Exception e) {
                pending = null;
                callback.respond(JsbResponse.Factory.failure());
            }
        }

        /** The chosen picture is copied to the cache: {code 0, file_path}, or {code 1} when none was chosen. */
        public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
            JsbCallback callback = pending;
            // Results of other requests, or any result with nothing pending, answer nothing.
            if (requestCode != REQUEST_CHOOSE || callback == null) {
                return;
            }
            // Cleared before any work, so each parked callback is answered at most once.
            pending = null;
            JSONObject json = new JSONObject();
            try {
                Uri uri = data == null ? null : data.getData();
                // A camera capture without an output URI returns only a small thumbnail Bitmap in
                // the "data" extra; a picked image returns a content Uri.
                Object thumb = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
                if (resultCode == Activity.RESULT_OK && (uri != null || thumb instanceof Bitmap)) {
                    // Named by the current millisecond, so successive choices get separate files.
                    File file = new File(context.getCacheDir(), "cjpay_media_" + System.currentTimeMillis() + ".jpg");
                    // The thumbnail is written as a quality-100 JPEG; a Uri's bytes are copied
                    // unchanged in 8 KB chunks.
                    if (uri == null) {
                        try (OutputStream out = new FileOutputStream(file)) {
                            ((Bitmap) thumb).compress(Bitmap.CompressFormat.JPEG, 100, out);
                        }
                    } else try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                    }
                    json.put("code", 0).put("file_path", file.getAbsolutePath());
                } else {
                    json.put("code", 1);
                }
            } catch (Exception e) {
                try {
                    // Any read or write failure, e.g. a Uri that cannot be opened, reports code 1,
                    // the same as a cancelled choice.
                    json.put("code", 1);
                } catch (JSONException ignored) {
                }
            }
            // Always answered as a success; the page tells the outcome by code.
            callback.respond(JsbResponse.Factory.success(json));
        }

        /** Posts the file with the page's params and headers to url; the page gets the server's JSON. */
        public static void uploadMedia(final JsbCallback callback, String filePath, String header, String params, String publicKey, String isecKey, int compressLimit, String url) {
            // A null path becomes an empty one, which is no file, so the request fails below.
            File file = new File(filePath == null ? "" : filePath);
            if (!file.isFile() || url == null || url.isEmpty()) {
                callback.respond(JsbResponse.Factory.failure());
                return;
            }
            HttpUtil.postFile(url, file, toMap(params), toMap(header), new JsonResponseCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    callback.respond(JsbResponse.Factory.success(response));
                }

                @Override
                public void onFailure(JSONObject response) {
                    // A failed upload also reaches the page as a success, carrying errorJson's
                    // {code: -1, url}.
                    callback.respond(JsbResponse.Factory.success(response));
                }
            });
        }

        /**
         * Turns a JSON object string into string pairs, with nested values as their JSON text; a
         * string that cannot be parsed gives an empty map.
         */
        private static Map<String, String> toMap(String json) {
            Map<String, String> map = new HashMap<>();
            try {
                JSONObject obj = new JSONObject(json);
                for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
                    String key = it.next();
                    map.put(key, obj.optString(key));
                }
            } catch (Exception ignored) {
            }
            return map;
        }
    }
}
