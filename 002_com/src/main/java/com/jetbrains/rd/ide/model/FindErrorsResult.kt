/*
 * Carries an optional list of BackendError values across the protocol connection. The companion
 * marshaller writes a null marker, then the element count, then each element through
 * BackendError's own marshaller, and read consumes them in that same order, so the two must change
 * together or the stream falls out of step. Equality and hashing come from the data class and
 * depend only on errors.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class FindErrorsResult (
    val errors: List<BackendError>?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<FindErrorsResult> {
        override val _type: KClass<FindErrorsResult> = FindErrorsResult::class
        /**
         * Fixed identifier for this marshaller, which both ends of the connection must agree on.
         */
        override val id: RdId get() = RdId(7317763353847718388)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FindErrorsResult  {
            // readNullable consumes the presence flag that writeNullable wrote, and the lambda
            // runs only when a list was sent, so a null list comes back as null and not as an
            // empty list.
            val errors = buffer.readNullable { buffer.run {
                val _len = readInt()
                // A negative count is rejected before the ArrayList is allocated with that
                // capacity.
                if (_len < 0) throw NullPointerException("Length of array is negative: ${_len}")
                ArrayList<BackendError>(_len).apply {
                    // 1.._len runs _len times, and for _len 0 the range is empty, so an empty list
                    // results.
                    for (_i in 1.._len) {
                        add(BackendError.read(ctx, buffer))
                    }
                }
            } }
            return FindErrorsResult(errors)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FindErrorsResult)  {
            // The size goes first because read needs it to know how many elements to consume.
            buffer.writeNullable(value.errors) { _v -> buffer.run {
                writeInt((_v).size)
                for (_v_iterator in (_v)) {
                    BackendError.write(ctx, buffer, _v_iterator)
                }
            } }
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("FindErrorsResult (")
        printer.indent {
            print("errors = "); errors.print(printer); println()
        }
        printer.print(")")
    }
}
