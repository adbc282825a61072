/*
 * Models one project in a configuration-editing view as an rd bindable node. The name, state and
 * editability are plain immutable values. Two reactive children sit beside them: an optional
 * dependency count, and a map from configuration/platform pairs to per-project info. Only the
 * reactive children are registered as bindable children. The companion marshaller writes the RdId,
 * the name, the state enum, the editable flag, the optional property and then the map; read
 * restores them in that same order and reattaches the id with withId.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdMap
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.ide.model.RdConfigurationAndPlatform
import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdEditConfigurationProject private constructor(
    val projectName: String,
    val state: RdEditConfigurationProjectState,
    val isEditable: Boolean,
    private val _dependenciesCount: RdOptionalProperty<Int>,
    private val _projectConfigurationsAndPlatforms: RdMap<RdConfigurationAndPlatform, RdEditConfigurationProjectInfo>
) : RdBindableBase() {
    /**
     * These are read-only typed views over the private reactive fields. Callers can set or observe
     * values but cannot replace the fields themselves.
     */
    val dependenciesCount: IOptProperty<Int> get() = _dependenciesCount
    val projectConfigurationsAndPlatforms: IMutableViewableMap<RdConfigurationAndPlatform, RdEditConfigurationProjectInfo> get() = _projectConfigurationsAndPlatforms
    /**
     * Callers supply only the plain values. This creates an empty optional Int property and an
     * empty map, using the key and value companions as the map's serializers.
     */
    constructor(
        projectName: String,
        state: RdEditConfigurationProjectState,
        isEditable: Boolean
    ) : this(
        projectName,
        state,
        isEditable,
        RdOptionalProperty<Int>(FrameworkMarshallers.Int as ISerializer<Int>),
        RdMap<RdConfigurationAndPlatform, RdEditConfigurationProjectInfo>(
            RdConfigurationAndPlatform.Companion,
            RdEditConfigurationProjectInfo.Companion
        )
    )
    /**
     * Every construction path, including read and deepClone, runs through the primary constructor,
     * so optimizeNested is set on both children each time.
     */
    init {
        _dependenciesCount.optimizeNested = true
        _projectConfigurationsAndPlatforms.optimizeNested = true
    }
    
    /**
     * projectName, state and isEditable are not listed here because they are plain values that are
     * copied rather than bound.
     */
    init {
        bindableChildren.add("dependenciesCount" to _dependenciesCount)
        bindableChildren.add("projectConfigurationsAndPlatforms" to _projectConfigurationsAndPlatforms)
    }
    
    /**
     * The string, enum and Boolean are passed as they are. The property and the map are
     * deep-cloned, and the copy gets no RdId.
     */
    override fun deepClone(): RdEditConfigurationProject   {
        return RdEditConfigurationProject(
            projectName,
            state,
            isEditable,
            _dependenciesCount.deepClonePolymorphic(),
            _projectConfigurationsAndPlatforms.deepClonePolymorphic()
        )
    }
    
    /**
     * Prints a header, then each field as "name = value" one indent level deeper, then ")" with no
     * trailing newline.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("RdEditConfigurationProject (")
        printer.indent {
            print("projectName = "); projectName.print(printer); println()
            print("state = "); state.print(printer); println()
            print("isEditable = "); isEditable.print(printer); println()
            print("dependenciesCount = "); _dependenciesCount.print(printer); println()
            print("projectConfigurationsAndPlatforms = "); _projectConfigurationsAndPlatforms.print(printer); println()
        }
        printer.print(")")
    }
    
    companion object : IMarshaller<RdEditConfigurationProject> {
        override val _type: KClass<RdEditConfigurationProject> = RdEditConfigurationProject::class
        override val id: RdId get() = RdId(7358132008383700274)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditConfigurationProject  {
            // The wire layout is id, string, enum, boolean, optional property, then map. The map
            // is read with the same companion marshallers that the secondary constructor uses.
            val _id = RdId.read(buffer)
            val projectName = buffer.readString()
            val state = buffer.readEnum<RdEditConfigurationProjectState>()
            val isEditable = buffer.readBool()
            val _dependenciesCount = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int as ISerializer<Int>)
            val _projectConfigurationsAndPlatforms = RdMap.read(ctx, buffer, RdConfigurationAndPlatform, RdEditConfigurationProjectInfo)
            return RdEditConfigurationProject(projectName, state, isEditable, _dependenciesCount, _projectConfigurationsAndPlatforms).withId(_id)
        }
        
        /**
         * Writes in exactly the order read consumes. The state goes through writeEnum and comes
         * back through readEnum, so both sides need the same RdEditConfigurationProjectState
         * constants.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditConfigurationProject)  {
            value.rdid.write(buffer)
            buffer.writeString(value.projectName)
            buffer.writeEnum(value.state)
            buffer.writeBool(value.isEditable)
            RdOptionalProperty.write(ctx, buffer, value._dependenciesCount)
            RdMap.write(ctx, buffer, value._projectConfigurationsAndPlatforms)
        }
        
        
    }
    
}
