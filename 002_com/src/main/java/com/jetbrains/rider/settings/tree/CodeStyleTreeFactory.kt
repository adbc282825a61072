/*
 * Builds a tree table of code style options and keeps it repainted as the options change. The
 * content-based createTree passes a filler to the generic createTree. The filler walks the options
 * recursively, adds a node for each one, and subscribes to its changes through a Refresher. The
 * filler also reports whether any option carries a severity, and only then is a third (notify)
 * column added. After building the table, the generic createTree points the Refresher at it and
 * gives the value column, and the notify column if shown, a callback that revalidates and repaints
 * the table after a 100 ms delay.
 */
package com.jetbrains.rider.settings.tree

import com.intellij.openapi.Disposable
import com.intellij.ui.treeStructure.treetable.ListTreeTableModel
import com.intellij.util.Alarm
import com.intellij.util.ui.ColumnInfo
import com.jetbrains.rd.ide.model.CodeStyleBoolOption
import com.jetbrains.rd.ide.model.CodeStyleEnumOption
import com.jetbrains.rd.ide.model.CodeStyleFlaggedEnumOption
import com.jetbrains.rd.ide.model.CodeStyleGroupOption
import com.jetbrains.rd.ide.model.CodeStyleNumericOption
import com.jetbrains.rd.ide.model.CodeStyleOptionBase
import com.jetbrains.rd.ide.model.CodeStyleOrderedCollectionOption
import com.jetbrains.rd.ide.model.CodeStyleStringOption
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.model.CodeStylePageContent
import com.jetbrains.rider.settings.tree.columns.NotifyColumnInfo
import com.jetbrains.rider.settings.tree.columns.TitleColumnInfo
import com.jetbrains.rider.settings.tree.columns.ValueColumnInfo
import com.jetbrains.rider.settings.util.TreeUtil
import com.jetbrains.rider.ui.components.table.TableEmptyHeaderCellRenderer

import javax.swing.ListSelectionModel
import javax.swing.tree.DefaultMutableTreeNode

class CodeStyleTreeFactory(val parentDisposable: Disposable) {

    /**
     * Created before the table exists so that fillTree can register change handlers; until
     * createTree assigns treeTable, refresh does nothing because of the null-safe call.
     */
    class Refresher() {
        var treeTable: CodeStyleTreeTable? = null
        fun refresh() {
            treeTable?.repaint()
        }
    }

    private val titleColumnInfo = TitleColumnInfo()
    private val valueColumnInfo = ValueColumnInfo()
    private val notifyColumnInfo = NotifyColumnInfo()

    private val myTitleRenderer = CodeStyleTreeCellRenderer()

    fun createTree(content: CodeStylePageContent, lifetime: Lifetime): CodeStyleTreeTable {
        val tree = createTree { rootNode, refresher ->
            fillTree(rootNode, content.options, lifetime, refresher)
        }
        // The selection listener gets the page content as well as the table, and is added only on
        // this path, not for callers of the filler-based overload.
        tree.selectionModel.addListSelectionListener(TreeListSelectionListener(tree, content))
        return tree
    }

    /**
     * The filler must run first: its Boolean result (whether a severity option exists) decides
     * whether the column array has two or three entries.
     */
    fun createTree(filler: (DefaultMutableTreeNode, Refresher) -> Boolean): CodeStyleTreeTable {
        val rootNode = DefaultMutableTreeNode()
        val refresher = Refresher()
        val severityColumnExist = filler(rootNode, refresher)

        val columns = getColumns(severityColumnExist)
        val tableModel: ListTreeTableModel = ListTreeTableModel(rootNode, columns)

        // Layout
        val table = CodeStyleTreeTable(columns, tableModel, { path ->
            val node = path.lastPathComponent
            // Supplies the description for a tree path; nodes that are not CodeStyleTreeNodeBase,
            // or have a null description, yield an empty string.
            if (node is CodeStyleTreeNodeBase) node.description ?: "" else ""
        })
        refresher.treeTable = table
        table.isRootVisible = false
        table.tree.cellRenderer = myTitleRenderer
        table.tree.showsRootHandles = true
        table.selectionMode = ListSelectionModel.SINGLE_SELECTION
        table.tableHeader.defaultRenderer = TableEmptyHeaderCellRenderer()
        table.tableHeader.reorderingAllowed = false
        // The title column gets 1.2 times an equal share, using integer division first: with 3
        // columns, 100/3 = 33 and 33 * 1.2 = 39.6, truncated to 39 percent; with 2 columns it gets
        // 60 percent.
        TreeUtil.fitColumnWidthPercent(0, table, 1.2.times(100 / table.columnCount).toInt(), true)
        TreeUtil.expandTree(table.tree)

        // Anchor and lead are set to column 1, the value column, in the column selection model.
        table.columnModel.selectionModel.anchorSelectionIndex = 1
        table.columnModel.selectionModel.leadSelectionIndex = 1

        table.putClientProperty("terminateEditOnFocusLost", true)

        // The alarm is tied to both the table and parentDisposable; each update queues a validate
        // and repaint 100 ms later.
        val alarm = Alarm(table, parentDisposable)
        val update = {
            alarm.addComponentRequest({
                table.validate()
                table.repaint()
            }, 100)
        }
        valueColumnInfo.onUpdate = update
        // The notify column gets the update callback only when it is shown; when it is hidden,
        // it keeps whatever callback it already had.
        if (severityColumnExist)
            notifyColumnInfo.onUpdate = update

        return table
    }

    private fun getColumns(notifyColumnExist: Boolean): Array<ColumnInfo<Any, Any>> {
        val columns: Array<ColumnInfo<Any, Any>>
        if (notifyColumnExist) {
            columns = arrayOf(
                titleColumnInfo,
                valueColumnInfo,
                notifyColumnInfo)
        } else {
            columns = arrayOf(
                titleColumnInfo,
                valueColumnInfo)
        }
        return columns
    }

    /**
     * Returns true when any non-group option in this subtree has a non-null severity; the severity
     * of group options themselves is never checked.
     */
    private fun fillTree(groupNode: DefaultMutableTreeNode, options: List<CodeStyleOptionBase>, lifetime: Lifetime, refresher: Refresher): Boolean {
        var severityExists = false
        for (each in options) {
            val newNode = CodeStyleTreeNode(each)
            if (each is CodeStyleGroupOption) {
                // The recursive call is written before the || so the subtree is always filled,
                // even once severityExists is already true.
                severityExists = fillTree(newNode, each.children, lifetime,refresher) || severityExists
            } else {
                severityExists = each.severity != null || severityExists
            }
            groupNode.add(newNode)
            // Only the listed value-bearing option types get a value subscription; group options
            // and any other type match no branch. All subscriptions end with the given lifetime.
            when (each) {
                is CodeStyleEnumOption -> each.value.change.advise(lifetime) { refresher.refresh() }
                is CodeStyleBoolOption -> each.value.change.advise(lifetime) { refresher.refresh() }
                is CodeStyleFlaggedEnumOption -> each.value.change.advise(lifetime) { refresher.refresh() }
                is CodeStyleNumericOption -> each.value.change.advise(lifetime) { refresher.refresh() }
                is CodeStyleStringOption -> each.value.change.advise(lifetime) { refresher.refresh() }
                is CodeStyleOrderedCollectionOption -> each.value.change.advise(lifetime) { refresher.refresh() }
            }
            // Every option, groups included, also repaints the table when its enabled state
            // changes.
            each.isEnabled.change.advise(lifetime) { refresher.refresh() }
        }
        return severityExists
    }

}
