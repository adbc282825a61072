/*
 * Shows CMake variables in a table that cannot be reordered and supports speed search, and
 * supplies two actions that edit the selected row's value. Both actions call setValueAt on
 * VALUE_COLUMN for the selected row, so the model decides how the written value is applied. Remove
 * writes null and is enabled only while the row has a current options value. Revert writes back
 * originalOptionsValue and is enabled only when the current value differs from the original, or
 * from the variable's own value when there is no original. Callers get both actions through
 * extraActions.
 */
package com.jetbrains.cidr.cpp.cmake.settings

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.keymap.KeymapUtil
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.ui.CommonActionsPanel
import com.intellij.ui.TableSpeedSearch
import com.intellij.ui.table.TableView
import com.intellij.util.ui.ListTableModel
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import java.awt.KeyboardFocusManager

class CMakeOptionsTable(model: ListTableModel<TableCMakeVariable>) : TableView<TableCMakeVariable>(model) {
    init {
        // Let Tab/Shift+Tab move focus out of the table instead of between cells
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null)
        setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null)
        // A fixed column order keeps VALUE_COLUMN pointing at the value column, because setValueAt
        // takes a view column index.
        tableHeader.setReorderingAllowed(false)
        setVisibleRowCount(10)
        TableSpeedSearch.installOn(this)
    }

    /**
     * Each read builds new action objects, because removeAction and revertAction are getters that
     * create a new anonymous action on every access; the order is remove, then revert.
     */
    val extraActions: Array<AnAction>
        get() {
            return arrayOf<AnAction>(this.removeAction, this.revertAction)
        }

    private val revertAction: AnAction
        get() = object : DumbAwareAction(
            CLionCMakeBundle.message("cmake.options.table.button.revert"),
            null,
            AllIcons.Actions.Rollback
        ) {
            init {
                setShortcutSet(KeymapUtil.getActiveKeymapShortcuts("\$Undo"))
            }

            override fun update(e: AnActionEvent) {
                val presentation = e.getPresentation()
                // With no current value and an original value that contains a macro, the action is
                // disabled here without reaching the comparison below.
                if (this@CMakeOptionsTable.selectedObject?.currentOptionsValue == null && (
                            this@CMakeOptionsTable.selectedObject?.originalOptionsValue?.containsMacro ?: false)
                ) {
                    presentation.isEnabled = false
                    return
                }
                if (this@CMakeOptionsTable.selectedObject?.currentOptionsValue != null) {
                    val currentOptionsValue = this@CMakeOptionsTable.selectedObject?.currentOptionsValue
                    var originalOptionsValue = this@CMakeOptionsTable.selectedObject?.originalOptionsValue
                    // With no original value, the comparison falls back to the variable's own
                    // value: current "ON", no original and variable "ON" leaves Revert disabled.
                    if (originalOptionsValue == null) originalOptionsValue =
                        this@CMakeOptionsTable.selectedObject?.variable?.value
                    presentation.isEnabled = currentOptionsValue != originalOptionsValue
                } else {
                    presentation.isEnabled = false
                }
            }

            override fun actionPerformed(e: AnActionEvent) {
                val finalItem = this@CMakeOptionsTable.selectedObject
                if (finalItem != null) {
                    val originalValue = finalItem.originalOptionsValue
                    // Writes originalOptionsValue even when it is null, which clears the row the
                    // same way Remove does.
                    this@CMakeOptionsTable.setValueAt(
                        originalValue,
                        this@CMakeOptionsTable.getSelectedRow(),
                        CMakeOptionsTable.VALUE_COLUMN
                    )
                }
            }

            // Runs update on the event dispatch thread, since it reads the table's selection.
            override fun getActionUpdateThread(): ActionUpdateThread {
                return ActionUpdateThread.EDT
            }
        }

    private val removeAction: AnAction
        get() = object : DumbAwareAction(
            CLionCMakeBundle.message("cmake.options.table.button.remove.from.cmake.options"),
            null,
            AllIcons.Actions.PopFrame
        ) {
            init {
                setShortcutSet(CommonActionsPanel.getCommonShortcut(CommonActionsPanel.Buttons.REMOVE))
            }

            override fun update(e: AnActionEvent) {
                val presentation = e.getPresentation()
                presentation.isEnabled = this@CMakeOptionsTable.selectedObject?.currentOptionsValue != null
            }

            override fun actionPerformed(e: AnActionEvent) {
                this@CMakeOptionsTable.setValueAt(
                    null,
                    this@CMakeOptionsTable.getSelectedRow(),
                    CMakeOptionsTable.VALUE_COLUMN
                )
            }

            override fun getActionUpdateThread(): ActionUpdateThread {
                return ActionUpdateThread.EDT
            }
        }

    companion object {
        /**
         * The column index that both actions pass to setValueAt.
         */
        const val VALUE_COLUMN = 1
    }
}
