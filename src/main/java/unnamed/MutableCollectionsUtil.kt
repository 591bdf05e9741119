package unnamed

internal open class MutableCollectionsUtil : CollectionsUtilBase() {

   companion object {

      /**
       * Adds all of the given [elements] to this collection.
       * Returns true if the collection has been modified.
       */
      @JvmStatic
      fun <T> MutableCollection<in T>.addAll(elements: Iterable<T>): Boolean {
         // Collections go through the receiver's bulk addAll; other iterables are added one
         // element at a time.
         when (elements) {
            is Collection<T> -> return addAll(elements)
            else -> {
               // Becomes true once any add changes the collection, so an all-duplicate input into
               // a set returns false.
               var result = false
               for (item in elements) {
                  if (add(item)) {
                     result = true
                  }
               }
               return result
            }
         }
      }

      /**
       * Adds all of the given [elements] to this collection.
       * Returns true if the collection has been modified.
       */
      @JvmStatic
      fun <T> MutableCollection<in T>.addAll(elements: Array<out T>): Boolean {
         // asList wraps the array without copying it.
         return addAll(elements.asList())
      }
   }
}
