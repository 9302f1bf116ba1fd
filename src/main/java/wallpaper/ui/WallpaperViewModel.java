package wallpaper.ui;

import android.app.Application;
import android.content.res.Resources;

import androidx.lifecycle.AndroidViewModel;

import com.jacal.video.Landscape.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery's items, read from the preview_urls and video_urls arrays: item i pairs the i-th
 * entry of each.
 */
public class WallpaperViewModel extends AndroidViewModel {
    private final List<GalleryItem> items = new ArrayList<GalleryItem>();

    public WallpaperViewModel(Application application) {
        super(application);
        Resources res = application.getResources();
        String[] previewUrls = res.getStringArray(R.array.preview_urls);
        String[] videoUrls = res.getStringArray(R.array.video_urls);
        for (int i = 0; i < previewUrls.length; i++) {
            items.add(new GalleryItem(previewUrls[i], videoUrls[i]));
        }
    }

    public List<GalleryItem> getItems() {
        return items;
    }
}
