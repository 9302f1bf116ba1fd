/*
 * Binds AppLinkItem entries to list rows, showing each item's name and an image that Glide loads
 * from the item's image URL. Rows are recycled, so getView inflates lv_applink_item only when no
 * old view is passed in.
 */
package wallpaper.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jacal.video.Landscape.R;

import java.util.List;

public class AppLinkAdapter extends ArrayAdapter<AppLinkItem> {
	private Context context;
	private List<AppLinkItem> items;
	private LayoutInflater inflater;
	private AppLinkItem currentItem;

	public AppLinkAdapter(Context context, int textViewResourceId, List<AppLinkItem> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.items = objects;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lv_applink_item, parent, false);
		}

		// currentItem is overwritten on every call, and a null entry leaves the recycled row
		// showing whatever it held before.
		currentItem = items.get(position);
		if (currentItem != null) {
			TextView appName = (TextView) convertView.findViewById(R.id.textAppName);
			ImageView imgPromo = (ImageView) convertView.findViewById(R.id.imgPromo);
			Glide.with(context).load(currentItem.getImageUrl()).into(imgPromo);
			appName.setText(currentItem.getName());
		}
		return convertView;
	}
}
