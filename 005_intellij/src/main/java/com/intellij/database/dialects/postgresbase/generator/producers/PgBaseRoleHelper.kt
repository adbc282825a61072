package com.intellij.database.dialects.postgresbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.sqlString
import com.intellij.database.dialects.postgresbase.generator.PgBaseScriptGeneratorHelper
import com.intellij.database.dialects.postgresbase.model.PgBaseRole
import com.intellij.database.model.meta.BasicMetaObject
import com.intellij.database.model.meta.BasicMetaProperty
import com.intellij.database.model.meta.BasicMetaPropertyId
import com.intellij.util.containers.JBIterable

/** The role helper of the generator in use. */
val ScriptingContext.roleHelper: PgBaseRoleHelper get() = (helper as PgBaseScriptGeneratorHelper).getRoleHelper()

/**
 * Writes a role's attributes (the WITH list of CREATE and ALTER ROLE), in the order [attributeIds] gives.
 */
open class PgBaseRoleHelper {
  /** The word the statements name the role by. */
  open fun roleKind(r: PgBaseRole): String = "role"

  open fun attributeIds(): JBIterable<BasicMetaPropertyId<*>> =
    JBIterable.of(PgBaseRole.SUPER_ROLE, PgBaseRole.CREATE_DB, PgBaseRole.CONNECTION_LIMIT, PgBaseRole.VALID_UNTIL)

  /** The role properties of [meta] that are attributes, in their order. */
  @Suppress("UNCHECKED_CAST")
  fun attributes(meta: BasicMetaObject<*>): JBIterable<BasicMetaProperty<PgBaseRole, *>> =
    attributeIds().filterMap { (meta as BasicMetaObject<PgBaseRole>).getObjectProperty(it) }

  fun generate(coding: ScriptingContext.NewCodingAdapter, r: PgBaseRole, attr: BasicMetaPropertyId<*>): ScriptingContext.NewCodingAdapter =
    generateImpl(coding, r, attr)

  open fun generateImpl(coding: ScriptingContext.NewCodingAdapter, r: PgBaseRole, attr: BasicMetaPropertyId<*>): ScriptingContext.NewCodingAdapter =
    with(coding) {
      when (attr) {
        PgBaseRole.SUPER_ROLE -> if (r.isSuperRole) +"superuser" else +"nosuperuser"
        PgBaseRole.CREATE_DB -> if (r.isCreateDb) +"createdb" else +"nocreatedb"
        PgBaseRole.CONNECTION_LIMIT -> +"connection limit ${r.connectionLimit}"
        PgBaseRole.VALID_UNTIL -> r.validUntil?.let { +"valid until" + it.sqlString } ?: this
        else -> this
      }
    }
}
