// Stand-in for the platform's UI DSL bindings to observable properties: live two-way bindings of components to
// AtomicProperty-like values.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.observable.properties.ObservableMutableProperty
import com.intellij.openapi.observable.properties.ObservableProperty
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import javax.swing.AbstractButton
import javax.swing.JLabel
import javax.swing.SwingUtilities
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener
import javax.swing.text.JTextComponent

private fun JTextComponent.bindTo(property: ObservableMutableProperty<String>) {
  text = property.get()
  // a change of its own (the field's edit set into the property, or the property's value shown by its setText) goes
  // no further, as the binding's lock does
  var own = false
  property.afterChange {
    // The stub sets the property's new value into the field later, on the Swing event queue, so
    // the text lags until then; the platform's binding sets it at once.
    if (!own) SwingUtilities.invokeLater {
      val value = property.get()
      if (text != value) try { own = true; text = value } finally { own = false }
    }
  }
  document.addDocumentListener(object : DocumentListener {
    private fun changed() { if (!own && property.get() != text) try { own = true; property.set(text) } finally { own = false } }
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

@JvmName("bindItemObservable")
fun <T, C : com.intellij.openapi.ui.ComboBox<T>> Cell<C>.bindItem(property: ObservableMutableProperty<T>): Cell<C> = apply {
  component.selectedItem = property.get()
  property.afterChange { if (component.selectedItem != it) component.selectedItem = it }
  @Suppress("UNCHECKED_CAST")
  component.addActionListener { (component.selectedItem as T?)?.let { if (it != property.get()) property.set(it) } }
}

@JvmName("bindStateObservable")
fun <T : com.intellij.util.ui.ThreeStateCheckBox> Cell<T>.bindState(property: ObservableMutableProperty<com.intellij.util.ui.ThreeStateCheckBox.State>): Cell<T> = apply {
  component.state = property.get()
  property.afterChange { if (component.state != it) component.state = it }
  component.addItemListener {
    val state = if (component.isSelected) com.intellij.util.ui.ThreeStateCheckBox.State.SELECTED else com.intellij.util.ui.ThreeStateCheckBox.State.NOT_SELECTED
    if (property.get() != state) property.set(state)
  }
}
