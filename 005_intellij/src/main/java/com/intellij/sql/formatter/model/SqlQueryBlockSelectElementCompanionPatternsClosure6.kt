/*
 * Stateless factory whose every call constructs a fresh SqlSymbol with no arguments.
 */
package com.intellij.sql.formatter.model

object SqlQueryBlockSelectElementCompanionPatternsClosure6 : () -> SqlSymbol{
  override fun invoke(): SqlSymbol {
    return SqlSymbol()
  }
}
