package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The recent search keywords the search screen lists, newest first. */
class KeywordViewModel : ViewModel() {
    val keywords = ArrayList<String>()
    val keywordsLiveData = MutableLiveData<ArrayList<String>>()
}
