/*
 * A singleton SQLite helper over one table, cache_record. Each row links a value's tag, cache name
 * and URL to the key of the whole response and to an expiry time in milliseconds. getInstance
 * builds the helper once on the application context. cacheDao returns the single Dao, an inner
 * class that uses the helper's connection for inserts, deletes and lookups. The table has no key
 * or uniqueness rule, so the same record inserted twice makes two rows.
 */
package com.bytedance.news.preload.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Records of the values split out of responses, so they can be found by tag, cache name and URL
 * and purged with their entries.
 */
class CacheDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "cache_record";
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built helper to
     * other threads.
     */
    private static volatile CacheDatabase sInstance;
    private final Dao dao = new Dao();

    private CacheDatabase(Context context) {
        super(context, "ttpreload_cache.db", null, 1);
    }

    public static CacheDatabase getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CacheDatabase.class) {
                if (sInstance == null) {
                    // Using the application context keeps the singleton from holding on to an
                    // Activity.
                    sInstance = new CacheDatabase(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no primary key or index, so duplicates are allowed and every lookup scans the
        // table.
        db.execSQL("CREATE TABLE " + TABLE + " (box_key TEXT, tag TEXT, cache_name TEXT, url TEXT, expire_at INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Dao cacheDao() {
        return dao;
    }

    /**
     * Deletes the records whose expiry time has passed.
     */
    public void cleanUp() {
        // The comparison is strictly earlier than now, so a record that expires in this very
        // millisecond stays.
        getWritableDatabase().delete(TABLE, "expire_at < ?", new String[]{String.valueOf(System.currentTimeMillis())});
    }

    class Dao {
        public void deleteByKey(String key) {
            // Drops every record cut from one response, whatever its tag, name or URL.
            getWritableDatabase().delete(TABLE, "box_key = ?", new String[]{key});
        }

        public void insertAll(List<CacheEntryRecord> records) {
            SQLiteDatabase db = getWritableDatabase();
            // One transaction covers the batch: an exception rolls back every row, and the inserts
            // commit together rather than one by one.
            db.beginTransaction();
            try {
                for (CacheEntryRecord r : records) {
                    ContentValues values = new ContentValues();
                    values.put("box_key", r.getKey());
                    values.put("tag", r.getTag());
                    values.put("cache_name", r.getName());
                    values.put("url", r.getUrl());
                    values.put("expire_at", r.getExpireAt());
                    db.insert(TABLE, null, values);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        public void deleteRecords(List<CacheEntryRecord> records) {
            SQLiteDatabase db = getWritableDatabase();
            for (CacheEntryRecord r : records) {
                // Matches on all four text columns but not on expire_at, so every duplicate row of
                // a record is removed too. Each delete runs on its own, outside a transaction.
                db.delete(TABLE, "box_key = ? AND tag = ? AND cache_name = ? AND url = ?",
                        new String[]{r.getKey(), r.getTag(), r.getName(), r.getUrl()});
            }
        }

        public List<CacheEntryRecord> findByNameKeyUrl(String tag, String cacheName, String url) {
            return query("tag = ? AND cache_name = ? AND url = ?", tag, cacheName, url);
        }

        public List<CacheEntryRecord> findByNameAndUrl(String tag, String url) {
            return query("tag = ? AND url = ?", tag, url);
        }

        public List<CacheEntryRecord> findByNameAndKey(String tag, String cacheName) {
            return query("tag = ? AND cache_name = ?", tag, cacheName);
        }

        public List<CacheEntryRecord> findByName(String tag) {
            return query("tag = ?", tag);
        }

        public List<CacheEntryRecord> findExpired(long now) {
            // The same rule as cleanUp, but with the caller's time, and it returns the rows
            // instead of deleting them.
            return query("expire_at < ?", String.valueOf(now));
        }

        private List<CacheEntryRecord> query(String where, String... args) {
            List<CacheEntryRecord> out = new ArrayList<>();
            // This column order must match the indexes read below and the order of the record
            // constructor's parameters.
            Cursor c = getReadableDatabase().query(TABLE, new String[]{"box_key", "tag", "cache_name", "url", "expire_at"},
                    where, args, null, null, null);
            try {
                while (c.moveToNext()) {
                    out.add(new CacheEntryRecord(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getLong(4)));
                }
            } finally {
                // The cursor is closed even when reading throws, and no match returns an empty
                // list.
                c.close();
            }
            return out;
        }
    }
}
