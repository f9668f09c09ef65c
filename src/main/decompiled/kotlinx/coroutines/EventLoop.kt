package kotlinx.coroutines

import kotlinx.coroutines.internal.ArrayQueue

internal abstract class EventLoop : CoroutineDispatcher() {
    var useCount = 0L
    var shared = false
    var unconfinedQueue: ArrayQueue<DispatchedTask<*>>? = null

    fun dispatchUnconfined(task: DispatchedTask<*>) {
        var queue = unconfinedQueue
        if (queue == null) {
            queue = ArrayQueue()
            unconfinedQueue = queue
        }
        val elements = queue.elements
        val tail = queue.tail
        elements[tail] = task
        // The mask wraps the tail only while the array length is a power of two; doubling keeps it
        // one.
        queue.tail = (tail + 1) and (elements.size - 1)
        val head = queue.head
        if (queue.tail == head) {
            // Queue is full: double the array and unwrap it so the first element sits at index 0
            val size = elements.size
            val grown = arrayOfNulls<Any>(size shl 1)
            elements.copyInto(grown, startIndex = head)
            // The second copy moves the wrapped run before head so that it follows the run that
            // started at head.
            queue.elements.copyInto(grown, destinationOffset = queue.elements.size - queue.head, endIndex = queue.head)
            queue.elements = grown
            queue.head = 0
            queue.tail = size
        }
    }

    fun processUnconfinedEvent(): Boolean {
        val queue = unconfinedQueue ?: return false
        val head = queue.head
        if (head == queue.tail) return false
        val elements = queue.elements
        val task = elements[head]
        elements[head] = null
        queue.head = (head + 1) and (elements.size - 1)
        (task as DispatchedTask<*>).run()
        return true
    }

    open fun shutdown() {

    }

    /**
     * Unconfined uses count in the upper 32 bits and others in the lower bits, so one of each
     * gives 4294967297.
     */
    fun delta(unconfined: Boolean) = if (unconfined) (1L shl 32) else 1L

    /**
     * True once the upper half is non-zero, meaning at least one unconfined use is held.
     */
    fun isUnconfinedLoopActive(): Boolean = useCount >= delta(true)

    fun incrementUseCount(unconfined: Boolean) {
        useCount += delta(unconfined)
        if (!unconfined) shared = true
    }

    fun decrementUseCount(unconfined: Boolean) {
        useCount -= delta(unconfined)
        // shutdown runs only when the count falls to zero or below and a confined use was added at
        // some point.
        if (useCount > 0) return
        if (shared) shutdown()
    }
}
