/*
 * Wraps an optional method title as additional object-properties data for the rd framework. The
 * companion marshaller writes the entity's RdId and then the nullable title, and reads them back
 * in that same order. On reading, it reattaches the id to the rebuilt object.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class DisableMethodAdditionalData (
    val methodTitle: kotlin.String?
) : com.jetbrains.rider.model.debuggerWorker.AdditionalObjectPropertiesData()
 {
    companion object : com.jetbrains.rd.framework.IMarshaller<DisableMethodAdditionalData> {
        override val _type: KClass<DisableMethodAdditionalData> = DisableMethodAdditionalData::class
        
        override val id: com.jetbrains.rd.framework.RdId get() = com.jetbrains.rd.framework.RdId(-4265096176641886553)
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: com.jetbrains.rd.framework.SerializationCtx, buffer: com.jetbrains.rd.framework.AbstractBuffer): DisableMethodAdditionalData  {
            // The id must be read first because write emits rdid before the title, so any other
            // order would misparse the buffer.
            val _id = com.jetbrains.rd.framework.RdId.read(buffer)
            val methodTitle = buffer.run {
                // A leading presence flag mirrors writeNullable: false yields a null title and no
                // string is read.
                val nonNull = readBoolean()
                if (nonNull) readString() else null
            }
            val _res = DisableMethodAdditionalData(methodTitle)
            // Restores the sender's id onto the new instance.
            _res.withId(_id)
            return _res
        }
        
        override fun write(ctx: com.jetbrains.rd.framework.SerializationCtx, buffer: com.jetbrains.rd.framework.AbstractBuffer, value: DisableMethodAdditionalData)  {
            value.rdid.write(buffer)
            buffer.writeNullable(value.methodTitle) {buffer.writeString(it)}
        }
    }
    override fun deepClone(): DisableMethodAdditionalData   {
        // Only the title is passed on, and unlike read, no withId call follows.
        return DisableMethodAdditionalData(methodTitle)
    }
    
    
    override fun print(printer: com.jetbrains.rd.util.string.PrettyPrinter)  {
        printer.println("DisableMethodAdditionalData (")
        printer.indent {
            print("methodTitle = "); methodTitle.print(printer); println()
        }
        printer.print(")")
    }
}
