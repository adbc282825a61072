/*
 * Adapts a result panel issue group node to Navigatable by delegating navigation to the panel's
 * navigator support.
 */
package com.jetbrains.rider.inspections

import com.intellij.pom.Navigatable

class RiderInspectionsResultPanelMyOccurenceNavigatorSupportCreateNavigatableForNodeClosure internal constructor(
                               private val navigatorSupport: RiderInspectionsResultPanel.MyOccurenceNavigatorSupport,
                               private val node: RiderInspectionsResultPanel.IssueGroupNode) : Navigatable {
    override fun navigate(requestFocus: Boolean) {
        navigatorSupport.navigateToNode(node, requestFocus)
    }

    /**
     * Both capability checks return true unconditionally, without looking at the node.
     */
    override fun canNavigate(): Boolean {
        return true
    }

    override fun canNavigateToSource(): Boolean {
        return true
    }
}
