// Stand-in for the platform's UI DSL entry: panel {} builds a DialogPanel whose rows are plain Swing rows, top down.
package com.intellij.ui.dsl.builder

import com.intellij.idea.Host
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.validation.DialogValidation
import com.intellij.openapi.ui.validation.DialogValidationRequestor
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBRadioButton
import com.intellij.ui.components.JBTextArea
import com.intellij.ui.components.JBTextField
import com.intellij.ui.dsl.gridLayout.UnscaledGaps
import com.intellij.ui.layout.ComponentPredicate
import com.intellij.ui.layout.ValidationInfoBuilder
import com.intellij.util.ui.ThreeStateCheckBox
import javax.swing.ComboBoxModel
import javax.swing.Icon
import javax.swing.ListCellRenderer
import java.awt.FlowLayout
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JEditorPane
import javax.swing.JLabel
import javax.swing.JPanel

fun panel(init: Panel.() -> Unit): DialogPanel {
  val result = DialogPanel()
  PanelImpl(result).init()
  return result
}

private class PanelImpl(
  private val container: DialogPanel,
  val target: JPanel = container,
  private val buttons: ButtonsGroupImpl? = null,
) : Panel {
  override fun row(label: String?, init: Row.() -> Unit): Row {
    val line = JPanel(FlowLayout(FlowLayout.LEFT))
    line.isOpaque = false
    if (label != null) line.add(javax.swing.JLabel(label))
    target.add(line)
    return RowImpl(line, container, buttons).apply(init)
  }

  /**
   * The spacing is ignored in this stub, while the platform lays the rows made by init out with
   * those gaps.
   */
  override fun customizeSpacingConfiguration(spacingConfiguration: SpacingConfiguration, init: Panel.() -> Unit) = init()

  /**
   * indent is ignored in this stub; the platform moves the group's rows to the right when it is
   * true.
   */
  override fun group(title: String?, indent: Boolean, init: Panel.() -> Unit): Row {
    val part = JPanel()
    part.layout = javax.swing.BoxLayout(part, javax.swing.BoxLayout.Y_AXIS)
    if (title != null) part.border = javax.swing.BorderFactory.createTitledBorder(title)
    PanelImpl(container, part, buttons).init()
    return row { cell(part) }
  }

  override fun separator(): Row = row { cell(javax.swing.JSeparator()) }

  override fun collapsibleGroup(title: String, indent: Boolean, init: Panel.() -> Unit): CollapsibleRow {
    val part = JPanel()
    part.layout = javax.swing.BoxLayout(part, javax.swing.BoxLayout.Y_AXIS)
    PanelImpl(container, part, buttons).init()
    val toggle = javax.swing.JCheckBox(title, true)
    val box = JPanel(java.awt.BorderLayout())
    box.add(toggle, java.awt.BorderLayout.NORTH)
    box.add(part, java.awt.BorderLayout.CENTER)
    return CollapsibleRowImpl(row { cell(box) }, toggle, part)
  }

  /**
   * indent is ignored here as well, unlike the platform, which shifts the group's rows right when
   * it is true.
   */
  override fun buttonsGroup(title: String?, indent: Boolean, init: Panel.() -> Unit): ButtonsGroup {
    val group = ButtonsGroupImpl(container)
    val part = JPanel()
    part.layout = javax.swing.BoxLayout(part, javax.swing.BoxLayout.Y_AXIS)
    if (title != null) part.border = javax.swing.BorderFactory.createTitledBorder(title)
    PanelImpl(container, part, group).init()
    row { cell(part) }
    return group
  }

  override fun onApply(callback: () -> Unit): Panel = apply { container.applyCallbacks += callback }

  override fun panel(init: Panel.() -> Unit): Panel {
    val part = JPanel()
    part.layout = javax.swing.BoxLayout(part, javax.swing.BoxLayout.Y_AXIS)
    part.isOpaque = false
    target.add(part)
    return PanelImpl(container, part, buttons).apply(init)
  }

  override fun indent(init: Panel.() -> Unit) {
    (panel(init) as PanelImpl).target.border = javax.swing.BorderFactory.createEmptyBorder(0, 20, 0, 0)
  }

  /**
   * The gaps are ignored in this stub, while the platform puts them around the panel.
   */
  override fun customize(customGaps: UnscaledGaps): Panel = this
}

/** A group whose title check box shows or hides its rows; listeners hear each change. */
private class CollapsibleRowImpl(row: Row, private val toggle: javax.swing.JCheckBox, private val part: JPanel) : CollapsibleRow, Row by row {
  private val listeners = mutableListOf<(Boolean) -> Unit>()

  init {
    toggle.addItemListener { expanded = toggle.isSelected }
  }

  override var expanded: Boolean
    get() = part.isVisible
    set(value) {
      if (toggle.isSelected != value) toggle.isSelected = value
      if (part.isVisible == value) return
      part.isVisible = value
      listeners.forEach { it(value) }
    }

  override fun addExpandedListener(action: (Boolean) -> Unit) { listeners += action }
}

/** The radio buttons of a buttonsGroup and the values they stand for; bind() selects and reads them. */
private class ButtonsGroupImpl(private val dialogPanel: DialogPanel) : ButtonsGroup {
  val buttonGroup = javax.swing.ButtonGroup()
  val values = mutableListOf<Pair<javax.swing.AbstractButton, Any?>>()

  override fun <T> bind(prop: MutableProperty<T>, type: Class<T>): ButtonsGroup = apply {
    val reset = { values.firstOrNull { it.second == prop.get() }?.first?.isSelected = true }
    @Suppress("UNCHECKED_CAST")
    val selected = { values.firstOrNull { it.first.isSelected }?.second as T? }
    reset()
    dialogPanel.resetCallbacks += reset
    dialogPanel.applyCallbacks += { selected()?.let { prop.set(it) } }
    dialogPanel.modifiedChecks += { selected().let { it != null && it != prop.get() } }
  }
}

private class RowImpl(private val line: JPanel, private val dialogPanel: DialogPanel, private val buttons: ButtonsGroupImpl? = null) : Row {
  override fun text(text: String): Cell<JEditorPane> =
    cell(JEditorPane("text/html", text).apply { isEditable = false; isOpaque = false })

  override fun button(text: String, actionListener: (event: java.awt.event.ActionEvent) -> Unit): Cell<JButton> =
    cell(JButton(text).apply { addActionListener(actionListener) })

  override fun <T : JComponent> cell(component: T): Cell<T> {
    line.add(component)
    return CellImpl(component, dialogPanel, line)
  }

  /**
   * No effect in this stub; in the platform the row takes the free height.
   */
  override fun resizableRow(): Row = this

  override fun label(text: String): Cell<JLabel> = cell(JLabel(text))

  /**
   * The row layout is ignored here, while the platform lines the cells up by it.
   */
  override fun layout(rowLayout: RowLayout): Row = this

  /**
   * The gap is ignored here, while the platform adds it below the row.
   */
  override fun bottomGap(bottomGap: BottomGap): Row = this

  override fun checkBox(text: String): Cell<JBCheckBox> = cell(JBCheckBox(text))

  override fun threeStateCheckBox(text: String): Cell<ThreeStateCheckBox> = cell(ThreeStateCheckBox(text))

  override fun radioButton(text: String, value: Any?): Cell<JBRadioButton> {
    val button = JBRadioButton(text)
    buttons?.buttonGroup?.add(button)
    buttons?.values?.add(button to value)
    return cell(button)
  }

  override fun textField(): Cell<JBTextField> = cell(JBTextField(20))

  /**
   * keyboardStep is ignored in this stub, unlike the platform, whose field steps the number by it
   * on the up and down keys.
   */
  override fun intTextField(range: IntRange?, keyboardStep: Int?): Cell<JBTextField> {
    val result = cell(JBTextField(8))
    return result.validationInfo {
      val value = it.text.trim().toIntOrNull()
      when {
        value == null -> error("Please enter a number")
        range != null && value !in range -> error("Please enter a number from ${range.first} to ${range.last}")
        else -> null
      }
    }
  }

  override fun textArea(): Cell<JBTextArea> = cell(JBTextArea())

  override fun <T> comboBox(items: Collection<T>, renderer: ListCellRenderer<in T>?): Cell<ComboBox<T>> =
    comboBox(javax.swing.DefaultComboBoxModel<T>().apply { items.forEach { addElement(it) } }, renderer)

  override fun <T> comboBox(model: ComboBoxModel<T>, renderer: ListCellRenderer<in T>?): Cell<ComboBox<T>> {
    val comboBox = ComboBox(model)
    if (renderer != null) comboBox.renderer = renderer
    return cell(comboBox)
  }

  override fun comment(comment: String): Cell<JEditorPane> = text(comment)

  /**
   * The descriptor and project are ignored in this stub; the platform uses them for the browse
   * button's file chooser.
   */
  override fun textFieldWithBrowseButton(fileChooserDescriptor: com.intellij.openapi.fileChooser.FileChooserDescriptor,
                                         project: com.intellij.openapi.project.Project?): Cell<com.intellij.openapi.ui.TextFieldWithBrowseButton> =
    cell(com.intellij.openapi.ui.TextFieldWithBrowseButton())

  override fun icon(icon: Icon): Cell<JLabel> = cell(JLabel(icon))

  override fun <T : JComponent> scrollCell(component: T): Cell<T> {
    line.add(javax.swing.JScrollPane(component))
    return CellImpl(component, dialogPanel, line)
  }

  override fun visibleIf(predicate: ComponentPredicate): Row = apply {
    line.isVisible = predicate()
    predicate.addListener { line.isVisible = it }
  }

  override fun visibleIf(property: com.intellij.openapi.observable.properties.ObservableProperty<Boolean>): Row = apply {
    line.isVisible = property.get()
    property.afterChange { line.isVisible = it }
  }

  override fun panel(init: Panel.() -> Unit): Panel {
    val part = JPanel()
    part.layout = javax.swing.BoxLayout(part, javax.swing.BoxLayout.Y_AXIS)
    part.isOpaque = false
    line.add(part)
    return PanelImpl(dialogPanel, part, buttons).apply(init)
  }

  override fun link(text: String, action: (java.awt.event.ActionEvent) -> Unit): Cell<JButton> =
    cell(JButton(text).apply { isBorderPainted = false; isContentAreaFilled = false; addActionListener(action) })

  override fun enabledIf(predicate: ComponentPredicate): Row = apply {
    val update = { enabled: Boolean -> line.components.forEach { it.isEnabled = enabled } }
    update(predicate())
    predicate.addListener(update)
  }
}

private class CellImpl<T : JComponent>(override val component: T, private val dialogPanel: DialogPanel, private val line: JPanel? = null) : Cell<T> {
  private val validationsOnApply = mutableListOf<() -> ValidationInfo?>()

  /**
   * No effect in this stub; in the platform the cell's column takes the free width.
   */
  override fun resizableColumn(): Cell<T> = this

  /**
   * The alignment is ignored here, while the platform places the component in its cell by it.
   */
  override fun align(align: Align): Cell<T> = this

  /**
   * The gap is ignored here, while the platform adds it after the cell.
   */
  override fun gap(rightGap: RightGap): Cell<T> = this

  override fun applyToComponent(task: T.() -> Unit): Cell<T> = apply { component.task() }

  override fun onApply(callback: () -> Unit): Cell<T> = apply { dialogPanel.applyCallbacks += callback }

  override fun errorOnApply(message: String, condition: (T) -> Boolean): Cell<T> = apply {
    val validation = { if (condition(component)) ValidationInfo(message, component) else null }
    validationsOnApply += validation
    dialogPanel.validationsOnApply += validation
  }

  /** The requestor's validate() checks this cell again and prints what fails. */
  override fun validationRequestor(validationRequestor: DialogValidationRequestor.WithParameter<T>): Cell<T> = apply {
    validationRequestor(component).subscribe(null) {
      validationsOnApply.mapNotNull { it() }.forEach { Host.out("[validation] ${it.message}") }
    }
  }

  override fun label(label: String): Cell<T> = apply {
    val index = line?.components?.indexOf(component) ?: -1
    if (index >= 0) line!!.add(JLabel(label), index)
  }

  override fun comment(comment: String?): Cell<T> = apply {
    if (comment != null) line?.add(JLabel(comment))
  }

  override fun comment(comment: String?, maxLineLength: Int, action: (javax.swing.event.HyperlinkEvent) -> Unit): Cell<T> = apply {
    if (comment != null) line?.add(JEditorPane("text/html", comment).apply {
      isEditable = false
      isOpaque = false
      addHyperlinkListener { if (it.eventType == javax.swing.event.HyperlinkEvent.EventType.ACTIVATED) action(it) }
    })
  }

  override fun validationOnInput(validation: ValidationInfoBuilder.(T) -> ValidationInfo?): Cell<T> = validationOnApply(validation)

  override fun validationOnApply(validation: ValidationInfoBuilder.(T) -> ValidationInfo?): Cell<T> = apply {
    val check = { ValidationInfoBuilder(component).validation(component) }
    validationsOnApply += check
    dialogPanel.validationsOnApply += check
  }

  override fun validationRequestor(validationRequestor: DialogValidationRequestor): Cell<T> = apply {
    validationRequestor.subscribe(null) {
      validationsOnApply.mapNotNull { it() }.forEach { Host.out("[validation] ${it.message}") }
    }
  }

  override fun enabled(isEnabled: Boolean): Cell<T> = apply { component.isEnabled = isEnabled }

  override fun enabledIf(predicate: ComponentPredicate): Cell<T> = apply {
    component.isEnabled = predicate()
    predicate.addListener { component.isEnabled = it }
  }

  override fun visibleIf(property: com.intellij.openapi.observable.properties.ObservableProperty<Boolean>): Cell<T> = apply {
    component.isVisible = property.get()
    property.afterChange { component.isVisible = it }
  }

  override fun enabledIf(property: com.intellij.openapi.observable.properties.ObservableProperty<Boolean>): Cell<T> = apply {
    component.isEnabled = property.get()
    property.afterChange { component.isEnabled = it }
  }

  override fun visibleIf(predicate: ComponentPredicate): Cell<T> = apply {
    component.isVisible = predicate()
    predicate.addListener { component.isVisible = it }
  }

  /**
   * Ignored here; the platform gives every cell of one width group the same width.
   */
  override fun widthGroup(group: String): Cell<T> = this

  override fun onChanged(listener: (component: T) -> Unit): Cell<T> = apply {
    (component as? javax.swing.AbstractButton)?.addItemListener { listener(component) }
  }

  /**
   * The gaps are ignored here, while the platform puts them around the component.
   */
  override fun customize(customGaps: UnscaledGaps): Cell<T> = this

  override fun validation(vararg validations: DialogValidation): Cell<T> = apply {
    validations.forEach { validation -> dialogPanel.validationsOnApply += { validation.validate() } }
  }

  override fun validation(vararg validations: DialogValidation.WithParameter<T>): Cell<T> = apply {
    validations.forEach { validation ->
      val curried = validation.curry(component)
      dialogPanel.validationsOnApply += { curried.validate() }
    }
  }

  override fun validationInfo(validation: ValidationInfoBuilder.(T) -> ValidationInfo?): Cell<T> = apply {
    dialogPanel.validationsOnApply += { ValidationInfoBuilder(component).validation(component) }
  }

  override fun <V> bind(componentGet: (T) -> V, componentSet: (T, V) -> Unit, prop: MutableProperty<V>): Cell<T> = apply {
    componentSet(component, prop.get())
    dialogPanel.resetCallbacks += { componentSet(component, prop.get()) }
    dialogPanel.applyCallbacks += { prop.set(componentGet(component)) }
    dialogPanel.modifiedChecks += { componentGet(component) != prop.get() }
  }
}
