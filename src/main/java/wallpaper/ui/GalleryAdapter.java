/*
 * Supplies gallery thumbnails to a RecyclerView and turns touches on its rows into click and
 * long-click callbacks. The adapter uses Glide to bind each GalleryItem's preview URL into the
 * row's ImageView, with a half-size thumbnail request and full disk caching. GalleryTouchListener
 * feeds a GestureDetector from the intercept hook and reports adapter positions through
 * ItemClickListener without consuming events, so scrolling still works.
 */
package wallpaper.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jacal.video.Landscape.R;

import java.util.List;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ThumbnailHolder> {
	private Context context;
	private List<GalleryItem> items;

	public GalleryAdapter(Context c, List<GalleryItem> items) {
		context = c;
		this.items = items;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public GalleryItem getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public void onBindViewHolder(ThumbnailHolder holder, int position) {
		GalleryItem item = items.get(position);
		Glide.with(context).load(item.previewUrl).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.thumbnail);
	}

	@Override
	public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_thumbnail, parent, false);
		ThumbnailHolder vh = new ThumbnailHolder(v);
		return vh;
	}

	public static class GalleryTouchListener implements RecyclerView.OnItemTouchListener {
		private GestureDetector gestureDetector;
		private ItemClickListener listener;

		public GalleryTouchListener(Context context, final RecyclerView recyclerView, final ItemClickListener listener) {
			this.listener = listener;
			this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

				@Override
				public boolean onSingleTapUp(MotionEvent e) {
					// Returning true makes the detector's onTouchEvent report the finger-up of a
					// single tap, which is what triggers onItemClick below.
					return true;
				}

				@Override
				public void onLongPress(MotionEvent e) {
					View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
					if (child != null && listener != null) {
						// A long press is reported from the detector's own callback, which looks
						// up the row under the press point.
						listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
					}
				}
			});
		}

		@Override
		public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
			View child = rv.findChildViewUnder(e.getX(), e.getY());
			// The detector is fed only events that land on a child, because the child check comes
			// first and short-circuits the condition.
			if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
				listener.onItemClick(child, rv.getChildAdapterPosition(child));
			}
			// This always returns false, so the RecyclerView keeps handling every event itself,
			// including scrolling.
			return false;
		}

		@Override
		public void onTouchEvent(RecyclerView rv, MotionEvent e) {

		}

		@Override
		public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

		}

	}

	public static interface ItemClickListener {
		public void onItemClick(View view, int pos);

		public void onItemLongClick(View view, int pos);
	}

	public class ThumbnailHolder extends RecyclerView.ViewHolder {
		public ImageView thumbnail;

		public ThumbnailHolder(View itemView) {
			super(itemView);
			thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
		}
	}
}
