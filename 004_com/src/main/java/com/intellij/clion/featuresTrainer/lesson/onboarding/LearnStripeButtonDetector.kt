/*
 * Recognizes the Learn tool window stripe button by comparing its action's template text with the
 * localized Learn stripe title.
 */
package com.intellij.clion.featuresTrainer.lesson.onboarding

import com.intellij.openapi.actionSystem.impl.ActionButton
import training.dsl.TaskRuntimeContext
import training.learn.LearnBundle
import java.awt.Component

internal class LearnStripeButtonDetector : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(explicitComponentDetection: TaskRuntimeContext, component: Component): Boolean {
    // A component that is not an ActionButton makes this cast throw.
    val stripe = component as ActionButton

    return stripe.action.templateText == LearnBundle.message("toolwindow.stripe.Learn")
  }
}
