/*
 * Describes an options page whose content is a list of SimpleOption values plus a reset signal
 * taken from OptionsPageContentBase, and carries it over the rd protocol. The companion marshaller
 * writes the entity id, then the reset signal, then each option polymorphically. Its read method
 * consumes them in that same order and attaches the id with withId. The init block registers the
 * option list as a bindable child of the base entity. The public constructor supplies a fresh Unit
 * signal, while read and deepClone pass an existing one to the private constructor.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class SimpleOptionsPageContent private constructor(
    val simpleOptions: List<SimpleOption>,
    _reset: RdSignal<Unit>
) : OptionsPageContentBase(_reset) {
    //companion


    companion object : IMarshaller<SimpleOptionsPageContent> {
        override val id: RdId get() = RdId(5086641737713462769)

        override val _type: KClass<SimpleOptionsPageContent> = SimpleOptionsPageContent::class

        /**
         * The read order must mirror write (id, reset signal, options), because reordering either
         * side misaligns the buffer.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SimpleOptionsPageContent  {
            val _id = RdId.read(buffer)
            val _reset = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // Each element is read through readPolymorphic, so subclasses of SimpleOption come
            // back as their concrete types.
            val simpleOptions = buffer.readList { ctx.serializers.readPolymorphic<SimpleOption>(ctx, buffer, SimpleOption) }
            return SimpleOptionsPageContent(simpleOptions, _reset).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SimpleOptionsPageContent)  {
            value.rdid.write(buffer)
            RdSignal.write(ctx, buffer, value._reset)
            buffer.writeList(value.simpleOptions) { v -> ctx.serializers.writePolymorphic(ctx, buffer, v) }
        }

    }
    //initializer
    init {
        bindableChildren.add("simpleOptions" to simpleOptions)
    }
    //secondary constructor
    constructor(
        simpleOptions: List<SimpleOption>
    ) : this(
        simpleOptions,
        RdSignal<Unit>(FrameworkMarshallers.Void)
    )

    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("SimpleOptionsPageContent (")
        printer.indent {
            print("simpleOptions = "); simpleOptions.print(printer); println()
            print("reset = "); _reset.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): SimpleOptionsPageContent   {
        // Both the option list and the reset signal are cloned polymorphically, so each cloned
        // element keeps its concrete type.
        return SimpleOptionsPageContent(
            simpleOptions.deepClonePolymorphic(),
            _reset.deepClonePolymorphic()
        )
    }
}
