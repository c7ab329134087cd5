/*
 * Picks the list's layout manager: LINEAR gives one column, GRID gives two.
 */
package unnamed;

/**
 * How a list of posts is laid out: one post a row, or two a row.
 */
public enum LayoutType {
    LINEAR, GRID
}
