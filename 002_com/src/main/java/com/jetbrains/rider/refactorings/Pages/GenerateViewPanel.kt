/*
 * Builds the body of a generate dialog from a GenerateWindowModel: a bold title and description, a
 * checkbox tree of elements, a description pane, a column of action buttons and a form of options.
 * The tree is rebuilt from the model whenever the sort or group flag changes or an element's
 * indexInList changes. Each rebuild takes a new lifetime from mySequentialLifetimes, so the
 * enabled-state subscriptions of the old tree's nodes end. Selecting a tree row refreshes the
 * button states and shows the element's description, asking the backend for it when it is not yet
 * present. Option controls write their values back into the option models as the user edits them.
 */
package com.jetbrains.rider.refactorings.Pages

import com.intellij.codeInsight.hint.HintUtil
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.Splitter
import com.intellij.ui.CheckboxTree
import com.intellij.ui.CheckboxTreeBase
import com.intellij.ui.CheckedTreeNode
import com.intellij.ui.EditorTextField
import com.intellij.ui.HintHint
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.TreeSpeedSearch
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.speedSearch.SpeedSearchUtil
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.tree.TreeUtil
import com.jetbrains.rd.ide.model.RichTextModel
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rd.util.reactive.valueOrThrow
import com.jetbrains.rdclient.util.idea.ui.toRichText
import com.jetbrains.rider.model.refactorings.GenerateWindowBoolOptionModel
import com.jetbrains.rider.model.refactorings.GenerateWindowComboOptionModel
import com.jetbrains.rider.model.refactorings.GenerateWindowElementModel
import com.jetbrains.rider.model.refactorings.GenerateWindowGroupingObjectModel
import com.jetbrains.rider.model.refactorings.GenerateWindowModel
import com.jetbrains.rider.model.refactorings.GenerateWindowTextOptionModel
import com.jetbrains.rider.settings.RdClientDotnetBundle
import com.jetbrains.rider.ui.components.ComponentFactories
import com.jetbrains.rider.ui.dotnetUIStringToIdea
import net.miginfocom.swing.MigLayout
import java.awt.Color
import java.awt.Dimension
import java.awt.Font
import java.awt.Point
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTextPane
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.TreePath

/**
 * Everything is built in init; the rows "[min!][min!][]" keep the title and description at their
 * minimum height and give the rest of the height to the tree and options area.
 */
class GenerateViewPanel(
  model: GenerateWindowModel,
  lifetime: Lifetime,
  dialog: DialogWrapper
) : JPanel(MigLayout("novisualpadding, fill, ins 0, flowy", "", "[min!][min!][]")) {
  /**
   * Calling next() ends the lifetime handed out before it, which makes each tree rebuild drop the
   * subscriptions made for the previous tree's nodes.
   */
  private val mySequentialLifetimes = SequentialLifetimes(lifetime)

  /**
   * Holds the checkbox tree once init has finished.
   */
  val treeComponent: JComponent

  /**
   * Draws each node as its model's icon and text, with the fragments that match the current
   * speed-search query highlighted.
   */
  private class MyCellRenderer : CheckboxTree.CheckboxTreeCellRenderer() {
    override fun customizeRenderer(tree: JTree?, value: Any?, selected: Boolean, expanded: Boolean, leaf: Boolean, row: Int, hasFocus: Boolean) {
      // Nodes without a matching user object, such as the root, keep the empty text.
      if (value !is DefaultMutableTreeNode) return

      var text = ""
      when (val userObject = value.userObject) {
        is GenerateWindowElementModel -> {
          textRenderer.icon = userObject.icon?.fromModel()
          text = userObject.text
        }
        is GenerateWindowGroupingObjectModel -> {
          textRenderer.icon = userObject.icon?.fromModel()
          text = userObject.text
        }
      }
      if (tree != null) {
        SpeedSearchUtil.appendFragmentsForSpeedSearch(tree,
          text,
          SimpleTextAttributes(Font.PLAIN, tree.foreground),
          false,
          textRenderer)
      }
    }
  }

  /**
   * Returns a fresh model rather than editing the current one. In grouped mode each element hangs
   * under the chain of group nodes named by its groupingObjects indices; for example, an element
   * with indices [2, 0] ends up at root → group 2 → group 0 → element.
   */
  private fun makeTreeModel(
    tree: CheckboxTreeBase,
    model: GenerateWindowModel,
    sort: Boolean,
    group: Boolean
  ): DefaultTreeModel {
    // Must run before any node is created, because makeCheckboxNode binds each node to this
    // lifetime.
    val newLifetime = mySequentialLifetimes.next()

    val treeRoot = CheckedTreeNode() // tree root
    treeRoot.isChecked = false
    if (group) {
      val groupNodes = model.groupingObjects.map { CheckedTreeNode(it) }
      groupNodes.forEach { it.isChecked = false }
      // This ordering only affects the loop at the end, which adds groups that no element reached;
      // groups reached by elements appear in element order.
      val nodes = if (sort) groupNodes.sortedWith(GenerateViewPanelMakeTreeModelLambdaInlinedSortedByClosure18x1()) else groupNodes

      val list = if (sort) model.elements.sortedWith(GenerateViewPanelMakeTreeModelLambdaInlinedSortedByClosure20x1()) else model.elements
      for (element in list) {
        val node = makeCheckboxNode(tree, element, newLifetime)
        var rootNode: CheckedTreeNode = treeRoot
        // A group node is shared by every element that names it, so it is attached only under the
        // parent of the first element that reaches it.
        for (index in element.groupingObjects) {
          val groupNode = groupNodes[index]
          // Re-adding a node that already has a parent would move it, so a group is attached only
          // the first time it is reached.
          if (groupNode.parent == null) {
            rootNode.add(groupNode)
          }
          rootNode = groupNode
        }
        rootNode.add(node)
      }
      // Groups that no element placed in the tree are added to the root as empty nodes.
      for (node in nodes) {
        if (node.parent == null) {
          treeRoot.add(node)
        }
      }
    } else {
      // The flat list is ordered by one of two comparators, chosen by the sort flag.
      val list = if (sort) model.elements.sortedWith(GenerateViewPanelMakeTreeModelLambdaInlinedSortedByClosure26x1())
      else model.elements.sortedWith(GenerateViewPanelMakeTreeModelLambdaInlinedSortedByClosure26x2())
      val nodes = list.map { makeCheckboxNode(tree, it, newLifetime) }
      nodes.forEach { treeRoot.add(it) }
    }

    return DefaultTreeModel(treeRoot)
  }

  /**
   * Keeps the node's checkbox in step with the element's enabled property for as long as the
   * lifetime lasts. The comparison skips setNodeState when the node already shows that value.
   */
  private fun makeCheckboxNode(tree: CheckboxTreeBase, model: GenerateWindowElementModel, lifetime: Lifetime): CheckedTreeNode {
    val result = CheckedTreeNode(model)
    model.enabled.advise(lifetime) {
      if (it != result.isChecked) {
        tree.setNodeState(result, it)
      }
    }

    return result
  }

  /**
   * Swaps in a newly built model and expands every node, so grouped elements are visible at once.
   */
  private fun rebuildTree(
    checkList: CheckboxTreeBase,
    model: GenerateWindowModel,
    sortProperty: Property<Boolean>,
    groupProperty: Property<Boolean>
  ) {
    checkList.model = makeTreeModel(checkList, model, sortProperty.value, groupProperty.value)
    TreeUtil.expandAll(checkList)
  }

  /**
   * Returns null for a null list, or when the joined text is empty, so that the caller can show
   * its fallback text. Otherwise each rich-text piece is rendered, the pieces are joined with HTML
   * line breaks, and the result is wrapped by HintUtil using the label font and theme foreground.
   */
  private fun improveDescriptionText(descriptionPanel: JTextPane, description: List<RichTextModel>?): String? {
    if (description == null) return null

    val hintHint = HintHint(descriptionPanel, Point(0, 0))
    hintHint.setFont(UIUtil.getLabelFont())

    hintHint.setTextFg(JBUI.CurrentTheme.Label.foreground())

    val separator = "<br>\n"
    val text = description.joinToString(separator) { it.toRichText(Color(0, 0, 0, 0)).toString() }
    return if (text.isEmpty()) null else HintUtil.prepareHintText(text, hintHint)
  }

  /**
   * A null result from improveDescriptionText, for example from an empty list, shows the localized
   * "no description" message instead.
   */
  private fun descriptionUpdate(
    descriptionPanel: JTextPane,
    descriptionArea: JBScrollPane,
    description: List<RichTextModel>?
  ) {
    descriptionPanel.text = improveDescriptionText(descriptionPanel, description)
                            ?: RdClientDotnetBundle
                              .message("GenerateViewDialog.no.description.text")
    // Deferred so the scroll reset runs after the pane has laid out its new text; otherwise the
    // old position could survive the text change.
    SwingUtilities.invokeLater {
      descriptionArea.verticalScrollBar.value = 0 // scroll back to the top
    }
  }

  /**
   * Toggling sets the group property, whose subscription in init rebuilds the tree.
   */
  private class MyGroupingAction(val property: IProperty<Boolean>) : ToggleAction(
    RdClientDotnetBundle.message("GenerateViewDialog.action.group.text"), null, AllIcons.Actions.GroupByClass) {

    /**
     * Both isSelected and setSelected read or write the reactive property directly, so updates run
     * on the EDT.
     */
    override fun getActionUpdateThread(): ActionUpdateThread {
      return ActionUpdateThread.EDT
    }

    override fun isSelected(e: AnActionEvent): Boolean = property.value
    override fun setSelected(e: AnActionEvent, state: Boolean) {
      property.value = state
    }
  }

  /**
   * Works like the grouping action, but flips the sort property.
   */
  private class MySortingAction(val property: IProperty<Boolean>) : ToggleAction(
    RdClientDotnetBundle.message("GenerateViewDialog.action.sort.text"), null, AllIcons.ObjectBrowser.Sorted) {

    override fun getActionUpdateThread(): ActionUpdateThread {
      return ActionUpdateThread.EDT
    }

    override fun isSelected(e: AnActionEvent): Boolean {
      return property.value
    }

    override fun setSelected(e: AnActionEvent, state: Boolean) {
      property.value = state
    }
  }

  /**
   * Fires the element's moveDown signal and leaves the reordering to the model; the tree is
   * rebuilt when that element's indexInList changes.
   */
  private class MyMoveDownAction(val tree: CheckboxTreeBase) : AnAction(
    RdClientDotnetBundle.message("GenerateViewDialog.action.move.down.text"), null, AllIcons.Actions.MoveDown) {
    override fun actionPerformed(e: AnActionEvent) {
      val node = (tree.selectionPath?.lastPathComponent as? CheckedTreeNode) ?: return
      val model = node.userObject as? GenerateWindowElementModel ?: return
      model.moveDown.fire()
    }

    override fun getActionUpdateThread(): ActionUpdateThread {
      return ActionUpdateThread.EDT
    }

    override fun update(e: AnActionEvent) {
      e.presentation.isEnabled = isEnabled()
    }

    fun isEnabled(): Boolean {
      val node = (tree.selectionPath?.lastPathComponent as? CheckedTreeNode) ?: return false
      val model = node.userObject as? GenerateWindowElementModel ?: return false
      // Compares the index with the number of root children; with 4 children, index 3 is last and
      // disables the action.
      return model.indexInList.valueOrThrow < tree.model.getChildCount(tree.model.root) - 1
    }
  }


  /**
   * Fires moveUp for the selected element; it is enabled only when the element's indexInList is
   * above 0.
   */
  private class MyMoveUpAction(val tree: CheckboxTreeBase) : AnAction(
    RdClientDotnetBundle.message("GenerateViewDialog.action.move.up.text"), null, AllIcons.Actions.MoveUp) {
    override fun getActionUpdateThread(): ActionUpdateThread {
      return ActionUpdateThread.EDT
    }

    override fun update(e: AnActionEvent) {
      e.presentation.isEnabled = isEnabled()
    }

    fun isEnabled(): Boolean {
      val node = (tree.selectionPath?.lastPathComponent as? CheckedTreeNode) ?: return false
      val model = node.userObject as? GenerateWindowElementModel ?: return false
      return model.indexInList.valueOrThrow > 0
    }

    override fun actionPerformed(e: AnActionEvent) {
      val node = (tree.selectionPath?.lastPathComponent as? CheckedTreeNode) ?: return
      val model = node.userObject as? GenerateWindowElementModel ?: return
      model.moveUp.fire()
    }
  }

  /**
   * One instance clears and one checks every element by setting its enabled property; the tree
   * nodes follow through their subscriptions in makeCheckboxNode.
   */
  private class MySelectAllAction(val doSelect: Boolean, val model: GenerateWindowModel) : AnAction(
    if (doSelect) RdClientDotnetBundle.message("GenerateViewDialog.action.select.all.text")
    else RdClientDotnetBundle.message("GenerateViewDialog.action.select.none.text"), null, if (doSelect) AllIcons.Actions.Selectall
  else AllIcons.Actions.Unselectall) {
    override fun actionPerformed(e: AnActionEvent) {
      for (element in model.elements) {
        element.enabled.set(doSelect)
      }
    }
  }

  /**
   * Builds the components and wires their subscriptions; all of them are bound to the
   * constructor's lifetime.
   */
  init {
    // title
    val titleLabel = JLabel(model.title)
    titleLabel.font = JBUI.Fonts.label().asBold()
    add(titleLabel, "growx")

    //description
    val descriptionLabel = JLabel(model.description)
    add(descriptionLabel, "growx")

    // backs the sorting action
    val sortProperty = Property(false)
    // same, but for grouping
    val groupProperty = Property(model.forceGrouping)

    // checkable tree
    val checkList = CheckboxTreeBase(MyCellRenderer(), CheckedTreeNode(0))
    checkList.addKeyListener(GenerateViewPanelClosure(checkList, dialog))

    // Speed search matches the same text the renderer draws; other nodes match nothing.
    TreeSpeedSearch(checkList as Tree) { path: TreePath ->
      when (val userObject = (path.lastPathComponent as? DefaultMutableTreeNode)?.userObject) {
        is GenerateWindowElementModel -> userObject.text
        is GenerateWindowGroupingObjectModel -> userObject.text
        else -> ""
      }
    }

    // Shows the HTML that improveDescriptionText produces.
    val descriptionPanel = ComponentFactories.htmlMultiLineLabelPane().apply {
      border = JBUI.Borders.empty(0, 2)
    } // field with text
    val descriptionArea = JBScrollPane(descriptionPanel).apply {
      // A minimum height keeps the description area from collapsing when the splitter is dragged.
      minimumSize = Dimension(minimumSize.width, JBUI.scale(57))
    }

    // Set while a rebuilt model is being swapped in, so the selection events that causes do not
    // overwrite lastSelectedItem or reload the description.
    var suppressSelectionUpdate = false
    // Remembers the selected element across rebuilds so the selection can be restored after a
    // move.
    var lastSelectedItem: GenerateWindowElementModel? = null
    for (element in model.elements) {
      // Rebuilds on each index change of any element and then selects the remembered element
      // again.
      element.indexInList.advise(lifetime) {
        // rebuild the whole tree when an element is moved

        val newModel = makeTreeModel(checkList, model, sortProperty.value, groupProperty.value)

        suppressSelectionUpdate = true // the model swap is not a user selection
        checkList.model = newModel
        suppressSelectionUpdate = false

        if (model.allowMoving) {
          checkList.selectionModel.selectionMode = 0
        }

        // Searches only the root's direct children and selects the row with the matching child
        // index, stopping at the first match; if nothing matches, no row is selected.
        for (i in 0..newModel.getChildCount(newModel.root) - 1) {
          val node = newModel.getChild(newModel.root, i) as CheckedTreeNode
          if (node.userObject === lastSelectedItem) {
            checkList.addSelectionRow(i)
            break
          }
        }
      }
    }

    // trigger a full rebuild when sort changes
    sortProperty.advise(lifetime) {
      // Each toggle of sort or group replaces the whole tree model.
      rebuildTree(checkList, model, sortProperty, groupProperty)
    }

    groupProperty.advise(lifetime) {
      rebuildTree(checkList, model, sortProperty, groupProperty)
    }

    checkList.addCheckboxTreeListener(GenerateViewPanelClosure6())

    // action buttons
    val actions = arrayOf(
      MySelectAllAction(false, model),
      MySelectAllAction(true, model),
      if (model.allowSorting) MySortingAction(sortProperty) else null,
      if (model.allowGrouping) MyGroupingAction(groupProperty) else null,
      if (model.allowMoving) MyMoveUpAction(checkList) else null,
      if (model.allowMoving) MyMoveDownAction(checkList) else null
    )

    // end setup for tree/checklist

    // buttons panel
    val createdButtons = ArrayList<ActionButton>()
    // With flowy, the buttons stack vertically in the order of the actions array.
    val buttPane = JPanel(MigLayout("novisualpadding, ins 0, flowy"))
    for (action in actions) {
      // Null entries stand for actions the model does not allow and produce no button.
      if (action == null) continue

      val button = ActionButton(action, action.templatePresentation, ActionPlaces.TOOLBAR, JBUI.size(24, 24))
      buttPane.add(button)
      createdButtons.add(button)
    }

    // The splitter is vertical, with the tree taking 0.8 of the height. When the model cannot have
    // descriptions there is no second component, so the description area is never shown.
    val splitPane = Splitter(true, 0.8f).apply {
      firstComponent = JBScrollPane(checkList)
      if (model.canHaveDescriptions) {
        secondComponent = descriptionArea
      }
    } // both tree and description

    // Each selection takes a new lifetime here, ending any wait for the previously selected
    // element's description.
    val lastSelectedItemSeqLifetimes = SequentialLifetimes(lifetime)

    // These buttons are not in a toolbar, so their presentations are refreshed by hand on every
    // selection change; the move actions depend on what is selected.
    checkList.addTreeSelectionListener {
      // refresh the enabled state of the action buttons
      for (button in createdButtons) {
        val event = AnActionEvent(null,
          DataContext.EMPTY_CONTEXT,
          ActionPlaces.TOOLBAR,
          button.presentation,
          ActionManager.getInstance(),
          0)
        ActionUtil.updateAction(button.action, event)
      }

      // Skipped while a rebuilt model is being swapped in.
      if (!suppressSelectionUpdate) {
        lastSelectedItem = (checkList.lastSelectedPathComponent as? CheckedTreeNode)?.userObject as? GenerateWindowElementModel

        val selectedElement = ((checkList.selectionPath?.lastPathComponent as? CheckedTreeNode)?.userObject as? GenerateWindowElementModel)
        // Selecting a group node gives no element, so the description and any pending subscription
        // stay as they were.
        if (selectedElement != null) {
          val description = selectedElement.description.value

          // Taken before the branch, so even a description that is already present ends the
          // previous element's subscription.
          val currentSelectionLifetime = lastSelectedItemSeqLifetimes.next()
          if (description != null) {
            // When the description is missing, requestDescription is set and the pane updates
            // whenever the element's description property changes, until the next selection.
            descriptionUpdate(descriptionPanel, descriptionArea, description)
          } else {
            // ask the backend for the description
            selectedElement.requestDescription.set(true)
            // advise only for the lifetime of the selected element
            selectedElement.description.advise(currentSelectionLifetime) { descriptionUpdate(descriptionPanel, descriptionArea, it) }
          }
        }
      }
    }

    // options
    val bottomPane = JPanel(MigLayout("fillx, novisualpadding, left, ins 0, gapx ${JBUI.scale(5)}, gapy ${JBUI.scale(2)}, wrap 2",
      "[min!][]"))
    // Each option gets a control whose edits are written back to option.value; with wrap 2, the
    // boolean checkbox skips the label column.
    for (option in model.options) {
      when (option) {
        is GenerateWindowBoolOptionModel -> {
          // valueOrThrow fails construction when the option has no value yet.
          val checkbox = JCheckBox(dotnetUIStringToIdea(option.label), option.value.valueOrThrow)
          // A change listener also fires on rollover and press changes; each time it writes the
          // current selection again.
          checkbox.addChangeListener { option.value.set(checkbox.isSelected) }
          bottomPane.add(checkbox, "skip, growx")
        }

        is GenerateWindowTextOptionModel -> {
          val textBox = EditorTextField(option.value.valueOrThrow)
          textBox.addDocumentListener(GenerateViewPanelClosure9(option, textBox))
          bottomPane.add(JLabel(dotnetUIStringToIdea(option.label) + ":"))
          bottomPane.add(textBox, "growx")
        }

        is GenerateWindowComboOptionModel -> {
          // The combo items come from option.options, and each choice is written back as a String.
          val comboBox = ComboBox(option.options.toTypedArray())
          comboBox.selectedItem = option.value.valueOrThrow
          comboBox.addActionListener { option.value.set(comboBox.selectedItem as String) }
          bottomPane.add(JLabel(dotnetUIStringToIdea(option.label) + ":"))
          bottomPane.add(comboBox, "growx")
        }

        else -> error("Unknown option model in GenerateWindowOptionModel")
      }
    }

    // manages tree/description and options
    val middlePane = JPanel(MigLayout("novisualpadding, ins 0, fill, gap 0", "[][min!]"))

    // The tree and description split takes the spare height, and the options row keeps its minimum
    // height.
    val contentPane = JPanel(MigLayout("novisualpadding, ins 0, fill, flowy", "", "[grow][min!]"))

    // A scaled minimum height of 100 keeps the tree usable in small dialogs.
    contentPane.add(splitPane, "grow, hmin ${JBUI.scale(100)}")
    contentPane.add(bottomPane, "grow")

    middlePane.add(contentPane, "grow")

    // buttons stick to the top
    middlePane.add(buttPane, "top")

    add(middlePane, "grow")

    // select the first row later on the EDT
    SwingUtilities.invokeLater {
      // Deferred to the EDT; selecting row 0 runs the selection listener, which fills the
      // description and button states for that row.
      checkList.addSelectionRow(0)
    }

    // Exposed so callers can reach the tree, for example to focus it.
    treeComponent = checkList
  }
}
