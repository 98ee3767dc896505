package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/** Adapter over a cursor's rows: g makes an item view, h a drop-down view (obfuscated names kept). */
public abstract class bl extends BaseAdapter {
    public final Context context;
    public Cursor cursor;

    /** autoRequery is deprecated and not honoured. */
    public bl(Context context, Cursor cursor, boolean autoRequery) {
        this.context = context;
        this.cursor = cursor;
    }

    public abstract View g(Context context, Cursor cursor, ViewGroup parent);

    public abstract View h(Context context, Cursor cursor, ViewGroup parent);

    @Override
    public int getCount() {
        return cursor != null ? cursor.getCount() : 0;
    }

    @Override
    public Object getItem(int position) {
        return moveTo(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return g(context, moveTo(position), parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return h(context, moveTo(position), parent);
    }

    private Cursor moveTo(int position) {
        if (cursor == null || !cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        return cursor;
    }
}
