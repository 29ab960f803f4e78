package model;

/**
 * The drama an episode of a feed belongs to.
 */
public class DramaItem {
    public long id;

    public DramaItem(long id) {
        this.id = id;
    }
}
