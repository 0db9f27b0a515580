/*
 * A category tree node that parcels itself as one Gson JSON string, sub-categories and filters
 * included. Its type is tested case-insensitively against three level names.
 */
package com.lanvolix.ruelala.data.model.search

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * A node of the category tree (Shop by Category). Its filters narrow a product list to it.
 */
data class Category(
    val id: String? = null,
    val slugName: String? = null,
    val name: String = "",
    val categories: List<Category>? = null,
    val filters: ProductsCategoryFilters? = null,
    val type: String? = null
) : Parcelable {

    /**
     * A null type gives false, because null equals a non-null string with ignoreCase false;
     * "Division" gives true.
     */
    fun isDivisionType(): Boolean = type.equals(DIVISION, ignoreCase = true)

    fun isDepartmentType(): Boolean = type.equals(DEPARTMENT, ignoreCase = true)

    fun isClassType(): Boolean = type.equals(CLASS, ignoreCase = true)

    override fun describeContents(): Int = 0

    /**
     * Gson leaves null fields out by default, so on reading back the constructor defaults hold,
     * and name stays "" rather than null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(Gson().toJson(this))
    }

    companion object {
        private const val DIVISION = "division"
        private const val DEPARTMENT = "department"
        private const val CLASS = "class"

        @JvmField
        val CREATOR: Parcelable.Creator<Category> = object : Parcelable.Creator<Category> {
            // Rebuilds the whole tree from the single string that writeToParcel wrote, so the two
            // must stay in step.
            override fun createFromParcel(source: Parcel): Category =
                Gson().fromJson(source.readString(), Category::class.java)

            override fun newArray(size: Int): Array<Category?> = arrayOfNulls(size)
        }
    }
}
