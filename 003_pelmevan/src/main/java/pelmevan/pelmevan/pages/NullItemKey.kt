/*
 * Key function that ignores its item and always returns null.
 */
package pelmevan.pelmevan.pages

private val NullItemKey: (Any?) -> Any? = { null }
