package work.db

import android.content.Context

import l1.c_2
import m1.d

internal class SupportSQLiteOpenHelperFactory(private val context: Context) : c_2.c_3 {
    override fun f(configuration: c_2.b_2): c_2 {
        val name = configuration.b
        val callback = configuration.c
        require(callback != null) { "Must set a callback to create the configuration." }
        // Empty names are rejected as well as null ones.
        require(!name.isNullOrEmpty()) {
            "Must set a non-null database name to a configuration that uses the no backup directory."
        }
        // Both flags are forced to true whatever the incoming configuration held. Only its
        // context, name and callback carry over.
        val noBackupConfiguration = c_2.b_2(context, name, callback, true, true)
        return d(
            noBackupConfiguration.a, noBackupConfiguration.b, noBackupConfiguration.c,
            noBackupConfiguration.d, noBackupConfiguration.e
        )
    }
}
