package addata;

/**
 * Ad data kept for the session: the client-bidding config the ad SDK was started with.
 */
public class AdDataStore {
    private static String configExtra;

    public static void saveConfigExtra(String extra) {
        configExtra = extra;
    }
}
