// Stand-in for the platform's UI DSL overloads that take observable properties: live two-way bindings of
// components to AtomicProperty-like values, visibility that follows a property, and collapsible groups.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.observable.properties.ObservableMutableProperty
import com.intellij.openapi.observable.properties.ObservableProperty
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.ui.layout.ComponentPredicate
import javax.swing.AbstractButton
import javax.swing.JLabel
import javax.swing.SwingUtilities
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener
import javax.swing.text.JTextComponent

private fun ObservableProperty<Boolean>.toPredicate(): ComponentPredicate {
  val property = this
  return object : ComponentPredicate() {
    override fun invoke(): Boolean = property.get()
    override fun addListener(listener: (Boolean) -> Unit) = property.afterChange(listener)
  }
}

private fun constant(value: Boolean): ComponentPredicate = object : ComponentPredicate() {
  override fun invoke(): Boolean = value
  override fun addListener(listener: (Boolean) -> Unit) {}
}

fun Row.visibleIf(property: ObservableProperty<Boolean>): Row = visibleIf(property.toPredicate())

fun Row.visible(isVisible: Boolean): Row = visibleIf(constant(isVisible))

fun <T : javax.swing.JComponent> Cell<T>.visibleIf(property: ObservableProperty<Boolean>): Cell<T> = visibleIf(property.toPredicate())

fun Panel.collapsibleGroup(title: String, indent: Boolean = true, init: Panel.() -> Unit): Row = group(title, indent, init)

private fun JTextComponent.bindTo(property: ObservableMutableProperty<String>) {
  text = property.get()
  property.afterChange { if (text != it) SwingUtilities.invokeLater { if (text != it) text = it } }
  document.addDocumentListener(object : DocumentListener {
    private fun changed() { if (property.get() != text) property.set(text) }
    override fun insertUpdate(e: DocumentEvent) = changed()
    override fun removeUpdate(e: DocumentEvent) = changed()
    override fun changedUpdate(e: DocumentEvent) = changed()
  })
}

@JvmName("bindTextObservable")
fun <T : JTextComponent> Cell<T>.bindText(property: ObservableMutableProperty<String>): Cell<T> = apply { component.bindTo(property) }

@JvmName("bindTextObservableWithBrowseButton")
fun <T : TextFieldWithBrowseButton> Cell<T>.bindText(property: ObservableMutableProperty<String>): Cell<T> =
  apply { component.textField.bindTo(property) }

@JvmName("bindLabelTextObservable")
fun <T : JLabel> Cell<T>.bindText(property: ObservableProperty<String>): Cell<T> = apply {
  component.text = property.get()
  property.afterChange { component.text = it }
}

@JvmName("bindSelectedObservable")
fun <T : AbstractButton> Cell<T>.bindSelected(property: ObservableMutableProperty<Boolean>): Cell<T> = apply {
  component.isSelected = property.get()
  property.afterChange { if (component.isSelected != it) component.isSelected = it }
  component.addItemListener { if (property.get() != component.isSelected) property.set(component.isSelected) }
}
