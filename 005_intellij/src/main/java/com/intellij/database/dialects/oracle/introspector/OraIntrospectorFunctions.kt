/*
 * Helper functions for Oracle introspection that set query parameters, map Oracle type codes and
 * type names to model object kinds, and reset, prune and search schema models. makeArgument drives
 * handleArgumentDirection, makeOrGetArgument and makeDataType to turn one catalog row into a
 * routine argument with a stored type. findOracleObjectByStringTypeAndName resolves a type name
 * through getObjectKindByOracleTypeName before searching the schema's naming families.
 * analyzeDbLinkSrc reads a database link's DDL with the DB_LINK patterns and extractNamePwd. The
 * parameter-setting functions change only the maps their callers pass in.
 */
package com.intellij.database.dialects.oracle.introspector

import com.intellij.database.dialects.oracle.model.OraArgument
import com.intellij.database.dialects.oracle.model.OraCatalogObject
import com.intellij.database.dialects.oracle.model.OraConstraint
import com.intellij.database.dialects.oracle.model.OraDbLink
import com.intellij.database.dialects.oracle.model.OraLikeTable
import com.intellij.database.dialects.oracle.model.OraMajorSchemaObject
import com.intellij.database.dialects.oracle.model.OraModule
import com.intellij.database.dialects.oracle.model.OraRoutine
import com.intellij.database.dialects.oracle.model.OraSchema
import com.intellij.database.dialects.oracle.model.OraSchemaObject
import com.intellij.database.dialects.oracle.model.OraSourceAware
import com.intellij.database.dialects.oracle.model.OraTable
import com.intellij.database.dialects.oracle.model.OraTrigger
import com.intellij.database.model.ArgumentDirection
import com.intellij.database.model.DataType
import com.intellij.database.model.LengthUnit
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModSourceAware
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.families.NamingFamily
import com.intellij.database.model.properties.CompositeText
import com.intellij.database.model.properties.DataTypeFactory
import com.intellij.database.model.properties.Level
import com.intellij.database.script.SimpleCompositeText
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.database.util.Version
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.text.StringUtil
import it.unimi.dsi.fastutil.longs.LongSet
import org.jetbrains.annotations.Contract
import java.util.Date
import java.util.TreeSet
import com.intellij.database.util.common.extract

internal const val SRC_NAMES_PORTION_SIZE = 100

/**
 * The checks run in order, so the first bound that fits wins: 0 or 1 gives ONE, and a count above
 * NORMAL.size gives ALL.
 */
internal fun applicablePortionTypeFor(n: Int): PortionType = when {
  n <= 1 -> PortionType.ONE
  n <= PortionType.SMALL.size -> PortionType.SMALL
  n <= PortionType.NORMAL.size -> PortionType.NORMAL
  else -> PortionType.ALL
}

internal const val DELIMITER: Char = Char.MAX_VALUE

/**
 * CASE_INSENSITIVE_ORDER makes membership tests ignore case, so "sys" and "Sys" both count as
 * system schemas.
 */
internal val SYSTEM_SCHEMAS: TreeSet<String> = sortedSetOf(String.CASE_INSENSITIVE_ORDER,
                                                           "SYS", "SYSTEM", "ORDDATA", "AUDSYS", "CTXSYS", "ORDSYS", "MDSYS", "CTXSYS", "WMSYS",
                                                           "DVSYS", "LBACSYS", "OLAPSYS",
                                                           "OJVMSYS", "APPQOSSYS", "XDB", "PUBLIC")

/**
 * makeDataType builds these built-in names with precision and scale both -1, so no size is
 * attached to them.
 */
private val SIMPLE_DATA_TYPES = setOf("INTEGER", "BINARY_INTEGER", "BINARY_FLOAT", "BINARY_DOUBLE", "DATE", "TIME", "ROWID", "UROWID",
                                      "CLOB", "BLOB", "LONG", "LONG RAW", "BFILE")

/**
 * A length unit is marked explicit only for these types and only when the units code is 'C'.
 */
private val EXPLICIT_UNIT_DATA_TYPES = setOf("CHAR", "VARCHAR", "VARCHAR2")
/**
 * When makeDataType gets a precision equal to the value mapped here for the type, it replaces it
 * with 2147483646.
 */
private val DATA_TYPE_STAR_SIZE = mapOf("NUMBER" to 0x7FFFFFFE, "FLOAT" to 126)
/**
 * (?s) lets .+ span line breaks, so a whole multi-line source matches; the optional word must
 * start with E or N, and matching is case-sensitive.
 */
internal val NATIVE_TRIGGER_DEFINITION_PATTERN = "(?s)^CREATE(\\s*OR\\s*REPLACE)?(\\s*[EN][A-Z]+)?\\s+TRIGGER.+\$".toRegex()
/**
 * Matches a name wrapped in one pair of double quotes with only surrounding whitespace; the inner
 * group cannot hold another quote.
 */
internal val SIMPLE_QUOTED_NAME_PATTERN = """^\s*"([^"]*)"\s*$""".toRegex()
/**
 * Matches text such as "ID" IS NOT NULL, a quoted column followed by IS NOT NULL.
 */
internal val AUTO_NOT_NULL_CHECK_PATTERN = """".+" IS NOT NULL""".toRegex()
/**
 * Matches generated names such as SYS_PLSQL_1A2B_3C, with an optional DUMMY part at the end.
 */
internal val COLLECTION_TYPE_SURROGATE_NAME_PATTERN = "^SYS_PLSQL_[0-9A-F_]+(DUMMY[0-9A-F_]*)?$".toRegex()
/**
 * Matches names like SYS_C001234: SYS_, then word characters, at least one digit and any trailing
 * dollar signs.
 */
internal val INDEX_SURROGATE_NAME_PATTERN = "^SYS_\\w*\\d+\\$*$".toRegex()
/**
 * The trailing dot accepts exactly one character of any kind after SYS_NC and the digits, e.g.
 * SYS_NC00005$.
 */
internal val INDEX_EXPRESSION_STUB_PATTERN = "^SYS_NC\\d+.$".toRegex()
/**
 * Matches names like ISEQ$$_12345: ISEQ, one or more dollar signs, an underscore and digits.
 */
internal val SEQUENCE_SURROGATE_NAME_PATTERN = "^ISEQ\\$+_\\d+$".toRegex()

/**
 * Case-insensitive match on DDL that starts with CREATE, optionally PUBLIC, then SHARED.
 */
private val DB_LINK_SHARED_PATTERN = "^\\s*CREATE\\s+(PUBLIC\\s+)?SHARED\\s.*$".toRegex(
  setOf(RegexOption.DOT_MATCHES_ALL, RegexOption.IGNORE_CASE))
/**
 * In COMMENTS mode the pattern's whitespace is ignored; group 1 lazily takes the user name after
 * the opening quote, and group 4 takes the single-quoted value after IDENTIFIED BY VALUE or
 * VALUES.
 */
private val DB_LINK_CONNECT_PATTERN = """
            CONNECT
            \s+
            TO
            \s+
            "(.*?)(\"|\s)
            \s*
            (IDENTIFIED
            \s+
            BY
            \s+
            VALUES?
            \s*
            '(.*?)')?
            """.toRegex(setOf(RegexOption.COMMENTS, RegexOption.IGNORE_CASE))
/**
 * Same layout as DB_LINK_CONNECT_PATTERN but keyed on AUTHENTICATED BY, with the same group
 * numbers for name and value.
 */
private val DB_LINK_AUTH_PATTERN = """
            AUTHENTICATED
            \s+
            BY
            \s+
            "(.*?)(\"|\s)
            \s*
            (IDENTIFIED
            \s+
            BY
            \s+
            VALUES?
            \s*
            '(.*?)')?
            """.toRegex(setOf(RegexOption.COMMENTS, RegexOption.IGNORE_CASE))

/**
 * Each branch sets CAT and CATDU and removes the flags the other branch sets. Calling it again on
 * the same map with other permissions therefore switches modes without leaving stale DBA, FAST or
 * SLOW entries.
 */
internal fun setOracleCatalogAccessModeParameters(permissions: OraCatalogAccessPermissions,
                                                  parameters: MutableMap<String, Any>) {
  if (permissions.hasSCR || permissions.hasSAD) {
    parameters["DBA"] = true
    parameters["CAT"] = "sys.DBA"
    parameters["CATDU"] = "sys.DBA"
    parameters -= "SLOW"
    if (permissions.fast) {
      parameters["FAST"] = true
    }
    else {
      parameters -= "FAST"
    }
  }
  else {
    parameters["CAT"] = "sys.ALL"
    parameters["CATDU"] = "sys.USER"
    parameters["SLOW"] = true
    parameters -= "DBA"
    parameters -= "FAST"
  }
}

internal fun setOracleSpecificParameters(version: Version, parameters: MutableMap<String, Any>) {
  // N12 is only ever added, never removed. It needs both a server version of 12.2 or later and the
  // registry flag.
  if (version.isOrGreater(12, 2) && Registry.`is`("database.oracle.names.long")) {
    parameters["N12"] = true
  }
}

/**
 * FU and PR both map to ROUTINE; any code not listed gives UNKNOWN_OBJECT instead of failing.
 */
internal fun oracleKindByMajorInternalCode(code: String): ObjectKind =
  when (code) {
    "CL" -> ObjectKind.CLUSTER
    "DA" -> ObjectKind.DB_LINK
    "FU" -> ObjectKind.ROUTINE
    "MA" -> ObjectKind.MAT_VIEW
    "PA" -> ObjectKind.PACKAGE
    "PR" -> ObjectKind.ROUTINE
    "SE" -> ObjectKind.SEQUENCE
    "SY" -> ObjectKind.SYNONYM
    "TA" -> ObjectKind.TABLE
    "VI" -> ObjectKind.VIEW
    "YB" -> ObjectKind.OBJECT_TYPE
    "YC" -> ObjectKind.COLLECTION_TYPE
    else -> ObjectKind.UNKNOWN_OBJECT
  }

/**
 * Clears every stored introspection version and timestamp along with the comment and database-link
 * hashes, so none of the earlier values remain on the schema.
 */
internal fun cleanSchemaIntrospectionInformation(schema: OraSchema) {
  schema.lastIntrospectionVersion = 0
  schema.lastIntrospectionServerTimestamp = null
  schema.lastIntrospectionLocalTimestamp = null
  schema.lastIntrospectionL1Timestamp = null
  schema.lastIntrospectionL2Timestamp = null
  schema.lastIntrospectionL3Timestamp = null
  schema.commentsHash = 0
  schema.dbLinksHash = 0
}

/**
 * One identifier set is checked against every object kind. The nested families are visited after
 * the top-level calls, so the loops walk whichever clusters, tables, views, packages and object
 * types the schema still holds.
 */
internal fun dropUnexistentObjectsInSchema(schema: OraSchema, identifiers: LongSet) {
  com.intellij.database.dialects.base.introspector.dropUnexistentObjects(schema.sequences, identifiers)
  com.intellij.database.dialects.base.introspector.dropUnexistentObjects(schema.clusters, identifiers)
  com.intellij.database.dialects.base.introspector.dropUnexistentObjects(schema.tables, identifiers)
  com.intellij.database.dialects.base.introspector.dropUnexistentObjects(schema.matViews, identifiers)
  com.intellij.database.dialects.base.introspector.dropUnexistentObjects(schema.views, identifiers)
  com.intellij.database.dialects.base.introspector.dropUnexistentObjects(schema.packages, identifiers)
  com.intellij.database.dialects.base.introspector.dropUnexistentObjects(schema.objectTypes, identifiers)
  com.intellij.database.dialects.base.introspector.dropUnexistentObjects(schema.collectionTypes, identifiers)
  com.intellij.database.dialects.base.introspector.dropUnexistentObjects(schema.routines, identifiers)
  com.intellij.database.dialects.base.introspector.dropUnexistentObjects(schema.synonyms, identifiers)
  for (cluster in schema.clusters) {
    com.intellij.database.dialects.base.introspector.dropUnexistentObjects(cluster.indices, identifiers)
  }
  for (table in schema.tables) {
    com.intellij.database.dialects.base.introspector.dropUnexistentObjects(table.indices, identifiers)
    com.intellij.database.dialects.base.introspector.dropUnexistentObjects(table.triggers, identifiers)
  }
  for (view in schema.matViews) {
    com.intellij.database.dialects.base.introspector.dropUnexistentObjects(view.triggers, identifiers)
  }
  for (view in schema.views) {
    com.intellij.database.dialects.base.introspector.dropUnexistentObjects(view.triggers, identifiers)
  }
  for (pack in schema.packages) {
    com.intellij.database.dialects.base.introspector.dropUnexistentObjects(pack.bodies, identifiers)
  }
  for (ot in schema.objectTypes) {
    com.intellij.database.dialects.base.introspector.dropUnexistentObjects(ot.bodies, identifiers)
  }
}

/**
 * Both fields are overwritten unconditionally, so a null argument clears the stored timestamp.
 */
internal fun OraSchemaObject.setCreatedAndModifiedTimestamps(createdTimestamp: Date?,
                                                             modifiedTimestamp: Date?) {
  this.createdTimestamp = createdTimestamp
  this.modifiedTimestamp = modifiedTimestamp
}

/**
 * Lookup order is materialized views, then tables, then views, and the first hit wins when names
 * collide.
 */
internal fun OraSchema.findTableOrViewByName(name: String): OraLikeTable? =
  (matViews[name] ?: tables[name] ?: views[name]) as OraLikeTable?

internal fun OraSchema.findModuleByName(name: String): OraModule? =
  (objectTypes[name] ?: packages[name]) as OraModule?

internal fun OraTable.findModConstraint(name: String): OraConstraint? =
  (keys[name] ?: foreignKeys[name] ?: checks[name]) as OraConstraint?

internal fun OraSchema.findTrigger(triggerName: String): OraTrigger? {
  // Searches tables, then views, then materialized views, and returns the first trigger found with
  // that name; it returns null when none matches.
  var trigger: OraTrigger? = null
  tables.forEach {
    trigger = it.triggers[triggerName] as OraTrigger?
    if (trigger != null) {
      return trigger
    }
  }
  views.forEach {
    trigger = it.triggers[triggerName] as OraTrigger?
    if (trigger != null) {
      return trigger
    }
  }
  matViews.forEach {
    trigger = it.triggers[triggerName] as OraTrigger?
    if (trigger != null) {
      return trigger
    }
  }
  return null
}

/**
 * Example: the input   "Emp"   becomes Emp, while "A"B" or an unquoted name comes back unchanged.
 */
@Contract(pure = true)
internal fun unquoteNameIfPossible(name: String) =
  SIMPLE_QUOTED_NAME_PATTERN.matchEntire(name)?.groupValues?.get(1) ?: name

internal fun makeArgument(dasTypeSystem: DasTypeSystemBase,
                          schema: BasicSchema,
                          routine: OraRoutine,
                          position: Short,
                          argName: String?,
                          argDirection: Char,
                          typeMod: String?,
                          dataTypeSchemaName: String?,
                          dataTypePackageName: String?,
                          dataTypeSpec: String,
                          defaulted: Boolean) {
  // The direction is worked out first because a RETURN direction makes makeOrGetArgument use the
  // routine's single return slot instead of a named argument.
  val dir = handleArgumentDirection(argDirection, argName != null)
  val argument = makeOrGetArgument(routine, position, argName, dir)
  var dataType = makeDataType(schema, dataTypeSchemaName, dataTypePackageName, dataTypeSpec)
  if (!typeMod.isNullOrEmpty()) {
    // Example: an upper-cased typeMod such as REF is added as a suffix to the type already built,
    // so it does not replace it.
    dataType = DataTypeFactory.withSuffix(dataType, StringUtil.toUpperCase(typeMod))
  }
  argument.storedType = dasTypeSystem.createDasType(dataType)
  // the actual default expression is not known here, only the fact that there is one
  argument.defaultExpression = if (defaulted) "???" else null
}

/**
 * Example: "PL/SQL BOOLEAN" loses its prefix and becomes BOOLEAN. A spec containing "(" is parsed
 * whole, and a null spec gives DataType.UNKNOWN.
 */
internal fun makeDataType(thisSchema: BasicSchema,
                          typeSchemaName: String?,
                          typePackageName: String?,
                          typeSpec: String?,
                          precision: Int = -1,
                          scale: Int = 0,
                          unitsCode: Char = 0.toChar()): DataType {
  var spec = typeSpec
  if (spec != null && spec.length > 7) {
    if (spec.startsWith("PL/SQL ")) {
      spec = spec.substring(7)
    }
  }
  if (spec == null) return DataType.UNKNOWN else if (spec.startsWith("INTERVAL YEAR TO")
                                                     || spec.startsWith("INTERVAL DAY TO")) {
    // Example: "INTERVAL DAY TO SECOND" with scale 6 splits into the name "INTERVAL DAY" and the
    // suffix "TO SECOND(6)", with precision passed through.
    val p = spec.indexOf("TO")
    val s = spec.substring(0, p).trim()
    spec = spec.substring(p)
    return DataTypeFactory.of(null, null, s, precision, 0, null, spec.trim() +
                                                                 if (scale == 0) "" else "(" + scale + ")", false, false)
  }
  if (spec.contains("(")) {
    return DataTypeFactory.of(spec)
  }
  val customType = typeSchemaName != null
  val simple = spec in SIMPLE_DATA_TYPES && !customType
  val explicitUnits = spec in EXPLICIT_UNIT_DATA_TYPES && unitsCode == 'C' && !customType
  val units = when (unitsCode) {
    'B' -> LengthUnit.BYTE
    'C' -> LengthUnit.CHAR
    'D' -> LengthUnit.DIGIT
    else -> null
  }
  // The type's schema is written out only when it differs from this schema and is not PUBLIC;
  // otherwise the type is referenced without a schema.
  val explicitSchemaName = if (customType && thisSchema.realName != typeSchemaName && typeSchemaName != "PUBLIC") typeSchemaName else null
  val starSize = DATA_TYPE_STAR_SIZE[spec]
  val p = if (starSize != null && precision == starSize) 2147483646 else precision
  var suffix: String? = null
  // Only specs without parentheses get this far, so this handles forms like "TIMESTAMP WITH LOCAL
  // TIME ZONE", splitting the zone clause off as a suffix.
  if (spec.startsWith("TIMESTAMP ", true)) {
    suffix = if (spec.contains("LOCAL", true)) "WITH LOCAL TIME ZONE" else "WITH TIME ZONE"
    spec = "TIMESTAMP"
  }
  // A custom type drops precision and scale, a simple built-in drops both sizes, and everything
  // else keeps precision, scale, units and the explicit-units flag.
  return when {
    customType -> DataTypeFactory.of(explicitSchemaName, typePackageName, spec, -1, 0, null, suffix, false, true)
    simple -> DataTypeFactory.of(null, typePackageName, spec, -1, -1, units, suffix, false, false)
    else -> DataTypeFactory.of(null, typePackageName, spec, p, scale, units, suffix, explicitUnits, false)
  }
}

/**
 * createOrGet makes a repeated call for the same key return the existing argument. An unnamed
 * argument at position 3 is keyed "unnamed_3", and the return argument takes the given name even
 * when it is null.
 */
internal fun makeOrGetArgument(routine: OraRoutine,
                               position: Short,
                               name: String?,
                               direction: ArgumentDirection): OraArgument =
  if (direction == ArgumentDirection.RETURN) {
    (routine.createOrGetReturnArgument() as OraArgument).also {
      it.realName = name
    }
  }
  else {
    (routine.arguments.createOrGet(name ?: "unnamed_$position") as OraArgument).also {
      it.position = position
      it.argumentDirection = direction
    }
  }

/**
 * If ArgumentDirection.of yields null, the result falls back to IN whether or not a name exists,
 * so this never returns null.
 */
internal fun handleArgumentDirection(directionChar: Char, nameExists: Boolean): ArgumentDirection {
  var dir = ArgumentDirection.of(directionChar)
  if (dir == null && nameExists) {
    dir = ArgumentDirection.IN
  }
  if (dir == null) {
    dir = ArgumentDirection.IN
  }
  return dir
}

/**
 * Non-empty text is stored as original text and raises major objects to detail level L3; null or
 * empty text clears the source.
 */
internal fun applyStoredProgramSources(obj: OraSourceAware, text: String?) {
  if (!text.isNullOrEmpty()) {
    obj.sourceText = SimpleCompositeText(text, CompositeText.Kind.ORIGINAL_TEXT)
    if (obj is OraMajorSchemaObject) {
      obj.detailsLevel = Level.L3
    }
  }
  else {
    obj.sourceText = null
  }
}

/**
 * Does the same for any BasicModSourceAware element, so views and other non-program objects get
 * the same source handling and L3 promotion.
 */
internal fun applyViewSources(view: BasicModSourceAware, text: String?) {
  if (!text.isNullOrEmpty()) {
    view.sourceText = SimpleCompositeText(text, CompositeText.Kind.ORIGINAL_TEXT)
    if (view is OraMajorSchemaObject) {
      view.detailsLevel = Level.L3
    }
  }
  else {
    view.sourceText = null
  }
}

/**
 * A null element counts as checkable. A non-null one qualifies only if it is a catalog object
 * other than a schema, with an object id other than Long.MIN_VALUE and a modified timestamp.
 */
internal fun canCheckOutdated(e: BasicElement?): Boolean =
  e == null || (e is OraCatalogObject && e !is OraSchema && e.objectId != Long.MIN_VALUE && e.modifiedTimestamp != null)

internal fun BasicSchema.findOracleObjectByStringTypeAndName(
  oracleTypeAndName: OraTypeAndName
): BasicElement? {
  // Returns null if the type is missing, the type name is not recognised, or the name is missing.
  val objectTypeName = oracleTypeAndName.type ?: return null
  val objectKind = getObjectKindByOracleTypeName(objectTypeName) ?: return null
  val objectName = oracleTypeAndName.name ?: return null

  if (objectKind == ObjectKind.OBJECT_TYPE) {
    // TYPE may name either an object type or a collection type, so both families are tried in that
    // order.
    return (familyOf(ObjectKind.OBJECT_TYPE) as? NamingFamily)?.get(objectName)
           ?: (familyOf(ObjectKind.COLLECTION_TYPE) as? NamingFamily)?.get(objectName)
  }
  if (objectKind == ObjectKind.BODY) {
    // The first letter of the type name picks the parent: "PACKAGE BODY" means a package and "TYPE
    // BODY" an object type. The parent's first body is then returned.
    val parentKind = when (objectTypeName[0]) {
      'P' -> ObjectKind.PACKAGE
      'T' -> ObjectKind.OBJECT_TYPE
      else -> return null
    }
    val parentFamily = familyOf(parentKind)
    return (parentFamily as? NamingFamily)?.get(objectName)?.familyOf(ObjectKind.BODY)?.firstOrNull()
  }
  val family = familyOf(objectKind) ?: return null
  return (family as? NamingFamily)?.get(objectName)
}

/**
 * Unrecognised type names give null, which findOracleObjectByStringTypeAndName turns into a failed
 * lookup.
 */
internal fun getObjectKindByOracleTypeName(oracleTypeName: String): ObjectKind? = when (oracleTypeName) {
  "CLUSTER" -> ObjectKind.CLUSTER
  "DATABASE LINK" -> ObjectKind.DB_LINK
  "FUNCTION", "PROCEDURE" -> ObjectKind.ROUTINE
  "INDEX" -> ObjectKind.INDEX
  "MATERIALIZED VIEW" -> ObjectKind.MAT_VIEW
  "PACKAGE" -> ObjectKind.PACKAGE
  "PACKAGE BODY", "TYPE BODY" -> ObjectKind.BODY
  "SEQUENCE" -> ObjectKind.SEQUENCE
  "SYNONYM" -> ObjectKind.SYNONYM
  "TABLE" -> ObjectKind.TABLE
  "TRIGGER" -> ObjectKind.TRIGGER
  "TYPE" -> ObjectKind.OBJECT_TYPE
  "VIEW" -> ObjectKind.VIEW
  else -> null
}

internal fun Collection<OraTouchedObjectIds>.schemasParameters(): Map<String, Any> {
  // Every entry adds an id but entries without a name add none, so the two lists can differ in
  // length.
  val schemaIds = map { it.schemaId }.toLongArray()
  val schemaNames = mapNotNull { it.schemaName }
  return sortedMapOf(String.CASE_INSENSITIVE_ORDER,
                     "schema_ids" to schemaIds,
                     "schema_names" to schemaNames)
}

/**
 * Example: schemas HR and an unnamed one with id 7 give "HR, <unnamed-schema-7>".
 */
internal fun Collection<OraTouchedObjectIds>.nameStr(): String =
  asSequence().map { it.schemaName ?: "<unnamed-schema-${it.schemaId}>" }.joinToString()

/**
 * Rewrites the first `q'{...}'` literal in [buf] into a classic quoted literal with doubled quotes.
 */
internal fun adjustStringLiteralsForOracle9i(buf: StringBuilder): Boolean {
  // Only the first q'{ and the first }' after it are handled; if either is missing, buf is left
  // untouched and false is returned.
  val q = buf.indexOf("""q'{""")
  if (q < 0) {
    return false
  }
  val p = buf.indexOf("""}'""", q + 3)
  if (p < 0) {
    return false
  }

  // Example: q'{it's}' becomes 'it''s'. The closing brace goes first, then each quote in the body
  // is doubled, then { and q are removed.
  buf.delete(p, p + 1)
  val start = q + 3
  var i = p - 1
  // The scan runs backwards so that each inserted quote shifts only text that has already been
  // visited.
  while (i >= start) {
    if (buf[i] == '\'') {
      buf.insert(i + 1, '\'')
    }
    i--
  }
  // The brace at q+2 is deleted before the q at q, because removing q first would move the brace's
  // index.
  buf.delete(q + 2, q + 3)
  buf.delete(q, q + 1)

  return true
}

internal fun analyzeDbLinkSrc(src: String, dbLink: OraDbLink) {
  // Both credential pairs are extracted with group 1 as the user name and group 4 as the quoted
  // value.
  val shared = DB_LINK_SHARED_PATTERN.matches(src)
  val (connName, connPwd) = src.extractNamePwd(DB_LINK_CONNECT_PATTERN, 1, 4)
  val (authName, authPwd) = src.extractNamePwd(DB_LINK_AUTH_PATTERN, 1, 4)

  dbLink.shared = shared
  dbLink.connectUserName = connName
  dbLink.connectUserPassword = connPwd
  dbLink.authUserName = authName
  dbLink.authUserPassword = authPwd
}

// a password starting with ':' is dropped
private fun String.extractNamePwd(pattern: Regex, index1: Int, index2: Int): Pair<String?, String?> {
  var np = this.extract(pattern, index1, index2)
  // Only the password is replaced with null; the user name from the same match is kept.
  if (np.second?.startsWith(':') ?: false) {
    np = np.first to null
  }
  return np
}

/**
 * DOT_MATCHES_ALL does not matter here because the pattern uses no dot; it matches when the first
 * line contains wrapped followed only by optional whitespace up to the first newline.
 */
internal val obfuscationTextPattern = "^[^\\n]*wrapped\\s*\\n".toRegex(RegexOption.DOT_MATCHES_ALL)
