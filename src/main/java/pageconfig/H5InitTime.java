package pageconfig;

/** When a payment page was asked for, created, loaded and started (ms). */
public class H5InitTime {
    public long timestamp;
    public long timestampOnCreate;
    public long timestampLoadUrl;
    public long timestampLoadResource;
    public long timestampOnPageStarted;

    /** From the ask to the page's start; 0 while it has not started. */
    public long getTime() {
        return timestampOnPageStarted > 0 ? timestampOnPageStarted - timestamp : 0;
    }
}
