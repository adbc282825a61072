/*
 * Edits a naming policy as an ordered list of rules plus an "enable inspection" flag, and builds
 * the tree table that lists naming items whose selection feeds that editor. NamingPolicyEditor
 * holds the rules in myRules, shows them in a single-selection table, and loads the selected rule
 * into a NamingRuleEditor. It exchanges data only through NamingChangeTracker: the tracker pushes
 * a policy in, pulls a rebuilt NamingPolicy out, and forwards rule-editor edits to the selected
 * row. Programmatic list and selection changes run inside runWithoutChanges, and
 * policyChangedInPolicyEditor is then called once afterwards. buildNamingRuleItemsTree rebuilds
 * its nodes whenever content.items changes, and reports each item's policy changes back to the
 * tracker.
 */
package com.jetbrains.rider.settings.naming

import com.intellij.ui.TableUtil
import com.intellij.ui.ToolbarDecorator
import com.intellij.ui.table.JBTable
import com.jetbrains.rider.model.NamingPolicy
import com.jetbrains.rider.model.NamingRule
import com.jetbrains.rider.model.NamingStyleKinds
import com.jetbrains.rider.settings.RiderSettingsBundle
import java.awt.BorderLayout
import java.awt.Component
import java.awt.FlowLayout
import javax.swing.JCheckBox
import javax.swing.JPanel
import javax.swing.ListSelectionModel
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
import javax.swing.tree.DefaultMutableTreeNode

class NamingPolicyEditor(private val myNamingChangeTracker: NamingChangeTracker) : JPanel() {

  private val myInspectionsEnabledCheckBox = JCheckBox()
  /**
   * Index 0 is the main rule and the rest are extra rules; the table model and the tracker
   * callbacks all read this list by row index.
   */
  internal val myRules: ArrayList<MutableNamingRule> = ArrayList()

  private val myRulesTable: JBTable
  private val myRulesTableSelectionModel: ListSelectionModel

  init {
    val styleConverter = NamingStyleKindsConverter()
    val namingRuleEditor = NamingRuleEditor(styleConverter, myNamingChangeTracker)
    layout = BorderLayout()

    val panelInspections = JPanel()
    panelInspections.layout = FlowLayout(FlowLayout.LEFT)
    myInspectionsEnabledCheckBox.text = RiderSettingsBundle.message("NamingPolicyEditor.checkbox.enable.inspection")
    myInspectionsEnabledCheckBox.alignmentX = Component.LEFT_ALIGNMENT
    panelInspections.alignmentX = Component.LEFT_ALIGNMENT
    panelInspections.add(myInspectionsEnabledCheckBox)
    add(panelInspections, BorderLayout.PAGE_END)

    val model = NamingPolicyEditorModelClosure(this, styleConverter)
    myRulesTable = JBTable(model)
    myRulesTableSelectionModel = myRulesTable.selectionModel
    myRulesTableSelectionModel.selectionMode = ListSelectionModel.SINGLE_SELECTION
    myRulesTableSelectionModel.addListSelectionListener {
      val selectedIndex = myRulesTable.selectedRow
      if (selectedIndex >= 0) {
        myNamingChangeTracker.runWithoutChanges {
          // Table rows map directly to myRules indices, so the selected row picks the rule to show
          // in the rule editor.
          val o = myRules[selectedIndex]
          namingRuleEditor.setupFromRule(o)
          TableUtil.updateScroller(myRulesTable)
          TableUtil.scrollSelectionToVisible(myRulesTable)
        }
      }
    }

    val innerPanel = JPanel()
    innerPanel.layout = BorderLayout()
    innerPanel.add(namingRuleEditor, BorderLayout.PAGE_END)
    innerPanel.add(createActionWrapper(myRulesTable))
    add(innerPanel)


    myInspectionsEnabledCheckBox.addActionListener { myNamingChangeTracker.policyChangedInPolicyEditor() }
    myInspectionsEnabledCheckBox.isEnabled = false

    myNamingChangeTracker.setUpdateToPolicyEditor(fun(namingPolicy: NamingPolicy?) {
      if (namingPolicy == null) return

      val selectedRow = myRulesTable.selectedRow

      // Selection is cleared before myRules is replaced so that no listener reads a row index into
      // the half-rebuilt list.
      myRulesTableSelectionModel.clearSelection()

      myInspectionsEnabledCheckBox.isSelected = namingPolicy.enableInspection
      myRules.clear()
      myRules.add(convertToMutable(namingPolicy.rule))
      for (it in namingPolicy.extraRules) {
        myRules.add(convertToMutable(it))
      }

      // The main rule was just added, so size-1 is at least 0; the clamp turns "no selection" (-1)
      // into 0, and a previous row of 5 with a new 3-rule policy into 2.
      setSelection(selectedRow.coerceIn(0, myRules.size - 1))
    })

    myNamingChangeTracker.setUpdateFromPolicyEditor {
      val enableInspection = myInspectionsEnabledCheckBox.isSelected
      val extraRules = mutableListOf<NamingRule>()
      var mainRule: NamingRule? = null

      // The first rule is the main one, the rest are extra rules
      for ((i, item) in myRules.withIndex()) {
        val rule = NamingRule(item.kind, item.prefix, item.suffix)
        if (i == 0) {
          mainRule = rule
        } else extraRules.add(rule)
      }

      // Relies on myRules holding at least one rule, which the remove action keeps true by
      // refusing to drop the last rule.
      NamingPolicy(mainRule!!, extraRules, enableInspection)
    }

    myNamingChangeTracker.setUpdateFromRuleEditor{ prefix, suffix, kind ->
      val selectedRow = myRulesTable.selectedRow
      // Edits that arrive with no valid selected row are ignored.
      if (selectedRow < 0 || selectedRow >= myRules.size) return@setUpdateFromRuleEditor

      val rule = myRules[selectedRow]
      rule.prefix = prefix
      rule.suffix = suffix
      rule.kind = kind

      myNamingChangeTracker.policyChangedInPolicyEditor()
    }
  }


  private fun createActionWrapper(table: JBTable): JPanel {
    val panel = ToolbarDecorator
      .createDecorator(table)
      .setAddAction {
        var selectedRaw = -1
        myNamingChangeTracker.runWithoutChanges {
          myRulesTableSelectionModel.clearSelection()

          // New rules start as AaBb with empty prefix and suffix, are appended at the end, and are
          // selected so the rule editor shows them.
          val newRule = MutableNamingRule(NamingStyleKinds.AaBb, "", "")
          myRules.add(newRule)
          selectedRaw = myRules.size - 1
          setSelection(selectedRaw)
        }
        myNamingChangeTracker.policyChangedInPolicyEditor()
      }
      .setAddActionUpdater {
        myNamingChangeTracker.hasPolicyInEditor()
      }
      .setRemoveAction {
        // The last remaining rule cannot be removed because it is the main rule the policy needs.
        if (myRules.size > 1) {
          var selectedRaw = myRulesTable.selectedRow
          if (selectedRaw >= 0) {
            myNamingChangeTracker.runWithoutChanges {
              myRulesTableSelectionModel.clearSelection()
              myRules.removeAt(selectedRaw)
              // The selection moves to the row above the removed one, for example index 2 after
              // removing index 3, or stays at 0 when the first row was removed.
              if (selectedRaw > 0) {
                selectedRaw--
              } else selectedRaw = 0
              setSelection(selectedRaw)
            }
            myNamingChangeTracker.policyChangedInPolicyEditor()
          }

        }
      }
      .setRemoveActionUpdater {
        // The button state matches the guard above, so the button is disabled when only one rule
        // is left.
        myNamingChangeTracker.hasPolicyInEditor() && myRules.size > 1
      }
      .setMoveUpAction {
        val selectedIndex = myRulesTable.selectedRow
        // The check excludes both the top row and the no-selection case (-1).
        if (selectedIndex > 0) {
          changeRules(selectedIndex, selectedIndex - 1)
        }
      }
      .setMoveDownAction {
        val selectedIndex = myRulesTable.selectedRow
        if (selectedIndex < myRules.size - 1) {
          changeRules(selectedIndex, selectedIndex + 1)
        }
      }
      .createPanel()
    return panel
  }

  /**
   * Swaps two rules and moves the selection to j, so the moved rule stays selected and shown in
   * the rule editor.
   */
  private fun changeRules(i: Int, j: Int) {
    myNamingChangeTracker.runWithoutChanges {
      val ruleI = myRules[i]
      val ruleJ = myRules[j]
      myRules[j] = ruleI
      myRules[i] = ruleJ

      setSelection(j)
    }
    myNamingChangeTracker.policyChangedInPolicyEditor()
  }

  private fun setSelection(k: Int) {
    myRulesTableSelectionModel.setSelectionInterval(k, k)
  }

  private fun convertToMutable(rule: NamingRule): MutableNamingRule {
    return MutableNamingRule(rule.kind, rule.prefix, rule.suffix)
  }

}

fun buildNamingRuleItemsTree(lifetime: Lifetime, content: NamingPageContentBase, namingChangeTracker: NamingChangeTracker): CodeStyleTreeTable {

    val columns = arrayOf<ColumnInfo<*, *>>(
        DescriptionColumnInfo(),
        ModificationColumnInfo(),
        PreviewColumnInfo()
    )
    val rootNode = DefaultMutableTreeNode()
    val model = ListTreeTableModel(rootNode, columns)


    // The lambda maps a tree path to its NamingTreeNode's description, and to null for any other
    // node.
    val treeTable = CodeStyleTreeTable(columns, model, { namePath ->
        val node: NamingTreeNode? = namePath.lastPathComponent as? NamingTreeNode
        node?.model?.description ?: null
    })
    treeTable.setRootVisible(false)

    // Holds the nested lifetime that owns the current set of per-policy subscriptions, so each
    // rebuild can drop the subscriptions from the previous one.
    val ruleLifetimeRef = Ref.create<LifetimeDefinition>()
    initTable(ruleLifetimeRef, lifetime, content, model, treeTable, rootNode, namingChangeTracker, 0)

    content.items.advise(lifetime) {
        // The lead index is kept before clearing so initTable can restore the same row position
        // after the nodes are rebuilt.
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

    treeTable.columnModel.selectionModel.anchorSelectionIndex = 1
    treeTable.columnModel.selectionModel.leadSelectionIndex = 1

    val modificationColumn = treeTable.columnModel.getColumn(1)
    // The modification column is pinned to a fixed 7-pixel width.
    modificationColumn.maxWidth = 7
    modificationColumn.minWidth = 7

    val maxWidth = treeTable.tree.preferredScrollableViewportSize.width + 10

    treeTable.selectionModel.addListSelectionListener {
        val selectedRow = treeTable.selectedRow
        if (selectedRow == -1) {
            return@addListSelectionListener
        }
        val namingRuleItems = content.items.valueOrEmpty()
        // Guards against a selected row that has no matching item in the current list.
        if (selectedRow >= namingRuleItems.size) {
            return@addListSelectionListener
        }
        val selectedRule = namingRuleItems[selectedRow]
        namingChangeTracker.namingRuleSelectionChanged(selectedRule)
    }

    val valueSize = JLabel(ApplicationBundle.message("option.table.sizing.text")).preferredSize
    // Width is the tree's preferred width plus 10, plus the width of the sizing label, plus 10
    // more; the height is a nominal 20.
    treeTable.preferredScrollableViewportSize = Dimension(maxWidth + valueSize.width + 10, 20)
    // Swing's JTable client property that stops an active cell edit when the table loses focus.
    treeTable.putClientProperty("terminateEditOnFocusLost", true)

    return treeTable
}

private fun initTable(ruleLifetimeRef: Ref<LifetimeDefinition>, lifetime: Lifetime, content: NamingPageContentBase, model: ListTreeTableModel, treeTable: CodeStyleTreeTable, rootNode: DefaultMutableTreeNode, namingChangeTracker: NamingChangeTracker, selectedRow: Int) {
    // On the first call the Ref is empty; on later calls, terminating it unsubscribes from the
    // policies of the items being replaced.
    ruleLifetimeRef.get()?.terminate()
    ruleLifetimeRef.set(lifetime.createNested())

    content.items.valueOrEmpty().forEach {
        rootNode.add(NamingTreeNode(it))
        val policy = it.policy
        // Each item's policy change is reported as an outside change, so the tracker can refresh
        // the policy editor.
        policy.change.advise(ruleLifetimeRef.get()) {
            namingChangeTracker.policyChangedOutsideThePolicyEditor(policy)
        }
    }

    model.reload()

    if (treeTable.rowCount > 0) {
        // The saved index is clamped to the new row count, so a shrunken list selects its last row
        // and -1 becomes 0.
        treeTable.selectionModel.leadSelectionIndex = selectedRow.coerceIn(0, treeTable.rowCount - 1)
    }
}
