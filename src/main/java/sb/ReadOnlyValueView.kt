/*
 * Wraps a ConflatedState and lets holders of this view only read its value.
 */
package sb

class ReadOnlyValueView<T> (
    source: ConflatedState<T>
) : ReadOnlyValue<T> {
    @JvmField
    val source: ReadOnlyValue<T> = source

    public override val value: T
        get() = source.value
}
