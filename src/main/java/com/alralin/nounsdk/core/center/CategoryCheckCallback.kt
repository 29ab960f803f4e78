/*
 * Callback that hands over the final list of category names once a category check finishes.
 */
package com.alralin.nounsdk.core.center

interface CategoryCheckCallback {
    fun onChecked(checkedCategories: List<String>)
}
