/*
 * Carries a per-file context made of an optional configuration name, a language kind and a root
 * file id. Its companion marshaller writes the three fields in declaration order and reads them
 * back in that same order. Equality, hashing and printing are written out by hand over the same
 * three fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class CppFileContext (
    val configName: String?,
    val language: RadLanguageKind,
    val rootFileId: Int
) : IPrintable {
    
    companion object : IMarshaller<CppFileContext> {
        override val _type: KClass<CppFileContext> = CppFileContext::class
        override val id: RdId get() = RdId(5027021066391614947)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CppFileContext {
            // The arguments are read positionally, so their order must match write: nullable
            // string, then enum, then int.
            return CppFileContext(
            buffer.readNullable { buffer.readString() },
            buffer.readEnum<RadLanguageKind>(),
            buffer.readInt()
            )
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CppFileContext) {
            buffer.writeNullable(value.configName) { buffer.writeString(it) }
            buffer.writeEnum(value.language)
            buffer.writeInt(value.rootFileId)
        }
        
        
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes rejects any object that is not exactly a CppFileContext before
        // the cast below.
        if (other == null || other.javaClass != this.javaClass) return false
        
        other as CppFileContext
        
        if (configName != other.configName) return false
        if (language != other.language) return false
        if (rootFileId != other.rootFileId) return false
        
        return true
    }
    override fun hashCode(): Int {
        // Fields are folded with multiplier 31, and a null configName adds 0. For example,
        // configName null, language hash h and rootFileId 5 give (0*31+h)*31+5 = 31h+5.
        var __r = 0
        __r = __r*31 + if (configName != null) configName.hashCode() else 0
        __r = __r*31 + language.hashCode()
        __r = __r*31 + rootFileId.hashCode()
        return __r
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("CppFileContext (")
        printer.indent {
            print("configName = "); configName.print(printer); println()
            print("language = "); language.print(printer); println()
            print("rootFileId = "); rootFileId.print(printer); println()
        }
        printer.print(")")
    }
}
