/*
 * Supplies Postgres-family behaviour on top of ModelHelper: it rebuilds a foreign key's table and
 * key references, builds documentation links for system catalog and information schema objects,
 * and adjusts example values and field order for operators. Subclasses must supply
 * getSequenceTypeSince. The methods keep no shared state and work only on the element or list they
 * are given.
 */
package com.intellij.database.dialects.postgresbase.model

import com.intellij.database.DatabaseBundle
import com.intellij.database.Dbms
import com.intellij.database.dialects.postgresbase.model.properties.PgObjectGrantController
import com.intellij.database.model.ModelHelper
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.basic.BasicModForeignKey
import com.intellij.database.model.basic.BasicRoutine
import com.intellij.database.model.basic.BasicTable
import com.intellij.database.model.meta.BasicMetaField
import com.intellij.database.model.meta.BasicMetaObject
import com.intellij.database.model.meta.BasicMetaUtils
import com.intellij.database.model.properties.BasicReference
import com.intellij.database.model.properties.references.BasicByColumnNamesReference
import com.intellij.database.model.properties.references.BasicByColumnPositionsOrNamesReference
import com.intellij.database.model.properties.references.BasicIdOrNameReference
import com.intellij.database.model.properties.references.BasicNameReference
import com.intellij.database.util.Version
import com.intellij.openapi.util.Pair

abstract class PgBaseModelHelper : ModelHelper() {
  abstract fun getSequenceTypeSince(): Version

  /**
   * Does nothing when the key has no referenced table; otherwise it delegates to the two-argument
   * overload.
   */
  fun resolveReference(key: PgBaseForeignKey) {
    key.refTable?.let { resolveReference(key, it) }
  }

  fun resolveReference(key: PgBaseForeignKey, refTable: BasicTable) {
    updateRefNames(key, refTable)
  }

  /**
   * The new table reference keeps the id part of the old reference and adds a portable reference
   * built for refTable.
   */
  private fun updateRefNames(key: PgBaseForeignKey, refTable: BasicTable) {
    key.refTableRef = BasicIdOrNameReference.create(
      PgBaseGeneratedModelUtil.getIdReference(key.refTableRef),
      BasicMetaUtils.createPortableReference(key, refTable, BasicModForeignKey.REF_TABLE_REF)
    )
    // Without a referenced key, refKeyRef is left unchanged. Otherwise it pairs the old
    // reference's column positions with the referenced key's column names.
    val refKey = key.refKey ?: return
    key.refKeyRef = BasicByColumnPositionsOrNamesReference.create(
      PgBaseGeneratedModelUtil.getByColumnPositionsReference(key.refKeyRef),
      BasicByColumnNamesReference.create(refKey.colNames)
    )
  }
  override fun getDocumentationLink(element: BasicElement): Pair<String, String>? {
    val schemaName = element.schema?.name ?: return null
    // The server version is used only for a Postgres root at 7.1 or later. In every other case
    // versionRef falls back to "current".
    val dbVersion: Version? = element.model?.root?.takeIf { it.dbms == Dbms.POSTGRES }?.serverVersion?.takeIf { it.isOrGreater(7, 1) }
    // Versions from 10 on are formatted with different toString arguments than older ones, so the
    // two numbering styles produce different docs path segments.
    val versionRef: String = if (dbVersion == null) "current"
    else if (dbVersion.isOrGreater(10)) dbVersion.toString(1, 1)
    else dbVersion.toString(2, 2)
    val p = "https://www.postgresql.org/docs/$versionRef/static"
    val kind = element.kind
    val kindName = kind.presentableName
    val name = element.name
    // Names that start with an underscore get no link. Other underscores become hyphens, so a
    // pg_catalog table named pg_class maps to catalog-pg-class.html.
    if (name.startsWith('_')) return null
    val name2 = name.replace('_', '-')
    // Only the two system schemas produce links. A table or view links to its own page, the schema
    // itself links to the overview page, and any other kind yields null.
    return when (schemaName) {
      "pg_catalog" -> {
        if (kind == ObjectKind.TABLE || kind == ObjectKind.VIEW) ModelHelper.link("$kindName $name", "$p/catalog-$name2.html")
        else if (kind == ObjectKind.SCHEMA) ModelHelper.link(DatabaseBundle.message("postgres.system.catalog.name"), "$p/catalogs.html")
        else null
      }
      "information_schema" -> {
        if (kind == ObjectKind.TABLE || kind == ObjectKind.VIEW) ModelHelper.link("$kindName $name", "$p/infoschema-$name2.html")
        else if (kind == ObjectKind.SCHEMA) ModelHelper.link(DatabaseBundle.message("postgres.information.schema.name"), "$p/information-schema.html")
        else null
      }
      else -> null
    }
  }

  override fun getGrantController() = PgObjectGrantController

  override fun fillPropertiesWithExamples(
    e: BasicModElement,
    variant: ModelHelper.ObjectKindVariant,
    vars: MutableMap<String, String>,
    modifyParent: Boolean
  ) {
    super.fillPropertiesWithExamples(e, variant, vars, modifyParent)
    // Example operators get a named routine reference, and the same name is added to vars as both
    // key and value.
    if (e is PgBaseOperator) {
      @Suppress("UNCHECKED_CAST")
      e.callRoutineRef = BasicNameReference.create("operator_routine") as BasicReference

      vars["operator_routine"] = "operator_routine"
    }
  }

  override fun <E : BasicElement?> reorderProperties(meta: BasicMetaObject<E>, fields: MutableList<BasicMetaField<E>>) {
    super.reorderProperties(meta, fields)
    // This runs after the base ordering, so placing the listed operator fields from position 2 is
    // the last change made to the list.
    if (meta.kindOf(PgBaseOperator::class.java)) {
      moveTo(fields, 2, PgBaseOperator.CALL_ROUTINE_REF, PgBaseOperator.OPERATOR_KIND, PgBaseOperator.LEFT_STORED_TYPE,
             PgBaseOperator.RIGHT_STORED_TYPE, PgBaseOperator.RESTRICT_ROUTINE_REF, PgBaseOperator.JOIN_ROUTINE_REF,
             PgBaseOperator.COMMUTE_OPERATOR_REF, PgBaseOperator.NEGATE_OPERATOR_REF, PgBaseOperator.HASHES)
    }
  }
}
