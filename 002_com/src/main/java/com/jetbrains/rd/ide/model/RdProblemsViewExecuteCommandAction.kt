/*
 * Describes a problems-view action naming a titled command as an ordered list of string parts,
 * plus a sudo flag and an optional sudo prompt. A companion marshaller turns it into bytes and
 * back. The write method emits the title, the list, the flag and then the nullable prompt, and
 * read pulls them back in exactly that order, so the two must be edited in lockstep. The equals
 * and hashCode methods take all four fields into account. The print method writes one indented
 * line per field, which toString flattens through a single-line printer.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdProblemsViewExecuteCommandAction (
    val title: String,
    val commandParts: List<String>,
    val sudo: Boolean,
    val sudoPrompt: String?
) : RdProblemsViewActionBase()
{
    //companion
    
    companion object : IMarshaller<RdProblemsViewExecuteCommandAction> {
        override val id: RdId get() = RdId(-7889818310951949878L)
        
        @Suppress("UNCHECKED_CAST")
        override val _type: KClass<RdProblemsViewExecuteCommandAction> = RdProblemsViewExecuteCommandAction::class as KClass<RdProblemsViewExecuteCommandAction>
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProblemsViewExecuteCommandAction  {
            val title = buffer.readString()
            // Each element is read with the lambda, so the list keeps the order it was written in.
            // An empty list round-trips as empty.
            val commandParts = buffer.readList { buffer.readString() }
            // The sudo field goes through readBool/writeBool, while the nullable prompt's presence
            // flag is read with readBoolean; each read call must stay paired with its write
            // counterpart.
            val sudo = buffer.readBool()
            // The prompt is read only when its presence flag is true, so a command without sudo
            // can carry null here.
            val sudoPrompt = if (buffer.readBoolean()) buffer.readString() else null
            return RdProblemsViewExecuteCommandAction(title, commandParts, sudo, sudoPrompt)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProblemsViewExecuteCommandAction)  {
            buffer.writeString(value.title)
            buffer.writeList(value.commandParts) { v -> buffer.writeString(v)}
            buffer.writeBool(value.sudo)
            buffer.writeNullable(value.sudoPrompt) {v -> buffer.writeString(v)}
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Requiring the exact same runtime class rather than an is-check means only instances of
        // this precise type can compare equal.
        if (other == null || other::class != this::class) return false
        
        other as RdProblemsViewExecuteCommandAction
        
        if (title != other.title) return false
        // This is list equality, so the same parts in a different order count as a different
        // command.
        if (commandParts != other.commandParts) return false
        if (sudo != other.sudo) return false
        if (sudoPrompt != other.sudoPrompt) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + title.hashCode()
        __r = __r*31 + commandParts.hashCode()
        __r = __r*31 + sudo.hashCode()
        // A null prompt adds 0. It is the last of four folds, so the title's hash ends up
        // multiplied by 31 three times.
        __r = __r*31 + (sudoPrompt?.hashCode() ?: 0)
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdProblemsViewExecuteCommandAction (")
        printer.indent {
            print("title = "); title.print(printer); println()
            print("commandParts = "); commandParts.print(printer); println()
            print("sudo = "); sudo.print(printer); println()
            print("sudoPrompt = "); sudoPrompt.print(printer); println()
        }
        printer.print(")")
    }
    
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
