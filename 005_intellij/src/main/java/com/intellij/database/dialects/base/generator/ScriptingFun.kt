/*
 * Turns a model element's name into identifier text for a generated script, deciding whether
 * quoting must be forced. The decision comes from the context's code style and, if the caller asks
 * for it, from how the element's name was quoted when it was scripted.
 */
@file:JvmName("ScriptingFun")

package com.intellij.database.dialects.base.generator

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicNamedElement
import com.intellij.database.util.DbSqlUtilCore

fun prepareNameToScript(context: ScriptingContext,
                        element: BasicElement,
                        name: String = element.name,
                        considerAuthorQuotation: Boolean = false): String {
  val forceQuoting = context.forceQuoting
  val style = context.codeStyle
  // An element counts as plain only when the utility does not report it as quoted.
  val plain = !DbSqlUtilCore.isQuoted(element)
  // Author quoting is only considered for named elements whose name was both scripted and quoted.
  // Any other element relies on the context-wide setting alone.
  val force = forceQuoting || (considerAuthorQuotation && element is BasicNamedElement && element.isNameScripted && element.isNameQuoted)
  return context.namingService.catToScript(name, element.kind, plain, style.quotesPriority, force)
}

/**
 * True only when the code style's QUOTE_IDENTIFIER setting equals 2.
 */
val ScriptingContext.forceQuoting: Boolean
  get() = this.codeStyle.QUOTE_IDENTIFIER == 2
