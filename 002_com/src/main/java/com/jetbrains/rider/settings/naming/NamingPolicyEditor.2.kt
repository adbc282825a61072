package com.jetbrains.rider.settings.naming

import com.intellij.openapi.application.ApplicationBundle
import com.intellij.openapi.util.Ref
import com.intellij.ui.treeStructure.treetable.ListTreeTableModel
import com.intellij.util.ui.ColumnInfo
import com.jetbrains.rd.ui.bedsl.extensions.valueOrEmpty
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rider.model.NamingPageContentBase
import com.jetbrains.rider.settings.tree.CodeStyleTreeTable

import java.awt.Dimension

import javax.swing.JLabel
import javax.swing.ListSelectionModel
import javax.swing.tree.DefaultMutableTreeNode

/**
 * Builds the flat naming-rule table; each root child is one rule, kept in the same order as
 * content.items.
 */
fun buildNamingRuleItemsTree(lifetime: Lifetime, content: NamingPageContentBase, namingChangeTracker: NamingChangeTracker): CodeStyleTreeTable {

    val columns = arrayOf<ColumnInfo<*, *>>(
        DescriptionColumnInfo(),
        ModificationColumnInfo(),
        PreviewColumnInfo()
    )
    val rootNode = DefaultMutableTreeNode()
    val model = ListTreeTableModel(rootNode, columns)


    val treeTable = CodeStyleTreeTable(columns, model, { namePath ->
        val node: NamingTreeNode? = namePath.lastPathComponent as? NamingTreeNode
        node?.model?.description ?: null
    })
    treeTable.setRootVisible(false)

    val ruleLifetimeRef = Ref.create<LifetimeDefinition>()
    // Starts at row 0; later rebuilds restore the row that was selected before.
    initTable(ruleLifetimeRef, lifetime, content, model, treeTable, rootNode, namingChangeTracker, 0)

    content.items.advise(lifetime) {
        // Read the lead row before clearing, so the rebuild can select it again.
        val selectedRow = treeTable.selectionModel.leadSelectionIndex
        treeTable.selectionModel.clearSelection()

        rootNode.removeAllChildren()
        initTable(ruleLifetimeRef, lifetime, content, model, treeTable, rootNode, namingChangeTracker, selectedRow)
    }

    with(treeTable.tree) {
        showsRootHandles = true
    }
    treeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION)
    treeTable.tableHeader = null

    // Selects column 1 for both anchor and lead, so the column model never reports "no column
    // selected".
    treeTable.columnModel.selectionModel.anchorSelectionIndex = 1
    treeTable.columnModel.selectionModel.leadSelectionIndex = 1

    val modificationColumn = treeTable.columnModel.getColumn(1)
    // Equal min and max widths pin the modification marker column at 7 px.
    modificationColumn.maxWidth = 7
    modificationColumn.minWidth = 7

    val maxWidth = treeTable.tree.preferredScrollableViewportSize.width + 10

    treeTable.selectionModel.addListSelectionListener {
        val selectedRow = treeTable.selectedRow
        if (selectedRow == -1) {
            return@addListSelectionListener
        }
        val namingRuleItems = content.items.valueOrEmpty()
        // Rows map one-to-one onto items, since the root is hidden and the tree is flat. The list
        // may be shorter than the row index right after a change.
        if (selectedRow >= namingRuleItems.size) {
            return@addListSelectionListener
        }
        val selectedRule = namingRuleItems[selectedRow]
        namingChangeTracker.namingRuleSelectionChanged(selectedRule)
    }

    val valueSize = JLabel(ApplicationBundle.message("option.table.sizing.text")).preferredSize
    // Width is tree width plus sizing-label width plus 10 px padding on each part; the height of
    // 20 is only a small starting value.
    treeTable.preferredScrollableViewportSize = Dimension(maxWidth + valueSize.width + 10, 20)
    treeTable.putClientProperty("terminateEditOnFocusLost", true)

    return treeTable
}

private fun initTable(ruleLifetimeRef: Ref<LifetimeDefinition>, lifetime: Lifetime, content: NamingPageContentBase, model: ListTreeTableModel, treeTable: CodeStyleTreeTable, rootNode: DefaultMutableTreeNode, namingChangeTracker: NamingChangeTracker, selectedRow: Int) {
    // Ends the policy.change subscriptions from the previous build, so old rules stop reporting
    // changes.
    ruleLifetimeRef.get()?.terminate()
    ruleLifetimeRef.set(lifetime.createNested())

    content.items.valueOrEmpty().forEach {
        rootNode.add(NamingTreeNode(it))
        val policy = it.policy
        policy.change.advise(ruleLifetimeRef.get()) {
            namingChangeTracker.policyChangedOutsideThePolicyEditor(policy)
        }
    }

    model.reload()

    if (treeTable.rowCount > 0) {
        // Clamps the saved row; for example, -1 when nothing was selected becomes 0.
        treeTable.selectionModel.leadSelectionIndex = selectedRow.coerceIn(0, treeTable.rowCount)
    }
}
