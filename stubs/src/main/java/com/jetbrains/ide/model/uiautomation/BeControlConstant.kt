// Stand-in for the backend protocol's `BeControlConstant` (the data constant of a backend-described control: its id
// path and the id of the control it sits in), written like the generated models.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.ide.model.RdDataConstant
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class BeControlConstant(
    val enclosingControlId: String?,
    val controlId: List<String>?
) : RdDataConstant() {
    companion object : IMarshaller<BeControlConstant> {
        override val _type: KClass<BeControlConstant> = BeControlConstant::class
        override val id: RdId get() = RdId(3422512874405184907L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeControlConstant {
            val enclosingControlId = buffer.readNullable { buffer.readString() }
            val controlId = buffer.readNullable { buffer.readList { buffer.readString() } }
            return BeControlConstant(enclosingControlId, controlId)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeControlConstant) {
            buffer.writeNullable(value.enclosingControlId) { buffer.writeString(it) }
            buffer.writeNullable(value.controlId) { buffer.writeList(it) { item -> buffer.writeString(item) } }
        }
    }

    override fun equals(other: Any?): Boolean =
        other is BeControlConstant && other.enclosingControlId == enclosingControlId && other.controlId == controlId
    override fun hashCode(): Int = (enclosingControlId?.hashCode() ?: 0) * 31 + (controlId?.hashCode() ?: 0)

    override fun print(printer: PrettyPrinter) {
        printer.println("BeControlConstant (")
        printer.indent {
            print("enclosingControlId = "); enclosingControlId.print(printer); println()
            print("controlId = "); controlId.print(printer); println()
        }
        printer.print(")")
    }

    override fun toString(): String = PrettyPrinter().singleLine().also { print(it) }.toString()
}
