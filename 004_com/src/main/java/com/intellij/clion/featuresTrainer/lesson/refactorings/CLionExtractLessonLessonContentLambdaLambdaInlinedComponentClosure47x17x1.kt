/*
 * Predicate over a task context and a Swing component that accepts the checkbox whose text matches
 * the bundle message for declaring a const variable.
 */
package com.intellij.clion.featuresTrainer.lesson.refactorings

import com.intellij.clion.featuresTrainer.CLionLessonsBundle
import com.intellij.ui.NonFocusableCheckBox

import java.awt.Component

import training.dsl.TaskRuntimeContext
import training.util.isToStringContains

class CLionExtractLessonLessonContentLambdaLambdaInlinedComponentClosure47x17x1 : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(context: TaskRuntimeContext, component: Component): Boolean {
    // The unchecked cast throws ClassCastException for any component that is not a
    // NonFocusableCheckBox.
    val ui = component as NonFocusableCheckBox
    return ui.isToStringContains(CLionLessonsBundle.message("clion.extract.variable.declare.const"))
  }
}
