// Stand-in for the backend protocol's place to open a document at (its offset, if any), written like the generated
// structs.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import kotlin.reflect.KClass

data class RdOpenFileDescriptor(val docOffset: Int?) {
  companion object : IMarshaller<RdOpenFileDescriptor> {
    override val _type: KClass<RdOpenFileDescriptor> = RdOpenFileDescriptor::class
    override val id: RdId get() = RdId(-4265342207463127433L)

    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) = RdOpenFileDescriptor(buffer.readNullable { buffer.readInt() })
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdOpenFileDescriptor) = buffer.writeNullable(value.docOffset) { buffer.writeInt(it) }
  }
}
