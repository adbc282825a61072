/*
 * Version capability that holds when the queried version is at least the given one. A null version
 * is treated as Version.ZERO.
 */
package com.intellij.database.dialects.base.generator

import com.intellij.database.script.generator.ScriptingCapabilities
import com.intellij.database.util.Version

data class SupportedSinceImpl(val since: Version) : ScriptingCapabilities.VersionedCapability<Boolean> {
  override fun get(v: Version?): Boolean = (v ?: Version.ZERO).isOrGreater(since)
}
