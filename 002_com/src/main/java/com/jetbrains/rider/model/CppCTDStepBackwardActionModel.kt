/*
 * Models a backward-step request with no fields. It extends DebuggerActionModelBase, and its
 * marshaller transfers zero bytes.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.ide.model.DebuggerActionModelBase
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

/** The compile-time debugger's request to step backward (it carries nothing). */
class CppCTDStepBackwardActionModel : DebuggerActionModelBase() {
    companion object : IMarshaller<CppCTDStepBackwardActionModel> {
        override val _type: KClass<CppCTDStepBackwardActionModel> = CppCTDStepBackwardActionModel::class
        override val id: RdId get() = RdId(5163127306342212906)

        /**
         * Reads nothing, so no bytes are consumed before the next value in the buffer.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CppCTDStepBackwardActionModel = CppCTDStepBackwardActionModel()

        /**
         * Writes nothing. The matching read expects zero bytes, so both must stay empty together.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CppCTDStepBackwardActionModel) {}
    }

    /**
     * Any two instances are equal, and the constant hashCode 0 keeps hashed collections consistent
     * with that.
     */
    override fun equals(other: Any?): Boolean = other is CppCTDStepBackwardActionModel

    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("CppCTDStepBackwardActionModel()")
    }
}
