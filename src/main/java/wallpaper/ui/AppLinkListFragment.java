/*
 * Shows a swipe-to-refresh list of app links fetched as text through AppLinkParser, and opens the
 * link that is tapped. onCreate installs an adapter over an empty list and starts the first
 * LoadLinksTask with a progress dialog; a swipe starts another task without one. Each task fetches
 * in the background, then on the main thread parses the text and swaps in a new adapter when the
 * result is non-empty. The task records itself in loadTask from onPreExecute, so onDestroy can
 * dismiss the dialog of the latest load.
 */
package wallpaper.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jacal.video.Landscape.R;

import java.util.ArrayList;
import java.util.List;

public class AppLinkListFragment extends ListFragment {

	private View rootView;
	private SwipeRefreshLayout refreshLayout;

	private List<AppLinkItem> items;
	AppLinkAdapter adapter;
	private LoadLinksTask loadTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_appinfoitems, container, false);
		// configure the SwipeRefreshLayout
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

		// refresh data when the user swipes down
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				try {
					new LoadLinksTask(false).execute();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return rootView;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		AppLinkItem item = (AppLinkItem) adapter.getItem(position);
		if (item != null) {
			String link = item.getLink();
			Uri uri;
			// A link that does not start with http is treated as a package id and gets the market
			// details prefix, while an http or https link is opened unchanged by whatever handles
			// it.
			if (!link.startsWith("http")) {
				link = "market://details?id=" + link;
			}
			uri = Uri.parse(link);
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// With the empty view set, the list shows android.R.id.empty whenever the adapter has no
		// rows.
		getListView().setEmptyView(rootView.findViewById(android.R.id.empty));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		items = new ArrayList<AppLinkItem>();

		adapter = new AppLinkAdapter(getActivity(), R.layout.lv_applink_item, items);
		setListAdapter(adapter);
		try {
			new LoadLinksTask(true).execute();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The progress dialog of a load still running goes with the page.
		if (loadTask != null && loadTask.progressDialog != null) {
			loadTask.progressDialog.dismiss();
		}
	}

	private class LoadLinksTask extends AsyncTask<Void, Void, String> {
		private boolean showProgress;
		private ProgressDialog progressDialog;

		public LoadLinksTask(boolean showProgress) {
			this.showProgress = showProgress;
		}

		protected String doInBackground(Void... urls) {
			return AppLinkParser.fetch("https://applinks.example/static/ext_new.json", "https://applinks.example/static/ext_new.json");
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A page that has gone while loading is left alone.
			if (getActivity() == null) {
				return;
			}
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// This stops the swipe spinner for both kinds of load, and it needs refreshLayout to
			// have been set by onCreateView before the task finishes.
			refreshLayout.setRefreshing(false);
			// A parse exception is swallowed and leaves items as it was. The adapter is replaced
			// only for a non-empty list, so an empty or failed result keeps the rows already
			// shown.
			try {
				items = AppLinkParser.parse(result, getContext());
			}
			catch (Exception e) {
			}
			if (items != null && items.size() > 0) {
				adapter = new AppLinkAdapter(getActivity(), R.layout.lv_applink_item, items);
				setListAdapter(adapter);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadTask = this;
			if (showProgress) {
				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setMessage("Loading ...");
				progressDialog.setIndeterminate(false);
				progressDialog.setCancelable(true);
				progressDialog.show();
			}
		}
	}
}
