/*
 * Tests ApiClient's parsing and failure messages against a local HttpServer on a free port. setUp
 * starts the server and points the pelmevan.api.base system property at it, saving any earlier
 * value for tearDown to restore. Each test fills answers with a path-to-status-and-body entry
 * before making its call, and unknown paths get 404 with no body. call turns ApiClient's callback
 * into a plain return value by idling the Robolectric main looper until the callback fires.
 */
package pelmevan.pelmevan

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** ApiClient's parsing, against a server that answers each path with a given status and body. */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    /**
     * Keyed by URI path only, so any query string is ignored when a request is matched.
     */
    private val answers = mutableMapOf<String, Pair<Int, String>>()
    private lateinit var http: HttpServer
    private var base: String? = null

    @Before
    fun setUp() {
        // Port 0 lets the system choose a free port, which is then read back from http.address.
        http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/") { ex ->
            val (status, body) = answers[ex.requestURI.path] ?: (404 to "")
            val bytes = body.toByteArray()
            // A length of -1 tells HttpServer to send no body; otherwise the UTF-8 byte count is
            // sent as a fixed length.
            ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        http.start()
        // Saves any existing value before the override, so tearDown can put it back.
        base = System.getProperty("pelmevan.api.base")
        System.setProperty("pelmevan.api.base", "http://127.0.0.1:${http.address.port}")
    }

    @After
    fun tearDown() {
        http.stop(0)
        // Restores the saved value, or clears the property if none existed, so later tests don't
        // see this server's address.
        base?.let { System.setProperty("pelmevan.api.base", it) } ?: System.clearProperty("pelmevan.api.base")
    }

    private fun <T> call(request: ((Result<T>) -> Unit) -> Unit): Result<T> {
        var result: Result<T>? = null
        // The request starts here, and the loop below sleeps 5 ms and drains the main looper until
        // the callback has stored a result.
        request { result = it }
        while (result == null) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return result!!
    }

    private fun titles(path: String, body: String): List<String> {
        answers[path] = 200 to body
        // The category id is the last path segment, so "/api/CategoryRecipe/3" calls category 3.
        // Each recipe is reduced to "id title" for comparison.
        return call { ApiClient.categoryRecipes(path.substringAfterLast('/').toInt(), it) }.getOrThrow().map { "${it.recipeId} ${it.title}" }
    }

    @Test
    fun recipeListsComeBareWrappedOrAsJsonInAString() {
        // A bare array is accepted with either RecipeId/Title or Id/Name keys, and an Id given as
        // the string "2" still becomes 2.
        assertEquals(listOf("1 甲", "2 乙"), titles("/api/CategoryRecipe/1", """[{"RecipeId":1,"Title":"甲"},{"Id":"2","Name":"乙"}]"""))
        // The list can also sit under data.rows with lower-case keys.
        assertEquals(listOf("3 丙"), titles("/api/CategoryRecipe/2", """{"code":0,"data":{"rows":[{"recipeId":3,"title":"丙"}]}}"""))
        // A field can hold the list as a JSON string, which is parsed again.
        assertEquals(listOf("4 丁"), titles("/api/CategoryRecipe/3", """{"Result":"[{\"RecipeId\":4,\"Title\":\"丁\"}]"}"""))
        // A leading byte-order mark and a whole body that is a quoted JSON string are both
        // handled.
        assertEquals(listOf("5 戊"), titles("/api/CategoryRecipe/4", "\uFEFF\"[{\\\"RecipeId\\\":5,\\\"Title\\\":\\\"戊\\\"}]\""))
        // A ")]}'" prefix line is skipped, and a single object becomes a one-item list.
        assertEquals(listOf("6 己"), titles("/api/CategoryRecipe/5", ")]}'\n{\"Title\":\"己\",\"RecipeId\":6}"))
        assertEquals(listOf("7 番茄"), titles("/api/CategoryRecipe/6", """[{"RecipeId":7,"Title":"\\u756a茄"}]"""))
        // A single ingredient object also becomes a one-item list.
        answers["/api/IngredientByCategory/1"] = 200 to """{"Id":7,"Name":"鸡蛋"}"""
        assertEquals(listOf(CategoryParameter(7, "鸡蛋")), call { ApiClient.ingredientsByCategory(1, it) }.getOrThrow())
        // Space info given as an array uses its element, and NickName becomes the name.
        answers["/api/getspaceinfo/8"] = 200 to """[{"NickName":"阿梅"}]"""
        assertEquals(SpaceInfo(8, "阿梅"), call { ApiClient.spaceInfo(8, it) }.getOrThrow())
        // The version is trimmed, IsUp "1" becomes true, and a relative Url is prefixed with
        // ApiClient.BASE.
        answers["/api/update"] = 200 to """{"Version":" 2.0 ","IsUp":"1","Url":"/pkg/a.apk"}"""
        assertEquals(ApiClient.UpdateInfo("2.0", true, ApiClient.BASE + "/pkg/a.apk"), call { ApiClient.checkUpdate(it) }.getOrThrow())
    }

    @Test
    fun aDetailsHtmlBecomesStepsWithItsIngredientsTagsAndAuthor() {
        // In this detail, each p element, even upper-case P with attributes, becomes one step. br
        // becomes a newline, &amp; is decoded, inline tags are stripped and an empty p is dropped.
        // Tips are trimmed, a non-object entry in Ingredients is skipped, and the string SpaceId
        // "11" becomes 11.
        answers["/api/recipe/1"] = 200 to """{"RecipeId":1,"Title":"番茄炒蛋","CoverPicture":"/c/1.jpg","Tips":" 少油 ",
            "Contents":"<p>切块&amp;打蛋<br>备用</p>\n<p></p><P class=\"x\">炒<b>熟</b></P>",
            "Ingredients":[{"Id":3,"Name":"番茄","Amount":"2个"},1],"Categories":[{"CategoryId":111,"Name":"川菜"}],
            "SpaceId":"11","SpaceName":"阿梅"}"""
        assertEquals(
            RecipeDetail(1, "番茄炒蛋", "/c/1.jpg", listOf("切块&打蛋\n备用", "炒熟"), "少油",
                listOf(RecipeIngredient(3, "番茄", "2个")), listOf(RecipeTag(111, "川菜")), 11, "阿梅"),
            call { ApiClient.recipeDetail(1, it) }.getOrThrow())
        // With no p elements, the whole of Contents is one step: the div and i tags are stripped
        // and the self-closing br still becomes a newline.
        answers["/api/recipe/2"] = 200 to """{"RecipeId":2,"Contents":"<div>洗米</div><br/>煮 <i>30</i> 分钟"}"""
        assertEquals(listOf("洗米\n煮 30 分钟"), call { ApiClient.recipeDetail(2, it) }.getOrThrow().steps)
    }

    @Test
    fun todaysPlanTakesNumberedMealsUntilAGapAndScansWhenTheFirstIsMissing() {
        fun r(id: Int) = """{"RecipeId":$id,"Title":"r$id"}"""
        // Breakfast has meals 1, 2 and 4, so numbering stops at the gap and gives [1, 2]. Lunch
        // has no meal 1, so the keys are scanned, case-insensitively, giving 3 then 5. Dinner has
        // no keys and comes back empty.
        answers["/api/Recipe_Today"] = 200 to
            """{"Dt_Breakfast_1":${r(1)},"Dt_Breakfast_2":${r(2)},"Dt_Breakfast_4":${r(4)},"dt_lunch_5":${r(5)},"Dt_Lunch_3":${r(3)}}"""
        val plan = call { ApiClient.todayRecipes(68, 111, it) }.getOrThrow()
        assertEquals(listOf(listOf(1, 2), listOf(3, 5), emptyList()), listOf(plan.breakfast, plan.lunch, plan.dinner).map { m -> m.map { it.recipeId } })
    }

    @Test
    fun failuresSayWhatCameBack() {
        // Sets the answer for the path and returns only the failure's message, or null if the call
        // succeeded.
        fun error(path: String, status: Int, body: String): String? {
            answers[path] = status to body
            return call { ApiClient.categoryRecipes(path.substringAfterLast('/').toInt(), it) }.exceptionOrNull()?.message
        }
        // A non-2xx status names the code and the path, even when the body would parse.
        assertEquals("HTTP 500（/api/CategoryRecipe/1）接口不可用", error("/api/CategoryRecipe/1", 500, "[]"))
        // An HTML body is reported with its first 80 characters, and its newline is shown as a
        // space.
        assertEquals("菜谱接口返回的是网页而不是数据（前 80 字：<html> <body>x</body></html>）", error("/api/CategoryRecipe/2", 200, "<html>\n<body>x</body></html>"))
        // A body that is only a quoted empty string counts as empty content.
        assertEquals("菜谱接口返回了空内容", error("/api/CategoryRecipe/3", 200, " \"\" "))
        assertEquals("菜谱接口返回的不是 JSON（前 80 字：ok）", error("/api/CategoryRecipe/4", 200, "ok"))
        // An object with no recognizable list is reported by listing its field names.
        assertEquals("菜谱数据格式不符（返回字段：code,msg）", error("/api/CategoryRecipe/5", 200, """{"code":1,"msg":"x"}"""))
        answers["/api/getspaceinfo/9"] = 200 to "[]"
        // An empty array for space info fails and reports the array length.
        assertEquals("作者信息数据为空（数组长度 0）", call { ApiClient.spaceInfo(9, it) }.exceptionOrNull()?.message)
        answers["/api/Recipe_Today"] = 200 to "[1]"
        // A today-plan body that isn't an object fails and quotes the first 80 characters.
        assertEquals("定制菜谱解析失败（返回内容前 80 字：[1]）", call { ApiClient.todayRecipes(0, 0, it) }.exceptionOrNull()?.message)
    }
}
