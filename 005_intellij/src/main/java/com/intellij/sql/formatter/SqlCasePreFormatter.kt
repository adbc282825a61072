/*
 * Reads the document text and records case and quoting edits for SQL tokens as Change entries in a
 * collection shared with the caller; the document itself is not edited. The constructor turns
 * dialect rules and code style settings into flags once. processElement is then called per PSI
 * element with its parent and grandparent. It sorts the element as a keyword, a type keyword, a
 * built-in, a custom type, or a quoted or plain identifier, and passes it to a handler that
 * appends a replacement only when the text changes. Options that depend on resolution apply only
 * when allowResolving is true.
 */
package com.intellij.sql.formatter

import com.intellij.database.Dbms
import com.intellij.database.model.ObjectKind
import com.intellij.database.script.generator.NamingServices
import com.intellij.database.util.Case
import com.intellij.database.util.DbImplUtilCore
import com.intellij.database.util.DbSqlUtilCore
import com.intellij.lang.parser.GeneratedParserUtilBase
import com.intellij.openapi.editor.Document
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.impl.source.tree.LeafPsiElement
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.elementType
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlIdentifier
import com.intellij.sql.psi.SqlKeywordTokenType
import com.intellij.sql.psi.SqlNameElement
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlToken
import com.intellij.sql.psi.SqlTypeElement
import com.intellij.sql.psi.impl.SqlImplUtil

/**
 * changes is only appended to here. A null readOnlyFragments means no range is protected.
 */
class SqlCasePreFormatter(dbms: Dbms,
                          settings: SqlCodeStyleSettings,
                          document: Document,
                          private val allowResolving: Boolean,
                          private val readOnlyFragments: List<TextRange>?,
                          private val changes: MutableCollection<Change>) {

    /**
     * changeCase slices this text by PSI offsets, so the PSI passed to processElement must match
     * this document content.
     */
    private val text = document.charsSequence
    private val sqlDialect = DbSqlUtilCore.getSqlDialect(dbms)
    private val dbDialect = DbImplUtilCore.getDatabaseDialect(dbms)
    private val namingService = NamingServices.getNamingService(dbms)

    /**
     * For ClickHouse, built-in and type names count as case sensitive, so the matching
     * *CaseToChange flags are forced off.
     */
    private val builtInIsSensitive = dbms == Dbms.CLICKHOUSE
    private val typeIsSensitive = dbms == Dbms.CLICKHOUSE
    /**
     * If plain identifiers are case sensitive under the naming service's default casing,
     * identifierCaseToChange is disabled. If quoted identifiers are, quotedCaseToChange is
     * disabled.
     */
    private val plainIsSensitive = namingService.defaultCasing.plain.sensitive
    private val quotedIsSensitive = namingService.defaultCasing.quoted.sensitive
    private val isTransactSql = dbms.isTransactSql
    /**
     * The identifier kind is computed only when this is true, which is only for Transact-SQL;
     * otherwise kind is null.
     */
    private val quotationDependsOnKind = isTransactSql

    private val keywordCase = settings.keywordCase
    private val keywordCaseToChange = getToChange(keywordCase)

    private val identifierCase = settings.identifierCase
    private val identifierCaseToChange = getToChange(identifierCase) && !plainIsSensitive
    private val identifierCaseOrigin = settings.ORIGINAL_CASE && allowResolving
    /**
     * A QUOTE_IDENTIFIER value of 2 selects quoting and 1 selects unquoting. Both need resolution,
     * so with allowResolving false neither applies.
     */
    private val identifierToQuote = settings.QUOTE_IDENTIFIER == 2 && allowResolving
    private val identifierToUnquote = settings.QUOTE_IDENTIFIER == 1 && allowResolving

    private val builtInTypeCase = settings.builtInTypeCase
    private val builtInTypeCaseToChange = getToChange(builtInTypeCase) && !typeIsSensitive

    private val customTypeCase = settings.customTypeCase
    private val customTypeCaseToChange = getToChange(customTypeCase) && !typeIsSensitive

    private val builtInCase = settings.builtInCase
    private val builtInCaseToChange = getToChange(builtInCase) && !builtInIsSensitive

    private val quotedCase = settings.quotedIdentifierCase
    private val quotedCaseToChange = getToChange(quotedCase) && !quotedIsSensitive
    private val quotesPriority = settings.quotesPriority

    private val useWordAS = settings.SELECT_USE_AS_WORD

    /**
     * If every flag here is false, processElement returns at once and records nothing.
     */
    private val toChangeSomething: Boolean = keywordCaseToChange ||
        identifierCaseToChange ||
        builtInTypeCaseToChange ||
        builtInCaseToChange ||
        quotedCaseToChange || customTypeCaseToChange ||
        identifierToQuote || identifierToUnquote

    @Suppress("UNUSED_VALUE")
    fun processElement(element: PsiElement, pa: PsiElement?, grandpa: PsiElement?) {
        if (!toChangeSomething) return

        val et = element.elementType ?: return
        val pet = pa?.elementType

        // Parameter references, synthetic keywords under a DUMMY_BLOCK, and a bare asterisk are
        // never rewritten.
        if (pet == SqlCompositeElementTypes.SQL_PARAMETER_REFERENCE) return
        if (pet == GeneratedParserUtilBase.DUMMY_BLOCK && sqlDialect.isSyntheticKeyword(et)) return
        if (element.textMatches("*")) return

        // An element that strictly overlaps any read-only fragment is skipped as a whole.
        if (intersectsWithReadOnlyFragments(element)) {
            return
        }

        @Suppress("DuplicatedCode")
        val isRemapped = pa is SqlIdentifier
        // In a special literal, keyword tokens are excluded unless their text is null in any case,
        // so NULL there still gets keyword case.
        val isInsideSpecialLiteral = pet == SqlCompositeElementTypes.SQL_SPECIAL_LITERAL && !StringUtil.equalsIgnoreCase(element.text, "null")

        val isKeyword = et is SqlKeywordTokenType && !isRemapped && !isInsideSpecialLiteral
        val identifier = element as? SqlIdentifier
        if (isKeyword) {
            // A keyword whose parent or grandparent is an SqlTypeElement takes the built-in type
            // case instead of the keyword case.
            if (pa is SqlTypeElement || grandpa is SqlTypeElement) processKeywordType(element) else processKeyword(element)
        }
        else if (identifier != null) {
            // Both identifier handlers receive this kind; it is null unless resolving is allowed
            // and the dialect is Transact-SQL.
            val kind = if (allowResolving && quotationDependsOnKind) SqlImplUtil.getIdentifierKind(identifier) else null
            if (isQuoted(element)) processQuotedIdentifier(identifier, kind, pet) else {
                val isReferencePart = pa is SqlReferenceExpression
                // an identifier right after a period is a qualified part, not a function name
                val isSecond =
                    if (isReferencePart) {
                        // The nearest SqlToken to the left decides the case. In a.f, the
                        // identifier f has a period on its left, so isSecond is true and f can
                        // never take the built-in case.
                        val siblingToTheLeftOfType = SqlImplUtil.getSiblingToTheLeftOfType(element, false, SqlToken::class.java)
                        siblingToTheLeftOfType?.elementType === SqlCommonTokens.SQL_PERIOD
                    }
                    else false
                val isBuiltIn = !isSecond && identifierIsBuiltInFunction(pa)
                // Precedence runs built-in first, then a type element as grandparent or parent,
                // then the type-reference parents, and anything else is a plain identifier.
                when {
                    isBuiltIn -> processBuiltIn(element)
                    else -> when {
                        grandpa is SqlTypeElement -> processCustomType(element)
                        pa is SqlTypeElement -> processCustomType(element)
                        else -> when (pet) {
                            SqlCompositeElementTypes.SQL_TYPE_REFERENCE -> processCustomType(element)
                            SqlCompositeElementTypes.SQL_ALIAS_TYPE_REFERENCE,
                            SqlCompositeElementTypes.SQL_TABLE_TYPE_REFERENCE,
                            SqlCompositeElementTypes.SQL_COLLECTION_TYPE_REFERENCE -> processCustomType(element)
                            else -> {
                                processIdentifier(identifier, kind)
                            }
                        }
                    }
                }
            }
        }
    }

    /** Whether the case changes a word: as-is and exact cases leave it. */
    private fun getToChange(case: Case): Boolean = case != Case.MIXED && case != Case.EXACT

    /**
     * These four wrappers differ only in the flag that gates them and the Case they pass to
     * changeCase.
     */
    private fun processKeyword(keyword: PsiElement) {
        if (!keywordCaseToChange) return
        changeCase(keyword, keywordCase)
    }

    private fun processKeywordType(keyword: PsiElement) {
        if (!builtInTypeCaseToChange) return
        changeCase(keyword, builtInTypeCase)
    }

    private fun processCustomType(element: PsiElement) {
        if (!customTypeCaseToChange) return
        changeCase(element, customTypeCase)
    }

    private fun processBuiltIn(element: PsiElement) {
        if (!builtInCaseToChange) return
        changeCase(element, builtInCase)
    }

    private fun processIdentifier(identifier: SqlIdentifier, kind: ObjectKind?) {
        val oldWord = identifier.text
        // Null or blank identifier text yields no change.
        if (oldWord.isNullOrBlank()) return

        var newWord: String? = null

        // Quoting takes priority over case. In Transact-SQL, names starting with @ are not quoted
        // and fall through to the case rules. Any name prefix is put back in front of the quoted
        // name.
        if (identifierToQuote && !(isTransactSql && identifier.name.startsWith("@"))) {
            val prefix = identifier.getNamePrefix()
            newWord = namingService.enquote(identifier.name, kind, quotesPriority)
            if (!prefix.isNullOrEmpty()) {
                newWord = prefix + newWord
            }
        }
        else {
            // An original case from resolution wins; the identifier case setting is used only when
            // that lookup gives null or is disabled.
            if (identifierCaseOrigin) newWord = identifier.obtainOriginalCase()
            if (identifierCaseToChange && newWord == null) newWord = identifierCase.apply(oldWord)
        }

        if (newWord != null) {
            // Text that already matches adds no Change, so running again on formatted text records
            // nothing.
            if (newWord != oldWord) changes += Change.replace(identifier.textRange, newWord)
        }
    }


    private fun processQuotedIdentifier(identifier: PsiElement, kind: ObjectKind?, parentElementType: IElementType?) {
        // The unquoted name drives the unquoting decision, while the quoted text is what the
        // quoted case is applied to.
        val oldName = (identifier as SqlIdentifier).getName()
        val oldWord = identifier.getText()
        var newWord: String? = null

        if (identifierToUnquote) {
            val canUnquote: Boolean
            // An alias in an AS expression uses the dialect's alias rule, which depends on whether
            // the alias comes after AS.
            if (parentElementType === SqlCompositeElementTypes.SQL_AS_EXPRESSION) {
                val followedToken = SqlImplUtil.getSiblingToTheLeftOfType(identifier,
                    true, LeafPsiElement::class.java)
                // A SELECT_USE_AS_WORD value of 1 assumes AS is present, 2 assumes it is absent,
                // and any other value checks whether the nearest leaf to the left is the AS
                // keyword.
                val afterAS = when (useWordAS) {
                    1 -> true
                    2 -> false
                    else -> followedToken != null && SqlImplUtil.getElementType(followedToken) === SqlCommonKeywords.SQL_AS
                }
                canUnquote = dbDialect.canUnquoteAlias(oldName, kind, afterAS)
            }
            else {
                canUnquote = SqlImplUtil.canUnquote(oldName, kind, namingService)
            }
            // When unquoting is possible, the bare name gets the identifier case and the quotes
            // are dropped. Otherwise the quoted text keeps its quotes and gets the quoted case.
            newWord = if (canUnquote) identifierCase.apply(oldName) else quotedCase.apply(oldWord)
        }
        else if (quotedCaseToChange) {
            newWord = quotedCase.apply(oldWord)
        }

        if (newWord != null) {
            if (newWord != oldWord) changes += Change.replace(identifier.textRange, newWord)
        }
    }

    /**
     * The word is taken from the document text from textOffset for textLength characters, not from
     * the PSI text.
     */
    private fun changeCase(word: PsiElement, c: Case) {
        val b = word.textOffset
        val e = b + word.textLength

        val oldWord = text.subSequence(b, e).toString()
        val newWord = c.apply(oldWord)
        if (oldWord != newWord) changes += Change.replace(b, e, newWord)
    }

    /**
     * Name elements report quoting themselves; any other element is tested by the naming service
     * on its raw text.
     */
    private fun isQuoted(element: PsiElement): Boolean = when (element) {
        is SqlNameElement -> element.isQuotedIdentifier
        else -> namingService.isQuoted(element.text)
    }

    /**
     * Strict intersection ignores shared endpoints. For example, an element at 5..10 next to a
     * fragment at 10..20 is not skipped.
     */
    private fun intersectsWithReadOnlyFragments(element: PsiElement): Boolean {
        if (readOnlyFragments == null) return false
        for (fragment in readOnlyFragments) {
            val elementTextRange = element.getTextRange()
            if (elementTextRange.intersectsStrict(fragment)) return true
        }
        return false
    }
}
