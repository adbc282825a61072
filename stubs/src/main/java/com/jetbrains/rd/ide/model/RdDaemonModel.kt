// Stand-in for the IDE protocol's daemon model of the flow API (generated; 002's RiderFlowApi holds one and names none of its members), written
// like the generated models: on the wire its id; bound with its parent, under its name there.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.withId
import kotlin.reflect.KClass

class RdDaemonModel : RdBindableBase() {
  companion object : IMarshaller<RdDaemonModel> {
    override val _type: KClass<RdDaemonModel> = RdDaemonModel::class
    override val id: RdId get() = RdId(2670525709889577186L)

    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDaemonModel = RdDaemonModel().withId(RdId.read(buffer))
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDaemonModel) = value.rdid.write(buffer)
  }

  override fun deepClone(): RdDaemonModel = RdDaemonModel()
}
