/*
 * Starts the SDK's pre-initialization when the system creates this provider, which on Android
 * happens as the app process starts. It serves no data: every query, insert, update, delete and
 * type request returns null or zero.
 */
package com.ss.union.game.sdk.core.base.init.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class LGSDKInitContentProvider extends ContentProvider {
    @Override public boolean onCreate() {
        // Only the lightweight pre-init runs here; the full initialization waits for an explicit
        // init call on the controller.
        SDKInitController.preInit(getContext());
        return false;
    }

    /**
     * The CRUD methods are stubs so that the class can be registered as a provider; callers get 0
     * or null.
     */
    @Override public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable @Override public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable @Override public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Nullable @Override public Cursor query(
            @NonNull Uri uri,
            @Nullable String[] projection,
            @Nullable String selection,
            @Nullable String[] selectionArgs,
            @Nullable String sortOrder
    ) {
        return null;
    }

    @Override public int update(
            @NonNull Uri uri,
            @Nullable ContentValues values,
            @Nullable String selection,
            @Nullable String[] selectionArgs
    ) {
        return 0;
    }
}
