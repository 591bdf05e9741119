package unnamed

/**
 * A named task that can belong to one [TaskQueue] at a time.
 * */
internal abstract class Task(
    val name: String,
    val daemon: Boolean = true
) {
    /** Nanosecond time of the next run of this task, or -1L when not set. */
    var nextExecuteNanoTime: Long = -1L
        set

    var queue: TaskQueue? = null
        private set

    abstract fun runTask(): Long

    /** Assigns this task to [queue]; a task cannot be in two queues. */
    fun insertOnto(queue: TaskQueue) {
        // Inserting onto the same queue again is a no-op.
        if (this.queue === queue) return // Already in this queue.
        // A different queue throws IllegalStateException. queue is set only here and never
        // cleared, so a task stays with its first queue.
        check(this.queue == null) { "task is in multiple queues" }
        this.queue = queue
    }

    override fun toString(): String = name
}
