// Stand-in for the platform's UI DSL Row: one line of cells.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.ui.ComboBox
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBRadioButton
import com.intellij.ui.components.JBTextArea
import com.intellij.ui.components.JBTextField
import com.intellij.ui.layout.ComponentPredicate
import com.intellij.util.ui.ThreeStateCheckBox
import java.awt.event.ActionEvent
import javax.swing.ComboBoxModel
import javax.swing.Icon
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JEditorPane
import javax.swing.JLabel
import javax.swing.ListCellRenderer

interface Row {
  fun text(text: String): Cell<JEditorPane>

  fun button(text: String, actionListener: (event: ActionEvent) -> Unit): Cell<JButton>

  fun <T : JComponent> cell(component: T): Cell<T>

  fun resizableRow(): Row

  fun label(text: String): Cell<JLabel>

  fun layout(rowLayout: RowLayout): Row

  fun bottomGap(bottomGap: BottomGap): Row

  fun checkBox(text: String): Cell<JBCheckBox>

  fun threeStateCheckBox(text: String): Cell<ThreeStateCheckBox>

  /** A radio button of the enclosing buttonsGroup, standing for the value. */
  fun radioButton(text: String, value: Any? = null): Cell<JBRadioButton>

  fun textField(): Cell<JBTextField>

  /** A text field that accepts integers of the range. */
  fun intTextField(range: IntRange? = null, keyboardStep: Int? = null): Cell<JBTextField>

  fun textArea(): Cell<JBTextArea>

  fun <T> comboBox(items: Collection<T>, renderer: ListCellRenderer<in T>? = null): Cell<ComboBox<T>>

  fun <T> comboBox(model: ComboBoxModel<T>, renderer: ListCellRenderer<in T>? = null): Cell<ComboBox<T>>

  fun comment(comment: String): Cell<JEditorPane>

  fun textFieldWithBrowseButton(fileChooserDescriptor: com.intellij.openapi.fileChooser.FileChooserDescriptor =
                                  com.intellij.openapi.fileChooser.FileChooserDescriptorFactory.createSingleFileNoJarsDescriptor(),
                                project: com.intellij.openapi.project.Project? = null): Cell<com.intellij.openapi.ui.TextFieldWithBrowseButton>

  /** A field with a browse button whose file chooser has the title [browseDialogTitle]. */
  fun textFieldWithBrowseButton(browseDialogTitle: String?, project: com.intellij.openapi.project.Project?): Cell<com.intellij.openapi.ui.TextFieldWithBrowseButton> =
    textFieldWithBrowseButton(com.intellij.openapi.fileChooser.FileChooserDescriptorFactory.createSingleFileNoJarsDescriptor().withTitle(browseDialogTitle ?: ""), project)

  fun icon(icon: Icon): Cell<JLabel>

  fun <T : JComponent> scrollCell(component: T): Cell<T>

  fun visibleIf(predicate: ComponentPredicate): Row

  fun visible(isVisible: Boolean): Row = visibleIf(if (isVisible) ComponentPredicate.TRUE else ComponentPredicate.FALSE)

  fun enabledIf(predicate: ComponentPredicate): Row

  fun visibleIf(property: com.intellij.openapi.observable.properties.ObservableProperty<Boolean>): Row

  /** A panel nested in the row. */
  fun panel(init: Panel.() -> Unit): Panel

  /** A link that runs the action when clicked. */
  fun link(text: String, action: (java.awt.event.ActionEvent) -> Unit): Cell<javax.swing.JButton>

  fun enabledIf(property: com.intellij.openapi.observable.properties.ObservableProperty<Boolean>): Row =
    enabledIf(object : ComponentPredicate() {
      override fun invoke(): Boolean = property.get()
      override fun addListener(listener: (Boolean) -> Unit) = property.afterChange(listener)
    })

  /**
   * The gap is ignored and the row comes back unchanged in this stub, whereas the platform's Row
   * adds the chosen space above the row.
   */
  fun topGap(topGap: TopGap): Row = this

  fun commandLineEditor(): Cell<com.intellij.ui.RawCommandLineEditor> = cell(com.intellij.ui.RawCommandLineEditor())

  fun expandableTextField(): Cell<com.intellij.ui.components.fields.ExpandableTextField> =
    cell(com.intellij.ui.components.fields.ExpandableTextField())

  /** The parser and joiner serve the expanded editor, which the stand-in does not have. */
  fun expandableTextField(parser: (String) -> List<String>, joiner: (List<String>) -> String = { it.joinToString(" ") }):
    Cell<com.intellij.ui.components.fields.ExpandableTextField> = expandableTextField()

  /** A comment whose links run the action. */
  fun comment(comment: String, maxLineLength: Int = -1, action: (javax.swing.event.HyperlinkEvent) -> Unit): Cell<JEditorPane> =
    comment(comment).applyToComponent {
      addHyperlinkListener { if (it.eventType == javax.swing.event.HyperlinkEvent.EventType.ACTIVATED) action(it) }
    }

  /** A "?" whose tooltip is the description. */
  fun contextHelp(description: String, title: String? = null): Cell<JLabel> =
    label("?").applyToComponent { toolTipText = if (title == null) description else "$title: $description" }
}
