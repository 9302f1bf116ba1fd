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

/**
 * Two-column grid of wallpaper thumbnails; tapping one opens a full-screen preview dialog for that
 * item.
 */
public class WallpaperGalleryFragment extends Fragment {
    private RecyclerView recyclerView;
    private GalleryAdapter adapter;
    private View rootView;
    private WallpaperViewModel viewModel;

    public static WallpaperGalleryFragment newInstance() {
        WallpaperGalleryFragment fragment = new WallpaperGalleryFragment();
        return fragment;
    }

    /**
     * The preview dialog reads back the "preview_url" and "video_url" keys, so renaming a key on
     * either side breaks the other.
     */
    private void showVideoDialog(int position) {
        GalleryItem item = adapter.getItem(position);
        Bundle b = new Bundle();
        b.putString("preview_url", item.previewUrl);
        b.putString("video_url", item.videoUrl);
        FragmentTransaction ft = s().A().l();
        VideoPreviewFragment dialogFragment = VideoPreviewFragment.newInstance();
        dialogFragment.F1(b);
        dialogFragment.j2(ft, "video");
    }


    @Override
    public View B0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tab_gallery_fragment, container, false);
        // viewModel must already be set here; it is assigned only in x0, and a null value throws.
        adapter = new GalleryAdapter(z(), viewModel.getItems());
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_wallpapers);
        GridLayoutManager lm = new GridLayoutManager(z(), 2);
        recyclerView.setLayoutManager(lm);

        // The RecyclerView gets the wrapper, while clicks look items up in adapter directly, so
        // both must keep the same positions.
        m4.b_2 animationAdapter = new m4.a_2(adapter);
        animationAdapter.y(1000);
        recyclerView.setAdapter(animationAdapter);
        // Long presses reach the listener but are ignored.
        recyclerView.j(new GalleryAdapter.GalleryTouchListener(z(), recyclerView, new GalleryAdapter.ItemClickListener() {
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
    public void r0(Bundle savedInstanceState) {
        super.r0(savedInstanceState);
    }

    @Override
    public void x0(Bundle savedInstanceState) {
        super.x0(savedInstanceState);
        viewModel = new ViewModelProvider(this).a(WallpaperViewModel.class);
    }
}
