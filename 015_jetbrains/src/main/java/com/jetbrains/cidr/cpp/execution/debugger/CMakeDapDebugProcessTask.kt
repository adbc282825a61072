/*
 * Invokes the suspending task in the caller's coroutine and returns once it finishes.
 */
package com.jetbrains.cidr.cpp.execution.debugger

suspend fun runTask(task: suspend () -> Unit) {
  task()
}
