// Stand-in for the IDE protocol's request to execute an action on the backend (generated class): the action's data
// context and its backend id, and the backend's handshake, which the frontend confirms before the backend runs it.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.nullable

class ActionExecuteRequest(val dataContext: RdDataContextModel, val actionId: String) : RdBindableBase() {
  val handshake: RdProperty<ActionExecuteSyncHandshake?> = RdProperty(null, ActionExecuteSyncHandshake.nullable)

  init {
    bindableChildren.add("handshake" to handshake)
  }

  override fun deepClone(): ActionExecuteRequest = ActionExecuteRequest(dataContext, actionId)

  override fun toString() = "ActionExecuteRequest($actionId, $dataContext)"

  /** On the wire: the data context and the id; its members bind under the property's value. */
  companion object : ISerializer<ActionExecuteRequest> {
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) = ActionExecuteRequest(RdDataContextModel.read(ctx, buffer), buffer.readString())
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ActionExecuteRequest) {
      RdDataContextModel.write(ctx, buffer, value.dataContext)
      buffer.writeString(value.actionId)
    }
  }
}
