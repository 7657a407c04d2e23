/*
 * Wraps the recipe server's HTTP endpoints. Each public method builds a URL under BASE and passes
 * it to sendRequest, then hands the caller a Result on the main thread. sendRequest runs the call
 * asynchronously through OkHttp, delivers at most once, and turns malformed URLs, I/O errors and
 * non-2xx statuses into failures. Parsing happens inside the posted callback: normalizeJson strips
 * a BOM, an anti-XSSI prefix and string quoting, then finds an array or a single object. recipeOf,
 * strOf and intOf read fields under several spellings, and any ApiException thrown while parsing
 * becomes a failed Result through mapCatching.
 */
package pelmevan.pelmevan

import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

/**
 * 接口客户端：所有地址、请求、解析集中管理。
 *  - 识别 JSON 数组 / 对象（含常见包装字段）/ ")]}'"前缀 / 多层转义字符串 → 统一解析
 *  - 失败返回可读原因（含接口路径或返回内容前80字）
 */
object ApiClient {
    /** The server; the system property pelmevan.api.base points it elsewhere (e.g. a local stand-in). */
    val BASE: String get() = System.getProperty("pelmevan.api.base") ?: "https://www.9zhourecipe.top"

    /**
     * A single client is shared by every request, so OkHttp can reuse its connection pool across
     * endpoints; a connect that stalls past 15 s or a read that stalls past 20 s reaches the
     * caller through onFailure.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .build()
    private val io: ExecutorService = Executors.newFixedThreadPool(4)
    /**
     * Every result is posted through this handler, so callbacks, including the JSON parsing inside
     * them, run on the main looper.
     */
    private val main = Handler(Looper.getMainLooper())

    // 所有请求统一使用的 User-Agent
    private const val UA =
        "Mozilla/5.0 (Linux; Android 13; Mobile) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36"

    /** 数组型字段的候选包装键 */
    private val ARRAY_KEYS = arrayOf(
        "data", "Data", "result", "Result", "list", "List",
        "items", "Items", "rows", "Rows", "recipes", "Recipes", "value", "Value",
        "content", "Content"
    )

    /**
     * Thrown inside mapCatching blocks and caught there, so its message reaches the caller as
     * Result.failure.
     */
    class ApiException(msg: String) : Exception(msg)

    // ---------------- 推荐 ----------------

    /** 按 shiliao_id / pianhao_id 取今日早餐/午餐/晚餐，组装成三个分组 */
    fun todayRecipes(shiliaoId: Int, pianhaoId: Int, cb: (Result<TodayPlan>) -> Unit) =
        getUrl("$BASE/api/Recipe_Today?shiliao_id=$shiliaoId&pianhao_id=$pianhaoId") { raw ->
            cb(raw.mapCatching { parseTodayPlan(it) })
        }

    // ---------------- 搜索 ----------------

    /** 搜索：GET /api/search/{keyword}，keyword 做 URI 编码 */
    fun searchRecipes(keyword: String, cb: (Result<List<Recipe>>) -> Unit) =
        getRecipes("$BASE/api/search/${encode(keyword)}", cb)

    // ---------------- 榜单 / 分类 / 作者 ----------------

    /** 推荐榜 GET /api/recipe_top10 */
    fun topRecipes(cb: (Result<List<Recipe>>) -> Unit) = getRecipes("$BASE/api/recipe_top10", cb)

    /** 综合榜 GET /api/Recipe_Top200 */
    fun top200Recipes(cb: (Result<List<Recipe>>) -> Unit) = getRecipes("$BASE/api/Recipe_Top200", cb)

    /** 按分类取菜谱 GET /api/CategoryRecipe/{id} */
    fun categoryRecipes(categoryId: Int, cb: (Result<List<Recipe>>) -> Unit) =
        getRecipes("$BASE/api/CategoryRecipe/$categoryId", cb)

    /** 食材参数：GET /api/IngredientByCategory/{groupId} */
    fun ingredientsByCategory(groupId: Int, cb: (Result<List<CategoryParameter>>) -> Unit) =
        getUrl("$BASE/api/IngredientByCategory/$groupId") { raw -> cb(raw.mapCatching { parseCategories(it) }) }

    /** 按食材取关联菜谱：GET /api/IngredientRecipes/{id} */
    fun ingredientRecipes(ingredientId: Int, cb: (Result<List<Recipe>>) -> Unit) =
        getRecipes("$BASE/api/IngredientRecipes/$ingredientId", cb)

    /** 作者的菜谱：GET /api/space_recipe/{SpaceId} */
    fun spaceRecipes(spaceId: Int, cb: (Result<List<Recipe>>) -> Unit) =
        getRecipes("$BASE/api/space_recipe/$spaceId", cb)

    /** 作者信息：GET /api/getspaceinfo/{SpaceId} → SpaceInfo(spaceId, spaceName) */
    fun spaceInfo(spaceId: Int, cb: (Result<SpaceInfo>) -> Unit) =
        getUrl("$BASE/api/getspaceinfo/$spaceId") { raw -> cb(raw.mapCatching { parseSpaceInfo(it, spaceId) }) }

    /** 单个菜谱详情：GET /api/recipe/{id} */
    fun recipeDetail(recipeId: Int, cb: (Result<RecipeDetail>) -> Unit) =
        getUrl("$BASE/api/recipe/$recipeId") { raw -> cb(raw.mapCatching { parseRecipeDetail(it) }) }

    /** 菜谱详情：解析 Contents（HTML 拆成步骤）/Ingredients/Categories/Tips */
    private fun parseRecipeDetail(raw: String): RecipeDetail {
        // The BOM is removed after the first trim, and the second trim drops any whitespace that
        // followed it.
        val norm = raw.trim().removePrefix("\uFEFF").trim()
        // Only a bare JSON object is accepted here; unlike normalizeJson, this does not unwrap
        // wrapper keys or quoted strings.
        val o = try { JSONObject(norm) } catch (_: Throwable) {
            throw ApiException("菜谱详情解析失败（返回内容前 80 字：${preview(norm)}）")
        }
        // A missing array under both spellings leaves the ingredient list empty rather than
        // failing.
        val ingredients = o.optJSONArray("Ingredients") ?: o.optJSONArray("ingredients")
        val ingList = ArrayList<RecipeIngredient>(ingredients?.length() ?: 0)
        if (ingredients != null) for (i in 0 until ingredients.length()) {
            // Entries that are not objects are skipped, so the list can be shorter than the JSON
            // array.
            val g = ingredients.optJSONObject(i) ?: continue
            ingList += RecipeIngredient(
                intOf(g, "Id", "id"),
                ApiClient.decodeUnicode(strOf(g, "Name", "name")),
                ApiClient.decodeUnicode(strOf(g, "Amount", "amount"))
            )
        }
        val categories = o.optJSONArray("Categories") ?: o.optJSONArray("categories")
        val tagList = ArrayList<RecipeTag>(categories?.length() ?: 0)
        if (categories != null) for (i in 0 until categories.length()) {
            val g = categories.optJSONObject(i) ?: continue
            tagList += RecipeTag(
                intOf(g, "Id", "id", "CategoryId", "categoryId"),
                ApiClient.decodeUnicode(strOf(g, "Name", "name"))
            )
        }
        // Missing fields come back as 0 or an empty string, so a detail with no Title still
        // parses.
        return RecipeDetail(
            recipeId = intOf(o, "RecipeId", "recipeId"),
            title = ApiClient.decodeUnicode(strOf(o, "Title", "title")),
            coverPicture = strOf(o, "CoverPicture", "coverPicture"),
            steps = splitContents(strOf(o, "Contents", "contents")),
            tips = ApiClient.decodeUnicode(strOf(o, "Tips", "tips")).trim(),
            ingredients = ingList,
            categories = tagList,
            spaceId = intOf(o, "SpaceId", "spaceId"),
            spaceName = ApiClient.decodeUnicode(strOf(o, "SpaceName", "spaceName"))
        )
    }

    /** 把 Contents HTML 拆成步骤列表（按 <p> 段，去标签/实体；段内 <br> 转换行） */
    private fun splitContents(html: String): List<String> {
        // A blank Contents field yields no steps at all, so the fallback below never sees empty
        // input.
        if (html.isBlank()) return emptyList()
        val h = ApiClient.decodeUnicode(html)
        val out = ArrayList<String>()
        // Splitting on either a "</p><p>" boundary or a lone "<p>" turns
        // "<p>Wash</p><p>Cut<br>Fry</p>" into "", "Wash" and "Cut<br>Fry</p>". After cleanup these
        // become "Wash" and "Cut\nFry", and the empty part is dropped.
        for (part in h.split(Regex("(?i)</p>\\s*<p>|<p>"))) {
            val text = part.replace(Regex("(?i)</?p[^>]*>"), "")
                .replace("<br>", "\n").replace("<br/>", "\n").replace("<br />", "\n")
                .replace("&nbsp;", " ").replace("&amp;", "&")
                .replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&#39;", "'")
                .replace(Regex("<[^>]+>"), "").trim()
            if (text.isNotEmpty()) out += text
        }
        // When no paragraph text survives, every tag is turned into a line break and each
        // non-empty trimmed line becomes a step.
        if (out.isEmpty()) {
            out += h.replace(Regex("(?i)<[^>]+>"), "\n").lineSequence()
                .map { it.trim() }.filter { it.isNotEmpty() }.toList()
        }
        return out
    }

    /** 解析 /api/Recipe_Today 返回的对象：提取 Dt_Breakfast_N/Dt_Lunch_N/Dt_Dinner_N（N 最多到 8，某字段缺失即止），按分组装配 */
    private fun parseTodayPlan(raw: String): TodayPlan {
        val norm = raw.trim().removePrefix("\uFEFF").trim()
        val o = try { JSONObject(norm) } catch (_: Throwable) {
            throw ApiException("定制菜谱解析失败（返回内容前 80 字：${preview(norm)}）")
        }
        // Reads Dt_<prefix>_1, _2 and so on up to _8, and stops at the first key that is missing
        // or does not hold an object.
        fun group(prefix: String): List<Recipe> {
            val out = ArrayList<Recipe>()
            for (n in 1..8) {
                val g = o.opt("Dt_${prefix}_$n") ?: break
                out += recipeOf(g as? JSONObject ?: break)
            }
            // For example, if only Dt_Lunch_2 and Dt_Lunch_3 exist, the numbered loop stops at n =
            // 1 with nothing. This scan then collects both keys, matched case-insensitively and
            // sorted as strings.
            if (out.isEmpty()) {
                // 兜底扫键（防编号跳号）
                val keys = o.keys().asSequence().filter { it.startsWith("Dt_${prefix}_", true) }.sorted()
                for (k in keys) out += recipeOf(o.opt(k) as? JSONObject ?: continue)
            }
            return out
        }
        return TodayPlan(group("Breakfast"), group("Lunch"), group("Dinner"))
    }

    /** 食材分类解析：兼容对象数组（带 Id/Name）与单个对象 */
    private fun parseCategories(json: String): List<CategoryParameter> {
        // normalizeJson fills exactly one side of the pair, so the output holds either every
        // object in the array or the single object.
        val (arr, single) = normalizeJson(json, "食材")
        val out = ArrayList<CategoryParameter>(arr?.length() ?: 1)
        arr?.let {
            for (i in 0 until it.length()) {
                val g = it.optJSONObject(i) ?: continue
                out += CategoryParameter(
                    intOf(g, "Id", "id", "CategoryId", "categoryId"),
                    ApiClient.decodeUnicode(strOf(g, "Name", "name", "Title", "title"))
                )
            }
        }
        single?.let {
            out += CategoryParameter(
                intOf(it, "Id", "id", "CategoryId", "categoryId"),
                ApiClient.decodeUnicode(strOf(it, "Name", "name", "Title", "title"))
            )
        }
        return out
    }

    /** 作者信息解析：对象优先，退到数组第一项；SpaceName 缺失时退名称/昵称字段 */
    private fun parseSpaceInfo(json: String, fallbackId: Int): SpaceInfo {
        val (arr, single) = normalizeJson(json, "作者信息")
        // The object form wins; for an array, only its first element is read, and an empty array
        // throws.
        val o = single ?: arr?.optJSONObject(0)
            ?: throw ApiException("作者信息数据为空（数组长度 ${arr?.length() ?: 0}）")
        val id = intOf(o, "SpaceId", "spaceId", "Id", "id")
        val name = ApiClient.decodeUnicode(
            strOf(o, "SpaceName", "spaceName", "Name", "name", "NickName", "Title", "title")
        )
        // An id of 0 or less, which is also what intOf returns when no key is present, falls back
        // to the id that was requested.
        return SpaceInfo(if (id > 0) id else fallbackId, name)
    }

    // ---------------- 网络与解析 ----------------

    private fun getRecipes(url: String, cb: (Result<List<Recipe>>) -> Unit) {
        getUrl(url) { raw -> cb(raw.mapCatching { parseRecipes(it) }) }
    }

    /** 请求地址，回调主线程的原始文本。 */
    private fun getUrl(url: String, cb: (Result<String>) -> Unit) {
        // The empty label makes a malformed-URL failure read with the generic request tag.
        sendRequest(url, null, "", cb)
    }

    /**
     * 上传建议：POST /api/fankui，Form(content,contact)；
     * 返回服务器给的文本。
     */
    fun submitFeedback(content: String, contact: String, cb: (Result<FeedbackResult>) -> Unit) =
        sendRequest(
            "$BASE/api/fankui",
            FormBody.Builder().add("content", content).add("contact", contact).build(),
            "意见反馈"
        ) { raw -> cb(raw.mapCatching { FeedbackResult(true, it) }) }

    /**
     * 检查更新：GET /api/update → {"Version","Url","IsUp"}。
     * Url 转成绝对地址，以免相对路径被错拼。
     */
    fun checkUpdate(cb: (Result<UpdateInfo>) -> Unit) =
        getUrl("$BASE/api/update") { raw ->
            cb(raw.mapCatching {
                // The update endpoint is parsed as a plain object, without normalizeJson's
                // wrapper-key search.
                val norm = it.trim().removePrefix("\uFEFF").trim()
                val o = try { JSONObject(norm) } catch (_: Throwable) {
                    throw ApiException("更新信息解析失败（返回内容前 80 字：${preview(norm)}）")
                }
                // JSON：ForceUpdate 即 "IsUp"；Address 即 "Url"（string）
                val rawUrl = strOf(o, "Url", "url", "Address", "address").trim()
                // Force update reads only IsUp/isUp through parseBoolValue, and a relative Url is
                // made absolute against BASE.
                UpdateInfo(
                    version = strOf(o, "Version", "version").trim(),
                    forceUpdate = parseBoolValue(o.opt("IsUp") ?: o.opt("isUp")),
                    address = absoluteUrl(rawUrl)
                )
            })
        }

    /** 提交结果：请求成功即 success=true，raw 为服务器返回的原文 */
    data class FeedbackResult(val success: Boolean, val raw: String)

    /** IsUp 取值兼容 bool / 数字(0/1) / "true" / "1" */
    private fun parseBoolValue(v: Any?): Boolean = when (v) {
        /**
         * For example, 2 gives true, "1" and " TRUE " give true, and "yes" or a missing value give
         * false.
         */
        null -> false
        is Boolean -> v
        is Number -> v.toInt() != 0
        is String -> v.trim().equals("true", true) || v.trim() == "1"
        else -> false
    }

    /** 确保地址为绝对 URL：相对路径（/xxx）拼上 BASE，已是 http(s) 原样保留 */
    fun absoluteUrl(path: String): String =
        if (path.isBlank()) "" else if (path.startsWith("http://") || path.startsWith("https://")) path
        else if (path.startsWith("/")) "$BASE$path" else "$BASE/$path"

    /** 更新信息 */
    data class UpdateInfo(
        val version: String,
        val forceUpdate: Boolean,
        val address: String
    )

    private fun sendRequest(
        url: String,
        body: RequestBody?,
        what: String,
        cb: (Result<String>) -> Unit
    ) {
        // 回调只投递一次，并切回主线程
        val delivered = AtomicBoolean(false)
        /**
         * Every path below goes through deliver. The flag ensures that cb is posted once even if
         * more than one branch reports.
         */
        val deliver: (Result<String>) -> Unit = { r ->
            if (delivered.compareAndSet(false, true)) main.post { cb(r) }
        }
        /**
         * Request.Builder.url throws on a malformed or non-HTTP URL, and that is caught here
         * before any network call is made.
         */
        val req = try {
            Request.Builder().url(url)
                .header("Accept", "application/json, text/plain, */*")
                .header("User-Agent", UA)
                .let { b -> if (body != null) b.post(body) else b.get() }.build()
        } catch (e: Throwable) {
            val tag = if (what.isBlank()) "请求" else what
            // Returns right away, because there is no request to enqueue.
            deliver(Result.failure(ApiException("$tag" + "地址不合法（${shortPath(url)}）")))
            return
        }
        client.newCall(req).enqueue(object : Callback {
            // The IOException is passed on unwrapped, so the caller sees OkHttp's own message, for
            // example on a timeout.
            override fun onFailure(call: Call, e: IOException) = deliver(Result.failure(e))
            override fun onResponse(call: Call, response: Response) {
                try {
                    response.use {
                        // A failure while reading the body is reported as is. The return leaves
                        // onResponse, and use still closes the response.
                        val raw = try {
                            it.body?.string() ?: ""
                        } catch (e: Throwable) {
                            deliver(Result.failure(e))
                            return
                        }
                        // The body is read even for error statuses but is then dropped; the
                        // message carries only the status code and the decoded path.
                        if (!it.isSuccessful) {
                            deliver(Result.failure(ApiException("HTTP ${it.code}（${shortPath(url)}）接口不可用")))
                        } else {
                            deliver(Result.success(raw))
                        }
                    }
                } catch (e: Throwable) {
                    // Catches anything else thrown while handling the response, including errors
                    // from closing it.
                    deliver(Result.failure(ApiException("网络响应读取失败：${e.message ?: "未知错误"}")))
                }
            }
        })
    }

    private fun parseRecipes(json: String): List<Recipe> {
        val (arr, single) = normalizeJson(json, "菜谱")
        // An empty array yields an empty list, not an error.
        val out = ArrayList<Recipe>(arr?.length() ?: 1)
        arr?.let {
            for (i in 0 until it.length()) {
                val o = it.optJSONObject(i) ?: continue
                out += recipeOf(o)
            }
        }
        single?.let {
            // A lone object counts as a recipe only when it has a title or a recipe id, which
            // keeps error objects from becoming blank recipes.
            if (!it.has("Title") && !it.has("title") && !it.has("RecipeId") && !it.has("recipeId")) {
                throw ApiException("菜谱数据格式不符（返回字段：${fieldNames(it)}）")
            }
            out += recipeOf(it)
        }
        return out
    }

    /**
     * Fields are read in key order, and the first present non-null key wins, so RecipeId takes
     * priority over Id.
     */
    private fun recipeOf(o: JSONObject) = Recipe(
        intOf(o, "RecipeId", "recipeId", "Id", "id"),
        ApiClient.decodeUnicode(strOf(o, "Title", "title", "Name", "name")),
        strOf(o, "CoverPicture", "coverPicture", "Cover", "cover", "Image", "image"),
        ApiClient.decodeUnicode(strOf(o, "SpaceName", "spaceName", "Author", "author"))
    )

    /**
     * 统一 JSON 取值：识别 JSON 数组 / 对象（含常见包装字段），返回 (数组, 单个对象)。
     * 兼容 ")]}'"反 XSSI 前缀、多层转义字符串、首尾空白。
     * 解析失败返回可读原因（含返回内容前80字）。
     */
    private fun normalizeJson(raw: String, what: String): Pair<JSONArray?, JSONObject?> {
        var t = raw.trim().removePrefix("\uFEFF").trim()   // 去掉 UTF-8 BOM
        // Drops the four-character ")]}'" guard and any whitespace after it.
        if (t.startsWith(")]}'")) t = t.substring(4).trim()
        for (i in 0 until 3) {
            // Peels off up to three layers of string quoting. For example, "[{\"Id\":1}]" in
            // quotes becomes [{"Id":1}] after one pass.
            if (t.length <= 1 || !t.startsWith("\"") || !t.endsWith("\"")) break
            t = t.substring(1, t.length - 1)
                .replace("\\\"", "\"")
                .replace("\\\\", "\\")
                .trim()
        }
        // Content that is empty after unwrapping fails with a message instead of reaching the JSON
        // parser.
        if (t.isEmpty()) throw ApiException("${what}接口返回了空内容")
        return when {
            t.startsWith("[") -> try { JSONArray(t) to null } catch (_: Throwable) {
                throw ApiException("${what}数据解析失败（返回内容前 80 字：${preview(t)}）")
            }
            t.startsWith("{") -> {
                val o = try { JSONObject(t) } catch (_: Throwable) {
                    throw ApiException("${what}数据解析失败（返回内容前 80 字：${preview(t)}）")
                }
                // Wrapper keys are tried in ARRAY_KEYS order. The first match returns an array
                // stored directly, an array one level deeper inside a nested object, or a string
                // that parses as an array.
                for (k in ARRAY_KEYS) {
                    val v = o.opt(k) ?: continue
                    if (v is JSONArray) return v to null
                    if (v is JSONObject) for (kk in ARRAY_KEYS) { val vv = v.opt(kk); if (vv is JSONArray) return vv to null }
                    if (v is String && v.trim().startsWith("[")) {
                        try { return JSONArray(v.trim()) to null } catch (_: Throwable) {}
                    }
                }
                // No wrapper held an array, so the object itself is returned as the single result.
                null to o
            }
            // A leading "<" is reported as a web page instead of a generic non-JSON error.
            t.startsWith("<") -> throw ApiException("${what}接口返回的是网页而不是数据（前 80 字：${preview(t)}）")
            else -> throw ApiException("${what}接口返回的不是 JSON（前 80 字：${preview(t)}）")
        }
    }

    /** JSON 字符串字段（缺失/null 给空串） */
    private fun strOf(o: JSONObject, vararg keys: String): String {
        // An explicit JSON null is skipped in favour of the next key, but an empty string stops
        // the search. Numbers are returned in their string form.
        for (k in keys) if (o.has(k) && !o.isNull(k)) return o.optString(k)
        return ""
    }

    /** 数值字段（大小写兼容，支持数字/字符串） */
    private fun intOf(o: JSONObject, vararg keys: String): Int {
        // optInt converts numeric strings, so {"Id":"12"} gives 12. A present but non-numeric
        // value gives 0 and stops the search.
        for (k in keys) if (o.has(k) && !o.isNull(k)) return o.optInt(k, 0)
        return 0
    }

    /** 对象的前 8 个字段名，便于报错定位 */
    private fun fieldNames(o: JSONObject): String =
        o.keys().asSequence().take(8).joinToString(",").ifEmpty { "空对象" }

    /** 解析失败提示用的内容前缀（换行压扁，截80字） */
    private fun preview(t: String): String =
        t.replace("\n", " ").replace("\r", " ").take(80)

    /** 把字符串里字面的 \uXXXX 还原成真实字符。不含 \u 时直接返回。 */
    private fun decodeUnicode(s: String): String {
        // The quick check skips the copy for the common case of text with no escapes.
        if (!s.contains("\\u")) return s
        val sb = StringBuilder(s.length)
        var i = 0
        while (i < s.length) {
            if (i + 5 < s.length && s[i] == '\\' && s[i + 1] == 'u') {
                val hex = s.substring(i + 2, i + 6)
                val cp = hex.toIntOrNull(16)
                if (cp != null) {
                    // The four hex digits form one UTF-16 char, and the index jumps past all six
                    // characters of the escape.
                    sb.append(cp.toChar()); i += 6; continue
                }
            }
            sb.append(s[i]); i++
        }
        return sb.toString()
    }

    /** 请求地址的可读路径（去掉公共前缀，解码编码），用于错误提示 */
    fun shortPath(url: String): String =
        try { URLDecoder.decode(url.removePrefix(BASE), "UTF-8") } catch (_: Exception) { url }

    /** URI 编码，+ 视作空格转成 %20 */
    private fun encode(s: String): String = URLEncoder.encode(s, "UTF-8").replace("+", "%20")
}
