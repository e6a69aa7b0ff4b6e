/*
 * Holds an action name and optional string extras, printed together for logging.
 */
package app.crypto

data class ActionPayload(
    @JvmField
    val action: String = "BLE_WRITE_SEND_FILE_TO_PC_COMPLETED",
    @JvmField
    val extra: HashMap<String, String>? = null
) {
    override fun toString(): String = "action = $action, extra = $extra"
}
