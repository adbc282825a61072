/*
 * Matches a menu item built for an action when its label contains the text given at construction,
 * here the show-assembly action text.
 */
package com.intellij.clion.featuresTrainer.lesson.debugger

import com.intellij.openapi.actionSystem.impl.ActionMenuItem
import java.awt.Component
import training.dsl.TaskRuntimeContext

class CLionAssemblyViewLessonLessonContentLambdaLambdaInlinedComponentClosure36x9x1(private val showAssemblyActionText: String) : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(context: TaskRuntimeContext, component: Component): Boolean {
    val ui = component as ActionMenuItem
    // The test is a case-sensitive substring check, so the label may carry more text around
    // showAssemblyActionText and still match.
    return ui.text.contains(showAssemblyActionText)
  }
}
