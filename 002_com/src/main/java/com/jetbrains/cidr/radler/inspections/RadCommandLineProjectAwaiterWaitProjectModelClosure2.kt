package com.jetbrains.cidr.radler.inspections

import com.intellij.openapi.diagnostic.Logger

/** Passes the project-model waiter's progress messages to the awaiter's log. */
internal class RadCommandLineProjectAwaiterWaitProjectModelClosure2(
  private val log: Logger
) : (String) -> Unit {
  override fun invoke(message: String) = log.info(message)
}
