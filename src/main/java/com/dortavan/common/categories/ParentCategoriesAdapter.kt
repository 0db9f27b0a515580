/*
 * Shows a list of departments, each made of a title row and a nested list of its classes that
 * stays hidden until the department is expanded. The adapter keeps expansion state itself, as a
 * set of row positions. A title tap either reports the department straight to the listener, or
 * toggles its position in that set and asks for a rebind, and the rebind shows or hides the nested
 * list. A tap on a class in a nested list goes to the listener together with the department that
 * holds it.
 */
package com.dortavan.common.categories

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvolix.ruelala.data.model.search.Category
import com.dortavan.common.R

/**
 * A division's departments. A department with classes opens to show them (a class tap picks it);
 * one without classes is picked directly.
 */
class ParentCategoriesAdapter(
        private val departments: List<Category>,
        private val listener: CategoriesListener
) : RecyclerView.Adapter<ParentCategoriesAdapter.ViewHolder>() {

    /**
     * Positions of the departments whose class list is shown, keyed by row position rather than by
     * department.
     */
    private val expanded = HashSet<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_category_parent, parent, false))

    override fun getItemCount() = departments.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val department = departments[position]
        val classes = department.categories.orEmpty()
        holder.title?.text = department.name
        holder.children?.apply {
            layoutManager = LinearLayoutManager(context)
            // A new layout manager and child adapter are made on every bind, because a recycled
            // holder may last have shown another department's classes.
            adapter = ChildAdapter(classes) { listener.classCategorySelected(department, it) }
            // Visibility is set on every bind because holders are reused: with 3 in the set, row 3
            // shows its classes, and any other row hides them.
            visibility = if (position in expanded) View.VISIBLE else View.GONE
        }
        holder.title?.setOnClickListener {
            // A department whose class list is null or empty is picked directly and never enters
            // the expanded set.
            if (classes.isEmpty()) {
                listener.departmentCategorySelected(department)
            } else if (expanded.remove(position)) {
                notifyItemChanged(position)
            } else {
                // Expanding a department at position 3 adds 3, reports the expansion, and rebinds
                // row 3 so its class list becomes visible.
                expanded.add(position)
                listener.departmentCategoryExpanded(department)
                notifyItemChanged(position)
            }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both views are nullable, so if the layout lacks an id, the safe calls in
         * onBindViewHolder just skip that part of the row.
         */
        val title: TextView? = view.findViewById(R.id.category_title)
        val children: RecyclerView? = view.findViewById(R.id.child_category_list)
    }

    private class ChildAdapter(val classes: List<Category>, val onClick: (Category) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_category_child, parent, false)) {}

        override fun getItemCount() = classes.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as? TextView)?.text = classes[position].name
            holder.itemView.setOnClickListener { onClick(classes[position]) }
        }
    }
}
