/*
 * Carries one profile entry across the rd protocol as an immutable value. The companion marshaller
 * writes the seven fields to a buffer and reads them back in the same fixed order. print renders
 * the fields as an indented block for diagnostics. read and write must stay in step, because the
 * buffer holds no field names. Adding, removing or reordering a field in one without the other
 * would misalign every value after it.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class ProfileDescriptor (
    val id: String,
    val fullName: String,
    val shortName: String,
    val defaultProfileType: DefaultProfileType?,
    val ideaProfileContent: String,
    val riderProfileContent: String,
    val isRecentlyUsed: Boolean
) : IPrintable {
    //companion
    
    companion object : IMarshaller<ProfileDescriptor> {
        override val _type: KClass<ProfileDescriptor> = ProfileDescriptor::class
        
        /**
         * Fixed identifier reported for this marshaller; because it is a getter, each access
         * builds a new RdId from the same constant.
         */
        override val id: RdId get() = RdId(-2558410054386580955L)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ProfileDescriptor  {
            val id = buffer.readString()
            val fullName = buffer.readString()
            val shortName = buffer.readString()
            // Reading the enum through readNullable matches writeNullable in write, so a null
            // defaultProfileType survives the round trip instead of being read as an enum value.
            val defaultProfileType = buffer.readNullable { buffer.readEnum<DefaultProfileType>() }
            val ideaProfileContent = buffer.readString()
            val riderProfileContent = buffer.readString()
            val isRecentlyUsed = buffer.readBool()
            return ProfileDescriptor(id, fullName, shortName, defaultProfileType, ideaProfileContent, riderProfileContent, isRecentlyUsed)
        }
        
        /**
         * The order here is the wire order that read expects: three strings, the optional enum,
         * two more strings, then the boolean.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ProfileDescriptor)  {
            buffer.writeString(value.id)
            buffer.writeString(value.fullName)
            buffer.writeString(value.shortName)
            buffer.writeNullable(value.defaultProfileType) { v -> buffer.writeEnum(v) }
            buffer.writeString(value.ideaProfileContent)
            buffer.writeString(value.riderProfileContent)
            buffer.writeBool(value.isRecentlyUsed)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Each field is printed on its own indented line as name = value, and the closing
        // parenthesis is printed without a trailing newline.
        printer.println("ProfileDescriptor (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("fullName = "); fullName.print(printer); println()
            print("shortName = "); shortName.print(printer); println()
            print("defaultProfileType = "); defaultProfileType.print(printer); println()
            print("ideaProfileContent = "); ideaProfileContent.print(printer); println()
            print("riderProfileContent = "); riderProfileContent.print(printer); println()
            print("isRecentlyUsed = "); isRecentlyUsed.print(printer); println()
        }
        printer.print(")")
    }
}
