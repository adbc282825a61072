/*
 * Carries the content of a project properties editing session: the tab groups and an optional
 * default tab. The marshaller writes the type id, then each tab group through
 * RdEditProjectPropertyTabGroup, then the default tab as a nullable value, and read follows the
 * same order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print

import kotlin.reflect.KClass

class RdEditProjectPropertiesContent(
    val tabGroups: List<RdEditProjectPropertyTabGroup>
, val defaultTab: RdEditProjectPropertiesDefaultTab?
) : RdEditPropertiesSessionContent()
{
    //companion
    
    companion object : IMarshaller<RdEditProjectPropertiesContent> {
        override val _type: KClass<RdEditProjectPropertiesContent> = RdEditProjectPropertiesContent::class
        override val id: RdId get() = RdId(2339627220158954012)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditProjectPropertiesContent  {
            val _id = RdId.read(buffer)
            // Each element is decoded by RdEditProjectPropertyTabGroup.read, mirroring the
            // per-element write in the write method.
            val tabGroups = buffer.readList { RdEditProjectPropertyTabGroup.read(ctx, buffer) }
            // readNullable returns null when write stored a null defaultTab, so an absent default
            // tab survives the round trip.
            val defaultTab = buffer.readNullable { RdEditProjectPropertiesDefaultTab.read(ctx, buffer) }
            return RdEditProjectPropertiesContent(tabGroups, defaultTab).withId(_id) as RdEditProjectPropertiesContent
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditProjectPropertiesContent)  {
            value.rdid.write(buffer)
            buffer.writeList(value.tabGroups) { v -> RdEditProjectPropertyTabGroup.write(ctx, buffer, v) }
            buffer.writeNullable(value.defaultTab) { v -> RdEditProjectPropertiesDefaultTab.write(ctx, buffer, v) }
        }
        
        
    }
    //initializer
    init {
        // The whole tabGroups list is registered as one bindable child; defaultTab is not
        // registered.
        bindableChildren.add("tabGroups" to tabGroups)
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdEditProjectPropertiesContent (")
        printer.indent {
            print("tabGroups = "); tabGroups.print(printer); println()
            // defaultTab may be null here, and print is called on it just the same.
            print("defaultTab = "); defaultTab.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RdEditProjectPropertiesContent   {
        // tabGroups is deep-cloned, while defaultTab is passed on as the same reference and the
        // copy gets no id.
        return RdEditProjectPropertiesContent(
            tabGroups.deepClonePolymorphic(),
            defaultTab
        )
    }
}
