package com.jetbrains.rider.settings.naming

import com.jetbrains.rider.model.NamingRuleItem
import javax.swing.tree.DefaultMutableTreeNode

/**
 * One row of the naming rule tree: a rule item of the page's content.
 */
class NamingTreeNode(val model: NamingRuleItem) : DefaultMutableTreeNode(model, false)
