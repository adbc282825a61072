/*
 * Describes a code-annotations options page exchanged over the rd protocol: fixed texts, namespace
 * choices, four optional reactive settings, two action signals and a reset signal handed to the
 * base class. The companion marshaller rebuilds a page from a buffer and writes one back, and both
 * must walk the fields in the same order. The init blocks register every reactive part and the
 * namespace list under string keys, then set `optimizeNested` on the four optional properties.
 * `deepClone` shares the plain fields and deep-clones the reactive ones.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.ide.model.RichTextModel
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.print
import com.jetbrains.rd.util.string.PrettyPrinter

import kotlin.reflect.KClass

/**
 * The private constructor takes reactive parts that already exist, as the marshaller needs when it
 * restores them from a buffer. The public secondary constructor creates fresh, empty ones instead.
 */
class RdCodeAnnotationsPage private constructor(
    val generalText: RichTextModel,
    val packageText: String,
    val sourceText: String,
    val customNamespaceText: RichTextModel,
    val copyText: String,
    val propagateText: String,
    val nullabilitySuggestionText: RichTextModel,
    val defaultNamespaceText: String,
    val defaultNamespaceOptions: List<String>,
    val availableNamespaces: List<RdCodeAnnotationsNamespace>,
    private val _selectedDefaultNamespace: RdOptionalProperty<String>,
    private val _propagateAnnotations: RdOptionalProperty<Boolean>,
    private val _makeInternal: RdOptionalProperty<Boolean>,
    private val _makeConditional: RdOptionalProperty<Boolean>,
    private val _copyCode: RdSignal<Unit>,
    private val _gotoPackage: RdSignal<Unit>,
    _reset: RdSignal<Unit>
) : OptionsPageContentBase(_reset) {
    //companion
    
    companion object : IMarshaller<RdCodeAnnotationsPage> {
        override val _type: KClass<RdCodeAnnotationsPage> = RdCodeAnnotationsPage::class
        /**
         * Each call returns a new `RdId` built from the same fixed value, so every page gets the
         * same type identifier.
         */
        override val id: RdId get() = RdId(-8893574502214077375L)
        
        /**
         * The suppression covers the cast of `withId`'s result back to `RdCodeAnnotationsPage` at
         * the end of `read`.
         */
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCodeAnnotationsPage  {
            // The read order is the id, then `_reset`, then the texts, lists, properties and
            // signals, and it must match `write` step for step. If one field is moved on only one
            // side, every later field is decoded from the wrong bytes.
            val _id = RdId.read(buffer)
            val _reset = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val generalText = RichTextModel.read(ctx, buffer)
            val packageText = buffer.readString()
            val sourceText = buffer.readString()
            val customNamespaceText = RichTextModel.read(ctx, buffer)
            val copyText = buffer.readString()
            val propagateText = buffer.readString()
            val nullabilitySuggestionText = RichTextModel.read(ctx, buffer)
            val defaultNamespaceText = buffer.readString()
            // Each list element is read with the lambda given, so the options come back as plain
            // strings and the namespaces through their own marshaller.
            val defaultNamespaceOptions = buffer.readList { buffer.readString() }
            val availableNamespaces = buffer.readList { RdCodeAnnotationsNamespace.read(ctx, buffer) }
            val _selectedDefaultNamespace = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _propagateAnnotations = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _makeInternal = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _makeConditional = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _copyCode = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _gotoPackage = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // `_reset` is read second but passed last, because it is the private constructor's
            // final parameter.
            val res = RdCodeAnnotationsPage(generalText, packageText, sourceText, customNamespaceText, copyText, propagateText, nullabilitySuggestionText, defaultNamespaceText, defaultNamespaceOptions, availableNamespaces, _selectedDefaultNamespace, _propagateAnnotations, _makeInternal, _makeConditional, _copyCode, _gotoPackage, _reset)
            
            // `withId` gives the rebuilt page the id read from the buffer rather than a new one,
            // so it keeps the identity the writer sent.
            return res.withId(_id) as RdCodeAnnotationsPage
        }
        
        
        /**
         * Writes the fields in exactly the order `read` consumes them: the id and `_reset` first,
         * then the texts, lists, properties and signals.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCodeAnnotationsPage)  {
            // The value's own `rdid` goes first, and `read` hands it back to `withId`.
            value.rdid.write(buffer)
            RdSignal.write(ctx, buffer, value._reset)
            RichTextModel.write(ctx, buffer, value.generalText)
            buffer.writeString(value.packageText)
            buffer.writeString(value.sourceText)
            RichTextModel.write(ctx, buffer, value.customNamespaceText)
            buffer.writeString(value.copyText)
            buffer.writeString(value.propagateText)
            RichTextModel.write(ctx, buffer, value.nullabilitySuggestionText)
            buffer.writeString(value.defaultNamespaceText)
            buffer.writeList(value.defaultNamespaceOptions) { v -> buffer.writeString(v) }
            // Each namespace is written by `RdCodeAnnotationsNamespace`'s marshaller, matching the
            // element reader used in `read`.
            buffer.writeList(value.availableNamespaces) { v -> RdCodeAnnotationsNamespace.write(ctx, buffer, v) }
            RdOptionalProperty.write(ctx, buffer, value._selectedDefaultNamespace)
            RdOptionalProperty.write(ctx, buffer, value._propagateAnnotations)
            RdOptionalProperty.write(ctx, buffer, value._makeInternal)
            RdOptionalProperty.write(ctx, buffer, value._makeConditional)
            RdSignal.write(ctx, buffer, value._copyCode)
            RdSignal.write(ctx, buffer, value._gotoPackage)
        }
        
        
    }
    
    //constructor
    init {
        // Only the namespace list and the six reactive fields are registered here, under their
        // public names without the underscore. The plain strings and `RichTextModel` texts are not
        // added.
        bindableChildren.add("availableNamespaces" to availableNamespaces)
        bindableChildren.add("selectedDefaultNamespace" to _selectedDefaultNamespace)
        bindableChildren.add("propagateAnnotations" to _propagateAnnotations)
        bindableChildren.add("makeInternal" to _makeInternal)
        bindableChildren.add("makeConditional" to _makeConditional)
        bindableChildren.add("copyCode" to _copyCode)
        bindableChildren.add("gotoPackage" to _gotoPackage)
    }
    
    //properties
    val selectedDefaultNamespace: IOptProperty<String> get() = _selectedDefaultNamespace
    /**
     * Like `selectedDefaultNamespace`, these getters expose the private Rd fields only through the
     * `IOptProperty` and `ISignal` interfaces.
     */
    val propagateAnnotations: IOptProperty<Boolean> get() = _propagateAnnotations
    val makeInternal: IOptProperty<Boolean> get() = _makeInternal
    val makeConditional: IOptProperty<Boolean> get() = _makeConditional
    val copyCode: ISignal<Unit> get() = _copyCode
    val gotoPackage: ISignal<Unit> get() = _gotoPackage
    //initializer
    init {
        // This runs after the children are registered and touches only the four optional
        // properties. The two signals and `_reset` are left unchanged.
        _selectedDefaultNamespace.optimizeNested = true
        _propagateAnnotations.optimizeNested = true
        _makeInternal.optimizeNested = true
        _makeConditional.optimizeNested = true
    }
    
    //secondary constructor
    constructor(
        generalText: RichTextModel,
        packageText: String,
        sourceText: String,
        customNamespaceText: RichTextModel,
        copyText: String,
        propagateText: String,
        nullabilitySuggestionText: RichTextModel,
        defaultNamespaceText: String,
        defaultNamespaceOptions: List<String>,
        availableNamespaces: List<RdCodeAnnotationsNamespace>
    ) : this(
        generalText,
        packageText,
        sourceText,
        customNamespaceText,
        copyText,
        propagateText,
        nullabilitySuggestionText,
        defaultNamespaceText,
        defaultNamespaceOptions,
        availableNamespaces,
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<Unit>(FrameworkMarshallers.Void)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // The output has the form `RdCodeAnnotationsPage (`, then one indented `name = value` line
        // per field, then `)`.
        printer.println("RdCodeAnnotationsPage (")
        printer.indent {
            print("generalText = "); generalText.print(printer); println()
            print("packageText = "); packageText.print(printer); println()
            print("sourceText = "); sourceText.print(printer); println()
            print("customNamespaceText = "); customNamespaceText.print(printer); println()
            print("copyText = "); copyText.print(printer); println()
            print("propagateText = "); propagateText.print(printer); println()
            print("nullabilitySuggestionText = "); nullabilitySuggestionText.print(printer); println()
            print("defaultNamespaceText = "); defaultNamespaceText.print(printer); println()
            print("defaultNamespaceOptions = "); defaultNamespaceOptions.print(printer); println()
            print("availableNamespaces = "); availableNamespaces.print(printer); println()
            // Reactive fields are printed under their public names, with the underscore dropped.
            print("selectedDefaultNamespace = "); _selectedDefaultNamespace.print(printer); println()
            print("propagateAnnotations = "); _propagateAnnotations.print(printer); println()
            print("makeInternal = "); _makeInternal.print(printer); println()
            print("makeConditional = "); _makeConditional.print(printer); println()
            print("copyCode = "); _copyCode.print(printer); println()
            print("gotoPackage = "); _gotoPackage.print(printer); println()
            // `_reset` is printed last, although the marshaller writes it second.
            print("reset = "); _reset.print(printer); println()
        }
        // The closing parenthesis is printed without a trailing newline, so the caller decides
        // what follows.
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RdCodeAnnotationsPage   {
        // The strings, the three `RichTextModel` texts and `defaultNamespaceOptions` are passed as
        // the same references. `availableNamespaces`, all four optional properties and all three
        // signals, including `_reset`, are deep-cloned, so the copy has its own reactive state.
        return RdCodeAnnotationsPage(
            generalText,
            packageText,
            sourceText,
            customNamespaceText,
            copyText,
            propagateText,
            nullabilitySuggestionText,
            defaultNamespaceText,
            defaultNamespaceOptions,
            availableNamespaces.deepClonePolymorphic(),
            _selectedDefaultNamespace.deepClonePolymorphic(),
            _propagateAnnotations.deepClonePolymorphic(),
            _makeInternal.deepClonePolymorphic(),
            _makeConditional.deepClonePolymorphic(),
            _copyCode.deepClonePolymorphic(),
            _gotoPackage.deepClonePolymorphic(),
            _reset.deepClonePolymorphic()
        )
    }
}
