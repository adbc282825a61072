package com.intellij.database.dialects.base.generator

import com.intellij.database.script.generator.ScriptGenerator
import com.intellij.database.script.generator.ScriptingCapabilities
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability
import com.intellij.database.script.generator.ScriptingTask
import com.intellij.database.util.Version
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.TestOnly

/**
 * Constant capability that is false for every version.
 */
internal val UNSUPPORTED: VersionedCapability<Boolean> = object: VersionedCapability<Boolean> {
  override fun get(v: Version?): Boolean = false
}

/**
 * Constant capability that is true for every version.
 */
internal val SUPPORTED: VersionedCapability<Boolean> = object: VersionedCapability<Boolean> {
  override fun get(v: Version?): Boolean = true
}

internal fun supportedSince(since: Version): VersionedCapability<Boolean> = SupportedSinceImpl(since)

internal fun orSupported(vararg caps: VersionedCapability<Boolean>): VersionedCapability<Boolean> = orSupported(caps.toList())

internal fun orSupported(caps: Iterable<VersionedCapability<Boolean>>): VersionedCapability<Boolean> {
  // The set removes duplicates, and UNSUPPORTED is dropped because it never changes an OR.
  val terms = caps.toMutableSet()
  terms -= UNSUPPORTED
  // SUPPORTED makes the whole OR true; an empty OR is false, and a single term is returned
  // unwrapped.
  return if (terms.contains(SUPPORTED)) SUPPORTED else when (terms.size) {
    0 -> UNSUPPORTED
    1 -> terms.first()
    else -> OrSupportedImpl(terms)
  }
}

@TestOnly
fun createGenerator(ss: ScriptGenerator, context: ScriptingContext): AbstractCodeGenerator = (ss as AbstractScriptGenerator).createGenerator(context)

@TestOnly
fun createGenerator(project: Project, ss: ScriptGenerator, task: ScriptingTask): AbstractCodeGenerator = createGenerator(ss, createContext(project, ss, task))

@TestOnly
fun createContext(project: Project, ss: ScriptGenerator, task: ScriptingTask): ScriptingContext = (ss as AbstractScriptGenerator).createContext(project, task)

/**
 * Fallback capabilities with every feature unsupported and all collections empty.
 */
private val UNKNOWN_OBJECT: ScriptingCapabilities = ScriptingCapabilitiesImpl(UNSUPPORTED, UNSUPPORTED, 0, UNSUPPORTED, UNSUPPORTED, UNSUPPORTED, UNSUPPORTED, UNSUPPORTED, emptyMap(),
                                                                              emptyMap(), emptySet(), emptyMap(), emptyList())
