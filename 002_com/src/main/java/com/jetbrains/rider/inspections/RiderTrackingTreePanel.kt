/*
 * Shows a tool window panel for an RdTrackingSession as a Swing tree of RdTrackingTreeNode items.
 * MyTreeModel subscribes to each node's reactive children and text and turns those changes into
 * tree model events, so the view follows the session. Double-click, Enter, auto-scroll and the
 * occurrence toolbar buttons all fire the selected node's navigateTo signal. Next and previous
 * occurrence walk the tree from the lead selection through getNextNode and getPrevNode. The
 * toolbar also closes the session, switches the selected qualifier and expands or collapses the
 * tree, and the copy provider turns the selected nodes into tab-indented text.
 */
package com.jetbrains.rider.inspections

import com.intellij.icons.AllIcons
import com.intellij.ide.CopyProvider
import com.intellij.ide.OccurenceNavigator
import com.intellij.ide.TreeExpander
import com.intellij.ide.actions.CloseTabToolbarAction
import com.intellij.ide.actions.CollapseAllAction
import com.intellij.ide.actions.ExpandAllAction
import com.intellij.ide.actions.NextOccurenceToolbarAction
import com.intellij.ide.actions.PreviousOccurenceToolbarAction
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.ui.SimpleToolWindowPanel
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.pom.Navigatable
import com.intellij.ui.AutoScrollToSourceHandler
import com.intellij.ui.ColoredTreeCellRenderer
import com.intellij.ui.LayeredIcon
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.Alarm
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.tree.AbstractTreeModel
import com.intellij.util.ui.tree.TreeUtil
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.ui.toSimpleText
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rd.util.reactive.valueOrThrow
import com.jetbrains.rdclient.util.idea.ui.append
import com.jetbrains.rider.model.inspections.RdTrackingSession
import com.jetbrains.rider.model.inspections.RdTrackingTreeNode
import com.jetbrains.rider.settings.RdClientDotnetBundle

import java.awt.Component
import java.awt.datatransfer.StringSelection
import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent

import javax.swing.JTree
import javax.swing.event.TreeExpansionEvent
import javax.swing.event.TreeWillExpandListener
import javax.swing.tree.TreePath

import kotlin.math.max

/**
 * The lifetime scopes every subscription made by the tree model, and the session's treeRoot must
 * already hold a value when the panel is built.
 */
class RiderTrackingTreePanel(lifetime: Lifetime, val model: RdTrackingSession) : SimpleToolWindowPanel(false), OccurenceNavigator,
  Disposable {

  private val myTree: Tree
  /**
   * Bound to this panel as parent disposable, so pending focus requests are dropped when the panel
   * is disposed.
   */
  private val myFocusAlarm = Alarm(this)

  override fun dispose() {}

  init {
    // valueOrThrow makes construction fail if the session has no root yet.
    val treeModel = MyTreeModel(lifetime, model.treeRoot.valueOrThrow)
    myTree = Tree(treeModel)
    myTree.cellRenderer = MyRenderer()
    // With the root hidden, its children appear as top-level rows, and getPrevNode refuses to step
    // back onto the root.
    myTree.isRootVisible = false
    // Both callbacks of this listener are empty, so it never vetoes an expand or collapse.
    myTree.addTreeWillExpandListener(treeModel.listener)
    // Double click navigates to the selected node
    myTree.addMouseListener(object : MouseAdapter() {
      override fun mouseClicked(e: MouseEvent) {
        if (e.clickCount == 2) navigateToSelectionInTree(myTree)
      }
    })
    // Enter navigates to the selected node
    myTree.addKeyListener(object : KeyAdapter() {
      override fun keyPressed(e: KeyEvent) {
        if (e.keyCode == KeyEvent.VK_ENTER) navigateToSelectionInTree(myTree)
      }
    })

      setContent(JBScrollPane(myTree))

    val autoscrollHandler = object : AutoScrollToSourceHandler() {
      // Starts off and lives only in this handler, so the toggle state is not kept when a new
      // panel is created.
      private var autoScrollMode = false

      override fun isAutoScrollMode(): Boolean = autoScrollMode

      override fun setAutoScrollMode(state: Boolean) {
        autoScrollMode = state
      }

      override fun scrollToSource(tree: Component) {
        navigateToSelectionInTree(myTree)
      }
    }
    autoscrollHandler.install(myTree)

    val s = RdClientDotnetBundle.message("action.qualifier.text")
    // One toggle per qualifier; only the index is passed because MyQualifierAction reads the label
    // from possibleQualifiers by that index.
    val list : List<AnAction> = model.possibleQualifiers.mapIndexed { idx, _ ->
      MyQualifierAction(model, idx) }
    val group = DefaultActionGroup(s, list)
    // Shown as a dropdown behind the settings icon rather than as separate toolbar buttons.
    group.isPopup = true
    group.templatePresentation.icon = AllIcons.General.Settings

    val treeExpander = object : TreeExpander {
      override fun expandAll() {
        TreeUtil.expandAll(myTree)
      }

      override fun canExpand(): Boolean = true

      override fun collapseAll() {
        TreeUtil.collapseAll(myTree, 1)
      }

      override fun canCollapse(): Boolean = true
    }
    // Expands everything and selects the first row at start, so occurrence navigation has a lead
    // selection path from the outset.
    treeExpander.expandAll()
    myTree.addSelectionRow(0)

    val actions = arrayOf<AnAction>(
      MyCloseAction(model),
      group,
      ExpandAllAction { treeExpander },
      CollapseAllAction { treeExpander },
      autoscrollHandler.createToggleAction(),
      PreviousOccurenceToolbarAction(this),
      NextOccurenceToolbarAction(this))
    // The false flag makes this a vertical toolbar, matching the panel's non-vertical layout flag
    // passed to SimpleToolWindowPanel.
    val toolbar = ActionManager.getInstance().createActionToolbar("toolbar", DefaultActionGroup(*actions), false)

    setToolbar(toolbar.component)
  }

  override fun uiDataSnapshot(sink: DataSink) {
    super.uiDataSnapshot(sink)
    // A fresh provider on each snapshot; it reads the tree selection only when a copy is actually
    // checked or performed.
    sink[PlatformDataKeys.COPY_PROVIDER] =  createCopyProvider()
  }

  private fun createCopyProvider(): CopyProvider {

    return object : CopyProvider {
      override fun performCopy(dataContext: DataContext) {
        if (textForCopy.isNotEmpty())
          CopyPasteManager.getInstance().setContents(StringSelection(textForCopy))
      }

      override fun isCopyEnabled(dataContext: DataContext) : Boolean {
        return textForCopy.isNotEmpty()
      }
      override fun isCopyVisible(dataContext: DataContext) : Boolean {
        return textForCopy.isNotEmpty()
      }

      override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.EDT
      }

      private val textForCopy: String
        get() {
          // Pairs each selected path's length with its node; a path of the hidden root plus one
          // top-level node has size 2, and a component that is not a tracking node becomes null.
          val selectionPaths  = (myTree.selectionPaths ?: emptyArray()).map {it.path.size to (it.lastPathComponent as?RdTrackingTreeNode)}
          return selectionPaths.map { getTextForCopy(it) }.filter{ it.isNotEmpty() }.joinToString("\n")}

      private fun getTextForCopy(node: Pair<Int, RdTrackingTreeNode?>): String {
          // Depth to indentation: size 2 gives one tab, size 3 gives two tabs; max keeps a size of
          // 0 from going negative.
          val offset = max(0, node.first - 1)
          // A null node or a text with no value yields an empty string, which the filter above
          // drops from the joined result.
          return node.second?.text?.valueOrNull?.toSimpleText()?.let{ "\t".repeat(offset) + it} ?: ""
        }
    }
  }

  fun takeFocus() {
    val focusManager = IdeFocusManager.findInstanceByComponent(myTree)
    // Focus is requested after 150 ms through the alarm; each call adds another request.
    myFocusAlarm.addRequest({
      focusManager.requestFocus(myTree, false)
    }, 150)
  }

  /**
   * Steps into the first child only when that child itself has children; otherwise it moves to the
   * next sibling, climbing up until an ancestor has a following sibling.
   */
  private fun getNextNode(l : TreePath) : TreePath?{
    val node = l.lastPathComponent as RdTrackingTreeNode
    val children : List<RdTrackingTreeNode> = node.children.valueOrThrow
    if (children.isNotEmpty() && children[0].hasChildren) {
      return l.pathByAddingChild(children[0])
    } else {
      var prevPath = l.parentPath ?: return null
      var prevChild = node
      while(true) {
        // Reaching a component that is not a tracking node ends the climb with null.
        val prevNode = prevPath.lastPathComponent as? RdTrackingTreeNode ?: break
        val prevChildren : List<RdTrackingTreeNode> = prevNode.children.valueOrThrow
        val idx = prevChildren.indexOf(prevChild)
        // When prevChild is not the last child, the answer is its next sibling under the same
        // parent.
        if (idx != prevChildren.size - 1) {
          return prevPath.pathByAddingChild(prevChildren[idx + 1])
        } else {
          // Last child here, so the search moves one level up and looks for the parent's next
          // sibling.
          prevChild = prevPath.lastPathComponent as RdTrackingTreeNode
          prevPath = prevPath.parentPath ?: return null
        }
      }
      return null
    }
  }
  /**
   * Mirrors getNextNode: the previous sibling, descended to its deepest last child, or else the
   * parent itself.
   */
  private fun getPrevNode(l : TreePath) : TreePath?{
    val node = l.lastPathComponent as RdTrackingTreeNode
    val parent = l.parentPath ?: return null
    val parentNode = parent.lastPathComponent as? RdTrackingTreeNode
    val prevChildren = parentNode?.children?.valueOrThrow ?: return null
    val idx = prevChildren.indexOf(node)
    return if (idx != 0){
      var prevPath = parent.pathByAddingChild(prevChildren[idx - 1])
      while(true) {
        val prevNode = prevPath.lastPathComponent as RdTrackingTreeNode
        val lastChildren = prevNode.children.valueOrThrow
        // Descends into the last child while the first child of the current node has children, so
        // the result is the deepest trailing entry under that sibling.
        if (lastChildren.isNotEmpty() && lastChildren[0].hasChildren) {
          prevPath = prevPath.pathByAddingChild(lastChildren.last())
        }
        else
          break
      }
      prevPath
    }
      else
    {
      // The root is hidden, so being the first child of the root means there is nothing earlier.
      if (parent.lastPathComponent == model.treeRoot.valueOrNull)
        null
      else parent
    }

  }

  /**
   * With no lead selection there is nowhere to start, so both checks report false.
   */
  override fun hasNextOccurence(): Boolean {
    val leadSelectionPath = myTree.leadSelectionPath ?: return false
    return getNextNode(leadSelectionPath) != null
  }

  override fun hasPreviousOccurence(): Boolean {
    val leadSelectionPath = myTree.leadSelectionPath ?: return false
    return getPrevNode(leadSelectionPath) != null
  }

  /**
   * The -1 offsets carry no position inside the occurrence; navigating selects the path, scrolls
   * to it and fires the node's navigateTo with the requested focus flag.
   */
  private fun goPath(path: TreePath) : OccurenceInfo{
    return OccurenceInfo(object  : Navigatable{
      override fun navigate(requestFocus: Boolean) {
        TreeUtil.selectPath(myTree, path, true);
        (path.lastPathComponent as RdTrackingTreeNode).navigateTo.fire(requestFocus)
      }

      override fun canNavigate(): Boolean {
        return true
      }

      override fun canNavigateToSource(): Boolean {
        return true
      }
    }, -1, -1)
  }

  override fun goNextOccurence(): OccurenceInfo? {
    val leadSelectionPath = myTree.leadSelectionPath
    if (leadSelectionPath != null){
      val nextNode = getNextNode(leadSelectionPath)
      if (nextNode != null)
        return goPath(nextNode)
    }
    // With no lead selection or no further node, a position-only OccurenceInfo is returned instead
    // of null.
    return OccurenceInfo.position(-1, -1)
  }

  override fun goPreviousOccurence(): OccurenceInfo? {
    val leadSelectionPath = myTree.leadSelectionPath
    if (leadSelectionPath != null){
      val prevNode = getPrevNode(leadSelectionPath)
      if (prevNode != null)
        return goPath(prevNode)
    }
    return OccurenceInfo.position(-1, -1)
  }

  override fun getNextOccurenceActionName(): String = RdClientDotnetBundle.message("action.next.item.text")

  override fun getPreviousOccurenceActionName(): String = RdClientDotnetBundle.message("action.previous.item.text")

  /**
   * Fires navigateTo with false so keyboard focus stays in the tree after double-click, Enter or
   * auto-scroll.
   */
  private fun navigateToSelectionInTree(component: JTree) {
    val leadSelectionPath = component.leadSelectionPath
    if (leadSelectionPath != null) {
      val lastPathComponent = leadSelectionPath.lastPathComponent
      if (lastPathComponent != null) {
        // The cast throws if the lead component is not a tracking node.
        val trackingTreeNode = lastPathComponent as RdTrackingTreeNode
        trackingTreeNode.navigateTo.fire(false)
      }
    }
  }

  private class MyCloseAction(val model: RdTrackingSession) : CloseTabToolbarAction(){
    override fun actionPerformed(e: AnActionEvent) {
      // Only signals the session; this action does not remove the panel itself.
      model.close.fire()
    }
  }

  private class MyQualifierAction(val model: RdTrackingSession, val myIndex: Int) : ToggleAction(model.possibleQualifiers[myIndex]) {
    override fun getActionUpdateThread() = ActionUpdateThread.EDT
    override fun isSelected(e: AnActionEvent): Boolean {
      val valueOrNull = model.selectedQualifier.valueOrNull
      // Selected only when the session's selectedQualifier equals this action's index, so at most
      // one entry shows as checked.
      return valueOrNull != null && valueOrNull == myIndex
    }

    override fun setSelected(e: AnActionEvent, state: Boolean) {
      // The state argument is ignored, so clicking the checked entry keeps it selected, which
      // makes the group behave like radio buttons.
      model.selectedQualifier.set(myIndex)
    }

  }

  private class MyRenderer : ColoredTreeCellRenderer() {
    override fun customizeCellRenderer(tree: JTree,
                                       value: Any?,
                                       selected: Boolean,
                                       expanded: Boolean,
                                       leaf: Boolean,
                                       row: Int,
                                       hasFocus: Boolean) {
      if (value == null) return

      val node = value as RdTrackingTreeNode

      // Places icons side by side: each layer is shifted right by the widths of the ones before
      // it, so two 16-pixel icons sit at offsets 0 and 16.
      val layeredIcon = LayeredIcon(node.icons.size)
      var sizeSum = 0

      node.icons.forEachIndexed { idx, it ->
        val ideaIcon = it.fromModel()
        layeredIcon.setIcon(ideaIcon, idx, sizeSum, 0)
        sizeSum += ideaIcon.iconWidth
      }
      icon = layeredIcon
      // valueOrThrow makes rendering fail for a node whose text has no value; the renderer
      // background is used, falling back to the tree background.
      node.text.valueOrThrow.append(this, background ?: UIUtil.getTreeBackground())
    }

    override fun clear() {
      super.clear()
      // Resetting to null after each reuse of the renderer makes the fallback to the tree
      // background apply again.
      background = null
    }
  }

  /**
   * Reads structure straight from the reactive nodes and emits insert, remove and change events as
   * the session updates them.
   */
  private class MyTreeModel(lifetime: Lifetime, private val root: RdTrackingTreeNode) : AbstractTreeModel() {

    init {
      subscribeForNodeChanges(root, TreePath(root), lifetime)
    }

    private fun subscribeForNodeChanges(node: RdTrackingTreeNode, path: TreePath, lifetime: Lifetime) {
      // For each children list value the callback gets a lifetime that ends when the list is
      // replaced or the outer lifetime ends; all children are reported as inserted at indices 0 to
      // n-1.
      node.children.view(lifetime) { childLifetime, children ->
          if (children.isNotEmpty()) {
            treeNodesInserted(path, IntArray(children.size) { it }, children.toTypedArray())
          }

          childLifetime.onTermination {
            // Uses the captured list, so the removal reports exactly the children that were
            // inserted, before the new list's insertions take their place.
            treeNodesRemoved(path, IntArray(children.size) { it }, children.toTypedArray())
          }
          
          children.forEach { child ->
            val childPath = path.pathByAddingChild(child)
            // Child subscriptions hang on childLifetime, so a replaced list's whole subtree stops
            // reporting.
            subscribeForNodeChanges(child, childPath, childLifetime)
          }
        }

      // A text change is reported as a change of this node at its index in the parent; the root
      // has no parent path and is skipped.
      node.text.advise(lifetime) {
        if (path.parentPath != null) {
          treeNodesChanged(path.parentPath,
                           intArrayOf((path.parentPath.lastPathComponent as RdTrackingTreeNode).children.valueOrThrow.indexOf(node)),
                           arrayOf(node))
        }
      }
    }

    val listener: TreeWillExpandListener
      get() = object : TreeWillExpandListener {
        override fun treeWillExpand(event: TreeExpansionEvent?) {}

        override fun treeWillCollapse(event: TreeExpansionEvent?) {}
      }

    /**
     * An index outside the children list throws rather than returning null.
     */
    override fun getChild(parent: Any?, index: Int): RdTrackingTreeNode? {
      if (parent == null) return null
      val node = parent as RdTrackingTreeNode
      return node.children.valueOrThrow[index]
    }

    override fun getRoot(): Any {
     return root
    }

    override fun isLeaf(node: Any?): Boolean {
      if (node == null) return true
      val treeNode = node as RdTrackingTreeNode
      // Leaf state comes from the hasChildren flag, not from the size of the children list.
      return !treeNode.hasChildren
    }

    override fun getChildCount(parent: Any?): Int {
      if (parent == null) return 0
      val node = parent as RdTrackingTreeNode
      return node.children.valueOrThrow.size
    }

    /**
     * Nodes are not editable from the tree, so edited values are discarded.
     */
    override fun valueForPathChanged(path: TreePath?, newValue: Any?) {
      // nothing
    }

    override fun getIndexOfChild(parent: Any?, child: Any?): Int {
      if (parent == null) return -1
      if (child == null) return -1
      val parentNode = parent as RdTrackingTreeNode
      // Returns -1 when the child is not in the parent's list, as indexOf does.
      return parentNode.children.valueOrThrow.indexOf(child as RdTrackingTreeNode)
    }
  }
}
