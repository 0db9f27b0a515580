// Stand-in for StickyListHeaders (se.emilsjolander; no served version has onHeaderLongClick):
// StickyListHeadersAdapter.
package se.emilsjolander.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {
    View getHeaderView(int position, View convertView, ViewGroup parent);

    long getHeaderId(int position);
}
