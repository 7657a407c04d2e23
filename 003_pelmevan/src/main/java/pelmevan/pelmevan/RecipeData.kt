/*
 * Holds fixed main-group and ingredient-group dictionaries plus hand-written cuisine and diet
 * category lists, and lazily loads the full category dictionary. allCategories tries the in-memory
 * cache, then JSON stored in SharedPreferences when its stored version equals DATA_VERSION, and
 * otherwise reads categories.json from assets, parsing it and persisting the raw text when it
 * yields entries. categoriesOfGroup and categoryName both go through allCategories, so whichever
 * is called first does the disk work and later calls reuse the held list.
 */
package pelmevan.pelmevan

import android.content.Context
import org.json.JSONArray

/** 分类/分组字典的本地单例 */
object RecipeData {

    // ── 主分组（1 常见菜式 / 2 主食/小吃 / ...）──────────────────

    val RECIPE_MAIN_GROUPS = listOf(
        RecipeMainGroupUi(1, "常见菜式", 1, 16),
        RecipeMainGroupUi(2, "主食/小吃", 17, 46),
        RecipeMainGroupUi(3, "甜品/饮品", 47, 59),
        RecipeMainGroupUi(4, "适宜人群", 60, 67),
        RecipeMainGroupUi(5, "食疗食补", 68, 90),
        RecipeMainGroupUi(6, "场景", 91, 110),
        RecipeMainGroupUi(7, "中式菜系", 111, 135),
        RecipeMainGroupUi(8, "外国美食", 136, 146),
        RecipeMainGroupUi(9, "烘焙", 147, 162),
        RecipeMainGroupUi(10, "传统美食", 163, 171),
        RecipeMainGroupUi(11, "节日食俗", 172, 213),
        RecipeMainGroupUi(12, "其他", 214, 334),
    )

    // ── 食材分组（1 肉禽类 / 2 水产品类 / ...）──────────────

    val INGREDIENT_GROUPS = listOf(
        IngredientGroupUi(1, "肉禽类"),
        IngredientGroupUi(2, "水产品类"),
        IngredientGroupUi(3, "蔬菜类"),
        IngredientGroupUi(4, "果品类"),
        IngredientGroupUi(5, "米面豆乳"),
        IngredientGroupUi(6, "调味品"),
        IngredientGroupUi(7, "药食"),
        IngredientGroupUi(8, "其他"),
    )

    // ── 分类字典（懒加载，先读 SharedPreferences 缓存，否则从 assets 读取）──────────

    private var cache: List<RecipeCategoryUi>? = null

    /**
     * The first successful result is kept for the life of the object; an empty result is kept too.
     */
    fun allCategories(context: Context): List<RecipeCategoryUi> {
        cache?.let { return it }

        val prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val cachedJson = prefs.getString(KEY_CATEGORIES_JSON, null)
        // A missing version reads as 0, which never equals DATA_VERSION, so a fresh install always
        // skips the stored JSON.
        val storedVersion = prefs.getInt(KEY_CATEGORIES_VERSION, 0)
        // takeIf yields null on a version mismatch, so stale JSON is never parsed.
        val cachedCategories = cachedJson
            ?.takeIf { storedVersion == DATA_VERSION }
            ?.let(::parseList)

        // isNullOrEmpty covers a missing value, a version mismatch and JSON that parsed to
        // nothing, and all three fall back to assets.
        val loaded = if (!cachedCategories.isNullOrEmpty()) {
            cachedCategories
        } else {
            val assetJson = loadAsset(context)
            // The raw asset text is stored rather than a re-serialized list, so the next launch
            // parses exactly the same JSON; nothing is written when no valid entry came out.
            parseList(assetJson).also { categories ->
                if (categories.isNotEmpty()) {
                    // apply writes in the background, so the loaded list is returned without
                    // waiting for the disk.
                    prefs.edit()
                        .putString(KEY_CATEGORIES_JSON, assetJson)
                        .putInt(KEY_CATEGORIES_VERSION, DATA_VERSION)
                        .apply()
                }
            }
        }
        // Set even when empty, so a failed asset read is not retried while this object lives.
        cache = loaded
        return loaded
    }

    /** 按主分组取出对应的子分类 */
    fun categoriesOfGroup(context: Context, group: RecipeMainGroupUi): List<RecipeCategoryUi> {
        // The id range is inclusive at both ends: group 7 (111 to 135) keeps ids 111 through 135,
        // in the loaded list's order.
        return allCategories(context).filter { it.id in group.idStart..group.idEnd }
    }

    /** 根据 id 取分类名 */
    fun categoryName(context: Context, id: Int): String {
        // Yields an empty string both for an unknown id and when no categories could be loaded.
        return allCategories(context).find { it.id == id }?.name ?: ""
    }

    // ── 私有 ──────────────────────────────────────────────────

    private const val PREFS = "recipe_prefs"

    // ── Pianhao Categories（菜系） ──────────────────────────────────────────

    val PIANHAO_CATEGORIES = listOf(
        RecipeCategoryUi(111, "川菜", "🌶️"),
        RecipeCategoryUi(112, "鲁菜", "🍲"),
        RecipeCategoryUi(113, "闽菜", "🍜"),
        RecipeCategoryUi(114, "粤菜", "🦐"),
        RecipeCategoryUi(115, "苏菜", "🥟"),
        RecipeCategoryUi(116, "浙菜", "🐟"),
        RecipeCategoryUi(117, "湘菜", "🌶️"),
        RecipeCategoryUi(118, "徽菜", "🍄"),
        RecipeCategoryUi(119, "淮扬菜", "🥢"),
        RecipeCategoryUi(120, "豫菜", "🍜"),
        RecipeCategoryUi(121, "晋菜", "🍝"),
        RecipeCategoryUi(122, "鄂菜", "🦀"),
        RecipeCategoryUi(123, "云南菜", "🍤"),
        RecipeCategoryUi(124, "北京菜", "🥓"),
        RecipeCategoryUi(125, "东北菜", "🥘"),
        RecipeCategoryUi(126, "西北菜", "🐑"),
        RecipeCategoryUi(127, "贵州菜", "🫘"),
        RecipeCategoryUi(128, "上海菜", "🍤"),
        RecipeCategoryUi(129, "新疆菜", "🍢"),
        RecipeCategoryUi(130, "客家菜", "🍖"),
        RecipeCategoryUi(131, "台湾美食", "🥘"),
        RecipeCategoryUi(132, "香港美食", "🍵"),
        RecipeCategoryUi(133, "澳门美食", "🍮"),
        RecipeCategoryUi(134, "赣菜", "🌶️"),
    )

    // ── Shiliao Categories（食疗） ──────────────────────────────────────────

    val SHILIAO_CATEGORIES = listOf(
        RecipeCategoryUi(68, "健康食谱", "🥗"),
        RecipeCategoryUi(69, "减肥瘦身", "🏃"),
        RecipeCategoryUi(70, "贫血", "🩸"),
        RecipeCategoryUi(71, "痛经", "🌸"),
        RecipeCategoryUi(72, "清热祛火", "🔥"),
        RecipeCategoryUi(73, "滋阴", "💧"),
        RecipeCategoryUi(74, "壮阳", "💪"),
        RecipeCategoryUi(75, "便秘", "🚽"),
        RecipeCategoryUi(76, "排毒养颜", "✨"),
        RecipeCategoryUi(77, "滋润补水", "🌊"),
        RecipeCategoryUi(78, "健脾养胃", "🫄"),
        RecipeCategoryUi(79, "护肝明目", "👁️"),
        RecipeCategoryUi(80, "清肺止咳", "🫁"),
        RecipeCategoryUi(81, "下奶", "🍼"),
        RecipeCategoryUi(82, "补钙", "🦴"),
        RecipeCategoryUi(83, "醒酒", "🍺"),
        RecipeCategoryUi(84, "抗过敏", "🌼"),
        RecipeCategoryUi(85, "防辐射", "📡"),
        RecipeCategoryUi(86, "提高免疫力", "🛡️"),
        RecipeCategoryUi(87, "流感", "🤧"),
        RecipeCategoryUi(88, "驱寒暖身", "☀️"),
        RecipeCategoryUi(89, "秋冬进补", "🍁"),
        RecipeCategoryUi(90, "消暑解渴", "🍉"),
    )

    /**
     * Any failure to open or read the asset gives an empty string, which parseList turns into an
     * empty list.
     */
    private fun loadAsset(context: Context): String = try {
        context.applicationContext.assets.open("categories.json")
            .bufferedReader().use { it.readText() }
    } catch (_: Exception) {
        ""
    }

    /**
     * Expects a JSON array of objects with "Id" and "Name"; for example,
     * [{"Id":5,"Name":"x"},{"Name":"y"}] gives one entry, because a missing Id reads as 0.
     */
    private fun parseList(json: String): List<RecipeCategoryUi> {
        if (json.isBlank()) return emptyList()
        return try {
            val arr = JSONArray(json)
            val list = mutableListOf<RecipeCategoryUi>()
            for (i in 0 until arr.length()) {
                // Array items that are not objects are skipped instead of failing the whole parse.
                val obj = arr.optJSONObject(i) ?: continue
                val id = obj.optInt("Id")
                val name = obj.optString("Name")
                if (id > 0 && name.isNotBlank()) {
                    list.add(RecipeCategoryUi(id, name))
                }
            }
            list
        } catch (_: Exception) {
            emptyList()
        }
    }

    private const val KEY_CATEGORIES_JSON = "categories_json"
    private const val KEY_CATEGORIES_VERSION = "categories_version"
    /**
     * Changing this value makes the stored version mismatch, forcing a reload from assets that
     * overwrites the stored JSON.
     */
    private const val DATA_VERSION = 1
}
