/*
 * Concrete null-checking pattern that adds an example, the pattern text and an assertion-usable
 * flag to the base's priority and name. Its companion marshaller writes the id, priority and name
 * first, in the same order the base's unknown-instance reader expects, and then this type's own
 * fields. The public constructor supplies a fresh, empty optional priority, while the private one
 * accepts an existing property during reads and clones. `deepClone` copies the plain values and
 * clones the priority property.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdCSharpNullCheckingPatternReadOnly private constructor(
    val example: String,
    val patternText: String,
    val canUseForAssertion: Boolean,
    _priority: RdOptionalProperty<Int>,
    patternName: String
) : RdCSharpNullCheckingPatternBase(
    _priority,
    patternName
) {
    companion object : IMarshaller<RdCSharpNullCheckingPatternReadOnly> {
        override val _type: KClass<RdCSharpNullCheckingPatternReadOnly> = RdCSharpNullCheckingPatternReadOnly::class
        /**
         * Fixed type id used to pick this marshaller during polymorphic serialization; both sides
         * must use the same value.
         */
        override val id: RdId get() = RdId(-4510206999377480603)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCSharpNullCheckingPatternReadOnly  {
            // Fields are consumed in exactly the order `write` emits them; reordering either side
            // misaligns every later field.
            val _id = RdId.read(buffer)
            val _priority = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val patternName = buffer.readString()
            val example = buffer.readString()
            val patternText = buffer.readString()
            val canUseForAssertion = buffer.readBool()
            // `withId` attaches the id read from the stream, so the rebuilt object keeps the
            // identity it had on the sending side.
            return RdCSharpNullCheckingPatternReadOnly(example, patternText, canUseForAssertion, _priority, patternName).withId(_id) as RdCSharpNullCheckingPatternReadOnly
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCSharpNullCheckingPatternReadOnly)  {
            // The id, priority and name prefix must stay first so that a reader without this type
            // can still parse it through the base's unknown-instance path.
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._priority)
            buffer.writeString(value.patternName)
            buffer.writeString(value.example)
            buffer.writeString(value.patternText)
            buffer.writeBool(value.canUseForAssertion)
        }
        
        
    }
    //secondary constructor
    constructor(
        example: String,
        patternText: String,
        canUseForAssertion: Boolean,
        patternName: String
    ) : this(
        example,
        patternText,
        canUseForAssertion,
        RdOptionalProperty(FrameworkMarshallers.Int),
        patternName)
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdCSharpNullCheckingPatternReadOnly (")
        printer.indent {
            print("example = "); example.print(printer); println()
            print("patternText = "); patternText.print(printer); println()
            print("canUseForAssertion = "); canUseForAssertion.print(printer); println()
            // Prints the property object itself, so the output reflects whether a priority value
            // is currently set.
            print("priority = "); _priority.print(printer); println()
            print("patternName = "); patternName.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RdCSharpNullCheckingPatternReadOnly   {
        // The priority is cloned rather than passed along, so the copy does not share a reactive
        // property with the original.
        return RdCSharpNullCheckingPatternReadOnly(
            example,
            patternText,
            canUseForAssertion,
            _priority.deepClonePolymorphic(),
            patternName
        )
    }
}
