/*
 * A CursorAdapter base that builds item and drop-down rows by inflating layout resources, using an
 * inflater fetched from the context at construction.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import apkmanager.stringen.v1.Hdbf8abc0;

/**
 * Cursor adapter base that inflates the given layout for item and drop-down views.
 */
abstract public class CursorAdapterBase extends CursorAdapter {
    public int layoutId;
    public int dropDownLayoutId;
    public LayoutInflater inflater;

    @Deprecated
    public CursorAdapterBase(Context context, int layoutId, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        this.layoutId = layoutId;
        // Drop-down rows use the item layout until dropDownLayoutId is assigned separately.
        this.dropDownLayoutId = layoutId;
        this.inflater = (LayoutInflater) context.getSystemService(Hdbf8abc0._se_v1("").intern());
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false, so the row is returned unattached and the list view adds it
        // itself.
        return inflater.inflate(layoutId, parent, false);
    }

    @Override
    public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(dropDownLayoutId, parent, false);
    }
}
