/*
 * Starts conversion once the readable URIs are collected, on the main thread.
 */
package com.bravirel.imageconverter.activity

class MainRefreshJob(private val activity: MainActivity) {

    suspend fun run() {
        MainActivity.startConversion(activity)
    }
}
