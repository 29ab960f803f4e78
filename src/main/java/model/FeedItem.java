package model;

import java.util.List;

/**
 * One item of a content feed: a video, ad, live, card or task cell.
 */
public class FeedItem {
    public static final int CELL_VIDEO = 0;
    public static final int CELL_AD = 1;
    public static final int CELL_LIVE = 2;
    public static final int CELL_CARD = 3;
    public static final int CELL_TASK = 4;
    /** A news article: text with its images, or with a video's cover. */
    public static final int CELL_ARTICLE = 5;

    private final long groupId;
    private final String title;
    private final int cellType;
    private UserInfo user;
    private String entrance;
    private String liveType;
    private String roomId;
    private String categoryServer;
    private int groupSource;
    private Album album;
    private String primaryLogExtra;
    private String secondaryLogExtra;
    private List<Image> images;
    private Image video;
    private long duration;

    /**
     * The compilation a video belongs to.
     */
    public static class Album {
        private final String title;
        private final long compilationId;
        private final int rank;

        public Album(String title, long compilationId, int rank) {
            this.title = title;
            this.compilationId = compilationId;
            this.rank = rank;
        }

        public String getTitle() {
            return title;
        }

        public long getCompilationId() {
            return compilationId;
        }

        public int getRank() {
            return rank;
        }
    }

    /** An image, or a video's cover, by its URL. */
    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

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

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    /** The video's cover, or null when the item has no video. */
    public Image getVideo() {
        return video;
    }

    public void setVideo(Image video) {
        this.video = video;
    }

    /** The video's length in seconds. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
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

    public boolean isArticle() {
        return cellType == CELL_ARTICLE;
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

    public long getItemId() {
        return groupId;
    }

    public int getGroupSource() {
        return groupSource;
    }

    public UserInfo getAuthor() {
        return user;
    }

    /**
     * Video cells are the draw feed's own items; there are no quiz cells, and every item is shown
     * on its own rather than under a root item.
     */
    public boolean isDraw() {
        return cellType == CELL_VIDEO;
    }

    public boolean isQuiz() {
        return false;
    }

    public boolean isRoot() {
        return true;
    }

    public int getImprCountFromRoot() {
        return 0;
    }

    public boolean hasAlbum() {
        return album != null;
    }

    public Album getAlbum() {
        return album;
    }

    public boolean hasLogExtra() {
        return primaryLogExtra != null || secondaryLogExtra != null;
    }

    public String getPrimaryLogExtra() {
        return primaryLogExtra;
    }

    public String getSecondaryLogExtra() {
        return secondaryLogExtra;
    }
}
