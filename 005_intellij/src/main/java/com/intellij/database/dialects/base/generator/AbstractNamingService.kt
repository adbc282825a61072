/*
 * Decides whether a database object name can be written into an SQL script bare or must be wrapped
 * in quotes, and performs the quoting and unquoting. A name goes out unquoted only when it matches
 * the dialect's plain-name pattern and is not a reserved keyword of the Dbms. When the casing
 * differs between plain and quoted names, it must also fit the default letter case. Quote
 * characters come as two parallel strings, where the opening quote at index i pairs with the
 * closing quote at the same index.
 */
package com.intellij.database.dialects.base.generator

import com.intellij.database.Dbms
import com.intellij.database.model.DasObject
import com.intellij.database.model.ObjectKind
import com.intellij.database.script.generator.NamingService
import com.intellij.database.util.Case
import com.intellij.database.util.Casing
import com.intellij.sql.dialects.SqlLanguageDialect
import java.util.regex.Pattern

abstract class AbstractNamingService(protected val dbms: Dbms, private val plainNamePattern: Pattern, protected val casing: Casing) : NamingService {
  /**
   * Looked up again on every access. For Dbms.UNKNOWN there are no reserved words, so only the
   * pattern and casing checks decide.
   */
  private val reservedWords: Set<String> get() = if (dbms == Dbms.UNKNOWN) emptySet() else SqlLanguageDialect.EP.forDbms(dbms)!!.reservedKeywords

  override val openingQuote get() = openingQuotes[0]
  override val closingQuote get() = closingQuotes[0]
  override val openingQuotes get() = "\""
  override val closingQuotes get() = "\""
  override val defaultCasing: Casing get() = casing
  override fun getCasing(kind: ObjectKind, context: DasObject?): Casing = defaultCasing

  override fun catToScript(catName: String, kind: ObjectKind?, plain: Boolean, openingQuotes: String?, forceQuoting: Boolean): String {
    return if (!forceQuoting && skipQuoting(catName, plain)) catName else enquote(catName, kind, openingQuotes)
  }

  /**
   * The first character must be one of openingQuotes and the last must be the closing quote at the
   * same index. Strings shorter than two characters never count, so a lone quote is not treated as
   * quoted.
   */
  override fun isQuoted(scrName: String): Boolean {
    if (scrName.length < 2) return false
    val opIdx = openingQuotes.indexOf(scrName.first())
    return opIdx != -1 && scrName.last() == closingQuotes[opIdx]
  }

  /**
   * @return "false" means "leave script name as is without any quoting"
   */
  protected open fun isQuotable(scrName: String) = true

  override fun unquoteIdentifier(scrName: String): String {
    if (!isQuoted(scrName)) return scrName
    val quote = scrName.last()
    // Strips the outer pair and collapses doubled closing quotes, e.g. "a""b" becomes a"b; the
    // inverse of the three-argument enquote.
    return scrName.substring(1, scrName.length - 1).replace("$quote$quote", quote.toString())
  }

  override fun enquote(scrName: String, kind: ObjectKind?, openingQuotes: String?): String {
    if (!isQuotable(scrName)) return scrName
    val oq = this.openingQuotes
    val cq = closingQuotes
    var any = -1
    // Candidates are the indices of the requested quote characters, with unknown ones skipped as
    // -1, or all pairs when none are requested. The first pair whose closing quote does not occur
    // in the name wins.
    for (i in (if (openingQuotes != null) openingQuotes.map { c -> oq.indexOf(c) } else oq.indices)) {
      if (i == -1) continue

      if (any == -1) any = i
      if (!scrName.contains(cq[i])) return enquote(scrName, oq[i], cq[i])
    }

    // If every candidate's closing quote appears in the name, the first valid requested pair is
    // used, or pair 0 if none was valid; doubling then keeps the result readable.
    if (any == -1) any = 0
    return enquote(scrName, oq[any], cq[any])
  }

  protected open fun enquote(name: String, op: Char, cl: Char): String {
    // Escapes by doubling the closing quote, e.g. name a"b with " and " gives "a""b".
    return op.toString() + name.replace(cl.toString(), "$cl$cl") + cl
  }

  private fun skipQuoting(name: String, plain: Boolean): Boolean {
    // When plain output is requested, or both casings are equal, only the pattern must match;
    // otherwise the name must also fit the default case. Reserved words are quoted either way.
    val canBeUnquoted = if (plain || casing.plain == casing.quoted) isPlain(name) else isPure(name)
    return canBeUnquoted && name !in reservedWords
  }

  /**
   * @return If or not this name can be exported without quotes
   */
  override fun isPlain(name: String) = isIdentifier(name)

  /**
   * @return If or not this name can be exported with the default casing and without quotes
   */
  override fun isPure(name: String) = isIdentifier(name) && matchesCasing(name)

  private fun isIdentifier(name: String) = plainNamePattern.matcher(name).matches()

  protected open fun matchesCasing(identifier: String): Boolean {
    val pure = casing.plain == Case.UPPER || casing.plain == Case.LOWER
    // For UPPER or LOWER plain casing, every character is checked, so ABC_1 passes under UPPER and
    // Abc fails; any other plain case accepts all names.
    return casing.plain == casing.quoted || if (pure) identifier.all(this::matchesCasing) else true
  }

  protected open fun matchesCasing(c: Char): Boolean = when (casing.plain) {
    Case.UPPER -> !Character.isLowerCase(c)
    Case.LOWER -> !Character.isUpperCase(c)
    else -> true
  }

  /**
   * Unlike skipQuoting, casing is ignored here.
   */
  override fun canScript(name: String) = isPlain(name) && name !in reservedWords

  override fun toString(): String = "${javaClass.simpleName}:\n\tdbms: $dbms\n\tcasing: $casing\n\tplain pattern: $plainNamePattern\n"
}
