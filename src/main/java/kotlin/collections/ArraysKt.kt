/*
 * Thin wrappers over standard array operations: range copies with copyInto, filling, and joining
 * elements into text. Each function forwards straight to one library call and keeps no state.
 */
@file:JvmMultifileClass
@file:JvmName("ArraysKt")

package kotlin.collections

/**
 * Copies source[startIndex, endIndex) to destination from destinationOffset on. For example, start
 * 1, end 3 and offset 0 put source[1] and source[2] into destination[0] and destination[1]. Bad
 * bounds throw.
 */
@SinceKotlin("1.3")
public fun a(source: IntArray, destination: IntArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

@SinceKotlin("1.3")
public fun b(source: LongArray, destination: LongArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

@SinceKotlin("1.3")
public fun <T> c(source: Array<T>, destination: Array<T>, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

@SinceKotlin("1.3")
public fun d(source: ShortArray, destination: ShortArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

/**
 * The destination offset is fixed at 0.
 */
public fun e(source: ByteArray, destination: ByteArray, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, startIndex = startIndex, endIndex = endIndex)
}

/**
 * Copies like [copyInto]; the bits 2, 4 and 8 of [defaultsMask] replace the destination offset,
 * the start index and the end index with their defaults.
 */
public fun <T> f(
    source: Array<T>,
    destination: Array<T>,
    destinationOffset: Int,
    startIndex: Int,
    endIndex: Int,
    defaultsMask: Int
) {
    // defaultsMask 12 clears the start and end, so the whole source lands at destinationOffset.
    source.copyInto(
        destination,
        if ((defaultsMask and 2) != 0) 0 else destinationOffset,
        if ((defaultsMask and 4) != 0) 0 else startIndex,
        if ((defaultsMask and 8) != 0) source.size else endIndex
    )
}

/**
 * Every slot becomes -1.
 */
public fun g(array: IntArray) {
    array.fill(-1)
}

/**
 * Uses the default ", " separator, so [1, 2] appends "<1, 2>"; a null transform falls back to each
 * element's text.
 */
public fun <T> h(array: Array<out T>, builder: StringBuilder, transform: ((T) -> CharSequence)?) {
    array.joinTo(builder, prefix = "<", postfix = ">", transform = transform)
}

/**
 * [1, null] gives "1, null".
 */
public fun i(array: Array<out Any?>): String {
    return array.joinToString()
}
