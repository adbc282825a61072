/*
 * Predicate that accepts a JButton whose label contains the inline button text given to the
 * constructor.
 */
package com.intellij.clion.featuresTrainer.lesson.refactorings

import java.awt.Component

import javax.swing.JButton

import training.dsl.TaskRuntimeContext

class CLionExtractLessonLessonContentLambdaLambdaInlinedComponentClosure47x41x1(private val inlineButtonText: String) : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(context: TaskRuntimeContext, component: Component): Boolean {
    val ui = component as JButton
    // A null label yields false; any non-JButton component makes the cast throw.
    return ui.text?.contains(inlineButtonText) ?: false
  }
}
