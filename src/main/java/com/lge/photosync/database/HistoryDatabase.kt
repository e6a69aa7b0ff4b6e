/*
 * Declares the Room database that exposes three history DAOs and hands out one shared instance of
 * it. getInstance builds the database file named history_database on the first call and returns
 * that same object afterwards.
 */
package com.lge.photosync.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.photosync.dao.HistoryDao2
import app.photosync.dao.HistoryLiveQuery
import app.photosync.dao.MediaFileDao

abstract class HistoryDatabase : RoomDatabase() {
    abstract fun getHistoryDao(): MediaFileDao
    abstract fun getDataDao(): HistoryDao2
    abstract fun getHistoryViewDao(): HistoryLiveQuery

    companion object HistoryDatabaseProvider {
        var INSTANCE: HistoryDatabase? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): HistoryDatabase? {
            val tempInstance = INSTANCE
            if (tempInstance != null) {
                return tempInstance
            }
            synchronized(HistoryDatabase::class.java){
                val appContext = context.applicationContext  //ApplicationContext
                INSTANCE = Room.databaseBuilder(appContext, HistoryDatabase::class.java, "history_database")
                    .build()
                return INSTANCE
            }     //synchronized
        }       // getInstance
    }       // companion object

}
