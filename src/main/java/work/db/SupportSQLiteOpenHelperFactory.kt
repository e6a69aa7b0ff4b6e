/*
 * Makes SQLite open helpers whose database is kept in the no-backup directory. It checks the
 * incoming configuration, copies only its name and callback into a new configuration built on this
 * factory's own context, and passes that to the framework factory.
 */
package work.db

import android.content.Context

import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory

internal class SupportSQLiteOpenHelperFactory(private val context: Context) : SupportSQLiteOpenHelper.Factory {
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        val name = configuration.name
        val callback = configuration.callback
        // Both checks throw IllegalArgumentException before any helper is created, and an empty
        // name fails the same way as a null one.
        require(callback != null) { "Must set a callback to create the configuration." }
        require(!name.isNullOrEmpty()) {
            "Must set a non-null database name to a configuration that uses the no backup directory."
        }
        val noBackupConfiguration = SupportSQLiteOpenHelper.Configuration(context, name, callback, true, true)
        return FrameworkSQLiteOpenHelperFactory().create(noBackupConfiguration)
    }
}
