/*
 * Turns the backend's occurrence-kind label on each frontend usage into a platform or C-language
 * UsageType and groups usages by that type. getParentGroupFor reads the "OccurrenceType" group
 * text and picks the type from a fixed table of labels, then wraps it in UsageTypeGroup. Any label
 * missing from the table falls back to UNCLASSIFIED, while non-frontend usages or usages without
 * the label get no group.
 */
package com.jetbrains.cidr.radler.usages

import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.vcs.FileStatus
import com.intellij.usageView.UsageViewBundle
import com.intellij.usages.Usage
import com.intellij.usages.UsageGroup
import com.intellij.usages.UsageTarget
import com.intellij.usages.impl.rules.UsageGroupingRulesDefaultRanks
import com.intellij.usages.impl.rules.UsageType
import com.intellij.usages.impl.rules.UsageType.CLASS_CAST_TO
import com.intellij.usages.impl.rules.UsageType.CLASS_FIELD_DECLARATION
import com.intellij.usages.impl.rules.UsageType.CLASS_NEW_ARRAY
import com.intellij.usages.impl.rules.UsageType.CLASS_NEW_OPERATOR
import com.intellij.usages.impl.rules.UsageType.COMMENT_USAGE
import com.intellij.usages.impl.rules.UsageType.LITERAL_USAGE
import com.intellij.usages.impl.rules.UsageType.READ
import com.intellij.usages.impl.rules.UsageType.UNCLASSIFIED
import com.intellij.usages.impl.rules.UsageType.WRITE
import com.intellij.usages.rules.SingleParentUsageGroupingRule
import com.jetbrains.cidr.lang.search.usages.OCUsageTypes
import com.jetbrains.cidr.lang.search.usages.OCUsageTypes.SUPER_CLASS
import com.jetbrains.cidr.radler.search.RadUsageTypes
import com.jetbrains.rdclient.usages.FrontendUsageBase
import com.jetbrains.rdclient.usages.getGroup

import javax.swing.Icon

class RadUsageTypeRule : SingleParentUsageGroupingRule(), DumbAware {
  override fun getParentGroupFor(usage: Usage, targets: Array<UsageTarget>): UsageGroup? {
    if (usage !is FrontendUsageBase) return null

    // Yields null, and so no group, when the model has no such group or the group has no text.
    val backendKind = usage.model.getGroup(OccurrenceType)?.text ?: return null
    // Matching is exact and case-sensitive. Several labels share a type: "Read write access",
    // "Write access" and "Binding to non-const reference" all land in WRITE. Both
    // variable-declaration labels give VARIABLE_DECLARATION, and "Documentation reference" and "In
    // Comment" both give COMMENT_USAGE. An unlisted or differently spelled label ends up in
    // UNCLASSIFIED, alongside "Type alias value".
    val usageType = when (backendKind) {
      "Declaration" -> RadUsageTypes.DECLARATION
      "Invocation" -> RadUsageTypes.INVOCATION
      "Documentation reference" -> COMMENT_USAGE

      "Base type" -> SUPER_CLASS
      "Function parameter declaration" -> OCUsageTypes.PARAMETER_DECLARATION
      "Function return type" -> UsageType.CLASS_METHOD_RETURN_TYPE

      "Member access" -> OCUsageTypes.MEMBER_ACCESS
      "Nested symbol definition name" -> OCUsageTypes.QUALIFIER

      "Local variable declaration" -> OCUsageTypes.VARIABLE_DECLARATION
      "Global variable declaration" -> OCUsageTypes.VARIABLE_DECLARATION

      "New instance creation" -> CLASS_NEW_OPERATOR
      "New array creation" -> CLASS_NEW_ARRAY
      "Cast target type" -> CLASS_CAST_TO
      "Field declaration" -> CLASS_FIELD_DECLARATION
      "Template argument" -> OCUsageTypes.TEMPLATE_ARGUMENT_LIST_USAGES

      "Binding to non-const reference" -> WRITE
      "Write access" -> WRITE
      "Read access" -> READ
      "Read write access" -> WRITE

      "Type alias value" -> UNCLASSIFIED
      "In Comment" -> COMMENT_USAGE
      "In String" -> LITERAL_USAGE

      else -> UNCLASSIFIED
    }
    return UsageTypeGroup(usageType)
  }

  /**
   * Uses the platform's default usage-type rank, so this rule sits where the built-in usage-type
   * grouping would.
   */
  override fun getRank() = UsageGroupingRulesDefaultRanks.USAGE_TYPE.absoluteRank

  companion object {
    private const val OccurrenceType = "OccurrenceType"
  }

  /**
   * The group has no icon, file status or navigation, always reports itself valid, and update does
   * nothing.
   */
  private class UsageTypeGroup(private val myUsageType: UsageType) : UsageGroup {
    override fun update() {}

    override fun getPresentableGroupText(): String = myUsageType.toString()

    override fun getIcon(): Icon? = null

    override fun getFileStatus(): FileStatus? = null

    override fun isValid(): Boolean = true

    override fun navigate(requestFocus: Boolean) {}

    override fun canNavigate(): Boolean = false

    override fun canNavigateToSource(): Boolean = false

    /**
     * Orders groups alphabetically by their displayed type name, which compares with any
     * UsageGroup, not only other UsageTypeGroups.
     */
    override fun compareTo(other: UsageGroup): Int {
      val t1 = this.presentableGroupText
      val t2 = other.presentableGroupText
      return t1.compareTo(t2)
    }

    /**
     * Equality compares the UsageType, so usages whose different backend labels map to one type
     * share a single group.
     */
    override fun equals(o: Any?): Boolean {
      if (this === o) return true
      if (o !is UsageTypeGroup) return false

      return myUsageType == o.myUsageType
    }

    override fun hashCode(): Int = myUsageType.hashCode()

    /**
     * toString wraps the type name in the localized "type.0" message, while the presentable text
     * shows the bare type name.
     */
    override fun toString(): String = UsageViewBundle.message("type.0", myUsageType.toString())
  }
}
