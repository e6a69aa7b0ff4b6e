/*
 * Shows a bottom sheet of five sources (album, file, folder, photo capture, video capture) and
 * turns what the user picks into ImageFile entries on ImageSyncManager.instance.pendingList,
 * posting UPDATE_PREVIEW on EventBus. Each button sets TalnoLiaApplication.skipPauseCleanup and
 * then starts an activity through a launcher registered when the fragment is built. Album and file
 * picks share filePickerLauncher, and folder picks walk the chosen tree through collectTreeFiles.
 * A photo capture goes to the media scanner with MediaScanListener mode 0, which adds the file and
 * dismisses the sheet. binding exists only between onCreateView and onDestroyView.
 */
package quabefen

import app.crypto.ActionPayload
import logging.AppLog
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.icu.text.SimpleDateFormat
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.DocumentsContract.Document
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.documentfile.provider.DocumentFile
import app.notification.CallbackAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lge.photosync.TalnoLiaApplication
import com.lge.photosync.R
import com.lge.photosync.database.ImageSyncManager
import com.lge.photosync.ui.fragment.QuabeFenFragment
import app.eula.databinding.SelectFileBinding
import org.greenrobot.eventbus.EventBus
import app.photosync.dao.ImageFile
import androidx.viewbinding.ViewBindings
import app.crypto.DebouncedClickListener
import app.crypto.FileUtils
import java.io.File
import java.util.Date

/**
 * The launchers are property initializers, so registerForActivityResult runs during construction,
 * before the fragment is created, as the Activity Result API requires.
 */
class SelectFileDialog : BottomSheetDialogFragment() {
    /**
     * Set only when onCreateView finds every required view, and cleared in onDestroyView; the
     * click handlers dereference it with !!, so they rely on the view still existing.
     */
    private var binding: SelectFileBinding? = null

    /**
     * photoUri is where the camera writes, through EXTRA_OUTPUT; photoPath names the same temp
     * file on disk and is what photoLauncher scans or deletes.
     */
    private var photoUri: Uri? = null
    private var photoPath: String? = null
    /**
     * The video pair is filled the same way by the video button, but is public while the photo
     * pair is private; videoLauncher's callback is given this fragment.
     */
    var videoUri: Uri? = null
    var videoPath: String? = null

    // ===== LAUNCHERS =====
    private val filePickerLauncher = registerForActivityResult(StartActivityForResult()) { result ->
        AppLog.debug(TAG, "file picker result: $result")
        // Only RESULT_OK is handled; a cancelled pick leaves the pending list untouched, and no
        // branch here dismisses the dialog.
        if (result.resultCode == Activity.RESULT_OK) {
            val intent = result.data
            // A successful result is expected to carry an intent; the !! throws if it does not.
            val clipData = intent!!.clipData
            // Several selected items arrive in clipData; a result without clipData is read from
            // data in the else branch.
            if (clipData != null) {
                for (i in 0 until clipData.itemCount) {
                    val uri = clipData.getItemAt(i).uri

                    val fileInfo: Array<String?> =
                        FileUtils.getFileInfo(requireContext(), uri)

                    // Index 2 of getFileInfo's result is parsed as the size. A null entry throws
                    // through !!, and text that is not a number throws NumberFormatException.
                    // Items of size 0 are skipped.
                    val fSize = fileInfo[2]!!.toLong()
                    if (fSize > 0) {
                        val photo =
                            ImageFile(
                                fileInfo[0]!!,
                                uri.toString(),
                                fileInfo[1],
                                fileInfo[2]!!.toLong(),
                                fileInfo[3]!!.toLong(),
                                null,
                                fileInfo[4]!!.toLong(),
                            )
                        AppLog.debug(TAG, "recordLauncher : $photo")

                        // ADD TO PENDING LIST
                        val manager = ImageSyncManager.instance
                        manager.stopped = false
                        manager.pendingList.add(photo)
                    }
                }

                // Posted once after the loop, even when every item was skipped; for example, 3
                // picked items with one empty file add 2 entries and post once.
                EventBus.getDefault().post(ActionPayload("UPDATE_PREVIEW", null))
            } else {
                // Single pick: unlike the multi-pick branch, UPDATE_PREVIEW is posted only when
                // the file was added, and a null data URI does nothing.
                val uri = intent.data
                if (uri != null) {
                    val fileInfo = FileUtils.getFileInfo(requireContext(), uri)

                    val fSize = fileInfo[2]!!.toLong()
                    if (fSize > 0) {
                        val photo =
                            ImageFile(
                                fileInfo[0]!!,
                                uri.toString(),
                                fileInfo[1],
                                fileInfo[2]!!.toLong(),
                                fileInfo[3]!!.toLong(),
                                null,
                                fileInfo[4]!!.toLong(),
                            )
                        AppLog.debug(TAG, "recordLauncher : $photo")

                        // ADD TO PENDING LIST
                        val manager = ImageSyncManager.instance
                        manager.stopped = false
                        manager.pendingList.add(photo)

                        EventBus.getDefault().post(ActionPayload("UPDATE_PREVIEW", null))
                    }
                }
            }
        }
    }

    /**
     * Mode 0 hands this dialog to the scan listener, which adds the photo once the media scanner
     * has indexed it. Only the cancel path calls dismiss() directly.
     */
    private val photoLauncher = registerForActivityResult(StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The scan callback adds the photo and dismisses the dialog
            MediaScannerConnection.scanFile(
                requireContext(),
                arrayOf(photoPath),
                arrayOf("image/jpeg"),
                MediaScanListener(0, this),
            )
        } else {
            // The empty temp file from the camera button exists even when no picture was taken, so
            // a non-OK result deletes it before closing the sheet.
            photoPath?.let { File(it).delete() }
            dismiss()
        }
    }

    /**
     * The recorded video is scanned and added to the pending list like a photo; a cancelled
     * recording has its prepared file deleted (CallbackAdapter).
     */
    private val videoLauncher = registerForActivityResult(StartActivityForResult(), CallbackAdapter(this))

    /**
     * Adds every non-empty file under the chosen folder tree, then posts UPDATE_PREVIEW once.
     */
    private val folderLauncher = registerForActivityResult(StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.data?.let { uri ->
                val treeDocId = DocumentsContract.getTreeDocumentId(uri)
                // If the returned URI also names a document, that document's id is kept; otherwise
                // the tree's root document id is used. In both cases rootDocUri is a document URI
                // inside the granted tree.
                val isSub = DocumentsContract.isDocumentUri(requireContext(), uri)
                val rootDocUri = if (isSub) DocumentsContract.buildDocumentUriUsingTree(
                    uri,
                    DocumentsContract.getDocumentId(uri)
                ) else DocumentsContract.buildDocumentUriUsingTree(uri, treeDocId)

                // The prefix is the URI path after its last ':'. For a path ending in
                // primary:DCIM/Trip it is DCIM/Trip, which collectTreeFiles turns into Trip in
                // each relPath.
                collectTreeFiles(rootDocUri, uri.path?.split(":")?.last())

                // Posted after the whole recursive walk returns, even if nothing was added.
                EventBus.getDefault().post(ActionPayload("UPDATE_PREVIEW", null))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.dialog_select_file, group, false)

        // Bind the required views; the id checked last is reported if one is missing
        var missingId = R.id.album_btn
        // missingId is updated before each lookup, so when a lookup returns null it already holds
        // that view's id. For example, if album_btn and album_btn_text exist but album_icon does
        // not, the exception names album_icon. The text and icon views are only checked, not kept.
        val albumBtn = ViewBindings.findChildViewById<View>(view, R.id.album_btn) as LinearLayout?
        if (albumBtn != null) {
            missingId = R.id.album_btn_text
            if ((ViewBindings.findChildViewById<View>(view, R.id.album_btn_text) as TextView?) != null) {
                missingId = R.id.album_icon
                if ((ViewBindings.findChildViewById<View>(view, R.id.album_icon) as LinearLayout?) != null) {
                    missingId = R.id.camera_btn
                    val cameraBtn = ViewBindings.findChildViewById<View>(view, R.id.camera_btn) as LinearLayout?
                    if (cameraBtn != null) {
                        missingId = R.id.camera_btn_text
                        if ((ViewBindings.findChildViewById<View>(view, R.id.camera_btn_text) as TextView?) != null) {
                            missingId = R.id.camera_icon
                            if ((ViewBindings.findChildViewById<View>(view, R.id.camera_icon) as LinearLayout?) != null) {
                                missingId = R.id.file_btn
                                val fileBtn = ViewBindings.findChildViewById<View>(view, R.id.file_btn) as LinearLayout?
                                if (fileBtn != null) {
                                    missingId = R.id.file_btn_text
                                    if ((ViewBindings.findChildViewById<View>(view, R.id.file_btn_text) as TextView?) != null) {
                                        missingId = R.id.file_icon
                                        if ((ViewBindings.findChildViewById<View>(view, R.id.file_icon) as LinearLayout?) != null) {
                                            missingId = R.id.folder_btn
                                            val folderBtn =
                                                ViewBindings.findChildViewById<View>(view, R.id.folder_btn) as LinearLayout?
                                            if (folderBtn != null) {
                                                missingId = R.id.folder_btn_text
                                                if ((ViewBindings.findChildViewById<View>(view, R.id.folder_btn_text) as TextView?)
                                                    != null
                                                ) {
                                                    missingId = R.id.folder_icon
                                                    if ((ViewBindings.findChildViewById<View>(view, R.id.folder_icon) as LinearLayout?)
                                                        != null
                                                    ) {
                                                        missingId = R.id.video_btn
                                                        val videoBtn =
                                                            ViewBindings.findChildViewById<View>(view, R.id.video_btn) as LinearLayout?
                                                        if (videoBtn != null) {
                                                            missingId = R.id.video_btn_text
                                                            if ((ViewBindings.findChildViewById<View>(view, R.id.video_btn_text) as TextView?)
                                                                != null
                                                            ) {
                                                                missingId = R.id.video_icon
                                                                if ((ViewBindings.findChildViewById<View>(view, R.id.video_icon) as LinearLayout?)
                                                                    != null
                                                                ) {
                                                                    // The root view must be a LinearLayout or this cast
                                                                    // throws ClassCastException; only the five buttons
                                                                    // go into the binding.
                                                                    binding = SelectFileBinding(
                                                                        view as LinearLayout,
                                                                        albumBtn,
                                                                        cameraBtn,
                                                                        fileBtn,
                                                                        folderBtn,
                                                                        videoBtn,
                                                                    )

                                                                    // Make the BottomSheet background transparent
                                                                    dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                                                                    dialog?.window?.setGravity(Gravity.BOTTOM)

                                                                    return binding!!.root
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the id into its
        // package:type/entry name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here and rebuilt by the
        // next onCreateView.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // A smallest width of 800dp or more counts as a tablet and gets a content-wide sheet,
        // while a 411dp phone gets full width. Height is always full.
        val isTablet = resources.configuration.smallestScreenWidthDp >= 800
        val width = if (isTablet) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    companion object {
        @JvmField
        val TAG: String = SelectFileDialog::class.java.simpleName
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // Album: the ACTION_PICK result goes to filePickerLauncher with multiple selection
        // allowed, so several items come back through clipData.
        binding!!.albumBtn.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick() {
                // Set flag to bypass this pause cleanup
                TalnoLiaApplication.skipPauseCleanup = true

                // Select a photo
                val intent = Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                )
                intent.type = "image/* video/*"
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                filePickerLauncher.launch(intent)
            }
        })

        binding!!.cameraBtn.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick() {
                // Directly select camera (photo mode)
                val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
                val path =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        .toString() + "/LGgramLink"
                val dir = File(path)
                // mkdir creates only the last directory level; if the directory still does not
                // exist, createTempFile throws IOException.
                if (!dir.exists()) {
                    dir.mkdir()
                }

                val photo = File.createTempFile("LGgramLink_${timestamp}_", ".jpg", dir)
                photoPath = photo.absolutePath
                // getUriForFile needs a provider with this authority declared in the manifest,
                // with paths that cover this directory, or it throws IllegalArgumentException.
                photoUri = FileProvider.getUriForFile(
                    requireContext(),
                    "com.lge.photosync",
                    photo)

                // Set flag to bypass this pause cleanup
                TalnoLiaApplication.skipPauseCleanup = true

                val takePhotoIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // With EXTRA_OUTPUT the camera saves to photoUri and returns no image in the
                // result, which is why photoLauncher works from photoPath.
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                photoLauncher.launch(takePhotoIntent)
            }
        })

        binding!!.videoBtn.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick() {
                // Directly select camera (video mode)
                val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
                val path =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/LGgramLink"
                val dir = File(path)

                if (!dir.exists()) {
                    dir.mkdir()
                }

                // Same directory and naming as the photo button, with an .mp4 suffix; the empty
                // file exists from here on, whether or not recording happens.
                val video = File.createTempFile("LGgramLink_${timestamp}_", ".mp4", dir)
                videoPath = video.absolutePath
                videoUri = FileProvider.getUriForFile(
                    requireContext(),
                    "com.lge.photosync",
                    video)

                // Set flag to bypass this pause cleanup
                TalnoLiaApplication.skipPauseCleanup = true

                val takeVideoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri)
                // Unlike photoLauncher, the result goes to CallbackAdapter, which was built with
                // this fragment.
                videoLauncher.launch(takeVideoIntent)
            }
        })

        binding!!.fileBtn.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick() {
                AppLog.debug(TAG, "filePickerButton")
                // Set flag to bypass this pause cleanup
                TalnoLiaApplication.skipPauseCleanup = true
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                intent.type = "*/*"
                filePickerLauncher.launch(intent)
            }
        })

        // Folder Picker
        binding!!.folderBtn.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick() {
                AppLog.debug(TAG, "folderPickerButton")
                // Set flag to bypass this pause cleanup
                TalnoLiaApplication.skipPauseCleanup = true
                // The result is a tree URI, handled by folderLauncher.
                folderLauncher.launch(Intent(Intent.ACTION_OPEN_DOCUMENT_TREE))
            }
        })
    }

    /**
     * onCancel runs for a back press or a tap outside the sheet, not for dismiss() calls. Flows
     * that end in dismiss() therefore keep pendingDevice and isDirectSend.
     */
    override fun onCancel(dialog: DialogInterface) {
        // Reset the direct send state before dismissing
        QuabeFenFragment.pendingDevice = null
        QuabeFenFragment.isDirectSend = false
        dismiss()
    }

    /** The folders of the pending files picked from a tree (MultiCallback kind 7, after collectTreeFiles). */
    fun collectSelectedFolders() = ImageSyncManager.instance.pendingList.mapNotNull { it.relPath?.substringBeforeLast('/', "") }.distinct()

    /**
     * Walks one folder of a document tree and recurses into each subfolder with the same prefix,
     * appending every visible non-empty file to the pending list with a relPath. It runs
     * synchronously on the caller's thread, and a folder whose child query fails adds nothing.
     */
    fun collectTreeFiles(root: Uri, prefix: String?) {
        val context = requireContext()
        val documentUri = root

        // 1. Resolve the document and its children URI
        val treeDocId = DocumentsContract.getTreeDocumentId(documentUri)
        // root may already be a document URI, either folderLauncher's rootDocUri or a child from
        // the recursion; then its own id is used, otherwise the tree's root id.
        val docId = if (DocumentsContract.isDocumentUri(context, documentUri)) {
            DocumentsContract.getDocumentId(documentUri)
        } else {
            treeDocId
        }
        val baseUri = DocumentsContract.buildDocumentUriUsingTree(documentUri, docId)

        // This URI lists only the direct children of that document, which is why subfolders need
        // the recursive call.
        val childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(
            baseUri,
            DocumentsContract.getDocumentId(baseUri)
        )

        // 2. Collect the child document URIs
        val documentList = ArrayList<Uri>()
        var c: Cursor? = null
        try {
            c = context.contentResolver.query(
                childrenUri,
                arrayOf(DocumentsContract.Document.COLUMN_DOCUMENT_ID),
                null, null, null
            )
            // If query returns null, c!! throws NullPointerException, which the catch below logs;
            // documentList stays empty and the folder adds nothing.
            while (c!!.moveToNext()) {
                val path = c.getString(0)
                // Each child id becomes a document URI under the same tree grant, so DocumentFile
                // can read it below.
                documentList.add(DocumentsContract.buildDocumentUriUsingTree(baseUri, path))
            }
        } catch (e: Exception) {
            // A failure partway through keeps the URIs collected so far, and the walk goes on with
            // them.
            Log.w("DocumentFile", "Failed query: $e")
        } finally {
            if (c != null) {
                try {
                    c.close()
                } catch (e: RuntimeException) {
                    throw e
                } catch (e: Exception) {
                }
            }
        }

        // 3. Process files and folders
        val children = documentList.toTypedArray().map { DocumentFile.fromSingleUri(context, it)!! }
        // A folder has no MIME type of its own here (DocumentFile gives null for it), so it is told
        // apart by isDirectory.
        for (child in children) {
            val mimeType = child.type
            // A file with an empty MIME type is skipped.
            if (!Document.MIME_TYPE_DIR.equals(mimeType) && !TextUtils.isEmpty(mimeType)) {
                val info = FileUtils.getFileInfo(requireContext(), child.uri)
                // Hidden files (a leading dot, such as .nomedia) are skipped.
                if (!info[0]!!.startsWith(".")) {
                    // Zero-size files are skipped, as in the picker paths.
                    val fSize = info[2]!!.toLong()
                    if (fSize > 0) {
                        val photo = ImageFile(
                            info[0]!!,
                            child.uri.toString(),
                            info[1],
                            info[2]!!.toLong(),
                            info[3]!!.toLong()
                        )

                        // relPath is the URI path after its last ':'; for a path ending in
                        // primary:DCIM/Trip/a.jpg it is DCIM/Trip/a.jpg.
                        val path = child.uri.path!!.split(":").last()
                        photo.relPath = path

                        // With prefix DCIM/Trip this becomes Trip/a.jpg, keeping only the picked
                        // folder's own name. replace substitutes every occurrence of the prefix,
                        // not just the leading one. A null prefix leaves the full path.
                        if (prefix != null && path.startsWith(prefix)) {
                            photo.relPath =
                                photo.relPath!!.replace(prefix, prefix.split("/").last())
                        }
                        // ADD TO PENDING LIST
                        ImageSyncManager.instance.pendingList.add(photo)
                    }
                }
            } else if (child.isDirectory) {
                // Recurse into sub folders
                collectTreeFiles(child.uri, prefix)
            }
        }
    }
}
