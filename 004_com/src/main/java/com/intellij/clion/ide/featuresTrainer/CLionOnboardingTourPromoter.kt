/*
 * Describes the CLion onboarding tour offered on the welcome screen, naming the lesson from the
 * message bundle with the product name filled in.
 */
package com.intellij.clion.ide.featuresTrainer

import com.intellij.clion.featuresTrainer.CLionLessonsBundle
import com.intellij.openapi.util.IconLoader
import training.dsl.LessonUtil
import training.ui.welcomeScreen.OnboardingLessonPromoter
import javax.swing.Icon

internal class CLionOnboardingTourPromoter :
  OnboardingLessonPromoter(
    id = "clion.onboarding",
    category = "ObjectiveC",
    lessonNameFromBundle = CLionLessonsBundle.message("clion.onboarding.lesson.name", LessonUtil.productName)
  ) {
  override val promoImage: Icon
    get() =
      IconLoader.getIcon("img/clion-onboarding.png", CLionOnboardingTourPromoter::class.java.classLoader)
}
