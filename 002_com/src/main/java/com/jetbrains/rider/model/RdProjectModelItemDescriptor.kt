/*
 * Declares the abstract descriptor shared by project model items, which carries a name and a
 * polymorphic location. It also supplies the fallback used when a serialized descriptor has a type
 * id the reader does not know. That fallback reads the common fields, then keeps the rest of the
 * object as raw bytes inside RdProjectModelItemDescriptor_Unknown.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter

abstract class RdProjectModelItemDescriptor (
    val name: String,
    val location: RdProjectModelItemLocation
) : IPrintable {
    
    companion object : IAbstractDeclaration<RdProjectModelItemDescriptor> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): RdProjectModelItemDescriptor  {
            // size is the object's declared length counted from this start position. Worked
            // example: start 100, size 40 and position 130 after reading name and location leave
            // 10 bytes to keep.
            val objectStartPosition = buffer.position
            val name = buffer.readString()
            val location = ctx.serializers.readPolymorphic(ctx, buffer, RdProjectModelItemLocation.Companion) as RdProjectModelItemLocation
            // whatever remains of the object's declared size is kept as raw bytes
            val unknownBytes = ByteArray(objectStartPosition + size - buffer.position)
            buffer.readByteArrayRaw( unknownBytes)
            return RdProjectModelItemDescriptor_Unknown(name, location, unknownId, unknownBytes)
        }
        
        
    }
    override fun print(printer: PrettyPrinter)  {
        super<IPrintable>.print(printer)
    }
}
