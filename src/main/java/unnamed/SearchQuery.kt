package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class SearchQuery: Parcelable {
    /**
     * KeywordSearch always maps to the fixed name "search"; the other cases use their enum key.
     */
    val typeName: String
        get() = when (this) {
            is Category -> value.key
            is KeywordSearch -> "search"
            is Deal -> value.key
        }

    @Parcelize
    data class Category(val value: PlaceCategory): SearchQuery()
    @Parcelize
    data class KeywordSearch(val value: String): SearchQuery()
    @Parcelize
    data class Deal(val value: DealType): SearchQuery()

    companion object
}
