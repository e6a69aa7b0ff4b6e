package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.chat.FileItem

/** The PC's answer to a keyword search: the files of the first tab and the photos of the second. */
class ResultViewModel : ViewModel() {
    val fileResults = ArrayList<FileItem>()
    val fileResultsLiveData = MutableLiveData<ArrayList<FileItem>>()
    val photoResults = ArrayList<app.settings.listener.FileItem>()
    val photoResultsLiveData = MutableLiveData<ArrayList<app.settings.listener.FileItem>>()

    // The select-all and fetch listeners' names for the same lists.
    val resultData get() = fileResults
    val resultLiveData get() = fileResultsLiveData
    val resultPhotoData get() = photoResults
    val resultPhotoLiveData get() = photoResultsLiveData

    /** Hands the current list to the tab's observer again, as after a tab switch. */
    fun refreshFileResults() {
        fileResultsLiveData.value = fileResults
    }

    fun refreshPhotoResults() {
        photoResultsLiveData.value = photoResults
    }
}
