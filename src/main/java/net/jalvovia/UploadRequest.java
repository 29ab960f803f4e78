/*
 * Extends the shared request contract with the ways a body can be built: form fields and typed
 * params, a JSON object or array, a raw string, a byte array, or one or many files described by
 * FileParam. The getters expose what was set, and isJsonBody and isFormEncoded report the encoding
 * flags.
 */
package net.jalvovia;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import net.model.FileParam;

public interface UploadRequest<T extends UploadRequest> extends Request2<T> {

    File getFile();

    String getFileName();

    String getMediaType();

    byte[] getBytes();

    Map<String, String> getFormParams();

    Map<String, FileParam> getFileMap();

    Map<String, List<FileParam>> getFileParts();

    boolean isJsonBody();

    boolean isFormEncoded();

    /**
     * These typed overloads take primitives directly, so callers don't have to convert them to the
     * String that addParam expects.
     */
    T addIntParam(String name, int value);

    T addLongParam(String name, long value);

    T addFloatParam(String name, float value);

    T addDoubleParam(String name, double value);

    T addBoolParam(String name, boolean value);

    T setJsonObjectBody(JSONObject json);

    T setJsonArrayBody(JSONArray json);

    T addFormField(String key, String value);

    T setBytes(byte[] bytes);

    T setFile(File file, FileParam.ContentType contentType);

    T setFileBody(File file);

    T addFilePart(String key, File file);

    T addFileWithCallback(String key, File file, FileParam.ContentType contentType);

    T addFiles(String key, List<File> files);

    T addFile(String key, FileParam.ContentType contentType);

    T setContentType(String contentType);

    T setCompress(boolean compress);

    T setFormEncoded(boolean formEncoded);

    T setRawBody(String body);

    T uploadBytes(byte[] bytes, FileParam.ContentType contentType);
}
