/*
 * Inflates, tags and binds list rows for an ArrayAdapter. getView reuses a recycled row or
 * inflates the stored layout through newView, stores a fresh holder from getViewHolder in the
 * row's tag, and then calls bindView. addAllCompat adds a batch of items behind a single change
 * notification.
 */
package com.elronor.android.base.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.Collection;
import java.util.List;

/**
 * ArrayAdapter whose rows are inflated by newView, carry their view holder in the tag and are
 * filled by bindView. Subclasses give the holder and the binding.
 */
public abstract class BaseArrayAdapter<T, VH> extends ArrayAdapter<T> {

    /**
     * Layout inflated by newView; it is kept here because the constructors only pass it to
     * ArrayAdapter.
     */
    private final int resource;

    public BaseArrayAdapter(Context context, int resource) {
        super(context, resource);
        this.resource = resource;
    }

    public BaseArrayAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
        this.resource = resource;
    }

    public BaseArrayAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    /**
     * Adds each item in turn (ArrayAdapter.addAll needs API 11).
     */
    public void addAllCompat(Collection<? extends T> items) {
        // With notification off, each add only changes the list. The one notifyDataSetChanged
        // below then tells the view once for the whole batch, and it still fires for an empty
        // collection.
        setNotifyOnChange(false);
        for (T item : items) {
            add(item);
        }
        setNotifyOnChange(true);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = getContext();
        // A recycled row keeps its old child views, so inflation happens only when convertView is
        // null.
        View v = convertView != null ? convertView : newView(context, position, parent);
        // The holder is built again on every call, recycled rows included, and replaces the old
        // tag before bindView runs, so bindView can read it.
        v.setTag(getViewHolder(v, position, context));
        bindView(v, position, context);
        return v;
    }

    protected View newView(Context context, int position, ViewGroup parent) {
        // With attachToRoot false, the parent only supplies layout params; the list adds the row
        // itself.
        return LayoutInflater.from(context).inflate(resource, parent, false);
    }

    protected abstract VH getViewHolder(View v, int position, Context context);

    protected abstract void bindView(View v, int position, Context context);
}
