/*
 * Models an inspection severity options page: the selectable severities plus the root inspection
 * groups, as a subclass of OptionsPageContentBase that is handed the reset signal. The companion
 * marshaller writes the id, the reset signal, the severity list and the root groups in that order,
 * and read rebuilds the page through the private constructor. Only rootGroups is registered as a
 * bindable child here.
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

class InspectionSeverityPageContent private constructor(
    val possibleSeverities: List<SeverityElement>,
    val rootGroups: List<InspectionSeverityRootModelBase>,
    _reset: RdSignal<Unit>
) : OptionsPageContentBase(_reset) {
    //companion
    
    companion object : IMarshaller<InspectionSeverityPageContent> {
        override val _type: KClass<InspectionSeverityPageContent> = InspectionSeverityPageContent::class
        override val id: RdId get() = RdId(-1500169024778802618)
        
        @Suppress("UNUSED_PARAMETER")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): InspectionSeverityPageContent {
            val _id = RdId.read(buffer)
            // Unlike the group model, the signal comes straight after the id and before the data
            // lists, matching write; both sides must change together.
            val _reset = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // Severities use SeverityElement's own marshaller, not the polymorphic path, so the
            // list holds that exact type.
            val possibleSeverities = buffer.readList { SeverityElement.read(ctx, buffer) }
            val rootGroups = buffer.readList { ctx.serializers.readPolymorphic<InspectionSeverityRootModelBase>(ctx, buffer, InspectionSeverityRootModelBase) }
            return InspectionSeverityPageContent(possibleSeverities, rootGroups, _reset).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: InspectionSeverityPageContent)  {
            value.rdid.write(buffer)
            RdSignal.write(ctx, buffer, value._reset)
            buffer.writeList(value.possibleSeverities) { v -> SeverityElement.write(ctx, buffer, v) }
            buffer.writeList(value.rootGroups) { v -> ctx.serializers.writePolymorphic(ctx, buffer, v) }
        }
        
        
    }
    //initializer
    init {
        // possibleSeverities is not added to bindableChildren, so it is treated as plain data and
        // is not bound with the page.
        bindableChildren.add("rootGroups" to rootGroups)
    }
    //secondary constructor
    constructor(possibleSeverities: List<SeverityElement>, rootGroups: List<InspectionSeverityRootModelBase>) : this(
        possibleSeverities,
        rootGroups,
        RdSignal<Unit>(FrameworkMarshallers.Void)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("InspectionSeverityPageContent (")
        printer.indent {
            print("possibleSeverities = "); possibleSeverities.print(printer); println()
            print("rootGroups = "); rootGroups.print(printer); println()
            print("reset = "); _reset.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): InspectionSeverityPageContent   {
        // possibleSeverities is passed by reference, so the clone and the source share one
        // severity list, while the root groups and the signal are deep-cloned.
        return InspectionSeverityPageContent(
            possibleSeverities,
            rootGroups.deepClonePolymorphic(),
            _reset.deepClonePolymorphic()
        )
    }
}
