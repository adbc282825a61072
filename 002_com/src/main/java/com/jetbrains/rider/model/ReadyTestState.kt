/*
 * Immutable pair of boolean flags forming one BulbTestState case. Its companion marshaller moves
 * the value through an rd buffer as two bools in declaration order. Equality and hashing use both
 * flags, and print feeds the pretty-printer that toString renders on one line.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class ReadyTestState (
    val uponInvalidatedDaemon: Boolean, 
    val createdWithHighlighterUnderCaret: Boolean
) : BulbTestState() {
    
    companion object : com.jetbrains.rd.framework.IMarshaller<ReadyTestState> {
        override val _type: KClass<ReadyTestState> = ReadyTestState::class
        
        /**
         * Constant id, returned on every access, that identifies this type to the rd serializer.
         */
        override val id: RdId get() = RdId(-6665092265346418769)
        
        override fun read(ctx: com.jetbrains.rd.framework.SerializationCtx, buffer: com.jetbrains.rd.framework.AbstractBuffer): ReadyTestState  {
            // Reads follow the write order below, with uponInvalidatedDaemon first, so swapping
            // them would silently exchange the two flags.
            val uponInvalidatedDaemon = buffer.readBool()
            val createdWithHighlighterUnderCaret = buffer.readBool()
            return ReadyTestState(uponInvalidatedDaemon, createdWithHighlighterUnderCaret)
        }
        
        override fun write(ctx: com.jetbrains.rd.framework.SerializationCtx, buffer: com.jetbrains.rd.framework.AbstractBuffer, value: ReadyTestState)  {
            buffer.writeBool(value.uponInvalidatedDaemon)
            buffer.writeBool(value.createdWithHighlighterUnderCaret)
        }
        
        
    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing exact runtime classes means an instance never equals a subclass or another
        // BulbTestState case.
        if (other?.javaClass != javaClass) return false
        
        other as ReadyTestState
        
        if (uponInvalidatedDaemon != other.uponInvalidatedDaemon) return false
        if (createdWithHighlighterUnderCaret != other.createdWithHighlighterUnderCaret) return false
        
        return true
    }
    override fun hashCode(): Int  {
        var __r = 0
        // Boolean hashes are 1231 for true and 1237 for false, so the pair (true, false) gives
        // 1231*31 + 1237 = 39398.
        __r = __r*31 + uponInvalidatedDaemon.hashCode()
        __r = __r*31 + createdWithHighlighterUnderCaret.hashCode()
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("ReadyTestState (")
        printer.indent {
            print("uponInvalidatedDaemon = "); uponInvalidatedDaemon.print(printer); println()
            print("createdWithHighlighterUnderCaret = "); createdWithHighlighterUnderCaret.print(printer); println()
        }
        printer.print(")")
    }
    /**
     * Renders print into a single-line PrettyPrinter, so toString and print show the same fields.
     */
    override fun toString(): String = PrettyPrinter().singleLine().also { print(it) }.toString()
}
