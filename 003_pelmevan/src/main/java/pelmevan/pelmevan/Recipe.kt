/*
 * Recipe summary; favKey is the id as text, and coverUrl is the cover resolved by ApiClient.
 */
package pelmevan.pelmevan

data class Recipe(
    val recipeId: Int,
    val title: String,
    val coverPicture: String,
    val spaceName: String = ""
) {
    val favKey: String get() = recipeId.toString()

    val coverUrl: String get() = ApiClient.absoluteUrl(coverPicture)
}
