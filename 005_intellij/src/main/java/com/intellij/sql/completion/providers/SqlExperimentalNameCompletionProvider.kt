/*
 * Suggests constraint names, sometimes with the rest of the constraint clause, when the caret
 * follows a CONSTRAINT keyword inside a column or constraint definition and an experimental
 * registry flag is on. doAddCompletions climbs from the caret to the enclosing definition, reads
 * the tokens around the caret and picks the constraint kind already written after it.
 * handleConstraintItems turns the table name, an optional column name and that kind into candidate
 * texts. handleVariant filters each candidate against the typed prefix and adds it with a fixed
 * priority.
 */
package com.intellij.sql.completion.providers

import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.completion.PrioritizedLookupElement
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.database.util.common.left
import com.intellij.openapi.util.registry.Registry
import com.intellij.psi.PsiErrorElement
import com.intellij.psi.util.elementType
import com.intellij.sql.completion.SqlCompletionUtil
import com.intellij.sql.psi.SqlColumnDefinition
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlConstraintDefinition
import com.intellij.sql.psi.SqlForeignKeyDefinition
import com.intellij.sql.psi.SqlIdentifier
import com.intellij.sql.psi.SqlIdentifierKeywordTokenType
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlToken
import com.intellij.sql.psi.SqlTokenType
import com.intellij.sql.psi.impl.SqlPrimaryKeyDefinitionImpl
import com.intellij.sql.psi.impl.SqlReferenceTypeElementImpl
import com.intellij.sql.psi.impl.SqlUniqueKeyDefinitionImpl
import com.intellij.util.ProcessingContext
import com.intellij.util.text.nullize
import kotlin.math.max

class SqlExperimentalNameCompletionProvider : SqlCompletionProviderBase() {
  override fun doAddCompletions(parameters: CompletionParameters, context: ProcessingContext, result: CompletionResultSet) {
    // Nothing is offered unless the registry key is enabled.
    if (!Registry.`is`("database.completion.experimental.names")) return
    val position = parameters.position
    var curr = parameters.position.parent
    // Climbs past the identifier and reference wrappers around the caret to reach the enclosing
    // definition.
    while (curr is SqlIdentifier || curr is SqlReferenceExpression || curr is SqlReferenceTypeElementImpl) curr = curr.parent
    if (curr == null || curr is PsiErrorElement) return

    // Without a preceding SQL token there is nothing to anchor on, so completion stops; the
    // following token may be absent.
    val prevTokenType = (SqlCompletionUtil.getNonWSPrecedingLeaf(position) as? SqlToken)?.elementType as? SqlTokenType ?: return
    val nextTokenType = (SqlCompletionUtil.getNonWSucceedingLeaf(position) as? SqlToken)?.elementType as? SqlTokenType
    val knownType: ConstraintType
    // The keyword after the caret tells which clause is already written; e.g. CONSTRAINT <caret>
    // PRIMARY KEY yields PK, so only the bare name is suggested.
    if (nextTokenType == SqlCommonKeywords.SQL_PRIMARY) knownType = ConstraintType.PK
    else if (nextTokenType == SqlCommonKeywords.SQL_UNIQUE) knownType = ConstraintType.AK
    else if (nextTokenType == SqlCommonKeywords.SQL_REFERENCES || nextTokenType == SqlCommonKeywords.SQL_FOREIGN) knownType = ConstraintType.FK
    else if (nextTokenType == SqlCommonKeywords.SQL_CHECK)  knownType = ConstraintType.CH
    else knownType = ConstraintType.NONE

    var workPrefix: String? = null
    // Characters typed before the caret: with the caret three characters into the element, workPos
    // is 3 and the prefix is the first three characters of its text.
    val workPos = parameters.offset - position.textOffset
    if (workPos > 0) workPrefix = position.text.left(workPos)

    // Key-specific definitions fix the kind themselves, and inline is true, so the foreign key
    // form uses REFERENCES.
    if (prevTokenType === SqlCommonKeywords.SQL_CONSTRAINT) {
      when (curr) {
        is SqlColumnDefinition -> handleConstraintItems(knownType, true, curr.tableName, curr.name, workPrefix, result)
        is SqlConstraintDefinition -> handleConstraintItems(knownType, true, curr.table?.name, curr.columnsRef.names().firstOrNull(), workPrefix, result)
        is SqlPrimaryKeyDefinitionImpl -> handleConstraintItems(ConstraintType.PK, true, curr.table?.name, curr.columnsRef.names().firstOrNull(), workPrefix, result)
        is SqlUniqueKeyDefinitionImpl -> handleConstraintItems(ConstraintType.AK, true, curr.table?.name, curr.columnsRef.names().firstOrNull(), workPrefix, result)
        is SqlForeignKeyDefinition -> handleConstraintItems(ConstraintType.FK, true, curr.table?.name, curr.columnsRef.names().firstOrNull(), workPrefix, result)
      }
    }
    else if (prevTokenType is SqlIdentifierKeywordTokenType && prevTokenType.getKeyword() === SqlCommonKeywords.SQL_CONSTRAINT) {
      // For this token form only column and generic constraint definitions are handled, always
      // without a column name.
      when (curr) {
        is SqlColumnDefinition -> handleConstraintItems(knownType, false, curr.tableName, null, workPrefix, result)
        is SqlConstraintDefinition -> handleConstraintItems(knownType, false, curr.table?.name, null, workPrefix, result)
      }
    }
  }

  private fun handleConstraintItems(knownType: ConstraintType,
                                    inline: Boolean,
                                    tableName: String?,
                                    columnName: String?,
                                    workPrefix: String?,
                                    result: CompletionResultSet) {
    // A null or empty table name yields no suggestions.
    if (tableName.isNullOrEmpty()) return
    // Blank column names count as absent.
    val cn = columnName.nullize(true)

    when (knownType) {
      ConstraintType.NONE -> {
        // With table orders and column id inline, this branch offers orders_pk primary key,
        // orders_ak unique, orders_id_fk references and orders_id_ch check (id ).
        handleVariant("${tableName}_pk primary key", workPrefix, priorityPK, result)
        handleVariant("${tableName}_ak unique", workPrefix, priorityAK, result)
        val fkWord = if (inline) "references" else "foreign key"
        // An inline definition without a column name gets no foreign key or check variant.
        if (cn != null) {
          handleVariant("${tableName}_${cn}_fk $fkWord ", workPrefix, priorityFK, result)
        }
        else if (!inline) handleVariant("${tableName}_fk $fkWord ", workPrefix, priorityFK, result)

        if (cn != null) handleVariant("${tableName}_${columnName}_ch check ($columnName )", workPrefix, priorityCH, result)
        else if (!inline) handleVariant("${tableName}_ch check ()", workPrefix, priorityCH, result)
      }
      // When the clause keyword already follows the caret, only the name itself is offered.
      ConstraintType.PK -> handleVariant("${tableName}_pk", workPrefix, priorityPK, result)
      ConstraintType.AK -> handleVariant("${tableName}_ak", workPrefix, priorityAK, result)
      ConstraintType.FK -> {
        if (cn != null) handleVariant("${tableName}_${cn}_fk", workPrefix, priorityFK, result)
        else handleVariant("${tableName}_fk", workPrefix, priorityFK, result)
      }
      ConstraintType.CH -> {
        if (cn != null) handleVariant("${tableName}_${columnName}_ch", workPrefix, priorityCH, result)
        else handleVariant("${tableName}_ch", workPrefix, priorityCH, result)
      }
    }
  }

  private fun handleVariant(variant: String,
                            workPrefix: String?,
                            priority: Double,
                            result: CompletionResultSet) {
    val workPrefixLength = workPrefix?.length ?: 0
    // Variants whose length does not exceed the typed prefix length are skipped.
    if (workPrefixLength >= variant.length) return
    // The prefix is matched anywhere in the variant, ignoring case, so typing ak still finds
    // orders_ak unique.
    if (workPrefix == null || variant.contains(workPrefix, true)) {
      var leb = LookupElementBuilder.create(variant, variant)
      // Among the generated variants only the check templates end with a closing parenthesis.
      if (variant.endsWith(')')) {
        // place the caret before the closing parenthesis
        leb = leb.withInsertHandler { context, _ ->
          val caretModel = context.editor.caretModel
          // Clamped at zero so a caret at the document start cannot move to a negative offset.
          val newOffset = max(caretModel.offset - 1, 0)
          caretModel.moveToOffset(newOffset)
        }
      }
      result.addElement(PrioritizedLookupElement.withPriority(leb, priority))
    }
  }

  private enum class ConstraintType {
    NONE, PK, AK, FK, CH
  }

  private companion object {
    /**
     * Descending priorities list primary key suggestions first, then unique, foreign key and
     * check.
     */
    const val priority0 = 1001.0
    const val priorityPK = 1000.9
    const val priorityAK = 1000.8
    const val priorityFK = 1000.7
    const val priorityCH = 1000.6
  }
}
