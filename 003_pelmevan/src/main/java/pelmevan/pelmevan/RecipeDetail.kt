/*
 * Holds one recipe's detail; coverUrl resolves the stored cover path through ApiClient.absoluteUrl
 * again on every read.
 */
package pelmevan.pelmevan

data class RecipeDetail(
    val recipeId: Int,
    val title: String,
    val coverPicture: String,
    val steps: List<String>,
    val tips: String,
    val ingredients: List<RecipeIngredient>,
    val categories: List<RecipeTag>,
    val spaceId: Int = 0,
    val spaceName: String = "",
) {
    val coverUrl: String? get() = ApiClient.absoluteUrl(coverPicture)
}
