package app.crypto

/**
 * The protocol level this app speaks with a PC, by the PC app's major version (the first digit of
 * KEY_PC_APP_VERSION, see FileUtils.getProtocolVersion): PC apps 0 and 1 speak level 1, later ones
 * level 2, the highest this app knows.
 */
object AppLevel {
    @JvmField
    val PROTOCOL_VERSION = arrayOf("1", "1", "2", "2", "2", "2", "2", "2", "2", "2")
}
