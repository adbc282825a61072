// Stand-in for the backend protocol's arguments of adding an Unreal module (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class AddUnrealModuleInfo : IPrintable {
    companion object : IMarshaller<AddUnrealModuleInfo> {
        override val _type: KClass<AddUnrealModuleInfo> = AddUnrealModuleInfo::class
        override val id: RdId get() = RdId(6665438417083616255L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): AddUnrealModuleInfo = AddUnrealModuleInfo()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: AddUnrealModuleInfo) {}
    }

    override fun equals(other: Any?): Boolean = other is AddUnrealModuleInfo
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("AddUnrealModuleInfo ()")
    }
}
