// Stand-in for the backend protocol's credential (struct): a user name and a secret password, written like the
// generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.impl.RdSecureString
import kotlin.reflect.KClass

data class CredentialsValue(val username: String, val password: RdSecureString) {
  companion object : IMarshaller<CredentialsValue> {
    override val _type: KClass<CredentialsValue> = CredentialsValue::class
    override val id: RdId get() = RdId(-6676997933481171025L)
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CredentialsValue = CredentialsValue(buffer.readString(), RdSecureString(buffer.readString()))
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CredentialsValue) {
      buffer.writeString(value.username)
      buffer.writeString(value.password.contents)
    }
  }
}
