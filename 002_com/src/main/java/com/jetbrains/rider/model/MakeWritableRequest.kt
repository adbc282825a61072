// The backend protocol's request to make files writable (a struct: the files' paths), written like the generated models;
// no file names its type, so the name is ours.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

data class MakeWritableRequest(val files: List<String>) {
  companion object : IMarshaller<MakeWritableRequest> {
    override val _type: KClass<MakeWritableRequest> = MakeWritableRequest::class
    override val id: RdId get() = RdId(-3401598248667035967)
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MakeWritableRequest =
      MakeWritableRequest(List(buffer.readInt()) { buffer.readString() })
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MakeWritableRequest) {
      buffer.writeInt(value.files.size)
      value.files.forEach(buffer::writeString)
    }
  }
}
