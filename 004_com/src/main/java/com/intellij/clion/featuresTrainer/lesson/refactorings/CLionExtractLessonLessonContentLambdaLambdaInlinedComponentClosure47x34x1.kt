/*
 * Predicate that accepts a JButton whose label contains the extract button text given to the
 * constructor.
 */
package com.intellij.clion.featuresTrainer.lesson.refactorings

import java.awt.Component

import javax.swing.JButton

import training.dsl.TaskRuntimeContext

class CLionExtractLessonLessonContentLambdaLambdaInlinedComponentClosure47x34x1(private val extractButtonText: String) : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(context: TaskRuntimeContext, component: Component): Boolean {
    val ui = component as JButton
    // A button with null text yields false instead of throwing.
    return ui.text?.contains(extractButtonText) ?: false
  }
}
