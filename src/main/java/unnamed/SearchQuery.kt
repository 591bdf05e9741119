package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class SearchQuery: Parcelable {
    /**
     * KeywordQuery always maps to the fixed name "search"; the other cases use their enum key.
     */
    val typeName: String
        get() = when (this) {
            is CategoryQuery -> category.key
            is KeywordQuery -> "search"
            is DealQuery -> deal.key
        }

    @Parcelize
    data class CategoryQuery(val category: PlaceCategory): SearchQuery()
    @Parcelize
    data class KeywordQuery(val keyword: String): SearchQuery()
    @Parcelize
    data class DealQuery(val deal: DealType): SearchQuery()

    companion object
}
