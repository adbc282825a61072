/*
 * Runs the open-project wizard for a project once that project is trusted. At startup it
 * subscribes a trust listener tied to the project's lifetime, then calls showWizardIfNeeded, which
 * the listener can also call later. That method claims a once-per-project flag, collects step
 * futures from every OpenWizardStepProvider, and waits for all of them. It then shows a
 * ConfigurableWizard on the UI thread, or applies the steps without any UI. The app-level
 * WizardState deferred reports whether the wizard will be shown.
 */
package com.jetbrains.cidr.cpp.wizard

import com.intellij.ide.trustedProjects.TrustedProjects
import com.intellij.ide.trustedProjects.TrustedProjectsListener
import com.intellij.ide.util.TipAndTrickManager
import com.intellij.idea.AppMode
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.invokeLater
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.StartupActivity
import com.intellij.openapi.util.registry.Registry
import com.intellij.util.application
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread
import java.util.concurrent.CompletableFuture

class OpenWizardActivity : StartupActivity.DumbAware {
  override fun runActivity(project: Project) {
    // The listener lives as long as the project, so projects trusted after opening still
    // get the wizard.
    ApplicationManager.getApplication()
        .messageBus.connect(project)
        .subscribe(TrustedProjectsListener.TOPIC, WizardTrustChangeListener())
    showWizardIfNeeded(project)
  }

  @RequiresBackgroundThread
  fun showWizardIfNeeded(project: Project) {
    // An untrusted project returns here without setting the flag, so a later trust event can still
    // run the wizard.
    if (TrustedProjects.isProjectTrusted(project)) {
      val service = project.service<WizardActivityStartedService>()
      // The wizard is processed at most once per project
      if (!service.activityStarted.getAndSet(true)) {
        // toList calls getStep on every provider right away, even in headless mode.
        val stepFutures = (OpenWizardStepProvider.EP_NAME.lazySequence()
            .map { it.getStep(project) }).toList()

        if (application.isHeadlessEnvironment) {
          // In headless mode the step futures are created but never awaited or applied.
          service<WizardState>().willBeShownInternal.complete(false)
          return
        }

        for (stepFuture in stepFutures) {
          // Any non-null step disables tips for this project, even if the steps are later applied
          // without showing the wizard.
          stepFuture.thenAccept { if (it != null) TipAndTrickManager.DISABLE_TIPS_FOR_PROJECT.set(project, true) }
        }

        CompletableFuture.allOf(*stepFutures.toTypedArray()).thenAccept {
          // Steps are ordered by priority; steps with equal priority keep their provider order.
          // Every future is done here, so get() does not block; null results are dropped.
          val configurables = stepFutures.mapNotNull { it.get() }.sortedBy(ConfigurableStepAdapter::priority)
          if (configurables.isEmpty()) {
            service<WizardState>().willBeShownInternal.complete(false)
            return@thenAccept
          }
          val configurablesToUse = configurables.toList()
          // If the registry key is set or the IDE is a remote-dev host, the steps are applied
          // directly instead of being shown.
          if (!Registry.`is`("clion.skip.open.wizard") && !AppMode.isRemoteDevHost()) {
            invokeLater(ModalityState.nonModal()) {
              // If the project is disposed before this runs, no wizard is shown and the deferred
              // is not completed here.
              if (!project.isDisposed) {
                service<WizardState>().willBeShownInternal.complete(true)
                ConfigurableWizard(project, configurablesToUse, CLionWizardBundle.message("dialog.title.open.project.wizard"), helpString).show()
              }
            }
          }
          else {
            configurablesToUse.forEach { it.apply() }
            service<WizardState>().willBeShownInternal.complete(false)
          }
        }
      }
    }
  }

  companion object {
    private const val helpString = "OpenProjectWizard"
  }
}
