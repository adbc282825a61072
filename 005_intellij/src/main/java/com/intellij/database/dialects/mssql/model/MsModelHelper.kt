/*
 * Supplies SQL Server rules to the generic model code: which columns take part in an INSERT,
 * example values for new-object templates, display names and icons for principals, the grant
 * controller, property ordering and one property title. Each override either adjusts the base
 * ModelHelper result or falls back to it for objects it does not handle.
 */
package com.intellij.database.dialects.mssql.model

import com.intellij.credentialStore.OneTimeString
import com.intellij.database.DatabaseBundle
import com.intellij.database.dialects.mssql.model.properties.MsDatabasePrincipalType
import com.intellij.database.dialects.mssql.model.properties.MsObjectGrantController
import com.intellij.database.dialects.mssql.model.properties.MsServerPrincipalType
import com.intellij.database.model.DasColumn
import com.intellij.database.model.DasObject
import com.intellij.database.model.ModelHelper
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.basic.BasicModSourceAware
import com.intellij.database.model.meta.BasicMetaField
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.model.meta.BasicMetaObject
import com.intellij.database.model.properties.DataTypeFactory
import com.intellij.database.types.DasUnresolvedTypeReference
import com.intellij.icons.AllIcons
import icons.DatabaseIcons
import javax.swing.Icon

class MsModelHelper : ModelHelper() {
  override fun mustParticipateInInsert(column: DasColumn): Boolean {
    // A hidden table column is always left out, whatever the base rule says. Other columns follow
    // the base rule.
    return (column !is MsTableColumn || !column.isHidden) && super.mustParticipateInInsert(column)
  }

  override fun fillPropertiesWithExamples(e:BasicModElement, variant: ObjectKindVariant, vars: MutableMap<String, String>,
                                          modifyParent: Boolean) {
    // The base examples are filled first, so a put below replaces any base value stored under the
    // same key.
    super.fillPropertiesWithExamples(e, variant, vars, modifyParent)

    when (e) {
      is MsLogin -> {
        // Logins get an empty one-time password, and the template variable holds the matching
        // empty SQL literal ''.
        e.setPassword(OneTimeString(""))
        vars.put("password", "''")
      }

      is MsTrigger -> {
        // Triggers get the keyword "for" as their timing word.
        vars.put("turn", "for")
      }

      is MsAliasType -> {
        // Alias types default to varchar, and both the model and the template variable are given
        // the same type name.
        val type = DataTypeFactory.of("varchar")
        e.setStoredType(DasUnresolvedTypeReference.of(type))
        vars.put("target_type", "varchar")
      }

      is MsTableType -> {
        // A table type needs at least one column, so one named type_column of type int is created,
        // matching the "type_column int" text put into vars.
        val col = e.columns.createNewOne() as MsTableTypeColumn
        setTemplateName(col, "type_column")
        val type = DataTypeFactory.of("int")
        col.setStoredType(DasUnresolvedTypeReference.of(type))
        vars.put("type_columns", "type_column int")
      }
    }
  }

  override fun getExampleArgName(): String = "@arg1"

  override fun getCustomName(kind: ObjectKind, plural: Boolean): String? = when {
    // The count 2 or 1 lets the bundle message choose between plural and singular wording. Logins
    // are labelled server principals and roles database principals.
    kind == ObjectKind.LOGIN -> DatabaseBundle.message("CustomObjectKind.server.principal", if (plural) 2 else 1)
    kind == ObjectKind.ROLE -> DatabaseBundle.message("CustomObjectKind.database.principal", if (plural) 2 else 1)
    else -> null
  }

  override fun getIcon(c: DasObject): Icon? {
    return when (c) {
      is MsLogin -> if (c.type === MsServerPrincipalType.SERVER_ROLE) DatabaseIcons.Role else super.getIcon(c)
      is MsRole -> when (c.type) {
        // All user-kind database principals show the user icon, while role kinds fall through to
        // the base icon.
        MsDatabasePrincipalType.SQL_USER,
        MsDatabasePrincipalType.ASYMMETRIC_KEY_MAPPED_USER,
        MsDatabasePrincipalType.CERTIFICATE_MAPPED_USER,
        MsDatabasePrincipalType.EXTERNAL_USER,
        MsDatabasePrincipalType.WINDOWS_USER -> AllIcons.General.User
        else -> super.getIcon(c)
      }
      else -> super.getIcon(c)
    }
  }

  override fun getGrantController(): MsObjectGrantController {
    return MsObjectGrantController
  }

  override fun <E : BasicElement?> reorderProperties(meta: BasicMetaObject<E>, fields: MutableList<BasicMetaField<E>>) {
    super.reorderProperties(meta, fields)
    // Extended properties and source text are moved to the end, using the list size taken after
    // base reordering.
    var size = fields.size
    moveTo(fields, size, MsExtendedPropertiesHolder.EXTENDED_PROPERTIES, BasicModSourceAware.SOURCE_TEXT)
    if (meta.kindOf(MsRole::class.java)) {
      // For roles and logins, the principal type is moved to position 1.
      moveTo(fields, 1, MsRole.TYPE)
    }
    else if (meta.kindOf(MsLogin::class.java)) {
      moveTo(fields, 1, MsLogin.TYPE)
    }
    else if (meta.kindOf(MsStoredColumn::class.java)) {
      // For stored columns, computed, sparse, hidden and column-set are moved to directly after
      // the NOT_NULL field.
      size = indexOf(fields, MsStoredColumn.NOT_NULL) + 1
      moveTo(fields, size, MsStoredColumn.COMPUTED, MsTableColumn.SPARSE, MsTableColumn.HIDDEN, MsTableColumn.COLUMN_SET)
    }
  }

  override fun getTitle(meta: BasicMetaObject<*>, prop: BasicMetaId): String {
    // The included-columns property of indexes gets a dedicated label, and all other properties
    // use the base title.
    return if (prop == MsLikeIndex.INCLUDED_COL_NAMES)
      DatabaseBundle.message("label.include.columns") else super.getTitle(meta, prop)
  }
}
