/*
 * Backs a vertical pager of feed items, choosing a holder type for each item and driving the
 * lifecycle of the holder on screen. Lists coming in through setItems, insertItems and appendItems
 * first pass through filterBlocked, so feed items from the blocked user do not reach the base
 * adapter. getItemViewType and createHolder share one set of numeric view types, so both must
 * change together. onPageSelected, replaceItems and the visibility methods keep currentHolder as
 * the single holder that is shown, paused or stopped. removeItem records markers that
 * getTotalItemCount adds back. Ad slots, params and scene settings must be set before holders are
 * created, because createHolder passes them into each new holder.
 */
package com.bytedance.sdk.dp.core.business.budraw;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.core.business.view.RecyclePagerAdapter;
import com.bytedance.sdk.dp.utils.DPLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DrawAdapter2 extends RecyclePagerAdapter {

    private DrawPageListener pageListener;
    private DPWidgetDrawParams drawParams;
    private Map<String, Object> extraParams;
    /**
     * The holder of the selected page; it is the only holder this adapter sends show, pause,
     * resume and stop calls to.
     */
    private DrawHolder currentHolder;
    private int entranceType = 0;
    private int sceneType;
    private String enterFrom;
    private String channelId;
    private int fromType = 0;

    private com.bytedance.sdk.openadsdk.AdSlot feedAdSlot,
            topAdSlot, innerAdSlot, bottomAdSlot;
    /**
     * -1 means no page is selected, so the next onPageSelected goes through even for position 0.
     */
    private int selectedPosition = -1;
    /**
     * Holds one marker per removed ad, live, card, end-of-feed or placeholder item;
     * getTotalItemCount adds their count.
     */
    private List<PositionMarker> positionMarkers = new ArrayList<>();
    private String blockedUserId;

    private String pageKey = "";

    public DrawAdapter2(Context context, Map<String, Object> extraParams) {
        super(context);
        this.extraParams = extraParams;
    }

    // 过滤被拉黑用户的item
    private List<Object> filterBlocked(List<Object> src) {
        // With no blocked user the same list comes back, not a copy.
        if (TextUtils.isEmpty(blockedUserId)) {
            return src;
        }
        List<Object> filtered = new ArrayList<>();
        // When a blocked user is set, a null or empty source gives an empty list. Null entries are
        // dropped too, because filterBlockedItem returns null for them.
        if (src != null && !src.isEmpty()) {
            for (int i = 0; i < src.size(); i++) {
                Object o = src.get(i);
                Object f = filterBlockedItem(o);
                if (f != null) {
                    filtered.add(o);
                }
            }
        }
        return filtered;
    }

    // 被拉黑用户的item返回null
    private Object filterBlockedItem(Object o) {
        if (TextUtils.isEmpty(blockedUserId)) {
            return o;
        }
        // Only feed items are checked. Other item kinds, and feed items without user info, are
        // always kept.
        if (o instanceof model.FeedItem) {
            model.FeedItem i = (model.FeedItem) o;
            model.UserInfo userInfo = i.getUser();
            if (userInfo == null) {
                return o;
            }
            if (TextUtils.equals(userInfo.getUserId(), blockedUserId)) {
                DPLogger.debug("DrawAdapter2", "userId = " + userInfo.getUserId() + " isBlocked = " + userInfo.isBlocked());
                o = null;
            }
        }
        return o;
    }

    public void setAdSlots(com.bytedance.sdk.openadsdk.AdSlot feedAdSlot, com.bytedance.sdk.openadsdk.AdSlot topAdSlot,
                           com.bytedance.sdk.openadsdk.AdSlot innerAdSlot, com.bytedance.sdk.openadsdk.AdSlot bottomAdSlot) {
        this.feedAdSlot = feedAdSlot;
        this.innerAdSlot = innerAdSlot;
        this.bottomAdSlot = bottomAdSlot;
        this.topAdSlot = topAdSlot;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * The holder is flagged as refreshing before action runs, and the new list is set only after
     * action, so action still sees the old items.
     */
    public void replaceItems(List<Object> items, Runnable action) {
        if (currentHolder != null) {
            currentHolder.setRefreshing(true);
        }

        if (action != null) {
            action.run();
        }

        setItems(items);
        // Reset so that selecting the same index in the new list still shows its holder.
        selectedPosition = -1;
        if (currentHolder != null) {
            // The old holder is stopped after the new items are set and is dropped as current; the
            // next onPageSelected picks the new one.
            currentHolder.onStop();
            currentHolder = null;
        }

    }

    /**
     * Runs the current list through filterBlocked again, so items from a user blocked later are
     * removed from what is shown.
     */
    public void reloadItems() {
        List<Object> currentList = getItems();
        replaceItems(currentList, null);
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setEnterFrom(String s) {
        this.enterFrom = s;
    }

    public void onUserVisible() {
        if (currentHolder != null) {
            currentHolder.onResume();
        }
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public void setBlockedUserId(String blockedUserId) {
        this.blockedUserId = blockedUserId;
    }

    /**
     * Pauses without clearing currentHolder, so onUserVisible can resume the same holder.
     */
    public void onUserInvisible() {
        if (currentHolder != null) {
            currentHolder.onPause();
            DPLogger.error("DrawAdapter2", "onUserInvisible holder pause");
        }
    }

    public void setPageKey(String key) {
        this.pageKey = key;
    }

    /**
     * 移除指定位置之后的所有item
     *
     * @param firstRemovePos 第一个要删除的item（其后所有item都被删除）
     * @return 实际删除的item数
     */
    public int trimItemsFrom(int firstRemovePos) {

        // Keeps items [0, firstRemovePos) and reports the rest as removed. For example, count 10
        // and firstRemovePos 4 keeps 4 items and returns 6. Null items in the kept range are left
        // out without being counted. When firstRemovePos is count or more, nothing changes and
        // 0 is returned.
        int count = getCount();
        int removed = 0;
        if (count > 0 && firstRemovePos < count) {
            List<Object> remain = new ArrayList<>();
            for (int i = 0; i < count && i < firstRemovePos; i++) {
                Object item = getItem(i);
                if (item != null) {
                    remain.add(item);
                }
            }
            // dataList is changed in place, so the base adapter keeps working on the same list
            // object.
            dataList.clear();
            dataList.addAll(remain);
            removed = count - firstRemovePos;
            // Reports one removed range starting at firstRemovePos, for example positions 4 to 9
            // when count is 10.
            notifyItemsRemoved(firstRemovePos, removed);
        }
        return Math.max(removed, 0);
    }

    @Override
    public void insertItems(int position, List src) {
        src = filterBlocked(src);
        super.insertItems(position, src);
    }

    @Override
    public void onBindHolder(PagerHolder holder, Object data, int position, boolean isSelected) {
        bindHolder((DrawHolder) holder, data, position, isSelected);
    }

    @Override
    public void setItems(List src) {
        src = filterBlocked(src);
        super.setItems(src);
    }

    @Override
    public PagerHolder onCreateHolder(ViewGroup parent, int viewType, int position) {
        return createHolder(parent, viewType, position);
    }

    @Override
    public void appendItems(List src) {
        src = filterBlocked(src);
        super.appendItems(src);
    }

    // 记录广告、直播等特殊item的位置
    @Override
    public Object removeItem(int position) {
        // Each marker keeps the index the item had before removal. End-of-feed and placeholder
        // items are recorded as ads.
        Object item = super.removeItem(position);
        if (item instanceof model.FeedItem) {
            model.FeedItem i = (model.FeedItem) item;
            if (i.isAd()) {
                positionMarkers.add(PositionMarker.ofAd(position));
            } else if (i.isLive()) {
                positionMarkers.add(PositionMarker.ofLive(position));
            } else if (i.isCard()) {
                positionMarkers.add(PositionMarker.ofCard(position));
            }
        } else if (item instanceof EndOfFeedItem
                || item instanceof AdPlaceholderItem) {
            positionMarkers.add(PositionMarker.ofAd(position));
        }
        return item;
    }

    @Override
    public int getItemViewType(int position) {
        // View types: 2000 placeholder, 2001 end of feed, 2002 native ad, 2003 express ad, 1001
        // live, 1002 task, and 1000 for any other feed item or any other object.
        Object item = getItem(position);
        if (item instanceof AdPlaceholderItem) {
            return 2000;
        } else if (item instanceof EndOfFeedItem) {
            return 2001;
        } else if (item instanceof model.FeedItem) {
            model.FeedItem i = (model.FeedItem) item;
            if (i.isAd()) {
                String dpCodeId = drawParams == null ? null : drawParams.mAdCodeId;
                String customCodeId = drawParams == null ? null : drawParams.mNativeAdCodeId;
                // With no draw params the code IDs are null and the content type is 0, so
                // AdTypeUtils alone decides between express and native.
                boolean isExpressAd = 4 == (drawParams == null ? 0 : drawParams.mDrawContentType) ||
                        com.alralin.nounsdk.proguard.adutil.AdTypeUtils.isExpressAd(dpCodeId, customCodeId);
                if (isExpressAd) {
                    return 2003;
                } else {
                    return 2002;
                }
            } else if (i.isLive()) {
                return 1001;
            } else if (i.isTask()) {
                return 1002;
            } else {
                return 1000;
            }
        }
        return 1000;
    }

    /**
     * Example: 8 items left after 2 ads were removed gives 10.
     */
    public int getTotalItemCount() {
        return getCount() + positionMarkers.size();
    }

    /**
     * Each view type from getItemViewType maps to one holder, and 2001 gets an AdVideoHolder. Any
     * type not matched here falls through to FeedVideoHolder, which gets the full set of slots and
     * scene values.
     */
    public DrawHolder createHolder(ViewGroup parent, int viewType, int position) {
        if (viewType == 2000) {
            return new AdPlaceholderHolder(entranceType, feedAdSlot, pageListener, drawParams);
        } else if (viewType == 2001) {
            return new AdVideoHolder(entranceType, feedAdSlot, pageListener, drawParams);
        } else if (viewType == 2002) {
            return new NativeAdHolder(entranceType, feedAdSlot, pageListener, drawParams);
        } else if (viewType == 2003) {
            return new ExpressAdHolder(entranceType, feedAdSlot, pageListener, drawParams);
        } else if (viewType == 1001) {
            return new LiveDrawHolder(entranceType, pageListener, drawParams, sceneType, enterFrom, channelId, extraParams);
        } else if (viewType == 1002) {
            return new TaskDrawHolder(entranceType, pageListener, drawParams, sceneType, enterFrom, channelId, extraParams, pageKey);
        } else {
            return new FeedVideoHolder(entranceType, fromType, pageListener, drawParams, sceneType, enterFrom, channelId,
                    feedAdSlot, topAdSlot, extraParams, innerAdSlot, bottomAdSlot, pageKey);
        }
    }

    public void bindHolder(DrawHolder holder, Object item, int position, boolean exposePreAd) {

    }

    public void setEntranceType(int entranceType) {
        this.entranceType = entranceType;
    }

    /**
     * If h is already current, only selectedPosition changes. Otherwise the old holder leaves
     * refreshing mode and is stopped before the new one is shown. When isMiddle is true, the new
     * holder is paused right after onShow. A null h leaves no current holder.
     */
    public void onPageSelected(int position, DrawHolder h, boolean isMiddle) {
        // 避免重复操作
        if (position == selectedPosition) {
            return;
        }
        selectedPosition = position;
        if (currentHolder != h) {
            if (currentHolder != null) {
                currentHolder.setRefreshing(false);
                currentHolder.onStop();
                currentHolder = null;
            }
            currentHolder = h;
            if (currentHolder != null) {
                currentHolder.onShow();
                if (isMiddle) {
                    currentHolder.onPause();
                    DPLogger.error("DrawAdapter2", "DrawAdapter2 onPageSelected holder pause, pos = " + position
                            + " , holder = " + h + " ,isNeedPause = " + true);
                }
            }
        }
    }

    public void setDrawParams(DPWidgetDrawParams drawParams) {
        this.drawParams = drawParams;
    }

    public void setPageListener(DrawPageListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * Page-level callbacks handed to every holder that createHolder builds. Holders use them to
     * report clicks, shows, removals and playback state, and to ask the page for more items,
     * config and context.
     */
    public interface DrawPageListener {
        void onPageReady();

        void setPlaying(boolean isPlaying);

        void setMuted(boolean isMuted);

        void onItemClick(View view, model.FeedItem feedItem);

        void onAvatarClick(View view, model.FeedItem feedItem);

        void onItemShow(View view, model.FeedItem feedItem);

        void onItemRemoved(Object item);

        int onLoadMore();

        void onRefresh();

        void onItemStats(model.ItemStats stats);

        String getItemTitle(model.FeedItem item);

        ListConfig getListConfig();

        Context getHostContext();

        String getPageSource();

        int getPageIndex();

        long getElapsedTime();

    }
}
