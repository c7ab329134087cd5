/*
 * Gson fills these private fields from the reply's JSON by matching field names; the class has no
 * setters.
 */
package unnamed;

/**
 * A WordPress category as the REST API returns it; parent is 0 for a top-level category.
 */
public class Category {
    private int id;
    private String name;
    private int parent;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getParent() {
        return parent;
    }
}
