/*
 * Builds a script result for a task and reports which options and element capabilities a generator
 * supports. Other members compare elements under options, with isEqual falling back to default
 * options, revise source text, print data types, and judge index explicitness and default type
 * sizes for a version.
 */
package com.intellij.database.script.generator

import com.intellij.database.model.DataType
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicIndex
import com.intellij.database.model.basic.BasicKey
import com.intellij.database.model.basic.BasicSourceAware
import com.intellij.database.model.properties.CompositeText
import com.intellij.database.util.Version
import com.intellij.openapi.project.Project

interface ScriptGenerator {
  fun makeScript(project: Project, task: ScriptingTask): ScriptingResult

  fun availableOptions(task: ScriptingTask): Set<ScriptingOption<*>>?

  fun isOptionSupported(option: ScriptingOption<*>): Boolean

  fun capabilities(element: BasicElement): ScriptingCapabilities

  fun isEqual(e1: BasicElement, e2: BasicElement, options: ScriptingOptions = DefaultScriptingOptions): Boolean

  fun reviseSource(project: Project, e: BasicSourceAware): CompositeText?

  fun prettyPrint(dt: DataType): String

  fun isIndexExplicitFor(index: BasicIndex, key: BasicKey): Boolean

  fun isDefaultSize(dt: DataType, version: Version): Boolean
}
