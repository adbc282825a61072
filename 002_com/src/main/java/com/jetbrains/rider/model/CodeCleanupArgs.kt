/*
 * Carries one code-cleanup request as a value that can cross the rd protocol: per-node items with
 * text ranges, a profile name, a list of extra profile names and a boolean flag. The companion
 * marshaller's write puts the four fields on the buffer in a fixed order, and read takes them back
 * in that same order to rebuild the object. Equality and hashing are overridden because a data
 * class would compare the items array by reference. With these overrides, two requests with equal
 * contents compare and hash alike.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readArray
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeArray
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class CodeCleanupArgs (
    val items: Array<CodeCleanupItem>,
    val profileName: String,
    val customPreCommitProfiles: List<String>,
    val forceRunWholeFilesModules: Boolean
) : IPrintable {
    //companion
    
    companion object : IMarshaller<CodeCleanupArgs> {
        override val _type: KClass<CodeCleanupArgs> = CodeCleanupArgs::class
        /**
         * The getter builds a new RdId from the same constant on each access, so the type's
         * identifier never changes.
         */
        override val id: RdId get() = RdId(-6402537427164607263)
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CodeCleanupArgs)  {
            // Each item goes through CodeCleanupItem's own marshaller, so the item layout is
            // defined in one place.
            buffer.writeArray(value.items) { v -> CodeCleanupItem.write(ctx, buffer, v) }
            buffer.writeString(value.profileName)
            // The list is written by hand as an Int count followed by each string, which is the
            // layout readList consumes on the read side.
            buffer.writeInt(value.customPreCommitProfiles.size); for (v in value.customPreCommitProfiles) {
                buffer.writeString(v)
            }
            
            buffer.writeBool(value.forceRunWholeFilesModules)
        }
        
        /**
         * Reads must follow exactly the write order (items, profile name, list, flag). Changing
         * the order in only one of the two methods would misalign every later field.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CodeCleanupArgs  {
            val items = buffer.readArray { CodeCleanupItem.read(ctx, buffer) }
            val profileName = buffer.readString()
            val customPreCommitProfiles = buffer.readList { buffer.readString() }
            
            val forceRunWholeFilesModules = buffer.readBool()
            return CodeCleanupArgs(items, profileName, customPreCommitProfiles, forceRunWholeFilesModules)
        }
        
        
    }
    //equals
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as CodeCleanupArgs
        
        // contentDeepEquals compares the items one by one through CodeCleanupItem.equals, which
        // also compares its ranges by content.
        if (!items.contentDeepEquals(other.items)) return false
        if (profileName != other.profileName) return false
        // List equality depends on order, so ["a","b"] and ["b","a"] make two requests unequal.
        if (customPreCommitProfiles != other.customPreCommitProfiles) return false
        if (forceRunWholeFilesModules != other.forceRunWholeFilesModules) return false
        
        return true
    }
    //hash code
    override fun hashCode(): Int  {
        var __r = 0
        // contentDeepHashCode matches the content-based equals, so equal requests get equal
        // hashes.
        __r = __r*31 + items.contentDeepHashCode()
        __r = __r*31 + profileName.hashCode()
        __r = __r*31 + customPreCommitProfiles.hashCode()
        __r = __r*31 + forceRunWholeFilesModules.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("CodeCleanupArgs (")
        // Inside indent the receiver is the printer, so the bare print and println calls write to
        // it.
        printer.indent {
            print("items = "); items.print(printer); println()
            print("profileName = "); profileName.print(printer); println()
            print("customPreCommitProfiles = "); customPreCommitProfiles.print(printer); println()
            print("forceRunWholeFilesModules = "); forceRunWholeFilesModules.print(printer); println()
        }
        printer.print(")")
    }
}
