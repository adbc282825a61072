/*
 * Drops a user-defined type, choosing the drop keyword from its sub-kind.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.postgresbase.generator.pgIfExists
import com.intellij.database.dialects.postgresbase.model.properties.PgDataTypeSubKind
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseDefType

/**
 * Drops a user-defined type, a domain by that name.
 */
class PgGPlumBaseDropDefType(context: ScriptingContext, element: PgGPlumBaseDefType) : DropProducerBase<PgGPlumBaseDefType>(context, element) {
  override fun produceDrop() {
    // Only the DOMAIN sub-kind yields drop domain; enum, composite and every other kind yield drop
    // type.
    newCoding { +"drop" + (if (element.subKind == PgDataTypeSubKind.DOMAIN) "domain" else "type") + pgIfExists() + fqName() + restrictCascade() }
  }
}
