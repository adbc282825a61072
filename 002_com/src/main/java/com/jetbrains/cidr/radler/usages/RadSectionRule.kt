/*
 * Groups find-usages results by a section label that the backend attaches to frontend usages. The
 * rule reads the "SectionType" group from the usage model and wraps its text in a group ordered by
 * the negated priority. A usage that is not a FrontendUsageBase, or whose model lacks that group
 * or text, gets no parent group.
 */
package com.jetbrains.cidr.radler.usages

import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.usages.Usage
import com.intellij.usages.UsageGroup
import com.intellij.usages.UsageTarget
import com.intellij.usages.impl.rules.UsageGroupBase
import com.intellij.usages.rules.SingleParentUsageGroupingRule
import com.jetbrains.rdclient.usages.FrontendUsageBase
import com.jetbrains.rdclient.usages.getGroup

class RadSectionRule(val project: Project) : SingleParentUsageGroupingRule(), DumbAware {
  override fun getParentGroupFor(usage: Usage, targets: Array<UsageTarget>): UsageGroup? {
    if (usage !is FrontendUsageBase) return null

    val rdUsageGroup = usage.model.getGroup(SectionType) ?: return null
    val text = rdUsageGroup.text ?: return null
    // Negating the priority flips its direction, so a priority of 3 becomes order -3 and a higher
    // priority gives a smaller order value.
    return RadSectionUsageGroup(text, -rdUsageGroup.priority)
  }

  override fun getRank() = 0

  private class RadSectionUsageGroup(
    val text: String,
    order: Int = 0
  ) : UsageGroupBase(order) {
    override fun getPresentableGroupText() = text

    override fun getIcon() = null

    /**
     * Equality and hash use only the text and ignore the order, so same-labelled usages with
     * different priorities merge into one group.
     */
    override fun hashCode() = text.hashCode()

    override fun equals(other: Any?) =
      other is RadSectionUsageGroup &&
      text == other.text
  }

  companion object {
    private const val SectionType = "SectionType"
  }
}
