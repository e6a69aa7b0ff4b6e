/*
 * One class serving four unrelated callback interfaces, each reading the two Object fields as
 * different types. accept reads them as a SingleSubject and a Class, invoke as a HubConnection and
 * a Context, apply as an EventDao and a TransportContext, and then as a TaskDispatcher and a
 * String key. An instance therefore works only for the interface whose casts match its constructor
 * arguments; any other call throws ClassCastException.
 */
package com.lge.photosync.protocol;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.signalr.EventDao;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.microsoft.signalr.Action1;
import com.microsoft.signalr.HubConnection;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.subjects.SingleSubject;

import messaging.TaskDispatcher;

public final class SignalRCallbackAdapter implements Action1, EventDao.EventDaoCallback, Consumer, Continuation {
    public final Object target;
    public final Object argument;

    public SignalRCallbackAdapter(Object target, Object argument) {
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void accept(Object param) {
        // A hub invocation's result, cast to the class asked for (primitive classes take it as is).
        Class<?> type = (Class<?>) this.argument;
        ((SingleSubject) this.target).onSuccess(type.isPrimitive() ? param : type.cast(param));
    }

    @Override
    public void invoke(Object param) {
        SignalRManager.onFileRequestCancel((HubConnection) this.target, (Context)this.argument, (String)param);
    }

    @Override
    public Object apply(Object param) {
        EventDao dao = (EventDao) this.target;
        TransportContext context = (TransportContext) this.argument;
        SQLiteDatabase db = (SQLiteDatabase) param;
        boolean hasAny;
        Long contextId = EventDao.findContextId(db, context);
        if (contextId == null) {
            hasAny = false;
        } else {
            Cursor cursor = dao.openDatabase().rawQuery(
                    "SELECT 1 FROM events WHERE context_id = ? LIMIT 1",
                    new String[]{contextId.toString()}
            );
            // The cursor is closed in finally, even if moveToNext throws.
            try {
                hasAny = cursor.moveToNext();
            } finally {
                cursor.close();
            }
        }
        return hasAny;
    }

    @Override
    public Object then(Task param) {
        TaskDispatcher dispatcher = (TaskDispatcher) this.target;
        String key = (String) this.argument;
        // The key is removed while holding the dispatcher's own lock; the same Task is returned,
        // so the chain continues with an unchanged result.
        synchronized (dispatcher) {
            dispatcher.pendingTasks.remove(key);
        }
        return param;
    }
}
