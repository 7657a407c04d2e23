/*
 * Closed set of sub-page destinations: objects carry no data, while data classes hold what their
 * page shows, such as a recipe, space, category or document.
 */
package pelmevan.pelmevan

sealed class SubPage {
    /**
     * The keyword has a default, so Search can be opened without one.
     */
    data class Search(val autoKeyword: String = "") : SubPage()
    object FollowList : SubPage()
    data class Detail(val recipe: Recipe) : SubPage()
    data class Space(val spaceId: Int, val spaceName: String) : SubPage()
    data class IngredientRecipes(val ingredient: CategoryParameter) : SubPage()
    object Favorites : SubPage()
    object Basket : SubPage()
    object Feedback : SubPage()
    object About : SubPage()
    object Customize : SubPage()
    data class CategoryRecipes(val category: RecipeCategoryUi) : SubPage()
    data class Doc(val doc: PolicyDoc) : SubPage()
    object Highlight : SubPage()   // 精华推荐
}
