// Stand-in for a third-party SDK's start-up call, c(activity, appId): no such SDK runs here, so it
// only logs the id it was started with.
package e.d;

import android.app.Activity;
import android.util.Log;

public class b_2 {
    public static void c(Activity activity, String appId) {
        Log.d("b_2", "SDK start-up skipped for " + appId);
    }
}
