package model;

/**
 * The author of a feed item.
 */
public class UserInfo {
    private final String userId;
    private final boolean blocked;

    public UserInfo(String userId, boolean blocked) {
        this.userId = userId;
        this.blocked = blocked;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isBlocked() {
        return blocked;
    }
}
