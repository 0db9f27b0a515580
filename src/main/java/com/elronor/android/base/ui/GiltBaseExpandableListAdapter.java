/*
 * Serves an expandable list from the groups list it was given, plus the children a subclass
 * returns from getChildren for each group. Child counts and child lookups call getChildren every
 * time, so it has to answer for the group's current contents. Ids are plain positions and
 * hasStableIds is false, so nothing relies on ids surviving data changes. The context and image
 * loader are held only for subclasses to build their views.
 */
package com.elronor.android.base.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseExpandableListAdapter;

import com.android.volley.toolbox.ImageLoader;

import java.util.List;

/**
 * Expandable list over a list of groups; each subclass says which children a group has and
 * builds the group and child views.
 */
public abstract class GiltBaseExpandableListAdapter<G, C> extends BaseExpandableListAdapter {

    private final Context context;
    private final ImageLoader imageLoader;
    /**
     * Held as given, not copied, so group count and group lookups follow later changes to this
     * list.
     */
    private final List<G> groups;

    public GiltBaseExpandableListAdapter(Context context, ImageLoader imageLoader, List<G> groups) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.groups = groups;
    }

    public abstract List<C> getChildren(int groupPosition);

    protected Context getContext() {
        return context;
    }

    protected ImageLoader getImageLoader() {
        return imageLoader;
    }

    protected LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // For example, a group whose getChildren returns three items gives 3, and an empty list
        // gives 0.
        return getChildren(groupPosition).size();
    }

    @Override
    public G getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        return getChildren(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups: the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected and clicked.
        return true;
    }
}
