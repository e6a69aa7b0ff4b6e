/*
 * Adapts two SignalR handler shapes to static SignalRManager methods, passing along the manager
 * and context captured at construction. The one-argument invoke casts its value to Boolean for
 * handleNotiRequest. The three-argument invoke casts name, count and size to String, Integer and
 * Long for onFileRequest.
 */
package com.lge.photosync.protocol;

import android.content.Context;

import com.microsoft.signalr.Action1;
import com.microsoft.signalr.Action3;

public final class SignalRBindingCallback implements Action1, Action3 {
    public SignalRBindingCallback(SignalRManager manager, Context context) {
        this.manager = manager; this.context = context;
    }

    @Override
    public final void invoke(Object value) {
        SignalRManager.handleNotiRequest(this.context, manager, (Boolean) value);
    }

    @Override
    public final void invoke(Object name, Object count, Object size) {
        SignalRManager.onFileRequest(this.context, manager, (String)name, (Integer)count, (Long)size);
    }

    public final Context context;
    public final SignalRManager manager;
}
