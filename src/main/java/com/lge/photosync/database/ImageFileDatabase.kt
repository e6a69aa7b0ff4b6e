/*
 * Declares the Room database for the files table, with one DAO, a shared INSTANCE slot and the
 * manual migration from schema version 2 to 3.
 */
package com.lge.photosync.database

import android.util.Log
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.photosync.dao.ImageFileDao

abstract class ImageFileDatabase : RoomDatabase() {
    abstract fun getImageFileDao(): ImageFileDao

    companion object ImageFileDatabaseCompanion       {
        var INSTANCE: ImageFileDatabase? = null

        /**
         * One Migration object is shared through the companion. Room runs it only if it is passed
         * to the builder's addMigrations and a version-2 file is opened.
         */
        val MIGRATION_2_3: Migration = Migration2To3()


    }       // companion object

    // 버전 2 -> 3: files 테이블에 date 컬럼 추가
    class Migration2To3 : Migration(2, 3) {
        /**
         * Adds date as a nullable INTEGER, matching the column that version 3 creates and
         * validates. Rows from version 2 end up with NULL dates.
         */
        override fun migrate(database: SupportSQLiteDatabase) {
            Log.d("PhotoSync/DB", "migration2to3")
            database.execSQL("ALTER TABLE files ADD COLUMN date INTEGER DEFAULT NULL")
            Log.d("PhotoSync/DB", "ALTER end")
        }
    }
}
