/*
 * Forwards to standard string helpers for searching, comparing, padding, replacing, splitting and
 * substring extraction. Each function delegates to one call with no shared state.
 */
@file:JvmMultifileClass
@file:JvmName("StringsKt")

package kotlin.text

public fun a(text: CharSequence, other: String): Boolean {
    return text.contains(other)
}

public fun b(text: String, char: Char): Boolean {
    return text.contains(char)
}

/**
 * An empty string stays empty.
 */
public fun c(text: String): String {
    return text.drop(1)
}

/**
 * Ignores case, so "A.CLASS" matches.
 */
public fun d(text: String): Boolean {
    return text.endsWith(".class", true)
}

public fun e(text: CharSequence, char: Char): Boolean {
    return text.endsWith(char)
}

public fun f(text: String, suffix: String): Boolean {
    return text.endsWith(suffix)
}

/**
 * Returns true when both values are null.
 */
public fun g(text: String?, other: String?): Boolean {
    return text.equals(other, ignoreCase = false)
}

/**
 * Searches like [indexOf]; the bit 2 of [defaultsMask] replaces [startIndex] with its default.
 */
public fun h(text: CharSequence, char: Char, startIndex: Int, defaultsMask: Int): Int {
    // Mask 2 starts the search at index 0, and the comparison is case-sensitive.
    return text.indexOf(char, if ((defaultsMask and 2) != 0) 0 else startIndex, false)
}

public fun i(text: CharSequence, string: String): Int {
    return text.lastIndexOf(string)
}

/**
 * Given "7" and 3, returns "007"; longer text is unchanged.
 */
public fun j(text: String, length: Int): String {
    return text.padStart(length, '0')
}

/**
 * Compares length characters from thisOffset with the start of "Infinity", ignoring case, so
 * ("-inf", 1, 3) is true.
 */
public fun k(text: String, thisOffset: Int, length: Int): Boolean {
    return text.regionMatches(thisOffset, "Infinity", 0, length, true)
}

public fun l(text: String, prefix: String): String {
    return text.removePrefix(prefix)
}

/**
 * Count 2 gives "[][]".
 */
public fun m(count: Int): String {
    return "[]".repeat(count)
}

public fun n(text: String, oldChar: Char, newChar: Char): String {
    return text.replace(oldChar, newChar)
}

public fun o(text: String, oldValue: String, newValue: String): String {
    return text.replace(oldValue, newValue)
}

/**
 * Replaces only the first match, ignoring case.
 */
public fun p(text: String, oldValue: String, newValue: String): String {
    return text.replaceFirst(oldValue, newValue, true)
}

/**
 * Empty pieces are kept in the result.
 */
public fun q(text: CharSequence, delimiters: Array<String>): List<String> {
    return text.split(*delimiters)
}

public fun r(text: String, delimiters: CharArray): List<String> {
    return text.split(*delimiters)
}

public fun s(text: String, prefix: String): Boolean {
    return text.startsWith(prefix, true)
}

public fun t(text: CharSequence): Boolean {
    return text.startsWith('-')
}

public fun u(text: String, prefix: String): Boolean {
    return text.startsWith(prefix)
}

/**
 * Text without the delimiter is returned whole.
 */
public fun v(text: String, delimiter: Char): String {
    return text.substringAfter(delimiter)
}

public fun w(text: String, delimiter: String): String {
    return text.substringAfter(delimiter)
}

/**
 * Given "a.b.c", returns "c"; without a dot the result is "".
 */
public fun x(text: String): String {
    return text.substringAfterLast('.', "")
}

/**
 * Without a dot, the whole text is returned.
 */
public fun y(text: String): String {
    return text.substringAfterLast('.')
}

/**
 * Given "a.b.c", returns "a.b"; without a dot, the whole text is returned.
 */
public fun z(text: String): String {
    return text.substringBeforeLast(".")
}
