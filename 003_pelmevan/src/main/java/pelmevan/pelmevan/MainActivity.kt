/*
 * Runs the app's startup flow and holds its persisted user data. On launch it reads saved
 * favorites, follows, basket items and today's plan from SharedPreferences, then moves `stage`
 * from privacy consent to splash ad to home. The move to home happens on whichever comes first: an
 * SDK init failure, an ad load or render failure, the ad closing, or a timeout. Each UI action
 * mutates Compose state and rewrites the matching JSON preference, so the screen and storage stay
 * in step.
 */
package pelmevan.pelmevan

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import pelmevan.pelmevan.pages.checkAppUpdateOnLaunch
import pelmevan.pelmevan.ui.theme.PangleDemoTheme
import org.json.JSONArray
import org.json.JSONObject

class MainActivity : ComponentActivity() {

    /**
     * Compose-backed state: every assignment below recomposes the `setContent` tree, so these must
     * be written on the main thread.
     */
    private var stage by mutableStateOf(StartupStage.PRIVACY)
    private var selectedTab by mutableStateOf(HomeTab.HOME)
    private var subPage by mutableStateOf<SubPage?>(null)
    private var favorites by mutableStateOf<List<Recipe>>(emptyList())
    private var followedSpaces by mutableStateOf<List<SpaceFollow>>(emptyList())
    private var basketItems by mutableStateOf<List<BasketItem>>(emptyList())
    private var todayPlan by mutableStateOf<TodayPlan?>(null)
    private var ingredientGroup by mutableStateOf(RecipeData.INGREDIENT_GROUPS.first())

    private var splashAd by mutableStateOf<CSJSplashAd?>(null)
    /**
     * Plain flags, not state, because no UI reads them. They only stop a second splash load and a
     * second `enterHome`.
     */
    private var splashLoadStarted = false
    private var splashFinished = false

    /**
     * Bound to the main looper, so `splashTimeout` runs on the UI thread alongside the Compose
     * state it reads.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Receives the ad SDK's init result and switches to the UI thread before touching state. The
     * `stage` check drops results that arrive after startup has already left SPLASH.
     */
    private val startupInitListener: (Boolean) -> Unit = { success ->
        runOnUiThread {
            if (stage != StartupStage.SPLASH) return@runOnUiThread
            if (success) {
                loadSplashAd()
            } else {
                enterHome("SDK 初始化失败，跳过开屏")
            }
        }
    }

    // Falls back to the home screen when no splash ad has arrived in time.
    private val splashTimeout = Runnable {
        // Requiring `splashAd == null` means a loaded ad is not cut off by the timer; once shown,
        // only `onSplashAdClose` or a render failure ends it.
        if (stage == StartupStage.SPLASH && splashAd == null) {
            enterHome("开屏加载超时")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Persisted data is loaded before `setContent`, so the first composition already shows
        // saved favorites, basket and plan.
        favorites = loadFavorites()
        followedSpaces = loadFollows()
        basketItems = loadBasket()
        todayPlan = loadTodayPlan()

        val privacyAgreed = getSharedPreferences(PREFS, MODE_PRIVATE)
            .getBoolean(KEY_PRIVACY_AGREED, false)
        // A returning user who has already agreed skips the consent screen and goes straight to
        // SPLASH.
        stage = if (privacyAgreed) StartupStage.SPLASH else StartupStage.PRIVACY

        setContent {
            PangleDemoTheme {
                when (stage) {
                    StartupStage.PRIVACY -> PrivacyConsentScreen(
                        onAgree = { onPrivacyAgreed() },
                        onDisagree = { exitApp() }
                    )

                    StartupStage.SPLASH -> SplashAdScreen(splashAd = splashAd)

                    StartupStage.HOME -> AppRoot(
                        currentTab = selectedTab,
                        onSelectTab = {
                            selectedTab = it
                            subPage = null
                        },
                        subPage = subPage,
                        onBackFromSub = { subPage = null },
                        onOpenSub = { subPage = it },
                        favorites = favorites,
                        onToggleFavorite = { recipe -> toggleFavorite(recipe) },
                        followedSpaces = followedSpaces,
                        onToggleFollow = { id, name -> toggleFollow(id, name) },
                        basketItems = basketItems,
                        onAddBasketItems = { list, recipe -> addBasketItems(list, recipe) },
                        onRemoveBasketItem = { item -> removeBasketItem(item) },
                        onClearBasket = { clearBasket() },
                        todayPlan = todayPlan,
                        onSaveTodayPlan = { plan -> saveTodayPlan(plan) },
                        ingredientGroup = ingredientGroup,
                        onSelectIngredientGroup = { ingredientGroup = it }
                    )
                }
            }
        }

        // Without prior consent nothing is started here; `onPrivacyAgreed` starts the SDK after
        // the user agrees.
        if (privacyAgreed) {
            startSdkAndSplash()
        }
    }

    private fun onPrivacyAgreed() {
        // The flag is written before starting the SDK so the next launch skips consent. `apply()`
        // writes asynchronously.
        getSharedPreferences(PREFS, MODE_PRIVATE)
            .edit().putBoolean(KEY_PRIVACY_AGREED, true).apply()
        appendLog("用户已同意隐私政策与用户协议")
        stage = StartupStage.SPLASH
        startSdkAndSplash()
    }

    /**
     * Starts SDK init, registers for its result and arms the timeout. The timer is armed even if
     * `initAdSdkOnce` bailed out, so a missing init still ends in `enterHome` after
     * SPLASH_TIMEOUT_MS.
     */
    private fun startSdkAndSplash() {
        initAdSdkOnce()
        PangleApplication.addInitListener(startupInitListener)
        mainHandler.postDelayed(splashTimeout, SPLASH_TIMEOUT_MS)
    }

    private fun loadSplashAd() {
        // Guards against a second load if the init listener fires more than once.
        if (splashLoadStarted) return
        if (stage != StartupStage.SPLASH) return
        splashLoadStarted = true

        appendLog("开屏广告加载中…（广告位 YOUR_SPLASH_CODE_ID）")
        val metrics = resources.displayMetrics
        val adSlot = AdSlot.Builder()
            .setCodeId("YOUR_SPLASH_CODE_ID")
            .setOrientation(1)
            .setImageAcceptedSize(metrics.widthPixels, metrics.heightPixels)
            .build()

        // SPLASH_TIMEOUT_MS (4000) is also handed to the SDK as its load timeout, so the SDK and
        // the handler use the same limit.
        TTAdSdk.getAdManager().createAdNative(this)
            .loadSplashAd(adSlot, object : TTAdNative.CSJSplashAdListener {
                override fun onSplashLoadSuccess(ad: CSJSplashAd?) {
                    if (ad == null) {
                        enterHome("开屏广告为空")
                        return
                    }
                    appendLog("开屏广告加载成功，开始展示")
                    // The ad listener is attached before `splashAd` is published, so the show and
                    // close callbacks are in place when `SplashAdScreen` recomposes with the ad.
                    ad.setSplashAdListener(object : CSJSplashAd.SplashAdListener {
                        override fun onSplashAdShow(ad: CSJSplashAd?) {
                            appendLog("开屏广告已曝光")
                        }

                        override fun onSplashAdClick(ad: CSJSplashAd?) {
                            appendLog("开屏广告被点击")
                        }

                        override fun onSplashAdClose(ad: CSJSplashAd?, closeType: Int) {
                            enterHome("开屏广告关闭（type=$closeType）")
                        }
                    })
                    // Setting this non-null both displays the ad and disarms the `splashTimeout`
                    // check.
                    splashAd = ad
                }

                override fun onSplashLoadFail(error: CSJAdError?) {
                    appendLog("开屏广告加载失败：code=${error?.code} msg=${error?.msg}")
                    enterHome("开屏加载失败")
                }

                override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
                    appendLog("开屏广告渲染成功")
                }

                override fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError?) {
                    appendLog("开屏广告渲染失败：code=${error?.code} msg=${error?.msg}")
                    enterHome("开屏渲染失败")
                }
            }, SPLASH_TIMEOUT_MS.toInt())
    }

    /**
     * Every exit from the splash ends here. `splashFinished` makes it run once: if a load failure
     * at 3 s calls it, a later render failure or close returns at once.
     */
    private fun enterHome(reason: String) {
        if (splashFinished) return
        splashFinished = true
        appendLog("进入首页（$reason）")
        // Removing the timer and the init listener keeps later callbacks from re-triggering this.
        // Clearing `splashAd` releases the ad reference.
        mainHandler.removeCallbacks(splashTimeout)
        PangleApplication.removeInitListener(startupInitListener)
        splashAd = null
        stage = StartupStage.HOME
        // The update check runs only once the user actually reaches home.
        checkAppUpdateOnLaunch(this)
    }

    private fun initAdSdkOnce() {
        // If the Application is a different class, the SDK is not initialised; startup then relies
        // on the timeout to reach home.
        val app = application as? PangleApplication ?: run {
            appendLog("Application 非 PangleApplication，广告 SDK 未初始化")
            return
        }
        app.initAdSdk()
    }

    private fun exitApp() {
        appendLog("用户不同意隐私政策，关闭应用")
        // `finishAffinity` closes every activity in this task, not only this one.
        finishAffinity()
    }

    private fun loadFavorites(): List<Recipe> {
        // A missing key yields an empty list. Malformed JSON is caught and also yields empty
        // rather than crashing startup.
        val raw = getSharedPreferences(PREFS, MODE_PRIVATE)
            .getString(KEY_FAVORITE_JSON, null) ?: return emptyList()
        return try {
            val arr = JSONArray(raw)
            buildList {
                for (i in 0 until arr.length()) {
                    // Non-object entries are skipped. Missing fields take the `optInt`/`optString`
                    // defaults instead of throwing.
                    val obj = arr.optJSONObject(i) ?: continue
                    add(
                        Recipe(
                            recipeId = obj.optInt("RecipeId"),
                            title = obj.optString("Title"),
                            coverPicture = obj.optString("CoverPicture"),
                            spaceName = obj.optString("SpaceName")
                        )
                    )
                }
            }
        } catch (_: Exception) {
            emptyList()
        }
    }

    /**
     * Writes the whole list each time under the same key names that `loadFavorites` reads, so the
     * two must change together.
     */
    private fun saveFavorites(list: List<Recipe>) {
        val arr = JSONArray()
        list.forEach { recipe ->
            arr.put(
                JSONObject()
                    .put("RecipeId", recipe.recipeId)
                    .put("Title", recipe.title)
                    .put("CoverPicture", recipe.coverPicture)
                    .put("SpaceName", recipe.spaceName)
            )
        }
        getSharedPreferences(PREFS, MODE_PRIVATE)
            .edit().putString(KEY_FAVORITE_JSON, arr.toString()).apply()
    }

    private fun toggleFavorite(recipe: Recipe) {
        // Identity is `favKey`, not object equality, so a Recipe rebuilt from JSON still matches
        // the one in the list.
        val exists = favorites.any { it.favKey == recipe.favKey }
        favorites = if (exists) {
            appendLog("已取消收藏《${recipe.title}》")
            favorites.filterNot { it.favKey == recipe.favKey }
        } else {
            appendLog("已收藏《${recipe.title}》")
            favorites + recipe
        }
        // Saves after the state assignment, so storage always gets the updated list.
        saveFavorites(favorites)
    }

    private fun loadFollows(): List<SpaceFollow> = FollowStore.load(this)

    private fun saveFollows(list: List<SpaceFollow>) = FollowStore.save(this, list)

    private fun toggleFollow(spaceId: Int, spaceName: String) {
        // Ids of zero or below are rejected, so a recipe without an author id cannot create a
        // follow entry.
        if (spaceId <= 0) {
            appendLog("作者 Id 缺失，无法关注")
            return
        }
        // Checked before toggling so the log names the action actually taken.
        val exists = followedSpaces.any { it.spaceId == spaceId }
        followedSpaces = FollowStore.toggle(this, followedSpaces, spaceId, spaceName)
        appendLog(if (exists) "已取消关注「$spaceName」" else "已关注「$spaceName」")
    }

    private fun loadBasket(): List<BasketItem> {
        val raw = getSharedPreferences(PREFS, MODE_PRIVATE)
            .getString(KEY_BASKET_JSON, null) ?: return emptyList()
        return try {
            val arr = JSONArray(raw)
            buildList {
                for (i in 0 until arr.length()) {
                    val obj = arr.optJSONObject(i) ?: continue
                    add(
                        BasketItem(
                            id = obj.optInt("Id"),
                            name = obj.optString("Name"),
                            amount = obj.optString("Amount"),
                            fromRecipeId = obj.optInt("FromRecipeId"),
                            fromRecipeTitle = obj.optString("FromRecipeTitle")
                        )
                    )
                }
            }
        } catch (_: Exception) {
            emptyList()
        }
    }

    private fun saveBasket(list: List<BasketItem>) {
        val arr = JSONArray()
        list.forEach { item ->
            arr.put(
                JSONObject()
                    .put("Id", item.id)
                    .put("Name", item.name)
                    .put("Amount", item.amount)
                    .put("FromRecipeId", item.fromRecipeId)
                    .put("FromRecipeTitle", item.fromRecipeTitle)
            )
        }
        getSharedPreferences(PREFS, MODE_PRIVATE)
            .edit().putString(KEY_BASKET_JSON, arr.toString()).apply()
    }

    /**
     * New ingredients get ids from a counter saved in preferences. Ids keep rising across removals
     * and restarts, so `removeBasketItem`, which matches by id, never hits a recycled id.
     */
    private fun addBasketItems(picked: List<RecipeIngredient>, fromRecipe: Recipe) {
        if (picked.isEmpty()) return
        val prefs = getSharedPreferences(PREFS, MODE_PRIVATE)
        var seq = prefs.getInt(KEY_BASKET_SEQ, 0)
        val list = basketItems.toMutableList()
        picked.forEach { ingredient ->
            // Same-named ingredients are merged by joining their amounts.
            val index = list.indexOfFirst { it.name == ingredient.name }
            if (index >= 0) {
                val item = list[index]
                // Example: basket has egg "2"; picking egg "3" gives "2 / 3"; picking egg "2"
                // again changes nothing. A merged item keeps its original source recipe.
                if (item.amount != ingredient.amount) {
                    list[index] = item.copy(amount = "${item.amount} / ${ingredient.amount}")
                }
            } else {
                seq++
                list.add(
                    BasketItem(
                        id = seq,
                        name = ingredient.name,
                        amount = ingredient.amount,
                        fromRecipeId = fromRecipe.recipeId,
                        fromRecipeTitle = fromRecipe.title
                    )
                )
            }
        }
        // The counter is saved even when every pick was merged; `seq` is then unchanged.
        prefs.edit().putInt(KEY_BASKET_SEQ, seq).apply()
        basketItems = list
        saveBasket(list)
        // The count is of picked ingredients, including ones merged into existing items, not only
        // new rows.
        appendLog("菜篮子新增/合并 ${picked.size} 种食材")
    }

    private fun removeBasketItem(item: BasketItem) {
        // Removes by id, so only the one row is dropped even if names repeat.
        basketItems = basketItems.filterNot { it.id == item.id }
        saveBasket(basketItems)
        appendLog("已从菜篮子删除「${item.name}」")
    }

    private fun clearBasket() {
        basketItems = emptyList()
        saveBasket(basketItems)
        appendLog("已清空菜篮子")
    }

    /**
     * A missing key or bad JSON gives no plan (null), which the UI receives as `todayPlan`.
     */
    private fun loadTodayPlan(): TodayPlan? {
        val raw = getSharedPreferences(PREFS, MODE_PRIVATE)
            .getString(KEY_TODAY_PLAN_JSON, null) ?: return null
        return try {
            val obj = JSONObject(raw)
            TodayPlan(
                breakfast = loadMeal(obj, "Breakfast"),
                lunch = loadMeal(obj, "Lunch"),
                dinner = loadMeal(obj, "Dinner"),
                pianhaoId = obj.optInt("PianhaoId"),
                pianhaoName = obj.optString("PianhaoName"),
                shiliaoId = obj.optInt("ShiliaoId"),
                shiliaoName = obj.optString("ShiliaoName"),
                savedDate = obj.optString("SavedDate")
            )
        } catch (_: Exception) {
            null
        }
    }

    private fun loadMeal(obj: JSONObject, meal: String): List<Recipe> {
        // Meal lists are stored under a "Dt_" prefix, matching the keys `saveTodayPlan` writes. A
        // missing array gives an empty meal.
        val arr = obj.optJSONArray("Dt_$meal") ?: return emptyList()
        return buildList {
            for (i in 0 until arr.length()) {
                val item = arr.optJSONObject(i) ?: continue
                add(
                    Recipe(
                        recipeId = item.optInt("RecipeId"),
                        title = item.optString("Title"),
                        coverPicture = item.optString("CoverPicture"),
                        spaceName = item.optString("SpaceName")
                    )
                )
            }
        }
    }

    /**
     * The plan is persisted before the state update. `savedDate` is stored as given and not
     * checked here.
     */
    private fun saveTodayPlan(plan: TodayPlan) {
        val obj = JSONObject()
            .put("Dt_Breakfast", mealsToJson(plan.breakfast))
            .put("Dt_Lunch", mealsToJson(plan.lunch))
            .put("Dt_Dinner", mealsToJson(plan.dinner))
            .put("PianhaoId", plan.pianhaoId)
            .put("PianhaoName", plan.pianhaoName)
            .put("ShiliaoId", plan.shiliaoId)
            .put("ShiliaoName", plan.shiliaoName)
            .put("SavedDate", plan.savedDate)
        getSharedPreferences(PREFS, MODE_PRIVATE)
            .edit().putString(KEY_TODAY_PLAN_JSON, obj.toString()).apply()
        todayPlan = plan
        appendLog("已保存今日菜谱（${plan.pianhaoName}/${plan.shiliaoName}）")
    }

    /**
     * Uses the same per-recipe shape as `saveFavorites`, so `loadMeal` and `loadFavorites` parse
     * entries alike.
     */
    private fun mealsToJson(list: List<Recipe>): JSONArray {
        val arr = JSONArray()
        list.forEach { recipe ->
            arr.put(
                JSONObject()
                    .put("RecipeId", recipe.recipeId)
                    .put("Title", recipe.title)
                    .put("CoverPicture", recipe.coverPicture)
                    .put("SpaceName", recipe.spaceName)
            )
        }
        return arr
    }

    /**
     * Output goes only to Logcat at info level under TAG; nothing is shown to the user.
     */
    private fun appendLog(msg: String) {
        Log.i(TAG, msg)
    }

    companion object {
        private const val TAG = "PangleDemo"
        private const val PREFS = "recipe_prefs"
        private const val KEY_PRIVACY_AGREED = "privacy_agreed"
        private const val KEY_FAVORITE_JSON = "favorites_json"
        private const val KEY_FOLLOW_JSON = "follows_json"
        private const val KEY_BASKET_JSON = "basket_json"
        private const val KEY_BASKET_SEQ = "basket_seq"
        private const val KEY_TODAY_PLAN_JSON = "today_plan_json"
        /**
         * Used both as the handler delay for `splashTimeout` and, as an Int, as the SDK load
         * timeout.
         */
        private const val SPLASH_TIMEOUT_MS = 4000L
    }
}
