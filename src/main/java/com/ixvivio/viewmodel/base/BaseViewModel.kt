/*
 * Gives every view model one way to start coroutines: in viewModelScope, so they are cancelled
 * when the view model is cleared.
 */
package com.ixvivio.viewmodel.base

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {

    /**
     * javaClass is the runtime subclass, so the log tag is, for example, HistoryViewModel.
     */
    private val failureHandler = CoroutineExceptionHandler { _, e -> Log.e(javaClass.simpleName, "task failed", e) }

    /** Runs the task in the view model's scope; a failure is logged and ends the returned Job. */
    fun launchTask(task: suspend () -> Unit): Job = viewModelScope.launch(failureHandler) { task() }
}
