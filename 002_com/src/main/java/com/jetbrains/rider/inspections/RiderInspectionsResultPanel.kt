/*
 * Shows the results of an InspectionResultsModel as a grouped Swing tree in a tool-window panel,
 * with a toolbar of navigation, expand/collapse and autoscroll actions and a second toolbar of
 * grouping toggles. Each issue is filed under a chain of group nodes, one level per selected
 * grouping action, and every node keeps an issue count that is pushed up to all its ancestors. The
 * tree is rebuilt when filtering rules change or when the issue list reaches exactly one element.
 * Other new issues are appended in place. A rebuild appends issues in chunks of 1000 on the EDT,
 * and a generation counter drops chunks left over from an earlier rebuild. Navigation does not
 * open editors here; it fires the model's navigateTo or navigateToGroup signals. Disposal fires
 * the model's close signal and stops the loading timer.
 */
package com.jetbrains.rider.inspections

import com.intellij.ide.CommonActionsManager
import com.intellij.ide.CopyProvider
import com.intellij.ide.DefaultTreeExpander
import com.intellij.ide.OccurenceNavigator
import com.intellij.ide.OccurenceNavigatorSupport
import com.intellij.ide.TreeExpander
import com.intellij.ide.errorTreeView.impl.ErrorTreeViewConfiguration
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.SimpleToolWindowPanel
import com.intellij.openapi.util.Disposer
import com.intellij.pom.Navigatable
import com.intellij.ui.AnimatedIcon
import com.intellij.ui.AutoScrollToSourceHandler
import com.intellij.ui.ColoredTreeCellRenderer
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.TreeUIHelper
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.treeStructure.Tree
import com.intellij.usages.rules.UsageFilteringRuleProvider
import com.intellij.util.EditSourceOnDoubleClickHandler
import com.intellij.util.EditSourceOnEnterKeyHandler
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.ui.TimerUtil
import com.intellij.util.ui.tree.TreeUtil
import com.jetbrains.rd.ide.model.RdUsageGroupNavigationData
import com.jetbrains.rd.ide.model.RdUsageGroupingRule
import com.jetbrains.rd.ide.model.findUsagesHost
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rdclient.usages.FrontendUsageGroupingAction
import com.jetbrains.rdclient.usages.getRules
import com.jetbrains.rider.model.inspections.InspectionResultNavigateTo
import com.jetbrains.rider.model.inspections.InspectionResultsModel
import com.jetbrains.rider.model.inspections.IssueGroupingObjectModel
import com.jetbrains.rider.model.inspections.IssueModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.settings.RdClientDotnetBundle
import icons.ReSharperIcons
import icons.RiderIcons
import java.awt.BorderLayout
import java.awt.datatransfer.StringSelection
import java.util.concurrent.atomic.AtomicBoolean
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.Timer
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.TreePath
import javax.swing.tree.TreeSelectionModel
import kotlin.math.max
import kotlin.math.min

/**
 * The lifetime bounds only the two model subscriptions made in init. The message-bus subscription
 * is bound to this panel's disposal instead.
 */
class RiderInspectionsResultPanel(
    lifetime: Lifetime,
    project: Project,
    private val model: InspectionResultsModel
) : SimpleToolWindowPanel(false), Disposable, OccurenceNavigator, UiDataProvider {
    private val myTree = Tree()
    private val usagesHost = project.solution.findUsagesHost
    /**
     * Project-level settings object that holds the autoscroll-to-source flag the handler below
     * reads and writes, so the toggle state is kept outside this panel.
     */
    private val configuration = ErrorTreeViewConfiguration.getInstance(project)

    private val myAutoscrollHandler = object : AutoScrollToSourceHandler() {
        override fun isAutoScrollMode(): Boolean {
            return configuration.isAutoscrollToSource
        }

        override fun setAutoScrollMode(state: Boolean) {
            configuration.isAutoscrollToSource = state
        }
    }

    /**
     * Drives next/previous occurrence over myTree. Only leaf nodes become occurrences, so stepping
     * visits issues and skips group rows.
     */
    private val myOccurenceNavigatorSupport = MyOccurenceNavigatorSupport(model, myTree)

    /**
     * Written from the isCalculating subscription and read by the renderer to decide whether the
     * root row shows a spinner.
     */
    private val isInProgress = AtomicBoolean(false)
    /**
     * Repaints the tree every 125 ms while a calculation runs, so the animated icon on the root
     * row keeps moving. It is started and stopped by isCalculating and also stopped in dispose.
     */
    private val loadingIconTimer: Timer = TimerUtil.createNamedTimer("RiderInspectionResultPanel loading", 125) {
        myTree.repaint()
    }

    private val myTreeCopyProvider: CopyProvider = object : CopyProvider {
        override fun getActionUpdateThread(): ActionUpdateThread {
            return ActionUpdateThread.EDT
        }

        // Gives one line per selected path, in selection order. Rows that are not IssueGroupNode
        // give an empty string, and empty strings are dropped before joining with newlines.
        private fun getTextForCopy(): String {
            return myTree.selectionPaths
                ?.map { Pair(it.path.size, it.lastPathComponent as? IssueGroupNode) }
                ?.map { getTextForCopy(it) }
                ?.filter { it.isNotEmpty() }
                ?.joinToString("\n")
                ?: ""
        }

        private fun getTextForCopy(node: Pair<Int, IssueGroupNode?>): String {
            // Path size counts the root as 1. The root gets no tab, a first-level group gets one
            // tab, and a node at path size 3 gets two tabs, so the copied lines keep the tree
            // indentation.
            val offset = max(0, node.first - 1)
            val issueNode = node.second ?: return ""
            val group = issueNode.groupingObject
            val numIssues = issueNode.issueCountInSubTree
            // The last message argument selects choice 0 when the count is exactly 1 and choice 1
            // otherwise. Only the three user-object kinds placed in the tree produce text.
            return when (group) {
                is IssueModel -> "\t".repeat(offset) + group.text + RdClientDotnetBundle.message("0.issue.1.choice.0.1.s", numIssues, if (numIssues == 1) 0 else 1)
                is IssueGroupingObjectModel -> "\t".repeat(offset) + group.text + RdClientDotnetBundle.message("0.issue.1.choice.0.1.s", numIssues, if (numIssues == 1) 0 else 1)
                is String -> "\t".repeat(offset) + group + RdClientDotnetBundle.message("0.issue.1.choice.0.1.s", numIssues, if (numIssues == 1) 0 else 1)
                else -> ""
            }
        }

        // Copy text is recomputed on each call rather than cached, so it always reflects the
        // current selection. Nothing is copied when it is empty.
        override fun performCopy(dataContext: DataContext) {
            if (getTextForCopy().isNotEmpty())
                CopyPasteManager.getInstance().setContents(StringSelection(getTextForCopy()))
        }

        override fun isCopyEnabled(dataContext: DataContext) = getTextForCopy().isNotEmpty()

        override fun isCopyVisible(dataContext: DataContext) = getTextForCopy().isNotEmpty()
    }

    /**
     * Renders three kinds of rows. Group rows use fixed icons for the IssueCategory and IssueType
     * ids and the model's own icon otherwise. Issue leaves use their own icon. The String root
     * title is bold and gets the spinner while a calculation runs.
     */
    private inner class MyCellRenderer : ColoredTreeCellRenderer() {
        override fun customizeCellRenderer(tree: JTree, value: Any?, selected: Boolean, expanded: Boolean, leaf: Boolean, row: Int, hasFocus: Boolean) {
            value ?: return
            val node = value as IssueGroupNode
            val group = (value as IssueGroupNode).groupingObject
            when (group) {
                is IssueGroupingObjectModel -> {
                    append(group.text)
                    when (group.groupId) {
                        "IssueCategory" -> {
                            icon = RiderIcons.Inspections.IssueGroupCategory
                        }
                        "IssueType" -> {
                            icon = RiderIcons.Inspections.IssueGroupType
                        }
                        else -> {
                            icon = group.icon?.fromModel()
                        }
                    }
                }
                is IssueModel -> {
                    append(group.text)
                    icon = group.icon?.fromModel()
                }
                is String -> {
                    if (isInProgress.get()) {
                        icon = AnimatedIcon.Default.INSTANCE
                    }
                    append(group, SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES)
                }
            }

            // Issue leaves are never incremented, so their count stays 0 and they show no count
            // suffix. Group rows show the total number of issues beneath them.
            val numIssues = (value as IssueGroupNode).issueCountInSubTree
            if (numIssues > 0)
                append(RdClientDotnetBundle.message("0.issue.1.choice.0.1.s", numIssues, if (numIssues == 1) 0 else 1), SimpleTextAttributes.GRAYED_ATTRIBUTES)
        }
    }

    private inner class MyOccurenceNavigatorSupport(private val model: InspectionResultsModel, tree: Tree) : OccurenceNavigatorSupport(tree) {
        private fun createNavigatableForNode(node: IssueGroupNode): Navigatable {
            return object : Navigatable {
                override fun navigate(requestFocus: Boolean) {
                    navigateToNode(node, requestFocus)
                }

                override fun canNavigate() = true

                override fun canNavigateToSource() = true
            }
        }

        /**
         * An issue leaf fires navigateTo with its own index. A group fires navigateToGroup with
         * the group id and the index of the first issue reached by descending first children. The
         * String root fires nothing.
         */
        fun navigateToNode(node: IssueGroupNode, requestFocus: Boolean) {
            val groupingObject = node.groupingObject
            when (groupingObject) {
                is IssueModel -> model.navigateTo.fire(InspectionResultNavigateTo(groupingObject.index, requestFocus))
                is IssueGroupingObjectModel -> {
                    val issueIndex = findSomeUsage(node)
                    model.navigateToGroup.fire(RdUsageGroupNavigationData(issueIndex, groupingObject.groupId, requestFocus))
                }
            }
        }

        override fun createDescriptorForNode(node: DefaultMutableTreeNode): Navigatable? {
            // Group nodes always end up with children in appendIssue, so in practice the
            // descriptors come from issue leaves.
            return if (node is IssueGroupNode && node.isLeaf) createNavigatableForNode(node) else null
        }

        override fun getNextOccurenceActionName(): String {
            return RdClientDotnetBundle.message("action.next.issue.text")
        }

        override fun getPreviousOccurenceActionName(): String {
            return RdClientDotnetBundle.message("action.previous.issue.text")
        }
    }

    /**
     * Discontiguous selection lets the copy provider cover several separate rows. The double-click
     * and Enter handlers rely on the navigatable this panel supplies through uiDataSnapshot.
     */
    private fun configureTree(tree: Tree) {
        tree.selectionModel.selectionMode = TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION
        tree.cellRenderer = MyCellRenderer()

        myAutoscrollHandler.install(myTree)
        TreeUtil.installActions(tree)
        TreeUIHelper.getInstance().installTreeSpeedSearch(tree)
        EditSourceOnDoubleClickHandler.install(myTree)
        EditSourceOnEnterKeyHandler.install(myTree)
    }

    /**
     * Exposed as the NAVIGATABLE data for the selection. It always reports it can navigate, but
     * navigateToSelection acts only on a single selected row.
     */
    private val myTreeNavigatable: Navigatable = object : Navigatable {
        override fun navigate(requestFocus: Boolean) {
            navigateToSelection(requestFocus)
        }

        override fun canNavigate() = true

        override fun canNavigateToSource() = true
    }

    override fun hasNextOccurence(): Boolean {
        return myOccurenceNavigatorSupport.hasNextOccurence()
    }

    override fun hasPreviousOccurence(): Boolean {
        return myOccurenceNavigatorSupport.hasPreviousOccurence()
    }

    override fun goNextOccurence(): OccurenceNavigator.OccurenceInfo {
        return myOccurenceNavigatorSupport.goNextOccurence()
    }

    override fun goPreviousOccurence(): OccurenceNavigator.OccurenceInfo {
        return myOccurenceNavigatorSupport.goPreviousOccurence()
    }

    override fun getNextOccurenceActionName(): String {
        return myOccurenceNavigatorSupport.nextOccurenceActionName
    }

    override fun getPreviousOccurenceActionName(): String {
        return myOccurenceNavigatorSupport.previousOccurenceActionName
    }

    override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.EDT
    }

    /**
     * Supplies this panel's copy provider and navigatable to actions and handlers whose context is
     * this panel, including both toolbars, whose target component is set to this panel.
     */
    override fun uiDataSnapshot(sink: DataSink) {
        super.uiDataSnapshot(sink)
        sink[PlatformDataKeys.COPY_PROVIDER] = myTreeCopyProvider
        sink[CommonDataKeys.NAVIGATABLE] = myTreeNavigatable
    }

    /**
     * Walks the grouping actions in array order and, for each selected one, descends into the
     * matching subgroup, creating it if needed. It then adds the issue as a leaf under the deepest
     * group. Example: with Severity and File selected, an issue whose groups are Severity=Warning
     * and File=a.cs lands at root → Warning → a.cs → issue, and a.cs, Warning and root each gain
     * 1.
     */
    private fun appendIssue(item: IssueModel, expandedGroups: Set<Any> = defaultExpandedGroupSet) {
        var rootNode = (myTree.model.root as IssueGroupNode)
        for (group in myIssueGroupingActions) {
            // The selected state is read through a synthetic event built on an empty data context.
            if (group.isSelected(AnActionEvent.createFromDataContext("unknown", null, DataContext { }))) {
                val groupingObject =
                    item.groups.firstOrNull {
                        it.groupId == group.groupingRuleModel.id
                    } ?: continue

                // A rule with no matching group on the issue, or a group with empty text, adds no
                // level. Such issues sit higher in the tree than others.
                if (groupingObject.text.isEmpty()) continue

                val subGroup = rootNode.getSubGroup(groupingObject)
                // A count of 1 means the node has just received its first child. It is expanded
                // once, and only if it was expanded before the rebuild or matches the default set.
                if (rootNode.childCount == 1 && expandedGroups.contains(rootNode.userObject))
                    myTree.expandPath(TreePath(rootNode.path))

                rootNode = subGroup
            }
        }

        if (rootNode.childCount == 1 && expandedGroups.contains(rootNode.userObject))
            myTree.expandPath(TreePath(rootNode.path))

        // Counts are incremented on the deepest group and then propagate to the root before the
        // leaf is inserted.
        rootNode.incrementIssueCount()
        val issueNode = IssueGroupNode(item)
        (myTree.model as DefaultTreeModel)
            .insertNodeInto(issueNode, rootNode, rootNode.childCount)
    }

    private fun createActionsToolbar(): JComponent {
        ThreadingAssertions.assertEventDispatchThread()
        val group = DefaultActionGroup()
        for (action in createActions()) {
            group.add(action)
        }
        return toUsageViewToolbar(group)
    }

    /**
     * The toolbar targets this panel, so its actions read data from uiDataSnapshot.
     */
    private fun toUsageViewToolbar(group: DefaultActionGroup): JComponent {
        ApplicationManager.getApplication().assertIsDispatchThread()

        val toolbar: ActionToolbar = ActionManager.getInstance()
            .createActionToolbar("UsageViewToolbar", group, false)
        toolbar.targetComponent = this
        return toolbar.component
    }

    /**
     * Builds the fixed Severity, IssueCategory and IssueType rules first, then the configurable
     * host rules minus four excluded ids. The order of the resulting array is the nesting order
     * used by appendIssue.
     */
    private fun createGroupingActions(): Array<FrontendUsageGroupingAction> {
        val rules: List<RdUsageGroupingRule> =
            getRules(usagesHost)
            .filter { it.configurable && it.id !in arrayOf("Namespace", "Type", "Member", "OccurrenceType") }

        val results = ArrayList<FrontendUsageGroupingAction>()
        results.add(FrontendUsageGroupingAction(
            null,
            usagesHost,
            RdUsageGroupingRule("Severity", RdClientDotNetInspectionsBundle.message("usageGrouping.severity"), null, Int.MAX_VALUE, true, true, true, true, null, false),
            ReSharperIcons.SolutionAnalysis.SolutionAnalysisWarning))

        results.add(FrontendUsageGroupingAction(
            null,
            usagesHost,
            RdUsageGroupingRule("IssueCategory", RdClientDotNetInspectionsBundle.message("usageGrouping.issueCategory"), null, Int.MAX_VALUE, true, true, true, true, null, false),
            RiderIcons.Inspections.IssueGroupCategory))

        results.add(FrontendUsageGroupingAction(
            null,
            usagesHost,
            RdUsageGroupingRule("IssueType", RdClientDotNetInspectionsBundle.message("usageGrouping.issueType"), null, Int.MAX_VALUE, true, true, true, true, null, false),
            RiderIcons.Inspections.IssueGroupType))

        results.addAll(rules.map { rule ->
            val icon = tryGetRiderIconForGropingRuleId(rule.id) ?: rule.icon?.fromModel()
            FrontendUsageGroupingAction(
                null,
                usagesHost,
                rule,
                icon
            )
        })
        return results.toTypedArray()
    }

    /**
     * Expansion is remembered by user object rather than by node, because the rebuild creates new
     * nodes. Grouping objects must compare equal across rebuilds for their rows to reopen.
     */
    private fun rebuildTreeModel() {
        val expandedGroups = HashSet<Any>()
        // Returns null when the root itself is collapsed, and then nothing is remembered.
        myTree.getExpandedDescendants(TreePath(myTree.model.root))?.iterator()?.asSequence()?.forEach {
            val node = (it.lastPathComponent as? IssueGroupNode) ?: return@forEach
            expandedGroups.add(node.userObject)
        }

        // The root title depends on whether the list is empty at rebuild time. The one-issue
        // rebuild in init switches it from the empty title to the found title.
        val rootNode = IssueGroupNode(
            if (model.issues.isNotEmpty())
                RdClientDotNetInspectionsBundle.message("inspection.result.root.node.title.when.issue.found")
            else
                RdClientDotNetInspectionsBundle.message("inspection.result.root.node.title.when.no.issue.found"))
        myTree.model = DefaultTreeModel(rootNode)
        // Bumping the counter before appending makes any chunk still queued from a previous
        // rebuild return without touching the new model.
        usageAppendingCounter++
        appendMoreUsages(usageAppendingCounter, expandedGroups, 0)
    }

    private var usageAppendingCounter = 0
    /**
     * Example: with 2500 issues, indices 0–999 are added now, 1000–1999 and 2000–2499 in two later
     * EDT runs. If a rebuild happens in between, the remaining chunks see a changed counter and
     * stop.
     */
    private fun appendMoreUsages(myUsageAppendingCounter: Int, expandedGroups: Set<Any>, lastAppendedIssue: Int) {
        if (myUsageAppendingCounter != usageAppendingCounter) return
        val max = min(lastAppendedIssue + 1000, model.issues.size)
        for (i in lastAppendedIssue..<max)
            appendIssue(model.issues[i], expandedGroups)

        if (lastAppendedIssue + 1000 < model.issues.size) {
            // append the next chunk later on the EDT
            SwingUtilities.invokeLater {
                appendMoreUsages(myUsageAppendingCounter, expandedGroups, lastAppendedIssue + 1000)
            }
        }
    }

    /**
     * Tells the model the view is gone and stops the repaint timer. Shortcut and message-bus
     * cleanups are registered separately against this disposable.
     */
    override fun dispose() {
        model.close.fire()
        loadingIconTimer.stop()
    }

    /**
     * Holds only the grouping toggles. It shares the action instances that appendIssue checks, so
     * toggling one changes how later issues are grouped.
     */
    private fun createFiltersToolbar(): JComponent {
        ThreadingAssertions.assertEventDispatchThread()
        val group = DefaultActionGroup()
        for (groupingAction in myIssueGroupingActions) {
            group.add(groupingAction)
        }
        return toUsageViewToolbar(group)
    }

    private fun createActions(): Array<AnAction> {
        ThreadingAssertions.assertEventDispatchThread()
        val treeExpander: TreeExpander = DefaultTreeExpander(myTree)
        val actionsManager = CommonActionsManager.getInstance()
        // Depends on setContent having been called in init before the toolbars are created.
        val comp = component!!
        val expandAllAction = actionsManager.createExpandAllAction(treeExpander, comp)
        val collapseAllAction = actionsManager.createCollapseAllAction(treeExpander, comp)

        // The expand/collapse shortcuts registered on the content component are removed when this
        // panel is disposed.
        Disposer.register(this) {
            expandAllAction.unregisterCustomShortcutSet(comp)
            collapseAllAction.unregisterCustomShortcutSet(comp)
        }

        val prevAction = actionsManager.createPrevOccurenceAction(this)
        val nextAction = actionsManager.createNextOccurenceAction(this)
        return arrayOf(
            prevAction,
            nextAction,
            Separator(),
            expandAllAction!!,
            collapseAllAction!!,
            Separator(),
            myAutoscrollHandler.createToggleAction())
    }

    /**
     * Does nothing for an empty or multiple selection. For a single row it fires the same signals
     * as occurrence navigation, with the activate flag passed through as the focus request.
     */
    private fun navigateToSelection(activate: Boolean) {
        val selectionPaths = myTree.selectionPaths ?: return
        if (selectionPaths.size != 1) return
        val lastPathComponent = selectionPaths[0].lastPathComponent
        val node = lastPathComponent as IssueGroupNode
        val groupingObject = node.groupingObject
        when (groupingObject) {
            is IssueModel -> model.navigateTo.fire(InspectionResultNavigateTo(groupingObject.index, activate))
            is IssueGroupingObjectModel -> model.navigateToGroup.fire(RdUsageGroupNavigationData(findSomeUsage(node), groupingObject.groupId, activate))
        }
    }

    /**
     * Declared before init so it is already set when init rebuilds the tree, because appendIssue
     * iterates it.
     */
    private val myIssueGroupingActions: Array<FrontendUsageGroupingAction> = createGroupingActions()

    /**
     * A node is expanded by default only if its user object equals this string.
     */
    private val defaultExpandedGroupSet = setOf("Found issues")

    /**
     * Order matters: the content must exist before createActions reads component. The tree is
     * filled once before the model subscriptions start adding to it.
     */
    init {
        configureTree(myTree)
        setContent(JBScrollPane(myTree))
        rebuildTreeModel()
        val toolbarPanel = JPanel(BorderLayout())
        toolbarPanel.add(createActionsToolbar(), BorderLayout.WEST)
        toolbarPanel.add(createFiltersToolbar(), BorderLayout.EAST)
        setToolbar(toolbarPanel)

        // The connection is tied to this panel's disposal. Any change in usage filtering rules
        // rebuilds the whole tree.
        project.messageBus.connect(this).subscribe(UsageFilteringRuleProvider.RULES_CHANGED) {
            rebuildTreeModel()
        }

        // When the list has exactly one issue after an addition, the tree is rebuilt so the root
        // title switches. Otherwise the new item is appended into the existing groups.
        model.issues.view(lifetime) { _, _, item ->
            if (model.issues.size == 1) {
                rebuildTreeModel()
            } else {
                appendIssue(item)
            }
        }

        // Mirrors the calculating flag for the renderer and runs the repaint timer only while it
        // is true.
        model.isCalculating.view(lifetime) { _, value ->
            isInProgress.set(value)
            if (value) {
                loadingIconTimer.start()
            } else {
                loadingIconTimer.stop()
            }
        }
    }

    /**
     * The grouping object is also the node's user object, which is what expansion memory and
     * subGroupMap key on.
     */
    private inner class IssueGroupNode(val groupingObject: Any) : DefaultMutableTreeNode(groupingObject) {
        /**
         * Keyed by grouping-object equality, so issues with equal group objects share one child
         * node instead of duplicating it.
         */
        private val subGroupMap = HashMap<Any, IssueGroupNode>()
        var issueCountInSubTree: Int = 0
            private set

        /**
         * nodeChanged makes the tree redraw the row with its new count. The recursion then repeats
         * this on each ancestor up to the root.
         */
        fun incrementIssueCount() {
            issueCountInSubTree++
            (myTree.model as DefaultTreeModel).nodeChanged(this)
            (parent as? IssueGroupNode)?.incrementIssueCount()
        }

        /**
         * A new child is appended as the last child through the tree model, so the tree view is
         * notified of the insertion.
         */
        fun getSubGroup(subGroupingObject: Any): IssueGroupNode {
            if (subGroupMap.containsKey(subGroupingObject))
                return subGroupMap[subGroupingObject]!!

            val child = IssueGroupNode(subGroupingObject)
            (myTree.model as DefaultTreeModel).insertNodeInto(child, this, childCount)
            subGroupMap[subGroupingObject] = child
            return child
        }
    }

    companion object {
        // Index of the first issue found under the node
        private fun findSomeUsage(node: IssueGroupNode): Int {
            // Follows first children down until it reaches an issue. The node must have an issue
            // beneath it, because firstChild on a node without children throws.
            val userObject = node.userObject
            return when (userObject) {
                is IssueModel -> userObject.index
                else -> findSomeUsage(node.firstChild as IssueGroupNode)
            }
        }

        /**
         * Maps four grouping rule ids to built-in icons and returns null for any other id, so the
         * caller falls back to the rule's own icon.
         */
        fun tryGetRiderIconForGropingRuleId(ruleId: String): Icon? = when (ruleId) {
            "SolutionFolder" -> RiderIcons.Inspections.IssueGroupSolutionFolder
            "File" -> RiderIcons.Inspections.IssueGroupFile
            "Directory" -> RiderIcons.Inspections.IssueGroupFolder
            "Project" -> RiderIcons.Inspections.IssueGroupProject
            else -> null
        }
    }
}
