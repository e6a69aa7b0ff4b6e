/*
 * Does the same as shareSuspendAction: it only calls startScan on the given device adapter.
 */
package app.chat

fun shareSuspendLambda(thisObj: QuabeFenDeviceAdapter) {
    thisObj.startScan()
}
