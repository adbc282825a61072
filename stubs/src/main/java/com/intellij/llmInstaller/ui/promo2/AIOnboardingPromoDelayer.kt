// Stand-in for the AI assistant installer's extension that may hold back its onboarding promo.
package com.intellij.llmInstaller.ui.promo2

import com.intellij.openapi.extensions.ExtensionPointName

interface AIOnboardingPromoDelayer {
  suspend fun shouldDelayPromo(): AIOnboardingPromoDelayerVerdict

  companion object {
    val EP_NAME: ExtensionPointName<AIOnboardingPromoDelayer> = ExtensionPointName("com.intellij.llmInstaller.aiOnboardingPromoDelayer")
  }
}
