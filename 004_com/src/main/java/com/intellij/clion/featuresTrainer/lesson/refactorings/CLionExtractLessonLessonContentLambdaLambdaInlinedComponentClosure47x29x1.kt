/*
 * Predicate that accepts an editor component once its text contains foo.
 */
package com.intellij.clion.featuresTrainer.lesson.refactorings

import com.intellij.openapi.editor.impl.EditorComponentImpl

import java.awt.Component

import training.dsl.TaskRuntimeContext

class CLionExtractLessonLessonContentLambdaLambdaInlinedComponentClosure47x29x1 : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(context: TaskRuntimeContext, component: Component): Boolean {
    val ui = component as EditorComponentImpl
    // Case-sensitive substring test, so Foo or FOO do not match.
    return ui.text.contains("foo")
  }
}
