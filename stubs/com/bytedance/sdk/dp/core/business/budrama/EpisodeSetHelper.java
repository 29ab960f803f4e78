// Stand-in for the DP content SDK's drama episode settings helper (not the vendor's code).
package com.bytedance.sdk.dp.core.business.budrama;

import model.DramaItem;

public class EpisodeSetHelper {
    /** The configured episode count of a drama; an unset (negative) count is 0. */
    public static int resolveEpisode(DramaItem drama, int set) {
        return Math.max(set, 0);
    }
}
