/*
 * Extends ReadOnlyValue by making value writable; ConflatedState implements it.
 */
package sb

interface MutableValue<T> : ReadOnlyValue<T> {
    public override var value: T
}
