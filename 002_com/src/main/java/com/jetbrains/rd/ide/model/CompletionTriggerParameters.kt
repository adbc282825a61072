/*
 * Holds the settings used to start a completion request: a mode, two flags and two optional
 * strings. The companion marshaller writes and reads these fields in one fixed order with no id of
 * its own. Equality and hashing compare all five fields, and `print` lists them one per line.
 */
package com.jetbrains.rd.ide.model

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

/**
 * `customPrefix` and `customBackendParams` may be null, and the marshaller and `hashCode` both
 * handle that case.
 */
data class CompletionTriggerParameters (
    val mode: CompletionMode,
    val isAutopopup: Boolean,
    val isSelectionDisjoint: Boolean,
    val customPrefix: String?,
    val customBackendParams: String?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<CompletionTriggerParameters> {
        override val _type: KClass<CompletionTriggerParameters> = CompletionTriggerParameters::class
        
        @Suppress("UNCHECKED_CAST")
        override val id: RdId get() = RdId(-3433376453350149837L)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CompletionTriggerParameters {
            // The read order mirrors `write`: enum, two booleans, then the two nullable strings;
            // any field added or moved must change both methods together.
            val mode = buffer.readEnum<CompletionMode>()
            val isAutopopup = buffer.readBool()
            val isSelectionDisjoint = buffer.readBool()
            // `readNullable` first checks the presence marker written by `writeNullable`, so a
            // null sent by the other side comes back as null and not as a string.
            val customPrefix = buffer.readNullable { buffer.readString() }
            val customBackendParams = buffer.readNullable { buffer.readString() }
            return CompletionTriggerParameters(mode, isAutopopup, isSelectionDisjoint, customPrefix, customBackendParams)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CompletionTriggerParameters)  {
            // The enum is written via `writeEnum`, so both sides must declare the same
            // `CompletionMode` constants for a value to survive the round trip.
            buffer.writeEnum(value.mode)
            buffer.writeBool(value.isAutopopup)
            buffer.writeBool(value.isSelectionDisjoint)
            buffer.writeNullable(value.customPrefix) { buffer.writeString(it) }
            buffer.writeNullable(value.customBackendParams) { buffer.writeString(it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // The classes must match exactly, and only then does the cast below go ahead.
        if (other == null || other.javaClass != this.javaClass) return false
        
        other as CompletionTriggerParameters
        
        // Every one of the five fields must be equal; the string fields use `!=`, which is
        // null-safe, so two nulls count as equal.
        if (mode != other.mode) return false
        if (isAutopopup != other.isAutopopup) return false
        if (isSelectionDisjoint != other.isSelectionDisjoint) return false
        if (customPrefix != other.customPrefix) return false
        if (customBackendParams != other.customBackendParams) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // The hash folds in each field in declaration order as `r*31 + h`; for example, with
        // `mode` hashing to 5 and every later value hashing to 0, the result is 5*31^4 = 4617605.
        var __r = 0
        __r = __r*31 + mode.hashCode()
        __r = __r*31 + isAutopopup.hashCode()
        __r = __r*31 + isSelectionDisjoint.hashCode()
        // A null string adds 0, so a null field and a field whose hash is 0 push the result the
        // same way.
        __r = __r*31 + if (customPrefix != null) customPrefix.hashCode() else 0
        __r = __r*31 + if (customBackendParams != null) customBackendParams.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // `print` writes a header line, one indented line for each field, and a closing
        // parenthesis with no newline after it.
        printer.println("CompletionTriggerParameters (")
        printer.indent {
            print("mode = "); mode.print(printer); println()
            print("isAutopopup = "); isAutopopup.print(printer); println()
            print("isSelectionDisjoint = "); isSelectionDisjoint.print(printer); println()
            print("customPrefix = "); customPrefix.print(printer); println()
            print("customBackendParams = "); customBackendParams.print(printer); println()
        }
        printer.print(")")
    }
}
