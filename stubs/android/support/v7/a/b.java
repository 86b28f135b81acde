// Stand-in for the app-compat activity of the support library: a(Toolbar) makes the toolbar the
// action bar and g() gives that action bar.
package android.support.v7.a;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class b extends Activity {

    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public a g() {
        return new a(getActionBar());
    }
}
