/*
 * Maps a category id and an entrance code to the string fields of a detail-page event, with static
 * methods and no state. Where a method takes both, the entrance is checked before the category, so
 * a compilation or profile entrance wins over the draw or feed kind.
 */
package com.alralin.nounsdk.proguard.report;

import com.bytedance.sdk.dp.DPRole;

import model.FeedItem;

/**
 * Event fields derived from where a detail page was entered. Categories 0 (home draw feed) and 15
 * (drama draw feed) are draw feeds; the entrance is 0 for the feed itself, 1 for a compilation and
 * 2 for a user's page.
 */
public class EventParamHelper {
    private static final int ENTRANCE_COMPILATION = 1;
    private static final int ENTRANCE_PROFILE = 2;

    private static boolean isDraw(int categoryId) {
        return categoryId == 0 || categoryId == 15;
    }

    public static String getCategoryName(int categoryId, int entrance) {
        if (entrance == ENTRANCE_PROFILE) {
            return "profile";
        }
        return isDraw(categoryId) ? "hotsoon_video_detail_draw" : "hotsoon_video";
    }

    public static String getEnterFrom(FeedItem item, int categoryId, int entrance) {
        if (entrance == ENTRANCE_COMPILATION) {
            return "click_compilation";
        }
        if (entrance == ENTRANCE_PROFILE) {
            return "click_pgc";
        }
        // The item's own entrance string is used only for a plain feed entrance, before falling
        // back to the category.
        if (item != null && item.getEntrance() != null) {
            return item.getEntrance();
        }
        return isDraw(categoryId) ? "click_draw" : "click_category";
    }

    /**
     * A role other than NONE overrides all entrance logic: its enum name is lowercased, so a role
     * named X gives "click_x".
     */
    public static String getEnterFromForRole(FeedItem item, int categoryId, int entrance, DPRole role) {
        if (role != null && role != DPRole.NONE) {
            return "click_" + role.name().toLowerCase();
        }
        return getEnterFrom(item, categoryId, entrance);
    }

    public static String getListEntrance(int categoryId, int entrance) {
        if (entrance == ENTRANCE_COMPILATION) {
            return "compilation";
        }
        if (entrance == ENTRANCE_PROFILE) {
            return "main_tab";
        }
        return isDraw(categoryId) ? "draw" : "feed";
    }

    public static String getSceneType(int categoryId) {
        // Category 15 is checked before isDraw because both 0 and 15 are draw, so 15 gives "skit",
        // 0 gives "draw" and any other id gives "feed".
        return categoryId == 15 ? "skit" : isDraw(categoryId) ? "draw" : "feed";
    }

    public static String getComponentType(int categoryId) {
        return isDraw(categoryId) ? "draw_video" : "feed_video";
    }

    public static String getPreviousPagePosition(int entrance) {
        return entrance == ENTRANCE_COMPILATION ? "compilation_list" : "detail";
    }
}
