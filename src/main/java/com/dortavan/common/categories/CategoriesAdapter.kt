/*
 * Shows categories as rows with a picture and a name, and calls onCategoryClicked with a row's
 * category when that row is tapped. setCategories replaces the whole list and redraws every row.
 * At bind time each row's picture is looked up as the drawable resource named by the category's
 * slug. When there is no slug or no such drawable, the picture is cleared. roundedCorners decides
 * whether the picture is clipped to its outline.
 */
package com.dortavan.common.categories

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvolix.ruelala.data.model.search.Category
import com.dortavan.common.R
import com.dortavan.common.lib.image.loadImage

/**
 * The divisions of the search tab, each with its picture (the drawable named after its slug, when
 * the app has one) and name.
 */
class CategoriesAdapter(
        private val roundedCorners: Boolean,
        private val onCategoryClicked: (Category) -> Unit
) : RecyclerView.Adapter<CategoriesAdapter.ViewHolder>() {

    private var categories: List<Category> = emptyList()

    fun setCategories(categories: List<Category>) {
        this.categories = categories
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_category, parent, false))

    override fun getItemCount() = categories.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val category = categories[position]
        holder.name?.text = category.name
        val context = holder.itemView.context
        // getIdentifier returns 0 for a name with no drawable, and a null slug also gives 0, so 0
        // means no picture. For example, a slug of women resolves to R.drawable.women only if the
        // app has one.
        val imageId = category.slugName?.let { context.resources.getIdentifier(it, "drawable", context.packageName) } ?: 0
        holder.image?.let { image ->
            if (imageId != 0) image.loadImage(imageId) else image.setImageDrawable(null)
            image.clipToOutline = roundedCorners
        }
        holder.itemView.setOnClickListener { onCategoryClicked(category) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Either view may be missing from the layout; binding then skips it.
         */
        val image: ImageView? = view.findViewById(R.id.category_image)
        val name: TextView? = view.findViewById(R.id.category_name)
    }
}
