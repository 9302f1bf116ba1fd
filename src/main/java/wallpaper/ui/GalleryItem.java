package wallpaper.ui;

/**
 * One wallpaper of the gallery: the image shown in the grid and the video that is downloaded and
 * set.
 */
public class GalleryItem {
    public final String previewUrl;
    public final String videoUrl;

    public GalleryItem(String previewUrl, String videoUrl) {
        this.previewUrl = previewUrl;
        this.videoUrl = videoUrl;
    }
}
