package base;

import android.app.Activity;

/**
 * The base of the later version's screens.
 */
public class BaseActivity extends Activity {
}
