package app.webrtc.signal

import javax.crypto.spec.SecretKeySpec

/**
 * Mutable holder. secretKey stays null until something assigns it.
 */
class SecretKeyHolder {
    var secretKey: SecretKeySpec? = null
}
