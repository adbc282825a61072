/*
 * Models a C# null-checking options page as an options-page node holding a list of polymorphic
 * pattern entries, an optional Int index, two optional Boolean flags and two Unit signals for
 * priority changes. The reset signal is passed to OptionsPageContentBase, yet the companion
 * marshaller writes and reads it first, before the patterns, so both sides must keep that order.
 * Pattern entries go through the context's polymorphic serializers, so each entry's concrete
 * subtype is resolved when it is read. The init block sets optimizeNested on the three optional
 * properties and registers the patterns and the page's own reactive members as bindable children.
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
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdCSharpNullCheckingPage private constructor(
    val patterns: List<RdCSharpNullCheckingPatternBase>,
    private val _selectedItemIndex: RdOptionalProperty<Int>,
    private val _canIncreasePriority: RdOptionalProperty<Boolean>,
    private val _canDecreasePriority: RdOptionalProperty<Boolean>,
    private val _increasePriority: RdSignal<Unit>,
    private val _decreasePriority: RdSignal<Unit>,
    _reset: RdSignal<Unit>
) : OptionsPageContentBase(_reset) {
    //companion
    
    companion object : IMarshaller<RdCSharpNullCheckingPage> {
        override val _type: KClass<RdCSharpNullCheckingPage> = RdCSharpNullCheckingPage::class
        override val id: RdId get() = RdId(4172807548897695260)
        
        /**
         * Reads the rd id, then reset, then the pattern list, then the optional properties and
         * signals; any change in this sequence must be matched in write, or later fields are read
         * from the wrong bytes.
         */
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCSharpNullCheckingPage  {
            val _id = RdId.read(buffer)
            val _reset = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // readList reads the entries one by one; each goes through readPolymorphic, which
            // picks the concrete RdCSharpNullCheckingPatternBase subtype from what was written,
            // and the cast narrows the result to the base type.
            val patterns = buffer.readList { ctx.serializers.readPolymorphic<RdCSharpNullCheckingPatternBase>(ctx, buffer, RdCSharpNullCheckingPatternBase) as RdCSharpNullCheckingPatternBase }
            val _selectedItemIndex = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val _canIncreasePriority = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _canDecreasePriority = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _increasePriority = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _decreasePriority = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // withId gives the rebuilt page the rd id read first, so it matches the identity of
            // the instance that was written.
            return RdCSharpNullCheckingPage(patterns, _selectedItemIndex, _canIncreasePriority, _canDecreasePriority, _increasePriority, _decreasePriority, _reset).withId(_id) as RdCSharpNullCheckingPage
        }
        
        /**
         * Mirrors read exactly: rd id, reset, patterns, then the optional properties and signals.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCSharpNullCheckingPage)  {
            value.rdid.write(buffer)
            RdSignal.write(ctx, buffer, value._reset)
            // writePolymorphic writes each entry together with its concrete type, so read can
            // choose the matching subtype.
            buffer.writeList(value.patterns) { v -> ctx.serializers.writePolymorphic(ctx, buffer, v as RdCSharpNullCheckingPatternBase) }
            RdOptionalProperty.write(ctx, buffer, value._selectedItemIndex)
            RdOptionalProperty.write(ctx, buffer, value._canIncreasePriority)
            RdOptionalProperty.write(ctx, buffer, value._canDecreasePriority)
            RdSignal.write(ctx, buffer, value._increasePriority)
            RdSignal.write(ctx, buffer, value._decreasePriority)
        }
        
        
    }
    //fields
    val selectedItemIndex: IOptProperty<Int> get() = _selectedItemIndex
    /**
     * Optional properties may hold no value until one is set, so readers of these flags must
     * handle the unset case.
     */
    val canIncreasePriority: IOptProperty<Boolean> get() = _canIncreasePriority
    val canDecreasePriority: IOptProperty<Boolean> get() = _canDecreasePriority
    /**
     * Exposed as ISignal, so outside code can both fire and subscribe to these Unit signals,
     * unlike the read-only views above.
     */
    val increasePriority: ISignal<Unit> get() = _increasePriority
    val decreasePriority: ISignal<Unit> get() = _decreasePriority
    //initializer
    init {
        // Set only on the three optional properties, whose values are plain Int and Boolean; the
        // signals and the pattern list are left unchanged.
        _selectedItemIndex.optimizeNested = true
        _canIncreasePriority.optimizeNested = true
        _canDecreasePriority.optimizeNested = true
        // The plain patterns list is registered under its own name alongside the reactive members,
        // while reset is not registered in this block.
        bindableChildren.add("patterns" to patterns)
        bindableChildren.add("selectedItemIndex" to _selectedItemIndex)
        bindableChildren.add("canIncreasePriority" to _canIncreasePriority)
        bindableChildren.add("canDecreasePriority" to _canDecreasePriority)
        bindableChildren.add("increasePriority" to _increasePriority)
        bindableChildren.add("decreasePriority" to _decreasePriority)
    }
    
    //secondary constructor
    constructor(
        patterns: List<RdCSharpNullCheckingPatternBase>
    ) : this(
        patterns,
        RdOptionalProperty<Int>(FrameworkMarshallers.Int),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<Unit>(FrameworkMarshallers.Void)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints the page's own members first and reset last, although reset is the first field on
        // the wire.
        printer.println("RdCSharpNullCheckingPage (")
        printer.indent {
            print("patterns = "); patterns.print(printer); println()
            print("selectedItemIndex = "); _selectedItemIndex.print(printer); println()
            print("canIncreasePriority = "); _canIncreasePriority.print(printer); println()
            print("canDecreasePriority = "); _canDecreasePriority.print(printer); println()
            print("increasePriority = "); _increasePriority.print(printer); println()
            print("decreasePriority = "); _decreasePriority.print(printer); println()
            print("reset = "); _reset.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RdCSharpNullCheckingPage   {
        // Deep-clones the pattern list and each reactive member, including reset, and passes them
        // to the private constructor; no rd id is copied onto the clone.
        return RdCSharpNullCheckingPage(
            patterns.deepClonePolymorphic(),
            _selectedItemIndex.deepClonePolymorphic(),
            _canIncreasePriority.deepClonePolymorphic(),
            _canDecreasePriority.deepClonePolymorphic(),
            _increasePriority.deepClonePolymorphic(),
            _decreasePriority.deepClonePolymorphic(),
            _reset.deepClonePolymorphic()
        )
    }
}
