package pelmevan.pelmevan

/** A category a recipe belongs to, as the recipe detail lists it. */
data class RecipeTag(val id: Int, val name: String)
