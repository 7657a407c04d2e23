package pelmevan.pelmevan

/**
 * Default content type for favorite list items: no content type.
 */
object FavoritePageItemsNoContentType : (Recipe) -> Any? {
    /**
     * Every recipe gets null, so all favorite items share one content type.
     */
    override fun invoke(recipe: Recipe): Any? = null
}
