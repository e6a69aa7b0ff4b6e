package app.crypto

/**
 * The protocol level this app speaks with a PC, by the PC app's major version (the first digit of
 * KEY_PC_APP_VERSION, see FileUtils.getProtocolVersion): PC apps 0 and 1 speak level 1, PC app 2
 * level 2, PC apps 3 and later (the ones that send MoonshotStatus) level 3, the highest this app knows.
 */
object AppLevel {
    @JvmField
    val PROTOCOL_VERSION = arrayOf("1", "1", "2", "3", "3", "3", "3", "3", "3", "3")
}
