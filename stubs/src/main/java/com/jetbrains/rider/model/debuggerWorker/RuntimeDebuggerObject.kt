// Stand-in for the backend protocol's `RuntimeDebuggerObject` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RuntimeDebuggerObject : IPrintable {
    companion object : IMarshaller<RuntimeDebuggerObject> {
        override val _type: KClass<RuntimeDebuggerObject> = RuntimeDebuggerObject::class
        override val id: RdId get() = RdId(7132461225740685925L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RuntimeDebuggerObject = RuntimeDebuggerObject()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RuntimeDebuggerObject) {}
    }

    override fun equals(other: Any?): Boolean = other is RuntimeDebuggerObject
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RuntimeDebuggerObject ()")
    }
}
