// Stand-in for the backend protocol's command descriptor: a command the backend runs (its name, whether it is a
// navigation, whether it is a typing assist's post-processing), written like the generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.SerializationCtx

data class CommandDescriptor(val name: String, val isNavigation: Boolean, val isTypingPostProcessor: Boolean) {
  companion object : ISerializer<CommandDescriptor> {
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) = CommandDescriptor(buffer.readString(), buffer.readBoolean(), buffer.readBoolean())

    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CommandDescriptor) {
      buffer.writeString(value.name)
      buffer.writeBoolean(value.isNavigation)
      buffer.writeBoolean(value.isTypingPostProcessor)
    }
  }
}
