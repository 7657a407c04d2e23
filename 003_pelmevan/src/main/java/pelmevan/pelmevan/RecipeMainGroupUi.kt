package pelmevan.pelmevan

/** A main category group; its categories are the ids idStart..idEnd (both inclusive). */
data class RecipeMainGroupUi(val index: Int, val name: String, val idStart: Int, val idEnd: Int)
