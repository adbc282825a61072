// Stand-in for the IDE protocol's answer to an action's update (generated struct): whether the backend enables it.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.SerializationCtx

data class ActionUpdateResult(val enabled: Boolean) {
  companion object : ISerializer<ActionUpdateResult> {
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) = ActionUpdateResult(buffer.readBoolean())
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ActionUpdateResult) = buffer.writeBoolean(value.enabled)
  }
}
