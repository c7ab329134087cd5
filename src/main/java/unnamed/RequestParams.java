/*
 * Builds a fresh query map for each API call, with every value already a string; some helpers
 * start from another's map and add keys. Each call returns a new HashMap, so changing one map
 * never affects the next.
 */
package unnamed;

import java.util.HashMap;

/**
 * Query parameters of the WordPress REST API calls.
 */
public class RequestParams {
    private static final String PER_PAGE = "per_page";

    public static HashMap<String, String> categoryParams(boolean hideEmpty, int perPage) {
        HashMap<String, String> params = new HashMap<>();
        // Booleans become the strings true or false, so categoryParams(true, 10) gives
        // hide_empty=true and per_page=10.
        params.put("hide_empty", String.valueOf(hideEmpty));
        params.put(PER_PAGE, String.valueOf(perPage));
        return params;
    }

    /** Non-empty children of one category. */
    public static HashMap<String, String> subCategoryParams(int parentId) {
        // For parentId 5 this gives hide_empty=true, per_page=99 and parent=5.
        HashMap<String, String> params = categoryParams(true, 99);
        params.put("parent", String.valueOf(parentId));
        return params;
    }

    public static HashMap<String, String> sliderParams(boolean sticky, int perPage) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sticky", String.valueOf(sticky));
        params.put(PER_PAGE, String.valueOf(perPage));
        return params;
    }

    public static HashMap<String, String> postParams(boolean embed, int perPage) {
        HashMap<String, String> params = new HashMap<>();
        if (embed) {
            // Without embed the _embed key is left out entirely rather than sent as 0.
            params.put("_embed", "1");
        }
        params.put(PER_PAGE, String.valueOf(perPage));
        return params;
    }

    public static HashMap<String, String> postParams(int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // Page size is fixed at 10 here, so page 3 covers the 21st to 30th results.
        params.put(PER_PAGE, "10");
        return params;
    }

    public static HashMap<String, String> categoryPostsParams(int categoryId) {
        HashMap<String, String> params = postParams(true, 20);
        params.put("categories", String.valueOf(categoryId));
        return params;
    }

    /** Posts published after lastSeen; with no lastSeen, the latest posts. */
    public static HashMap<String, String> notificationParams(String lastSeen) {
        HashMap<String, String> params = postParams(true, 99);
        if (lastSeen != null) {
            // A null lastSeen omits after, so up to 99 of the latest posts come back instead of
            // only newer ones.
            params.put("after", lastSeen);
        }
        return params;
    }

    public static HashMap<String, String> getSearchParams(int page, String query) {
        HashMap<String, String> params = postParams(page);
        params.put("search", query);
        return params;
    }
}
