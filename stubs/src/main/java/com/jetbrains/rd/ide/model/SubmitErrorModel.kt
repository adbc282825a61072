// Stand-in for the IDE protocol's model that submits error reports and logs (generated; 002's RiderFlowApi holds one and names none of its members), written
// like the generated models: on the wire its id; bound with its parent, under its name there.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.withId
import kotlin.reflect.KClass

class SubmitErrorModel : RdBindableBase() {
  companion object : IMarshaller<SubmitErrorModel> {
    override val _type: KClass<SubmitErrorModel> = SubmitErrorModel::class
    override val id: RdId get() = RdId(-5737856546690228630L)

    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SubmitErrorModel = SubmitErrorModel().withId(RdId.read(buffer))
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SubmitErrorModel) = value.rdid.write(buffer)
  }

  override fun deepClone(): SubmitErrorModel = SubmitErrorModel()
}
