// Stand-in for the platform's UI DSL Cell: one component of a row with its layout wishes (kept, not laid out).
package com.intellij.ui.dsl.builder

import com.intellij.openapi.ui.ValidationInfo
import com.intellij.openapi.ui.validation.DialogValidation
import com.intellij.openapi.ui.validation.DialogValidationRequestor
import com.intellij.ui.dsl.gridLayout.UnscaledGaps
import com.intellij.ui.layout.ComponentPredicate
import com.intellij.ui.layout.ValidationInfoBuilder
import javax.swing.JComponent

interface Cell<out T : JComponent> {
  val component: T

  fun resizableColumn(): Cell<T>

  /** Asks for the focus when the panel is shown. */
  fun focused(): Cell<T> = apply { component.requestFocusInWindow() }

  fun align(align: Align): Cell<T>

  fun gap(rightGap: RightGap): Cell<T>

  fun applyToComponent(task: T.() -> Unit): Cell<T>

  fun onApply(callback: () -> Unit): Cell<T>

  fun errorOnApply(message: String, condition: (T) -> Boolean): Cell<T>

  fun validationRequestor(validationRequestor: DialogValidationRequestor.WithParameter<T>): Cell<T>

  /** A label put before the component. */
  fun label(label: String): Cell<T>

  /** A comment put after the component. */
  fun comment(comment: String?): Cell<T>

  /** A comment put after the component, whose links run the action. */
  fun comment(comment: String?, maxLineLength: Int = -1, action: (javax.swing.event.HyperlinkEvent) -> Unit = {}): Cell<T>

  /** Checks run by the panel's validateCallbacks (on input and on apply alike in the stand-in). */
  fun validationOnInput(validation: ValidationInfoBuilder.(T) -> ValidationInfo?): Cell<T>

  fun validationOnApply(validation: ValidationInfoBuilder.(T) -> ValidationInfo?): Cell<T>

  fun validationRequestor(validationRequestor: DialogValidationRequestor): Cell<T>

  fun enabled(isEnabled: Boolean): Cell<T>

  fun enabledIf(predicate: ComponentPredicate): Cell<T>

  fun visibleIf(predicate: ComponentPredicate): Cell<T>

  fun visibleIf(property: com.intellij.openapi.observable.properties.ObservableProperty<Boolean>): Cell<T>

  fun enabledIf(property: com.intellij.openapi.observable.properties.ObservableProperty<Boolean>): Cell<T>

  fun widthGroup(group: String): Cell<T>

  fun customize(customGaps: UnscaledGaps): Cell<T>

  /** Validations that validateAll() of the panel runs. */
  fun validation(vararg validations: DialogValidation): Cell<T>

  fun validation(vararg validations: DialogValidation.WithParameter<T>): Cell<T>

  fun validationInfo(validation: ValidationInfoBuilder.(T) -> ValidationInfo?): Cell<T>

  /** The listener hears every change of the button's state. */
  fun onChanged(listener: (component: T) -> Unit): Cell<T>

  /** Reads the property into the component now and on reset(), writes it back on apply(). */
  fun <V> bind(componentGet: (T) -> V, componentSet: (T, V) -> Unit, prop: MutableProperty<V>): Cell<T>
}
