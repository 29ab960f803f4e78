/*
 * Static helpers shared by the cache code: freshness checks on stored responses, building and
 * splitting the three-part cache key, hex encoding, conversion between okhttp Headers and plain
 * maps, stream draining and quiet closing, debug logging, and turning a cached resource into a
 * WebView WebResourceResponse. Freshness relies on two headers written at store time, fetch_time
 * in epoch milliseconds and fetch_cache_time as a lifetime where -1 means never expire.
 */
package com.bytedance.news.preload.cache;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Headers;
import okhttp3.MediaType;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

public final class CacheUtils {
    private static final char[] HEX_CHARS = new char[] { '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    /**
     * Shared output buffer for bytesToHex; 64 chars hold two hex digits for each of up to 32
     * bytes.
     */
    private static final char[] HEX_BUFFER = new char[64];
    private static final Pattern CONTENT_TYPE_PATTERN =
            Pattern.compile("([a-zA-Z0-9-!#$%&\'*+.^_`{|}~]+)/([a-zA-Z0-9-!#$%&\'*+.^_`{|}~]+)");
    /**
     * Matches one ';' parameter whose value is a bare token (group 2) or a double-quoted string
     * (group 3); the name=value part is optional, so a lone ';' also matches.
     */
    private static final Pattern PARAM_PATTERN =
            Pattern.compile(";\\s*(?:([a-zA-Z0-9-!#$%&\'*+.^_`{|}~]+)=(?:([a-zA-Z0-9-!#$%&\'*+.^_`{|}~]+)|\"([^\"]*)\"))?");

    /**
     * Returns the stored response only while fresh, e.g. stored at 1000 with lifetime 500 it is
     * still returned at 1500, but at 1600 it is closed, removed from storage and null is returned.
     * Missing or non-numeric headers also close it and return null but leave the entry stored.
     */
    @Nullable
    public static HttpResponse getCacheIfFresh(CacheStorage diskCache, CacheKey request) {
        if (diskCache ==null || request == null) return null;
        HttpResponse cached = diskCache.get(request);
        if(cached==null) return  cached;
        Map<String, String> headers = cached.getHeaders();
        try {
            long responseTime = Long.valueOf(headers.get("fetch_time"));
            long ttl = Long.valueOf(headers.get("fetch_cache_time"));
            if ( ttl != -1 && System.currentTimeMillis() - responseTime > ttl ) {
                closeIfPresent(cached);
                diskCache.remove(request);
                return null;
            }
            return cached;
        } catch (Exception e) {
            closeIfPresent(cached);
            return null;
        }//不是long
    }

    /**
     * Null or empty text gives null rather than an empty stream, which callers use to skip empty
     * values; below API 19 the charset is named by string because StandardCharsets is not
     * available there.
     */
    public static InputStream stringToStream(String source) {
        if (TextUtils.isEmpty(source)) return null;
        ByteArrayInputStream inputStream = null;
        try {
            if (Build.VERSION.SDK_INT < 19) {
                return  new ByteArrayInputStream(source.getBytes("UTF-8"));
            } else {
                inputStream = new ByteArrayInputStream(source.getBytes(
                        StandardCharsets.UTF_8));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    /**
     * In debug mode a wrapper is returned that forwards reads, available, close and toString to
     * the same buffered stream.
     */
    public static InputStream getBodyStream(final ResourceRequest request) {
        InputStream agent = Okio.buffer(request.getBody()).inputStream();

        if (PreloadManager.debugEnabled) {
            return  new InputStream() {
                @Override public int read() throws IOException {
                    return agent.read();
                }

                @Override public int read(byte[] buffer, int offset, int length) throws IOException {
                    return agent.read(buffer,offset,length);
                }

                @Override public int available() throws IOException {
                    return agent.available();
                }

                @Override public void close() throws IOException {
                    agent.close();
                    new StringBuilder().append("close = ").append(request.getKey());
                }

                @Override public String toString() {
                    return agent.toString();
                }
            };
        } else {
            return  agent;
        }
    }

    /**
     * Joins the parts with $$$, e.g. ("t", "n", "u") gives "t$$$n$$$u"; a null part is written as
     * the text null.
     */
    public static String buildCacheKey(String tag, String cacheName, String url) {
        return String.format("%s"+"$$$"+"%s"+"$$$"+"%s",tag,cacheName,url);
    }

    //将字节符转成16进制字符串
    @NonNull
    public static String bytesToHex(@NonNull final byte[] input) {
        // The buffer is static and shared, so the lock keeps concurrent calls from overwriting
        // each other's digits before the String is copied out.
        final char[] buffer = CacheUtils.HEX_BUFFER;
        synchronized (buffer) {
            return CacheUtils.encodeHex(input, buffer);
        }
    }

    /**
     * Writes two digits per byte, e.g. byte -89 masks to 167, giving 'a' (167 >>> 4 = 10) then '7'
     * (167 & 0x0F); input must be at most 32 bytes, and all 64 chars of the buffer are returned
     * whatever the input length.
     */
    @NonNull
    private static String encodeHex(@NonNull final byte[] input
            , @NonNull final char[] buffer) {
        for (int i = 0; i < input.length; i++) {
            int value = 0XFF & input[i];
            // 每个字节写成两个十六进制字符：高四位在前，低四位在后
            int hiPos = i * 2;
            int loPost = hiPos + 1;
            buffer[hiPos] = CacheUtils.HEX_CHARS[value >>> 4];
            buffer[loPost] = CacheUtils.HEX_CHARS[value & 0X0F];
        }

        return  new String(buffer);
    }

    // return  okhttp3.Header to Map<String ,String>
    public static Map<String ,String> toMap(Headers headers) {
        Map<String ,String> result = new HashMap<>();
        for(int i = 0 ;i < headers.size() ; i ++ ) {
            // A header name that occurs twice keeps only its last value, since each put
            // overwrites.
            result.put(headers.name(i) , headers.value(i));
        }
        return result;
    }

    // return Map<String ,String> to okhttp3.Header
    public static Headers toHeaders(Map<String , String> map) {
        Headers.Builder builder = new Headers.Builder();
        if (map!=null) {
            for(String key : map.keySet()){
                builder.add(key, map.get(key));
            }
        }
        return builder.build();
    }

    /**
     * Every exception from close is swallowed, only IOException being printed, so cleanup in
     * finally blocks can't be interrupted.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable!=null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e1) {

            }
        }
    }

    /**
     * Drains the stream line by line, discarding the text; the finally block closes reader and
     * stream again quietly so a read error still releases them. The tag is not used.
     */
    public static void consumeStream(String TAG, InputStream stream) {
        InputStreamReader isr = null;
        BufferedReader bfr = null;
        try {
            isr = new InputStreamReader(stream);
            bfr = new BufferedReader(isr);

            while ((bfr.readLine()) != null);

            bfr.close();
            isr.close();
        } catch (FileNotFoundException e) {
            System.out.println("no this file");
            e.printStackTrace();
        } catch (IOException e) {
            System.out.println("io exception");
            e.printStackTrace();
        } finally {
            closeQuietly(isr);
            closeQuietly(bfr);
            closeQuietly(stream);
        }
    }

    public static void logDebug(String tag, String message) {
        // Nothing is logged unless debug is on; empty or null tag and message become defaultTag
        // and defaultMessage, and the logger level is set to 2 on every call.
        if (!PreloadManager.debugEnabled) {
            return;
        }

        String logTag = "";
        if (tag == null || "".equals(tag)) {
            logTag = "defaultTag";
        } else {
            logTag = tag;
        }

        String logMessage = "";
        if (message == null || "".equals(message)) {
            logMessage = "defaultMessage";
        } else {
            logMessage = message;
        }
        PreloadLogger.setLevel(2);
        PreloadLogger.log(logTag, logMessage);
    }

    public static void consumeSource(String tag, Source source) {
        BufferedSource buffer = Okio.buffer(source);
        consumeStream(tag, buffer.inputStream());
        closeQuietly(source);
    }

    /**
     * Closes a response if there is one and reports whether it existed, so callers test presence
     * and release it in one call.
     */
    public static boolean closeIfPresent(HttpResponse response) {
        if (response != null) {
            closeQuietly(response);
            return true;
        }
        return false;
    }

    public static WebResourceResponse toWebResponse(ResourceRequest request) {
        if (request != null && PreloadManager.debugEnabled) {
            new StringBuilder().append("缓存返回=").append(request.getKey().toString());
        }
        // From API 21 the response carries status 200 OK and the request's headers; older releases
        // take only mime type, encoding and body stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new WebResourceResponse(
                    getMimeType(request),
                    getEncoding(request),
                    200,
                    "OK",
                    getResponseHeaders(request),
                    getBodyStream(request));
        } else {
            return new WebResourceResponse(
                    getMimeType(request),
                    getEncoding(request),
                    getBodyStream(request));
        }

    }

    private static String getMimeType(ResourceRequest request) {

        return request.getMimeType();
    }

    private static String getEncoding(ResourceRequest request) {

        return request.getEncoding();
    }

    private static Map<String, String> getResponseHeaders(ResourceRequest request) {
        Map<String, String> map = request.getHeaders();
        return map;
    }

    /**
     * Reverses buildCacheKey, e.g. "t$$$n$$$u" gives three parts; null or empty keys give null,
     * trailing empty parts are dropped by split, and parts containing $$$ split further.
     */
    public static String[] splitKey(String key) {
        if (key ==null || "".equals(key))return null;
        return key.split("\\$\\$\\$");
    }
    /**
     * Rebuilds a content type from type, subtype and charset only, e.g. "Text/HTML;
     * charset='utf-8'; q=1" becomes text/html;charset=utf-8; without a leading type/subtype the
     * result is null.
     */
    @Nullable
    public static MediaType parseMediaType(String contentType) {
        Matcher typeSubtype = CONTENT_TYPE_PATTERN.matcher(contentType);
        if (!typeSubtype.lookingAt()) {
            return null;
        } else {
            String type = typeSubtype.group(1).toLowerCase(Locale.US);
            String subtype = typeSubtype.group(2).toLowerCase(Locale.US);
            String charset = null;
            Matcher parameter = PARAM_PATTERN.matcher(contentType);
            // Scans parameters from the end of the type, stopping at text that doesn't match or at
            // a second charset that differs from the first.
            for(int s = typeSubtype.end(); s < contentType.length(); ) {
                parameter.region(s, contentType.length());
                if (!parameter.lookingAt()) {
                    break;
                } else {
                    String name = parameter.group(1);
                    if (name != null && name.equalsIgnoreCase("charset")) {
                        String charsetParameter = parameter.group(2);
                        if (charsetParameter != null) {
                            // Single quotes around a bare token are stripped only when something
                            // lies between them.
                            charsetParameter = charsetParameter.startsWith("'") && charsetParameter.endsWith("'") && charsetParameter.length() > 2?charsetParameter.substring(1, charsetParameter.length() - 1):charsetParameter;
                        } else {
                            charsetParameter = parameter.group(3);
                        }
                        if (charset != null && !charsetParameter.equalsIgnoreCase(charset)) {
                            break;
                        }
                        charset = charsetParameter;
                    }
                    s = parameter.end();
                }
            }
            StringBuilder buffer = new StringBuilder(type);
            buffer.append("/");
            buffer.append(subtype);
            if (!TextUtils.isEmpty(charset)) {
                buffer.append(";charset=");
                buffer.append(charset);
            }
            return MediaType.parse(buffer.toString());

        }
    }
}
