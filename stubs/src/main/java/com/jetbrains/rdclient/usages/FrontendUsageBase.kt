// Stand-in for the thin client's usage: a usage the backend found, with the groups (kind, text, priority) it gave it.
package com.jetbrains.rdclient.usages

import com.intellij.usages.Usage

open class FrontendUsageBase(val model: RdUsage) : Usage

class RdUsage(val groups: List<RdUsageGroup>)

class RdUsageGroup(val kind: String, val text: String?, val priority: Int = 0)

/** The group of kind [kind] the backend gave this usage, if any. */
fun RdUsage.getGroup(kind: String): RdUsageGroup? = groups.firstOrNull { it.kind == kind }
