/*
 * Declares how a DBMS turns catalog names into script identifiers and back, with quoting, name
 * checks and casing. The shorter catToScript and enquote overloads forward to the full forms with
 * defaults, so implementations supply only those; instances come from a Provider.
 */
package com.intellij.database.script.generator

import com.intellij.database.model.DasObject
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.util.Casing

interface NamingService {
  fun catToScript(catName: String, kind: ObjectKind?, plain: Boolean = false, openingQuotes: String? = null, forceQuoting: Boolean = false): String

  fun catToScript(catName: String, kind: ObjectKind?): String = catToScript(catName, kind, false, null, false)

  fun catToScript(catName: String, kind: ObjectKind?, openingQuotes: String?): String =
    catToScript(catName, kind, false, openingQuotes, false)

  fun catToScript(catName: String, kind: ObjectKind?, openingQuotes: String?, forceQuoting: Boolean): String =
    catToScript(catName, kind, false, openingQuotes, forceQuoting)

  fun catToScript(catName: String, kind: ObjectKind?, plain: Boolean): String = catToScript(catName, kind, plain, null, false)

  fun isPlain(name: String): Boolean

  fun isPure(name: String): Boolean

  fun canScript(name: String): Boolean

  fun isQuoted(scrName: String): Boolean

  fun enquote(scrName: String, kind: ObjectKind?): String = enquote(scrName, kind, null)

  fun enquote(scrName: String, kind: ObjectKind?, openingQuotes: String? = null): String

  fun unquoteIdentifier(scrName: String): String

  val defaultCasing: Casing

  fun getCasing(kind: ObjectKind, context: DasObject?): Casing

  val openingQuote: Char

  val closingQuote: Char

  val openingQuotes: String

  val closingQuotes: String

  /**
   * Finds the opening quote's index in openingQuotes and returns closingQuotes at that index, so
   * both strings pair by position; with "[`" and "]`", '[' gives ']', and a char not in
   * openingQuotes gives null.
   */
  fun closingQuoteFor(openingQuote: Char): Char? {
    return openingQuotes.indexOf(openingQuote).takeIf { it != -1 }?.let { closingQuotes[it] }
  }

  interface Provider {
    fun getNamingService(model: BasicModel?, database: BasicDatabase?): NamingService
  }
}
