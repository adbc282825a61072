// Stand-in for the backend protocol's request of a thread dump of one of its processes (struct): the process's id and
// why the dump is asked for, written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

data class CollectBackendDumpArgs(val pid: Long, val requestDescription: String) {
  companion object : IMarshaller<CollectBackendDumpArgs> {
    override val _type: KClass<CollectBackendDumpArgs> = CollectBackendDumpArgs::class
    override val id: RdId get() = RdId(-3660938932223167281L)
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CollectBackendDumpArgs = CollectBackendDumpArgs(buffer.readLong(), buffer.readString())
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CollectBackendDumpArgs) {
      buffer.writeLong(value.pid)
      buffer.writeString(value.requestDescription)
    }
  }
}
