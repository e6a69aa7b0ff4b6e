/*
 * Calls startScan on the given device adapter and does nothing else.
 */
package app.chat

fun shareSuspendAction(thisObj: QuabeFenDeviceAdapter) {
    thisObj.startScan()
}
