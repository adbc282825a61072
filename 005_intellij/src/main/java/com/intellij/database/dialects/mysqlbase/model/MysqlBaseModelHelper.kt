/*
 * Tunes the generic ModelHelper for MySQL-family models. Users that cannot log in form a separate
 * ROLE variant: getVariant classifies them, and getIcon and generationVariants expose the variant.
 * fillPropertiesWithExamples sets isCanLogin to match when example objects are generated. Other
 * overrides supply the event kind's display name, example values for routines and events, the
 * default trigger timing, the grant controller, JDBC comment filtering and the order in which
 * user, table and index properties are listed.
 */
package com.intellij.database.dialects.mysqlbase.model

import com.intellij.database.DatabaseBundle
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlObjectGrantController
import com.intellij.database.model.DasObject
import com.intellij.database.model.DasRoutine
import com.intellij.database.model.ModelHelper
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.TrigTurn
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.basic.BasicModNamedElement
import com.intellij.database.model.basic.BasicModTrigger
import com.intellij.database.model.meta.BasicMetaField
import com.intellij.database.model.meta.BasicMetaObject
import com.intellij.util.containers.JBIterable
import javax.swing.Icon

open class MysqlBaseModelHelper : ModelHelper() {
  override fun getCustomName(kind: ObjectKind, plural: Boolean): String? {
    // The count 2 or 1 selects the plural or singular form of the message; every other kind
    // returns null.
    return if (kind == ObjectKind.SCHEDULED_EVENT) DatabaseBundle.message("CustomObjectKind.event", if (plural) 2 else 1) else null
  }

  override fun getIcon(kind: ObjectKind, variant: ObjectKindVariant): Icon? {
    // Any object in the ROLE variant uses the role icon, whatever its kind.
    if (variant == ROLE) return getIcon(ObjectKind.ROLE)
    return super.getIcon(kind, variant)
  }

  override fun getVariant(c: DasObject): ObjectKindVariant {
    if (c is MysqlBaseUser && !c.isCanLogin) {
      return ROLE
    }
    return super.getVariant(c)
  }

  override fun generationVariants(meta: BasicMetaObject<*>): JBIterable<ObjectKindVariant> {
    return if (meta.kind == ObjectKind.USER) super.generationVariants(meta).append(ROLE) else super.generationVariants(meta)
  }

  override fun fillPropertiesWithExamples(e: BasicModElement, variant: ObjectKindVariant,
                                          vars: MutableMap<String, String>, modifyParent: Boolean) {
    super.fillPropertiesWithExamples(e, variant, vars, modifyParent)
    // Keeps generated examples consistent with getVariant: a ROLE example gets isCanLogin false,
    // and any other variant gets true.
    if (e is MysqlBaseUser) e.isCanLogin = variant != ROLE
    // Procedure arguments in the example get an "IN " mode prefix, while other routine kinds keep
    // args unchanged.
    if (e is MysqlBaseRoutine && e.routineKind == DasRoutine.Kind.PROCEDURE) vars["args"] = "IN " + vars["args"]
    if (e is MysqlBaseEvent) {
      // The event's interval and the template's schedule text describe the same one-hour period.
      e.interval = "1 hour"
      vars["schedule"] = "every 1 hour"
    }
  }

  override fun setDefaultTriggerTurn(e: BasicModTrigger, vars: MutableMap<String, String>) {
    // Triggers default to AFTER ROW, and the template variable is set to "after" to match.
    e.turn = TrigTurn.AFTER_ROW
    vars["turn"] = "after"
  }

  override fun getGrantController(): MysqlObjectGrantController {
    return MysqlObjectGrantController
  }

  override fun handleJdbcComment(obj: BasicModNamedElement, comment: String?): String? {
    // A view whose JDBC comment is exactly "VIEW" is treated as having no comment.
    if (obj.kind == ObjectKind.VIEW && "VIEW" == comment) {
      return null
    }
    return super.handleJdbcComment(obj, comment)
  }

  override fun <E : BasicElement?> reorderProperties(meta: BasicMetaObject<E>, fields: MutableList<BasicMetaField<E>>) {
    super.reorderProperties(meta, fields)
    if (meta.kind == ObjectKind.USER) {
      // The user properties host, can-login, plugin and password are moved to index 1 of the list,
      // in that order.
      ModelHelper.moveTo(fields, 1, MysqlBaseUser.HOST, MysqlBaseUser.CAN_LOGIN, MysqlBaseUser.PLUGIN, MysqlBaseUser.PASSWORD)
    }
    if (meta.kind == ObjectKind.TABLE) {
      // Each pair is kept adjacent: collation goes right after engine, and each partition
      // expression right after its method.
      ModelHelper.moveTo(fields, ModelHelper.indexOf(fields, MysqlBaseTable.ENGINE) + 1, MysqlBaseTable.COLLATION_REF)
      ModelHelper.moveTo(fields, ModelHelper.indexOf(fields, MysqlBaseTable.PARTITION_METHOD) + 1, MysqlBaseTable.PARTITION_EXPRESSION)
      ModelHelper.moveTo(fields, ModelHelper.indexOf(fields, MysqlBaseTable.SUBPARTITION_METHOD) + 1,
                         MysqlBaseTable.SUBPARTITION_EXPRESSION)
    }
    if (meta.kind == ObjectKind.INDEX) {
      // The index type goes right after the unique flag.
      ModelHelper.moveTo(fields, ModelHelper.indexOf(fields, MysqlBaseIndex.UNIQUE) + 1, MysqlBaseIndex.TYPE)
    }
  }
}
