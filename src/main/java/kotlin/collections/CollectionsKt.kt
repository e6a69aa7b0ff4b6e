/*
 * Forwards single collection operations to the standard library: adding, searching, set algebra,
 * joining, sorting, removal, conversion and zipping. Each function delegates directly and shares
 * no state with the others.
 */
@file:JvmMultifileClass
@file:JvmName("CollectionsKt")

package kotlin.collections

import java.util.EnumSet
import kotlin.random.Random
import okio.ByteString

public fun <T> a(collection: MutableCollection<in T>, elements: Iterable<T>) {
    collection.addAll(elements)
}

public fun <T> b(collection: MutableCollection<in T>, elements: Sequence<T>) {
    collection.addAll(elements)
}

/**
 * The list must be sorted ascending. When the element is missing, the result is -(insertion point)
 * - 1, so searching b in [a, c] returns -2.
 */
public fun c(list: List<ByteString?>, element: ByteString?): Int {
    return list.binarySearch(element)
}

/**
 * Returns the real size for a Collection and 10 for any other Iterable.
 */
@PublishedApi
internal fun <T> d(iterable: Iterable<T>): Int {
    return iterable.collectionSizeOrDefault(10)
}

public fun e(set: Set<Class<*>>, type: Class<*>): Boolean {
    return set.contains(type)
}

/**
 * Keeps the order of the first list and drops duplicates.
 */
public fun <T> f(list: ArrayList<T>, other: ArrayList<T>): Set<T> {
    return list.intersect(other)
}

public fun g(iterable: Iterable<*>, builder: StringBuilder, separator: String): Appendable {
    return iterable.joinTo(builder, separator)
}

/**
 * Joins like [joinToString], with no limit; the bits 1, 2, 4 and 32 of [defaultsMask] replace the
 * separator, the prefix, the postfix and the transform with their defaults.
 */
public fun <T> h(
    iterable: Iterable<T>,
    separator: String?,
    prefix: String?,
    postfix: String?,
    transform: ((T) -> CharSequence)?,
    defaultsMask: Int
): String {
    // A null separator passed without bit 1 becomes the text "null". With mask 6, [1, 2] joins to
    // "1, 2" if the given separator is ", ".
    return iterable.joinToString(
        separator = if ((defaultsMask and 1) != 0) ", " else separator.toString(),
        prefix = if ((defaultsMask and 2) != 0) "" else prefix.toString(),
        postfix = if ((defaultsMask and 4) != 0) "" else postfix.toString(),
        limit = -1,
        transform = if ((defaultsMask and 32) != 0) null else transform
    )
}

/**
 * Returns null for an empty list.
 */
@SinceKotlin("1.4")
public fun <T : Comparable<T>> i(list: ArrayList<T>): T? {
    return list.minOrNull()
}

/**
 * 'a'..'b' plus 'x'..'y' gives [a, b, x, y].
 */
public fun j(range: CharRange, other: CharRange): List<Char> {
    return range.plus(other)
}

@SinceKotlin("1.3")
public fun <T> k(collection: Collection<T>, random: Random.Default): T {
    // Throws NoSuchElementException on an empty collection.
    return collection.random(random)
}

/**
 * Removes matching elements through the iterator, in place.
 */
public fun <T> l(iterable: MutableIterable<T>, predicate: (T) -> Boolean) {
    iterable.removeAll(predicate)
}

@SinceKotlin("1.4")
@WasExperimental(ExperimentalStdlibApi::class)
public fun <T> m(list: ArrayList<T>) {
    // Does nothing on an empty list, and the removed element is discarded.
    list.removeLastOrNull()
}

/**
 * Keeps only the constants that match.
 */
public fun <E : Enum<E>> n(set: EnumSet<E>, predicate: (E) -> Boolean) {
    set.retainAll(predicate)
}

public fun <T> o(iterable: Iterable<T>, comparator: Comparator<in T>): List<T> {
    return iterable.sortedWith(comparator)
}

/**
 * Unboxes each Int in order.
 */
public fun p(list: ArrayList<Int>): IntArray {
    return list.toIntArray()
}

/**
 * The result is as long as the shorter input.
 */
public fun <T, R> q(iterable: Iterable<T>, other: ArrayList<R>): List<Pair<T, R>> {
    return iterable.zip(other)
}
