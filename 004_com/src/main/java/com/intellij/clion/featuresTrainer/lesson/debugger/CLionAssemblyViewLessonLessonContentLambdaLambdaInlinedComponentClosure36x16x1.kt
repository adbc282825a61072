/*
 * Accepts a component as a match only when it is an expandable text field that is currently
 * showing on screen.
 */
package com.intellij.clion.featuresTrainer.lesson.debugger

import com.intellij.ui.components.fields.ExpandableTextField
import java.awt.Component
import training.dsl.TaskRuntimeContext

class CLionAssemblyViewLessonLessonContentLambdaLambdaInlinedComponentClosure36x16x1 : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(context: TaskRuntimeContext, component: Component): Boolean {
    // A component of any other type makes this cast throw instead of returning false.
    val ui = component as ExpandableTextField
    return ui.isShowing
  }
}
