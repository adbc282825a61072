// Stand-in for the IDE protocol's settings value: one setting's value as the backend stores it.
package com.jetbrains.rd.ide.model

abstract class PredefinedValue {
  /** Values of kinds this side does not know are not read here. */
  companion object : com.jetbrains.rd.framework.IAbstractDeclaration<PredefinedValue> {
    override fun readUnknownInstance(ctx: com.jetbrains.rd.framework.SerializationCtx, buffer: com.jetbrains.rd.framework.AbstractBuffer,
                                     unknownId: com.jetbrains.rd.framework.RdId, size: Int): PredefinedValue =
      throw UnsupportedOperationException("unknown settings value kind $unknownId")
  }
}
