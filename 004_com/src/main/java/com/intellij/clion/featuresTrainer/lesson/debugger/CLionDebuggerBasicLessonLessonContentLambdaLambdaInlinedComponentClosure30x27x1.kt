/*
 * Matches an editor component whose whole document text equals the expression stored in
 * needToEvaluate.
 */
package com.intellij.clion.featuresTrainer.lesson.debugger

import com.intellij.openapi.editor.impl.EditorComponentImpl
import java.awt.Component
import training.dsl.TaskRuntimeContext

class CLionDebuggerBasicLessonLessonContentLambdaLambdaInlinedComponentClosure30x27x1(private val needToEvaluate: String) : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(context: TaskRuntimeContext, component: Component): Boolean {
    val ui = component as EditorComponentImpl
    // This is equality, not containment: extra spaces or a trailing newline keep it false, for
    // example "x " against "x".
    return ui.editor.document.text == needToEvaluate
  }
}
