/*
 * Holds the per-project once-only wizard flag and the coroutine scope in which trust events rerun
 * the check.
 */
package com.jetbrains.cidr.cpp.wizard

import com.intellij.openapi.components.Service
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicBoolean

@Service(Service.Level.PROJECT)
class WizardActivityStartedService(val coroutineScope: CoroutineScope) {
  val activityStarted = AtomicBoolean(false)
}
