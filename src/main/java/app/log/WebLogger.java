/*
 * A one-method sink that takes a tag and a message for each log line.
 */
package app.log;

public interface WebLogger {
    void log(String tag, String msg);
}
