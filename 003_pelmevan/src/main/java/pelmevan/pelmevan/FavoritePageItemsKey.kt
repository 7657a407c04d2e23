package pelmevan.pelmevan

/**
 * Maps a list index to the key that [key] produces for the item at that index.
 */
class FavoritePageItemsKey(
    private val key: (Recipe) -> Any,
    private val items: List<Recipe>
) : (Int) -> Any {
    /**
     * index must lie within items, or items[index] throws IndexOutOfBoundsException.
     */
    override fun invoke(
        index: Int
    ): Any = key(items[index])

}
