// Stand-in for the backend protocol's typing-session operations (an abstract base with its kinds: a typed key, a typed
// editor action), each with the timestamp that orders it in its session, written like the generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter

abstract class Operation(val timestamp: Int) : IPrintable {
  override fun print(printer: PrettyPrinter) { printer.print(toString()) }
}

class TypedKey(val char: Char, val isCompletionTerminator: Boolean, val typedTime: Long, timestamp: Int) : Operation(timestamp) {
  override fun toString() = "TypedKey('$char', terminator=$isCompletionTerminator, timestamp=$timestamp)"
}

class TypedAction(val actionId: String, val dataContext: RdDataContextModel, timestamp: Int) : Operation(timestamp) {
  override fun toString() = "TypedAction($actionId, $dataContext, timestamp=$timestamp)"
}
