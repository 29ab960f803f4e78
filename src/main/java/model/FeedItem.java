package model;

/**
 * One item of a content feed: a video, ad, live, card or task cell.
 */
public class FeedItem {
    public static final int CELL_VIDEO = 0;
    public static final int CELL_AD = 1;
    public static final int CELL_LIVE = 2;
    public static final int CELL_CARD = 3;
    public static final int CELL_TASK = 4;

    private final long groupId;
    private final String title;
    private final int cellType;
    private UserInfo user;
    private String entrance;
    private String liveType;
    private String roomId;
    private String categoryServer;

    public FeedItem(long groupId, String title, int cellType) {
        this.groupId = groupId;
        this.title = title;
        this.cellType = cellType;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getTitle() {
        return title;
    }

    public UserInfo getUser() {
        return user;
    }

    public boolean isAd() {
        return cellType == CELL_AD;
    }

    public boolean isLive() {
        return cellType == CELL_LIVE;
    }

    public boolean isCard() {
        return cellType == CELL_CARD;
    }

    public boolean isTask() {
        return cellType == CELL_TASK;
    }

    public String getEntrance() {
        return entrance;
    }

    public String getLiveType() {
        return liveType;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getCategoryServer() {
        return categoryServer;
    }
}
