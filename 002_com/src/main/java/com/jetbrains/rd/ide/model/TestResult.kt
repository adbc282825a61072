/*
 * Pairs a test identifier with a TestStatus and an error message for transfer over the rd
 * protocol, with the companion object acting as its marshaller. The wire layout is a string, the
 * enum, then a string, and read must consume them in exactly that order. equals and hashCode cover
 * all three fields, and print lists them on indented lines.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class TestResult (
val testId: String,
val status: TestStatus,
val errorMessage: String
) : IPrintable {
    //companion
    
    companion object : IMarshaller<TestResult> {
        override val _type: KClass<TestResult> = TestResult::class
        override val id: RdId get() = RdId(17883277054370754)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TestResult  {
            val testId = buffer.readString()
            // readEnum must decode the same form that writeEnum produces in write; otherwise every
            // field after it is read from the wrong offset.
            val status = buffer.readEnum<TestStatus>()
            val errorMessage = buffer.readString()
            return TestResult(testId, status, errorMessage)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TestResult)  {
            buffer.writeString(value.testId)
            buffer.writeEnum(value.status)
            buffer.writeString(value.errorMessage)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as TestResult
        
        if (testId != other.testId) return false
        if (status != other.status) return false
        // errorMessage is non-null in the type, so this is plain String equality with no null case
        // to handle.
        if (errorMessage != other.errorMessage) return false
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Fields are folded in declaration order with multiplier 31; for example, with all three
        // hashes equal to 1 the result is (1*31+1)*31+1 = 993.
        var __r = 0
        __r = __r*31 + testId.hashCode()
        __r = __r*31 + status.hashCode()
        __r = __r*31 + errorMessage.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("TestResult (")
        printer.indent {
            print("testId = "); testId.print(printer); println()
            print("status = "); status.print(printer); println()
            print("errorMessage = "); errorMessage.print(printer); println()
        }
        printer.print(")")
    }
}
