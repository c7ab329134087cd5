/*
 * Shows in a RecyclerView the posts that one API request returns, with the request's parameters,
 * the layout and the mark-seen flag fixed at creation through the arguments Bundle. onCreateView
 * builds the list and adapter, wires the row and menu listeners, then starts the load at once. The
 * fragment and its adapter share one posts list, so the response callback refills that list in
 * place and notifies the adapter. Share and save choices are handed to the hosting activity.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlanor.enewz.activity.PostDetailActivity;
import com.lorlanor.enewz.app.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import faqarat.upbeat.digital.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The posts that one request (a category's, the notifications') returns. A tap opens the post; its
 * menu shares or saves it. With mark_seen, the newest post shown is stored as the last one seen.
 */
public class PostListFragment extends Fragment {
    /**
     * The adapter gets this same instance, so a response is copied into it rather than replacing
     * the field.
     */
    private final List<Post> posts = new ArrayList<>();
    private ProgressBar progress;
    private FrameLayout emptyContainer;
    private PostAdapter adapter;

    /**
     * Everything goes through the arguments Bundle, so a fragment the system recreates gets back
     * the same request, layout and flag; HashMap and the enum are both Serializable.
     */
    public static PostListFragment newInstance(HashMap<String, String> params, LayoutType layoutType, boolean markSeen) {
        Bundle args = new Bundle();
        args.putSerializable("params", params);
        args.putSerializable("layout_type", layoutType);
        args.putBoolean("mark_seen", markSeen);
        PostListFragment fragment = new PostListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_post_list, container, false);
        progress = root.findViewById(R.id.progress);
        emptyContainer = root.findViewById(R.id.empty_container);
        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        // Any value other than GRID, including an absent one, gives the one-column linear layout.
        recyclerView.setLayoutManager(getArguments().getSerializable("layout_type") == LayoutType.GRID
                ? new GridLayoutManager(getContext(), 2) : new LinearLayoutManager(getContext()));
        adapter = new PostAdapter(getContext(), posts);
        recyclerView.setAdapter(adapter);
        // Must follow the adapter's creation, since setListeners calls setters on it.
        setListeners();
        loadPosts(root);
        return root;
    }

    private void setListeners() {
        adapter.setOnItemClickListener((position, view) -> {
            Bundle bundle = new Bundle();
            // The position comes from the adapter at tap time and indexes the shared list; the
            // title passed on is the rendered HTML, not plain text.
            bundle.putInt("post_id", posts.get(position).getId());
            bundle.putString("page_title", posts.get(position).getTitle().getRendered());
            startActivity(new Intent(getContext(), PostDetailActivity.class).putExtras(bundle));
        });
        adapter.setOnPostMenuListener((position, item) -> {
            // The host activity must be a BaseActivity, or this cast throws ClassCastException.
            BaseActivity activity = (BaseActivity) requireActivity();
            // Menu items other than share and save are ignored.
            if (item.getItemId() == R.id.menu_share) {
                activity.sharePost(posts.get(position));
            } else if (item.getItemId() == R.id.menu_save) {
                activity.savePost(posts.get(position));
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void loadPosts(View root) {
        // Offline, no request is sent and the progress bar stays hidden.
        if (NetworkUtil.isNetworkAvailable()) {
            progress.setVisibility(View.VISIBLE);
            // The unchecked cast relies on newInstance having stored a HashMap<String, String>
            // under params.
            HashMap<String, String> params = (HashMap<String, String>) getArguments().getSerializable("params");
            ApiClient.getInstance().getService().getPosts(params).enqueue(new Callback<List<Post>>() {
                @Override
                public void onResponse(@NonNull Call<List<Post>> call, @NonNull Response<List<Post>> response) {
                    // The pager may have dropped this page while the request was out.
                    if (!isAdded()) {
                        return;
                    }
                    progress.setVisibility(View.GONE);
                    if (response.isSuccessful() && response.body() != null) {
                        // Clearing before adding means a reload replaces the rows instead of
                        // appending to them.
                        posts.clear();
                        posts.addAll(response.body());
                        adapter.notifyDataSetChanged();
                        // An empty result shows the no_data message and leaves the stored
                        // last-seen date unchanged.
                        if (posts.isEmpty()) {
                            emptyContainer.addView(BaseActivity.createEmptyView(getContext(), getString(R.string.no_data)));
                        } else if (getArguments().getBoolean("mark_seen")) {
                            // Stores the first post's date, which under the API's default
                            // date-descending order is the newest; notificationParams accepts this
                            // string as its after value.
                            PreferenceHelper.getInstance(getContext()).putString(PreferenceHelper.LAST_SEEN, posts.get(0).getDate());
                        }
                    } else {
                        // An HTTP error status and an empty body both end here with the failure
                        // toast; the list keeps whatever it held.
                        AppUtil.showToast(getContext(), getString(R.string.failed_msg));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<List<Post>> call, @NonNull Throwable t) {
                    // Same guard as in onResponse: a detached fragment has no context, and
                    // getString would throw IllegalStateException.
                    if (isAdded()) {
                        progress.setVisibility(View.GONE);
                        AppUtil.showToast(getContext(), getString(R.string.failed_msg));
                    }
                }
            });
        }
        // Runs both online and offline, right after the request is queued rather than after it
        // answers.
        AppUtil.showConnectionStatus(requireContext(), root);
    }
}
