package unnamed

/**
 * Key of the places search cache: the same query, sorting, radius and language give the same key.
 */
data class Action(
    val query: SearchQuery,
    val sortingOption: String,
    val radius: String?,
    val language: String
)
