/*
 * Holds one file's solution-analysis state as a bindable reactive model. It has a fixed file name,
 * an optional icon and a key, plus six optional properties: total and visible error and warning
 * counts, the error list and an update flag. It also has two signals that carry navigation and
 * ignore requests. The companion marshaller writes the identity, the three fixed values and then
 * the eight reactive members in one fixed order, and reads them back in the same order. Each
 * constructed instance registers its reactive members as named bindable children in the init
 * block, so they bind along with the entity.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * The private constructor takes ready-made reactive members so that read and deepClone can supply
 * deserialized or cloned ones. Other callers use the secondary constructor, which creates fresh,
 * empty members.
 */
class SolutionAnalysisErrors private constructor(
    val fileName: String,
    val icon: IconModel?,
    val fileKey: SolutionAnalysisIdWithContext,
    private val _totalErrorCount: RdOptionalProperty<Int>,
    private val _totalWarningCount: RdOptionalProperty<Int>,
    private val _visibleErrorCount: RdOptionalProperty<Int>,
    private val _visibleWarningCount: RdOptionalProperty<Int>,
    private val _errors: RdOptionalProperty<SolutionAnalysisErrorListWithIgnore>,
    private val _requireUpdates: RdOptionalProperty<Boolean>,
    private val _navigateToError: RdSignal<SolutionAnalysisNavigation>,
    private val _ignoreIssues: RdSignal<SolutionAnalysisIgnore>
) : RdBindableBase() {
    
    //companion
    
    companion object : IMarshaller<SolutionAnalysisErrors> {
        override val _type: KClass<SolutionAnalysisErrors> = SolutionAnalysisErrors::class
        
        /**
         * A constant identifier reported for this marshaller; the writing and reading sides must
         * agree on it.
         */
        override val id: RdId get() = RdId(598735729843869491)
        
        /**
         * The casts below only narrow the framework serializers to the generic type each reactive
         * member expects.
         */
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SolutionAnalysisErrors  {
            // The identity comes first because write emits rdid before anything else; it is
            // attached to the new instance at the end through withId.
            val _id = RdId.read(buffer)
            val fileName = buffer.readString()
            // readNullable consumes a presence marker and only then a polymorphic icon, mirroring
            // writeNullable in write.
            val icon = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, IconModel) as IconModel }
            val fileKey = SolutionAnalysisIdWithContext.read(ctx, buffer)
            // From here on, each member is read in exactly the order write emits it. Swapping any
            // two lines, or adding a field on one side only, makes every later value decode from
            // the wrong bytes.
            val _totalErrorCount = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int as ISerializer<Int>)
            val _totalWarningCount = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int as ISerializer<Int>)
            val _visibleErrorCount = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int as ISerializer<Int>)
            val _visibleWarningCount = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int as ISerializer<Int>)
            // The error list uses its own marshaller rather than a framework primitive.
            val _errors = RdOptionalProperty.read(ctx, buffer, SolutionAnalysisErrorListWithIgnore as ISerializer<SolutionAnalysisErrorListWithIgnore>)
            val _requireUpdates = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool as ISerializer<Boolean>)
            // Signals are read after all six properties, matching the two RdSignal.write calls
            // that end write.
            val _navigateToError = RdSignal.read(ctx, buffer, SolutionAnalysisNavigation as ISerializer<SolutionAnalysisNavigation>)
            val _ignoreIssues = RdSignal.read(ctx, buffer, SolutionAnalysisIgnore as ISerializer<SolutionAnalysisIgnore>)
            // withId gives the rebuilt entity the identity read from the buffer instead of leaving
            // it with none.
            return SolutionAnalysisErrors(fileName, icon, fileKey, _totalErrorCount, _totalWarningCount, _visibleErrorCount, _visibleWarningCount, _errors, _requireUpdates, _navigateToError, _ignoreIssues).withId(_id) as SolutionAnalysisErrors
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SolutionAnalysisErrors)  {
            // Written first so that read can restore the identity before the payload.
            value.rdid.write(buffer)
            buffer.writeString(value.fileName)
            // A null icon writes only the absence marker; otherwise the icon is written
            // polymorphically so its concrete type can be recovered on read.
            buffer.writeNullable(value.icon) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            SolutionAnalysisIdWithContext.write(ctx, buffer, value.fileKey)
            RdOptionalProperty.write(ctx, buffer, value._totalErrorCount)
            RdOptionalProperty.write(ctx, buffer, value._totalWarningCount)
            RdOptionalProperty.write(ctx, buffer, value._visibleErrorCount)
            RdOptionalProperty.write(ctx, buffer, value._visibleWarningCount)
            RdOptionalProperty.write(ctx, buffer, value._errors)
            RdOptionalProperty.write(ctx, buffer, value._requireUpdates)
            RdSignal.write(ctx, buffer, value._navigateToError)
            RdSignal.write(ctx, buffer, value._ignoreIssues)
        }
        
        
    }
    //fields
    val totalErrorCount: IOptProperty<Int> get() = _totalErrorCount
    /**
     * These getters expose the private backing members only through their interface types, so
     * callers never see the concrete RdOptionalProperty or RdSignal.
     */
    val totalWarningCount: IOptProperty<Int> get() = _totalWarningCount
    val visibleErrorCount: IOptProperty<Int> get() = _visibleErrorCount
    val visibleWarningCount: IOptProperty<Int> get() = _visibleWarningCount
    val errors: IOptProperty<SolutionAnalysisErrorListWithIgnore> get() = _errors
    val requireUpdates: IOptProperty<Boolean> get() = _requireUpdates
    val navigateToError: ISignal<SolutionAnalysisNavigation> get() = _navigateToError
    val ignoreIssues: ISignal<SolutionAnalysisIgnore> get() = _ignoreIssues
    //initializer
    init {
        // The flag is set on the six properties only; the two signals are left as constructed.
        _totalErrorCount.optimizeNested = true
        _totalWarningCount.optimizeNested = true
        _visibleErrorCount.optimizeNested = true
        _visibleWarningCount.optimizeNested = true
        _errors.optimizeNested = true
        _requireUpdates.optimizeNested = true
        
        // Registration makes binding this entity also bind each member under the given name. All
        // eight members are registered, signals included.
        bindableChildren.add("totalErrorCount" to _totalErrorCount)
        bindableChildren.add("totalWarningCount" to _totalWarningCount)
        bindableChildren.add("visibleErrorCount" to _visibleErrorCount)
        bindableChildren.add("visibleWarningCount" to _visibleWarningCount)
        bindableChildren.add("errors" to _errors)
        bindableChildren.add("requireUpdates" to _requireUpdates)
        bindableChildren.add("navigateToError" to _navigateToError)
        bindableChildren.add("ignoreIssues" to _ignoreIssues)
    }
    
    //secondary constructor
    constructor(
        fileName: String,
        icon: IconModel?,
        fileKey: SolutionAnalysisIdWithContext
    ) : this(
        fileName,
        icon,
        fileKey,
        RdOptionalProperty<Int>(FrameworkMarshallers.Int),
        RdOptionalProperty<Int>(FrameworkMarshallers.Int),
        RdOptionalProperty<Int>(FrameworkMarshallers.Int),
        RdOptionalProperty<Int>(FrameworkMarshallers.Int),
        RdOptionalProperty<SolutionAnalysisErrorListWithIgnore>(SolutionAnalysisErrorListWithIgnore),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<SolutionAnalysisNavigation>(SolutionAnalysisNavigation),
        RdSignal<SolutionAnalysisIgnore>(SolutionAnalysisIgnore)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // The output lists every field, including each property's current state, inside an
        // indented block that closes with ")".
        printer.println("SolutionAnalysisErrors (")
        printer.indent {
            print("fileName = "); fileName.print(printer); println()
            print("icon = "); icon.print(printer); println()
            print("fileKey = "); fileKey.print(printer); println()
            print("totalErrorCount = "); _totalErrorCount.print(printer); println()
            print("totalWarningCount = "); _totalWarningCount.print(printer); println()
            print("visibleErrorCount = "); _visibleErrorCount.print(printer); println()
            print("visibleWarningCount = "); _visibleWarningCount.print(printer); println()
            print("errors = "); _errors.print(printer); println()
            print("requireUpdates = "); _requireUpdates.print(printer); println()
            print("navigateToError = "); _navigateToError.print(printer); println()
            print("ignoreIssues = "); _ignoreIssues.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): SolutionAnalysisErrors   {
        // fileName, icon and fileKey are passed as the same objects, while each reactive member is
        // cloned through deepClonePolymorphic. The clone goes through the private constructor, so
        // init registers the cloned members again. No withId call is made, so the clone does not
        // take this instance's identity.
        return SolutionAnalysisErrors(
            fileName,
            icon,
            fileKey,
            _totalErrorCount.deepClonePolymorphic(),
            _totalWarningCount.deepClonePolymorphic(),
            _visibleErrorCount.deepClonePolymorphic(),
            _visibleWarningCount.deepClonePolymorphic(),
            _errors.deepClonePolymorphic(),
            _requireUpdates.deepClonePolymorphic(),
            _navigateToError.deepClonePolymorphic(),
            _ignoreIssues.deepClonePolymorphic()
        )
    }
}
