/* Stand-in for the old Android support library, which no registry here serves; the rating dialog calls it. */
package android.support.v7.app;

import android.app.Dialog;
import android.content.Context;

public class AppCompatDialog extends Dialog {
    public AppCompatDialog(Context context) {
        super(context);
    }
}
