/*
 * Declares an empty entity type that holds no fields or behaviour.
 */
package app.entity;

public class ItemData {
}
