/*
 * Carries one optional configuration-and-platform value across the rd protocol as an immutable
 * data class. Its companion object is the marshaller for this type. Write passes the field through
 * writeNullable, which hands a present value to RdConfigurationAndPlatform's writer. Read mirrors
 * that call with readNullable. The print method renders the field through PrettyPrinter for debug
 * output.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.ide.model.RdConfigurationAndPlatform
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdEditConfigurationProjectInfo (
    val baseConfigurationAndPlatform: RdConfigurationAndPlatform?
) : IPrintable {
    
    companion object : IMarshaller<RdEditConfigurationProjectInfo> {
        override val _type: KClass<RdEditConfigurationProjectInfo> = RdEditConfigurationProjectInfo::class
        /**
         * The getter builds the same constant on every access, so the type id stays fixed between
         * reads and writes.
         */
        override val id: RdId get() = RdId(-3704614527651721984)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditConfigurationProjectInfo  {
            // A null field round-trips as null, because readNullable pairs with the writeNullable
            // call in write.
            val baseConfigurationAndPlatform = buffer.readNullable{ RdConfigurationAndPlatform.read(ctx, buffer) }
            return RdEditConfigurationProjectInfo(baseConfigurationAndPlatform)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditConfigurationProjectInfo)  {
            buffer.writeNullable(value.baseConfigurationAndPlatform) { RdConfigurationAndPlatform.write(ctx, buffer, it) }
        }
        
        
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdEditConfigurationProjectInfo (")
        printer.indent {
            print("baseConfigurationAndPlatform = "); baseConfigurationAndPlatform.print(printer); println()
        }
        printer.print(")")
    }
}
