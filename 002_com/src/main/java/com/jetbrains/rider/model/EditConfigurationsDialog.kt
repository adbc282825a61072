/*
 * Models an edit-configurations dialog as a bindable object. Four plain settings travel with it
 * once: the profiling action, OS and runtime, preselected configuration and executor filter. Its
 * list, two properties and seven signals stay live after binding. The companion object writes and
 * reads every field in one fixed order, and read rebuilds the dialog with the id it received. The
 * public constructor starts with an empty list, null properties and fresh signals, while read and
 * deepClone pass in children they already built. Every child is listed in bindableChildren, so
 * binding the dialog also binds each of them.
 */
package com.jetbrains.rider.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdList
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.IMutableViewableList
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.print
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

/**
 * Takes every child ready-made and is used only by read and deepClone. Outside callers use the
 * four-argument constructor, which builds the children itself.
 */
class EditConfigurationsDialog private constructor(
    val profileAction: ProfilingAction,
    val osAndRuntime: OsAndRuntime?,
    val preselectedId: ConfigurationId?,
    val executorFilter: ExecutorType?,
    private val _configurations: RdList<LiveConfigurationView>,
    private val _selectedId: RdProperty<ConfigurationId?>,
    private val _selectedView: RdProperty<BeControl?>,
    private val _add: RdSignal<TemplateId>,
    private val _remove: RdSignal<ConfigurationId>,
    private val _clone: RdSignal<ConfigurationId>,
    private val _move: RdSignal<MoveArgs>,
    private val _save: RdSignal<Unit>,
    private val _cancel: RdSignal<Unit>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<EditConfigurationsDialog> {
        /**
         * Tells the serialization framework which class this marshaller handles. It pairs with the
         * fixed id below.
         */
        override val _type: KClass<EditConfigurationsDialog> = EditConfigurationsDialog::class
        
        /**
         * A new RdId is built on each access, but always from the same constant, so every access
         * returns an equal id.
         */
        @Suppress("UNCHECKED_CAST")
        override val id: RdId get() = RdId(2183516009218819650)
        
        /**
         * Reads in exactly the order write uses: the id, then the four plain values, then the nine
         * children. Changing the order on one side without the other makes every later field
         * misread.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): EditConfigurationsDialog {
            val _id = RdId.read(buffer)
            val profileAction = buffer.readEnum<ProfilingAction>()
            // Each readNullable must pair with the writeNullable at the same position in write, so
            // that a null value round-trips as null.
            val osAndRuntime = buffer.readNullable { OsAndRuntime.read(ctx, buffer) }
            val preselectedId = buffer.readNullable { ConfigurationId.read(ctx, buffer) }
            val executorFilter = buffer.readNullable { buffer.readEnum<ExecutorType>() }
            val _configurations = RdList.read(ctx, buffer, LiveConfigurationView)
            // Both nullable properties use the companion's shared serializers, the same ones the
            // public constructor passes.
            val _selectedId = RdProperty.read(ctx, buffer, __ConfigurationIdNullableSerializer)
            val _selectedView = RdProperty.read(ctx, buffer, __BeControlNullableSerializer)
            val _add = RdSignal.read(ctx, buffer, TemplateId)
            val _remove = RdSignal.read(ctx, buffer, ConfigurationId)
            val _clone = RdSignal.read(ctx, buffer, ConfigurationId)
            val _move = RdSignal.read(ctx, buffer, MoveArgs)
            // Save and cancel carry Unit, so they use the Void marshaller and send no payload.
            val _save = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _cancel = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // withId restores the id read first, so the rebuilt dialog keeps the identity it had
            // on the writing side.
            return EditConfigurationsDialog(profileAction, osAndRuntime, preselectedId, executorFilter, _configurations, _selectedId, _selectedView, _add, _remove, _clone, _move, _save, _cancel).withId(_id)
        }
        
        /**
         * Mirrors read field for field. The value.rdid written here is what withId sets on the
         * reading side.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: EditConfigurationsDialog) {
            value.rdid.write(buffer)
            buffer.writeEnum(value.profileAction)
            buffer.writeNullable(value.osAndRuntime) { OsAndRuntime.write(ctx, buffer, it) }
            buffer.writeNullable(value.preselectedId) { ConfigurationId.write(ctx, buffer, it) }
            buffer.writeNullable(value.executorFilter) { buffer.writeEnum(it) }
            RdList.write(ctx, buffer, value._configurations)
            RdProperty.write(ctx, buffer, value._selectedId)
            RdProperty.write(ctx, buffer, value._selectedView)
            RdSignal.write(ctx, buffer, value._add)
            RdSignal.write(ctx, buffer, value._remove)
            RdSignal.write(ctx, buffer, value._clone)
            RdSignal.write(ctx, buffer, value._move)
            RdSignal.write(ctx, buffer, value._save)
            RdSignal.write(ctx, buffer, value._cancel)
        }
        
        
        /**
         * Built once and shared by read and the public constructor, so a property built locally
         * and one received over the wire use identical serializers.
         */
        private val __ConfigurationIdNullableSerializer = ConfigurationId.nullable()
        /**
         * The polymorphic wrapper lets the selected view be any BeControl subtype. Nullable allows
         * no view to be selected.
         */
        private val __BeControlNullableSerializer = AbstractPolymorphic(BeControl).nullable()
        
    }
    //fields
    val configurations: IMutableViewableList<LiveConfigurationView> get() = _configurations
    /**
     * These getters expose the children only through reactive interfaces. Callers can set values
     * and fire signals, but they can't replace the child objects.
     */
    val selectedId: IProperty<ConfigurationId?> get() = _selectedId
    val selectedView: IProperty<BeControl?> get() = _selectedView
    val add: ISignal<TemplateId> get() = _add
    val remove: ISignal<ConfigurationId> get() = _remove
    val clone: ISignal<ConfigurationId> get() = _clone
    val move: ISignal<MoveArgs> get() = _move
    val save: ISignal<Unit> get() = _save
    val cancel: ISignal<Unit> get() = _cancel
    //initializer
    init {
        // Set only on selectedId, whose values are plain ConfigurationId data. selectedView keeps
        // its default setting.
        _selectedId.optimizeNested = true
    }
    
    init {
        // Each child is added under a fixed name. A child left out of this list would not be bound
        // together with the dialog.
        bindableChildren.add("configurations" to _configurations)
        bindableChildren.add("selectedId" to _selectedId)
        bindableChildren.add("selectedView" to _selectedView)
        bindableChildren.add("add" to _add)
        bindableChildren.add("remove" to _remove)
        bindableChildren.add("clone" to _clone)
        bindableChildren.add("move" to _move)
        bindableChildren.add("save" to _save)
        bindableChildren.add("cancel" to _cancel)
    }
    //secondary constructor
    constructor(
        profileAction: ProfilingAction,
        osAndRuntime: OsAndRuntime?,
        preselectedId: ConfigurationId?,
        executorFilter: ExecutorType?
    ) : this(
        profileAction,
        osAndRuntime,
        preselectedId,
        executorFilter,
        RdList(LiveConfigurationView),
        RdProperty(null, __ConfigurationIdNullableSerializer),
        RdProperty(null, __BeControlNullableSerializer),
        RdSignal(TemplateId),
        RdSignal(ConfigurationId),
        RdSignal(ConfigurationId),
        RdSignal(MoveArgs),
        RdSignal(FrameworkMarshallers.Void),
        RdSignal(FrameworkMarshallers.Void)
    )
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Prints each field on its own indented line, in serialization order, between a header and
        // a closing parenthesis.
        printer.println("EditConfigurationsDialog (")
        printer.indent {
            print("profileAction = "); profileAction.print(printer); println()
            print("osAndRuntime = "); osAndRuntime.print(printer); println()
            print("preselectedId = "); preselectedId.print(printer); println()
            print("executorFilter = "); executorFilter.print(printer); println()
            print("configurations = "); _configurations.print(printer); println()
            print("selectedId = "); _selectedId.print(printer); println()
            print("selectedView = "); _selectedView.print(printer); println()
            print("add = "); _add.print(printer); println()
            print("remove = "); _remove.print(printer); println()
            print("clone = "); _clone.print(printer); println()
            print("move = "); _move.print(printer); println()
            print("save = "); _save.print(printer); println()
            print("cancel = "); _cancel.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): EditConfigurationsDialog {
        // Passes the four plain values as they are and deep-clones each child. The copy therefore
        // gets its own list, properties and signals, separate from this dialog's.
        return EditConfigurationsDialog(
            profileAction,
            osAndRuntime,
            preselectedId,
            executorFilter,
            _configurations.deepClonePolymorphic(),
            _selectedId.deepClonePolymorphic(),
            _selectedView.deepClonePolymorphic(),
            _add.deepClonePolymorphic(),
            _remove.deepClonePolymorphic(),
            _clone.deepClonePolymorphic(),
            _move.deepClonePolymorphic(),
            _save.deepClonePolymorphic(),
            _cancel.deepClonePolymorphic()
        )
    }
}
