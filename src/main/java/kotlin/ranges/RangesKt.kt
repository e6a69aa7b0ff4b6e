/*
 * Forwards to standard range helpers for clamping, membership, random picking and stepping.
 */
@file:JvmMultifileClass
@file:JvmName("RangesKt")

package kotlin.ranges

import kotlin.random.Random

public fun a(value: Long): Long {
    return value.coerceAtLeast(0L)
}

/**
 * -5 becomes 0, and values above maximumValue become maximumValue; a negative maximum throws.
 */
public fun b(value: Int, maximumValue: Int): Int {
    return value.coerceIn(0, maximumValue)
}

public fun c(value: Long, range: LongRange): Long {
    return value.coerceIn(range)
}

/**
 * Tests a Long against an Int range, so 5L is inside 0..10.
 */
public fun d(range: IntRange, value: Long): Boolean {
    return (range as ClosedRange<Int>).contains(value)
}

@SinceKotlin("1.3")
public fun e(range: IntRange, random: Random.Default): Int {
    return range.random(random)
}

/**
 * The step must be positive.
 */
public fun f(range: IntRange, step: Int): IntProgression {
    return range.step(step)
}
