// Stand-in for the IDE protocol's request for the backend's update of an action (generated struct): the place, the
// data context, the action's backend id, and whether the update is synchronous.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.SerializationCtx

data class ActionUpdateRequest(val place: String, val dataContext: RdDataContextModel, val actionId: String, val isSync: Boolean) {
  companion object : ISerializer<ActionUpdateRequest> {
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) =
      ActionUpdateRequest(buffer.readString(), RdDataContextModel.read(ctx, buffer), buffer.readString(), buffer.readBoolean())
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ActionUpdateRequest) {
      buffer.writeString(value.place)
      RdDataContextModel.write(ctx, buffer, value.dataContext)
      buffer.writeString(value.actionId)
      buffer.writeBoolean(value.isSync)
    }
  }
}
