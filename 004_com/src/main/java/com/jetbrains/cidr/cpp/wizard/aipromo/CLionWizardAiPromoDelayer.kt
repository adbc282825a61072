/*
 * Delays the AI onboarding promo when the wizard state reports that its dialog will be shown,
 * suspending on willBeShown until that answer is known, and otherwise lets the promo show at once.
 */
package com.jetbrains.cidr.cpp.wizard.aipromo

import com.intellij.llmInstaller.ui.promo2.AIOnboardingPromoDelayer
import com.intellij.llmInstaller.ui.promo2.AIOnboardingPromoDelayerVerdict
import com.intellij.openapi.components.service
import com.intellij.util.getApplication
import com.jetbrains.cidr.cpp.wizard.WizardState

@Suppress("UnstableApiUsage")
class CLionWizardAiPromoDelayer : AIOnboardingPromoDelayer {
  override suspend fun shouldDelayPromo(): AIOnboardingPromoDelayerVerdict =
    if (getApplication().service<WizardState>().willBeShown.await()) {
      AIOnboardingPromoDelayerVerdict.Delay("clion_toolchain_dialog")
    }
    else {
      AIOnboardingPromoDelayerVerdict.ShowNow
    }
}
