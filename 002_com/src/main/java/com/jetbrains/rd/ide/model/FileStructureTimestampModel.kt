/*
 * Sends a single selected index as an ActionTimestampModel subtype over an rd connection, and the
 * companion marshaller writes and reads only that int. Because this is a plain class and not a
 * data class, equals, hashCode and toString are written out here. toString reuses print with a
 * single-line PrettyPrinter.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class FileStructureTimestampModel (
    val selectedIndex: Int
) : ActionTimestampModel()  {
    //companion
    
    companion object : IMarshaller<FileStructureTimestampModel> {
        override val _type: KClass<FileStructureTimestampModel> = FileStructureTimestampModel::class
        override val id: RdId get() = RdId(8460615930811121367L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FileStructureTimestampModel  {
            val selectedIndex = buffer.readInt()
            // Only selectedIndex is serialized, so any state held in the ActionTimestampModel base
            // is neither written nor restored by this marshaller.
            return FileStructureTimestampModel(selectedIndex)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FileStructureTimestampModel)  {
            buffer.writeInt(value.selectedIndex)
        }
        
        
    }
    //methods
    
    override fun print(printer: PrettyPrinter) {
        printer.println("FileStructureTimestampModel (")
        printer.indent {
            print("selectedIndex = "); selectedIndex.print(printer); println()
        }
        printer.print(")")
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as FileStructureTimestampModel
        
        if (selectedIndex != other.selectedIndex) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // An Int hashes to its own value, so selectedIndex 5 gives 0*31 + 5 = 5.
        __r = __r*31 + selectedIndex.hashCode()
        return __r
    }
    //pretty print
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
