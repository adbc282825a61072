// Stand-in for the platform's SingleAlarm: one delayed task; each request replaces the pending one, so a burst of requests
// runs the task once, after the delay (on the event thread for an EDT alarm, else on the alarm's pooled thread). Requests
// end with the parent disposable.
package com.intellij.util

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager

class SingleAlarm private constructor(private val delay: Int, parentDisposable: Disposable, private val task: () -> Unit,
                                      private val onEdt: Boolean = true) {
  private val alarm = Alarm(Alarm.ThreadToUse.SWING_THREAD, parentDisposable)

  /** Drops the pending run and requests a new one after the delay, or at once when [forceRun]. */
  fun cancelAndRequest(forceRun: Boolean = false) {
    alarm.cancelAllRequests()
    val run = if (onEdt) Runnable { ApplicationManager.getApplication().invokeLater(task) } else Runnable(task)
    if (forceRun) run.run() else alarm.addRequest(run, delay)
  }

  companion object {
    fun singleEdtAlarm(delay: Int, parentDisposable: Disposable, task: () -> Unit): SingleAlarm = SingleAlarm(delay, parentDisposable, task)

    fun pooledThreadSingleAlarm(delay: Int, parentDisposable: Disposable, task: () -> Unit): SingleAlarm =
      SingleAlarm(delay, parentDisposable, task, onEdt = false)
  }
}
