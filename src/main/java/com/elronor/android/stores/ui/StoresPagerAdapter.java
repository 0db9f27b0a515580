/*
 * Shows one pager page per row of a store cursor, each page a sales list for that row's store, and
 * builds the matching tab views for a sliding tab strip. The cursor and its store_name column
 * index are shared state that setCursor keeps together. Callers replace data with changeCursor,
 * which closes the old cursor, or with swapCursor, which hands it back to them; both tell the
 * pager to recount and rebuild.
 */
package com.elronor.android.stores.ui;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.elronor.android.R;
import com.elronor.android.sales.ui.SalesListFragment;
import com.elronor.android.stores.model.Store;

public class StoresPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.CustomTabProvider {

    private final Context context;
    private final LayoutInflater layoutInflater;
    private Cursor cursor;
    /**
     * Column index of store_name in the current cursor; set to 0 when there is no cursor, and
     * getStore never reads it in that case.
     */
    private int nameIndex;

    public StoresPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        // Kept so getCustomTabView can inflate a tab view for each page.
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Starting with no cursor makes getCount 0 until data is supplied.
        setCursor(null);
    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls this only when it holds no fragment for getItemId(position), so the
        // fragment is tied to the store id rather than to the position.
        return SalesListFragment.makeSalesListFragment(getStore(position));
    }

    @Override
    public long getItemId(int position) {
        // Example: an unknown store at position 0 gets -1 and one at position 2 gets -3, so these
        // pages never share an id with each other.
        long id = getStore(position).getId();
        // Unknown stores all share id 0, so each such page gets its own negative id.
        return id != 0 ? id : -1L - position;
    }

    @Override
    public int getCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getStore(position).getTitle(context);
    }

    /**
     * Moves the shared cursor to the position, so other readers of this cursor see it moved. With
     * no cursor or an out-of-range position it returns a Store with a null name, never null.
     */
    public Store getStore(int position) {
        String name = null;
        if(cursor != null && position >= 0 && position < cursor.getCount()) {
            cursor.moveToPosition(position);
            name = cursor.getString(nameIndex);
        }
        return new Store(name);
    }

    /**
     * Linear scan using Store.equals; each step builds a Store and moves the cursor. Gives -1 for
     * a null store, no cursor, or no match.
     */
    public int getPositionForStore(Store store) {
        int result = -1;

        if(store != null && cursor != null) {
            for(int i = 0; i < cursor.getCount(); i++) {
                if(store.equals(getStore(i))) {
                    result = i;
                    break;
                }
            }
        }

        return result;
    }

    public void changeCursor(Cursor cursor) {
        Cursor old = swapCursor(cursor);
        if(old != null) {
            old.close();
        }
    }

    public Cursor swapCursor(Cursor cursor) {
        // Returning null here stops changeCursor from closing a cursor that is still in use.
        if(this.cursor == cursor) {
            return null;
        }

        Cursor oldCursor = this.cursor;
        setCursor(cursor);

        // Makes the pager recount pages and ask for item ids again.
        notifyDataSetChanged();

        return oldCursor;
    }

    private void setCursor(Cursor cursor) {
        this.cursor = cursor;
        // The cursor must include a store_name column, or getColumnIndexOrThrow throws.
        nameIndex = cursor != null ? cursor.getColumnIndexOrThrow("store_name") : 0;
    }

    @Override
    public View getCustomTabView(ViewGroup viewGroup, int i) {
        // Not attached to the parent here, since the tab strip adds the returned view itself.
        View view = layoutInflater.inflate(R.layout.tab, viewGroup, false);
        TextView tv = TextView.class.cast(view.findViewById(R.id.textView_theme));
        tv.setText(getPageTitle(i));
        return view;
    }
}
