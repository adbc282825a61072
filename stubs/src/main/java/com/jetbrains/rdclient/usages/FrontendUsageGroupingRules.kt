// Stand-in for the thin client's usage grouping: the frontend rule for each grouping kind the backend gives its usages,
// registered as <rdclient.usageGroupingRule key="KIND" implementationClass="..."/> and created for a project.
package com.jetbrains.rdclient.usages

import com.intellij.idea.Descriptors
import com.intellij.idea.Instances
import com.intellij.openapi.project.Project
import com.intellij.usages.rules.UsageGroupingRule

object FrontendUsageGroupingRules {
  const val EP_NAME = "com.intellij.rdclient.usageGroupingRule"

  /** The registered rules of [project], by the backend grouping kind each one groups by. */
  fun getRules(project: Project): Map<String, UsageGroupingRule> =
    Descriptors.extensions[EP_NAME].orEmpty().associate { it.attr("key") to Instances.create(Instances.load(it.implementation()), project) as UsageGroupingRule }
}
