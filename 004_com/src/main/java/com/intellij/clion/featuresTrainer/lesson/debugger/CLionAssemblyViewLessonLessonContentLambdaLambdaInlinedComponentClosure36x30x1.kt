/*
 * Matches the action button whose accessible name is exactly Options; any other button, or one
 * with a null name, gives false.
 */
package com.intellij.clion.featuresTrainer.lesson.debugger

import com.intellij.openapi.actionSystem.impl.ActionButton
import java.awt.Component
import training.dsl.TaskRuntimeContext

class CLionAssemblyViewLessonLessonContentLambdaLambdaInlinedComponentClosure36x30x1 : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(context: TaskRuntimeContext, component: Component): Boolean {
    // A component that is not an ActionButton makes this cast throw rather than return false.
    val ui = component as ActionButton
    return ui.accessibleContext.accessibleName == "Options"
  }
}
