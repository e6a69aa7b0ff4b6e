/*
 * Exposes a single readable value; ConflatedState and ReadOnlyValueView implement it.
 */
package sb

interface ReadOnlyValue<T> {
    public val value: T
}
