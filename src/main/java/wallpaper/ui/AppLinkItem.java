package wallpaper.ui;

/**
 * One row of the app links: a name, an image URL and a link, which is either a web address or a
 * bare package id.
 */
public class AppLinkItem {
	private final String name;
	private final String imageUrl;
	private final String link;

	public AppLinkItem(String name, String imageUrl, String link) {
		this.name = name;
		this.imageUrl = imageUrl;
		this.link = link;
	}

	public String getName() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLink() {
		return link;
	}
}
