package c6

import kotlinx.coroutines.internal.ArrayQueue

internal abstract class h0_2 : t_2() {
    var m = 0L
    var n = false
    var o: ArrayQueue<c0_2<*>>? = null

    fun V(task: c0_2<*>) {
        var queue = o
        if (queue == null) {
            queue = ArrayQueue()
            o = queue
        }
        val elements = queue.b
        val tail = queue.c
        elements[tail] = task
        // The mask wraps the tail only while the array length is a power of two; doubling keeps it
        // one.
        queue.c = (tail + 1) and (elements.size - 1)
        val head = queue.a
        if (queue.c == head) {
            // Queue is full: double the array and unwrap it so the first element sits at index 0
            val size = elements.size
            val grown = arrayOfNulls<Any>(size shl 1)
            elements.copyInto(grown, startIndex = head)
            // The second copy moves the wrapped run before head so that it follows the run that
            // started at head.
            queue.b.copyInto(grown, destinationOffset = queue.b.size - queue.a, endIndex = queue.a)
            queue.b = grown
            queue.a = 0
            queue.c = size
        }
    }

    fun Y(): Boolean {
        val queue = o ?: return false
        val head = queue.a
        if (head == queue.c) return false
        val elements = queue.b
        val task = elements[head]
        elements[head] = null
        queue.a = (head + 1) and (elements.size - 1)
        (task as c0_2<*>).run()
        return true
    }

    open fun shutdown() {

    }

    /**
     * Unconfined uses count in the upper 32 bits and others in the lower bits, so one of each
     * gives 4294967297.
     */
    fun U(unconfined: Boolean) = if (unconfined) (1L shl 32) else 1L

    /**
     * True once the upper half is non-zero, meaning at least one unconfined use is held.
     */
    fun X(): Boolean = m >= U(true)

    fun W(unconfined: Boolean) {
        m += U(unconfined)
        if (!unconfined) n = true
    }

    fun T(unconfined: Boolean) {
        m -= U(unconfined)
        // shutdown runs only when the count falls to zero or below and a confined use was added at
        // some point.
        if (m > 0) return
        if (n) shutdown()
    }
}
