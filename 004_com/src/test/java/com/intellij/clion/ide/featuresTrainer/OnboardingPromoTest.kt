/*
 * Reads three onboarding extensions from the started host and checks their registered data. These
 * are the welcome-screen promoter of the onboarding lesson, the run-widget step of the new-UI
 * onboarding, and the provider that shows tips inside comments. Every lookup uses single, so a
 * missing or duplicated registration fails the test.
 */
package com.intellij.clion.ide.featuresTrainer

import com.intellij.idea.Host
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.wm.StartPagePromoter
import com.intellij.platform.ide.newUiOnboarding.steps.RunWidgetStep
import com.intellij.ui.IconManager
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import com.jetbrains.cidr.lang.parser.OCLexerTokenTypes
import training.onboarding.AbstractOnboardingTipsDocumentationProvider
import training.ui.welcomeScreen.OnboardingLessonPromoter

/** The welcome-screen promotion of the onboarding tour, its tips in comments, and the run-widget step of the new-UI onboarding. */
class OnboardingPromoTest {
  @Test
  fun `the onboarding promoter names the tour lesson and ships its image, the run widget step its animation`() {
    Host.start()
    val promoter = StartPagePromoter.START_PAGE_PROMOTER_EP.extensionList.filterIsInstance<OnboardingLessonPromoter>()
      .single { it.id == "clion.onboarding" }
    assertEquals("ObjectiveC", promoter.category)
    assertTrue(promoter.lessonNameFromBundle.startsWith("Get to know "))
    // The cast fails unless the promo image is a placeholder icon. A non-null url means the image
    // resource was found.
    val image = promoter.promoImage as IconManager.PlaceholderIcon
    assertEquals("img/clion-onboarding.png", image.path)
    assertNotNull(image.url)

    val step = ExtensionPointName<RunWidgetStep>("com.intellij.newUiOnboarding.step").extensionList.single()
    // The loaded animation is expected to be JSON text with a "layers" key; the !! fails the test
    // if nothing loads.
    assertTrue(step.loadAnimation()!!.contains("\"layers\""))

    val tips = ExtensionPointName<AbstractOnboardingTipsDocumentationProvider>("com.intellij.platform.backend.documentation.inlineDocumentationProvider")
      .extensionList.single { it.javaClass.simpleName == "CLionOnboardingTipsDocumentationProvider" }
    // Tips are found as end-of-line comment tokens that start with "// TIP".
    assertEquals("// TIP", tips.tipPrefix)
    assertEquals(OCLexerTokenTypes.EOL_COMMENT, tips.tokenType)
  }
}
