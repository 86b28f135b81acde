// Stand-in for the ads library's helper that the splash uses: the static toast A, e() cancels it,
// d(tag, message) logs.
package com.google.android.gms.internal.ads;

import android.util.Log;
import android.widget.Toast;

public class l5_2 {
    public static Toast A;

    public static void e() {
        if (A != null) {
            A.cancel();
        }
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
