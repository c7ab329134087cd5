/*
 * Mirrors one post object of a REST response; no setters or constructor are declared, so the
 * fields come from deserialization by name and are read only through getters. Title and content
 * stay raw HTML until a view renders them.
 */
package unnamed;

/**
 * A WordPress post as the REST API returns it. The date is the site's local time in ISO 8601.
 */
public class Post {
    private int id;
    /**
     * PostAdapter shows it with its T replaced by a space, and PostListFragment stores it
     * unchanged as the last-seen date.
     */
    private String date;
    private String link;
    private Rendered title;
    private Rendered content;

    public int getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getLink() {
        return link;
    }

    public Rendered getTitle() {
        return title;
    }

    public Rendered getContent() {
        return content;
    }

    /**
     * A text field whose value is HTML, under WordPress's "rendered" key.
     */
    public static class Rendered {
        private String rendered;

        public String getRendered() {
            return rendered;
        }
    }
}
