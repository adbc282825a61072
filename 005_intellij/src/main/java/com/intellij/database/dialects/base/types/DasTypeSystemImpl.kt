/*
 * Works out the SQL type (`DasType`) of a reference for one database kind. `getDasType` picks a
 * single target: the symbol's model object unless it is a reserved entity, otherwise the resolved
 * PSI element, with synonyms followed. It then tries one rule after another: database elements go
 * to the database dialect first, then come asterisks, routines, tables, user-defined types,
 * columns, PSI definitions and expressions, with `UNKNOWN` as the last resort. `*` references go
 * through `getAsteriskType`, which checks the database and the surrounding syntax to decide
 * whether a star is allowed there. Names that resolve to themselves go through
 * `getReservedEntityType`, which asks the SQL dialect for a typed reserved entity.
 */
package com.intellij.database.dialects.base.types

import com.intellij.database.Dbms
import com.intellij.database.model.DasColumn
import com.intellij.database.model.DasObject
import com.intellij.database.model.DasRoutine
import com.intellij.database.model.DasSynonym
import com.intellij.database.model.DasTable
import com.intellij.database.model.DasTypedObject
import com.intellij.database.model.DasUserDefinedType
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.properties.DataTypeFactory
import com.intellij.database.psi.DbCustomType
import com.intellij.database.psi.DbDataSource
import com.intellij.database.psi.DbElement
import com.intellij.database.symbols.DasSymbol
import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.database.types.DasUnresolvedTypeReference
import com.intellij.database.util.DasUtil
import com.intellij.database.util.DbImplUtilCore
import com.intellij.database.util.DbSqlUtilCore
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.PsiUtilCore
import com.intellij.sql.dialects.BuiltinFunction
import com.intellij.sql.dialects.ReservedEntity
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlCreateTypeStatement
import com.intellij.sql.psi.SqlDefinition
import com.intellij.sql.psi.SqlDmlInstruction
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlExpressionList
import com.intellij.sql.psi.SqlFromClause
import com.intellij.sql.psi.SqlFunctionCallExpression
import com.intellij.sql.psi.SqlParenthesizedExpression
import com.intellij.sql.psi.SqlQueryExpression
import com.intellij.sql.psi.SqlReference
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlReturningClause
import com.intellij.sql.psi.SqlSelectClause
import com.intellij.sql.psi.SqlSelectIntoClause
import com.intellij.sql.psi.SqlTableType
import com.intellij.sql.psi.SqlTypedDefinition
import com.intellij.sql.psi.impl.SqlColumnSymbol
import com.intellij.sql.psi.impl.SqlFileImpl
import com.intellij.sql.psi.impl.SqlFunctionCallExpressionImpl
import com.intellij.sql.psi.impl.SqlImplUtil
import com.intellij.sql.psi.impl.SqlScopeProcessorBase
import com.intellij.sql.psi.impl.SqlTableTypeBase

open class DasTypeSystemImpl(dbms: Dbms) : DasTypeSystemBase(dbms) {

  /**
   * Computed on first access and then cached. The cast assumes the SQL dialect for this `dbms` is
   * an `SqlLanguageDialectEx`; if it is not, the first access throws `ClassCastException`.
   */
  val sqlDialect: SqlLanguageDialectEx by lazy { DbSqlUtilCore.getSqlDialect(dbms) as SqlLanguageDialectEx }

  override fun getDasType(ref: SqlReference?, resolved: PsiElement?, symbol: DasSymbol?): DasType {
    // With no reference and no resolved element there is nothing to inspect. Because of this
    // check, whenever `ref` is null, `resolved` is non-null, so `target` below is non-null too.
    if (ref == null && resolved == null) return UNKNOWN

    val refElement = ref?.element
    val dasObject = symbol?.dasObject
    if (dasObject is ReservedEntity.Typed) return dasObject.type ?: UNKNOWN
    // Reserved entities without a type carry no model data, so the resolved PSI element is used
    // instead.
    var target: Any? = if (dasObject != null && dasObject !is ReservedEntity) dasObject else resolved
    // The `DasSynonym` branch further down only handles a target that is still a synonym after
    // this resolution.
    if (target is DasSynonym) target = DasUtil.resolveFinalTarget(target)
    if (target is DbElement) {
      // The database dialect gets the first say for database elements. A null result falls through
      // to the generic rules below.
      val typeFromDb = DbImplUtilCore.getDatabaseDialect(target as DbElement).getDasType(refElement, target)
      if (typeFromDb != null) return typeFromDb
    }
    // Without a reference the kind is `NONE`, so the kind-based branches below never fire.
    val kind = ref?.referenceElementType?.targetKind ?: ObjectKind.NONE
    // Since `target` is non-null when `ref` is null, equality here means `refElement` is non-null.
    // Equality means the reference stands for itself, as a bare `*` does.
    if (target === refElement) {
      if (SqlImplUtil.isAsteriskRef(refElement!!)) return getAsteriskType(refElement)
    }
    // Sequences are excluded whether the reference kind or the target kind says so; they are
    // handled by the final else branch.
    if (kind !== ObjectKind.SEQUENCE && (target !is DasObject || target.kind !== ObjectKind.SEQUENCE)) {
      if (target is DasRoutine && refElement is SqlReferenceExpression) return SqlFunctionCallExpressionImpl.createFunctionReturnType(
        refElement, refElement)
      if (target is DasTable) return createTableType(target, resolved, refElement)
      if (target is SqlCreateTypeStatement) return (target as SqlCreateTypeStatement).selfDasType
      if (target is SqlFileImpl.GroupImpl && (target as SqlFileImpl.GroupImpl).kind === ObjectKind.OBJECT_TYPE) {
        // For an object-type group, the first `CREATE TYPE` among its delegates supplies the type.
        // A group without one gives `UNKNOWN`.
        val createType = (target as SqlFileImpl.GroupImpl).delegates().filter(SqlCreateTypeStatement::class.java).first()
        return createType?.selfDasType ?: UNKNOWN
      }
      if (target is SqlTypedDefinition) {
        val type = SqlImplUtil.getDasType(target as SqlTypedDefinition, sqlDialect, refElement)
        // When the definition's own type is unknown, its name is looked up among the dialect's
        // reserved entities.
        return if (type == UNKNOWN) getReservedEntityType(target.name, kind, target as SqlTypedDefinition)
        else type
      }
      if (target is DasObject && target.kind === ObjectKind.OBJECT_TYPE) {
        val customType = target as? DasUserDefinedType
        // A user-defined type with no super type and no typed attributes is treated like a scalar
        // alias: the dialect's conversion is tried first, then generic resolution. Any other
        // object type becomes an object type built from its attributes.
        if (customType != null && customType.superType == null &&
            customType.getDasChildren(ObjectKind.OBJECT_ATTRIBUTE).filter(DasTypedObject::class.java).isEmpty()) {
          val dataType = databaseDialect.convertUDTToDataType(customType)
          if (dataType != null) return DasUnresolvedTypeReference.of(dataType)
          return if (resolved != null) SqlImplUtil.getDasType(customType, resolved, sqlDialect) else UNKNOWN
        }
        return if (resolved != null) SqlTableTypeBase.createObjectTypeType(target as DasObject, resolved, refElement) else UNKNOWN
      }
      if (target is DasSynonym) {
        val synonymTarget = DasUtil.resolveFinalTarget(target as DasSynonym)
        // A synonym that still resolves to a synonym marks a chain that could not be followed to a
        // real object, so only a placeholder table type can be built.
        if (synonymTarget is DasSynonym) {
          return if (ref != null) SqlTableTypeBase.createUnresolvedTableType(ref) else UNKNOWN
        }
        else if (synonymTarget is DasTable && resolved != null) {
          val tablePsi = SqlImplUtil.wrapObjectToPsi(synonymTarget, resolved.project)
          return SqlTableTypeBase.createType(synonymTarget, tablePsi, refElement)
        }
        else {
          return UNKNOWN
        }
      }
      if (target is DasColumn) {
        return if (resolved != null) SqlImplUtil.getDasType(target, sqlDialect, resolved) else UNKNOWN
      }
      // Nothing resolved, but the reference is in a type position: the type is built from the
      // written name. An empty name gives `UNKNOWN`.
      if (target == null && DbImplUtilCore.isTypeKind(kind)) {
        val name: String = ref!!.referenceName
        if (StringUtil.isEmpty(name)) {
          return UNKNOWN
        }
        return sqlDialect.typeSystem.createDasType(DataTypeFactory.of(name))
      }
      if (target === refElement) {
        return getReservedEntityType(ref!!.referenceName, kind, refElement!!)
      }
      // A built-in function takes the type already computed for its enclosing call expression. A
      // reference not directly inside a call falls through to the checks below.
      if (target is BuiltinFunction && refElement != null) {
        val parent = refElement.parent
        if (parent is SqlFunctionCallExpression) {
          return (parent as SqlFunctionCallExpression).dasType
        }
      }
      if (target is SqlExpression) {
        return (target as SqlExpression).dasType
      }
      if (target is SqlColumnSymbol) {
        return (target as SqlColumnSymbol).type
      }
      if (target is SqlDefinition) {
        val parent = target.parent
        // For a variable in `SELECT ... INTO`, the type comes from the select clause just before
        // the INTO clause, matched to this definition.
        if (parent is SqlSelectIntoClause) {
          val clause = PsiTreeUtil.getPrevSiblingOfType(parent, SqlSelectClause::class.java)
          if (clause != null) return SqlImplUtil.getSelectType(clause.expressions, target as SqlDefinition)
        }
      }
      // An unresolved reference in a table position still gets a placeholder table type rather
      // than `UNKNOWN`.
      if (kind == ObjectKind.TABLE) {
        return SqlTableTypeBase.createUnresolvedTableType(ref!!)
      }
      // A custom-type wrapper is unwrapped so that the typed object it delegates to is used.
      return if (target is DbCustomType && (target as DbCustomType).delegate is DasTypedObject) {
        if (resolved != null) SqlImplUtil.getDasType((target as DbCustomType).delegate as DasTypedObject, sqlDialect,
                                                     resolved) else UNKNOWN
      }
      else if (target is DasTypedObject) {
        if (resolved != null) SqlImplUtil.getDasType(target, sqlDialect, resolved) else UNKNOWN
      }
      else if (target is DasUserDefinedType) {
        if (resolved != null) SqlImplUtil.getDasType(target as DasUserDefinedType, resolved, sqlDialect) else UNKNOWN
      }
      else {
        UNKNOWN
      }
    }
    else {
      // Sequences are typed against the reference element when there is one, otherwise against the
      // resolved element.
      return sqlDialect.typeSystem.createSequenceType((if (refElement != null) refElement else resolved)!!, resolved)
    }
  }

  /**
   * Override point so subclasses can build dialect-specific table types.
   */
  protected open fun createTableType(target: DasTable, resolved: PsiElement?, refElement: PsiElement?): SqlTableType {
    return SqlTableTypeBase.createType(target, resolved, refElement)
  }

  private fun getAsteriskType(element: PsiElement): DasType {
    val parent = element.parent
    val grandParent = parent.parent
    val qualifier = if (element is SqlReferenceExpression) (element as SqlReferenceExpression).qualifierExpression else null
    // A qualified `t.*` uses the qualifier's type minus hidden columns. A bare `*` uses the
    // enclosing query's table type. When that is null, the empty table is returned before any
    // position checks.
    var asteriskType = (if (qualifier != null) SqlImplUtil.filterHiddenColumns(qualifier.dasType)
                        else getUnqualifiedAsteriskType(element) ?: return SqlTableTypeBase.EMPTY_TABLE)!!
    // For these two databases the star's position is not checked.
    if (dbms == Dbms.CLICKHOUSE || dbms == Dbms.VERTICA) {
      return asteriskType
    }
    // On PostgreSQL, a qualified star inside an expression list is accepted as it stands.
    if (parent is SqlExpressionList && dbms.isPostgres && qualifier != null) return asteriskType
    // `RETURNING *` is accepted for these databases without further checks.
    if (parent is SqlReturningClause && (dbms.isPostgres || dbms.isSqlite || dbms.isMicrosoft)) return asteriskType
    // Star as a function argument: the function must be known, and it must accept a star. A
    // qualified star also needs dialect support, so `count(t.*)` is rejected where
    // `supportsQualifiedAsteriskInCalls` is false.
    if (parent is SqlExpressionList && grandParent is SqlFunctionCallExpression) {
      val definition = (grandParent as SqlFunctionCallExpression).functionDefinition
                       ?: return UNKNOWN
      if (qualifier != null && !databaseDialect.supportsQualifiedAsteriskInCalls() ||
          !supportsAsteriskArgument(definition)) {
        return UNKNOWN
      }
    }
    else {
      // skip enclosing qualified references
      var curParent = parent
      while (curParent is SqlReferenceExpression) {
        curParent = curParent.parent
      }

      // these databases also allow the asterisk inside parentheses
      if (dbms.isPostgres || dbms.isHsqldb || dbms.isH2) {
        while (curParent is SqlParenthesizedExpression) {
          curParent = (curParent as SqlParenthesizedExpression).parent
        }
      }
      // Accepted positions are the select list, a DML statement, the FROM clause of a DML
      // statement and, on MySQL, a generic clause directly under a DML statement. Anywhere else
      // the star gets `UNKNOWN`.
      if (curParent is SqlSelectClause || curParent is SqlDmlInstruction ||
          (curParent is SqlFromClause && curParent.parent is SqlDmlInstruction) ||
          (dbms.isMysql && PsiUtilCore.getElementType(curParent) === SqlCompositeElementTypes.SQL_CLAUSE && curParent.parent is SqlDmlInstruction)) {
        return asteriskType
      }
      return UNKNOWN
    }
    return asteriskType
  }

  override fun getUnqualifiedAsteriskType(element: PsiElement): DasType? {
    // In a `RETURNING` clause the star covers the DML target. A missing target yields the empty
    // table rather than null.
    val dasType: DasType? = if (element.parent is SqlReturningClause) {
      val instruction = PsiTreeUtil.getParentOfType(element, SqlDmlInstruction::class.java)
      val targetExpression = instruction?.targetExpression
      targetExpression?.dasType ?: SqlTableTypeBase.EMPTY_TABLE
    }
    else {
      // `true` makes the search strict, so the element itself is never matched. Outside any query
      // the result is null.
      val queryExpression = PsiTreeUtil.getParentOfType(element, SqlQueryExpression::class.java, true)
      queryExpression?.tableExpression?.dasType
    }
    return if (dasType != null) SqlImplUtil.filterHiddenColumns(dasType) else null
  }

  protected open fun supportsAsteriskArgument(definition: BuiltinFunction): Boolean {
    // Case-insensitive, so both `count(*)` and `COUNT(*)` qualify.
    return definition.name.equals("count", ignoreCase = true)
  }

  private fun getReservedEntityType(name: String?, kind: ObjectKind, element: PsiElement): DasType {
    var targetType: DasType? = null
    // With no data sources, only the dialect's own reserved entities are searched.
    val list = emptyList<DbDataSource>()
    // stops at the first reserved entity that has a type
    sqlDialect.processReservedEntitiesWithType(name, element, true, object : SqlScopeProcessorBase(name, sqlDialect, list, element) {
      // Stays empty until some entity has supplied a type.
      override fun isResultEmpty(): Boolean = targetType == null

      override fun executeTarget(symbol: DasSymbol, dasType: DasType?, forcedCaseSens: Boolean?, state: ResolveState): Boolean {
        if (dasType != null) {
          targetType = dasType
        }
        // Returning true keeps the search going past entities that have no type.
        return dasType == null
      }
    })
    if (targetType != null) return targetType!!
    // If no reserved entity matched: a table position gets the empty table, and a non-empty name
    // in a type position gets an unresolved type reference to that name.
    if (kind == ObjectKind.TABLE) return SqlTableTypeBase.EMPTY_TABLE
    if (StringUtil.isNotEmpty(name) && DbImplUtilCore.isTypeKind(kind)) {
      return DasUnresolvedTypeReference.of(DataTypeFactory.of(name!!))
    }
    return UNKNOWN
  }
}
