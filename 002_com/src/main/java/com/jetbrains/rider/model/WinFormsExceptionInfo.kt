/*
 * Holds the WinForms exceptions reported for one file, as a path, an array of
 * WinFormsParsingException entries and a FrontendExceptionPresentation. The companion marshaller
 * sends it over the rd protocol as a string, then the array, then the enum. Equality and hashing
 * compare the array by its contents, so two instances built from separately decoded but equal data
 * match.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readArray
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.writeArray
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class WinFormsExceptionInfo (
    val filePath: String , 
    val exceptions: Array<WinFormsParsingException> , 
    val presentation: FrontendExceptionPresentation
) : IPrintable {
    //companion
    
    companion object : IMarshaller<WinFormsExceptionInfo> {
        override val _type: KClass<WinFormsExceptionInfo> = WinFormsExceptionInfo::class
        override val id: RdId get() = RdId(7520154393389302871)
        
        /**
         * Fields are consumed in exactly the order write emits them; changing the order on one
         * side alone would misread every field after the change.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): WinFormsExceptionInfo  {
            val filePath = buffer.readString()
            // Each element goes through WinFormsParsingException's own marshaller with the same
            // ctx, so nested types resolve through the same serialization context.
            val exceptions = buffer.readArray { WinFormsParsingException.read(ctx, buffer) }
            val presentation = buffer.readEnum<FrontendExceptionPresentation>()
            return WinFormsExceptionInfo(filePath, exceptions, presentation)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: WinFormsExceptionInfo)  {
            buffer.writeString(value.filePath)
            buffer.writeArray(value.exceptions) { WinFormsParsingException.write(ctx, buffer, it) }
            buffer.writeEnum(value.presentation)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing javaClass also handles null, since a null other yields a null class that never
        // equals this one.
        if (other?.javaClass != javaClass) return false
        
        other as WinFormsExceptionInfo
        
        if (filePath != other.filePath) return false
        // The array needs contentDeepEquals because the data class default compares array
        // references, which would make two infos with identical exception lists unequal.
        if (!(exceptions contentDeepEquals other.exceptions)) return false
        if (presentation != other.presentation) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + filePath.hashCode()
        // contentDeepHashCode keeps hashing consistent with the content-based equals above; the
        // usual 31 multiplier folds the three field hashes in declaration order.
        __r = __r*31 + exceptions.contentDeepHashCode()
        __r = __r*31 + presentation.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("WinFormsExceptionInfo (")
        run {
            printer.indent {
                print("filePath = "); filePath.print(printer); println()
                print("exceptions = "); exceptions.print(printer); println()
                print("presentation = "); presentation.print(printer); println()
            }
        }
        printer.print(")")
    }
}
