/*
 * Fills Oracle model elements (clusters and their columns, collection, object and alias types,
 * routines, packages and their bodies, type bodies, materialized views, triggers and indexes) from
 * a source DasObject, picking a builder by the element's class and deferring anything else to the
 * base builder. Several builders first look for an already built model element on the source
 * itself or on its stub and copy its properties, parsing PSI children only when none is found.
 * Source text is taken from a leading keyword onward. getCompactDefinition and getRoutineBodyRange
 * pick the range inside a declaration that holds its contents.
 */
package com.intellij.database.dialects.oracle

import com.intellij.database.dialects.base.SqlObjectBuilderImpl
import com.intellij.database.dialects.oracle.model.OraAliasType
import com.intellij.database.dialects.oracle.model.OraCluster
import com.intellij.database.dialects.oracle.model.OraClusterColumn
import com.intellij.database.dialects.oracle.model.OraCollectionTypeBase
import com.intellij.database.dialects.oracle.model.OraIndex
import com.intellij.database.dialects.oracle.model.OraMatView
import com.intellij.database.dialects.oracle.model.OraObjectType
import com.intellij.database.dialects.oracle.model.OraObjectTypeBody
import com.intellij.database.dialects.oracle.model.OraPackage
import com.intellij.database.dialects.oracle.model.OraPackageBody
import com.intellij.database.dialects.oracle.model.OraPackageCollectionType
import com.intellij.database.dialects.oracle.model.OraSingleRoutine
import com.intellij.database.dialects.oracle.model.OraTrigger
import com.intellij.database.dialects.oracle.model.properties.OraCollectionTypeKind
import com.intellij.database.model.DasObject
import com.intellij.database.model.DasTypedObject
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.PsiObject
import com.intellij.database.model.SqlObjectBuilder
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.basic.BasicModNamedElement
import com.intellij.database.model.basic.BasicModSourceAware
import com.intellij.database.model.properties.CompositeText
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.database.types.remapAgainst
import com.intellij.database.util.DbSqlUtilCore
import com.intellij.database.util.ObjectPath
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.PsiUtilCore
import com.intellij.sql.dialects.oracle.OraElementTypes
import com.intellij.sql.dialects.oracle.OraTypes
import com.intellij.sql.dialects.oracle.psi.OraCollectionTypeElementImpl
import com.intellij.sql.dialects.oracle.psi.OraRecordTypeElementImpl
import com.intellij.sql.psi.SqlColumnDefinition
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCreateIndexStatement
import com.intellij.sql.psi.SqlCreateTriggerStatement
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlRoutineDefinition
import com.intellij.sql.psi.SqlStatement
import com.intellij.sql.psi.SqlTokens
import com.intellij.sql.psi.SqlTypeElement
import com.intellij.sql.psi.SqlTypedDefinition
import com.intellij.sql.psi.impl.SqlCreateTypeStatementImpl
import com.intellij.sql.psi.impl.SqlImplUtil
import com.intellij.sql.psi.impl.SqlTypeDefinitionImpl
import com.intellij.sql.psi.stubs.SqlDefinitionStub
import com.intellij.sql.psi.stubs.SqlStubbedElement
import kotlin.ranges.coerceAtLeast

class OraObjectBuilder : SqlObjectBuilderImpl() {
  /**
   * Branches are tried in order and the first type match wins, so an element that matches two of
   * these types is built only by the earlier branch.
   */
  override fun build(obj: BasicModElement, source: DasObject, context: SqlObjectBuilder.Context) {
    when (obj) {
      is OraCluster -> buildCluster(obj, source, context)
      is OraClusterColumn -> buildClusterColumn(obj, source, context)
      is OraCollectionTypeBase -> buildCollectionType(obj, source, context)
      is OraObjectType -> buildObjectType(obj, source, context)
      is OraAliasType -> buildAliasType(obj, source, context)
      is OraSingleRoutine -> buildSingleRoutine(obj, source, context)
      is OraPackage -> buildPackage(obj, source, context)
      is OraPackageBody -> buildPackageBody(obj, source, context)
      is OraObjectTypeBody -> buildObjectTypeBody(obj, source, context)
      is OraMatView -> buildMatView(obj, source, context)
      is OraTrigger -> buildTrigger(obj, source, context)
      is OraIndex -> buildOraIndex(obj, source, context)
      else -> super.build(obj, source, context)
    }
  }

  /**
   * ROUTINE, OBJECT_TYPE, BODY and PACKAGE paths get an Oracle-specific range, and every other
   * kind goes to the base implementation.
   */
  override fun getCompactDefinition(path: ObjectPath, text: CompositeText, def: PsiObject?): TextRange? {
    return when (path.kind) {
      ObjectKind.ROUTINE -> getRoutineBodyRange(def)
      ObjectKind.OBJECT_TYPE -> getOraTypeContentRange(def)
      ObjectKind.BODY, ObjectKind.PACKAGE -> getOraBodyContentRange(def)
      else -> super.getCompactDefinition(path, text, def)
    }
  }

  /**
   * The range starts right after the left parenthesis that findChild returns and ends at the start
   * of the right parenthesis findSibling finds after it, or at the end of the definition when
   * there is none. It is null when def is null or has no left parenthesis.
   */
  private fun getOraTypeContentRange(def: PsiObject?): TextRange? {
    return findChild(def as PsiElement?, SqlTokens.SQL_LEFT_PAREN)?.run {
      val startOffset = textRange.endOffset

      val rightPar = findSibling(this, SqlTokens.SQL_RIGHT_PAREN)
      val endOffset = rightPar?.textRange?.startOffset ?: def!!.textRange.endOffset

      TextRange.create(startOffset, endOffset)
    }
  }

  /**
   * Walks the direct children of def until the first IS or AS token, and the range runs from that
   * token's end to the start of the following END, or to the end of def. With no IS or AS child,
   * or a null def, tmp ends as null and the result is null.
   */
  private fun getOraBodyContentRange(def: PsiObject?): TextRange? {
    return (def as PsiElement?)?.firstChild.let { first ->
      var tmp = first
      while (tmp != null) {
        if (PsiUtilCore.getElementType(tmp) == SqlTokens.SQL_IS || PsiUtilCore.getElementType(tmp) == SqlTokens.SQL_AS) break
        tmp = tmp.nextSibling
      }
      tmp
    }?.run {
      val startOffset = textRange.endOffset

      val endKey = findSibling(this, SqlTokens.SQL_END)
      val endOffset = endKey?.textRange?.startOffset ?: def!!.textRange.endOffset

      TextRange.create(startOffset, endOffset)
    }
  }

  /**
   * The trigger source is the statement text from the first child that is an SqlStatement onward,
   * cut with substring at that child's offset within the statement. It is null when the source is
   * not a create-trigger statement or has no such child.
   */
  private fun buildTrigger(obj: OraTrigger, source: DasObject, context: SqlObjectBuilder.Context) {
    super.buildTrigger(obj, source, context)

    obj.assignSources(context) {
      (source as? SqlCreateTriggerStatement)?.run {
        findChild(this) { it is SqlStatement }
          ?.let { text.substring(it.startOffsetInParent) }
      }?.asComposite()
    }
  }

  /**
   * Only the basic properties are built; the source text is the view query in its original text
   * form.
   */
  private fun buildMatView(obj: OraMatView, source: DasObject, context: SqlObjectBuilder.Context) {
    super.buildBasicElement(obj, source, context)

    obj.assignSources(context) {
      getViewQuery(source, CompositeText.Kind.ORIGINAL_TEXT)
    }
  }

  private fun buildSingleRoutine(obj: OraSingleRoutine, source: DasObject, context: SqlObjectBuilder.Context) {
    super.buildRoutine(obj, source, context)
  }

  /**
   * extractOraSourceStart gives an offset relative to the start of the source, which is added to
   * the source's start in the file text. The end is the later of the source's end and the routine
   * body's end. Example: source 100..180, keyword at 5 and body ending at 175 gives 105..180,
   * while a body ending at 190 gives 105..190. Without a containing file the source stays null.
   */
  override fun buildRoutineSources(obj: BasicModSourceAware, source: DasObject, context: SqlObjectBuilder.Context) {
    obj.assignSources(context) {
      extractOraSourceStart(source) {
        it == SqlCommonKeywords.SQL_FUNCTION || it == SqlCommonKeywords.SQL_PROCEDURE
      }?.let {
        (source as PsiObject).let { psi ->
          val rg = psi.textRange
          val contents = psi.containingFile?.node?.chars ?: return@assignSources null
          contents.subSequence(rg.startOffset + it, rg.endOffset.coerceAtLeast(getRoutineBodyRange(psi)?.endOffset ?: it)).toString()
        }
      }?.asComposite()
    }
  }

  /**
   * Finds the first direct child that is IS or AS and passes its end offset through skipSpaces to
   * get offset. The base range is the union of the routine body ranges, else the range from
   * extractSomethingAfter for a statement, else an empty range at the source's end. Joining with
   * an empty range at offset pulls the start back to offset when it lies earlier. Example: offset
   * 50 and body 60..120 give 50..120.
   */
  override fun getRoutineBodyRange(source: PsiObject?): TextRange? {
    source ?: return null

    var offset = (source as PsiElement).firstChild.let { child ->
      var tmp = child
      while (tmp != null) {
        val it = PsiUtilCore.getElementType(tmp)
        if (it == SqlCommonKeywords.SQL_IS || it == SqlCommonKeywords.SQL_AS) break
        tmp = tmp.nextSibling
      }
      tmp
    }?.textRange?.endOffset?.let {
      // With no containing file, skipSpaces is given empty text.
      val text = source.containingFile?.node?.chars ?: ""
      skipSpaces(it, text, 1)
    }

    val range = (source as? SqlRoutineDefinition)?.body
                  ?.unionRanges()
                ?: extractSomethingAfter(source as? SqlStatement) ?: TextRange.from(source.textRange.endOffset, 0)

    return offset?.let { range.union(TextRange.create(it, it)) } ?: range
  }

  /**
   * Clusters get only the basic properties.
   */
  private fun buildCluster(obj: OraCluster, source: DasObject, context: SqlObjectBuilder.Context) {
    super.buildBasicElement(obj, source, context)
  }

  private fun buildClusterColumn(obj: OraClusterColumn, source: DasObject, context: SqlObjectBuilder.Context) {
    super.buildBasicElement(obj, source, context)

    // The stub builder skips the type. In other contexts, a source without a type gets UNKNOWN.
    if (!context.isStubBuilder) {
      obj.storedType = (source as? DasTypedObject)?.dasType?.remapAgainst(obj) ?: DasTypeSystemBase.UNKNOWN
    }

    // prefer the model element from the source or its stub, fall back to the PSI
    obj.isSorted = when (val model = (source as? OraClusterColumn ?: ((source as? SqlStubbedElement<*>)?.greenStub as? SqlDefinitionStub<*>)?.element) as? OraClusterColumn) {
      // In the PSI fallback, a column counts as sorted when its definition has an ORA_SORT child.
      // Sources that are not column definitions give false.
      null -> (source as? SqlColumnDefinition)?.let { findChild(it, OraTypes.ORA_SORT) } != null
      else -> model.isSorted
    }
  }

  private fun buildCollectionType(obj: OraCollectionTypeBase, source: DasObject, context: SqlObjectBuilder.Context) {
    super.buildBasicElement(obj, source, context)

    // When a model element is found on the source or its stub, its element type and kind are
    // copied and the early return skips all PSI parsing below.
    val model = (source as? OraCollectionTypeBase ?: ((source as? SqlStubbedElement<*>)?.greenStub as? SqlDefinitionStub<*>)?.element) as? OraCollectionTypeBase
    if (model != null) {
      obj.elementStoredType = model.elementType
      obj.typeKind = model.typeKind

      return
    }

    // element is null when the definition has no collection type child. The lookups below then
    // find nothing, so the type becomes UNKNOWN.
    val element = findChild(source as? SqlTypedDefinition) { it is OraCollectionTypeElementImpl } as OraCollectionTypeElementImpl?

    obj.elementStoredType = ((findChild(element) { it is SqlTypeElement } as SqlTypeElement?)?.dasType
                             ?: (findChild(element) { it is SqlReferenceExpression } as SqlReferenceExpression?)?.dasType)
      ?.remapAgainst(obj) ?: DasTypeSystemBase.UNKNOWN

    // NESTED_TABLE is the kind used when no collection type element was found.
    obj.typeKind = element?.kind ?: OraCollectionTypeKind.NESTED_TABLE

    // Only package-level associative arrays get an index type: the first type element after the
    // INDEX keyword, or UNKNOWN when either one is missing.
    if (obj is OraPackageCollectionType && obj.typeKind == OraCollectionTypeKind.ASSOCIATIVE_ARRAY) {
      val indexKeyword = findChild(element, OraTypes.ORA_INDEX)
      val indexTypeElement = indexKeyword?.let { PsiTreeUtil.getNextSiblingOfType(it, SqlTypeElement::class.java) }
      obj.indexElementStoredType = indexTypeElement?.dasType?.remapAgainst(obj) ?: DasTypeSystemBase.UNKNOWN
    }
  }

  /**
   * The supertype name and its schema come from the supertype reference and its qualifier. Both
   * are null when the statement has no supertype reference. Source text starts at the TYPE
   * keyword.
   */
  private fun buildObjectType(obj: OraObjectType, source: DasObject, context: SqlObjectBuilder.Context) {
    super.buildBasicElement(obj, source, context)

    if (source is SqlCreateTypeStatementImpl) {
      val superRef = source.superTypeReference
      obj.superObjectName = superRef?.extractName()
      obj.superSchemaName = superRef?.qualifierExpression?.extractName()
    }

    obj.assignSources(context) {
      extractOraSource(source) { it == SqlCommonKeywords.SQL_TYPE }
    }
  }

  /**
   * Record fields are built only outside the stub builder. They are placed at 1-based positions,
   * so the third field goes to position 3. Each field goes back through build, so it is dispatched
   * like any other element.
   */
  private fun buildAliasType(obj: OraAliasType, source: DasObject, context: SqlObjectBuilder.Context) {
    super.buildBasicElement(obj, source, context)

    if (!context.isStubBuilder) {
      val aliasedType = (source as? SqlTypeDefinitionImpl)?.aliasedTypeElement
      if (aliasedType is OraRecordTypeElementImpl) {
        for ((i, columns) in aliasedType.columns.withIndex()) {
          val column = obj.recordColumns.createOrGetAt((i + 1).toShort())
          build(column, columns, context)
        }
      }
    }
  }

  /**
   * The source text starts at the PACKAGE keyword.
   */
  private fun buildPackage(obj: OraPackage, source: DasObject, context: SqlObjectBuilder.Context) {
    super.buildBasicElement(obj, source, context)

    obj.assignSources(context) {
      extractOraSource(source) { it == SqlCommonKeywords.SQL_PACKAGE }
    }
  }

  /**
   * The body's source text also starts at PACKAGE, the keyword that opens the body declaration.
   */
  private fun buildPackageBody(obj: OraPackageBody, source: DasObject, context: SqlObjectBuilder.Context) {
    super.buildBasicElement(obj, source, context)

    obj.assignSources(context) {
      extractOraSource(source) { it == SqlCommonKeywords.SQL_PACKAGE }
    }
  }

  /**
   * The type body's source text starts at the TYPE keyword.
   */
  private fun buildObjectTypeBody(obj: OraObjectTypeBody, source: DasObject, context: SqlObjectBuilder.Context) {
    super.buildBasicElement(obj, source, context)

    obj.assignSources(context) {
      extractOraSource(source) { it == SqlCommonKeywords.SQL_TYPE }
    }
  }

  /**
   * In the introspector, the name is derived from the source name, whether it is quoted, and the
   * Oracle dialect's casing for the source's kind. Every other context uses the base naming.
   */
  override fun assignName(obj: BasicModNamedElement, source: DasObject, context: SqlObjectBuilder.Context) {
    if (context.isIntrospector) {
      val casing = com.intellij.sql.dialects.oracle.OraDialect.INSTANCE.getCasing(source.kind, source)
      obj.name = SqlImplUtil.getEffectiveName(source.name, DbSqlUtilCore.isQuoted(source), casing)
    }
    else {
      super.assignName(obj, source, context)
    }
  }

  /**
   * After the base index build, indextypeRef is copied from a model element found on the source or
   * its stub. Otherwise it is read from the ORA_INDEXTYPE_REFERENCE child of a create-index
   * statement, and it is null when that child is absent. Other sources leave it unchanged.
   */
  private fun buildOraIndex(obj: OraIndex, source: DasObject, context: SqlObjectBuilder.Context) {
    super.buildIndex(obj, source, context)

    val model = (source as? OraIndex ?: ((source as? SqlStubbedElement<*>)?.greenStub as? SqlDefinitionStub<*>)?.element) as? OraIndex
    if (model != null) {
      obj.indextypeRef = model.indextypeRef

      return
    }

    if (source !is SqlCreateIndexStatement) return

    obj.indextypeRef = SqlImplUtil.getChildOfType(source, OraElementTypes.Extra.ORA_INDEXTYPE_REFERENCE)?.let {
      it.extractNameRef()
    }
  }
}
