package com.jetbrains.cidr.cpp.wizard

import com.intellij.openapi.components.Service
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * Declares the future [willBeShown], completed with `true` if the wizard _will_ be shown to the user, or `false` if it won't,
 * because either there are no wizard steps for this project, the headless IDE mode is used, or the steps are applied without showing the wizard.
 */
@Service(Service.Level.APP)
class WizardState() {
  /**
   * Completed only once, the first time any project decides, since this service is
   * application-wide; later projects do not change it.
   */
  val willBeShown: Deferred<Boolean>
    get() = willBeShownInternal

  internal val willBeShownInternal = CompletableDeferred<Boolean>()
}
