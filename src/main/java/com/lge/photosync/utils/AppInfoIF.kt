/*
 * Declares accessors for a string, a salt byte array and a preference name.
 */
package com.lge.photosync.utils

interface AppInfoIF {
    fun getSecureString(): String
    fun getSalt(): ByteArray
    fun getPreferenceName(): String
}
