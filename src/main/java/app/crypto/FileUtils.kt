/*
 * Collects helpers used around transfers: converting dp to pixels, formatting dates, reading
 * MediaStore details for a content URI, building gRPC caller headers, reading version preferences,
 * and reading or writing files under the public Downloads directory. Most file work builds its
 * path from getDownloadDir, which returns Downloads itself for a null name and a subfolder named
 * after it otherwise. deleteFile(context, ...) and writeFile first pass the path through
 * isInDownloadDir, which confirms it resolves inside that folder. A caller can pick a free name
 * with getUniqueFileName and then append bytes to it with writeFile.
 */
package app.crypto

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.telephony.TelephonyManager
import android.util.Log
import android.util.TypedValue

import androidx.core.content.ContextCompat

import io.grpc.Metadata

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FileUtils {
	val TAG = FileUtils::class.java.simpleName

	@JvmStatic
	fun dpToPx(context: Context, dp: Float): Int {
		val r = context.resources
		// applyDimension multiplies dp by the display density, and toInt truncates the result, so
		// 10 dp at density 2.625 gives 26.25, which returns 26.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.displayMetrics).toInt()
	}

	@JvmStatic
	fun formatDate(timestamp: Long): String {
		// Zero means no timestamp, so it yields an empty string instead of an epoch date.
		if (timestamp == 0L) return ""
		// A Korean default locale gets a Korean month/day pattern, and every other locale gets an
		// abbreviated month in the default locale. A new formatter is built on each call, so no
		// SimpleDateFormat instance is shared between threads.
		val dateFormat =
			if ("ko" == Locale.getDefault().language) SimpleDateFormat("M월 d일 a h:mm", Locale.KOREA)
			else SimpleDateFormat("MMM dd a hh:mm")
		return dateFormat.format(Date(timestamp))
	}

	@JvmStatic
	fun deleteFile(context: Context, filename: String, clientName: String?) {
		Log.d("PhotoSync/$TAG", "deleteFile $filename")
		// filename may contain separators or "..", so the joined path is checked against the
		// download folder before anything is removed.
		val file = File(getDownloadDir(context, clientName) + "/" + filename)
		// A rejected path is only logged, and the caller gets no signal.
		if (!isInDownloadDir(context, file, clientName)) {
			Log.d("PhotoSync/$TAG", "deleteFile - path outside download directory: $filename")
			return
		}
		// A missing file is ignored, and the boolean from delete is not checked.
		if (file.exists()) {
			file.delete()
		}
	}

	@JvmStatic
	fun deleteFile(fullpath: String) {
		Log.d("PhotoSync/$TAG", "deleteFile $fullpath")
		val file = File(fullpath)
		if (file.exists()) {
			file.delete()
		}
	}

	@JvmStatic
	fun getCountryCode(context: Context): String {
		val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
		// networkCountryIso is empty when no operator is registered, for example with no SIM. In
		// that case the default locale's country is used, and that value can itself be empty.
		var countryCode = tm.networkCountryIso.uppercase(Locale.getDefault())
		if (countryCode.isEmpty()) {
			Log.d("PhotoSync/$TAG", "read a country of locale");
			countryCode = Locale.getDefault().country
		}
		return countryCode
	}

	/**
	 * return an array as below order.
	 * - [0]filename
	 * - [1]hash of the file path
	 * - [2]filesize
	 * - [3]fileId
	 * - [4]date taken
	 */
	@JvmStatic
	fun getFileInfo(context: Context, fileUri: Uri): Array<String?> {
		// Defaults are filled first, so a non-content URI, a failed query or an empty cursor still
		// returns the last path segment, "0" for size, id and date, and null for the hash.
		val fileInfoArray = arrayOfNulls<String>(5)
		fileInfoArray[0] = fileUri.lastPathSegment
		fileInfoArray[1] = null
		fileInfoArray[2] = "0"
		fileInfoArray[3] = "0"
		fileInfoArray[4] = "0"
		if (fileUri.scheme == ContentResolver.SCHEME_CONTENT) {
			var cursor: Cursor? = null
			try {
				cursor = context.contentResolver.query(fileUri, null, null, null, null)
				// Only the first row is read.
				if (cursor != null && cursor.moveToFirst()) {
					fileInfoArray[0] =
						cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME))
					// DATA and _ID each have their own try, so a provider that lacks them leaves
					// that slot at its default while later columns are still read. The hash is
					// String.hashCode of the path, so equal paths give equal values, but different
					// paths can collide.
					try {
						fileInfoArray[1] =
							cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).hashCode()
								.toString()
					} catch (e: Exception) {
						Log.d("PhotoSync/$TAG", "_data doesn't exist $e");
					}
					// SIZE and DATE_TAKEN are not guarded individually, so a missing column jumps
					// to the outer catch and keeps whatever was already filled in.
					fileInfoArray[2] =
						cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)).toString()
					try {
						fileInfoArray[3] =
							cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)).toString()
					} catch (e: Exception) {
						Log.d("PhotoSync/$TAG", "_id doesn't exist $e");
					}
					fileInfoArray[4] =
						cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_TAKEN)).toString()
				}
			} catch (e: Exception) {
				Log.d("PhotoSync/$TAG", "getFileInfo Exception: $e");
			} finally {
				// The cursor is closed in finally, so it is released even when a column lookup
				// throws.
				cursor?.close()
			}
		}
		return fileInfoArray
	}

	@JvmStatic
	fun getFileName(fullPath: String): String {
		// The pattern is one literal backslash, so only backslash-separated paths are split, and a
		// path with forward slashes comes back whole. "C:\pics\a.jpg" gives "a.jpg", and because
		// trailing empties are dropped, "C:\pics\" gives "pics". The input needs at least one
		// non-empty segment, otherwise parts is empty and the index throws.
		val regex = Regex("\\\\")
		val parts = regex.split(fullPath, 0).dropLastWhile { it.isEmpty() }.toTypedArray() // 백슬래시 문자로 문자열을 분리
		val fileName = parts[parts.size - 1] // 빈 문자열이 아닌 마지막 요소를 가져옴
		return fileName
	}

	@JvmStatic
	fun buildCallerInfo(context: Context): Metadata {
		// The headers identify the caller by the device name stored in AppPrefs plus a fixed OS
		// label, both sent through the ASCII marshaller.
		val headers = Metadata()
		headers.put(
			Metadata.Key.of("caller-user", Metadata.ASCII_STRING_MARSHALLER),
			AppPrefs.getInstance()!!.getDeviceName(context)
		)
		headers.put(Metadata.Key.of("caller-os", Metadata.ASCII_STRING_MARSHALLER), "Android")
		return headers
	}

	/**
	 * If there is a file with the same name, it creates a new name [FileName + fileSequence + Extension].
	 */
	@JvmStatic
	fun getUniqueFileName(context: Context, fileName: String, pcName: String?): String {
		// The sequence starts at 1 and is incremented before the first retry. If a.jpg exists,
		// a_2.jpg is tried next, then a_3.jpg. The suffix goes before the last dot, so x.tar.gz
		// becomes x.tar_2.gz, and a name without a dot gets the suffix at the end. Nothing is
		// reserved, so the name is only free at the moment of the check.
		var filenameSequence = 1
		var downloadFile = fileName
		while (File(getDownloadDir(context, pcName) + "/" + downloadFile).exists()) {
			filenameSequence++
			val i = fileName.lastIndexOf(".")
			downloadFile = if (i > -1) {
				fileName.substring(0, i) + "_" + filenameSequence + fileName.substring(i, fileName.length)
			} else {
				fileName + "_" + filenameSequence
			}
		}
		return downloadFile
	}

	@JvmStatic
	fun getDownloadDir(context: Context, pcName: String?): String {
		// A null name selects Downloads itself. Any other value is appended as a subfolder, so
		// "Office" gives the Downloads path followed by "/Office".
		return if (pcName == null) {
			//if pcName is null, use the default Download directory.
			Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()
		} else {
			ContextCompat.getExternalFilesDirs(context, null)[0].toString()
			Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + pcName
		}
	}

	/**
	 * canonicalPath resolves ".." and symbolic links, so a name like "../x" that climbs out of the
	 * folder fails the prefix test. The chosen folder must be Downloads or lie below it, which
	 * rejects a pcName such as "../..". The file must also lie strictly inside that folder, so the
	 * folder path itself is rejected. Appending the separator stops a sibling like "Download2"
	 * from matching. An IOException during resolution counts as outside.
	 */
	private fun isInDownloadDir(context: Context, file: File, pcName: String?): Boolean {
		return try {
			val rootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).canonicalPath
			val dirPath = File(getDownloadDir(context, pcName)).canonicalPath
			val filePath = file.canonicalPath
			(dirPath == rootPath || dirPath.startsWith(rootPath + File.separator)) &&
				filePath.startsWith(dirPath + File.separator)
		} catch (e: IOException) {
			false
		}
	}

	@JvmStatic
	fun fileExists(context: Context, filename: String, pcName: String?): Boolean {
		Log.d("PhotoSync/$TAG", "fileName - " + getDownloadDir(context, pcName) + "/" + filename)
		// This check joins the name as given and applies no containment test.
		return File(getDownloadDir(context, pcName) + "/" + filename).exists()
	}

	/**
	 * check a level between mobile and pc.
	 */
	@JvmStatic
	fun getProtocolVersion(context: Context): Int {
		var protocolVersion = 0
		// A stored gRPC version below 2 fixes protocol 1 without looking at the PC version.
		if (AppPrefs.getInstance()!!.getGrpcVersion(context) < 2) {
			protocolVersion = 1
		} else {
			// Otherwise the first character of KEY_PC_APP_VERSION is parsed as an index into
			// AppLevel.PROTOCOL_VERSION, and that entry is converted with Integer.valueOf. A
			// missing or empty preference, a non-digit, an out-of-range index or an unparsable
			// entry all fall into the catch and give 0.
			protocolVersion = try {
				Integer.valueOf(
					AppLevel.PROTOCOL_VERSION[Integer.valueOf(
						AppPrefs.getInstance()!!.getStringPref(context, "KEY_PC_APP_VERSION")!![0].toString()
					)!!]
				)!!
			} catch (e: Exception) {
				0
			}
		}
		return protocolVersion
	}

	/** The PC program's major version, the first digit of KEY_PC_APP_VERSION (0 when unknown). */
	@JvmStatic
	fun getPcVersion(context: Context) =
		AppPrefs.getInstance()!!.getStringPref(context, "KEY_PC_APP_VERSION")?.firstOrNull()?.digitToIntOrNull() ?: 0

	@JvmStatic
	fun writeFile(context: Context, data: ByteArray, filename: String, pcName: String?) {
		// The containment check runs before mkdir, so a rejected name never creates the folder.
		val file = File(getDownloadDir(context, pcName) + "/" + filename)
		val directory = File(getDownloadDir(context, pcName))
		Log.d("PhotoSync/$TAG", "directory - $directory")
		if (!isInDownloadDir(context, file, pcName)) {
			Log.d("PhotoSync/$TAG", "ERROR - path outside download directory: $filename")
			return
		}
		// mkdir creates a single level, which covers the one subfolder pcName adds under
		// Downloads. If it fails, opening the stream below throws.
		if (!directory.exists()) {
			directory.mkdir()
		}
		Log.d("PhotoSync/$TAG", "makeFile - " + file.absolutePath)
		var fos: FileOutputStream? = null
		try {
			// The file is opened in append mode, so successive calls add chunks in order, and an
			// existing file with this name is extended, not replaced.
			fos = FileOutputStream(file, true)
			fos.write(data)
		} catch (e: IOException) {
			Log.d("PhotoSync/$TAG", "ERROR - " + e.message)
			e.printStackTrace()
			// The IOException is logged and rethrown so the caller sees the failure, and finally
			// still closes the stream.
			throw e
		} finally {
			if (fos != null) {
				try {
					fos.close()
				} catch (e: IOException) {
					e.printStackTrace()
				}
			}
		}
	}
}
