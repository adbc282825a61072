/*
 * Helpers around SQL formatting. They apply batches of text changes to a document, check whether a
 * name is quoted and find runs of sibling PSI elements. They also guess keyword case and recover
 * the originally cased name of a referenced object. performModificationInBulk is the entry point
 * for the change helpers, and the name helpers chain from an identifier to its reference and then
 * to the resolved symbol.
 */
@file:JvmName("SqlPreFormatHelper")

package com.intellij.sql.formatter

import com.intellij.database.Dbms
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.psi.DbElement
import com.intellij.database.script.generator.NamingService
import com.intellij.database.symbols.DasSymbol
import com.intellij.database.util.Case
import com.intellij.database.util.common.firstCharIs
import com.intellij.database.util.common.prefixWith
import com.intellij.lang.ASTNode
import com.intellij.openapi.editor.Document
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiNamedElement
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.util.elementType
import com.intellij.sql.actions.NavigationHelper
import com.intellij.sql.dialects.functions.SqlFunctionsUtil
import com.intellij.sql.psi.SqlDefinition
import com.intellij.sql.psi.SqlFunctionCallExpression
import com.intellij.sql.psi.SqlIdentifier
import com.intellij.sql.psi.SqlNameElement
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.impl.SqlCreateBodyStatementImpl
import com.intellij.sql.psi.impl.SqlFileImpl
import com.intellij.sql.psi.impl.SqlProcedureDefinitionImpl
import com.intellij.util.DocumentUtil

internal fun performModificationInBulk(documentManager: PsiDocumentManager, document: Document, changes: Collection<Change>) {
  DocumentUtil.executeInBulk(document) { applyChangesInReversedOrder(document, changes) }
  // Bulk edits leave the PSI stale, so it is committed afterwards for callers that read the PSI
  // next.
  if (documentManager.isUncommited(document)) {
    documentManager.commitDocument(document)
  }
}

private fun applyChangesInReversedOrder(document: Document, changes: Collection<Change>) {
  val n = changes.size

  if (n == 0) return
  // Sorting a copy leaves the caller's collection untouched. Applying from the end of the sorted
  // list means that, when changes are ordered by offset, each edit leaves the offsets of earlier
  // ones valid.
  val theChanges = ArrayList(changes)
  if (n > 1) {
    theChanges.sort()
  }

  for (i in n - 1 downTo 0) {
    performOneReplacement(document, theChanges[i])
  }
}

private fun performOneReplacement(document: Document, change: Change) {
  val text = document.getText(change.range())
  val replacement = change.replacement

  // Identical text is skipped, so no needless document modification is made.
  if (text == replacement) return

  val from = change.from
  val till = change.till
  // A change that overlaps a guarded range is silently dropped.
  if (document.getRangeGuard(from, till) == null) {
    document.replaceString(from, till, replacement)
  }
}

/**
 * Name elements know whether they are quoted. Any other node is judged from its raw text by the
 * naming service.
 */
fun isQuoted(node: ASTNode, namingService: NamingService): Boolean {
  return when (val psi = node.psi) {
    is SqlNameElement -> psi.isQuotedIdentifier
    else -> namingService.isQuoted(node.text)
  }
}

/**
 * Example: predicates [isA, isB] over siblings A, C, A, B gives [A, B]: the first A fails at C, C
 * fails, and the second A matches. Whitespace is skipped. With no predicates the result is null.
 */
fun PsiElement.findSubSequence(vararg predicates: (PsiElement) -> Boolean): Array<out PsiElement>? {
  val n = predicates.size
  val found = arrayOfNulls<PsiElement>(n)

  var p: PsiElement? = skipSpaces(this)
  while (p != null) {
    var q: PsiElement = p

    for (i in 0 until n) {
      if (!predicates[i](q)) {
        break
      }

      found[i] = q

      if (i == n - 1) return found.requireNoNulls()

      // A predicate cannot match past the last sibling, so that attempt ends.
      q = skipSpaces(q.nextSibling) ?: break
    }

    p = skipSpaces(p.nextSibling)
  }

  return null
}

private fun skipSpaces(element: PsiElement?): PsiElement? {
  var e = element
  while (e is PsiWhiteSpace) {
    e = e.nextSibling
  }

  return e
}

fun whetherKeywordsUpper(element: PsiElement): Boolean {
  var kw = element
  while (true) {
    // descend to the first leaf
    val firstChild = kw.firstChild ?: break
    kw = firstChild
  }

  val text = kw.text
  if (text == null || text.length < 2) return false

  // Only the second character is checked, so "SELECT" counts as upper but "Select" and "s" do not.
  return Character.isUpperCase(text[1])
}

/**
 * An identifier inside a reference takes the reference's resolved case. Otherwise its own name is
 * returned.
 */
fun SqlIdentifier.obtainOriginalCase(): String? {
  val reference = parent ?: return null
  if (reference is SqlReferenceExpression) return reference.obtainOriginalCase()

  return name
}

/**
 * True when the identifier names the callee of a call that has a known built-in signature or a
 * resolvable definition.
 */
fun identifierIsBuiltInFunction(parent: PsiElement?): Boolean {
  val reference = parent as? SqlReferenceExpression ?: return false
  val callExpression = reference.parent as? SqlFunctionCallExpression ?: return false

  return SqlFunctionsUtil.getSignatureNumber(callExpression) != null ||
         callExpression.functionDefinition != null
}

fun SqlReferenceExpression.obtainOriginalCase(): String? {
  val symbol = resolveSymbol() ?: return null
  return obtainOriginalCase(this, symbol)
}

fun obtainOriginalCase(refExpr: SqlReferenceExpression?, symbol: DasSymbol): String? {
  // For a create-body statement the name is taken from its parent definition when that parent is
  // an SqlDefinition.
  val definition = if (symbol is SqlCreateBodyStatementImpl) symbol.dasParent as? SqlDefinition ?: symbol
                   else symbol

  if (symbol is DbElement) {
    val symbolDelegate = symbol.delegate
    if (symbolDelegate is BasicElement) {
      val database: BasicDatabase = symbolDelegate.database ?: return null
      val casing = database.getCasing(symbolDelegate.kind, null)
      // Only databases that keep plain names as written, EXACT or MIXED, have an original case
      // worth restoring. Otherwise, or without a database, the result is null.
      val preserves = casing.plain == Case.EXACT || casing.plain == Case.MIXED
      if (!preserves) return null
    }
  }

  var originName: String? = null

  // procedures inside an Oracle package body take their name from the package declaration
  if (definition is SqlProcedureDefinitionImpl) {
    if (definition.parent?.elementType?.toString() == "ORA_CREATE_PACKAGE_BODY_STATEMENT") {
      val nh = NavigationHelper.EP.forDbms(Dbms.ORACLE)
      originName = nh.findSuperDefinitions(definition, false)?.second?.first()?.name
    }
  }

  if (originName == null && definition is SqlFileImpl.GroupImpl) {
    originName = definition.delegates().first()?.name
  }

  if (originName == null) {
    originName = getNameFromPsiDeclaration(definition) ?: definition.getName()
  }

  if (refExpr == null) return originName

  // Example: the declared name "MyTable" is returned for a reference "mytable", but a reference
  // "other" gives null.
  return if (originName.equals(refExpr.name, true)) originName else null
}

private fun getNameFromPsiDeclaration(definition: DasSymbol): String? {
  val psiDeclarations = definition.psiDeclarations

  // Only a single named declaration is trusted. No declaration, or several, gives null.
  val declarationElement = psiDeclarations.singleOrNull() as? PsiNamedElement ?: return null

  var declarationName = declarationElement.getName() ?: return null

  val oldText = declarationElement.text

  // When the declaration's text starts with '@', prefixWith('@') is applied to the name.
  if (oldText.firstCharIs('@')) {
    declarationName = declarationName.prefixWith('@')
  }

  return declarationName
}

/**
 * True only for LOWER, UPPER and TITLE. Any other Case gives false.
 */
inline val Case.toChange: Boolean get() = this === Case.LOWER || this === Case.UPPER || this === Case.TITLE
