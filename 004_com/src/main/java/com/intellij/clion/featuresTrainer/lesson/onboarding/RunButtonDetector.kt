/*
 * Matches a button whose action is registered in ActionManager under the id Run; a component that
 * is not an ActionButton fails the cast.
 */
package com.intellij.clion.featuresTrainer.lesson.onboarding

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.impl.ActionButton
import training.dsl.TaskRuntimeContext
import java.awt.Component

internal class RunButtonDetector : (TaskRuntimeContext, Component) -> Boolean {

  override fun invoke(explicitComponentDetection: TaskRuntimeContext, component: Component) = (component as ActionButton).let { ui ->
    ActionManager.getInstance().getId(ui.action) == "Run"
  }
}
