package app.webrtc.signal

import javax.crypto.spec.SecretKeySpec

/**
 * Mutable holder. key stays null until something assigns it.
 */
class SecretKeyHolder {
    var key: SecretKeySpec? = null
}
