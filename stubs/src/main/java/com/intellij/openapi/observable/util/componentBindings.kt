// Stand-in for the platform's component bindings: a component's state follows an observable property (both ways
// where the user can change it).
package com.intellij.openapi.observable.util

import com.intellij.openapi.observable.properties.ObservableMutableProperty
import com.intellij.openapi.observable.properties.ObservableProperty
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.ui.components.JBTextField
import javax.swing.JComboBox
import javax.swing.JComponent

fun <T : JComponent> T.bindVisible(property: ObservableProperty<Boolean>): T = apply {
  isVisible = property.get()
  property.afterChange { isVisible = it }
}

fun <T : JBTextField> T.bindEmptyText(property: ObservableProperty<String>): T = apply {
  emptyText.text = property.get()
  property.afterChange { emptyText.text = it }
}

fun <T : TextFieldWithBrowseButton> T.bind(property: ObservableMutableProperty<String>): T = apply {
  textField.bind(property)
}

@Suppress("UNCHECKED_CAST")
fun <T, C : JComboBox<T>> C.bind(property: ObservableMutableProperty<T>): C = apply {
  selectedItem = property.get()
  property.afterChange { if (selectedItem != it) selectedItem = it }
  addItemListener { if (selectedItem != property.get()) property.set(selectedItem as T) }
}
