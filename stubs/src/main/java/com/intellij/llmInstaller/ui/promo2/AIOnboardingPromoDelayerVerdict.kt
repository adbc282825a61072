// Stand-in for the AI assistant installer's answer of a promo delayer: show now, or delay for a reason.
package com.intellij.llmInstaller.ui.promo2

sealed class AIOnboardingPromoDelayerVerdict {
  object ShowNow : AIOnboardingPromoDelayerVerdict()
  data class Delay(val reason: String) : AIOnboardingPromoDelayerVerdict()
}
