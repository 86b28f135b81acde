/*
 * Builds a dialog from three parallel lists filled by addItem: titles, icons and the values handed
 * back. create() wraps the titles in an adapter that puts each row's icon at its left. Choosing a
 * row removes the activity's dialog under dialogId and passes that row's value to
 * selectionListener, which must be set by then.
 */
package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A dialog that lists items with their icons; choosing one hands its value to selectionListener.
 */
public class DialogMenu {

    public interface MenuSelectionListener {
        void onSelect(int value);
    }

    public MenuSelectionListener selectionListener;
    private final Activity activity;
    private final int dialogId;
    /**
     * The three lists grow together, so the index which finds a row's title, icon and value alike.
     */
    private final ArrayList<String> titles = new ArrayList<String>();
    private final ArrayList<Drawable> icons = new ArrayList<Drawable>();
    private final ArrayList<Integer> values = new ArrayList<Integer>();

    /** dialogId is the id the activity shows this menu's dialog under. */
    public DialogMenu(Activity activity, int dialogId) {
        this.activity = activity;
        this.dialogId = dialogId;
    }

    public void addItem(Resources resources, int titleId, int iconId, int value) {
        titles.add(resources.getString(titleId));
        // A null theme loads the drawable without theme attributes.
        icons.add(resources.getDrawable(iconId, null));
        values.add(value);
    }

    public AlertDialog create(String title) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                android.R.layout.select_dialog_item, android.R.id.text1, titles) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reusing the parent's row keeps its title binding; only the icon is added.
                TextView item = (TextView) super.getView(position, convertView, parent);
                item.setCompoundDrawablesWithIntrinsicBounds(icons.get(position), null, null, null);
                return item;
            }
        };
        return new AlertDialog.Builder(activity).setTitle(title)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The next showDialog builds the menu afresh.
                        activity.removeDialog(dialogId);
                        // For example, choosing the third row passes the value of the third
                        // addItem call.
                        selectionListener.onSelect(values.get(which));
                    }
                }).create();
    }
}
