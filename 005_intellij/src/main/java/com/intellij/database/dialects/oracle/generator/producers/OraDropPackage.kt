/*
 * Emits DROP PACKAGE for a package by its fully qualified name.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.oracle.model.OraPackage

/**
 * Drops a package with its body.
 */
class OraDropPackage(context: ScriptingContext, element: OraPackage) : DropProducerBase<OraPackage>(context, element) {
  override fun produceDrop() {
    // This differs from the package body drop only in lacking the BODY keyword after DROP PACKAGE.
    newCoding { +"drop package" + fqName() }
  }
}
