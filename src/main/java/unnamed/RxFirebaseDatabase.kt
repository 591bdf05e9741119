package unnamed

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import io.reactivex.Maybe

/**
 * Firebase database reads as Rx sources.
 */
object RxFirebaseDatabase {
    /**
     * The value at the query's location, read once: empty when nothing is stored there.
     */
    @JvmStatic
    fun observeSingleValueEvent(query: Query): Maybe<DataSnapshot> =
        Maybe.create { emitter ->
            query.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    if (snapshot.exists()) emitter.onSuccess(snapshot) else emitter.onComplete()
                }

                override fun onCancelled(error: DatabaseError) {
                    emitter.onError(error.toException())
                }
            })
        }
}
