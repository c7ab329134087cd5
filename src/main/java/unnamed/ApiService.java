/*
 * Declares the GET requests the app sends. Retrofit builds the implementation, and each query map
 * becomes the request's query string.
 */
package unnamed;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * The WordPress REST API (wp-json/wp/v2) calls the app makes.
 */
public interface ApiService {
    @GET("wp-json/wp/v2/categories")
    Call<List<Category>> getCategories(@QueryMap Map<String, String> params);

    @GET("wp-json/wp/v2/posts")
    Call<List<Post>> getPosts(@QueryMap Map<String, String> params);

    /**
     * This uses the same endpoint as getPosts; only the parameters passed in make the request a
     * search.
     */
    @GET("wp-json/wp/v2/posts")
    Call<List<Post>> searchPosts(@QueryMap Map<String, String> params);

    @GET("wp-json/wp/v2/posts/{id}")
    Call<Post> getPost(@Path("id") int id);
}
