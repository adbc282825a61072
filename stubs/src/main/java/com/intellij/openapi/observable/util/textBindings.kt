// Stand-in for the platform's binding of a text component to an observable property, both ways.
package com.intellij.openapi.observable.util

import com.intellij.openapi.observable.properties.ObservableMutableProperty
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener
import javax.swing.text.JTextComponent

fun <T : JTextComponent> T.bind(property: ObservableMutableProperty<String>): T = apply {
  text = property.get()
  property.afterChange { if (text != it) text = it }
  document.addDocumentListener(object : DocumentListener {
    private fun changed() { if (property.get() != text) property.set(text) }
    override fun insertUpdate(e: DocumentEvent) = changed()
    override fun removeUpdate(e: DocumentEvent) = changed()
    override fun changedUpdate(e: DocumentEvent) = changed()
  })
}
