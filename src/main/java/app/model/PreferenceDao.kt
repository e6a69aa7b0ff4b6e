/*
 * Stores Preference rows and reads a nullable Long back by key.
 */
package app.model

interface PreferenceDao {
    fun insert(preference: Preference)

    fun getLongValue(key: String): Long?
}
