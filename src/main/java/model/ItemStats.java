package model;

/**
 * Play statistics of a feed item.
 */
public class ItemStats {
}
