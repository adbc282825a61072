// Stand-in for the platform's ComponentPredicate: a condition on components that tells listeners when it changes.
package com.intellij.ui.layout

import java.awt.event.ItemEvent
import javax.swing.JComboBox
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener
import javax.swing.text.JTextComponent

abstract class ComponentPredicate : () -> Boolean {
  abstract fun addListener(listener: (Boolean) -> Unit)

  companion object {
    val TRUE: ComponentPredicate = constant(true)
    val FALSE: ComponentPredicate = constant(false)

    private fun constant(value: Boolean) = object : ComponentPredicate() {
      override fun invoke(): Boolean = value
      override fun addListener(listener: (Boolean) -> Unit) {}
    }
  }
}

infix fun ComponentPredicate.and(other: ComponentPredicate): ComponentPredicate {
  val first = this
  return object : ComponentPredicate() {
    override fun invoke(): Boolean = first() && other()
    override fun addListener(listener: (Boolean) -> Unit) {
      val update = { _: Boolean -> listener(invoke()) }
      first.addListener(update)
      other.addListener(update)
    }
  }
}

fun ComponentPredicate.not(): ComponentPredicate {
  val base = this
  return object : ComponentPredicate() {
    override fun invoke(): Boolean = !base()
    override fun addListener(listener: (Boolean) -> Unit) = base.addListener { listener(!it) }
  }
}

fun JTextComponent.enteredTextSatisfies(predicate: (String) -> Boolean): ComponentPredicate {
  val component = this
  return object : ComponentPredicate() {
    override fun invoke(): Boolean = predicate(component.text)
    override fun addListener(listener: (Boolean) -> Unit) {
      component.document.addDocumentListener(object : DocumentListener {
        override fun insertUpdate(e: DocumentEvent) = listener(invoke())
        override fun removeUpdate(e: DocumentEvent) = listener(invoke())
        override fun changedUpdate(e: DocumentEvent) = listener(invoke())
      })
    }
  }
}

fun <T> JComboBox<T>.selectedValueMatches(predicate: (T?) -> Boolean): ComponentPredicate {
  val component = this
  return object : ComponentPredicate() {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Boolean = predicate(component.selectedItem as T?)
    override fun addListener(listener: (Boolean) -> Unit) {
      component.addItemListener { if (it.stateChange == ItemEvent.SELECTED) listener(invoke()) }
    }
  }
}

/** Whether the button (a check box) is ticked. */
val javax.swing.AbstractButton.selected: ComponentPredicate
  get() {
    val component = this
    return object : ComponentPredicate() {
      override fun invoke(): Boolean = component.isSelected
      override fun addListener(listener: (Boolean) -> Unit) {
        component.addChangeListener { listener(invoke()) }
      }
    }
  }
