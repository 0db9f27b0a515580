// Stand-in for StickyListHeaders (se.emilsjolander; no served version has onHeaderLongClick):
// StickyListHeadersListView, a FrameLayout holding a ListView. Each row whose header id differs from
// the row above it shows its header above it (headers scroll with the list; none stays pinned).
package se.emilsjolander.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

public class StickyListHeadersListView extends FrameLayout {

    public interface OnHeaderClickListener {
        void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId,
                           boolean currentlySticky);

        boolean onHeaderLongClick(StickyListHeadersListView l, View header, int itemPosition, long headerId,
                                  boolean currentlySticky);
    }

    private final ListView list;
    private StickyListHeadersAdapter adapter;
    private OnHeaderClickListener headerClickListener;

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        list = new ListView(context);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public StickyListHeadersAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        this.adapter = adapter;
        list.setAdapter(adapter == null ? null : new HeaderRows(adapter));
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        list.setOnScrollListener(listener);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        list.setOnItemClickListener(listener);
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        headerClickListener = listener;
    }

    /**
     * Forwards no view types, so BaseAdapter reports one type and an item view of any type can
     * come back to the wrapped adapter as convertView; the library's wrapper forwards
     * getViewTypeCount and getItemViewType.
     */
    private final class HeaderRows extends BaseAdapter {
        private final StickyListHeadersAdapter wrapped;

        HeaderRows(StickyListHeadersAdapter wrapped) {
            this.wrapped = wrapped;
            wrapped.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return wrapped.getCount();
        }

        @Override
        public Object getItem(int position) {
            return wrapped.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return wrapped.getItemId(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return wrapped.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row;
            View oldHeader = null;
            View oldItem = null;
            if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == 2) {
                row = (LinearLayout) convertView;
                oldHeader = row.getChildAt(0);
                oldItem = row.getChildAt(1);
                row.removeAllViews();
            } else {
                row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.VERTICAL);
            }
            final long headerId = wrapped.getHeaderId(position);
            final View header = wrapped.getHeaderView(position, oldHeader, row);
            boolean showHeader = position == 0 || wrapped.getHeaderId(position - 1) != headerId;
            header.setVisibility(showHeader ? View.VISIBLE : View.GONE);
            final int itemPosition = position;
            // Passes false for currentlySticky on every click and long click, since no header is
            // pinned here; the library passes true when the touched header is the one pinned at
            // the top.
            header.setOnClickListener(v -> {
                if (headerClickListener != null) {
                    headerClickListener.onHeaderClick(StickyListHeadersListView.this, header, itemPosition,
                            headerId, false);
                }
            });
            header.setOnLongClickListener(v -> headerClickListener != null
                    && headerClickListener.onHeaderLongClick(StickyListHeadersListView.this, header,
                    itemPosition, headerId, false));
            row.addView(header);
            row.addView(wrapped.getView(position, oldItem, row));
            return row;
        }
    }
}
