/*
 * Matches the debugger's embedded combo box only when it is editable, so a step can wait until the
 * user is able to type into it.
 */
package com.intellij.clion.featuresTrainer.lesson.debugger

import com.intellij.xdebugger.impl.ui.XDebuggerEmbeddedComboBox
import java.awt.Component
import training.dsl.TaskRuntimeContext

class CLionDebuggerBasicLessonLessonContentLambdaLambdaInlinedComponentClosure30x24x1 : (TaskRuntimeContext, Component) -> Boolean {
  override fun invoke(context: TaskRuntimeContext, component: Component): Boolean {
    // The star projection accepts the combo box whatever its item type is.
    val ui = component as XDebuggerEmbeddedComboBox<*>
    return ui.isEditable
  }
}
