/*
 * Maps a work id and its generation to an integer system id.
 */
package app.model

data class SystemIdInfo(
    @JvmField val workSpecId: String,
    val generation: Int,
    @JvmField val systemId: Int
)
