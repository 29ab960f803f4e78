/*
 * Plain holder for a response with a code, message, timestamp and a list of ItemSummary entries,
 * each giving a name, avatar and link.
 */
package app.model;

import java.util.List;

public class ItemsResponse {
    private int code;
    private String message;
    /**
     * Stays null until setItems is called, and getItems returns the same list reference that was
     * stored.
     */
    private List<ItemSummary> items;
    /**
     * Has a setter but no getter.
     */
    private long timestamp;
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setItems(List<ItemSummary> items) {
        this.items = items;
    }

    public String getMessage() {
        return message;
    }

    public List<ItemSummary> getItems() {
        return items;
    }
    /**
     * Static nested class, so instances need no outer ItemsResponse; of its fields only link can
     * be read back.
     */
    public static class ItemSummary{
        private String name;
        private String avatar;
        private String link;

        public String getLink() {
            return link;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
