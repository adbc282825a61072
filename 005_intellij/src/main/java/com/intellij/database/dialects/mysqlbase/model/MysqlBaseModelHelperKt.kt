package com.intellij.database.dialects.mysqlbase.model

import com.intellij.database.DatabaseBundle
import com.intellij.database.model.ModelHelper
import com.intellij.database.model.properties.BasicReference
import com.intellij.database.model.properties.BasicReferenceInfo

/**
 * The variant under which a user that cannot log in is shown and generated.
 */
internal val ROLE = ModelHelper.ObjectKindVariant(DatabaseBundle.messagePointer("ObjectKindVariant.role"))

/** The engine a table of this server gets when its CREATE TABLE names none: the server's default engine. */
val MysqlBaseTable.defaultEngine: String? get() = schema?.root?.defaultEngine

@JvmName("defaultEngineOf")
internal fun getDefaultEngine(t: MysqlBaseTable): String? = t.defaultEngine

/** The collation a table gets when its CREATE TABLE names none: its schema's. */
internal fun getDefaultCollationRef(t: MysqlBaseTable): BasicReference? = t.schema?.collationRef

/** The collation a table gets when its CREATE TABLE names none, as its schema's reference. */
val MysqlBaseTable.defaultCollationRefInfo: BasicReferenceInfo<out MysqlBaseCollation>? get() = schema?.collationRefInfo

/** The table's engine: its own, else the server's default. */
val MysqlBaseTable.effectiveEngine: String? get() = engine ?: defaultEngine

/** The table's collation: its own, else its schema's. */
val MysqlBaseTable.effectiveCollationRefInfo: BasicReferenceInfo<out MysqlBaseCollation>? get() = collationRefInfo ?: defaultCollationRefInfo
