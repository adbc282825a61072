/*
 * Builds Oracle's catalogue of built-in types and its list of deprecated types.
 * PREDEFINED_FAMILY_ROOTS gives each predefined name a family root. The companion turns each name
 * into a DasType through predefined: it first reuses the shared constants, then special-cases
 * interval, time-aware, large-object, LONG, RAW and row-id names, and otherwise picks a shape from
 * the family root. predefinedName shortens each name to its key in predefinedTypes, so names that
 * shorten alike compete and the map's order picks the winner.
 */
package com.intellij.database.dialects.oracle.types

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.types.DasTypeSystemImpl
import com.intellij.database.types.DasBuiltinType
import com.intellij.database.types.DasBuiltinTypeClassWithSuffix
import com.intellij.database.types.DasBuiltinTypeWithLengthImpl
import com.intellij.database.types.DasBuiltinTypeWithLengthUnitsImpl
import com.intellij.database.types.DasBuiltinTypeWithPrecisionImpl
import com.intellij.database.types.DasSimpleBuiltinType
import com.intellij.database.types.DasSimpleBuiltinTypeClass
import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeCategory
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.psi.PsiFile

/**
 * Serves both as the root of the character family in the map and as the case tested in
 * predefined's fallback, so changing it changes both together.
 */
private const val STRING_ROOT: String = "CHAR"

private val PREDEFINED_FAMILY_ROOTS: Map<String, String> = mapOf(
  // DATE-family
  "DATE" to "DATE",
  "TIME" to "DATE",
  "TIMESTAMP" to "DATE",
  "TIME WITH TIME ZONE" to "DATE",
  "TIMESTAMP WITH TIME ZONE" to "DATE",
  "INTERVAL YEAR TO MONTH" to "DATE",
  "INTERVAL DAY TO SECOND" to "DATE",
  "TIMESTAMP WITH LOCAL TIME ZONE" to "DATE",
  "TIME_UNCONSTRAINED" to "DATE",
  "TIME_TZ_UNCONSTRAINED" to "DATE",
  "TIMESTAMP_UNCONSTRAINED" to "DATE",
  "TIMESTAMP_TZ_UNCONSTRAINED" to "DATE",
  "YMINTERVAL_UNCONSTRAINED" to "DATE",
  "DSINTERVAL_UNCONSTRAINED" to "DATE",
  "TIMESTAMP_LTZ_UNCONSTRAINED" to "DATE",
  // NUMBER-family
  "NUMBER" to "NUMBER",
  "FLOAT" to "NUMBER",
  "REAL" to "NUMBER",
  "DOUBLE PRECISION" to "NUMBER",
  "INTEGER" to "NUMBER",
  "INT" to "NUMBER",
  "SMALLINT" to "NUMBER",
  "DECIMAL" to "NUMBER",
  "NUMERIC" to "NUMBER",
  "DEC" to "NUMBER",
  // package specific
  "BINARY_INTEGER" to "BINARY_INTEGER",
  "NATURAL" to "BINARY_INTEGER",
  "NATURALN" to "BINARY_INTEGER",
  "POSITIVE" to "BINARY_INTEGER",
  "POSITIVEN" to "BINARY_INTEGER",
  "SIGNTYPE" to "BINARY_INTEGER",
  "PLS_INTEGER" to "BINARY_INTEGER",
  "SIMPLE_INTEGER" to "BINARY_INTEGER",
  "BINARY_FLOAT" to "BINARY_FLOAT",
  "SIMPLE_FLOAT" to "BINARY_FLOAT",
  "BINARY_DOUBLE" to "BINARY_DOUBLE",
  "SIMPLE_DOUBLE" to "BINARY_DOUBLE",
  // CHAR-family
  "CHAR" to STRING_ROOT,
  "VARCHAR" to STRING_ROOT,
  "VARCHAR2" to STRING_ROOT,
  "CHAR VARYING" to STRING_ROOT,
  "CHARACTER" to STRING_ROOT,
  "CHARACTER VARYING" to STRING_ROOT,
  "NCHAR" to STRING_ROOT,
  "NVARCHAR2" to STRING_ROOT,
  "NCHAR VARYING" to STRING_ROOT,
  "NATIONAL CHAR" to STRING_ROOT,
  "NATIONAL CHAR VARYING" to STRING_ROOT,
  "NATIONAL CHARACTER" to STRING_ROOT,
  "NATIONAL CHARACTER VARYING" to STRING_ROOT,
  "STRING" to STRING_ROOT,
  "LONG" to STRING_ROOT,
  "RAW" to STRING_ROOT,
  "LONG RAW" to STRING_ROOT,
  "UROWID" to STRING_ROOT,
  // CLOB-family
  "CLOB" to "CLOB",
  "CHAR LARGE OBJECT" to "CLOB",
  "CHARACTER LARGE OBJECT" to "CLOB",
  "NCLOB" to "CLOB",
  "NCHAR LARGE OBJECT" to "CLOB",
  "NATIONAL CHARACTER LARGE OBJECT" to "CLOB",
  // BLOB-family
  "BLOB" to "BLOB",
  "BINARY LARGE OBJECT" to "BLOB",
  // SPECIAL TYPES
  "BOOLEAN" to "BOOLEAN",
  "ANYDATA" to "ANYDATA",
  "ANYTYPE" to "ANYTYPE",
  "ANYDATASET" to "ANYDATASET",
  "ROWID" to "ROWID",
  "MLSLABEL" to "MLSLABEL",
  "BFILE" to "BFILE",
  "SYS_REFCURSOR" to "SYS_REFCURSOR",
)

/**
 * These three sets are checked in predefined ahead of the family lookup, so their members never
 * reach the family fallback.
 */
private val BLOB_TYPES: Set<String> = setOf("BLOB", "BINARY LARGE OBJECT")

private val CLOB_TYPES: Set<String> = setOf(
  "CLOB",
  "CHAR LARGE OBJECT",
  "CHARACTER LARGE OBJECT",
  "NCLOB",
  "NCHAR LARGE OBJECT",
  "NATIONAL CHARACTER LARGE OBJECT"
)

/**
 * LONG and LONG RAW sit under STRING_ROOT in the map but are caught here first, so they become
 * plain types instead of types with length units.
 */
private val LONG_TYPES: Set<String> = setOf("LONG", "LONG RAW")

/**
 * Keyed by lower-case "long", with a message key and a list of type names.
 */
private val DEPRECATED_TYPES: Map<String, DasTypeSystemBase.DeprecatedTypeInfo> = mapOf(
  "long" to DasTypeSystemBase.DeprecatedTypeInfo(
    "inspection.message.deprecated.type.oracle.long.description",
    mutableListOf("clob", "nclob", "blob")
  )
)

/** Oracle's type system: the base's, with LONG reported as deprecated. */
class OraTypeSystem(dbms: Dbms) : DasTypeSystemImpl(dbms) {
  // Returns the same map whatever contextFile is.
  override fun getDeprecatedTypes(contextFile: PsiFile): Map<String, DasTypeSystemBase.DeprecatedTypeInfo> = DEPRECATED_TYPES

  companion object {
    /**
     * simple builds a finished type from a name and category, while simpleClass yields only a type
     * class, which the With... wrappers below turn into types with length, precision or length
     * units.
     */
    private fun simple(name: String, category: DasTypeCategory): DasBuiltinType<*> = DasSimpleBuiltinType.of(name, category)

    private fun simpleClass(name: String, category: DasTypeCategory) = DasSimpleBuiltinTypeClass.of(name, category)

    /**
     * NUMBER takes a precision and is categorised REAL, while INTEGER takes a length and is
     * categorised INTEGER.
     */
    @JvmField val NUMBER: DasBuiltinType<*> = DasBuiltinTypeWithPrecisionImpl.of(simpleClass("NUMBER", DasTypeCategory.REAL))
    @JvmField val INTEGER: DasBuiltinTypeWithLengthImpl = DasBuiltinTypeWithLengthImpl.of(simpleClass("INTEGER", DasTypeCategory.INTEGER))
    @JvmField val BINARY_INTEGER: DasBuiltinType<*> = simple("BINARY_INTEGER", DasTypeCategory.INTEGER)
    @JvmField val SIMPLE_INTEGER: DasBuiltinType<*> = simple("SIMPLE_INTEGER", DasTypeCategory.INTEGER)
    @JvmField val NATURAL: DasBuiltinType<*> = simple("NATURAL", DasTypeCategory.INTEGER)
    @JvmField val NATURALN: DasBuiltinType<*> = simple("NATURALN", DasTypeCategory.INTEGER)
    @JvmField val POSITIVE: DasBuiltinType<*> = simple("POSITIVE", DasTypeCategory.INTEGER)
    @JvmField val POSITIVEN: DasBuiltinType<*> = simple("POSITIVEN", DasTypeCategory.INTEGER)
    @JvmField val SIGNTYPE: DasBuiltinType<*> = simple("SIGNTYPE", DasTypeCategory.INTEGER)
    @JvmField val BINARY_FLOAT: DasBuiltinType<*> = simple("BINARY_FLOAT", DasTypeCategory.REAL)
    @JvmField val BINARY_DOUBLE: DasBuiltinType<*> = simple("BINARY_DOUBLE", DasTypeCategory.REAL)
    @JvmField val BOOLEAN: DasBuiltinType<*> = simple("BOOLEAN", DasTypeCategory.BOOLEAN)
    @JvmField val DATE: DasBuiltinType<*> = simple("DATE", DasTypeCategory.DATE)
    @JvmField val VARCHAR2: DasBuiltinType<*> = DasBuiltinTypeWithLengthUnitsImpl.of(simpleClass("VARCHAR2", DasTypeCategory.STRING))
    /**
     * Absent from CONSTANTS, but predefined returns this same instance for INTERVAL DAY TO SECOND.
     */
    @JvmField val INTERVAL_DAY_TO_SECOND: OraIntervalType.DayToSecond = OraIntervalType.DayToSecond.of()

    /**
     * Keyed by each constant's type class name, so predefined hands back these exact instances for
     * the matching names instead of building new ones.
     */
    private val CONSTANTS: Map<String, DasType> = listOf(NUMBER, INTEGER, BINARY_INTEGER, SIMPLE_INTEGER, NATURAL, NATURALN, POSITIVE,
                                                         POSITIVEN, SIGNTYPE, BINARY_FLOAT, BINARY_DOUBLE, BOOLEAN, DATE, VARCHAR2)
      .associateBy { it.typeClass.name }

    /**
     * Oracle's predefined types by their upper-case name as a type element writes it up to its precision: an interval by
     * its first two words (INTERVAL DAY), a time-aware type without its WITH suffix (TIMESTAMP).
     */
    @JvmField val predefinedTypes: Map<String, DasType> = PREDEFINED_FAMILY_ROOTS.keys.reversed().associate { name -> predefinedName(name) to predefined(name) }

    /**
     * Several names share a key: TIMESTAMP, TIMESTAMP WITH TIME ZONE and TIMESTAMP WITH LOCAL TIME
     * ZONE all give TIMESTAMP. predefinedTypes walks the keys reversed and associate keeps the
     * last value, so the plain TIMESTAMP and TIME, listed first in the map, are the ones stored.
     */
    private fun predefinedName(name: String): String = when {
      // INTERVAL DAY TO SECOND splits into four words and keeps INTERVAL DAY; a name without "
      // WITH ", such as DOUBLE PRECISION, comes back unchanged.
      name.startsWith("INTERVAL ") -> name.split(" ").take(2).joinToString(" ")
      else -> name.substringBefore(" WITH ")
    }

    /** The type of a name of [PREDEFINED_FAMILY_ROOTS], after its family and the sizes it takes. */
    private fun predefined(name: String): DasType {
      // Checked first, so NUMBER, INTEGER, VARCHAR2, BOOLEAN, DATE and the PL/SQL integer names
      // resolve to the shared constants.
      CONSTANTS[name]?.let { return it }
      return when {
        name == "INTERVAL DAY TO SECOND" -> INTERVAL_DAY_TO_SECOND
        name == "INTERVAL YEAR TO MONTH" -> OraIntervalType.YearToMonth.of()
        // Catches TIME and TIMESTAMP with or without a WITH clause. For TIMESTAMP WITH LOCAL TIME
        // ZONE, the class name is TIMESTAMP, the suffix is WITH LOCAL TIME ZONE and the category
        // is TIMESTAMP; plain TIME gets an empty suffix and the TIME category. The *_UNCONSTRAINED
        // names skip this branch and reach the DATE-family fallback, where TIMESTAMP_UNCONSTRAINED
        // gets TIMESTAMP, YMINTERVAL_UNCONSTRAINED gets INTERVAL and TIME_UNCONSTRAINED gets DATE.
        name.startsWith("TIME") && !name.endsWith("UNCONSTRAINED") -> OraTimeAwareType.of(
          DasBuiltinTypeClassWithSuffix.of(predefinedName(name), name.substringAfter(" WITH ", "").let { if (it.isEmpty()) "" else "WITH $it" },
                                           if (name.startsWith("TIMESTAMP")) DasTypeCategory.TIMESTAMP else DasTypeCategory.TIME))
        name in LONG_TYPES -> simple(name, if (name == "LONG") DasTypeCategory.STRING else DasTypeCategory.BYTES)
        name in CLOB_TYPES -> simple(name, DasTypeCategory.STRING)
        name in BLOB_TYPES -> simple(name, DasTypeCategory.BYTES)
        // RAW and UROWID take a length; ROWID and SYS_REFCURSOR below take none.
        name == "RAW" -> DasBuiltinTypeWithLengthImpl.of(simpleClass(name, DasTypeCategory.BYTES))
        name == "UROWID" -> DasBuiltinTypeWithLengthImpl.of(simpleClass(name, DasTypeCategory.STRING))
        name == "ROWID" -> simple(name, DasTypeCategory.STRING)
        name == "SYS_REFCURSOR" -> simple(name, DasTypeCategory.REFERENCE)
        else -> when (PREDEFINED_FAMILY_ROOTS[name]) {
          // The remaining names take their shape from the family. Character names such as VARCHAR
          // or NCHAR get length units. In the NUMBER family, INT and SMALLINT get a length and the
          // INTEGER category, while FLOAT, DECIMAL and the rest get a precision and REAL.
          // PLS_INTEGER, SIMPLE_FLOAT and SIMPLE_DOUBLE become plain types. Names whose root is
          // their own, such as ANYDATA, BFILE or MLSLABEL, fall through to UNKNOWN.
          STRING_ROOT -> DasBuiltinTypeWithLengthUnitsImpl.of(simpleClass(name, DasTypeCategory.STRING))
          "NUMBER" -> if (name in setOf("INT", "SMALLINT")) DasBuiltinTypeWithLengthImpl.of(simpleClass(name, DasTypeCategory.INTEGER))
                      else DasBuiltinTypeWithPrecisionImpl.of(simpleClass(name, DasTypeCategory.REAL))
          "BINARY_INTEGER" -> simple(name, DasTypeCategory.INTEGER)
          "BINARY_FLOAT", "BINARY_DOUBLE" -> simple(name, DasTypeCategory.REAL)
          "DATE" -> simple(name, if (name.startsWith("TIMESTAMP")) DasTypeCategory.TIMESTAMP else if (name.contains("INTERVAL")) DasTypeCategory.INTERVAL else DasTypeCategory.DATE)
          else -> simple(name, DasTypeCategory.UNKNOWN)
        }
      }
    }
  }
}
