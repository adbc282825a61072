/*
 * Carries a file path and its text as protocol request arguments. The companion marshaller writes
 * the two strings in declaration order and reads them back in that same order, so the two sides
 * must agree on it.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * Request arguments naming a file and the text whose syntax errors are wanted, reported under that file's path.
 */
data class FindSyntaxErrorsArgs(
    val filePath: String,
    val text: String
) : FindErrorsArgs() {
    companion object : IMarshaller<FindSyntaxErrorsArgs> {
        override val _type: KClass<FindSyntaxErrorsArgs> = FindSyntaxErrorsArgs::class
        /**
         * The id is the hash of the qualified class name, widened to Long, so renaming or moving
         * the class changes the id on the wire.
         */
        override val id: RdId get() = RdId(FindSyntaxErrorsArgs::class.qualifiedName.hashCode().toLong())

        /**
         * The first string read becomes filePath and the second becomes text, which mirrors write.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FindSyntaxErrorsArgs =
            FindSyntaxErrorsArgs(buffer.readString(), buffer.readString())

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FindSyntaxErrorsArgs) {
            buffer.writeString(value.filePath)
            buffer.writeString(value.text)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("FindSyntaxErrorsArgs (")
        printer.indent {
            print("filePath = "); filePath.print(printer); println()
            print("text = "); text.print(printer); println()
        }
        printer.print(")")
    }
}
