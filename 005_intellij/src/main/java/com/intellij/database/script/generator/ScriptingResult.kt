/*
 * Exposes a generated script as composite statements, their plain texts, one whole text and one
 * composite.
 */
package com.intellij.database.script.generator

import com.intellij.database.model.properties.CompositeText

interface ScriptingResult {

  val scriptStatements: List<CompositeText>
  val scriptStatementsTexts: Array<String>
  val scriptText: String
  val script: CompositeText
}
