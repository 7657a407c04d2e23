/*
 * Ingredient group for display, identified by id and shown by name.
 */
package pelmevan.pelmevan

data class IngredientGroupUi(val id: Int, val name: String)
