package com.intellij.database.dialects.mssql.introspector

import kotlin.jvm.JvmField

/**
 * SQL Server's catalog rows as the introspector reads them: a permission of sys.database_permissions or
 * sys.server_permissions, and an extended property of sys.extended_properties.
 */
class MsIntroQueries {
  class OnePermission {
    /** The securable's id; a column-level permission also has the column's position. */
    @JvmField
    var object_id: Long = 0
    @JvmField
    var position: Int = 0
    /** The securable's class: 0 the database, 1 an object or column, 3 a schema, 4 a principal, 6 a type, 100 the server, 101 a login. */
    @JvmField
    var kind: Byte = 0
    @JvmField
    var grantee_principal_id: Long = 0
    @JvmField
    var permission_name: String = ""
    /** G (grant), W (grant with grant option), D (deny), R (revoke). */
    @JvmField
    var state: Char = 'G'
  }

  class OneProperty {
    @JvmField
    var property_name: String? = null
    /** The value as text; null for a NULL value. */
    @JvmField
    var value: String? = null
    /** The base type of the value (SQL_VARIANT_PROPERTY(value, 'BaseType')). */
    @JvmField
    var type: String = ""
  }
}

/** The class of the thing an extended property belongs to, as sys.extended_properties codes it. */
enum class PropertyClass(val code: Byte) {
  Database(0),
  ObjectOrColumn(1),
  Parameter(2),
  Schema(3),
  Principal(4),
  Type(6),
  Index(7),
  TableTypeColumn(8),
}

/** Where an extended property belongs: its class, the major id (object, schema, principal or type) and the minor id (column, parameter or index). */
data class ExtPropId(val classCode: Byte, val majorId: Long, val minorId: Short)
