// Stand-in for the platform's UI DSL cell extensions: bindings of components to properties, listeners, predicates.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.Disposable
import com.intellij.openapi.fileChooser.FileChooserDescriptor
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.ui.TextFieldWithHistoryWithBrowseButton
import com.intellij.ui.layout.ComponentPredicate
import java.awt.event.ActionEvent
import javax.swing.AbstractButton
import javax.swing.JTextArea
import javax.swing.JTextField
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener
import javax.swing.text.JTextComponent
import kotlin.reflect.KMutableProperty0

fun <T : AbstractButton> Cell<T>.bindSelected(prop: MutableProperty<Boolean>): Cell<T> =
  bind({ it.isSelected }, { c, v -> c.isSelected = v }, prop)

fun <T : AbstractButton> Cell<T>.bindSelected(prop: KMutableProperty0<Boolean>): Cell<T> = bindSelected(prop.toMutableProperty())

fun <T : AbstractButton> Cell<T>.bindSelected(getter: () -> Boolean, setter: (Boolean) -> Unit): Cell<T> =
  bindSelected(MutableProperty(getter, setter))

fun <T : JTextComponent> Cell<T>.bindText(prop: MutableProperty<String>): Cell<T> =
  bind({ it.text }, { c, v -> c.text = v }, prop)

fun <T : JTextComponent> Cell<T>.bindText(prop: KMutableProperty0<String>): Cell<T> = bindText(prop.toMutableProperty())

fun <T : JTextComponent> Cell<T>.bindText(getter: () -> String, setter: (String) -> Unit): Cell<T> =
  bindText(MutableProperty(getter, setter))

@JvmName("bindTextWithBrowseButton")
fun <T : TextFieldWithBrowseButton> Cell<T>.bindText(prop: KMutableProperty0<String>): Cell<T> =
  bind({ it.text }, { c, v -> c.text = v }, prop.toMutableProperty())

@JvmName("bindTextWithBrowseButton")
fun <T : TextFieldWithBrowseButton> Cell<T>.bindText(getter: () -> String, setter: (String) -> Unit): Cell<T> =
  bind({ it.text }, { c, v -> c.text = v }, MutableProperty(getter, setter))

@JvmName("bindTextWithHistory")
fun <T : TextFieldWithHistoryWithBrowseButton> Cell<T>.bindText(prop: KMutableProperty0<String>): Cell<T> =
  bind({ it.text }, { c, v -> c.text = v }, prop.toMutableProperty())

@JvmName("bindTextWithHistory")
fun <T : TextFieldWithHistoryWithBrowseButton> Cell<T>.bindText(getter: () -> String, setter: (String) -> Unit): Cell<T> =
  bind({ it.text }, { c, v -> c.text = v }, MutableProperty(getter, setter))

fun <T : JTextComponent> Cell<T>.bindIntText(prop: MutableProperty<Int>): Cell<T> =
  bind({ it.text.trim().toIntOrNull() ?: prop.get() }, { c, v -> c.text = v.toString() }, prop)

fun <T : JTextComponent> Cell<T>.bindIntText(prop: KMutableProperty0<Int>): Cell<T> = bindIntText(prop.toMutableProperty())

fun <T : JTextComponent> Cell<T>.bindIntText(getter: () -> Int, setter: (Int) -> Unit): Cell<T> =
  bindIntText(MutableProperty(getter, setter))

@Suppress("UNCHECKED_CAST")
fun <T, C : ComboBox<T>> Cell<C>.bindItem(prop: MutableProperty<T?>): Cell<C> =
  bind({ it.selectedItem as T? }, { c, v -> c.selectedItem = v }, prop)

fun <T, C : ComboBox<T>> Cell<C>.bindItem(getter: () -> T?, setter: (T?) -> Unit): Cell<C> = bindItem(MutableProperty(getter, setter))

fun <T : JTextField> Cell<T>.columns(columns: Int): Cell<T> = apply { component.columns = columns }

fun <T : JTextArea> Cell<T>.rows(rows: Int): Cell<T> = apply { component.rows = rows }

@JvmName("textAreaColumns")
fun <T : JTextArea> Cell<T>.columns(columns: Int): Cell<T> = apply { component.columns = columns }

/** Whether the button is selected, following its changes. */
val Cell<AbstractButton>.selected: ComponentPredicate
  get() {
    val button = component
    return object : ComponentPredicate() {
      override fun invoke(): Boolean = button.isSelected
      override fun addListener(listener: (Boolean) -> Unit) = button.addChangeListener { listener(button.isSelected) }
    }
  }

fun <T : AbstractButton> Cell<T>.actionListener(actionListener: (event: ActionEvent, component: T) -> Unit): Cell<T> = apply {
  component.addActionListener { actionListener(it, component) }
}

/**
 * parentDisposable is ignored in this stub, so the listener stays for good; the platform removes
 * it when that disposable is disposed.
 */
fun <T : AbstractButton> Cell<T>.whenStateChangedFromUi(parentDisposable: Disposable? = null, listener: (Boolean) -> Unit): Cell<T> = apply {
  component.addItemListener { listener(component.isSelected) }
}

private fun JTextComponent.onTextChange(listener: (String) -> Unit) = document.addDocumentListener(object : DocumentListener {
  override fun insertUpdate(e: DocumentEvent) = listener(text)
  override fun removeUpdate(e: DocumentEvent) = listener(text)
  override fun changedUpdate(e: DocumentEvent) = listener(text)
})

/**
 * Here too parentDisposable is ignored, unlike the platform, which removes the listener on its
 * disposal.
 */
fun <T : JTextComponent> Cell<T>.whenTextChangedFromUi(parentDisposable: Disposable? = null, listener: (String) -> Unit): Cell<T> = apply {
  component.onTextChange(listener)
}

@JvmName("whenTextChangedFromUiWithBrowseButton")
fun <T : TextFieldWithBrowseButton> Cell<T>.whenTextChangedFromUi(parentDisposable: Disposable? = null, listener: (String) -> Unit): Cell<T> = apply {
  component.textField.onTextChange(listener)
}

/** The browse dialog's title given apart from the descriptor. */
fun Row.textFieldWithBrowseButton(browseDialogTitle: String?, project: Project?, fileChooserDescriptor: FileChooserDescriptor): Cell<TextFieldWithBrowseButton> =
  textFieldWithBrowseButton(fileChooserDescriptor.withTitle(browseDialogTitle ?: fileChooserDescriptor.title), project)

inline fun <reified T : Any> ButtonsGroup.bind(prop: KMutableProperty0<T>): ButtonsGroup = bind(prop.toMutableProperty(), T::class.java)

/** Sets the button's state once, when the form is built. */
fun <T : AbstractButton> Cell<T>.selected(value: Boolean): Cell<T> = apply { component.isSelected = value }
