/*
 * Static helpers that find the device account matching this app, check whether a package is
 * installed, validate the value types in a JSON object, and turn a JSON string into a byte payload
 * that is gzip-compressed and encrypted when the shared flag asks for it. The methods work
 * independently, except that checkJsonTypes relies on containsInstance for its class matching.
 */
package app.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.apm.common.utility.d_2;
import com.bytedance.applog.encryptor.EncryptorUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.zip.GZIPOutputStream;

import log.ExceptionLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("MissingPermission")
public class AppUtils {

    /**
     * Process-wide cache that getAccount fills only on a match; a search that finds nothing leaves
     * it null, so the next call searches again.
     */
    public static Account cachedAccount;


    public static Account getAccount(Context context) {
        if (cachedAccount != null) {
            return cachedAccount;
        }

        // The account type is the package name and the account name is the app's label; if reading
        // the label throws, the error is logged, the name stays null and null is returned.
        AccountManager accMan = AccountManager.get(context);
        String accountType = null;
        String accountName = null;
        try {
            accountType = context.getPackageName();
            accountName = context.getString(context.getApplicationInfo().labelRes);
        } catch (Throwable e) {
            d_2.c("NewUserModeUtil", "getAccount:" + e);
        }
        if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(accountType)) {
            return null;
        }
        Account[] accounts = accMan.getAccountsByType(accountType);
        for (Account acc : accounts) {
            if (acc != null && accountName.equals(acc.name)) {
                cachedAccount = acc;
                break;
            }
        }
        return cachedAccount;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        boolean result = false;
        try {
            // getPackageInfo throws when the package is absent, which the catch absorbs, leaving
            // the result false.
            PackageInfo info = manager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            if (info != null) {
                result = true;
            }
        } catch (Throwable ignore) {
        }
        return result;
    }

    /**
     * Checks each top-level value by exact class: each element of an array is checked against
     * expectedElementTypes, any other value against expectedTypes, and a null type array skips
     * that check. E.g. {"a":1,"b":["x"]} with {Integer.class} and {String.class} returns true,
     * while a Long value would fail against {Integer.class}.
     */
    public static boolean checkJsonTypes(JSONObject object,
                                         @Nullable Class<?>[] expectedTypes,
                                         @Nullable Class<?>[] expectedElementTypes) throws JSONException {
        if (object == null) {
            return false;
        }
        Iterator<String> iterator = object.keys();
        while (iterator.hasNext()) {
            Object value = object.get(iterator.next());

            if (value == null) {
                return false;
            }

            if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); ++i) {
                    Object element = array.get(i);
                    if (expectedElementTypes != null && !containsInstance(expectedElementTypes, element.getClass())) {
                        return false;
                    }
                }
            } else {
                if (expectedTypes != null && !containsInstance(expectedTypes, value.getClass())) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Compares by reference, so for Class objects the exact class must be listed.
     */
    public static <T> boolean containsInstance(T[] array, T value) {
        for (T e : array) {
            if (e == value) {
                return true;
            }
        }
        return false;
    }

    public static byte[] compressAndEncrypt(String jsonStr) {
        final ByteArrayOutputStream localByteArrayOutputStream =
                new ByteArrayOutputStream(8192);
        GZIPOutputStream localGZIPOutputStream = null;
        try {
            if (AppLog.getEncryptAndCompress()) {
                localGZIPOutputStream = new GZIPOutputStream(localByteArrayOutputStream);
                localGZIPOutputStream.write(jsonStr.getBytes("UTF-8"));
            } else {
                localByteArrayOutputStream.write(jsonStr.getBytes("UTF-8"));
            }
        } catch (Throwable e) {
            ExceptionLogger.log(e);
        } finally {
            // Closing the gzip stream writes its trailer, so it must happen before toByteArray
            // reads the buffer, or the output would be cut short.
            if (localGZIPOutputStream != null) {
                try {
                    localGZIPOutputStream.close();
                } catch (IOException e) {
                    ExceptionLogger.log(e);
                }
            }
        }

        // With the flag off the result is just the UTF-8 bytes of jsonStr; with it on, the gzip
        // output is encrypted over its full length.
        byte[] result = localByteArrayOutputStream.toByteArray();
        if (AppLog.getEncryptAndCompress()) {
            result = EncryptorUtil.encrypt(result, result.length);
        }
        return result;
    }
}
