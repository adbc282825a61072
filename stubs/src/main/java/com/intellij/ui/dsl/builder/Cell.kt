// Stand-in for the platform's UI DSL Cell: one component of a row with its layout wishes (kept, not laid out).
package com.intellij.ui.dsl.builder

import com.intellij.openapi.ui.validation.DialogValidationRequestor
import javax.swing.JComponent

interface Cell<out T : JComponent> {
  val component: T

  fun resizableColumn(): Cell<T>

  fun align(align: Align): Cell<T>

  fun gap(rightGap: RightGap): Cell<T>

  fun applyToComponent(task: T.() -> Unit): Cell<T>

  fun onApply(callback: () -> Unit): Cell<T>

  fun errorOnApply(message: String, condition: (T) -> Boolean): Cell<T>

  fun validationRequestor(validationRequestor: DialogValidationRequestor.WithParameter<T>): Cell<T>
}
