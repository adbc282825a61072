// Stand-in for the backend protocol's command to add a solution folder (struct), written like the generated models; no file reads or
// writes a field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class AddSolutionFolderCommand : IPrintable {
    companion object : IMarshaller<AddSolutionFolderCommand> {
        override val _type: KClass<AddSolutionFolderCommand> = AddSolutionFolderCommand::class
        override val id: RdId get() = RdId(6421743423565300502L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): AddSolutionFolderCommand = AddSolutionFolderCommand()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: AddSolutionFolderCommand) {}
    }

    override fun equals(other: Any?): Boolean = other is AddSolutionFolderCommand
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("AddSolutionFolderCommand ()")
    }
}
