/*
 * Defines a separator entry among action definitions that holds no data. Its companion marshaller
 * writes nothing and reads nothing back, creating a new instance from an empty payload. Because it
 * has no fields, any two instances compare equal, hash to 0 and print as an empty body.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.PrettyPrinter

import kotlin.reflect.KClass

@Suppress("EXPERIMENTAL_API_USAGE","EXPERIMENTAL_UNSIGNED_LITERALS","PackageDirectoryMismatch","UnusedImport","unused","LocalVariableName","CanBeVal","PropertyName","EnumEntryName","ClassName","ObjectPropertyName","UnnecessaryVariable","SpellCheckingInspection")
class SeparatorActionDef : BaseActionDef() {
    companion object : IMarshaller<SeparatorActionDef> {
        override val _type: KClass<SeparatorActionDef> = SeparatorActionDef::class
        override val id: RdId get() = RdId(-617069144739412483)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SeparatorActionDef  {
            // Nothing is consumed from the buffer, which matches write leaving it untouched.
            return SeparatorActionDef(
            )
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SeparatorActionDef)  {
        }
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // The class check is the only real test, since there are no fields left to compare
        // afterwards.
        if (other == null || other::class != this::class) return false
        
        other as SeparatorActionDef
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // With no fields folded in, every instance hashes to 0, which keeps hashing consistent
        // with equals.
        var __r = 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("SeparatorActionDef (")
        printer.print(")")
    }
    
    override fun toString() = PrettyPrinter().singleLine().apply { print(this) }.toString()
}
