/*
 * Persists the list of followed spaces as a JSON array of SpaceId/SpaceName objects under one key
 * in private shared preferences. load parses it on every call, skips entries without a positive
 * SpaceId, and returns an empty list when nothing is stored or the JSON cannot be parsed. toggle
 * builds a new list from the caller's list and saves it over the stored one, while isFollowed
 * reads storage afresh each time.
 */
package pelmevan.pelmevan

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

object FollowStore {
    private const val PREFS = "recipe_prefs"
    private const val KEY_FOLLOW_JSON = "follows_json"

    fun load(context: Context): List<SpaceFollow> {
        val json = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString(KEY_FOLLOW_JSON, null) ?: return emptyList()
        return try {
            val arr = JSONArray(json)
            buildList {
                for (i in 0 until arr.length()) {
                    val obj = arr.optJSONObject(i)
                    // optInt yields 0 for a missing or non-numeric id and a null obj maps to 0, so
                    // such entries fail the id > 0 check.
                    val id = obj?.optInt("SpaceId") ?: 0
                    if (obj != null && id > 0) add(SpaceFollow(id, obj.optString("SpaceName")))
                }
            }
        } catch (_: Exception) {
            emptyList()
        }
    }

    /**
     * Overwrites the whole stored array; apply() updates the in-memory preferences at once and
     * writes to disk asynchronously.
     */
    fun save(context: Context, list: List<SpaceFollow>) {
        val arr = JSONArray()
        list.forEach { follow ->
            arr.put(JSONObject().put("SpaceId", follow.spaceId).put("SpaceName", follow.spaceName))
        }
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_FOLLOW_JSON, arr.toString())
            .apply()
    }

    fun isFollowed(context: Context, spaceId: Int): Boolean =
        spaceId > 0 && load(context).any { it.spaceId == spaceId }

    /** 切换空间的关注状态：已关注则取关、未关注则加入。返回更新后的列表。 */
    fun toggle(
        context: Context,
        list: List<SpaceFollow>,
        spaceId: Int,
        spaceName: String,
    ): List<SpaceFollow> {
        // Ids of 0 or less are ignored: the list comes back unchanged and nothing is saved.
        if (spaceId <= 0) return list
        // Decided from the caller's list, not from storage, and that list then replaces what was
        // stored. Example: [3] toggled with 5 gives [3, 5]; toggling 3 then gives [5].
        val updated = if (list.any { it.spaceId == spaceId }) {
            list.filterNot { it.spaceId == spaceId }
        } else {
            list + SpaceFollow(spaceId, spaceName)
        }
        save(context, updated)
        return updated
    }
}
