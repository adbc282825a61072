/*
 * Helpers that SQL element producers use to choose create-statement keywords from scripting
 * options and dialect capabilities, to emit comment-on statements, and to compare elements and SQL
 * text. Keyword helpers return a phrase or null, so callers can drop absent parts. isAlteredTo and
 * checkRenameImpl decide whether a source element maps to a target, and whether its name changed
 * under each element's casing. equalsLexically feeds both strings through the context's SQL lexer
 * and needs sqlDef to be set.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.DasObject
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicMixinElement
import com.intellij.database.model.basic.BasicNamedElement
import com.intellij.database.script.generator.CREATE_IF_NOT_EXISTS
import com.intellij.database.script.generator.CREATE_OR_REPLACE
import com.intellij.database.script.generator.IGNORE_CASE_CHANGES
import com.intellij.database.script.generator.ScriptingOptions
import com.intellij.database.util.Case
import com.intellij.database.util.Casing
import com.intellij.lang.ParserDefinition
import com.intellij.lexer.Lexer
import com.intellij.psi.tree.TokenSet
import com.intellij.sql.psi.SqlTokens

/**
 * Token text of these kinds is compared case-sensitively: string contents, comments, delimited
 * identifiers and raw input; text of any other token is compared ignoring case.
 */
private val CASED_TOKENS = TokenSet.orSet(SqlTokens.STRING_CONTENT_TOKENS, SqlTokens.COMMENT_TOKENS, TokenSet.create(SqlTokens.SQL_IDENT_DELIMITED, SqlTokens.SQL_RAW_INPUT))

/**
 * Falls back to a plain "create" when the dialect cannot create-or-replace this kind at the task's
 * version, whatever the option says.
 */
fun ElementProducer<*>.createOrReplace(kind: ObjectKind) = if (context.helper.canCreateOrReplace(kind)[context.task.version]) createOrReplace() else "create"

fun ElementProducer<*>.createOrReplace() = if (options.get(CREATE_OR_REPLACE)) "create or replace" else "create"

fun ElementProducer<*>.orReplace() = if (options.get(CREATE_OR_REPLACE)) "or replace" else null

fun ElementProducer<*>.orAlter() = if (options.get(CREATE_OR_REPLACE)) "or alter" else null

/**
 * Yields nothing unless the dialect supports if-not-exists for the kind at this version; the
 * or-replace conflict is honoured only when the dialect also supports or-replace.
 */
fun ElementProducer<*>.ifNotExists(kind: ObjectKind, checkOrReplace: Boolean): String? = if (context.helper.canCreateIfNotExists(kind)[context.task.version]) ifNotExists(checkOrReplace && context.helper.canCreateOrReplace(kind)[context.task.version]) else null

fun ElementProducer<*>.ifNotExists(): String? = ifNotExists(false)

/**
 * With checkOrReplace true and both CREATE_IF_NOT_EXISTS and CREATE_OR_REPLACE on, this returns
 * null, because the statement then says "or replace" instead.
 */
fun ElementProducer<*>.ifNotExists(checkOrReplace: Boolean): String? = if (options.get(CREATE_IF_NOT_EXISTS) && !(checkOrReplace && options.get(CREATE_OR_REPLACE))) "if not exists" else null

fun CreateProducer<out BasicElement>.commentStatement(type: String, comment: String?, extra: ((ScriptingContext.NewCodingAdapter) -> Unit)? = null) = data.commentStatement(type, comment, extra)

fun CreateData<out BasicElement>.commentStatement(type: String, comment: String?, extra: ((ScriptingContext.NewCodingAdapter) -> Unit)? = null) {
  // Builds "comment on <type> <qualified name> [extra] is <comment>"; extra lets a caller insert
  // dialect tokens right after the name.
  this.newCoding() { +"comment on" + type + this@commentStatement.fqName() + { extra?.invoke(this) } + "is" + this@commentStatement.commentStr(comment) }
}

/**
 * Recorded deltas decide first, keyed by source e1 or target e2; without one, names must match and
 * parents must correspond recursively until both are null.
 */
fun ScriptingContext.isAlteredTo(e1: BasicElement?, e2: BasicElement?): Boolean {
  val delta1 = bySource[e1]
  if (delta1 != null) return delta1.targetElement == e2
  val delta2 = byTarget[e2]
  if (delta2 != null) return delta2.sourceElement == e1
  // Example: two columns named "id" with no deltas correspond only if their tables correspond, and
  // so on up the tree.
  return if (e1 != null && e2 != null) e1.realName == e2.realName && this.isAlteredTo(e1.parent, e2.parent)
         else e1 == e2
}

fun ElementProducer<*>.isAlteredTo(e1: BasicElement?, e2: BasicElement?) = context.isAlteredTo(e1, e2)

/**
 * True when a is null, b is null, or the two are equal.
 */
fun equalOrNull(a: Any?, b: Any?): Boolean {
  return a == null || equalOrTargetIsNull(a, b)
}

fun equalOrTargetIsNull(a: Any?, b: Any?): Boolean {
  return b == null || a == b
}

fun ElementProducer<*>.checkRenameImpl(o1: BasicElement?, o2: BasicElement?) = checkRenameImpl(o1, o2, options)

/**
 * True means the name counts as changed: one null element is a change, two nulls are not, and two
 * surrogate names never are; otherwise each name is normalised by its own casing, ignoring case if
 * IGNORE_CASE_CHANGES is set.
 */
fun checkRenameImpl(o1: BasicElement?, o2: BasicElement?, options: ScriptingOptions): Boolean {
  return when {
    o1 == null || o2 == null -> o1 != o2
    o1 is BasicNamedElement && o2 is BasicNamedElement && o1.isNameSurrogate && o2.isNameSurrogate -> false
    else -> {
      val c1 = getCase(o1)
      val c2 = getCase(o2)
      !c1.apply(o1.name).equals(c2.apply(o2.name), options.get(IGNORE_CASE_CHANGES))
    }
  }
}

private fun getCase(e: BasicElement): Case {
  val casingProvider = BasicMixinElement.getCasingProvider(e)
  // Elements without a casing provider keep their name exactly as written.
  val casing = casingProvider?.getCasing(e.kind, e as DasObject) ?: Casing.EXACT
  return casing.choose(e is BasicNamedElement && e.isNameScripted && !e.isNameQuoted)
}

fun ScriptingContext.createLexer(s: String?): Lexer {
  // Each call builds a fresh lexer, started on s only when s is given.
  return sqlDef!!.createLexer(project).also { lexer -> if (s != null) lexer.start(s) }
}

/**
 * Compares ignoring spaces
 */
fun ElementProducer<*>.equalsLexically(s1: String?, s2: String?): Boolean {
  // Two nulls are equal; a null and a string are not.
  if (s1 == null || s2 == null) return s1 == s2
  val pd = context.sqlDef!!
  val l1 = context.createLexer(s1)
  val l2 = context.createLexer(s2)
  skipSpaces(l1, pd)
  skipSpaces(l2, pd)
  // The final eqTokens after the loop returns false when only one lexer ran out, since the token
  // types then differ.
  while (l1.tokenType != null && l2.tokenType != null) {
    if (!eqTokens(l1, l2)) {
      return false
    }
    l1.advance()
    l2.advance()
    skipSpaces(l1, pd)
    skipSpaces(l2, pd)
  }
  return eqTokens(l1, l2)
}

private fun skipSpaces(lexer: Lexer, pd: ParserDefinition) {
  while (lexer.tokenType != null && pd.whitespaceTokens.contains(lexer.tokenType)) {
    lexer.advance()
  }
}

private fun eqTokens(l1: Lexer, l2: Lexer): Boolean {
  // Example: keywords SELECT and select match, but string contents 'A' and 'a' do not.
  return l1.tokenType == l2.tokenType &&
         l1.tokenText.equals(l2.tokenText, !CASED_TOKENS.contains(l1.tokenType))
}
