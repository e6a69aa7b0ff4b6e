package com.lge.photosync.database

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.photosync.dao.HistoryLiveQuery

/*
HistoryDatabase 의 히스토리 조회 DAO 에 대한 참조를 획득해 보관하는 ViewModel
*/
class HistoryViewModel(application: Application) : AndroidViewModel(application) {

    val historyViewDao: HistoryLiveQuery

    /**
     * Uses the process-wide HistoryDatabase, so every HistoryViewModel shares one database and
     * DAO.
     */
    init {
        val db = HistoryDatabase.getInstance(application)!!
        historyViewDao = db.getHistoryViewDao()
    }

    /**
     * The history of one PC with each entry's files, kept current while it is observed.
     */
    fun getHistoriesByPcUuid(pcUuid: String?) = historyViewDao.observeByPcUuid(pcUuid)

}
