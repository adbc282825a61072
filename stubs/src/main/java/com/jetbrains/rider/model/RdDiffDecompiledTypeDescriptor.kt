// Stand-in for the backend protocol's diff decompiled type descriptor model (struct), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdDiffDecompiledTypeDescriptor (
    val assemblyPath: String,
    val typeName: String
) : IPrintable {
    companion object : IMarshaller<RdDiffDecompiledTypeDescriptor> {
        override val _type: KClass<RdDiffDecompiledTypeDescriptor> = RdDiffDecompiledTypeDescriptor::class
        override val id: RdId get() = RdId(856229116350479219L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDiffDecompiledTypeDescriptor {
            val assemblyPath = buffer.readString()
            val typeName = buffer.readString()
            return RdDiffDecompiledTypeDescriptor(assemblyPath, typeName)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDiffDecompiledTypeDescriptor) {
            buffer.writeString(value.assemblyPath)
            buffer.writeString(value.typeName)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdDiffDecompiledTypeDescriptor (")
        printer.indent {
            print("assemblyPath = "); assemblyPath.print(printer); println()
            print("typeName = "); typeName.print(printer); println()
        }
        printer.print(")")
    }
}
