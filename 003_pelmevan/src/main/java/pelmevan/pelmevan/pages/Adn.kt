/*
 * Declares three constants, each carrying a fixed display label string set through its
 * constructor.
 */
package pelmevan.pelmevan.pages

enum class Adn(val label: String) {
    PANGLE("穿山甲"),
    BAIDU("百青藤"),
    GDT("优量汇"),
}
