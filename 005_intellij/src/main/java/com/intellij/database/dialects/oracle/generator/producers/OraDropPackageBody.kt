/*
 * Emits DROP PACKAGE BODY for a package body by its fully qualified name.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.oracle.model.OraPackageBody

/**
 * Drops a package body.
 */
class OraDropPackageBody(context: ScriptingContext, element: OraPackageBody) : DropProducerBase<OraPackageBody>(context, element) {
  override fun produceDrop() {
    // The body is named by fqName() of the body element itself, after the same DROP PACKAGE head
    // the package drop uses.
    newCoding { +"drop package body" + fqName() }
  }
}
