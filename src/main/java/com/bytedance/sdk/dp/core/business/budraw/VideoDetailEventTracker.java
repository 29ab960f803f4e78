/*
 * Builds and sends analytics events for a video detail feed. Each public method collects fields
 * from a FeedItem and integer category and entrance codes, and turns those codes into category
 * name, enter-from and list-entrance strings through EventParamHelper. It then fills an
 * EventBuilder and sends it before returning. Every event shares the tag, label, extra-parameter
 * map and drama type stored by setEventInfo, so that call should come before the log methods. A
 * playStarted flag links the play and finish events: logVideoPlay sends once until
 * resetPlayStarted clears the flag, and logVideoOver sends only while the flag is set. The play
 * and finish events also choose a draw or non-draw event name, rename one category for drama
 * content, and add album, root, log-extra and episode fields when they are present.
 */
package com.bytedance.sdk.dp.core.business.budraw;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bytedance.sdk.dp.DPDramaDetailConfig;
import com.bytedance.sdk.dp.DPRole;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.business.budrama.EpisodeSetHelper;
import com.alralin.nounsdk.proguard.report.EventParamHelper;
import config.ConfigManager2;
import event.EventBuilder;
import eventextra.ExtraParamsBuilder;
import model.DramaItem;
import model.FeedItem;

import java.util.Map;

/**
 * Holds one set of event context plus one flag. The four context fields are written together by
 * setEventInfo and read by every log method. playStarted is the only field a log method changes,
 * and only logVideoPlay sets it to true.
 */
public class VideoDetailEventTracker {

    /**
     * Passed as the third argument of every EventBuilder.create call. It stays null until
     * setEventInfo runs.
     */
    private String label;
    /**
     * First argument of every create call. It is also the prefix of the key used to look up
     * version_id in the play and finish events.
     */
    private String tag;
    /**
     * Stored by reference exactly as given to setEventInfo, so changes the caller later makes to
     * the same map object are visible when later events are built. Handed to create for every
     * event.
     */
    private Map<String, Object> extraParams;
    /**
     * True from the first successful logVideoPlay until resetPlayStarted. While true it blocks
     * further play events and allows logVideoOver to send. logVideoOver reads it but never clears
     * it.
     */
    private boolean playStarted = false;

    /**
     * Decides how the category hotsoon_video_detail_draw is renamed in the play and finish events.
     * It also forms the suffix of the version_id lookup key.
     */
    private String dramaType;

    /**
     * Replaces all four context values in one step. Events already sent keep what they carried,
     * and every later event uses the new values. A null argument leaves its field null, and that
     * null is then passed on to create.
     */
    public void setEventInfo(String label, String tag, Map<String, Object> extraParams, String dramaType) {
        this.label = label;
        this.tag = tag;
        this.extraParams = extraParams;
        this.dramaType = dramaType;
    }

    /**
     * Call this before tracking a new playback so logVideoPlay can send again. Without it, a
     * second video on the same tracker gets no play event, because the flag is still set from the
     * first.
     */
    public void resetPlayStarted() {
        this.playStarted = false;
    }

    /**
     * Sends rt_like when like is true and rt_unlike otherwise. A null item sends nothing. The
     * three helper lookups take source as their second code, alongside categoryId.
     */
    public void logLikeToggle(boolean like, FeedItem item, int categoryId, int listEntrance, int source) {
        if (item == null) {
            return;
        }
        // Category name, enter-from and list-entrance come from the same pair of codes, so all
        // three describe one context. This pattern repeats in most methods below.
        String category = EventParamHelper.getCategoryName(categoryId, source);
        String enterFrom = EventParamHelper.getEnterFrom(item, categoryId, source);
        String previousPagePosition = EventParamHelper.getListEntrance(categoryId, source);
        // scene_type and component_type depend only on categoryId, while category_name and
        // list_entrance also depend on the second code.
        EventBuilder eventEntity = EventBuilder.create(tag, like ? "rt_like" : "rt_unlike", label, extraParams)
                .putString("category_server", item.getCategoryServer())
                .putLong("group_id", item.getGroupId())
                .putLong("item_id", item.getItemId())
                .putInt("group_source", item.getGroupSource())
                .putString("category_name", category)
                .putString("position", "detail")
                .putString("enter_from", enterFrom)
                .putString("list_entrance", previousPagePosition)
                .putString("scene_type", EventParamHelper.getSceneType(categoryId))
                .putString("component_type", EventParamHelper.getComponentType(categoryId));
        eventEntity.send();
    }

    /**
     * Sends comment_roll_down for a non-null item, with from_page fixed to
     * detail_short_video_comment. A null feedItem returns before any helper runs.
     */
    public void logCommentRollDown(FeedItem feedItem, int categoryID, int listEntrance) {
        if (feedItem == null) {
            return;
        }
        String category = EventParamHelper.getCategoryName(categoryID, listEntrance);
        String enterFrom = EventParamHelper.getEnterFrom(feedItem, categoryID, listEntrance);
        String previousPagePosition = EventParamHelper.getListEntrance(categoryID, listEntrance);
        EventBuilder eventEntity = EventBuilder.create(tag, "comment_roll_down", label, extraParams)
                .putString("category_server", feedItem.getCategoryServer())
                .putLong("group_id", feedItem.getGroupId())
                .putLong("item_id", feedItem.getItemId())
                .putInt("group_source", feedItem.getGroupSource())
                .putString("enter_from", enterFrom)
                .putString("from_page", "detail_short_video_comment")
                .putString("category_name", category)
                .putString("position", "detail")
                .putString("list_entrance", previousPagePosition)
                .putString("scene_type", EventParamHelper.getSceneType(categoryID))
                .putString("component_type", EventParamHelper.getComponentType(categoryID));
        eventEntity.send();
    }

    /**
     * Same payload as the roll-down event, including the fixed from_page, but under the name
     * enter_comment. A null item sends nothing.
     */
    public void logEnterComment(FeedItem feedItem, int categoryID, int listEntrance) {
        if (feedItem == null) {
            return;
        }
        String category = EventParamHelper.getCategoryName(categoryID, listEntrance);
        String enterFrom = EventParamHelper.getEnterFrom(feedItem, categoryID, listEntrance);
        String previousPagePosition = EventParamHelper.getListEntrance(categoryID, listEntrance);
        EventBuilder eventEntity = EventBuilder.create(tag, "enter_comment", label, extraParams)
                .putString("category_server", feedItem.getCategoryServer())
                .putLong("group_id", feedItem.getGroupId())
                .putLong("item_id", feedItem.getItemId())
                .putInt("group_source", feedItem.getGroupSource())
                .putString("enter_from", enterFrom)
                .putString("from_page", "detail_short_video_comment")
                .putString("category_name", category)
                .putString("position", "detail")
                .putString("list_entrance", previousPagePosition)
                .putString("scene_type", EventParamHelper.getSceneType(categoryID))
                .putString("component_type", EventParamHelper.getComponentType(categoryID));
        eventEntity.send();
    }

    /**
     * duration is sent unchanged as stay_time, the time spent in the comment view as measured by
     * the caller. Unlike the enter and roll-down comment events, this one has no from_page field.
     * A null item sends nothing.
     */
    public void logCloseComment(FeedItem feedItem, int categoryID, int listEntrance, long duration) {
        if (feedItem == null) {
            return;
        }
        String category = EventParamHelper.getCategoryName(categoryID, listEntrance);
        String enterFrom = EventParamHelper.getEnterFrom(feedItem, categoryID, listEntrance);
        String previousPagePosition = EventParamHelper.getListEntrance(categoryID, listEntrance);
        EventBuilder eventEntity = EventBuilder.create(tag, "close_comment", label, extraParams)
                .putString("category_server", feedItem.getCategoryServer())
                .putLong("group_id", feedItem.getGroupId())
                .putLong("item_id", feedItem.getItemId())
                .putInt("group_source", feedItem.getGroupSource())
                .putString("enter_from", enterFrom)
                .putString("category_name", category)
                .putString("position", "detail")
                .putString("list_entrance", previousPagePosition)
                .putString("scene_type", EventParamHelper.getSceneType(categoryID))
                .putString("component_type", EventParamHelper.getComponentType(categoryID))
                .putLong("stay_time", duration);
        eventEntity.send();
    }

    /**
     * There is no null guard here, so feedItem must be non-null: its getters are called while the
     * builder chain runs. Adds utm_source from DevInfo.sPartner and leaves out category_server,
     * scene_type and component_type.
     */
    public void logCommentWriteClick(FeedItem feedItem, int categoryID, int listEntrance) {
        String category = EventParamHelper.getCategoryName(categoryID, listEntrance);
        String previousPagePosition = EventParamHelper.getListEntrance(categoryID, listEntrance);
        String enterFrom = EventParamHelper.getEnterFrom(feedItem, categoryID, listEntrance);
        // category_name is put twice in this chain with the same value.
        EventBuilder eventEntity = EventBuilder.create(tag, "comment_write_button", label, extraParams)
                .putString("category_name", category)
                .putString("list_entrance", previousPagePosition)
                .putLong("item_id", feedItem.getItemId())
                .putInt("group_source", feedItem.getGroupSource())
                .putString("category_name", category)
                .putString("position", "detail")
                .putLong("group_id", feedItem.getGroupId())
                .putString("utm_source", DevInfo.sPartner)
                .putString("enter_from", enterFrom);
        eventEntity.send();
    }

    /**
     * Same fields and the same non-null precondition on feedItem as the write-button event, sent
     * as rt_post_comment.
     */
    public void logPostComment(FeedItem feedItem, int categoryID, int listEntrance) {
        String category = EventParamHelper.getCategoryName(categoryID, listEntrance);
        String previousPagePosition = EventParamHelper.getListEntrance(categoryID, listEntrance);
        String enterFrom = EventParamHelper.getEnterFrom(feedItem, categoryID, listEntrance);
        EventBuilder eventEntity = EventBuilder.create(tag, "rt_post_comment", label, extraParams)
                .putString("category_name", category)
                .putString("list_entrance", previousPagePosition)
                .putLong("item_id", feedItem.getItemId())
                .putInt("group_source", feedItem.getGroupSource())
                .putString("category_name", category)
                .putString("position", "detail")
                .putLong("group_id", feedItem.getGroupId())
                .putString("utm_source", DevInfo.sPartner)
                .putString("enter_from", enterFrom);
        eventEntity.send();
    }

    /**
     * Same fields and the same non-null precondition on feedItem as the write-button event, sent
     * as rt_delete_comment.
     */
    public void logDeleteComment(FeedItem feedItem, int categoryID, int listEntrance) {
        String category = EventParamHelper.getCategoryName(categoryID, listEntrance);
        String previousPagePosition = EventParamHelper.getListEntrance(categoryID, listEntrance);
        String enterFrom = EventParamHelper.getEnterFrom(feedItem, categoryID, listEntrance);
        EventBuilder eventEntity = EventBuilder.create(tag, "rt_delete_comment", label, extraParams)
                .putString("category_name", category)
                .putString("list_entrance", previousPagePosition)
                .putLong("item_id", feedItem.getItemId())
                .putInt("group_source", feedItem.getGroupSource())
                .putString("category_name", category)
                .putString("position", "detail")
                .putLong("group_id", feedItem.getGroupId())
                .putString("utm_source", DevInfo.sPartner)
                .putString("enter_from", enterFrom);
        eventEntity.send();

    }


    /**
     * Sends rt_dislike with the full item and category context used by the like event. A null item
     * sends nothing.
     */
    public void logDislike(FeedItem feedItem, int categoryID, int listEntrance) {
        if (feedItem == null) {
            return;
        }
        String category = EventParamHelper.getCategoryName(categoryID, listEntrance);
        String enterFrom = EventParamHelper.getEnterFrom(feedItem, categoryID, listEntrance);
        String previousPagePosition = EventParamHelper.getListEntrance(categoryID, listEntrance);
        EventBuilder eventEntity = EventBuilder.create(tag, "rt_dislike", label, extraParams)
                .putString("category_server", feedItem.getCategoryServer())
                .putLong("group_id", feedItem.getGroupId())
                .putLong("item_id", feedItem.getItemId())
                .putInt("group_source", feedItem.getGroupSource())
                .putString("category_name", category)
                .putString("position", "detail")
                .putString("enter_from", enterFrom)
                .putString("list_entrance", previousPagePosition)
                .putString("scene_type", EventParamHelper.getSceneType(categoryID))
                .putString("component_type", EventParamHelper.getComponentType(categoryID));

        eventEntity.send();
    }

    /**
     * Category-level event with no item. It passes 0 as the entrance code to the helpers, so
     * category_name and list_entrance depend on categoryID alone.
     */
    public void logCategoryRefresh(int categoryID) {
        String category = EventParamHelper.getCategoryName(categoryID, 0);
        String previousPagePosition = EventParamHelper.getListEntrance(categoryID, 0);
        EventBuilder eventEntity = EventBuilder.create(tag, "category_refresh_pull", label, extraParams)
                .putString("category_name", category)
                .putString("position", "detail")
                .putString("list_entrance", previousPagePosition)
                .putString("scene_type", EventParamHelper.getSceneType(categoryID))
                .putString("component_type", EventParamHelper.getComponentType(categoryID));
        eventEntity.send();
    }

    /**
     * A null or empty enterFrom sends nothing, because TextUtils.isEmpty treats both as empty. The
     * parameter is sent as enter_type. The enter_from field instead comes from the helper, using
     * feedItem and entrance code 0.
     */
    public void logEnterCategory(int categoryID, String enterFrom, FeedItem feedItem) {
        if (TextUtils.isEmpty(enterFrom)) {
            return;
        }
        // Each lookup here uses entrance code 0, like the other category-level events.
        String category = EventParamHelper.getCategoryName(categoryID, 0);
        String enter = EventParamHelper.getEnterFrom(feedItem, categoryID, 0);
        String previousPagePosition = EventParamHelper.getListEntrance(categoryID, 0);
        EventBuilder eventEntity = EventBuilder.create(tag, "enter_category", label, extraParams)
                .putString("category_name", category)
                .putString("enter_from", enter)
                .putString("enter_type", enterFrom)
                .putString("position", "detail")
                .putString("list_entrance", previousPagePosition)
                .putString("scene_type", EventParamHelper.getSceneType(categoryID))
                .putString("component_type", EventParamHelper.getComponentType(categoryID));
        eventEntity.send();
    }

    /**
     * No guard: this sends for any stayTime, zero included, and passes feedItem to the helper as
     * given. stayTime is sent unchanged as stay_time.
     */
    public void logStayCategory(int categoryID, long stayTime, FeedItem feedItem) {
        String category = EventParamHelper.getCategoryName(categoryID, 0);
        String enter = EventParamHelper.getEnterFrom(feedItem, categoryID, 0);
        String previousPagePosition = EventParamHelper.getListEntrance(categoryID, 0);
        EventBuilder eventEntity = EventBuilder.create(tag, "stay_category", label, extraParams)
                .putString("category_name", category)
                .putString("enter_from", enter)
                .putLong("stay_time", stayTime)
                .putString("position", "detail")
                .putString("list_entrance", previousPagePosition)
                .putString("scene_type", EventParamHelper.getSceneType(categoryID))
                .putString("component_type", EventParamHelper.getComponentType(categoryID));
        eventEntity.send();
    }

    /**
     * A null or empty type sends nothing. Otherwise type is sent as enter_type, matching
     * logEnterCategory's layout under the name tab_to_end.
     */
    public void logTabToEnd(int categoryID, String type, FeedItem feedItem) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        String category = EventParamHelper.getCategoryName(categoryID, 0);
        String enter = EventParamHelper.getEnterFrom(feedItem, categoryID, 0);
        String previousPagePosition = EventParamHelper.getListEntrance(categoryID, 0);
        EventBuilder eventEntity = EventBuilder.create(tag, "tab_to_end", label, extraParams)
                .putString("category_name", category)
                .putString("enter_from", enter)
                .putString("enter_type", type)
                .putString("position", "detail")
                .putString("list_entrance", previousPagePosition)
                .putString("scene_type", EventParamHelper.getSceneType(categoryID))
                .putString("component_type", EventParamHelper.getComponentType(categoryID));
        eventEntity.send();
    }

    /**
     * Returns false for a null item and true once shortvideo_pause has been sent. This lets the
     * caller tell whether anything was reported.
     */
    public boolean logShortVideoPause(FeedItem feedItem, int categoryID, int listEntrance) {
        if (feedItem == null) {
            return false;
        }
        String category = EventParamHelper.getCategoryName(categoryID, listEntrance);
        String enterFrom = EventParamHelper.getEnterFrom(feedItem, categoryID, listEntrance);
        String previousPagePosition = EventParamHelper.getListEntrance(categoryID, listEntrance);
        EventBuilder eventEntity = EventBuilder.create(tag, "shortvideo_pause", label, extraParams)
                .putString("category_server", feedItem.getCategoryServer())
                .putLong("group_id", feedItem.getGroupId())
                .putLong("item_id", feedItem.getItemId())
                .putInt("group_source", feedItem.getGroupSource())
                .putString("category_name", category)
                .putString("enter_from", enterFrom)
                .putString("position", "detail")
                .putString("list_entrance", previousPagePosition)
                .putString("scene_type", EventParamHelper.getSceneType(categoryID))
                .putString("component_type", EventParamHelper.getComponentType(categoryID));
        eventEntity.send();
        return true;
    }

    /**
     * Mirror of the pause event under the name shortvideo_continue, with the same false and true
     * results.
     */
    public boolean logShortVideoContinue(FeedItem feedItem, int categoryID, int listEntrance) {
        if (feedItem == null) {
            return false;
        }
        String category = EventParamHelper.getCategoryName(categoryID, listEntrance);
        String enterFrom = EventParamHelper.getEnterFrom(feedItem, categoryID, listEntrance);
        String previousPagePosition = EventParamHelper.getListEntrance(categoryID, listEntrance);
        EventBuilder eventEntity = EventBuilder.create(tag, "shortvideo_continue", label, extraParams)
                .putString("category_server", feedItem.getCategoryServer())
                .putLong("group_id", feedItem.getGroupId())
                .putLong("item_id", feedItem.getItemId())
                .putInt("group_source", feedItem.getGroupSource())
                .putString("category_name", category)
                .putString("enter_from", enterFrom)
                .putString("position", "detail")
                .putString("list_entrance", previousPagePosition)
                .putString("scene_type", EventParamHelper.getSceneType(categoryID))
                .putString("component_type", EventParamHelper.getComponentType(categoryID));
        eventEntity.send();
        return true;
    }

    /**
     * 视频播放事件，每次播放只上报一次
     */
    public boolean logVideoPlay(FeedItem feedItem, int categoryID, int listEntrance, int playEntrance,
                                int previousPageEntrance, String videoPlayType, String cachePlayReason, long rootId, DPRole enterFromSource,
                                boolean allowQuiz, boolean experimentGroup, @Nullable DramaItem index, @Nullable DPDramaDetailConfig drawSetInfo) {
        // A null item returns false before the flag is touched, so a later call with a real item
        // can still report the play.
        if (feedItem == null) {
            return false;
        }

        // While the flag is set, a call returns false and sends nothing. This gives one play event
        // per playback until resetPlayStarted.
        if (playStarted) {
            return false;
        }

        // The flag is raised before the event is built. From here on logVideoOver is allowed to
        // send.
        playStarted = true;

        // These lookups use previousPageEntrance rather than listEntrance. Enter-from goes through
        // the role-aware helper, which also receives enterFromSource.
        String category = EventParamHelper.getCategoryName(categoryID, previousPageEntrance);
        String enterFrom = EventParamHelper.getEnterFromForRole(feedItem, categoryID, previousPageEntrance, enterFromSource);
        String previousPagePosition = EventParamHelper.getListEntrance(categoryID, previousPageEntrance);
        String event = "video_play";

        //判断播放类型
        if (enterFromSource != DPRole.NONE || (categoryID == 0 || categoryID == 15 || playEntrance != 0)
                && (!feedItem.isDraw() || playEntrance != 0)) {
            // Reached when enterFromSource is not NONE, or when both grouped parts hold:
            // (categoryID is 0 or 15, or playEntrance is nonzero) and (the item is not draw, or
            // playEntrance is nonzero). This is because && binds tighter than ||. Example: role
            // NONE, categoryID 0, playEntrance 0 and isDraw true gives true && false, so the name
            // stays video_play. The same inputs with isDraw false give video_play_draw.
            event = "video_play_draw";
        }

        // Only the category name hotsoon_video_detail_draw is renamed. dramaType skit_only gives
        // skit_mixed_feed, skit gives mixed_feed, and any other value keeps the original name.
        // dramaType is read only inside this branch.
        if (category.equals("hotsoon_video_detail_draw")) {
            //是短剧，这里更改类型
            if (dramaType.equals("skit_only")) {
                category = "skit_mixed_feed";
            } else if (dramaType.equals("skit")) {
                category = "mixed_feed";
            }
        }

        // version_id is looked up with tag and dramaType joined into one string. For example, tag
        // feed and dramaType skit give the key feedskit. is_quiz is 1 for a quiz item and 0
        // otherwise.
        EventBuilder eventEntity = EventBuilder.create(tag, event, label, extraParams)
                .putString("category_server", feedItem.getCategoryServer())
                .putLong("group_id", feedItem.getGroupId())
                .putLong("item_id", feedItem.getItemId())
                .putInt("group_source", feedItem.getGroupSource())
                .putString("category_name", category)
                .putString("enter_from", enterFrom)
                .putInt("is_quiz", feedItem.isQuiz() ? 1 : 0)
                .putString("position", "detail")
                .putString("list_entrance", previousPagePosition)
                .putString("scene_type", EventParamHelper.getSceneType(categoryID))
                .putString("component_type", EventParamHelper.getComponentType(categoryID))
                .putString("version_id", ConfigManager2.getInstance().getVersionId(tag + dramaType))
                .putString("video_play_type", videoPlayType);

        // getAlbum is read only after hasAlbum returns true. The title, compilation id and rank
        // are sent as separate fields.
        if (feedItem.hasAlbum()) {
            eventEntity.putString("album_title", feedItem.getAlbum().getTitle())
                    .putLong("compilation_id", feedItem.getAlbum().getCompilationId())
                    .putInt("compilation_rank", feedItem.getAlbum().getRank());
        }

        // Both flags are sent as 1 or 0.
        eventEntity.putInt("quiz_mode", allowQuiz ? 1 : 0);
        eventEntity.putInt("union_survey", experimentGroup ? 1 : 0);

        // The constant is on the left, so a null enterFrom simply takes the else branch. On a
        // match, previous_page_position is resolved from listEntrance rather than
        // previousPageEntrance, and is_in_album becomes 1.
        if ("click_compilation".equals(enterFrom)) {
            eventEntity.putString("previous_page_position", EventParamHelper.getPreviousPagePosition(listEntrance))
                    .putInt("is_in_album", 1);
        } else {
            eventEntity.putInt("is_in_album", 0);
        }

        // Root fields are added only for non-root items with a positive rootId; a rootId of 0 or
        // below leaves them out. Both values are sent as strings, for example rootId 42 becomes
        // "42".
        if (!feedItem.isRoot() && rootId > 0) {
            eventEntity.putString("root_id", String.valueOf(rootId));
            eventEntity.putString("impr_count_from_root_gid", String.valueOf(feedItem.getImprCountFromRoot()));
        }

        // The item's primary and secondary log-extra values are combined by ExtraParamsBuilder and
        // merged in after the fixed fields.
        if (feedItem.hasLogExtra()) {
            eventEntity.putAll(ExtraParamsBuilder.build(feedItem.getPrimaryLogExtra(), feedItem.getSecondaryLogExtra()));
        }
        //短剧
        if (index != null && drawSetInfo != null) {
            // Drama fields need both the item and the config. A config mode of common sends
            // interface_type sdk, and any other mode, null included, sends api. N_episode is
            // resolved against freeSet and M_episode against lockSet.
            String mode = "common".equals(drawSetInfo.mode) ? "sdk" : "api";
            eventEntity.putString("mode", "playlet")
                    .putLong("skit_id", index.id)
                    .putInt("N_episode", EpisodeSetHelper.resolveEpisode(index, drawSetInfo.freeSet))
                    .putInt("M_episode", EpisodeSetHelper.resolveEpisode(index, drawSetInfo.lockSet))
                    .putString("interface_type", mode);
        }
        // Returns true once sent, telling the caller the play was reported.
        eventEntity.send();
        return true;
    }

    public boolean logVideoOver(FeedItem feedItem, int categoryID, int listEntrance, int playEntrance,
                                long duration, int percent, int previousPageEntrance, String videoPlayType, String cachePlayReason,
                                long rootId, DPRole enterFromSource, boolean allowQuiz, boolean experimentGroup, @Nullable DramaItem index, @Nullable DPDramaDetailConfig drawSetInfo) {
        // A null item returns false and sends nothing.
        if (feedItem == null) {
            return false;
        }
        // With no play recorded this returns false. After a send the flag stays set, so each
        // further call before resetPlayStarted sends another finish event.
        if (!playStarted) {
            return false;
        }
        // Context comes from previousPageEntrance and enterFromSource, matching the play event so
        // the two events agree.
        String category = EventParamHelper.getCategoryName(categoryID, previousPageEntrance);
        String enterFrom = EventParamHelper.getEnterFromForRole(feedItem, categoryID, previousPageEntrance, enterFromSource);
        String previousPagePosition = EventParamHelper.getListEntrance(categoryID, previousPageEntrance);
        String event = "video_over";

        //判断播放类型
        if (enterFromSource != DPRole.NONE || (categoryID == 0 || categoryID == 15 || playEntrance != 0)
                && (!feedItem.isDraw() || playEntrance != 0)) {
            // Same name rule as the play event. For example, a role other than NONE always selects
            // video_over_draw.
            event = "video_over_draw";
        }

        // Same drama renaming as the play event.
        if (category.equals("hotsoon_video_detail_draw")) {
            //是短剧，这里更改类型
            if (dramaType.equals("skit_only")) {
                category = "skit_mixed_feed";
            } else if (dramaType.equals("skit")) {
                category = "mixed_feed";
            }
        }

        // Compared with the play event, this adds duration, percent and cache_play_reason; the int
        // percent is widened to long by putLong. The version_id key is again tag followed by
        // dramaType.
        EventBuilder eventEntity = EventBuilder.create(tag, event, label, extraParams)
                .putString("category_server", feedItem.getCategoryServer())
                .putLong("group_id", feedItem.getGroupId())
                .putLong("item_id", feedItem.getItemId())
                .putInt("group_source", feedItem.getGroupSource())
                .putString("category_name", category)
                .putString("enter_from", enterFrom)
                .putString("position", "detail")
                .putInt("is_quiz", feedItem.isQuiz() ? 1 : 0)
                .putLong("duration", duration)
                .putLong("percent", percent)
                .putString("list_entrance", previousPagePosition)
                .putString("scene_type", EventParamHelper.getSceneType(categoryID))
                .putString("version_id", ConfigManager2.getInstance().getVersionId(tag + dramaType))
                .putString("component_type", EventParamHelper.getComponentType(categoryID))
                .putString("video_play_type", videoPlayType)
                .putString("cache_play_reason", cachePlayReason);

        // Album fields are added exactly as in the play event.
        if (feedItem.hasAlbum()) {
            eventEntity.putString("album_title", feedItem.getAlbum().getTitle())
                    .putLong("compilation_id", feedItem.getAlbum().getCompilationId())
                    .putInt("compilation_rank", feedItem.getAlbum().getRank());
        }
        // As in the play event, previous_page_position is taken from listEntrance and is added
        // only for the click_compilation entry.
        if ("click_compilation".equals(enterFrom)) {
            eventEntity.putString("previous_page_position", EventParamHelper.getPreviousPagePosition(listEntrance))
                    .putInt("is_in_album", 1);
        } else {
            eventEntity.putInt("is_in_album", 0);
        }
        // Sent as 1 or 0, the same as in the play event.
        eventEntity.putInt("quiz_mode", allowQuiz ? 1 : 0);
        eventEntity.putInt("union_survey", experimentGroup ? 1 : 0);

        // Added under the same condition as in the play event: a non-root item with a positive
        // rootId.
        if (!feedItem.isRoot() && rootId > 0) {
            eventEntity.putString("root_id", String.valueOf(rootId));
            eventEntity.putString("impr_count_from_root_gid", String.valueOf(feedItem.getImprCountFromRoot()));
        }

        // Log-extra is merged after the fixed fields, as in the play event.
        if (feedItem.hasLogExtra()) {
            eventEntity.putAll(ExtraParamsBuilder.build(feedItem.getPrimaryLogExtra(), feedItem.getSecondaryLogExtra()));
        }

        // Episode fields use the same freeSet and lockSet lookups as in the play event.
        // interface_type is sdk only for mode common.
        if (index != null && drawSetInfo != null) {
            String mode = "common".equals(drawSetInfo.mode) ? "sdk" : "api";
            eventEntity.putString("mode", "playlet")
                    .putLong("skit_id", index.id)
                    .putInt("N_episode", EpisodeSetHelper.resolveEpisode(index, drawSetInfo.freeSet))
                    .putInt("M_episode", EpisodeSetHelper.resolveEpisode(index, drawSetInfo.lockSet))
                    .putString("interface_type", mode);
        }

        // Returns true after sending so the caller knows the finish event went out.
        eventEntity.send();
        return true;
    }

    /**
     * isRight selects the result value right or wrong, and duration is sent unchanged. Returns
     * false for a null item and true after sending.
     */
    public boolean logQuizResult(FeedItem feedItem, int categoryID, int listEntrance, boolean isRight, long duration) {
        if (feedItem == null) {
            return false;
        }
        String category = EventParamHelper.getCategoryName(categoryID, listEntrance);
        String enterFrom = EventParamHelper.getEnterFrom(feedItem, categoryID, listEntrance);
        String previousPagePosition = EventParamHelper.getListEntrance(categoryID, listEntrance);
        EventBuilder eventEntity = EventBuilder.create(tag, "quiz_result", label, extraParams)
                .putString("category_server", feedItem.getCategoryServer())
                .putLong("group_id", feedItem.getGroupId())
                .putLong("item_id", feedItem.getItemId())
                .putInt("group_source", feedItem.getGroupSource())
                .putString("category_name", category)
                .putString("result", isRight ? "right" : "wrong")
                .putString("enter_from", enterFrom)
                .putString("position", "detail")
                .putString("list_entrance", previousPagePosition)
                .putString("scene_type", EventParamHelper.getSceneType(categoryID))
                .putString("component_type", EventParamHelper.getComponentType(categoryID))
                .putLong("duration", duration);
        eventEntity.send();
        return true;
    }

    /**
     * The ringtone events carry only the four item identifiers, with no category or entrance
     * context. A null item sends nothing.
     */
    public void logRingtoneVideoShow(FeedItem item) {
        if (item == null) {
            return;
        }
        EventBuilder eventEntity = EventBuilder.create(tag, "ringtone_video_show", label, extraParams)
                .putString("category_server", item.getCategoryServer())
                .putLong("group_id", item.getGroupId())
                .putLong("item_id", item.getItemId())
                .putInt("group_source", item.getGroupSource());
        eventEntity.send();
    }

    /**
     * Same four identifiers as the show event, under the icon-click name.
     */
    public void logRingtoneIconClick(FeedItem item) {
        if (item == null) {
            return;
        }
        EventBuilder eventEntity = EventBuilder.create(tag, "ringtone_icon_click", label, extraParams)
                .putString("category_server", item.getCategoryServer())
                .putLong("group_id", item.getGroupId())
                .putLong("item_id", item.getItemId())
                .putInt("group_source", item.getGroupSource());
        eventEntity.send();
    }

    /**
     * Same four identifiers as the other ringtone events. The event name string is sent exactly as
     * written.
     */
    public void logRingtoneUsernameClick(FeedItem item) {
        if (item == null) {
            return;
        }
        EventBuilder eventEntity = EventBuilder.create(tag, "ringtonge_username_click", label, extraParams)
                .putString("category_server", item.getCategoryServer())
                .putLong("group_id", item.getGroupId())
                .putLong("item_id", item.getItemId())
                .putInt("group_source", item.getGroupSource());
        eventEntity.send();
    }

    /**
     * Same payload as the other ringtone events. The event name string is sent exactly as written.
     */
    public void logRingtoneLabelClick(FeedItem item) {
        if (item == null) {
            return;
        }
        EventBuilder eventEntity = EventBuilder.create(tag, "ringtong_label_click", label, extraParams)
                .putString("category_server", item.getCategoryServer())
                .putLong("group_id", item.getGroupId())
                .putLong("item_id", item.getItemId())
                .putInt("group_source", item.getGroupSource());
        eventEntity.send();
    }

    /**
     * Same payload as the other ringtone events, under the button-click name.
     */
    public void logRingtoneButtonClick(FeedItem item) {
        if (item == null) {
            return;
        }
        EventBuilder eventEntity = EventBuilder.create(tag, "ringtone_button_click", label, extraParams)
                .putString("category_server", item.getCategoryServer())
                .putLong("group_id", item.getGroupId())
                .putLong("item_id", item.getItemId())
                .putInt("group_source", item.getGroupSource());
        eventEntity.send();
    }

    /**
     * enterId plays the role of the entrance code in the three helper lookups. A null item sends
     * nothing.
     */
    public void logAvatarClick(FeedItem feedItem, int categoryId, int enterId) {
        if (feedItem == null) {
            return;
        }
        String category = EventParamHelper.getCategoryName(categoryId, enterId);
        String enterFrom = EventParamHelper.getEnterFrom(feedItem, categoryId, enterId);
        String previousPagePosition = EventParamHelper.getListEntrance(categoryId, enterId);
        EventBuilder eventEntity = EventBuilder.create(tag, "rt_click_avatar", label, extraParams)
                .putString("category_server", feedItem.getCategoryServer())
                .putLong("group_id", feedItem.getGroupId())
                .putLong("item_id", feedItem.getItemId())
                .putInt("group_source", feedItem.getGroupSource())
                .putString("enter_from", enterFrom)
                .putString("category_name", category)
                .putString("position", "detail")
                .putString("list_entrance", previousPagePosition)
                .putString("scene_type", EventParamHelper.getSceneType(categoryId))
                .putString("component_type", EventParamHelper.getComponentType(categoryId));
        eventEntity.send();
    }

    /**
     * Same payload as the avatar event, sent as rt_click_avatar_id.
     */
    public void logAvatarIdClick(FeedItem feedItem, int categoryId, int enterId) {
        if (feedItem == null) {
            return;
        }
        String category = EventParamHelper.getCategoryName(categoryId, enterId);
        String enterFrom = EventParamHelper.getEnterFrom(feedItem, categoryId, enterId);
        String previousPagePosition = EventParamHelper.getListEntrance(categoryId, enterId);
        EventBuilder eventEntity = EventBuilder.create(tag, "rt_click_avatar_id", label, extraParams)
                .putString("category_server", feedItem.getCategoryServer())
                .putLong("group_id", feedItem.getGroupId())
                .putLong("item_id", feedItem.getItemId())
                .putInt("group_source", feedItem.getGroupSource())
                .putString("enter_from", enterFrom)
                .putString("category_name", category)
                .putString("position", "detail")
                .putString("list_entrance", previousPagePosition)
                .putString("scene_type", EventParamHelper.getSceneType(categoryId))
                .putString("component_type", EventParamHelper.getComponentType(categoryId));
        eventEntity.send();
    }

    /**
     * Same payload as the avatar event, sent as click_share_button.
     */
    public void logShareClick(FeedItem feedItem, int categoryId, int enterId) {
        if (feedItem == null) {
            return;
        }
        String category = EventParamHelper.getCategoryName(categoryId, enterId);
        String enterFrom = EventParamHelper.getEnterFrom(feedItem, categoryId, enterId);
        String previousPagePosition = EventParamHelper.getListEntrance(categoryId, enterId);
        EventBuilder eventEntity = EventBuilder.create(tag, "click_share_button", label, extraParams)
                .putString("category_server", feedItem.getCategoryServer())
                .putLong("group_id", feedItem.getGroupId())
                .putLong("item_id", feedItem.getItemId())
                .putInt("group_source", feedItem.getGroupSource())
                .putString("enter_from", enterFrom)
                .putString("category_name", category)
                .putString("position", "detail")
                .putString("list_entrance", previousPagePosition)
                .putString("scene_type", EventParamHelper.getSceneType(categoryId))
                .putString("component_type", EventParamHelper.getComponentType(categoryId));
        eventEntity.send();
    }

    /**
     * Also requires a non-null author, because author_id is read from it. Omits scene_type and
     * component_type.
     */
    public void logBottomProfileClick(int categoryID, FeedItem feedItem, int listEntrance) {
        if (feedItem == null || feedItem.getAuthor() == null) {
            return;
        }
        String category = EventParamHelper.getCategoryName(categoryID, listEntrance);
        String enterFrom = EventParamHelper.getEnterFrom(feedItem, categoryID, listEntrance);
        String previousPagePosition = EventParamHelper.getListEntrance(categoryID, listEntrance);
        EventBuilder eventEntity = EventBuilder.create(tag, "click_bottom_profile_bar", label, extraParams)
                .putString("category_server", feedItem.getCategoryServer())
                .putLong("group_id", feedItem.getGroupId())
                .putLong("item_id", feedItem.getItemId())
                .putInt("group_source", feedItem.getGroupSource())
                .putString("author_id", feedItem.getAuthor().getUserId())
                .putString("category_name", category)
                .putString("position", "detail")
                .putString("list_entrance", previousPagePosition)
                .putString("enter_from", enterFrom);
        eventEntity.send();
    }

    /**
     * start and end are sent unchanged as start_time and end_time. The lookups use entrance code
     * 0, and the event adds utm_source and a fixed params_for_special of open_news.
     */
    public void logProgressBarClick(FeedItem feedItem, int categoryID, long start, long end) {
        if (feedItem == null) {
            return;
        }
        String category = EventParamHelper.getCategoryName(categoryID, 0);
        String enterFrom = EventParamHelper.getEnterFrom(feedItem, categoryID, 0);
        String previousPagePosition = EventParamHelper.getListEntrance(categoryID, 0);
        EventBuilder eventEntity = EventBuilder.create(tag, "click_progress_bar", label, extraParams)
                .putLong("group_id", feedItem.getGroupId())
                .putLong("item_id", feedItem.getItemId())
                .putInt("group_source", feedItem.getGroupSource())
                .putString("enter_from", enterFrom)
                .putString("category_name", category)
                .putString("position", "detail")
                .putString("list_entrance", previousPagePosition)
                .putLong("start_time", start)
                .putLong("end_time", end)
                .putString("utm_source", DevInfo.sPartner)
                .putString("params_for_special", "open_news");
        eventEntity.send();
    }

    /**
     * Skipped when preDeleteCnt is 0 or negative. For example, preCnt 10 with preDeleteCnt 0 sends
     * nothing. Neither refreshId nor preCnt is checked.
     */
    public void logPrestrainDelete(String refreshId, int preCnt, int preDeleteCnt) {
        if (preDeleteCnt <= 0) {
            return;
        }

        EventBuilder eventEntity = EventBuilder.create(tag, "prestrain_delete", label, extraParams)
                .putString("refresh_id", refreshId)
                .putInt("pre_cnt", preCnt)
                .putInt("pre_delete_cnt", preDeleteCnt);
        eventEntity.send();
    }

    /**
     * The caller supplies the event name. The payload matches the avatar and share events, and a
     * null item sends nothing.
     */
    public void logNamedEvent(String eventName, FeedItem item, int categoryId, int enterId) {
        if (item == null) {
            return;
        }
        String category = EventParamHelper.getCategoryName(categoryId, enterId);
        String enterFrom = EventParamHelper.getEnterFrom(item, categoryId, enterId);
        String previousPagePosition = EventParamHelper.getListEntrance(categoryId, enterId);
        EventBuilder eventEntity = EventBuilder.create(tag, eventName, label, extraParams)
                .putString("category_server", item.getCategoryServer())
                .putLong("group_id", item.getGroupId())
                .putLong("item_id", item.getItemId())
                .putInt("group_source", item.getGroupSource())
                .putString("enter_from", enterFrom)
                .putString("category_name", category)
                .putString("position", "detail")
                .putString("list_entrance", previousPagePosition)
                .putString("scene_type", EventParamHelper.getSceneType(categoryId))
                .putString("component_type", EventParamHelper.getComponentType(categoryId));
        eventEntity.send();
    }
}
