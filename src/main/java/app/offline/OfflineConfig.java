package app.offline;

/** The offline web-package setup handed to the interceptor; nothing in the app sets one yet. */
public class OfflineConfig {
}
