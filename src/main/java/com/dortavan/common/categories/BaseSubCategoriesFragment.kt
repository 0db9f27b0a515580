/*
 * Shows the children of one category, passed in the arguments under ARG_CATEGORY, together with
 * that category's name and a drawable named after its slugName. ParentCategoriesAdapter receives
 * the children and a listener. Expanding an entry only logs it, while selecting a department or a
 * class builds a category trail that starts with the argument category and passes it to the
 * abstract showProductList. The title is refreshed on attach, resume, reveal and after loading.
 */
package com.dortavan.common.categories

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanvolix.ruelala.data.model.search.Category
import com.dortavan.common.R
import com.dortavan.common.analytics.tagAnalyticsScreen
import com.dortavan.common.base.BaseActivity
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.event.AnalyticsEvents
import com.dortavan.common.lib.image.loadImage
import com.dortavan.common.model.analytics.AnalyticsScreenInfo
import com.dortavan.common.model.analytics.FirebaseAnalyticsProvider

import java.util.ArrayList

/**
 * A fragment showing a list of categories with their corresponding sub divisions.
 * Each division can be expanded to show it's corresponding classes.
 * Selecting a class will pop up a product grid.
 */
abstract class BaseSubCategoriesFragment : BaseFragment() {

    private var subCategoriesList: RecyclerView? = null
    private var categoryName: TextView? = null
    private var categoryImage: ImageView? = null

    protected var parentActivity: BaseActivity? = null

    /**
     * Null when no arguments were set. The list is then empty and trails start with the selected
     * entry.
     */
    private var category: Category? = null

    companion object {
        const val ARG_CATEGORY = "category"
    }

    abstract fun showProductList(categoryTrail: List<Category>)

    abstract fun setTitle()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            category = it.getParcelable(ARG_CATEGORY)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_sub_categories,
            container,
            false
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        subCategoriesList = view.findViewById(R.id.sub_categories_list)
        categoryName = view.findViewById(R.id.category_name)
        categoryImage = view.findViewById(R.id.category_image)

        subCategoriesList?.apply {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(requireContext())
            // Falls back to an empty list when the category or its children are null, so the
            // adapter always gets a list.
            adapter = ParentCategoriesAdapter(
                category?.categories ?: listOf(),
                object : CategoriesListener {
                    override fun departmentCategoryExpanded(category: Category) {
                        FirebaseAnalyticsProvider.categoryExpanded(category)
                    }

                    override fun classCategorySelected(parentCategory: Category,
                                                       category: Category) {
                        onClassSelected(parentCategory, category)
                    }

                    override fun departmentCategorySelected(category: Category) {
                        onDepartmentSelected(category)
                    }
                }
            )
        }

        // getIdentifier returns 0 when no drawable has that name, and a null slugName also yields
        // 0. In both cases no image is loaded and the view keeps whatever the layout gives it.
        val imageId =
            category?.slugName?.let {
                resources.getIdentifier(it, "drawable", context?.packageName)
            } ?: 0
        if (imageId != 0) {
            categoryImage?.let {
                it.loadImage(imageId)
            }
        }

        categoryName?.text = category?.name
    }

    override fun onResume() {
        super.onResume()
        setTitle()
    }

    override fun onRevealed() {
        super.onRevealed()
        setTitle()
    }

    override fun hideLoading() {
        super.hideLoading()
        setTitle()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // A failed cast is rethrown with a message naming the required activity type. setTitle
            // then runs before the view exists.
            parentActivity = context as BaseActivity
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must be an instance of ${BaseActivity::class.java.canonicalName}")
        }

        setTitle()
    }

    /**
     * Builds the trail [argument category, department], for example tapping department B under
     * category A gives [A, B]. If the argument category is null, the trail is just [B] and no
     * screen is tagged.
     */
    protected fun onDepartmentSelected(selectedCategory: Category) {
        val categories = ArrayList<Category>()
        val parentCategory = category
        parentCategory?.let {
            categories.add(it)
            val screenInfo = AnalyticsScreenInfo(AnalyticsEvents.AnalyticsScreen.ShopByCategoryDivision.info)
            screenInfo.name = String.format(screenInfo.name, parentCategory.name, selectedCategory.name)
            screenInfo.group2 = String.format(screenInfo.group2, parentCategory.name, selectedCategory.name)
            tagAnalyticsScreen(screenInfo)
        }
        categories.add(selectedCategory)

        showProductList(categories)

        //firebase analytics
        FirebaseAnalyticsProvider.categoryTapped(selectedCategory)
    }

    /**
     * Builds a three-level trail [argument category, parent department, class], for example [A, B,
     * C]. The tagged screen info is formatted with the parent department's and class's names, not
     * the argument category's. When the argument category is null, the trail is [B, C] and nothing
     * is tagged.
     */
    protected fun onClassSelected(parentCategory: Category,
                               selectedCategory: Category) {
        val categories = ArrayList<Category>()
        val ancestorCategory = category
        ancestorCategory?.let {
            categories.add(it)
            val screenInfo = AnalyticsScreenInfo(AnalyticsEvents.AnalyticsScreen.ShopByCategoryDivision.info)
            screenInfo.name = String.format(screenInfo.name, parentCategory.name, selectedCategory.name)
            screenInfo.group2 = String.format(screenInfo.group2, parentCategory.name, selectedCategory.name)
            tagAnalyticsScreen(screenInfo)
        }
        categories.add(parentCategory)
        categories.add(selectedCategory)

        showProductList(categories)

        //firebase analytics
        FirebaseAnalyticsProvider.categoryTapped(selectedCategory)
    }
}
