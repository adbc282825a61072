/*
 * Alteration producer for generic-dialect packages, built directly on the general alteration base
 * rather than a package-specific one, adding rename and comment scripting.
 */
package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.commentStatement
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.generic.generator.alterRename
import com.intellij.database.dialects.generic.model.GenericPackage
import com.intellij.database.model.ElementAlteration

internal class GenericAlterPackage(context: ScriptingContext, elements: ElementAlteration<GenericPackage>) :
  AlterProducerBase<GenericPackage>(context, elements) {
  /**
   * Rename goes through the shared generic rename helper with "package" as the kind word.
   */
  override fun produceRename() = alterRename("package")
  /**
   * Comment changes reuse the same kind word through the shared comment helper.
   */
  override fun produceAlterComment() = commentStatement("package")
}
