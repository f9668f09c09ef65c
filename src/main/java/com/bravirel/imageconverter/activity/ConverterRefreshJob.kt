package com.bravirel.imageconverter.activity

import androidx.constraintlayout.widget.ConstraintLayout

class ConverterRefreshJob(private val activity: ConverterActivity) {

    suspend fun invokeSuspend() {
        activity.hideProgress(activity.binding.layoutProgress.progress as ConstraintLayout)
        // A null adapter skips the notification, but refresh still runs.
        activity.adapter?.notifyDataSetChanged()
        ConverterActivity.updateViewState(activity)
    }
}
