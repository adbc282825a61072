/*
 * Shares five optional reactive settings for C++ typing assistance as an rd protocol extension, so
 * both ends of the connection see the same values once the extension is bound. The public
 * no-argument constructor builds the properties with Boolean or enum marshallers and hands them to
 * the private constructor. The init blocks then configure each property and register it as a
 * bindable child. The getters expose the properties only as IOptProperty, which keeps the
 * RdOptionalProperty type out of callers' hands. print and deepClone both walk the five properties
 * in the same fixed order.
 */
package com.intellij.cpp.split.protocol.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter

class CppTypingAssistSettingsSyncModel private constructor(
    private val _isReady: RdOptionalProperty<Boolean>,
    private val _virtualSpaceOnEnter: RdOptionalProperty<Boolean>,
    private val _smartBackspaceMode: RdOptionalProperty<RdSmartBackspaceMode>,
    private val _indentPreprocessorDirectives: RdOptionalProperty<RdPreprocessorIndent>,
    private val _hasSpaceBeforeStatementParentheses: RdOptionalProperty<Boolean>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Nothing is registered here because each property already carries its own marshaller,
         * including the enum ones from RdSmartBackspaceMode and RdPreprocessorIndent.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        
        const val serializationHash = 608158822445040568L
        
    }
    /**
     * The companion object is both the serializer owner and the holder of the hash returned below,
     * so both overrides point at it.
     */
    override val serializersOwner: ISerializersOwner get() = CppTypingAssistSettingsSyncModel
    override val serializationHash: Long get() = CppTypingAssistSettingsSyncModel.serializationHash
    
    //fields
    val isReady: IOptProperty<Boolean> get() = _isReady
    val virtualSpaceOnEnter: IOptProperty<Boolean> get() = _virtualSpaceOnEnter
    val smartBackspaceMode: IOptProperty<RdSmartBackspaceMode> get() = _smartBackspaceMode
    val indentPreprocessorDirectives: IOptProperty<RdPreprocessorIndent> get() = _indentPreprocessorDirectives
    val hasSpaceBeforeStatementParentheses: IOptProperty<Boolean> get() = _hasSpaceBeforeStatementParentheses
    //initializer
    init {
        // Both init blocks run on every construction, including the copies made by deepClone, so a
        // clone is configured and registered just like a fresh model.
        _isReady.optimizeNested = true
        _virtualSpaceOnEnter.optimizeNested = true
        _smartBackspaceMode.optimizeNested = true
        _indentPreprocessorDirectives.optimizeNested = true
        _hasSpaceBeforeStatementParentheses.optimizeNested = true
    }
    
    init {
        // Each property is registered under its own name as the key, and the base class binds
        // these children when the extension binds. A property left out of this list would not be
        // bound.
        bindableChildren.add("isReady" to _isReady)
        bindableChildren.add("virtualSpaceOnEnter" to _virtualSpaceOnEnter)
        bindableChildren.add("smartBackspaceMode" to _smartBackspaceMode)
        bindableChildren.add("indentPreprocessorDirectives" to _indentPreprocessorDirectives)
        bindableChildren.add("hasSpaceBeforeStatementParentheses" to _hasSpaceBeforeStatementParentheses)
    }
    
    /**
     * The extension factory in the Solution accessor uses this constructor. It creates the
     * properties with no values set, so isReady and the other properties start out empty.
     */
    constructor() : this(
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(RdSmartBackspaceMode.marshaller),
        RdOptionalProperty(RdPreprocessorIndent.marshaller),
        RdOptionalProperty(FrameworkMarshallers.Bool)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints a parenthesised block with one indented "name = value" line per property, in the
        // same order the properties are declared.
        printer.println("CppTypingAssistSettingsSyncModel (")
        printer.indent {
            print("isReady = "); _isReady.print(printer); println()
            print("virtualSpaceOnEnter = "); _virtualSpaceOnEnter.print(printer); println()
            print("smartBackspaceMode = "); _smartBackspaceMode.print(printer); println()
            print("indentPreprocessorDirectives = "); _indentPreprocessorDirectives.print(printer); println()
            print("hasSpaceBeforeStatementParentheses = "); _hasSpaceBeforeStatementParentheses.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): CppTypingAssistSettingsSyncModel   {
        // Each property is cloned with deepClonePolymorphic and passed back in constructor order,
        // so the clone gets its own property objects and does not share the original's.
        return CppTypingAssistSettingsSyncModel(
            _isReady.deepClonePolymorphic(),
            _virtualSpaceOnEnter.deepClonePolymorphic(),
            _smartBackspaceMode.deepClonePolymorphic(),
            _indentPreprocessorDirectives.deepClonePolymorphic(),
            _hasSpaceBeforeStatementParentheses.deepClonePolymorphic()
        )
    }
    //threading
    override val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}
