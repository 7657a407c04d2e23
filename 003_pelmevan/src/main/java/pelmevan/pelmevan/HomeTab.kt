/*
 * Lists the home screen's four tabs, each with its display label.
 */
package pelmevan.pelmevan

enum class HomeTab(val label: String) {
    HOME("首页"),
    CATEGORY("分类"),
    INGREDIENT("食材"),
    MINE("我的"),
}
