/*
 * Stand-in for androidx.core.app.NavUtils, which is not served here: only the member that the
 * app calls. It starts the parent activity that the manifest names and finishes this one.
 */
package androidx.core.app;

import android.app.Activity;
import android.content.Intent;

public class NavUtils {
	public static void navigateUpFromSameTask(Activity activity) {
		Intent upIntent = activity.getParentActivityIntent();
		upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(upIntent);
		activity.finish();
	}
}
