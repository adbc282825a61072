package com.jetbrains.cidr.cpp.wizard.aipromo

import com.intellij.idea.Host
import com.intellij.llmInstaller.ui.promo2.AIOnboardingPromoDelayer
import com.intellij.llmInstaller.ui.promo2.AIOnboardingPromoDelayerVerdict
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.jetbrains.cidr.cpp.wizard.WizardState
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** The AI promo waits for the new-project wizard's toolchain dialog when it is going to be shown, else shows now. */
class WizardAiPromoDelayerTest {
  @Test
  fun `the promo is delayed while the wizard dialog will be shown`() {
    Host.start()
    val delayer = AIOnboardingPromoDelayer.EP_NAME.extensionList.single()
    val state = ApplicationManager.getApplication().service<WizardState>()
    @Suppress("UNCHECKED_CAST")
    val willBeShown = WizardState::class.java.getDeclaredField("willBeShownInternal").apply { isAccessible = true }
      .get(state) as CompletableDeferred<Boolean>
    // the app service may already have been answered by an earlier project's wizard activity (not shown)
    val expected = if (willBeShown.complete(true)) AIOnboardingPromoDelayerVerdict.Delay("clion_toolchain_dialog")
                   else AIOnboardingPromoDelayerVerdict.ShowNow
    assertEquals(expected, runBlocking { delayer.shouldDelayPromo() })
  }
}
