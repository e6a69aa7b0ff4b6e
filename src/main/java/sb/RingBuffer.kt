/*
 * Ring buffer with long read and write indices; resize installs a new array and copies slots by
 * bit masking, so both array lengths must be powers of two.
 */
package sb

import androidx.fragment.app.y_2

class RingBuffer<T>(@JvmField val capacity: Int, initialSize: Int, mode: Int) : y_2() {
    @JvmField var readIndex: Long = 0
    @JvmField var writeIndex: Long = 0
    @JvmField var count: Int = 0

    @JvmField var buffer: Array<Any?>? = null
    public val size: Long
        get() = Math.min(readIndex, writeIndex)

    // Indices wrap by masking with (buffer length - 1).
    fun resize(oldCapacity: Int, newCapacity: Int, old: Array<Any?>?): Array<Any?> {
        if (newCapacity <= 0) throw IllegalStateException("Buffer size overflow")
        val newBuffer = arrayOfNulls<Any>(newCapacity)
        buffer = newBuffer
        if (old == null) return newBuffer
        val head = size
        // Copies oldCapacity slots starting at logical index head: with old length 4, new length 8
        // and head 6, old[2] goes to new[6], and at index 8 old[0] goes to new[0].
        for (i in 0..(oldCapacity - 1)) {
            val index: Int = (i + head).toInt()
            newBuffer[index and (newCapacity - 1)] =
                old[(old.size - 1) and index]
        }
        return newBuffer
    }
}
