/*
 * A timestamp model that carries an optional enclosing control id and an optional list of control
 * ids. Its companion object serializes both fields in a fixed order, and it is what reads and
 * writes this type on the wire. Equality and the hash are computed over the same two fields. The
 * printer form shows both fields, and toString reuses it on a single line.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class BeControlTimestampModel (
	val enclosingControlId: String?,
	val controlId: List<String>?
) : ActionTimestampModel() {
	companion object : IMarshaller<BeControlTimestampModel> {
		override val _type: KClass<BeControlTimestampModel> = BeControlTimestampModel::class
		
		override val id: RdId get() = RdId(8943445040411064410)
		
		@Suppress("UNCHECKED_CAST")
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeControlTimestampModel  {
			// The read order must match write below, enclosing id first, then the list; swapping
			// either side would misread the buffer.
			val enclosingControlId: String? = buffer.readNullable { buffer.readString() }
			// Because the list is wrapped in a nullable read, a null list and an empty list stay
			// distinct after a round trip.
			val controlId: List<String>? = buffer.readNullable { buffer.readList { buffer.readString() } }
			return BeControlTimestampModel(enclosingControlId, controlId)
		}
		
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeControlTimestampModel)  {
			buffer.writeNullable(value.enclosingControlId) { buffer.writeString(it) }
			buffer.writeNullable(value.controlId) { buffer.writeList(it) { v -> buffer.writeString(v) } }
		}
		
		
	}
	//equals trait
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		// Comparing runtime classes means an instance of any other class is never equal, even with
		// matching fields.
		if (other == null || other::class != this::class) return false
		
		other as BeControlTimestampModel
		
		if (enclosingControlId != other.enclosingControlId) return false
		if (controlId != other.controlId) return false
		
		return true
	}
	//hash code trait
	override fun hashCode(): Int {
		var __r = 0
		// Null fields add 0, so two nulls give 0; with only enclosingControlId set the result is
		// its hash times 31.
		__r = __r*31 + if (enclosingControlId != null) enclosingControlId.hashCode() else 0
		__r = __r*31 + if (controlId != null) controlId.hashCode() else 0
		return __r
	}
	//pretty print
	override fun print(printer: PrettyPrinter)  {
		printer.println("BeControlTimestampModel (")
		run {
			printer.indent {
				print("enclosingControlId = "); enclosingControlId.print(printer); println()
				print("controlId = "); controlId.print(printer); println()
			}
		}
		printer.print(")")
	}
	// single-line form of the pretty print
	override fun toString() = PrettyPrinter().singleLine().also {
		print(it)
	}.toString()
}
