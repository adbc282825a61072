/*
 * Bottom layer with level 0 and no base. Its context must be set through setup first, and reading
 * it before then throws IllegalStateException.
 */
package com.intellij.database.view.structure

abstract class DvTreeFundamentLayer : DvTreeAbstractLayer() {
  private var _context: DvTreeContext? = null
  final override val level: Byte
    get() = 0

  final override val base: Nothing?
    get() = null

  final override val context: DvTreeContext
    get() = _context ?: throw IllegalStateException("The context is not initialized")

  internal open fun setup(context: DvTreeContext) {
    _context = context
    clearAll()
  }
}
