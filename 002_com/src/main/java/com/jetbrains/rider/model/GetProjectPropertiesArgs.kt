/*
 * Carries a project file path, an optional tfm string and a list of property names as one
 * immutable request value, with a companion marshaller for buffer transfer. write sends the path,
 * then the tfm through writeNullable, then the names through writeList. read takes them back in
 * that order, so both sides must keep this sequence. equals, hashCode and print all cover the same
 * three fields. List fields make equality sensitive to element order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class GetProjectPropertiesArgs (
    val projectFilePath: kotlin.String,
    val tfm: kotlin.String?,
    val propertyNames: List<kotlin.String>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<GetProjectPropertiesArgs> {
        override val _type: KClass<GetProjectPropertiesArgs> = GetProjectPropertiesArgs::class
        override val id: RdId get() = RdId(785417214112163238)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GetProjectPropertiesArgs  {
            val projectFilePath = buffer.readString()
            val tfm = buffer.readNullable { buffer.readString() }
            // Each element is read with readString. An empty list written by write comes back as
            // an empty list, not null.
            val propertyNames = buffer.readList { buffer.readString() }
            return GetProjectPropertiesArgs(projectFilePath, tfm, propertyNames)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GetProjectPropertiesArgs)  {
            buffer.writeString(value.projectFilePath)
            buffer.writeNullable(value.tfm) { buffer.writeString(it) }
            // The list is written element by element with the same string encoding that read
            // expects for each item.
            buffer.writeList(value.propertyNames) { v -> buffer.writeString(v) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as GetProjectPropertiesArgs
        
        if (projectFilePath != other.projectFilePath) return false
        if (tfm != other.tfm) return false
        // List equality compares element by element, so the same names in a different order, or
        // with a repeated name, make the two values unequal.
        if (propertyNames != other.propertyNames) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + projectFilePath.hashCode()
        __r = __r*31 + if (tfm != null) tfm.hashCode() else 0
        // The list hash also depends on element order, which keeps it consistent with the equality
        // check above.
        __r = __r*31 + propertyNames.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("GetProjectPropertiesArgs (")
        printer.indent {
            print("projectFilePath = "); projectFilePath.print(printer); println()
            print("tfm = "); tfm.print(printer); println()
            print("propertyNames = "); propertyNames.print(printer); println()
        }
        printer.print(")")
    }
}
