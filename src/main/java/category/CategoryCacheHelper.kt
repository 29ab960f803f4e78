package category

import com.alralin.nounsdk.api.utils.ApiSp
import org.json.JSONArray

/** Keeps the last category tabs shown, as a JSON array. */
object CategoryCacheHelper {
    fun saveCategories(list: List<String>) {
        ApiSp.getInstance("noun_category").put("categories", JSONArray(list).toString())
    }
}
