package net.model;

import java.io.File;

/**
 * One file of an upload, with its name, content type and size.
 */
public class FileParam {
    public final File file;
    public final String fileName;
    public final ContentType contentType;
    public final long size;

    public FileParam(File file, String fileName, ContentType contentType, long size) {
        this.file = file;
        this.fileName = fileName;
        this.contentType = contentType;
        this.size = size;
    }

    /** A media type such as "image/png" or "application/json; charset=utf-8", kept as written. */
    public static class ContentType {
        private final String value;

        private ContentType(String value) {
            this.value = value;
        }

        public static ContentType parse(String value) {
            return new ContentType(value.trim());
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
