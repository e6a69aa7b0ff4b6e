/*
 * Migrates the Room image database from schema 1 to 2 by rebuilding the files table with its five
 * original columns, then adding two columns to it. The mediaStoreId column is filled row by row:
 * each stored uri is queried through the app's ContentResolver for its MediaStore _ID. The pcUuid
 * column takes the value AppPrefs returns from getMacAddress as its default when that value is
 * non-empty. The steps must run in this order, because each ALTER and UPDATE targets the renamed
 * files table.
 */
package com.lge.photosync.database

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.crypto.AppPrefs

class ImageFileMigration1To2(val appContext: Context) :
    Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        android.util.Log.d("PhotoSync/DB", "migrate")
        // 1. 임시 테이블을 생성합니다.
        database.execSQL("CREATE TABLE files_new (uid INTEGER PRIMARY KEY NOT NULL, name TEXT NOT NULL, uri TEXT NOT NULL, path TEXT, size INTEGER NOT NULL)")

        // 2. 기존 데이터를 새로운 임시 테이블로 복사합니다.
        database.execSQL("INSERT INTO files_new (uid, name, uri, path, size) SELECT uid, name, uri, path, size FROM files")

        // 3. 기존 테이블을 삭제합니다.
        database.execSQL("DROP TABLE files")

        // 4. 임시 테이블의 이름을 기존 테이블의 이름으로 변경합니다.
        database.execSQL("ALTER TABLE files_new RENAME TO files")

        // The column is nullable, so a row whose uri cannot be resolved keeps NULL instead of
        // failing the migration.
        database.execSQL("ALTER TABLE files ADD COLUMN mediaStoreId INTEGER DEFAULT NULL")
        // Each row issues its own ContentResolver query, so the migration's cost grows with the
        // number of stored files.
        val cursor = database.query("SELECT uid, uri FROM files")
        if (cursor.moveToFirst()) {
            do {
                val uid = cursor.getLong(cursor.getColumnIndex("uid"))
                val uriString = cursor.getString(cursor.getColumnIndex("uri"))
                val uri = Uri.parse(uriString)
                val projection = arrayOf(MediaStore.Images.Media._ID)
                val mediaCursor: Cursor? =
                    appContext.contentResolver.query(uri, projection, null, null, null)
                // A null cursor or an empty result, for example a uri whose media item was
                // deleted, yields null and leaves that row's mediaStoreId unset.
                val mediaStoreId: Long? = if (mediaCursor != null && mediaCursor.moveToFirst()) {
                    mediaCursor.getLong(mediaCursor.getColumnIndex(MediaStore.Images.Media._ID))
                } else {
                    null
                }
                mediaCursor?.close()
                if (mediaStoreId != null) {
                    // mediaStoreId가 유효하면 업데이트합니다.
                    database.execSQL("UPDATE files SET mediaStoreId = $mediaStoreId WHERE uid = $uid")
                }
            } while (cursor.moveToNext())
        }

        // The outer cursor is closed before the pcUuid ALTER runs.
        cursor.close()
        android.util.Log.d("PhotoSync/DB", "cursor close")
        // pcUuid 컬럼 추가 (default 값 설정)
        val pcUuid = AppPrefs.getInstance()!!.getMacAddress(appContext)
        // The schema needs the pcUuid column in every case. A stored value becomes the default for
        // every existing row.
        if (!pcUuid.isNullOrEmpty()) {
            database.execSQL("ALTER TABLE files ADD COLUMN pcUuid TEXT DEFAULT '$pcUuid'")
        } else {
            database.execSQL("ALTER TABLE files ADD COLUMN pcUuid TEXT")
        }
        android.util.Log.d("PhotoSync/DB", "ALTER end")
    }
}
