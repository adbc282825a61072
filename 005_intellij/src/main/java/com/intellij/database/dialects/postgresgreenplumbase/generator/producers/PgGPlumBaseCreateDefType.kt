/*
 * Builds the create statement for a user-defined type, choosing its form from the sub-kind: a
 * domain adds its default and not null clauses after the base type, an enum lists its labels, and
 * a composite lists each attribute with its type.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.base.generator.sqlString
import com.intellij.database.dialects.postgresbase.model.properties.PgDataTypeSubKind
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseDefType

/**
 * Creates a user-defined type by its sub-kind: a domain over its base type, an enum of its labels, a composite of its attributes.
 */
class PgGPlumBaseCreateDefType(context: ScriptingContext, element: PgGPlumBaseDefType) : CreateProducerBase<PgGPlumBaseDefType>(context, element) {
  override fun produceCreate() {
    newCoding {
      // Any sub-kind other than these three reaches error() and throws IllegalStateException
      // naming the type and its kind.
      when (element.subKind) {
        PgDataTypeSubKind.DOMAIN -> {
          +"create domain" + fqName() + "as" + orError(element.baseType?.currentScopeName() ?: element.definition, "unknown base type")
          element.defaultExpression?.let { +"default" + it }
          // A domain with no default that allows nulls ends right after its base type.
          if (element.isNotNull) +"not null"
        }
        // Labels appear in model order, each rendered through sqlString and joined by a comma and
        // a space.
        PgDataTypeSubKind.ENUM -> +"create type" + fqName() + "as enum (" - element.labels.joinToString(", ") { it.sqlString } - ")"
        PgDataTypeSubKind.COMPOSITE ->
          +"create type" + fqName() + "as (" - element.attributes.joinToString(", ") { "${quote(it)} ${script(it.dasType)}" } - ")"
        else -> error("unknown how to create type ${fqName()} of kind ${element.subKind}")
      }
    }
  }
}
