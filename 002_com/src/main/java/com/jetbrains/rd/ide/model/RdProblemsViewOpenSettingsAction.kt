/*
 * Carries one problems-view action that opens a settings page. Its companion moves the action to
 * and from an rd buffer so it can cross the protocol. read and write handle the fields in the same
 * order: settingPage as a plain string, then message and settingPageNotFoundMessage, each as a
 * boolean presence flag followed by the string only when the flag is true. equals and hashCode
 * compare all three fields, and toString reuses print on a single-line printer.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdProblemsViewOpenSettingsAction (
    val settingPage: String,
    val message: String?,
    val settingPageNotFoundMessage: String?
) : RdProblemsViewActionBase()
{
    //companion
    
    companion object : IMarshaller<RdProblemsViewOpenSettingsAction> {
        override val _type: KClass<RdProblemsViewOpenSettingsAction> = RdProblemsViewOpenSettingsAction::class
        /**
         * A new RdId is built on each access, always from the same constant, so every read of id
         * gives an equal value.
         */
        override val id: RdId get() = RdId(64372629506903681)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProblemsViewOpenSettingsAction  {
            val settingPage = buffer.readString()
            // A false flag means null and no string follows; true means a string follows, which is
            // the shape write produces through writeNullable.
            val message = run {
                val nullMarker = buffer.readBoolean()
                if (!nullMarker) null else buffer.readString()
            }
            val settingPageNotFoundMessage = run {
                val nullMarker = buffer.readBoolean()
                if (!nullMarker) null else buffer.readString()
            }
            return RdProblemsViewOpenSettingsAction(settingPage, message, settingPageNotFoundMessage)
        }
        
        /**
         * The order here must mirror read exactly: swapping the two nullable writes would make
         * read assign each message to the other field.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProblemsViewOpenSettingsAction)  {
            buffer.writeString(value.settingPage)
            buffer.writeNullable(value.message) { buffer.writeString(it) }
            buffer.writeNullable(value.settingPageNotFoundMessage) { buffer.writeString(it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing exact runtime classes makes an instance unequal to an instance of any
        // subclass, even when the fields match.
        if (other == null || other::class != this::class) return false
        
        other as RdProblemsViewOpenSettingsAction
        
        if (settingPage != other.settingPage) return false
        if (message != other.message) return false
        if (settingPageNotFoundMessage != other.settingPageNotFoundMessage) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Example: for a settingPage hash h with both messages null, the result is
        // ((0*31+h)*31+0)*31+0 = 961*h, wrapping on Int overflow.
        __r = __r*31 + settingPage.hashCode()
        __r = __r*31 + if (message != null) message.hashCode() else 0
        __r = __r*31 + if (settingPageNotFoundMessage != null) settingPageNotFoundMessage.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdProblemsViewOpenSettingsAction (")
        printer.indent {
            print("settingPage = "); settingPage.print(printer); println()
            print("message = "); message.print(printer); println()
            print("settingPageNotFoundMessage = "); settingPageNotFoundMessage.print(printer); println()
        }
        printer.print(")")
    }
    
    /**
     * singleLine makes the multi-line, indented output of print come out on one line.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
