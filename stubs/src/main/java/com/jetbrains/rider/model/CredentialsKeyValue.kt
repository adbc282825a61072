// Stand-in for the backend protocol's credential to store (struct): its key and its value, written like the generated
// models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

data class CredentialsKeyValue(val key: CredentialsKey, val value: CredentialsValue) {
  companion object : IMarshaller<CredentialsKeyValue> {
    override val _type: KClass<CredentialsKeyValue> = CredentialsKeyValue::class
    override val id: RdId get() = RdId(-8907777842998993474L)
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CredentialsKeyValue =
      CredentialsKeyValue(CredentialsKey.read(ctx, buffer), CredentialsValue.read(ctx, buffer))
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CredentialsKeyValue) {
      CredentialsKey.write(ctx, buffer, value.key)
      CredentialsValue.write(ctx, buffer, value.value)
    }
  }
}
