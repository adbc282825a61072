// Stand-in for the IDE protocol's version of a document the patch engine synchronizes (its number of changes), written
// like the generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.string.PrettyPrinter

data class RdDocumentVersion(val version: Long) : AbstractDocumentVersion() {
  override fun print(printer: PrettyPrinter) { printer.print("RdDocumentVersion ($version)") }
}
