/*
 * Holds parameters made of an optional test framework, file number, suite array and test name,
 * plus two flags that default to true, and marshals them over an rd protocol buffer. The
 * companion's read and write handle the fields in declaration order, putting each nullable one
 * behind a presence marker, so the two methods must stay in step. Equality and hashing compare the
 * suites array by content, so separate arrays holding the same strings match. print writes every
 * field through PrettyPrinter.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readArray
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeArray
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RadFindTestParams (
    val framework: RadTestFramework?,
    val file: Int? = null,
    val suites: Array<String>? = null,
    val test: String? = null,
    val returnSuites: Boolean = true,
    val returnTests: Boolean = true
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RadFindTestParams> {
        override val _type: KClass<RadFindTestParams> = RadFindTestParams::class
        
        const val __CIDR_SuiteAsPath: String = "__CIDR_SuiteAsPath"
        
        const val __CIDR_AllSuitesInFirstElement: String = "__CIDR_AllSuitesInFirstElement"
        
        const val __CIDR_NonTagged: String = "non-tagged"
        
        override val id: RdId get() = RdId(-7742564560298051853)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RadFindTestParams  {
            // The framework arrives as an ordinal, matching writeInt(it.ordinal) in write, so
            // reordering the RadTestFramework constants changes what serialized values mean.
            val framework = buffer.readNullable { buffer.readEnum<RadTestFramework>() }
            val file = buffer.readNullable { buffer.readInt() }
            val suites = buffer.readNullable { buffer.readArray { buffer.readString() } }
            val test = buffer.readNullable { buffer.readString() }
            // The two flags are non-null and so carry no presence marker; they are always the last
            // two values read.
            val returnSuites = buffer.readBool()
            val returnTests = buffer.readBool()
            return RadFindTestParams(framework, file, suites, test, returnSuites, returnTests)
        }
        
        /**
         * Must write exactly what read consumes and in the same order; swapping two lines would
         * make every later field decode from the wrong bytes.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RadFindTestParams)  {
            buffer.writeNullable(value.framework) { buffer.writeInt(it.ordinal) }
            buffer.writeNullable(value.file) { buffer.writeInt(it) }
            buffer.writeNullable(value.suites) { buffer.writeArray(it) { buffer.writeString(it) } }
            buffer.writeNullable(value.test) { buffer.writeString(it) }
            buffer.writeBool(value.returnSuites)
            buffer.writeBool(value.returnTests)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other.javaClass != this.javaClass) return false
        
        other as RadFindTestParams
        
        if (framework != other.framework) return false
        if (file != other.file) return false
        // contentDeepEquals compares elements, so arrayOf("a","b") equals another
        // arrayOf("a","b"), and two null arrays also count as equal; == on arrays would only
        // compare references.
        if (!(suites contentDeepEquals other.suites)) return false
        if (test != other.test) return false
        if (returnSuites != other.returnSuites) return false
        if (returnTests != other.returnTests) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Folds the fields with a multiplier of 31, null fields adding 0; suites are hashed by
        // content so equal instances hash alike, as equals requires.
        var __r = 0
        __r = __r*31 + (framework?.hashCode() ?: 0)
        __r = __r*31 + (file?.hashCode() ?: 0)
        __r = __r*31 + (suites?.contentDeepHashCode() ?: 0)
        __r = __r*31 + (test?.hashCode() ?: 0)
        __r = __r*31 + returnSuites.hashCode()
        __r = __r*31 + returnTests.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RadFindTestParams (")
        printer.indent {
            print("framework = "); framework.print(printer); println()
            print("file = "); file.print(printer); println()
            print("suites = "); suites.print(printer); println()
            print("test = "); test.print(printer); println()
            print("returnSuites = "); returnSuites.print(printer); println()
            print("returnTests = "); returnTests.print(printer); println()
        }
        printer.print(")")
    }
}
