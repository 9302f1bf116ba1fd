package wallpaper.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jacal.video.Landscape.MainActivity;
import com.jacal.video.Landscape.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric and goes through its three pages, printing what each shows:
 * `mvn test -Dtest=StartApp` (see README). Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void run() throws InterruptedException {
        MainActivity activity = App.start();
        ViewGroup home = (ViewGroup) App.page(activity, 0).getView();
        for (int i = 0; i < home.getChildCount(); i++) {
            View child = home.getChildAt(i);
            System.out.println("home: " + (child instanceof TextView ? ((TextView) child).getText() : child.getClass().getSimpleName()));
        }
        App.page(activity, 1);
        System.out.println("gallery: " + ((ViewGroup) activity.findViewById(R.id.rv_wallpapers)).getChildCount() + " thumbnails");
        ListView links = App.<AppLinkListFragment>page(activity, 2).getListView();
        App.waitFor(() -> links.getCount() > 0);
        for (int i = 0; i < links.getCount(); i++) {
            System.out.println("app link: " + ((AppLinkItem) links.getItemAtPosition(i)).getName());
        }
    }
}
