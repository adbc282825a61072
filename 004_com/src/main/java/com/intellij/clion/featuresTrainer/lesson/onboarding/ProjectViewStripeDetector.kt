/*
 * Recognizes the Project view stripe button as an ActionButton whose action template text exactly
 * equals the project view title that IdeUICustomization gives for the task's project.
 */
package com.intellij.clion.featuresTrainer.lesson.onboarding

import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.ui.IdeUICustomization
import training.dsl.TaskRuntimeContext
import java.awt.Component

internal class ProjectViewStripeDetector : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(explicitComponentDetection: TaskRuntimeContext, component: Component): Boolean {
    val stripe =  component as ActionButton
    return stripe.action.templateText == IdeUICustomization.getInstance().getProjectViewTitle(explicitComponentDetection.project)
  }
}
