/*
 * Gives one DBMS a base type system that sorts type names into categories, builds and caches one
 * default built-in type per category, normalizes type names and sizes, and makes array types. A
 * default type is made once under a lock: its name comes from getDefaultTypeName, its case is set
 * by the DBMS naming service, and the DataType built from it is sorted by getTypeCategory. Sorting
 * tries keywords in the name first, then the JDBC type code from the DataType or from the dialect.
 * The open hooks return UNKNOWN, null, false, true or an empty map, so a subclass overrides only
 * what its DBMS needs.
 */
package com.intellij.database.types

import com.intellij.database.Dbms
import com.intellij.database.dialects.DatabaseDialectEx
import com.intellij.database.dialects.DatabaseDialects
import com.intellij.database.model.DataType
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicUserDefinedType
import com.intellij.database.model.properties.DataTypeFactory
import com.intellij.database.script.generator.NamingService
import com.intellij.database.script.generator.NamingServices
import com.intellij.database.script.generator.ScriptGenerators
import com.intellij.database.symbols.DasSymbol
import com.intellij.database.util.Case
import com.intellij.database.util.Version
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.sql.dialects.BuiltinFunction
import com.intellij.sql.psi.SqlReference
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlTypedDefinition

import java.sql.Types
import java.util.EnumMap

/**
 * An implementation of the [DasTypeSystem] interface with common functionality.
 * It helps to implement the [DasTypeSystem] in an inheritance manner.
 */
abstract class DasTypeSystemBase(val dbms: Dbms) : DasTypeSystem {

  /**
   * Falls back to the generic dialect when none is registered for the DBMS; lazy, so the lookup
   * runs on first use.
   */
  val databaseDialect: DatabaseDialectEx by lazy {
    DatabaseDialects.findByDbms(dbms) ?: DatabaseDialects.getGenericDialect()
  }

  val namingService: NamingService by lazy {
    NamingServices.getNamingService(dbms)
  }

  /**
   * Guards defaultTypes, because an EnumMap is not thread-safe and getDefaultType may be called
   * from several threads.
   */
  private val lock: Any = Any()
  private val defaultTypes: EnumMap<DasTypeCategory, DasType> by lazy {
    EnumMap<DasTypeCategory, DasType>(DasTypeCategory::class.java)
  }


  override val intType: DasType
    get() = getDefaultType(DasTypeCategory.INTEGER)

  override val realType: DasType
    get() = getDefaultType(DasTypeCategory.REAL)

  override val booleanType: DasType
    get() = getDefaultType(DasTypeCategory.BOOLEAN)

  override val timeType: DasType
    get() = getDefaultType(DasTypeCategory.TIME)

  override val dateType: DasType
    get() = getDefaultType(DasTypeCategory.DATE)

  override val dateTimeType: DasType
    get() = getDefaultType(DasTypeCategory.DATE_TIME)

  override val timestampType: DasType
    get() = getDefaultType(DasTypeCategory.TIMESTAMP)

  override val intervalType: DasType
    get() = getDefaultType(DasTypeCategory.INTERVAL)

  override val stringType: DasType
    get() = getDefaultType(DasTypeCategory.STRING)

  override val bytesType: DasType
    get() = getDefaultType(DasTypeCategory.BYTES)

  override fun getDefaultType(category: DasTypeCategory): DasType {
    synchronized(lock) {
      // Each category is computed at most once per instance, and every later call returns the same
      // cached object, UNKNOWN results included.
      return defaultTypes.computeIfAbsent(category) {
        computeDefaultType(it)
      }
    }
  }

  private fun computeDefaultType(category: DasTypeCategory): DasType {
    if (category == DasTypeCategory.UNKNOWN) {
      return UNKNOWN
    }

    // A category with no default name, such as REFERENCE here, yields UNKNOWN.
    val defaultTypeName = getDefaultTypeName(category) ?: return UNKNOWN
    val dataType = DataTypeFactory.of(getNormalizedTypeName(defaultTypeName))
    // The stored category comes from the built DataType and may differ from the requested one; the
    // requested category only picks the name.
    val actualCategory = getTypeCategory(dataType)
    return DasDataBuiltinType.of(defaultTypeName, actualCategory, dataType)
  }

  override fun getNormalizedTypeName(name: String): String {
    // A quoted name keeps its exact case, so it is returned unchanged.
    if (namingService.isQuoted(name)) {
      return name
    }
    // Example: with upper casing, "varchar" becomes "VARCHAR"; with mixed casing it stays
    // "varchar".
    val case = namingService.getCasing(ObjectKind.OBJECT_TYPE, null).plain
    // mixed casing falls back to lower case
    val effectiveCase = if (case == Case.MIXED) Case.LOWER else case
    return effectiveCase.apply(name)
  }

  override fun normalizeType(type: DataType): DataType {
    val name = getNormalizedTypeName(type.typeName)
    val scriptGenerator = ScriptGenerators.forDbms(dbms)
    // Asks the DBMS script generator whether the size is the default one, checked against
    // Version.INFINITY.
    val isDefaultSize = scriptGenerator.isDefaultSize(type, Version.INFINITY)
    // A new DataType is built only when the name changes or the size is a default; a default size
    // is dropped to -1 with scale 0, so the type carries no explicit size.
    return if (type.typeName != name || isDefaultSize) {
      DataTypeFactory.of(type.schemaName, type.packageName, name, with(type) { if (isDefaultSize) -1 else size },
                         with(type) { if (isDefaultSize) 0 else scale }, type.sizeUnit, type.suffix,
                         type.sizeUnitExplicit, type.custom, type.jdbcType)
    }
    else {
      // Otherwise the same instance comes back, with no copy made.
      type
    }
  }

  /**
   * Names are given in lower case; computeDefaultType applies the DBMS casing to them later.
   */
  override fun getDefaultTypeName(cat: DasTypeCategory): String? = when (cat) {
    DasTypeCategory.INTEGER -> "integer"
    DasTypeCategory.REAL -> "decimal"
    DasTypeCategory.STRING -> "varchar"
    DasTypeCategory.BOOLEAN -> "boolean"
    DasTypeCategory.DATE_TIME -> "datetime"
    DasTypeCategory.DATE -> "date"
    DasTypeCategory.TIME -> "time"
    DasTypeCategory.TIMESTAMP -> "timestamp"
    DasTypeCategory.INTERVAL -> "interval"
    DasTypeCategory.BYTES -> "bytes"
    DasTypeCategory.RECORD -> "record"
    else -> null
  }

  /**
   * Name rules win over the JDBC code: only when getTypeCategoryByName gives UNKNOWN is the JDBC
   * code used.
   */
  fun getTypeCategory(dataType: DataType): DasTypeCategory {
    val name = getNormalizedTypeName(dataType.typeName)

    val cat = getTypeCategoryByName(name)
    if (cat != DasTypeCategory.UNKNOWN) return cat

    // Types.NULL in the DataType means no JDBC code was set, so the dialect is asked to map the
    // native name.
    val type = if (dataType.jdbcType == Types.NULL)
      databaseDialect.getJavaTypeForNativeType(name)
    else dataType.jdbcType
    // Any code other than Types.OTHER is settled by findByJdbcType.
    if (type != Types.OTHER) return DasTypeCategory.findByJdbcType(type)

    return if (StringUtil.isEmpty(name)) DasTypeCategory.UNKNOWN else cat
  }

  /**
   * @param typeName a normalized type name
   */
  open fun getTypeCategoryByName(typeName: String): DasTypeCategory {
    // Upper-casing makes the checks case-insensitive; the first matching branch wins, so order
    // decides overlaps.
    val fixed = StringUtil.toUpperCase(typeName)

    return when {
      fixed.contains("BINARY") -> DasTypeCategory.BYTES
      fixed.contains("BOOL") -> DasTypeCategory.BOOLEAN
      fixed == "DATE" -> DasTypeCategory.DATE
      fixed == "TIME" -> DasTypeCategory.TIME
      // Exact matches come before the substring check below, so "TIMESTAMP" is not caught as
      // DATE_TIME.
      fixed == "TIMESTAMP" -> DasTypeCategory.TIMESTAMP
      // Example: "DATETIME2" is not exactly "DATE", but it contains "DATE", so it becomes
      // DATE_TIME.
      fixed.contains("DATE") || fixed.contains("TIME") -> DasTypeCategory.DATE_TIME
      fixed.contains("REAL") || fixed.contains("DOUBLE") ||
      fixed.contains("FLOAT") || fixed.contains("NUMBER") -> DasTypeCategory.REAL
      // Checked before "INT", so "INTERVAL" is not taken as an integer; "BIGINT" reaches the next
      // branch and becomes INTEGER.
      fixed.contains("INTERVAL") -> DasTypeCategory.INTERVAL
      fixed.contains("INT") -> DasTypeCategory.INTEGER
      fixed.contains("CHAR") -> DasTypeCategory.STRING
      fixed.contains("TEXT") -> DasTypeCategory.STRING
      fixed.contains("REFERENCE") -> DasTypeCategory.REFERENCE
      fixed.contains("RECORD") -> DasTypeCategory.RECORD
      else -> DasTypeCategory.UNKNOWN
    }
  }

  override fun getTableTypeSpecification(args: String): String = "table($args)"

  open fun getSelfDasType(element: BasicUserDefinedType): DasType {
    return UNKNOWN
  }

  /**
   * Built once per instance through the overridable factory, so a subclass can supply its own
   * any-array type.
   */
  private val _anyArrayType: DasArrayType by lazy {
    doCreateAnyArrayType()
  }

  override val anyArrayType: DasArrayType
    get() {
      return _anyArrayType
    }

  protected open fun doCreateArrayType(componentType: DasType): DasArrayType {
    return DasArrayTypeImpl(componentType)
  }

  protected open fun doCreateAnyArrayType(): DasArrayType {
    return doCreateArrayType(UNKNOWN)
  }

  override fun getArrayType(componentType: DasType): DasArrayType {
    // An UNKNOWN component shares the single cached any-array; every other component gets a new
    // array type on each call.
    return if (componentType == UNKNOWN) anyArrayType else doCreateArrayType(componentType)
  }

  override fun createUnionArrayType(variants: List<DasType>): DasArrayType {
    // Example: no variants gives the any-array, [a] gives an array of a, and [a, b] gives an array
    // of their implicit union.
    val componentType = when (variants.size) {
      0 -> UNKNOWN
      1 -> variants.first()
      else -> DasImplicitUnionType(variants)
    }
    return getArrayType(componentType)
  }

  /**
  *  Create a [DasType] that is related to other entity.
   * @param dataType persisted original data type of related entity
  */
  open fun createDasType(dataType: DataType): DasType = DasDataBuiltinType.of(getTypeCategory(dataType), dataType)

  open fun isTriggerFunctionType(returnType: DasType): Boolean {
    return false
  }

  open fun supportsImplicitConversion(fromType: DataType, toType: DataType): Boolean {
    return true
  }

  /**
   * Pairs a description key with the names of the types to use in place of the deprecated one.
   */
  class DeprecatedTypeInfo(val descriptionKey: String, val replacements: List<String>)

  // to be overrided
  open fun getDeprecatedTypes(contextFile: PsiFile): Map<String, DeprecatedTypeInfo> {
    return emptyMap()
  }

  // to be overrided
  open fun getDasType(ref: SqlReference?, resolved: PsiElement?, symbol: DasSymbol?): DasType {
    // With no override, every reference resolves to UNKNOWN.
    return UNKNOWN
  }

  // to be overrided
  open fun getDefinitionType(definition: SqlTypedDefinition, usage: PsiElement?): DasType {
    return UNKNOWN
  }

  // to be overrided
  open fun getUnqualifiedAsteriskType(element: PsiElement): DasType? {
    return null
  }

  // to be overrided
  open fun getBuiltinFunctionReturnType(prototype: BuiltinFunction.Prototype,
                                        nameElement: SqlReferenceExpression?,
                                        params: PsiElement?,
                                        routineElement: PsiElement): DasType? {
    return null
  }

  // to be overrided
  open fun createSequenceType(element: PsiElement, obj: PsiElement?): DasType {
    return UNKNOWN
  }

  /**
   * Sentinel types shared by all type systems; getArrayType compares against UNKNOWN with ==.
   */
  companion object {
    @JvmField
    val NULL: DasBuiltinType<*> = DasSimpleBuiltinType.of("<null>")

    @JvmField
    val VOID: DasBuiltinType<*> = DasSimpleBuiltinType.of("<void>")

    @JvmField
    val UNKNOWN: DasBuiltinType<*> = object : DasSimpleBuiltinType(DasSimpleBuiltinTypeClass.of("unknown")) {
      // Lets the unknown type turn back into the model's unknown DataType rather than into a named
      // one.
      override fun toDataType(): DataType {
        return DataType.UNKNOWN
      }
    }

    @JvmField
    val REFERENCE: DasBuiltinType<*> = DasDataBuiltinType.of(DasTypeCategory.REFERENCE, DataTypeFactory.of("reference"))
  }
}
