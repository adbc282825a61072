// Stand-in for the rd platform's bridge from the platform's promises to rd tasks: the task ends as the promise does.
package com.jetbrains.rd.platform.util

import com.jetbrains.rd.framework.impl.RdTask
import org.jetbrains.concurrency.Promise

fun <T> Promise<T>.toRdTask(): RdTask<T> = RdTask<T>().also { task ->
  onSuccess { task.set(it) }
  onError { task.fail(it) }
}
