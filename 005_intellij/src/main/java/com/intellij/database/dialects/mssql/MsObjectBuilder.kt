/*
 * Fills SQL Server model objects (triggers, routines, table columns, index-like objects, default
 * constraints) from a source that is either another model object or a parsed SQL element, and
 * falls back to the base builder for anything else. For each kind, values are copied from the
 * source when it or its green stub is already a model object, and otherwise read by scanning the
 * PSI children. Calls to the extended-property procedures are turned into updates: the level
 * arguments are joined into a reference, that reference is resolved in the context, and the
 * comment or property list of the resolved object is changed. Finalization links a default
 * constraint back to its first column, and compact definitions narrow views, routines and triggers
 * to their body range.
 */
package com.intellij.database.dialects.mssql

import com.intellij.database.dialects.base.SqlObjectBuilderImpl
import com.intellij.database.dialects.mssql.model.MsArgument
import com.intellij.database.dialects.mssql.model.MsDefaultConstraint
import com.intellij.database.dialects.mssql.model.MsExtendedPropertiesHolder
import com.intellij.database.dialects.mssql.model.MsLikeIndex
import com.intellij.database.dialects.mssql.model.MsRoutine
import com.intellij.database.dialects.mssql.model.MsStoredColumn
import com.intellij.database.dialects.mssql.model.MsTableColumn
import com.intellij.database.dialects.mssql.model.MsTrigger
import com.intellij.database.dialects.mssql.model.properties.MsRoutineType
import com.intellij.database.model.DasObject
import com.intellij.database.model.DasRoutine
import com.intellij.database.model.ModelConsts
import com.intellij.database.model.NameValueType
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.PsiObject
import com.intellij.database.model.SqlObjectBuilder
import com.intellij.database.model.basic.BasicLikeColumn
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.basic.BasicModNamedElement
import com.intellij.database.model.basic.BasicModRoutine
import com.intellij.database.model.basic.BasicModView
import com.intellij.database.model.meta.BasicMetaUtils
import com.intellij.database.model.properties.BasicReference
import com.intellij.database.model.properties.CompositeText
import com.intellij.database.model.properties.DataTypeFactory
import com.intellij.database.script.generator.NamingServices
import com.intellij.database.types.DasTableType
import com.intellij.database.types.DasUnresolvedTypeReference
import com.intellij.database.util.DbImplUtilCore
import com.intellij.database.util.ObjectPath
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.elementType
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.dialects.mssql.MsElementTypes.Extra.MSSQL_DEFAULT_REFERENCE
import com.intellij.sql.dialects.mssql.MsElementTypes.Extra.MSSQL_RULE_REFERENCE
import com.intellij.sql.dialects.mssql.MsTypes
import com.intellij.sql.psi.SqlCallStatement
import com.intellij.sql.psi.SqlCodeFragmentImpl
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_AGGREGATE_REFERENCE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_ARGUMENT_REFERENCE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLLATE_CLAUSE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_GENERATED_AS_IDENTITY_CLAUSE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_REFERENCE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_INDEX_REFERENCE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_SYNONYM_REFERENCE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_TYPE_REFERENCE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TYPE_REFERENCE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_VIEW_REFERENCE
import com.intellij.sql.psi.SqlConstraintDefinition
import com.intellij.sql.psi.SqlCreateProcedureStatement
import com.intellij.sql.psi.SqlCreateTriggerStatement
import com.intellij.sql.psi.SqlCreateViewStatement
import com.intellij.sql.psi.SqlElement
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlIndexDefinition
import com.intellij.sql.psi.SqlLiteralExpression
import com.intellij.sql.psi.SqlReferenceElementType
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlReferenceList
import com.intellij.sql.psi.SqlStringLiteralExpression
import com.intellij.sql.psi.impl.SqlImplUtil
import com.intellij.sql.psi.impl.getSqlDialect
import com.intellij.sql.psi.stubs.SqlDefinitionStub
import com.intellij.sql.psi.stubs.SqlStubbedElement

/**
 * Overrides the base builder only where SQL Server objects differ; every unmatched case is passed
 * to the superclass.
 */
internal class MsObjectBuilder : SqlObjectBuilderImpl() {
  /**
   * The runtime type of the target picks the builder; any other element kind goes to the base
   * implementation unchanged.
   */
  override fun build(obj: BasicModElement, source: DasObject, context: SqlObjectBuilder.Context) {
    when (obj) {
      is MsTrigger -> buildTrigger(obj, source, context)
      is MsRoutine -> buildRoutine(obj, source, context)
      is MsTableColumn -> buildTableColumn(obj, source, context)
      is MsLikeIndex -> buildMsLikeIndex(obj, source, context)
      is MsDefaultConstraint -> buildMsDefault(obj, source, context)
      else -> super.build(obj, source, context)
    }
  }

  /**
   * A call statement gets the extended-property handling first, and the base build still runs
   * afterwards for it.
   */
  override fun build(source: SqlElement, context: SqlObjectBuilder.Context) {
    if (source is SqlCallStatement) buildCall(source, context)
    super.build(source, context)
  }

  /**
   * Procedure names are compared ignoring case; add and update both set a property, drop removes
   * it, and a call without a named callable is ignored.
   */
  private fun buildCall(callStatement: SqlCallStatement, context: SqlObjectBuilder.Context) {
    val callableReference = callStatement.callableReference ?: return
    val name = callableReference.name ?: return
    if (name.equals("sp_addextendedproperty", true) || name.equals("sp_updateextendedproperty", true)) buildExtendedProperty(callStatement, context, true)
    else if (name.equals("sp_dropextendedproperty", true)) buildExtendedProperty(callStatement, context, false)
  }

  /**
   * Argument layout: 0 is the property name and 1 the value, and only add or update pass a value,
   * so the level pairs start at 2 for add and at 1 for drop. If the reference does not resolve,
   * nothing changes.
   */
  private fun buildExtendedProperty(callStatement: SqlCallStatement, context: SqlObjectBuilder.Context, add: Boolean) {
    val arguments = callStatement.arguments

    val ref = buildExtendedPropertyObjRef(callStatement, arguments, add)
    val obj = resolve(context, ref) ?: return

    // A name that is not a string literal becomes null, which skips both branches below.
    val name = arguments.getOrNull(0)?.stringValue()
    val valueExpr: SqlExpression? = if (add) arguments.getOrNull(1) else null
    // The MS_Description property maps to the element comment; on drop valueExpr is null, so the
    // comment is cleared. The name match is case-sensitive.
    if (name == "MS_Description") {
      (obj as? BasicModNamedElement)?.setComment(valueExpr?.stringValue())
    }
    else if (name != null && obj is MsExtendedPropertiesHolder) {
      // Rebuilds the list by copying it and removing any entry with the same name, so a repeated
      // add replaces the old value instead of duplicating it; a drop leaves the entry out.
      obj.setExtendedProperties(buildList {
        addAll(obj.getExtendedProperties())
        removeIf { it.name == name }
        if (valueExpr != null) add(asExternalProp(name, valueExpr))
      })
    }
  }

  /**
   * The type is inferred from the literal form, and the value keeps the raw literal text including
   * quotes, for example N'abc' gives (name, "N'abc'", "nvarchar"), 'abc' gives varchar, and 5
   * gives bigint. Non-literal expressions are stored as "invalid" with type bigint.
   */
  private fun asExternalProp(name: String, valueExpr: SqlExpression): NameValueType {
    val type = if (valueExpr is SqlStringLiteralExpression) {
      if (valueExpr.text.startsWith("N", true)) "nvarchar"
      else "varchar"
    } else "bigint"
    val s1 = if (valueExpr is SqlLiteralExpression) valueExpr.text else "invalid"
    return NameValueType(name, s1, type)
  }

  /**
   * Example: for an add call with levels 'SCHEMA','dbo','TABLE','T','COLUMN','C', names is
   * [(SCHEMA,dbo),(TABLE,T),(COLUMN,C)], i is -1, text is dbo.T.C, and the last level type COLUMN
   * picks a column reference.
   */
  private fun buildExtendedPropertyObjRef(callStatement: SqlCallStatement, arguments: List<SqlExpression>, add: Boolean): SqlReferenceExpression? {
    val names = epNames(arguments, if (add) 2 else 1)
    val dbms = DbImplUtilCore.getDbms(callStatement)
    val ns = NamingServices.getNamingService(dbms)
    // only the levels after the last unnamed one form the object path
    val i = names.indexOfLast { it.second == null }
    // Every level after index i has a non-null name, so the non-null assertion holds; each name is
    // rendered as script text by the dialect's naming service before joining.
    val text = names.asSequence().drop(i + 1).joinToString(".") { ns.catToScript(it.second!!, null, true) }
    // The reference type comes from the last level present; an unknown or non-literal level type
    // yields null, and createReference then returns null.
    val type = names.lastOrNull()?.first?.let { getRefType(it, names.lastIndex) }
    return createReference(callStatement, text, type)
  }

  /**
   * Level types match only in exact upper case; any other spelling maps to null.
   */
  private fun getRefType(name: String, level: Int) = when (name) {
    "SCHEMA", "USER" -> SQL_SCHEMA_REFERENCE
    "INDEX" -> SQL_INDEX_REFERENCE
    "AGGREGATE" -> SQL_AGGREGATE_REFERENCE
    "COLUMN" -> SQL_COLUMN_REFERENCE
    "CONSTRAINT" -> SQL_CONSTRAINT_REFERENCE
    "FUNCTION" -> SQL_FUNCTION_REFERENCE
    "PARAMETER" -> SQL_ARGUMENT_REFERENCE
    "PROCEDURE" -> SQL_PROCEDURE_REFERENCE
    "RULE" -> MSSQL_RULE_REFERENCE
    "SEQUENCE" -> SQL_SEQUENCE_REFERENCE
    "SYNONYM" -> SQL_SYNONYM_REFERENCE
    "TABLE" -> SQL_TABLE_REFERENCE
    "TABLE_TYPE" -> SQL_TABLE_TYPE_REFERENCE
    "TRIGGER" -> SQL_TRIGGER_REFERENCE
    "TYPE" -> SQL_TYPE_REFERENCE
    "VIEW" -> SQL_VIEW_REFERENCE
    "DEFAULT" -> MSSQL_DEFAULT_REFERENCE
    else -> null
  }

  /**
   * Parses the text as a code fragment of the requested reference element type in the call's
   * dialect, with the call as context so that name resolution runs from its position, then returns
   * the first reference expression inside the fragment, or null.
   */
  private fun createReference(callStatement: SqlCallStatement, text: String?, elementType: SqlReferenceElementType<*>?): SqlReferenceExpression? {
    if (text == null || elementType == null) {
      return null
    }

    val frag: PsiElement = SqlCodeFragmentImpl(callStatement.project, callStatement.getSqlDialect() as SqlLanguageDialect, elementType, "a.sql", text, false).also {
      it.setContext(callStatement)
    }
    return PsiTreeUtil.findChildOfAnyType(frag, SqlReferenceExpression::class.java)
  }

  // (level type, level name) pairs starting at argument o
  private fun epNames(arguments: List<SqlExpression>, o: Int): List<Pair<String?, String?>> {
    // Reads up to three levels at offsets o, o+2 and o+4. Example: a drop call with 5 arguments
    // and o=1 checks offsets 1, 3 and 5, and only 1 and 3 are within the list, so two pairs
    // result.
    return (0..2).asSequence()
      .mapNotNull { epName(arguments, o + it * 2) }
      .toList()
  }

  private fun epName(arguments: List<SqlExpression>, o: Int): Pair<String?, String?>? {
    // A pair exists as soon as its type argument is present; its name may still be null when the
    // next argument is missing or is not a string literal.
    return if (arguments.size > o) {
      arguments.getOrNull(o)?.stringValue() to arguments.getOrNull(o + 1)?.stringValue()
    } else {
      null
    }
  }

  /**
   * Only string literals yield a value; any other expression gives null.
   */
  private fun SqlExpression.stringValue() = (this as? SqlStringLiteralExpression)?.value

  /**
   * Runs the base finalization before linking a default constraint to its column.
   */
  override fun finalize(obj: BasicModElement) {
    super.finalize(obj)
    if (obj is MsDefaultConstraint) finalizeDefaultConstraint(obj)
  }

  /**
   * Only the first column is used; with no columns, or a column that is not stored, nothing is
   * linked.
   */
  private fun finalizeDefaultConstraint(obj: MsDefaultConstraint) {
    val column = obj.cols
      .firstOrNull()
      .let { it as? BasicLikeColumn } ?: return
    if (column is MsStoredColumn) {
      column.defaultConstraintRef = BasicMetaUtils.createPortableReference(column, obj, MsStoredColumn.DEFAULT_CONSTRAINT_REF)
    }
  }

  /**
   * Views, routines and triggers each get a dedicated body range from their definition; other
   * kinds use the base logic.
   */
  override fun getCompactDefinition(path: ObjectPath, text: CompositeText, def: PsiObject?): TextRange? {
    return when {
      path.kind === ObjectKind.VIEW -> getViewQueryRange(def)
      path.kind === ObjectKind.ROUTINE -> getRoutineBodyRange(def)
      path.kind === ObjectKind.TRIGGER -> getTriggerBodyRange(def)
      else -> super.getCompactDefinition(path, text, def)
    }
  }

  /**
   * The common index fields come from the base builder; only the fulltext, clustering and
   * included-column values are added here.
   */
  private fun buildMsLikeIndex(obj: MsLikeIndex, source: DasObject, context: SqlObjectBuilder.Context) {
    super.buildIndex(obj, source, context)
    val stubbed = when {
      source is MsLikeIndex -> source
      source is SqlStubbedElement<*> -> source.greenStub?.let { it as? SqlDefinitionStub<*> }?.element as? MsLikeIndex
      else -> null
    }
    // Without a model or stub source, the direct children of the index definition are scanned; if
    // the source is not an index definition, the defaults false, false and an empty list are kept.
    if (stubbed == null) {
      var fulltext = false
      var clustered = false
      var includeColumns: List<String?> = emptyList()
      var child = (source as? SqlIndexDefinition)?.firstChild
      while (child != null) {
        val c: PsiElement = child
        val elementType = c.elementType
        when {
          elementType === MsTypes.MSSQL_FULLTEXT -> fulltext = true
          elementType === MsTypes.MSSQL_CLUSTERED -> clustered = true
          // When CLUSTERED and NONCLUSTERED both occur, the one that appears later wins.
          elementType === MsTypes.MSSQL_NONCLUSTERED -> clustered = false
          // An INCLUDE clause is recognised by its first token; its column list is the first
          // reference list among that clause's children.
          c.firstChild.elementType === MsTypes.MSSQL_INCLUDE -> {
            val list: SqlReferenceList? = generateSequence(c.firstChild) { it.nextSibling }.find { it is SqlReferenceList } as? SqlReferenceList
            if (list != null) includeColumns = SqlImplUtil.getReferenceList(list).map { it.name }
          }
        }
        child = c.nextSibling
      }
      obj.isFulltext = fulltext
      obj.isClustering = clustered
      obj.includedColNames = includeColumns
    }
    else {
      obj.isFulltext = stubbed.isFulltext
      obj.isClustering = stubbed.isClustering
      obj.includedColNames = stubbed.includedColNames
    }
  }

  /**
   * The base builder fills the common fields and the columns, and then the default expression is
   * copied from the model or stub source, or else taken as the text of the EXPRESSION parameter,
   * which is null when it is missing.
   */
  private fun buildMsDefault(obj: MsDefaultConstraint, source: DasObject, context: SqlObjectBuilder.Context) {
    super.buildBasicElement(obj, source, context)
    super.buildColumniation(obj, source, context)
    val stubbed = when {
      source is MsDefaultConstraint -> source
      source is SqlStubbedElement<*> -> source.greenStub?.let { it as? SqlDefinitionStub<*> }?.element as? MsDefaultConstraint
      else -> null
    }
    if (stubbed == null) {
      (source as? SqlConstraintDefinition)?.getConstraintParameter(SqlConstraintDefinition.EXPRESSION)?.text
        .also { obj.setDefaultExpression(it) }
    }
    else {
      obj.setDefaultExpression(stubbed.defaultExpression)
    }
  }

  /**
   * Identity comes from a generated-as-identity clause, and the collation from the first reference
   * expression inside a COLLATE clause.
   */
  private fun buildTableColumn(obj: MsTableColumn, source: DasObject, context: SqlObjectBuilder.Context) {
    buildBasicElement(obj, source, context)
    val stubbed = when {
      source is MsTableColumn -> source
      source is SqlStubbedElement<*> -> source.greenStub?.let { it as? SqlDefinitionStub<*> }?.element as? MsTableColumn
      else -> null
    }
    if (stubbed != null) {
      obj.isAutoInc = stubbed.isAutoInc
      obj.collationRef = stubbed.getCollationRef()
    }
    else {
      var autoInc = false
      var collation: BasicReference? = null
      var child = (source as? PsiElement)?.firstChild
      while (child != null) {
        val it: PsiElement = child
        val elementType = it.elementType
        when {
          elementType === SQL_COLUMN_GENERATED_AS_IDENTITY_CLAUSE -> autoInc = true
          elementType === SQL_COLLATE_CLAUSE -> collation = generateSequence(it.firstChild) { it.nextSibling }.find { it is SqlReferenceExpression }.let {
            if (it is SqlReferenceExpression) it.asBasic() else null
          }
        }
        child = it.nextSibling
      }
      obj.isAutoInc = autoInc
      obj.setCollationRef(collation)
    }
    // Identity columns are always marked not-null, whatever the source says.
    if (obj.isAutoInc) obj.isNotNull = true
    // A column named timestamp with no stored type gets a type built from that name and is marked
    // computed; a column named rowversion is marked computed whatever its type.
    if (obj.name.equals("timestamp", true) && obj.storedType == ModelConsts.NO_DAS_TYPE) {
      val type = DataTypeFactory.of(obj.name)
      obj.storedType = DasUnresolvedTypeReference.of(type)
      obj.isComputed = true
    }
    else if (obj.name.equals("rowversion", true)) {
      obj.isComputed = true
    }
  }

  /**
   * For table-valued functions the return argument is dropped, except while stubs are being built;
   * only procedure statements supply source text, and for other sources the source is null.
   */
  private fun buildRoutine(obj: MsRoutine, source: DasObject, context: SqlObjectBuilder.Context) {
    super.buildRoutine(obj, source, context)
    if (!context.isStubBuilder && obj.routineType === MsRoutineType.TAB_FUN) {
      val arg = obj.returnArgument
      arg?.let { (it as? MsArgument)?.drop() }
    }
    obj.assignSources(context) {
      val s = when (source) {
        is SqlCreateProcedureStatement -> source.wholeStatement()
        else -> null
      }
      s?.asComposite()
    }
  }

  /**
   * The cast fails for non-SQL Server routines. Functions returning a table type become TAB_FUN
   * and all other functions SCALAR_FUN, procedures become PROC, and every other kind becomes
   * CLR_PROC.
   */
  override fun buildRoutineKind(obj: BasicModRoutine, source: DasObject) {
    obj as MsRoutine
    val k = extractRoutineKind(source)
    obj.routineType = when (k) {
      DasRoutine.Kind.FUNCTION -> {
        val dasType = (source as? DasRoutine)?.returnArgument?.dasType
        if (dasType is DasTableType) MsRoutineType.TAB_FUN else MsRoutineType.SCALAR_FUN
      }
      DasRoutine.Kind.PROCEDURE -> MsRoutineType.PROC
      else -> MsRoutineType.CLR_PROC
    }
  }

  private fun buildTrigger(obj: MsTrigger, source: DasObject, context: SqlObjectBuilder.Context) {
    super.buildTrigger(obj, source, context)
    // The trigger source is the full text of a create-trigger statement, and it is null for any
    // other source.
    obj.assignSources(context) { source.let { (it as? SqlCreateTriggerStatement)?.text?.asComposite() } }
  }

  /**
   * Replaces the base view source with the whole create-view statement, or null for any other
   * source.
   */
  override fun buildViewSource(obj: BasicModView, source: DasObject, context: SqlObjectBuilder.Context) {
    obj.assignSources(context) { (source as? SqlCreateViewStatement)?.wholeStatement()?.asComposite() }
  }

  /**
   * No default sequence minimum or maximum is assumed here, in either direction.
   */
  override fun seqMinimumDefault(isAsc: Boolean): Nothing? = null

  override fun seqMaximumDefault(isAsc: Boolean): Nothing? = null

}
