// Stand-in for the backend protocol's process the backend runs for the IDE (struct): its id, the name shown for it and
// whether it is a .NET process, written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

data class RiderInternalProcessInfo(val pid: Long, val userFriendlyName: String, val isDotnetProcess: Boolean) {
  companion object : IMarshaller<RiderInternalProcessInfo> {
    override val _type: KClass<RiderInternalProcessInfo> = RiderInternalProcessInfo::class
    override val id: RdId get() = RdId(4847164053574522419L)
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RiderInternalProcessInfo =
      RiderInternalProcessInfo(buffer.readLong(), buffer.readString(), buffer.readBoolean())
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RiderInternalProcessInfo) {
      buffer.writeLong(value.pid)
      buffer.writeString(value.userFriendlyName)
      buffer.writeBoolean(value.isDotnetProcess)
    }
  }
}
