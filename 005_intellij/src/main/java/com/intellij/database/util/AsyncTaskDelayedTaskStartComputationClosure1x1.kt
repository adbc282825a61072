package com.intellij.database.util

import com.intellij.openapi.util.ThrowableComputable

/**
 * Supplies the delayed task's computation when it starts.
 */
internal class AsyncTaskDelayedTaskStartComputationClosure1x1<T>(private val supply: () -> AsyncTask<T>) : ThrowableComputable<AsyncTask<T>, Throwable> {
  override fun compute(): AsyncTask<T> = supply()
}
