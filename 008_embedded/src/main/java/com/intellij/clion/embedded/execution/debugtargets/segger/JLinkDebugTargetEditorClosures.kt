/*
 * Holds the small pieces that the J-Link debug target editor wires into its UI. The top-level
 * functions return bound property references of JLinkDebugTargetParameters, which the editor's
 * fields read and write. The classes drive the device selection popup: a double click in the
 * device field opens it, and typing in the tree goes to the search field. The searchable tree
 * rebuilds a filtered copy of its root on every edit of the search text. A double click, or Enter
 * in the tree or the search field, asks the editor to pick the selected device and close the
 * popup, which is shared through an AtomicReference.
 */
package com.intellij.clion.embedded.execution.debugtargets.segger

import com.intellij.clion.embedded.execution.wizard.Device
import com.intellij.clion.embedded.execution.wizard.GdbWizardOptions
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.ui.SearchTextField
import com.intellij.ui.TextFieldWithHistory
import com.intellij.ui.treeStructure.Tree
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetParameters
import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.util.concurrent.atomic.AtomicReference
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener
import javax.swing.plaf.basic.BasicComboBoxEditor
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel
import kotlin.reflect.KMutableProperty0

// The properties the J-Link editor's fields edit.

internal fun JLinkDebugTargetEditorConsoleControlClosure1x1x1(p: JLinkDebugTargetParameters): KMutableProperty0<Boolean> = p::isConsoleEnabled

/**
 * Each reference is bound to the given parameter object, so setting it through the field writes
 * into that object itself.
 */
internal fun JLinkDebugTargetEditorConsoleControlClosure1x1x4(p: JLinkDebugTargetParameters): KMutableProperty0<DebugTargetParameters.Console> = p::consoleType

internal fun JLinkDebugTargetEditorConsoleControlClosure1x2x1(p: JLinkDebugTargetParameters): KMutableProperty0<Int> = p::consolePort

internal fun JLinkDebugTargetEditorConsoleControlClosure1x2x2(p: JLinkDebugTargetParameters): KMutableProperty0<Int> = p::swoFreq

/**
 * The mask is unsigned, so a value with the top bit set, such as 0x80000000 (2147483648), stays
 * positive.
 */
internal fun JLinkDebugTargetEditorConsoleControlClosure1x3x1(p: JLinkDebugTargetParameters): KMutableProperty0<UInt> = p::swoPortMask

internal fun JLinkDebugTargetEditorConsoleControlClosure1x3x2(p: JLinkDebugTargetParameters): KMutableProperty0<Int> = p::swoCpuFreq

internal fun JLinkDebugTargetEditorCreateJLinkPanelClosure1x4(p: JLinkDebugTargetParameters): KMutableProperty0<GdbWizardOptions.Companion.TransportInterface> = p::interfaceType

internal fun JLinkDebugTargetEditorCreateJLinkPanelClosure1x5x1(p: JLinkDebugTargetParameters): KMutableProperty0<String> = p::frequency

/**
 * Typing in the device tree goes on in the search field, so the tree is filtered as the user types.
 */
internal class JLinkDebugTargetEditorCreateDeviceSelectionPopupTreeClosure1x1(
  private val searchField: AtomicReference<SearchTextField?>,
  private val popup: AtomicReference<JBPopup?>,
) : KeyAdapter() {
  override fun keyTyped(e: KeyEvent) {
    // Until the search field has been stored in the reference, keys reach the tree unchanged.
    val field = searchField.get() ?: return
    // Undefined and control characters such as Backspace or Enter are left to the tree; only
    // printable characters are redirected.
    if (e.keyChar == KeyEvent.CHAR_UNDEFINED || e.keyChar.isISOControl()) return
    // Appending edits the field's document, so a listener on it, such as the one
    // installSearchField adds, refilters the tree. Typing "a" then "b" leaves "ab" in the field.
    field.text += e.keyChar
    field.textEditor.requestFocusInWindow()
    // Consuming the event keeps the tree from also handling the character after it has been moved
    // to the search field.
    e.consume()
  }
}

/** A double click on a device picks it. */
internal class JLinkDebugTargetEditorCreateDeviceSelectionPopupClosure(
  private val tree: Tree,
  private val textField: TextFieldWithHistory,
  private val popup: AtomicReference<JBPopup?>,
  private val editor: JLinkDebugTargetEditor,
) : MouseAdapter() {
  override fun mouseClicked(e: MouseEvent) {
    // Only a double click picks a device; a single click just changes the tree selection as usual.
    if (e.clickCount == 2) editor.pickSelectedAndClose(tree, textField, popup)
  }
}

/** Enter in the tree picks the selected device. */
internal class JLinkDebugTargetEditorCreateDeviceSelectionPopupClosure2(
  private val tree: Tree,
  private val textField: TextFieldWithHistory,
  private val popup: AtomicReference<JBPopup?>,
  private val editor: JLinkDebugTargetEditor,
) : KeyAdapter() {
  override fun keyPressed(e: KeyEvent) {
    // Listens to keyPressed and key codes, so Enter is handled here even though the typing
    // listener skips control characters.
    if (e.keyCode == KeyEvent.VK_ENTER) editor.pickSelectedAndClose(tree, textField, popup)
  }
}

/** In the search field, Enter picks the selected device and Down moves to the tree. */
internal class JLinkDebugTargetEditorCreateDeviceSelectionPopupContentClosure1x1x1x1(
  private val tree: Tree,
  private val textField: TextFieldWithHistory,
  private val popup: AtomicReference<JBPopup?>,
  private val editor: JLinkDebugTargetEditor,
) : KeyAdapter() {
  override fun keyPressed(e: KeyEvent) {
    when (e.keyCode) {
      KeyEvent.VK_ENTER -> editor.pickSelectedAndClose(tree, textField, popup)
      // Down moves focus into the tree, where the arrow keys then browse the filtered devices.
      KeyEvent.VK_DOWN -> tree.requestFocusInWindow()
    }
  }
}

/**
 * Shows the device tree filtered by the search field: a device stays when its name contains the search text,
 * ignoring case; groups without devices left are hidden.
 */
internal class JLinkDebugTargetEditorCreateDeviceSelectionPopupSearchableTreeClosure(
  private val tree: Tree,
  private val root: DefaultMutableTreeNode,
) {
  fun installSearchField(): SearchTextField {
    val searchField = SearchTextField()
    // The model starts from the full root, so every device shows until text is entered.
    tree.model = DefaultTreeModel(root)
    searchField.textEditor.document.addDocumentListener(object : DocumentListener {
      // All three document events refilter from the field's current text, so each insert, removal
      // or attribute change rebuilds the model.
      override fun insertUpdate(e: DocumentEvent) = filter(searchField.text)
      override fun removeUpdate(e: DocumentEvent) = filter(searchField.text)
      override fun changedUpdate(e: DocumentEvent) = filter(searchField.text)
    })
    return searchField
  }

  private fun filter(text: String) {
    // Blank text restores the original root. When nothing matches, an empty node becomes the root,
    // so the tree shows nothing instead of the previous list.
    tree.model = DefaultTreeModel(if (text.isBlank()) root else filtered(root, text) ?: DefaultMutableTreeNode())
  }

  /**
   * Returns new nodes, never the originals, because adding an existing DefaultMutableTreeNode to a
   * copy would detach it from root; root stays intact for a blank search. Returns null when
   * nothing in the subtree matches.
   */
  private fun filtered(node: DefaultMutableTreeNode, text: String): DefaultMutableTreeNode? {
    val device = node.userObject as? Device
    // A node holding a Device is treated as a leaf: its own children are never examined. For the
    // text "f4", a device named "XF401" matches, ignoring case, and "X103" does not.
    if (device != null) return if (device.mcuName.contains(text, ignoreCase = true)) DefaultMutableTreeNode(device) else null
    val children = node.children().toList().filterIsInstance<DefaultMutableTreeNode>().mapNotNull { filtered(it, text) }
    // A group left with no matching descendants returns null, so its parent skips it in the same
    // way.
    if (children.isEmpty()) return null
    // The copy keeps the group's user object, and its children keep their original order.
    return DefaultMutableTreeNode(node.userObject).also { copy -> children.forEach { copy.add(it) } }
  }
}

/**
 * The device field's editor: a double click opens the device selection popup under the field.
 */
internal class JLinkDebugTargetEditorCreateJLinkPanelDeviceTextFieldEditorClosure1x2x1x1(
  private val textField: TextFieldWithHistory,
  private val editor: JLinkDebugTargetEditor,
) : BasicComboBoxEditor() {
  init {
    // The listener sits on the combo box's editor component, the text field inside the combo, so a
    // double click where the user types is caught.
    editorComponent.addMouseListener(object : MouseAdapter() {
      override fun mouseClicked(e: MouseEvent) {
        // Builds a new popup on every double click and shows it below the device field.
        if (e.clickCount == 2) editor.createDeviceSelectionPopup(textField).showUnderneathOf(textField)
      }
    })
  }
}
