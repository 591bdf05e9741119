package unnamed

/**
 * A place found by one of the sources. action tells what a tap on it does: ShowDetails opens the
 * place details, OpenExternal opens its target (a deal page) in the browser.
 */
data class Place(
    val name: String,
    val id: String,
    val location: GeoPoint,
    val shortAddress: String?,
    val categories: List<PlaceCategory>,
    val rating: Double?,
    val photoUrl: String?,
    val isOpenNow: Boolean?,
    val action: Action = Action.ShowDetails
) {
    sealed class Action {
        object ShowDetails : Action()
        data class OpenExternal(val target: String) : Action()
    }
}
