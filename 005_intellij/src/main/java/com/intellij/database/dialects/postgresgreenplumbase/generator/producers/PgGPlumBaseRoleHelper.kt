/*
 * Adapts PostgreSQL role script generation to Greenplum-based roles. The login flag picks the role
 * kind, attributeIds sets the order in which attributes are written, and generateImpl writes one
 * keyword per attribute. Attributes it does not handle go to the base helper. Every role passed in
 * must be a PgGPlumBaseRole, because both overrides cast to it.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.postgresbase.generator.producers.PgBaseRoleHelper
import com.intellij.database.dialects.postgresbase.model.PgBaseRole
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseRole
import com.intellij.database.model.meta.BasicMetaPropertyId
import com.intellij.util.containers.JBIterable

open class PgGPlumBaseRoleHelper : PgBaseRoleHelper() {
  /**
   * A role that can log in is created as a user, any other as a role.
   */
  override fun roleKind(r: PgBaseRole): String =
    if ((r as PgGPlumBaseRole).isCanLogin) "user" else "role"

  // createrole and inherit are placed right before the connection limit, login goes last
  override fun attributeIds(): JBIterable<BasicMetaPropertyId<*>> =
    super.attributeIds()
      .flatten {
        // If the base list has no CONNECTION_LIMIT, createrole and inherit are not emitted at all.
        if (it == PgGPlumBaseRole.CONNECTION_LIMIT) JBIterable.of(PgGPlumBaseRole.CREATE_ROLE, PgGPlumBaseRole.INHERIT, it)
        else JBIterable.of(it)
      }
      .append(PgGPlumBaseRole.CAN_LOGIN)

  override fun generateImpl(coding: ScriptingContext.NewCodingAdapter, r: PgBaseRole, attr: BasicMetaPropertyId<*>): ScriptingContext.NewCodingAdapter {
    // Smart-casts r so the Greenplum flags below can be read; a role of another type throws
    // ClassCastException.
    r as PgGPlumBaseRole
    return with(coding) {
      when (attr) {
        // Each handled attribute writes the positive keyword when its flag is set and the
        // no-prefixed form otherwise, so an unset login flag gives nologin.
        PgBaseRole.SUPER_ROLE -> if (r.isSuperRole) +"superuser" else +"nosuperuser"
        PgGPlumBaseRole.CAN_LOGIN -> if (r.isCanLogin) +"login" else +"nologin"
        PgGPlumBaseRole.CREATE_ROLE -> if (r.isCreateRole) +"createrole" else +"nocreaterole"
        PgGPlumBaseRole.INHERIT -> if (r.isInherit) +"inherit" else +"noinherit"
        else -> super.generateImpl(coding, r, attr)
      }
    }
  }
}
