/*
 * A key paired with an optional Long value, stored through PreferenceDao.
 */
package app.model

data class Preference(
    val key: String,
    val value: Long?,
)
