/*
 * Works out which categories a product list page should offer and which are already selected,
 * using a fetched category tree, any pre-selected categories and the launch parameters.
 * processCategories is the only public entry apart from getCategoriesWithNeighbors. It resets the
 * shared mSelectedCategories list, lets the helpers fill or replace it, and returns it paired with
 * the categories to display. Every tree search compares filters: an exact match ends the search,
 * and a partial match descends into that category's children. Because the object is a singleton,
 * mSelectedCategories is shared by all callers, and each call overwrites the previous result.
 */
package com.dortavan.common.pages.plp.categories

import com.lanvolix.ruelala.data.model.search.ProductsCategory
import com.lanvolix.ruelala.data.model.search.ProductsCategoryFilters
import com.dortavan.common.model.ProductListLaunchParams

object CategoryDataUtility {

    /**
     * Reassigned on every processCategories call. The second element of the returned pair is this
     * same list object, not a copy.
     */
    private var mSelectedCategories: MutableList<ProductsCategory> = mutableListOf()

    fun processCategories(
        fetchedCategories: List<ProductsCategory>?,
        selectedCategories: List<ProductsCategory>?,
        launchParams: ProductListLaunchParams
    ): Pair<MutableList<ProductsCategory>?, MutableList<ProductsCategory>> {
        // Resetting here keeps selections from an earlier call from leaking into this result.
        mSelectedCategories = mutableListOf()
        if (selectedCategories.isNullOrEmpty()) {
            val categories = getInitialCategoriesToDisplay(fetchedCategories, launchParams)
            val selectedCategories = mSelectedCategories
            return Pair(categories, selectedCategories)
        }

        // Swaps each pre-selected category for the instance in the fetched tree that has equal
        // filters. Categories with no match are dropped, so the selection can end up shorter than
        // the input.
        replacePreSelectedCategoriesWithRetrievedCategories(fetchedCategories, selectedCategories!!)

        // Only the first pre-selected category steers the rest of the method. Its filters come
        // from the caller's list, not from the replaced instances.
        val filters = selectedCategories[0].filters

        // launch type 1 is category navigation
        if (launchParams.launchType != 1) {
            setSelectedCategoriesFromDeepLinkCategoriesSpecified(fetchedCategories, selectedCategories)
        }

        // The categories to display are the children, or sole child's children, of the category
        // that matches the first selected filter. The result is null when there is no match.
        val categories = getAvailableCategoriesFromSelectedCategoryDeepLink(
            fetchedCategories,
            filters
        )
        val selectedCategories = mSelectedCategories
        return Pair(categories, selectedCategories)
    }

    private fun getInitialCategoriesToDisplay(
        fetchedCategories: List<ProductsCategory>?,
        launchParams: ProductListLaunchParams
    ): MutableList<ProductsCategory>? {
        val launchType = launchParams.launchType
        // launch type 1 is category navigation
        if (launchType == 1) {
            val catNavFilters = getCatNavProductCategoryFilters(launchParams)
            var matchingCategory = getProductsCategoryMatchingFilter(
                fetchedCategories,
                catNavFilters
            )
            if (null != matchingCategory) {
                val categories = getCategoriesWithNeighbors(matchingCategory)
                // getCategoriesWithNeighbors may return null, and casting null to a non-null
                // collection throws. The throw is swallowed and the method returns null at the
                // end. Example: a matched category with no children gets null from the helper, the
                // cast throws, and the result is null.
                try {
                    return ArrayList(categories as MutableCollection<ProductsCategory>)
                } catch (ignore: Throwable) {
                }
            }
        } else {
            if (fetchedCategories != null) {
                // A lone top-level category is drilled into, so the user does not have to pick the
                // only choice.
                if (fetchedCategories.size == 1) {
                    return selectSingleCategory(fetchedCategories[0])
                }
                return ArrayList(fetchedCategories)
            }
            return ArrayList()
        }
        return null
    }

    /**
     * Later trail entries of the same type overwrite earlier ones. Entries that are none of the
     * three types are ignored.
     */
    private fun getCatNavProductCategoryFilters(launchParams: ProductListLaunchParams): ProductsCategoryFilters {
        val filters = ProductsCategoryFilters()
        val categoryTrail = launchParams.catNavCategoryTrail
        categoryTrail?.forEach { category ->
            when {
                category.isDivisionType() -> filters.division = category.name
                category.isDepartmentType() -> filters.department = category.name
                category.isClassType() -> filters.className = category.name
            }
        }
        return filters
    }

    /**
     * The first category that only partially matches ends the scan of its level. The result is
     * whatever the search below it returns, which may be null.
     */
    private fun getProductsCategoryMatchingFilter(
        categories: List<ProductsCategory>?,
        filter: ProductsCategoryFilters
    ): ProductsCategory? {
        categories?.let { categoryList ->
            for (category in categoryList) {
                if (category.filters.isEqualToFilter(filter)) {
                    return category
                }
                if (category.filters.isPartialMatchToFilter(filter)) {
                    return getProductsCategoryMatchingFilter(category.categories, filter)
                }
            }
        }
        return null
    }

    /**
     * Returns the category's own child list, not a copy. Example: 3 children gives those 3. One
     * child that itself has 4 children gives those 4. One child with one or no children gives
     * null.
     */
    fun getCategoriesWithNeighbors(category: ProductsCategory): MutableList<ProductsCategory>? {
        if (category.categories != null && category.categories.size > 1) {
            return category.categories
        } else if (category.categories != null && category.categories.size > 0) {
            val subCategory = category.categories[0]
            if (subCategory.categories != null && subCategory.categories.size > 1) {
                return subCategory.categories
            }
        }
        return null
    }

    /**
     * Example: A has only child B, and B has children C and D. B is added to mSelectedCategories
     * and [C, D] is returned. A null child list gives an empty list, and so does an empty child
     * list (size 0 copied).
     */
    private fun selectSingleCategory(category: ProductsCategory): MutableList<ProductsCategory>? {
        category.categories?.let {  categoryList ->
            if (categoryList.size == 1) {
                val singleCategory = categoryList[0]
                mSelectedCategories.add(singleCategory)
                return selectSingleCategory(singleCategory)
            } else {
                return ArrayList(categoryList)
            }
        }
        return ArrayList()
    }

    private fun replacePreSelectedCategoriesWithRetrievedCategories(
        fetchedCategories: List<ProductsCategory>?, selectedCategories: List<ProductsCategory>
    ) {
        var list = mutableListOf<ProductsCategory>()
        for (category in selectedCategories) {
            var filters = category.filters
            var updatedCategory = getProductsCategoryExactMatchForCategoryFilter(
                fetchedCategories,
                filters
            )
            updatedCategory?.let { list.add(it) }
        }
        mSelectedCategories = list
    }

    /**
     * Unlike getProductsCategoryMatchingFilter, a partial match with a null child list does not
     * end the scan; the loop moves on to that category's siblings.
     */
    private fun getProductsCategoryExactMatchForCategoryFilter(
        categories: List<ProductsCategory>?,
        filter: ProductsCategoryFilters
    ): ProductsCategory? {
        categories?.let { categoryList ->
            for (category in categoryList) {
                if (category.filters.isEqualToFilter(filter)) {
                    return category
                }
                if (category.filters.isPartialMatchToFilter(filter)) {
                    category.categories?.let {
                        return getProductsCategoryExactMatchForCategoryFilter(it, filter)
                    }
                }
            }
        }
        return null
    }

    /**
     * Returns the path from the top level down to the exact match. Example: division D matches
     * partially and its department E matches exactly, giving [D, E]. If nothing under a partial
     * match fits, its siblings are still tried.
     */
    private fun getProductsCategoryMatchingSelectedCategoryFilter(
        fetchedCategories: List<ProductsCategory>?,
        filter: ProductsCategoryFilters
    ): List<ProductsCategory>? {
        fetchedCategories?.let { categoryList ->
            for (category in categoryList) {
                if (category.filters.isEqualToFilter(filter)) {
                    return listOf<ProductsCategory>(category)
                }
                if (category.filters.isPartialMatchToFilter(filter)) {
                    val matchingCategory = getProductsCategoryMatchingSelectedCategoryFilter(category.categories, filter)
                    if (null != matchingCategory) {
                        return listOf<ProductsCategory>(category, *matchingCategory.toTypedArray())
                    }
                }
            }
        }
        return null
    }

    private fun setSelectedCategoriesFromDeepLinkCategoriesSpecified(
        fetchedCategories: List<ProductsCategory>?, selectedCategories: List<ProductsCategory>
    ) {
        val filters = selectedCategories[0].filters
        val selectedCategoryHeirarchy =
            getProductsCategoryMatchingSelectedCategoryFilter(
                fetchedCategories,
                filters
            )
        selectedCategoryHeirarchy?.let { matchedHierarchy ->
            mSelectedCategories = ArrayList()
            for (category in matchedHierarchy) {
                mSelectedCategories.add(category)
            }
        }
    }

    /**
     * Returns a fresh copy of the neighbour list, so callers can change it without altering the
     * fetched tree.
     */
    private fun getAvailableCategoriesFromSelectedCategoryDeepLink(
        fetchedCategories: List<ProductsCategory>?, filter: ProductsCategoryFilters
    ): MutableList<ProductsCategory>? {
        val matchingCategory = getProductsCategoryMatchingFilter(fetchedCategories, filter)
        matchingCategory?.let { matchingCat ->
            val neighborCategories = getCategoriesWithNeighbors(matchingCat)
            neighborCategories?.let { neighborCats ->
                return ArrayList(neighborCats)
            }
        }
        return null
    }
}
