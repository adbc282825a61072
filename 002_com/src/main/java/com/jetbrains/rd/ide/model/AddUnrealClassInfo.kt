/*
 * Describes one class to be added and moves that description over an rd connection. It holds a
 * name, a base class, an optional template UUID, a common flag, and a header path and a source
 * path. The companion marshaller writes the six fields in declaration order, and read rebuilds the
 * object by reading them back in that same order. Equality and hashing work field by field and
 * handle the nullable UUID explicitly.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readGuid
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeGuid
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import java.util.UUID
import kotlin.reflect.KClass

data class AddUnrealClassInfo (
    val className: String,
    val baseClass: String,
    val templateGuid: UUID?,
    val isCommon: Boolean,
    val headerPath: String,
    val cppPath: String
) : IPrintable {
    //companion
    
    companion object : IMarshaller<AddUnrealClassInfo> {
        override val _type: KClass<AddUnrealClassInfo> = AddUnrealClassInfo::class
        /**
         * A getter that returns a new RdId on each access, always with the same fixed value.
         */
        override val id: RdId get() = RdId(-7520725857424918815)
        
        /**
         * Each buffer read lines up with the parameter it fills, because arguments are evaluated
         * left to right; templateGuid goes through readNullable to pair with writeNullable in
         * write.
         */
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): AddUnrealClassInfo = AddUnrealClassInfo(
            buffer.readString(),
            buffer.readString(),
            buffer.readNullable { buffer.readGuid() },
            buffer.readBool(),
            buffer.readString(),
            buffer.readString()
        )
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: AddUnrealClassInfo)  {
            buffer.writeString(value.className)
            buffer.writeString(value.baseClass)
            // The lambda takes a non-null UUID, so writeGuid runs only when templateGuid is
            // present.
            buffer.writeNullable(value.templateGuid) { buffer.writeGuid(it) }
            buffer.writeBool(value.isCommon)
            buffer.writeString(value.headerPath)
            buffer.writeString(value.cppPath)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other fails this check, because its javaClass is null.
        if (other?.javaClass != javaClass) return false
        
        other as AddUnrealClassInfo
        
        if (className != other.className) return false
        if (baseClass != other.baseClass) return false
        // Compares UUIDs by value: two nulls are equal, while a null and a non-null value differ.
        if (templateGuid != other.templateGuid) return false
        if (isCommon != other.isCommon) return false
        if (headerPath != other.headerPath) return false
        if (cppPath != other.cppPath) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + className.hashCode()
        __r = __r*31 + baseClass.hashCode()
        // A null templateGuid adds 0, so the accumulated hash is only multiplied by 31 at this
        // step.
        __r = __r*31 + if (templateGuid != null) templateGuid.hashCode() else 0
        // Boolean.hashCode adds 1231 for true and 1237 for false.
        __r = __r*31 + isCommon.hashCode()
        __r = __r*31 + headerPath.hashCode()
        __r = __r*31 + cppPath.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("AddUnrealClassInfo (")
        printer.indent {
            print("className = "); className.print(printer); println()
            print("baseClass = "); baseClass.print(printer); println()
            // templateGuid can be null here, and it is printed through the same print extension as
            // the other fields.
            print("templateGuid = "); templateGuid.print(printer); println()
            print("isCommon = "); isCommon.print(printer); println()
            print("headerPath = "); headerPath.print(printer); println()
            print("cppPath = "); cppPath.print(printer); println()
        }
        printer.print(")")
    }
    //other
    override fun toString() = "AddUnrealClassInfo(className=$className, baseClass=$baseClass, templateGuid=$templateGuid, isCommon=$isCommon, headerPath=$headerPath, cppPath=$cppPath)"
}
