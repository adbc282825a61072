/*
 * Matches an expandable text field that is visible and whose text includes the -O3 flag.
 */
package com.intellij.clion.featuresTrainer.lesson.debugger

import com.intellij.ui.components.fields.ExpandableTextField
import java.awt.Component
import training.dsl.TaskRuntimeContext

class CLionAssemblyViewLessonLessonContentLambdaLambdaInlinedComponentClosure36x19x1 : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(context: TaskRuntimeContext, component: Component): Boolean {
    val ui = component as ExpandableTextField
    // isVisible checks only the field's own flag, not whether its parents are on screen, and the
    // substring test is case-sensitive, so -o3 fails.
    return ui.isVisible && ui.text.contains("-O3")
  }
}
