/*
 * Drops a local table column and, when the column has a sequence, adds that sequence to the same
 * drop plan under the column's operation.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.BaseDropGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.postgresbase.generator.producers.PgBaseDropTableColumn
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseLocalTableColumn

/**
 * Open and generic over the column type, so subclasses for narrower column models inherit the
 * sequence handling.
 */
open class PgGPlumBaseDropLocalTableColumn<T: PgGPlumBaseLocalTableColumn>(context: ScriptingContext, element: T) : PgBaseDropTableColumn<T>(context, element) {
  override fun register(generator: BaseDropGenerator, root: Operation): Operation {
    val register = super.register(generator, root)
    // With no sequence, or a null result from prepareElement, nothing extra happens; otherwise the
    // prepared sequence operation is marked provided.
    element.sequence?.let { generator.prepareElement(it, register, true)?.isProvided = true }
    return register
  }
}
