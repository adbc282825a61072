/*
 * Matches an action button by its accessible name, accepting only the one named Refresh Assembly.
 */
package com.intellij.clion.featuresTrainer.lesson.debugger

import com.intellij.openapi.actionSystem.impl.ActionButton
import java.awt.Component
import training.dsl.TaskRuntimeContext

class CLionAssemblyViewLessonLessonContentLambdaLambdaInlinedComponentClosure36x23x1 : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(context: TaskRuntimeContext, component: Component): Boolean {
    val ui = component as ActionButton
    // The comparison is exact and case-sensitive, so a reworded or translated name does not match.
    return ui.accessibleContext.accessibleName == "Refresh Assembly"
  }
}
