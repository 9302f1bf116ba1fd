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

/**
 * Holds the caller's list by reference rather than a copy, so its order defines click positions.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ThumbnailHolder> {
	private Context context;
	private List<GalleryItem> items;

	public GalleryAdapter(Context c, List<GalleryItem> items) {
		context = c;
		this.items = items;
	}

	@Override
	public int e() {
		return items.size();
	}

	public GalleryItem getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public void m(ThumbnailHolder holder, int position) {
		GalleryItem item = items.get(position);
		Glide.t(context).q(item.previewUrl).w0(0.5f).e(n1.j_2.a).q0(holder.thumbnail);
	}

	@Override
	public ThumbnailHolder o(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_thumbnail, parent, false);
		ThumbnailHolder vh = new ThumbnailHolder(v);
		return vh;
	}

	/**
	 * Turns touches on a child into click callbacks. A tap comes through onSingleTapUp and a long
	 * press through onLongPress.
	 */
	public static class GalleryTouchListener implements RecyclerView.OnItemTouchListener {
		private GestureDetector gestureDetector;
		private ItemClickListener listener;

		public GalleryTouchListener(Context context, final RecyclerView recyclerView, final ItemClickListener listener) {
			this.listener = listener;
			this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

				@Override
				public boolean onSingleTapUp(MotionEvent e) {
					// Returning true marks a completed tap, which is the only case where b reports
					// a click.
					return true;
				}

				@Override
				public void onLongPress(MotionEvent e) {
					View child = recyclerView.R(e.getX(), e.getY());
					if (child != null && listener != null) {
						listener.onItemLongClick(child, recyclerView.g0(child));
					}
				}
			});
		}

		@Override
		public boolean b(RecyclerView rv, MotionEvent e) {
			View child = rv.R(e.getX(), e.getY());
			// The detector sees only events that land on a child. Returning false never
			// intercepts, so scrolling keeps working.
			if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
				listener.onItemClick(child, rv.g0(child));
			}
			return false;
		}

		@Override
		public void a(RecyclerView rv, MotionEvent e) {

		}

		@Override
		public void c(boolean disallowIntercept) {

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
