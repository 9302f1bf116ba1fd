/*
 * Shows the wallpaper gallery as a two-column grid and opens VideoPreviewFragment for a tapped
 * item. Items come from a WallpaperViewModel scoped to this fragment, and its list backs a
 * GalleryAdapter wrapped in a one-second fade-in animation adapter. A GalleryTouchListener turns
 * taps into showVideoDialog calls with the tapped position, while long presses do nothing.
 */
package wallpaper.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jacal.video.Landscape.R;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

public class WallpaperGalleryFragment extends Fragment {
    private RecyclerView recyclerView;
    private GalleryAdapter adapter;
    private View rootView;
    private WallpaperViewModel viewModel;

    public static WallpaperGalleryFragment newInstance() {
        WallpaperGalleryFragment fragment = new WallpaperGalleryFragment();
        return fragment;
    }

    private void showVideoDialog(int position) {
        // The position comes from the touch listener and indexes the same list the adapter shows.
        GalleryItem item = adapter.getItem(position);
        Bundle b = new Bundle();
        // These keys must match the ones VideoPreviewFragment.onCreate reads back. The dialog is
        // shown in its own transaction under the tag video.
        b.putString("preview_url", item.previewUrl);
        b.putString("video_url", item.videoUrl);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        VideoPreviewFragment dialogFragment = VideoPreviewFragment.newInstance();
        dialogFragment.setArguments(b);
        dialogFragment.show(ft, "video");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tab_gallery_fragment, container, false);
        // viewModel must already be set here; it is assigned only in onCreate, and a null value throws.
        adapter = new GalleryAdapter(getContext(), viewModel.getItems());
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_wallpapers);
        GridLayoutManager lm = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(lm);

        // The wrapper fades rows in over 1000 ms, while the inner adapter still supplies the data.
        AnimationAdapter animationAdapter = new AlphaInAnimationAdapter(adapter);
        animationAdapter.setDuration(1000);
        recyclerView.setAdapter(animationAdapter);
        recyclerView.addOnItemTouchListener(new GalleryAdapter.GalleryTouchListener(getContext(), recyclerView, new GalleryAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showVideoDialog(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProvider keyed to this fragment returns the same WallpaperViewModel for the
        // fragment's lifetime, including across configuration changes.
        viewModel = new ViewModelProvider(this).get(WallpaperViewModel.class);
    }
}
