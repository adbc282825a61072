// Stand-in for the IDE protocol's settings key: the '/'-separated path of a backend setting.
package com.jetbrains.rd.ide.model

data class KeyPathComponents(val rawKey: String) {
  companion object : com.jetbrains.rd.framework.ISerializer<KeyPathComponents> {
    override fun read(ctx: com.jetbrains.rd.framework.SerializationCtx, buffer: com.jetbrains.rd.framework.AbstractBuffer) = KeyPathComponents(buffer.readString())
    override fun write(ctx: com.jetbrains.rd.framework.SerializationCtx, buffer: com.jetbrains.rd.framework.AbstractBuffer, value: KeyPathComponents) = buffer.writeString(value.rawKey)
  }
}
