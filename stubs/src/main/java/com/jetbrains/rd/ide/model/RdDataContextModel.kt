// Stand-in for the backend protocol's model of an action's data context: the file and the caret's offset it names and
// its data constants, written like the generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter

data class RdDataContextModel(val filePath: String?, val caretOffset: Int?, val dataConstants: List<RdDataConstant> = emptyList()) : IPrintable {
  override fun print(printer: PrettyPrinter) { printer.print(toString()) }
}
