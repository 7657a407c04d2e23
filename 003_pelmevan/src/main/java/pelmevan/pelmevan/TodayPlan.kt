/*
 * Holds a day's breakfast, lunch and dinner recipes, with id and name pairs and a saved date.
 */
package pelmevan.pelmevan

data class TodayPlan(
    val breakfast: List<Recipe>,
    val lunch: List<Recipe>,
    val dinner: List<Recipe>,
    val pianhaoId: Int = 0,
    val pianhaoName: String = "",
    val shiliaoId: Int = 0,
    val shiliaoName: String = "",
    val savedDate: String = ""
)
