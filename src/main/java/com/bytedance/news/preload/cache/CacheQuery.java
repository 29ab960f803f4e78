/*
 * Describes a cache query handed to a task. Name, url and keys select stored records, mode picks
 * the operation, and writer is the storage entries are removed from. Instances are built only
 * through CacheQueryBuilder, whose static getters let the private constructor copy each builder
 * field once at build time. CacheQuery itself has only getters.
 */
package com.bytedance.news.preload.cache;

import java.util.List;

class CacheQuery {
    private String name;
    private String url;
    /**
     * In QueryTask, 0 deletes matching database records and their stored entries, 1 removes the
     * request's own entry from the writer, and any other value reports failure.
     */
    private int mode;
    private CacheStorage writer;
    private List<String> keys;

    private CacheQuery(CacheQueryBuilder builder) {
        name = CacheQueryBuilder.getName(builder);
        url = CacheQueryBuilder.getUrl(builder);
        mode = CacheQueryBuilder.getMode(builder);
        writer = CacheQueryBuilder.getWriter(builder);
        keys = CacheQueryBuilder.getKeys(builder);
    }

    public static CacheQueryBuilder builder() {
        return new CacheQueryBuilder();
    }

    public String getName() {
        return name;
    }

    public int getMode() {
        return mode;
    }

    public CacheStorage getWriter() {
        return writer;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getKeys() {
        return keys;
    }

    public static final class CacheQueryBuilder {
        private String name;
        private String url;
        /**
         * Defaults to 1 when setMode is never called, so an unconfigured query takes the
         * single-entry removal path.
         */
        private int mode = 1;
        private CacheStorage writer;
        /**
         * Stored by reference, so changes to the caller's list after setKeys show through the
         * built query.
         */
        private List<String> keys;

        private CacheQueryBuilder() {
        }

        public CacheQueryBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public CacheQueryBuilder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public CacheQueryBuilder setWriter(CacheStorage writer) {
            this.writer = writer;
            return this;
        }

        public CacheQueryBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public CacheQueryBuilder setKeys(List<String> keys) {
            this.keys = keys;
            return this;
        }

        /**
         * Each call creates a new query from the builder's current values, so one builder can
         * produce several queries.
         */
        public CacheQuery build() {
            return new CacheQuery(this);
        }

        public static String getName(CacheQueryBuilder builder) {
            return builder.name;
        }

        public static String getUrl(CacheQueryBuilder builder) {
            return builder.url;
        }

        public static int getMode(CacheQueryBuilder builder) {
            return builder.mode;
        }

        public static CacheStorage getWriter(CacheQueryBuilder builder) {
            return builder.writer;
        }

        /**
         * Returns a raw List; the constructor's assignment of it to List<String> is unchecked.
         */
        public static List getKeys(CacheQueryBuilder builder) {
            return builder.keys;
        }
    }
}
