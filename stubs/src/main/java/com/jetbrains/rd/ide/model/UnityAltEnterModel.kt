// Stand-in for the IDE protocol's Alt+Enter model of the flow API's documents (generated; 002's RiderFlowApi holds one and names none of its members), written
// like the generated models: on the wire its id; bound with its parent, under its name there.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.withId
import kotlin.reflect.KClass

class UnityAltEnterModel : RdBindableBase() {
  companion object : IMarshaller<UnityAltEnterModel> {
    override val _type: KClass<UnityAltEnterModel> = UnityAltEnterModel::class
    override val id: RdId get() = RdId(-9048920721158030794L)

    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): UnityAltEnterModel = UnityAltEnterModel().withId(RdId.read(buffer))
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: UnityAltEnterModel) = value.rdid.write(buffer)
  }

  override fun deepClone(): UnityAltEnterModel = UnityAltEnterModel()
}
