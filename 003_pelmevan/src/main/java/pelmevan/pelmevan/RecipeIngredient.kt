/*
 * One recipe ingredient, with its amount kept as free text.
 */
package pelmevan.pelmevan

data class RecipeIngredient(val id: Int, val name: String, val amount: String)
