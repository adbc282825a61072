/*
 * Builds a Swing tool-window panel that shows a pull refactoring session as a two-column tree
 * table: each problem node in the left column, and a combo box of possible fixes in the right.
 * MyModel adapts the reactive session model to a tree model and turns changes in the nodes'
 * children and enabled state into tree events. MyComboRenderer paints the fix column, and
 * MyComboEditor edits it; the chosen fix string goes back through MyModel.setValueAt into the
 * node's selectedFix index. Column widths are re-measured after every table model change. The
 * panel's own lifetime, ended by dispose, owns the selection listener that makes nodes navigate.
 */
package com.jetbrains.rider.refactorings

import com.intellij.icons.AllIcons
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.SimpleToolWindowPanel
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.treeStructure.treetable.TreeTableModel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.tree.AbstractTreeModel
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rd.util.reactive.getValueOrThrow
import com.jetbrains.rider.model.refactorings.PullToolSessionModel
import com.jetbrains.rider.model.refactorings.PullToolSessionNode
import com.jetbrains.rider.settings.RdClientDotnetBundle
import java.awt.Component
import javax.swing.DefaultCellEditor
import javax.swing.DefaultComboBoxModel
import javax.swing.JComboBox
import javax.swing.JTable
import javax.swing.JTree
import javax.swing.event.ListSelectionListener
import javax.swing.table.DefaultTableCellRenderer
import javax.swing.table.TableCellRenderer
import javax.swing.tree.TreeCellRenderer
import javax.swing.tree.TreePath

/**
 * The lifetime passed to the constructor governs the model's subscriptions to the session, while
 * myLifetime governs the panel's own selection listener.
 */
class PullToolWindowPanel(sessionModel: PullToolSessionModel, val terminateSession: ISignal<Unit>, lifetime: Lifetime)
    : SimpleToolWindowPanel(false), Disposable {


    /**
     * Nested under Eternal, so it is independent of the constructor lifetime and ends only when
     * dispose terminates it.
     */
    val myLifetime: LifetimeDefinition = Lifetime.Eternal.createNested()

    init {
        val autoscrollHandler = PullToolWindowPanelAutoscrollHandlerClosure()

        val myNameRenderer = MyNameRenderer()
        val myComboRenderer = MyComboRenderer()
        val myComboEditor = MyComboEditor()
        val myModel = MyModel(sessionModel, lifetime)

        val myTreeTable = PullToolWindowPanelTreeTableClosure(myComboRenderer, myComboEditor, myModel)
        myTreeTable.setTreeCellRenderer(myNameRenderer)
        myTreeTable.getColumn(RdClientDotnetBundle.message("PullToolWindowPanel.problem")).minWidth = JBUI.scale(50)
        myTreeTable.getColumn(RdClientDotnetBundle.message("PullToolWindowPanel.fix")).minWidth = JBUI.scale(50)
        myTreeTable.autoResizeMode = JTable.AUTO_RESIZE_LAST_COLUMN
        myTreeTable.isRootVisible = false
        myTreeTable.rowHeight = JBUI.scale(24)
        myTreeTable.addKeyListener(PullToolWindowPanelClosure(myTreeTable, myComboEditor))
        myTreeTable.selectionMode = javax.swing.ListSelectionModel.SINGLE_SELECTION

        // Navigation fires only when a row is selected and the autoscroll toggle is on; rows whose
        // first column is not a session node are ignored.
        val listener = ListSelectionListener {
            if (myTreeTable.selectedRow < 0 || !autoscrollHandler.autoscrollMode) return@ListSelectionListener
            val value = myTreeTable.model.getValueAt(myTreeTable.selectedRow, 0) as? PullToolSessionNode
                ?: return@ListSelectionListener

            value.navigate.fire()
        }
        // Adds the listener now and removes it when myLifetime terminates, so a disposed panel
        // stops firing navigation.
        myLifetime.lifetime.bracket({myTreeTable.selectionModel.addListSelectionListener(listener)},
                {myTreeTable.selectionModel.removeListSelectionListener(listener) })

        adjustColumns(myTreeTable)
        // Every insert, removal or change in the model re-measures the columns, so the widths
        // follow new text and fixes.
        myTreeTable.model.addTableModelListener {adjustColumns(myTreeTable)}
        myTreeTable.invalidate();

        setContent(JBScrollPane(myTreeTable))

        val group = DefaultActionGroup()
        group.add(autoscrollHandler.createToggleAction())
        group.add(CloseAction())

        // Passing false as the horizontal flag lays the toolbar buttons out vertically beside the
        // scroll pane.
        setToolbar(ActionManager.getInstance().createActionToolbar("", group, false).component)
    }

    /**
     * Fixed at true, so adjustColumns only ever widens a column.
     */
    private val isOnlyAdjustLarger: Boolean get() = true

    /**
     * Each column's width comes from its widest rendered cell plus the intercell gap and spacing,
     * then min and max width are both set to it, which fixes the width. For example, a widest cell
     * of 120 plus a gap of 1 and a spacing of 6 gives 127, which beats a current preferred width
     * of 100. A later pass that measures 97 keeps 127. The loop stops at the first non-resizable
     * column, and any columns after it are left unmeasured.
     */
    internal fun adjustColumns(table: JTable, spacing: Int = JBUI.scale(6)) {
        val tcm = table.columnModel
        for (i in 0..tcm.columnCount - 1) {
            val column = tcm.getColumn(i)
            if (!column.resizable) {
                return
            }
            // The column's own max width is pinned by earlier adjustments, so the unpinned
            // default limit bounds the measurement instead.
            val maxWidth = Int.MAX_VALUE
            var preferredWidth = 0
            for (r in 0..table.rowCount - 1) {
                val renderer = table.getCellRenderer(r, i)
                val c = table.prepareRenderer(renderer, r, i)
                val width = c.preferredSize.width + table.intercellSpacing.width
                preferredWidth = Math.max(preferredWidth, width)
                if (preferredWidth >= maxWidth) {
                    break
                }
            }
            if (!column.resizable) {
                return
            }
            preferredWidth += spacing
            if (isOnlyAdjustLarger) {
                preferredWidth = Math.max(preferredWidth, column.preferredWidth)
            }

            // Setting resizingColumn while changing the widths lets the table's layout treat the
            // column as the one being resized.
            table.tableHeader.resizingColumn = column
            column.setMinWidth(preferredWidth)
            column.maxWidth = preferredWidth
        }

        // reset the resizing column set while adjusting
        table.tableHeader.resizingColumn = null
    }

    override fun dispose() {
        myLifetime.terminate()
    }

    /**
     * Serves both as the tree renderer for the problem column and as a table renderer, so both
     * paths show the node's icon and text.
     */
    private class MyNameRenderer : DefaultTableCellRenderer(), TreeCellRenderer {
        override fun getTreeCellRendererComponent(tree: JTree?, value: Any?, selected: Boolean, expanded: Boolean, leaf: Boolean, row: Int, hasFocus: Boolean): Component {
            return getTableCellRendererComponent(null, value, selected, hasFocus, row, 0)
        }


        override fun getTableCellRendererComponent(table: JTable?, value: Any?, isSelected: Boolean, hasFocus: Boolean, row: Int, column: Int): Component {
            // A value that is not a node returns the component unchanged, with the icon and text
            // from the previous paint.
            val node = value as? PullToolSessionNode ?: return this
            icon = node.icon.fromModel()
            text = node.text
            return this
        }
    }

    /**
     * Rebuilds its combo model on every paint from the node's fixes, so it always shows current
     * data. getValueOrThrow throws if selectedFix or isEnabled has no value yet.
     */
    class MyComboRenderer : JComboBox<String>(emptyArray<String>()), TableCellRenderer {
        override fun getTableCellRendererComponent(table: JTable?, value: Any?, isSelected: Boolean, hasFocus: Boolean, row: Int, column: Int): Component {
            val node = value as? PullToolSessionNode ?: return this

            model = DefaultComboBoxModel(node.possibleFixes.toTypedArray())
            selectedIndex = node.selectedFix.getValueOrThrow()
            isEnabled = node.isEnabled.getValueOrThrow()
            return this
        }
    }

    /**
     * Tree root is the session model itself, its children are the session roots, and deeper
     * children come from each node's reactive children list.
     */
    class MyModel(val rdModel: PullToolSessionModel, lifetime: Lifetime): AbstractTreeModel(), TreeTableModel {

        init {
            rdModel.roots.forEach {
                viewNodeChildren(it, TreePath(rdModel), lifetime)
            }
        }

        /**
         * Subscribes to one node for the lifetime given. A change in its enabled flag reports the
         * node as changed under its parent. Each new children list is reported as inserted under
         * the node, expanded, and subscribed recursively under that list's own lifetime. When that
         * list is replaced, its lifetime ends, the old children are reported as removed, and their
         * subscriptions close.
         */
        private fun viewNodeChildren(node: PullToolSessionNode, path: TreePath, lifetime: Lifetime) {

            val nodePath = path.pathByAddingChild(node)

            node.isEnabled.advise(lifetime, {
                val indices = intArrayOf(this.getIndexOfChild(path.lastPathComponent, node))
                val arrayOf = arrayOf(node)
                treeNodesChanged(path, indices, arrayOf)
            })

            node.children.view(lifetime) {
                lt, list ->
                val indices = IntArray(list.data.size)
                // Indices run 0 to size minus one because the whole list is inserted at once, so a
                // list of three children gives indices 0, 1 and 2.
                list.data.indices.forEach{indices[it] = it}

                treeNodesInserted(nodePath, indices, list.data.toTypedArray())
                // myTree stays null until setTree is called, and until then no expansion happens.
                myTree?.expandPath(nodePath)
                list.data.forEach { viewNodeChildren(it as PullToolSessionNode, nodePath, lt) }
                lt.onTermination{
                    val indices = IntArray(list.data.size)
                    list.data.indices.forEach{indices[it] = it}
                    treeNodesRemoved(nodePath, indices, list.data.toTypedArray())
                }
            }
        }

        override fun getChild(parent: Any?, index: Int): Any? = when (parent) {
            is PullToolSessionModel -> parent.roots[index]
            is PullToolSessionNode -> parent.children.getValueOrThrow().data[index]
            else -> null
        }
        override fun getRoot(): Any {return rdModel}

        override fun isLeaf(node: Any?): Boolean = getChildCount(node) == 0

        override fun getChildCount(parent: Any?): Int = when (parent) {
            is PullToolSessionModel -> parent.roots.size
            is PullToolSessionNode -> parent.children.getValueOrThrow().data.size
            else -> 0
        }

        override fun valueForPathChanged(path: TreePath?, newValue: Any?) {
            throw UnsupportedOperationException("not implemented")
        }

        /**
         * Matching uses identity, and -1 means the child is not under that parent.
         */
        override fun getIndexOfChild(parent: Any?, child: Any?): Int {
            for (i in 0..getChildCount(parent) - 1) {
                if (getChild(parent, i) === child) return i
            }
            return -1
        }


        /**
         * Only the problem and fix columns exist, so the name for column 2 is never requested by
         * the table.
         */
        override fun getColumnCount(): Int = 2

        override fun getColumnName(column: Int): String = when (column) {
            0 -> RdClientDotnetBundle.message("PullToolWindowPanel.problem")
            1 -> RdClientDotnetBundle.message("PullToolWindowPanel.fix")
            2 -> RdClientDotnetBundle.message("PullToolWindowPanel.preview")
            else -> ""
        }

        /**
         * Returning TreeTableModel for column 0 makes that column the tree column.
         */
        override fun getColumnClass(column: Int): Class<*> = if (column == 0) TreeTableModel::class.java else Any::class.java

        /**
         * Both real columns return the node itself, so the renderers and editors read fixes and
         * state straight from it.
         */
        override fun getValueAt(node: Any?, column: Int): Any = when {
            node is PullToolSessionModel -> ""
            node is PullToolSessionNode -> when (column) {
                0 -> node
                1 -> node
                else -> ""
            }
            else -> ""
        }

        /**
         * Only the fix column of an enabled node accepts edits; the cast happens only for column
         * 1.
         */
        override fun isCellEditable(node: Any?, column: Int): Boolean {
            if (column == 1 && (node as PullToolSessionNode).isEnabled.getValueOrThrow()) {
                return true
            }
            return false
        }

        /**
         * Maps the chosen string back to its index, so with fixes A and B, choosing B sets
         * selectedFix to 1; a string not in the list gives -1.
         */
        override fun setValueAt(aValue: Any?, node: Any?, column: Int) {
            (node as PullToolSessionNode).selectedFix.set(node.possibleFixes.indexOf(aValue))
        }

        private var myTree: JTree? = null
        override fun setTree(tree: JTree?) {
            myTree = tree
        }

    }


    /**
     * Like the renderer, it refills its combo box from the node each time editing starts, for both
     * the table path and the tree path.
     */
    class MyComboEditor() : DefaultCellEditor(ComboBox<String>()) {
        override fun getTableCellEditorComponent(table: JTable?, value: Any?, isSelected: Boolean, row: Int, column: Int): Component {
            val node = value as PullToolSessionNode

            // The cast expects the editor to be a ComboBox, which the constructor passes.
            val comboBox: ComboBox<String> = editorComponent as JComboBox<*> as ComboBox<String>
            comboBox.model = DefaultComboBoxModel(node.possibleFixes.toTypedArray())
            comboBox.selectedIndex = node.selectedFix.getValueOrThrow()

            return editorComponent
        }

        override fun getTreeCellEditorComponent(tree: JTree?, value: Any?, isSelected: Boolean, expanded: Boolean, leaf: Boolean, row: Int): Component {
            val node = value as PullToolSessionNode

            val comboBox: ComboBox<String> = editorComponent as JComboBox<*> as ComboBox<String>
            comboBox.model = DefaultComboBoxModel(node.possibleFixes.toTypedArray())
            comboBox.selectedIndex = node.selectedFix.getValueOrThrow()

            return editorComponent
        }

        /**
         * Opens the editor's combo list directly, without a mouse click.
         */
        fun showPopup() {
            (editorComponent as JComboBox<*>).showPopup()
        }
    }

    /**
     * Inner class, so it can fire the panel's terminateSession signal and leave what happens next
     * to whoever listens to it.
     */
    private inner class CloseAction : AnAction(RdClientDotnetBundle.message("PullToolWindowPanel.action.close.text"),
            RdClientDotnetBundle.message("PullToolWindowPanel.action.close.description"),
            AllIcons.Actions.Cancel) {
        override fun actionPerformed(e: AnActionEvent) {
            terminateSession.fire()
        }
    }

}
