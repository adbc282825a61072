/*
 * Customizes the shared PostgreSQL model helper for this dialect family. It classifies roles and
 * defined types into object-kind variants (user, enum, domain, composite) and offers those
 * variants when new objects are generated. It also gives the variants icons and example
 * properties, and reorders property lists for several object kinds. getVariant,
 * generationVariants, getIcon and fillPropertiesWithExamples all compare against the same three
 * protected variant constants, so a type's variant and its subkind stay consistent. hasDefaultType
 * decides whether a sequence's type can be left as the implied default.
 */
package com.intellij.database.dialects.postgresgreenplumbase.model

import com.intellij.database.DatabaseBundle
import com.intellij.database.dialects.postgresbase.model.PgBaseModelHelper
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner
import com.intellij.database.dialects.postgresbase.model.properties.PgDataTypeSubKind
import com.intellij.database.model.DasObject
import com.intellij.database.model.DataType
import com.intellij.database.model.ModelHelper
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.model.basic.BasicModSourceAware
import com.intellij.database.model.meta.BasicMetaField
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.model.meta.BasicMetaObject
import com.intellij.database.model.properties.DataTypeFactory
import com.intellij.database.types.DasUnresolvedTypeReference
import com.intellij.icons.AllIcons
import com.intellij.util.containers.JBIterable
import javax.swing.Icon

abstract class PgGPlumBaseModelHelper : PgBaseModelHelper() {
  /**
   * Returns true for an unknown type or bigint. It returns true for integer only when the server
   * version is missing or older than getSequenceTypeSince(), because the != true check counts a
   * null version as older. Every other type returns false.
   */
  open fun hasDefaultType(sequence: PgGPlumBaseSequence): Boolean {
    val type = sequence.dasType.toDataType()
    if (type == DataType.UNKNOWN || type.typeName.equals("bigint", true)) return true
    if (type.typeName.equals("integer", true) && (sequence.model as BasicModModel).root.serverVersion?.isOrGreater(getSequenceTypeSince()) != true) return true
    return false
  }

  override fun getIcon(kind: ObjectKind, variant: ModelHelper.ObjectKindVariant): Icon? =
    if (variant == ENUM) AllIcons.Nodes.Enum else super.getIcon(kind, variant)

  /**
   * Checks run in order: a role that can log in is a USER, and a defined type maps by its subkind,
   * with unmatched subkinds giving DEFAULT. Anything else goes to the base helper.
   */
  override fun getVariant(c: DasObject): ModelHelper.ObjectKindVariant = when {
    c is PgGPlumBaseRole && c.isCanLogin -> ModelHelper.USER
    c is PgGPlumBaseDefType -> when (c.subKind) {
      PgDataTypeSubKind.ENUM      -> ENUM
      PgDataTypeSubKind.DOMAIN    -> DOMAIN
      PgDataTypeSubKind.COMPOSITE -> COMPOSITE_TYPE
      else                        -> ModelHelper.DEFAULT
    }
    else                                                             -> super.getVariant(c)
  }

  /**
   * Roles keep the base variants and gain USER, while object types offer only the three type
   * variants instead of the base list.
   */
  override fun generationVariants(meta: BasicMetaObject<*>): JBIterable<ModelHelper.ObjectKindVariant> = when {
    meta.kind == ObjectKind.ROLE        -> super.generationVariants(meta).append(ModelHelper.USER)
    meta.kind == ObjectKind.OBJECT_TYPE -> JBIterable.of(ENUM, DOMAIN, COMPOSITE_TYPE)
    else                                -> super.generationVariants(meta)
  }

  /**
   * Only the index's included-columns property gets a custom title; every other title comes from
   * the base helper.
   */
  override fun getTitle(meta: BasicMetaObject<*>, prop: BasicMetaId): String =
    if (prop == PgGPlumBaseIndex.INCLUDED_COL_NAMES) DatabaseBundle.message("label.include.columns") else super.getTitle(meta, prop)

  /**
   * Sets example values on the element and fills template variables in vars, then calls the base
   * helper last so that it sees the adjusted element; e.g. COMPOSITE_TYPE adds one attribute named
   * attr of type int and sets vars["attrs"] to "attr int".
   */
  override fun fillPropertiesWithExamples(e: BasicModElement, variant: ModelHelper.ObjectKindVariant, vars: MutableMap<String, String>, modifyParent: Boolean) {
    if (variant == ModelHelper.USER && e is PgGPlumBaseRole) e.isCanLogin = true
    if (e is PgGPlumBaseOperatorClass) {
      val type = DataTypeFactory.of("int")
      e.inStoredType = DasUnresolvedTypeReference.of(type)
      vars["type"] = "int"
    }
    if (e is PgGPlumBaseDefType) {
      // Variants other than the three type variants leave a defined type's subkind untouched here.
      when (variant) {
        ENUM   -> {
          e.subKind = PgDataTypeSubKind.ENUM
          e.labels = listOf("label")
          vars["labels"] = "'label'"
        }
        DOMAIN -> {
          e.subKind = PgDataTypeSubKind.DOMAIN
        }
        COMPOSITE_TYPE -> {
          e.subKind = PgDataTypeSubKind.COMPOSITE
          val attr = e.attributes.createNewOne() as PgGPlumBaseDefTypeAttribute
          setTemplateName(attr, "attr")
          val type = DataTypeFactory.of("int")
          attr.storedType = DasUnresolvedTypeReference.of(type)
          vars["attrs"] = "attr int"
        }
      }
    }
    super.fillPropertiesWithExamples(e, variant, vars, modifyParent)
  }

  @Suppress("DuplicatedCode")
  override fun <T : BasicElement?> reorderProperties(meta: BasicMetaObject<T>, fields: MutableList<BasicMetaField<T>>) {
    // The base ordering runs first, then each block below moves specific fields for its kind.
    super.reorderProperties(meta, fields)
    if (meta.kindOf(PgGPlumBaseDatabase::class.java)) {
      // Places template and allow-connections directly after the comment field.
      val i = ModelHelper.indexOf(fields, PgGPlumBaseDatabase.COMMENT) + 1
      ModelHelper.moveTo(fields, i, PgGPlumBaseDatabase.TEMPLATE, PgGPlumBaseDatabase.ALLOW_CONNECTIONS)
    }
    if (meta.kindOf(PgGPlumBaseRole::class.java)) {
      // For roles, connection limit, config and valid-until are moved to the end.
      ModelHelper.moveTo(fields, fields.size, PgGPlumBaseRole.CONNECTION_LIMIT, PgGPlumBaseRole.CONFIG, PgGPlumBaseRole.VALID_UNTIL)
    }
    if (meta.kindOf(PgGPlumBaseSequence::class.java)) {
      // For sequences, the stored type is moved to index 2.
      ModelHelper.moveTo(fields, 2, PgGPlumBaseSequence.STORED_TYPE)
    }
    if (meta.kindOf(PgGPlumBaseLocalTable::class.java)) {
      ModelHelper.moveTo(fields, ModelHelper.indexOf(fields, PgGPlumBaseLocalTable.COMMENT) + 1, PgGPlumBaseLocalTable.PERSISTENCE)
    }
    if (meta.kindOf(PgGPlumBaseKey::class.java)) {
      ModelHelper.moveTo(fields, ModelHelper.indexOf(fields, PgGPlumBaseKey.COL_NAMES) + 1, PgGPlumBaseKey.EXCLUSION_OPERATOR_REFS)
    }
    // This runs for every kind after the per-kind moves, so owner and source text end up last,
    // even after the role fields moved to the end above.
    ModelHelper.moveTo(fields, fields.size, PgBaseObjectWithOwner.OWNER_REF, BasicModSourceAware.SOURCE_TEXT)
  }

  companion object {
    /**
     * These single instances are shared by getIcon, getVariant, generationVariants and
     * fillPropertiesWithExamples, which compare against them.
     */
    protected val ENUM: ModelHelper.ObjectKindVariant = ModelHelper.ObjectKindVariant(DatabaseBundle.messagePointer("ObjectKindVariant.enum"))
    protected val DOMAIN: ModelHelper.ObjectKindVariant = ModelHelper.ObjectKindVariant(DatabaseBundle.messagePointer("ObjectKindVariant.domain"))
    protected val COMPOSITE_TYPE: ModelHelper.ObjectKindVariant =
      ModelHelper.ObjectKindVariant(DatabaseBundle.messagePointer("ObjectKindVariant.composite.type"))
  }
}
