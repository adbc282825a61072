/*
 * Helpers for SQL Server introspection that turn catalog query rows into model values: extended
 * properties into a comment plus a property list, raw type columns into data types, and bit or
 * code fields into trigger events and cascade rules. Custom types are matched to existing model
 * elements by type id first, then by name. retrievePermissions compares a permission checksum with
 * the stored one and re-reads grants only when it differs. It merges adjacent column-level rows
 * into one grant with a column set, then writes the grants and the checksum back inside one model
 * modification.
 */
package com.intellij.database.dialects.mssql.introspector

import com.google.common.collect.ImmutableSet
import com.intellij.database.dialects.base.generator.sqlString
import com.intellij.database.dialects.base.introspector.IntrospectionQueryContext
import com.intellij.database.dialects.mssql.introspector.MsIntroQueries.OnePermission
import com.intellij.database.dialects.mssql.introspector.MsIntroQueries.OneProperty
import com.intellij.database.dialects.mssql.model.MsArgument
import com.intellij.database.dialects.mssql.model.MsCustomType
import com.intellij.database.dialects.mssql.model.MsDatabase
import com.intellij.database.dialects.mssql.model.MsExtendedPropertiesHolder
import com.intellij.database.dialects.mssql.model.MsGrantsHolder
import com.intellij.database.dialects.mssql.model.MsIndex
import com.intellij.database.dialects.mssql.model.MsKey
import com.intellij.database.dialects.mssql.model.MsLikeColumn
import com.intellij.database.dialects.mssql.model.MsPrincipal
import com.intellij.database.dialects.mssql.model.MsSchema
import com.intellij.database.dialects.mssql.model.MsSchemaObject
import com.intellij.database.dialects.mssql.model.MsTable
import com.intellij.database.dialects.mssql.model.MsTableType
import com.intellij.database.dialects.mssql.model.MsTableTypeColumn
import com.intellij.database.dialects.mssql.model.properties.MsObjectGrant
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.model.DataType
import com.intellij.database.model.LengthUnit
import com.intellij.database.model.NameValueType
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.TrigEvent
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicMixinColumniation
import com.intellij.database.model.basic.BasicModMixinElement
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.model.basic.BasicModNamedElement
import com.intellij.database.model.families.ModNamingFamily
import com.intellij.database.model.properties.CascadeRule
import com.intellij.database.model.properties.DataTypeFactory
import com.intellij.database.model.properties.Grants
import com.intellij.database.remote.jdba.sql.SqlQuery
import com.intellij.database.types.DasType
import com.intellij.database.types.DasUnresolvedTypeReference
import com.intellij.database.util.DbUtil
import com.intellij.openapi.util.text.StringUtil
import java.util.BitSet
import java.util.Date
import java.util.EnumSet
import java.util.regex.Pattern

private const val ALIAS_TYPE_KIND: Byte = 1
private const val TABLE_TYPE_KIND: Byte = 2

/**
 * Case-insensitive: two word characters, 2 to 18 non-space characters, a double underscore and 8
 * to 16 hex digits, with optional surrounding whitespace; for example "PK__Orders__1A2B3C4D"
 * matches ("PK", "__Orders", "__", "1A2B3C4D").
 */
private val SURROGATE_NAME_PATTERN = Pattern.compile("^\\s*\\w{2}\\S{2,18}__[\\dA-F]{8,16}\\s*$", Pattern.CASE_INSENSITIVE)

/**
 * Only these type names can get a size, precision or scale in makeDasType; any other name is built
 * from the name alone.
 */
private val VARIABLE_TYPES = ImmutableSet.of("decimal",  "numeric",  "varbinary",  "varchar",  "binary",  "char",
                                             "nvarchar",  "nchar",  "time", "datetime2",  "datetimeoffset")

private const val FULLTEXT_INDEX_POSITION: Short = 0x7FFF
private val typeNamesToQuote = setOf("char", "date", "datetime", "datetime2", "datetimeoffset", "nchar", "nvarchar", "smalldatetime", "time", "varchar")

/**
 * A null list clears the comment and leaves an empty property list; otherwise the MS_Description
 * entry becomes the comment and the rest become the extended properties.
 */
internal fun MsExtendedPropertiesHolder.setExtProps(props: MutableList<OneProperty>?) {
  comment = if (props != null) comment(props) else null
  extendedProperties = if (props == null) emptyList() else properties(props)
}

/**
 * Returns the value of the first MS_Description entry, or null when there is none or its value is
 * null.
 */
private fun comment(props: MutableList<OneProperty>): String? {
  return props.find { prop: OneProperty -> "MS_Description" == prop.property_name }?.value
}

/**
 * Entries with a null name are dropped, so the non-null assertion below cannot fail.
 */
private fun properties(props: MutableList<OneProperty>): List<NameValueType> {
  return props
    .asSequence()
    .filter { it.property_name != null && "MS_Description" != it.property_name }
    .map { prop -> NameValueType(prop.property_name!!, asLiteral(prop), DbUtil.intern(prop.type)) }
    .toList()
}

/**
 * Numeric types are emitted unquoted, nchar and nvarchar get an N prefix before the string
 * literal, and every other type, or a missing type, uses the plain string literal; a null value
 * gives null in each branch.
 */
private fun asLiteral(prop: OneProperty): String {
  val value = prop.value
  val sqlString = if (value == null) "null" else value.sqlString
  val type = prop.type ?: return sqlString

  return when (type) {
    "numeric", "bigint", "tinyint", "smallint", "int", "real", "float", "money", "smallmoney", "decimal" -> value ?: "null"
    "binary", "varbinary" -> sqlString
    "nvarchar", "nchar" -> if (value != null) "N$sqlString" else "null"
    else -> sqlString
  }
}

@Suppress("UNCHECKED_CAST")
internal fun <T : MsCustomType> renewType(family: ModNamingFamily<out T>, typeId: Int, name: String): T {
  val present = family.find { it.typeId == typeId }
  if (present != null) {
    (present as BasicModNamedElement).setName(name)
    (present as BasicModMixinElement).resetSyncPending()
    return present as T
  }

  val exist = family[name]
  if (exist != null && exist.typeId == 0) {
    exist.setTypeId(typeId)
    (exist as BasicModMixinElement).resetSyncPending()
    return exist as T
  }

  return family.createNewOne().also { res ->
    res.setTypeId(typeId)
    (res as BasicModNamedElement).setName(name)
  } as T
}

private fun MsTable.findKeyByColumns(names: List<String>): MsKey? {
  return keys.firstOrNull { BasicMixinColumniation.areColNames(it, names) }
}

// bit 0 - insert, bit 1 - update, bit 2 - delete
internal fun unpackEvents(e: Byte): Set<TrigEvent> {
  val events = EnumSet.noneOf(TrigEvent::class.java)
  // For example e = 5 (binary 101) yields INSERT and DELETE; bits above bit 2 are ignored.
  if ((e.toInt() and 0x1) != 0) events.add(TrigEvent.INSERT)
  if ((e.toInt() and 0x2) != 0) events.add(TrigEvent.UPDATE)
  if ((e.toInt() and 0x4) != 0) events.add(TrigEvent.DELETE)
  return events
}

internal fun MsSchemaObject.setCreatedAndModifiedTimestamps(createdTimestamp: Date?, modifiedTimestamp: Date?) {
  setCreatedTimestamp(createdTimestamp)
  setModifiedTimestamp(modifiedTimestamp)
}

/**
 * Columns of table types use their own property class; kinds not listed fall back to
 * ObjectOrColumn.
 */
private val BasicElement.extendedPropertyClassCode: Byte
  get() = when (this.kind) {
    ObjectKind.COLUMN -> if (this is MsTableTypeColumn) PropertyClass.TableTypeColumn.code else PropertyClass.ObjectOrColumn.code
    ObjectKind.DATABASE -> PropertyClass.Database.code
    ObjectKind.SCHEMA -> PropertyClass.Schema.code
    ObjectKind.ARGUMENT -> PropertyClass.Parameter.code
    ObjectKind.USER -> PropertyClass.Principal.code
    ObjectKind.ROLE -> PropertyClass.Principal.code
    ObjectKind.ALIAS_TYPE -> PropertyClass.Type.code
    ObjectKind.TABLE_TYPE -> PropertyClass.Type.code
    ObjectKind.INDEX -> PropertyClass.Index.code
    else -> PropertyClass.ObjectOrColumn.code
  }

/**
 * The key is (class, major id, minor id). Custom types are keyed by typeId; columns, indexes and
 * arguments use their owner's object id with their position as the minor id, and 0 when the owner
 * is missing.
 */
internal val BasicElement.extendedPropertyId: ExtPropId
  get() = when (this) {
    is MsCustomType -> ExtPropId(PropertyClass.Type.code, this.typeId.toLong(), 0)
    is MsSchemaObject -> ExtPropId(extendedPropertyClassCode, objectId, 0)
    is MsLikeColumn -> ExtPropId(extendedPropertyClassCode, (this.parent as? MsSchemaObject)?.objectId ?: 0, position)
    is MsIndex -> ExtPropId(extendedPropertyClassCode, likeTable?.objectId ?: 0, position)
    is MsArgument -> ExtPropId(extendedPropertyClassCode, routine?.objectId ?: 0, position)
    is MsSchema -> ExtPropId(PropertyClass.Schema.code, objectId, 0)
    is MsPrincipal -> ExtPropId(extendedPropertyClassCode, objectId, 0)
    else -> ExtPropId(extendedPropertyClassCode, 0, 0)
  }

/**
 * A null name never counts as a surrogate name.
 */
internal fun detectSurrogateName(name: String?): Boolean =
  name != null && SURROGATE_NAME_PATTERN.matcher(name).matches()

internal fun makeDasType(type_name: String?, max_length: Int, precision: Int, scale: Byte): DasType {
  var dt = if (type_name != null) {
    if (type_name in VARIABLE_TYPES) {
      if (type_name == "time" || type_name == "datetime2" || type_name == "datetimeoffset") {
        // Scale is taken as the fractional-digit count only from 0 to 6; for example a scale of 7
        // gives size -1 and no length unit.
        val size = if (scale in 0..6) scale.toInt() else -1
        val units = if (size >= 0) LengthUnit.DIGIT else null
        DataTypeFactory.of(null, type_name, size, 0, units, null, false, false)
      }
      else if (precision > 0) {
        DataTypeFactory.of(null, type_name, precision, scale.toInt(), null, null, false, false)
      }
      else if (type_name == "char" || type_name == "nchar" || type_name == "varchar" || type_name == "nvarchar" || type_name == "varbinary") {
        val national = type_name[0] == 'n'
        // A max_length of -1 becomes Int.MAX_VALUE; national types halve the byte length, so
        // nvarchar with max_length 100 becomes 50 characters.
        val length = if (max_length == -1) Int.MAX_VALUE else if (national) max_length shr 1 else max_length
        DataTypeFactory.of(null, type_name, length, 0, LengthUnit.CHAR, null, false, false)
      }
      else if (max_length > 0) {
        DataTypeFactory.of(null, type_name, max_length, scale.toInt(), null, null, false, false)

      }
      else {
        DataTypeFactory.of(type_name)
      }
    }
    else {
      DataTypeFactory.of(type_name)
    }
  }
  else {
    DataType.UNKNOWN
  }

  // The type is wrapped as an unresolved reference rather than returned directly.
  return DasUnresolvedTypeReference.of(dt)
}


/**
 * Codes 1 to 3 map to cascade, set null and set default; any other code, 0 included, gives
 * no_action.
 */
internal fun makeCascadeRule(code: Byte): CascadeRule {
  return when (code.toInt()) {
    1 -> CascadeRule.cascade
    2 -> CascadeRule.set_null
    3 -> CascadeRule.set_default
    else -> CascadeRule.no_action
  }
}

internal fun canCheckOutdated(e: BasicElement?): Boolean {
  // True for null; otherwise only for schema objects other than table types that have a modified
  // timestamp.
  return e == null || e is MsSchemaObject && e !is MsTableType && e.modifiedTimestamp != null
}

fun IntrospectionQueryContext.retrievePermissions(
  obj: MsGrantsHolder,
  tran: DBTransaction,
  checkSumQuery: SqlQuery<Long?>?,
  grantsQuery: SqlQuery<MutableList<OnePermission>?>?
) {
  val checksum: Long
  try {
    // A missing checksum query or a null result counts as checksum 0.
    checksum = checkSumQuery?.let { tran.performQuery(it) } ?: 0
  }
  catch (e: Exception) {
    val message = "Failed to calculate checksum of permissions in " + obj.kind.code() + " " + obj.name + ": exception " + e.javaClass.simpleName + ": " + e.message
    if (log.isDebugEnabled) log.warn(message, e) else log.warn(message)
    // On failure the stored grants and checksum are left as they were.
    return
  }

  // An unchanged checksum means the grants are not re-read.
  if (checksum == obj.permissionsCheckSum) return

  val columns = BitSet()
  var last: OnePermission? = null
  val newGrants = ArrayList<MsObjectGrant>()
  // consecutive column-level rows of the same grant are merged into one grant with a column set
  grantsQuery?.let {
    tran.performQueryHandleEachRow(it) { g ->
      val prev = last
      val subObj = g.position > 0
      // A row starts a new group when any identifying field differs from the open group or when it
      // is object-level; the open column group is then flushed first. Rows of one grant must
      // arrive adjacent for their columns to merge.
      if (prev == null || g.object_id != prev.object_id || g.grantee_principal_id != prev.grantee_principal_id
          || g.kind != prev.kind || g.permission_name != prev.permission_name || g.state != prev.state || !subObj) {
        last = g
        if (prev != null) {
          addGrant(newGrants, prev, columns, obj)
          columns.clear()
        }
      }
      if (!subObj) {
        addGrant(newGrants, g, null, obj)
        // Object-level rows are added at once and leave no group open.
        last = null
      }
      else {
        // A positive position is the column number inside the object.
        columns.set(g.position.toInt())
      }
    }
  }
  // Flushes the last open column group, which no following row closed.
  last?.let { if (!columns.isEmpty) addGrant(newGrants, it, columns, obj) }

  (obj.model as BasicModModel).modify(obj, MsGrantsHolder::class.java) {
    // The new grants and their checksum are stored together, so the next call compares against
    // this checksum.
    it.grants = it.grants.with(newGrants)
    it.permissionsCheckSum = checksum
  }
}

private fun addGrant(list: MutableList<MsObjectGrant>, p: OnePermission, columns: BitSet?, obj: MsGrantsHolder) {
  // Database-level rows (kind 0) take the holder's object id when it is a database, otherwise 0.
  val objectId = p.object_id.takeIf { p.kind.toInt() != 0 } ?: (obj as? MsDatabase)?.objectId ?: 0L
  // Class codes not listed map to ObjectKind.NONE.
  val kind = when (p.kind.toInt()) {
    0 -> ObjectKind.DATABASE
    3 -> ObjectKind.SCHEMA
    4 -> ObjectKind.ROLE
    101 -> ObjectKind.LOGIN
    100 -> ObjectKind.ROOT
    6 -> ObjectKind.ALIAS_TYPE
    else -> ObjectKind.NONE
  }
  val granteePrincipalId = p.grantee_principal_id
  val permission = StringUtil.toLowerCase(p.permission_name)
  // G, W and D map to grant, grant with grant option and deny; any other state becomes REVOKE.
  val state = when (p.state) {
    'G' -> Grants.State.GRANT
    'W' -> Grants.State.GRANT_WITH_GRANT_OPTION
    'D' -> Grants.State.DENY
    else -> Grants.State.REVOKE
  }

  list.add(MsObjectGrant(objectId, kind, columns, granteePrincipalId, permission, state))
}
