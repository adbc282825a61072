/*
 * Models the content of a solution-properties editing session as a reactive node that can cross
 * the protocol. It holds four parts: a nullable selected configuration-and-platform property, an
 * Int-keyed map of configuration-and-platform entries, a nested RdEditConfigurationView, and a
 * read-only flag. The companion marshaller writes and reads these parts in one fixed order, so
 * both sides must agree on that order. The public constructor creates an empty instance.
 * Deserialization and deepClone use the private constructor, passing in children that are already
 * built. The public getters expose the private containers through the IProperty and
 * IMutableViewableMap interfaces.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdMap
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.ide.model.RdConfigurationAndPlatform
import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdEditSolutionPropertiesContent private constructor(
    private val _configurationAndPlatform: RdProperty<RdConfigurationAndPlatform?>,
    private val _configurationAndPlatforms: RdMap<Int, RdConfigurationAndPlatform>,
    val view: RdEditConfigurationView,
    val isReadonly: Boolean
) : RdEditPropertiesSessionContent() {
    //companion
    
    companion object : IMarshaller<RdEditSolutionPropertiesContent> {
        override val _type: KClass<RdEditSolutionPropertiesContent> = RdEditSolutionPropertiesContent::class
        override val id: RdId get() = RdId(854972241408643262)
        
        /**
         * Both read and the public constructor use this one nullable serializer, so a received
         * property and a newly made one encode values the same way, and null can stand for no
         * selection.
         */
        private val __RdConfigurationAndPlatformNullableSerializer =  RdConfigurationAndPlatform.nullable()
        
        
        /**
         * The suppression covers the unchecked cast of the Int marshaller to ISerializer<Int> that
         * the map needs.
         */
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditSolutionPropertiesContent  {
            // Reading follows the same order as write: id, property, map, view, flag. Reordering
            // only one side would misread every field after the change.
            val _id = RdId.read(buffer)
            val _configurationAndPlatform = RdProperty.read(ctx, buffer, __RdConfigurationAndPlatformNullableSerializer)
            val _configurationAndPlatforms = RdMap.read(ctx, buffer, FrameworkMarshallers.Int as ISerializer<Int>, RdConfigurationAndPlatform)
            val view = RdEditConfigurationView.read(ctx, buffer)
            val isReadonly = buffer.readBool()
            // withId attaches the id read at the start, rather than leaving the rebuilt object
            // with its default id.
            return RdEditSolutionPropertiesContent(_configurationAndPlatform, _configurationAndPlatforms, view, isReadonly).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditSolutionPropertiesContent)  {
            value.rdid.write(buffer)
            RdProperty.write(ctx, buffer, value._configurationAndPlatform)
            RdMap.write(ctx, buffer, value._configurationAndPlatforms)
            RdEditConfigurationView.write(ctx, buffer, value.view)
            buffer.writeBool(value.isReadonly)
        }
        
        
    }
    //fields
    val configurationAndPlatform: IProperty<RdConfigurationAndPlatform?> get() = _configurationAndPlatform
    /**
     * This exposes the map as mutable and viewable, so callers can change entries and subscribe to
     * them without seeing the RdMap type.
     */
    val configurationAndPlatforms: IMutableViewableMap<Int, RdConfigurationAndPlatform> get() = _configurationAndPlatforms
    //initializer
    init {
        _configurationAndPlatform.optimizeNested = true
        _configurationAndPlatforms.optimizeNested = true
    }
    
    init {
        // Each child is registered under a name so that binding this object also binds it.
        // isReadonly is a plain value, so it is not registered.
        bindableChildren.add("configurationAndPlatform" to _configurationAndPlatform)
        bindableChildren.add("configurationAndPlatforms" to _configurationAndPlatforms)
        bindableChildren.add("view" to view)
    }
    //secondary constructor
    constructor(
        isReadonly: Boolean
    ) : this(
        RdProperty<RdConfigurationAndPlatform?>(null, __RdConfigurationAndPlatformNullableSerializer),
        RdMap<Int, RdConfigurationAndPlatform>(FrameworkMarshallers.Int as ISerializer<Int>, RdConfigurationAndPlatform),
        RdEditConfigurationView(),
        isReadonly
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdEditSolutionPropertiesContent (")
        printer.indent {
            print("configurationAndPlatform = "); _configurationAndPlatform.print(printer); println()
            print("configurationAndPlatforms = "); _configurationAndPlatforms.print(printer); println()
            print("view = "); view.print(printer); println()
            print("isReadonly = "); isReadonly.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RdEditSolutionPropertiesContent   {
        // The clone gets deep copies of the property, the map and the view, plus the same flag.
        // There is no withId call, so the clone does not carry this object's id.
        return RdEditSolutionPropertiesContent(
            _configurationAndPlatform.deepClonePolymorphic(),
            _configurationAndPlatforms.deepClonePolymorphic(),
            view.deepClonePolymorphic(),
            isReadonly
        )
    }
}
