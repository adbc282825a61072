// Stand-in for the backend protocol's key of a credential the backend keeps in the IDE's password safe (struct): the
// backend's subsystem and its key there, written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

data class CredentialsKey(val subsystem: String, val key: String) {
  companion object : IMarshaller<CredentialsKey> {
    override val _type: KClass<CredentialsKey> = CredentialsKey::class
    override val id: RdId get() = RdId(-7454364681638780232L)
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CredentialsKey = CredentialsKey(buffer.readString(), buffer.readString())
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CredentialsKey) {
      buffer.writeString(value.subsystem)
      buffer.writeString(value.key)
    }
  }
}
