/*
 * Describes one build run shared over the rd protocol: fixed settings such as the target
 * operation, visibility flags, storage path and progress title, plus reactive members that both
 * ends use while the build runs. These members are a cancel signal, progress and active-project
 * properties, an optional log file name, signals for the result and build events, and a nested
 * output object. The companion marshaller writes and reads every field in one fixed order and
 * restores the entity id, so the two methods must change together. Through the secondary
 * constructor, a fresh session starts with progress 0.0, an empty project name, no log file name
 * and a new output object. The init blocks register the reactive members as bindable children, so
 * binding the session connects them all.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

@Suppress("EXPERIMENTAL_API_USAGE","EXPERIMENTAL_UNSIGNED_LITERALS","PackageDirectoryMismatch","UnusedImport","unused","LocalVariableName","CanBeVal","PropertyName","EnumEntryName","ClassName")
class BuildSession private constructor(
    val operation: BuildTargetBase,
    val alwaysHidden: Boolean,
    private val _cancel: RdSignal<Unit>,
    private val _progress: RdProperty<Double>,
    private val _activeProjectName: RdProperty<String>,
    val activateBuildResultsWindow: Boolean,
    private val _logFileName: RdOptionalProperty<String>,
    private val _result: RdSignal<BuildResult>,
    private val _buildEventRefs: RdSignal<List<BuildEventRef>>,
    private val _buildEvents: RdSignal<List<BuildEvent>>,
    val eventsStoragePath: String,
    val output: BuildSessionOutput,
    val progressTitle: String,
    val dumbOpeningIsApplicable: Boolean
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<BuildSession> {
        override val _type: KClass<BuildSession> = BuildSession::class
        
        /**
         * This constant id identifies the type when marshallers are looked up, so it must match
         * the id the other side uses for this type.
         */
        @Suppress("UNCHECKED_CAST")
        override val id: RdId get() = RdId(-1705424096503223301L)
        
        @Suppress("NAME_SHADOWING")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BuildSession  {
            // The entity id comes first because write emits rdid first; it is applied with withId
            // at the end so the rebuilt session keeps the sender's identity.
            val _id = RdId.read(buffer)
            // The operation is polymorphic, so its concrete subtype is resolved through
            // ctx.serializers instead of a fixed marshaller.
            val operation = ctx.serializers.readPolymorphic(ctx, buffer, BuildTargetBase) as BuildTargetBase
            val alwaysHidden = buffer.readBool()
            // The Void marshaller is used because cancel carries no payload, only the fact that it
            // fired.
            val _cancel = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _progress = RdProperty.read(ctx, buffer, FrameworkMarshallers.Double)
            val _activeProjectName = RdProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val activateBuildResultsWindow = buffer.readBool()
            val _logFileName = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _result = RdSignal.read(ctx, buffer, BuildResult)
            // These list signals reuse the list marshallers held in the companion, the same ones
            // the secondary constructor passes to new signals.
            val _buildEventRefs = RdSignal.read(ctx, buffer, __BuildEventRefListSerializer)
            val _buildEvents = RdSignal.read(ctx, buffer, __BuildEventListSerializer)
            // Plain strings and booleans are interleaved with the reactive members, so any change
            // to the order here breaks decoding.
            val eventsStoragePath = buffer.readString()
            val output = BuildSessionOutput.read(ctx, buffer)
            val progressTitle = buffer.readString()
            val dumbOpeningIsApplicable = buffer.readBool()
            return BuildSession(operation, alwaysHidden, _cancel, _progress, _activeProjectName, activateBuildResultsWindow, _logFileName, _result, _buildEventRefs, _buildEvents, eventsStoragePath, output, progressTitle, dumbOpeningIsApplicable).withId(_id)
        }
        
        
        /**
         * Each value is written in exactly the order read consumes it; a new field must be
         * inserted at the same position in both methods.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BuildSession)  {
            value.rdid.write(buffer)
            ctx.serializers.writePolymorphic(ctx, buffer, value.operation)
            buffer.writeBool(value.alwaysHidden)
            RdSignal.write(ctx, buffer, value._cancel)
            RdProperty.write(ctx, buffer, value._progress)
            RdProperty.write(ctx, buffer, value._activeProjectName)
            buffer.writeBool(value.activateBuildResultsWindow)
            RdOptionalProperty.write(ctx, buffer, value._logFileName)
            RdSignal.write(ctx, buffer, value._result)
            RdSignal.write(ctx, buffer, value._buildEventRefs)
            RdSignal.write(ctx, buffer, value._buildEvents)
            buffer.writeString(value.eventsStoragePath)
            BuildSessionOutput.write(ctx, buffer, value.output)
            buffer.writeString(value.progressTitle)
            buffer.writeBool(value.dumbOpeningIsApplicable)
        }
        
        
        //other
        private val __BuildEventRefListSerializer = BuildEventRef.list()
        /**
         * Both list marshallers are built once here and shared by read and the secondary
         * constructor.
         */
        private val __BuildEventListSerializer = BuildEvent.list()
    }
    //fields
    val cancel: ISignal<Unit> get() = _cancel
    /**
     * The public getters expose read-only interface types, while the concrete RdSignal and
     * RdProperty instances stay private to this class.
     */
    val progress: IProperty<Double> get() = _progress
    val activeProjectName: IProperty<String> get() = _activeProjectName
    val logFileName: IOptProperty<String> get() = _logFileName
    val result: ISignal<BuildResult> get() = _result
    val buildEventRefs: ISignal<List<BuildEventRef>> get() = _buildEventRefs
    val buildEvents: ISignal<List<BuildEvent>> get() = _buildEvents
    //initializer
    init {
        // This flag is set only on the three properties that hold plain Double or String values;
        // the signals and output are left unchanged.
        _progress.optimizeNested = true
        _activeProjectName.optimizeNested = true
        _logFileName.optimizeNested = true
    }
    
    /**
     * Binding the session binds each child listed here under its name, and a reactive member left
     * off this list would not be connected.
     */
    init {
        bindableChildren.add("cancel" to _cancel)
        bindableChildren.add("progress" to _progress)
        bindableChildren.add("activeProjectName" to _activeProjectName)
        bindableChildren.add("logFileName" to _logFileName)
        bindableChildren.add("result" to _result)
        bindableChildren.add("buildEventRefs" to _buildEventRefs)
        bindableChildren.add("buildEvents" to _buildEvents)
        // The output is registered with the signals and properties because it is itself bindable,
        // even though it is passed in as a constructor value.
        bindableChildren.add("output" to output)
    }
    
    //secondary constructor
    constructor(
        operation: BuildTargetBase,
        alwaysHidden: Boolean,
        activateBuildResultsWindow: Boolean,
        eventsStoragePath: String,
        progressTitle: String,
        dumbOpeningIsApplicable: Boolean
    ) : this(
        operation,
        alwaysHidden,
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdProperty<Double>(0.0, FrameworkMarshallers.Double),
        RdProperty<String>("", FrameworkMarshallers.String),
        activateBuildResultsWindow,
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdSignal<BuildResult>(BuildResult),
        RdSignal<List<BuildEventRef>>(__BuildEventRefListSerializer),
        RdSignal<List<BuildEvent>>(__BuildEventListSerializer),
        eventsStoragePath,
        BuildSessionOutput(),
        progressTitle,
        dumbOpeningIsApplicable
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Printing goes through the private reactive fields, so their current state is shown for
        // each member.
        printer.println("BuildSession (")
        printer.indent {
            print("operation = "); operation.print(printer); println()
            print("alwaysHidden = "); alwaysHidden.print(printer); println()
            print("cancel = "); _cancel.print(printer); println()
            print("progress = "); _progress.print(printer); println()
            print("activeProjectName = "); _activeProjectName.print(printer); println()
            print("activateBuildResultsWindow = "); activateBuildResultsWindow.print(printer); println()
            print("logFileName = "); _logFileName.print(printer); println()
            print("result = "); _result.print(printer); println()
            print("buildEventRefs = "); _buildEventRefs.print(printer); println()
            print("buildEvents = "); _buildEvents.print(printer); println()
            print("eventsStoragePath = "); eventsStoragePath.print(printer); println()
            print("output = "); output.print(printer); println()
            print("progressTitle = "); progressTitle.print(printer); println()
            print("dumbOpeningIsApplicable = "); dumbOpeningIsApplicable.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): BuildSession   {
        // Plain values and the operation reference are passed through unchanged, while each
        // reactive member and the output get fresh deep clones, so the copy can be bound
        // separately from the original.
        return BuildSession(
            operation,
            alwaysHidden,
            _cancel.deepClonePolymorphic(),
            _progress.deepClonePolymorphic(),
            _activeProjectName.deepClonePolymorphic(),
            activateBuildResultsWindow,
            _logFileName.deepClonePolymorphic(),
            _result.deepClonePolymorphic(),
            _buildEventRefs.deepClonePolymorphic(),
            _buildEvents.deepClonePolymorphic(),
            eventsStoragePath,
            output.deepClonePolymorphic(),
            progressTitle,
            dumbOpeningIsApplicable
        )
    }
}
