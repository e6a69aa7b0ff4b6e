/*
 * Identifies a unit of work by its id and generation number.
 */
package app.model

data class WorkGenerationalId(
    val workSpecId: String,
    val generation: Int
)
