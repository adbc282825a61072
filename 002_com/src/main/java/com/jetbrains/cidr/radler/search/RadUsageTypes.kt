/*
 * Holds two shared usage-type constants whose display texts come from `RadBundle` message keys.
 */
package com.jetbrains.cidr.radler.search

import com.intellij.usages.impl.rules.UsageType
import com.jetbrains.cidr.radler.RadBundle

object RadUsageTypes {
  val INVOCATION = UsageType(RadBundle.messagePointer("usage.invocation"))
  val DECLARATION = UsageType(RadBundle.messagePointer("usage.declaration"))
}
