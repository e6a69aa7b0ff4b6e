package app.webrtc.signal

import io.socket.emitter.Emitter
import logging.AppLog

/**
 * Logs the extension viewer's signalling connect and connect_error events; nothing else follows
 * from them.
 */
internal class ConnectionLogger : Emitter.Listener {
    override fun call(vararg args: Any?) {
        AppLog.debug("PeerClient", "signalling event " + args.joinToString())
    }
}
