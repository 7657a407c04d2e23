/*
 * Category for display, with id, name and an optional icon defaulting to empty.
 */
package pelmevan.pelmevan

data class RecipeCategoryUi(val id: Int, val name: String, val icon: String = "")
