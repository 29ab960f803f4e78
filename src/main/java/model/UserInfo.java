/*
 * Holds a feed author's id and blocked flag, both fixed at construction, and a display name that
 * stays null until it is set.
 */
package model;

/**
 * The author of a feed item.
 */
public class UserInfo {
    private final String userId;
    private final boolean blocked;
    private String name;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
