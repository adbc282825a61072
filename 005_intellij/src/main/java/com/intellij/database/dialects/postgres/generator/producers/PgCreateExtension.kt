/*
 * Creates Postgres extensions through the shared extension producer, with special handling for the
 * extension whose name equals AURORA_FDW. After the inherited registration, it looks in the
 * extension's parent for a foreign data wrapper with that same name and prepares it against the
 * returned operation. It also reports comments as unsupported for that extension.
 */
package com.intellij.database.dialects.postgres.generator.producers

import com.intellij.database.dialects.base.generator.BaseCreateGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseCreateExtension
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseExtension
import com.intellij.database.script.generator.ScriptingCapabilities

class PgCreateExtension(context: ScriptingContext, element: PgGPlumBaseExtension) : PgGPlumBaseCreateExtension(context, element) {
  companion object {
    const val AURORA_FDW = "postgres_fdw"
  }

  override fun register(generator: BaseCreateGenerator, root: Operation): Operation =
    super.register(generator, root).also {
      if (element.name == AURORA_FDW) {
        // If the parent is null or has no wrapper with that name, nothing extra is prepared.
        element.parent?.foreignDataWrappers?.find { it.name == AURORA_FDW }?.let { fdw ->
          generator.prepareElement(fdw, it)
        }
      }
    }

  override fun canComment(): ScriptingCapabilities.VersionedCapability<Boolean> =
    if (element.name == AURORA_FDW) UNSUPPORTED
    else super.canComment()
}
