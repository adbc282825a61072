// Stand-in for the IDE protocol's handshake of an action execution (generated class): the backend offers it, and the
// frontend fires its result to let the backend run the action.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdSignal

class ActionExecuteSyncHandshake : RdBindableBase() {
  val result: RdSignal<Unit> = RdSignal(FrameworkMarshallers.Void)

  init {
    bindableChildren.add("result" to result)
  }

  override fun deepClone(): ActionExecuteSyncHandshake = ActionExecuteSyncHandshake()

  /** On the wire: nothing of its own; its members bind under the property's value. */
  companion object : ISerializer<ActionExecuteSyncHandshake> {
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) = ActionExecuteSyncHandshake()
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ActionExecuteSyncHandshake) {}
  }
}
