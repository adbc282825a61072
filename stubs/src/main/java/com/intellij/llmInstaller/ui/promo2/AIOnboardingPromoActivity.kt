// Stand-in for the AI assistant installer's onboarding promo on project open (a start-up activity of the host's
// descriptor): in the background, asks the registered promo delayers in order and shows the promo (printed) unless one
// delays it.
package com.intellij.llmInstaller.ui.promo2

import com.intellij.idea.Host
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.idea.ComponentHost
import kotlinx.coroutines.launch

class AIOnboardingPromoActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    (project as ComponentHost).coroutineScope.launch {
      for (delayer in AIOnboardingPromoDelayer.EP_NAME.extensionList) {
        val verdict = delayer.shouldDelayPromo()
        if (verdict is AIOnboardingPromoDelayerVerdict.Delay) return@launch Host.out("[ai promo] delayed by ${delayer.javaClass.name}: ${verdict.reason}")
        Host.out("[ai promo] ${delayer.javaClass.name}: show now")
      }
      Host.out("[ai promo] shown on ${project.name}")
    }
  }
}
