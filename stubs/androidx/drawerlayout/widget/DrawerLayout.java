// Stand-in for the drawer layout: a plain frame whose drawer is the activity's options menu, so
// closeDrawers() closes the drawer by closing that menu.
package androidx.drawerlayout.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void closeDrawers() {
        ((Activity) getContext()).closeOptionsMenu();
    }
}
