package app.crypto

import com.lge.photosync.R

object FileTypeRegistry {
    @JvmField
    val iconIndices = arrayListOf(0, 1, 2, 3)

    // TODO 파일 아이콘
    // Drawable resource ids by file type
    @JvmField
    val iconResIdsByType = hashMapOf(
        "PPT" to R.drawable.ic_filetype_ppt_l,
        "EXCEL" to R.drawable.ic_filetype_excel_l,
        "DOC" to 2131231006,
        "PDF" to R.drawable.ic_filetype_pdf_l,
        "HWP" to R.drawable.ic_filetype_hwp_l,
        "OTHER" to 2131230991
    )

    init {
        // Image and video extensions are built but not registered by type
        arrayListOf("jpg", "jpeg", "png", "gif", "bmp", "tiff", "raw", "heif", "webp")
        arrayListOf("mp4", "mkv", "avi", "mov", "wmv", "flv", "webm")
    }

    // TODO 장단점 확인 필요
    // Listed by fileType
    @JvmField
    val extensionsByType = hashMapOf(
        "PPT" to arrayListOf("ppt", "pptx", "pptm"),
        "EXCEL" to arrayListOf("xlsx", "xls", "xlsm", ),
        "DOC" to arrayListOf("doc", "docx"),
        "PDF" to arrayListOf("pdf"),
        "HWP" to arrayListOf("hwp", "hwpx"),
    )
}
