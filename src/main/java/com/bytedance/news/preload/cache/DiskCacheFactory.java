/*
 * Creates a storage rooted at dir/name, where each entry lives as a .head file and a .body file
 * side by side. Its public methods are synchronized on the storage object, so calls on one storage
 * don't interleave. Separate storages over the same folder are not coordinated. The folder is
 * created only on the first put.
 */
package com.bytedance.news.preload.cache;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * The default storage: each entry is two files named by the SHA-256 of its key, the headers as
 * JSON and the body.
 */
class DiskCacheFactory {
    public static CacheStorage create(File dir, String name) {
        return new DiskStorage(new File(dir, name));
    }

    private static class DiskStorage implements CacheStorage {
        private final File dir;
        private final CacheKeyGenerator names = new CacheKeyGenerator();

        DiskStorage(File dir) {
            this.dir = dir;
        }

        private File file(CacheKey key, String suffix) {
            // names turns the key into a file stem that head and body share; they differ only by
            // suffix.
            return new File(dir, names.getKey(key) + suffix);
        }

        @Override
        public synchronized HttpResponse get(CacheKey key) {
            File head = file(key, ".head");
            File body = file(key, ".body");
            // An entry counts only when both files exist, so a body left without its head reads as
            // a miss.
            if (!head.isFile() || !body.isFile()) {
                return null;
            }
            try (BufferedSource headers = Okio.buffer(Okio.source(head))) {
                // The headers are read in full and their file is closed. The body stays an open
                // source, which the caller must close through the response.
                return new HttpResponse(headers.readUtf8(), Okio.source(body), key);
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        public synchronized void put(CacheKey key, HttpResponse response) {
            // mkdirs also creates the parent cache folder on the first write.
            dir.mkdirs();
            File body = file(key, ".body");
            try (BufferedSink sink = Okio.buffer(Okio.sink(body))) {
                // The body is written first and drains the response's source. The files of an
                // existing entry are overwritten.
                sink.writeAll(response.getBody());
            } catch (IOException e) {
                // A failed body leaves no file behind, and no head is written.
                body.delete();
                return;
            }
            try (BufferedSink sink = Okio.buffer(Okio.sink(file(key, ".head")))) {
                sink.writeUtf8(response.getHeadersJson());
            } catch (IOException e) {
                // Without headers a body alone is of no use, so both files are removed.
                remove(key);
            }
        }

        @Override
        public synchronized void remove(CacheKey key) {
            file(key, ".head").delete();
            file(key, ".body").delete();
        }

        @Override
        public synchronized void clear() {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    // The folder itself stays, and a missing folder makes this a no-op.
                    f.delete();
                }
            }
        }

        @Override
        public synchronized long getSize() {
            long size = 0;
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    // Sums the head and body files, and a folder not yet created gives 0.
                    size += f.length();
                }
            }
            return size;
        }
    }
}
