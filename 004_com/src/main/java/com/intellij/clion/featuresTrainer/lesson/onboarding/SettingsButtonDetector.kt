/*
 * Recognizes the Settings toolbar button from its action's template text and the localized
 * settings button label.
 */
package com.intellij.clion.featuresTrainer.lesson.onboarding

import com.intellij.clion.featuresTrainer.CLionLessonsBundle
import com.intellij.openapi.actionSystem.impl.ActionButton
import training.dsl.TaskRuntimeContext
import training.util.isToStringContains
import java.awt.Component

internal class SettingsButtonDetector : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(explicitComponentDetection: TaskRuntimeContext, component: Component) : Boolean {
    val stripe = component as ActionButton

    // Unlike the other stripe detectors, this check goes through isToStringContains rather than
    // plain equality; a component that is not an ActionButton fails the cast first.
    return isToStringContains(stripe.action.templateText, CLionLessonsBundle.message("toolbar.settings.button"))
  }
}
