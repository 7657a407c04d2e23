package pelmevan.pelmevan

/**
 * Maps a list index to the content type that [contentType] produces for the item at that index.
 */
class FavoritePageItemsContentType(
    private val contentType: (Recipe) -> Any?,
    private val items: List<Recipe>
) : (Int) -> Any? {
    /**
     * index must lie within items, or items[index] throws IndexOutOfBoundsException.
     */
    override fun invoke(
        index: Int
    ): Any? = contentType(items[index])
}
