package com.jetbrains.cidr.radler.inspections

import kotlinx.coroutines.Deferred

/** The message pump's stop condition: the start-up wait has ended, with or without a failure. */
internal class RadCommandLineProjectAwaiterConfigureProjectClosure1x1(
  private val wait: Deferred<*>
) : () -> Boolean {
  override fun invoke(): Boolean = wait.isCompleted
}
