/*
 * Combines versioned boolean capabilities, reporting support for a version when any term does;
 * with no terms it reports false.
 */
package com.intellij.database.dialects.base.generator

import com.intellij.database.script.generator.ScriptingCapabilities
import com.intellij.database.util.Version

data class OrSupportedImpl(val terms: Iterable<ScriptingCapabilities.VersionedCapability<Boolean>>) : ScriptingCapabilities.VersionedCapability<Boolean> {
  override fun get(v: Version?): Boolean = terms.any { it.get(v) }
}
