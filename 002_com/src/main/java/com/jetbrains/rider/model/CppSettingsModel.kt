/*
 * Defines a protocol extension attached to a Solution that exposes two optional settings, a
 * preprocessor indent model and a boolean. They are published as read-only optional properties
 * backed by private RdOptionalProperty fields. Both fields are registered as named bindable
 * children during construction. The top-level extension property obtains the instance from the
 * solution by name. The serialization hash identifies the model's layout, and no extra serializers
 * are registered.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter

class CppSettingsModel private constructor(
    private val _indentPreprocessorDirectives: RdOptionalProperty<PreprocessorIndentModel>,
    private val _hasSpaceBeforeStatementParentheses: RdOptionalProperty<Boolean>
) : RdExtBase() {
    
    companion object : ISerializersOwner {
        /**
         * Nothing is registered here because both properties receive their marshallers directly in
         * their constructors.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        
        const val serializationHash = -1507577215006562394L
        
    }
    override val serializersOwner: ISerializersOwner get() = CppSettingsModel
    override val serializationHash: Long get() = CppSettingsModel.serializationHash
    
    val indentPreprocessorDirectives: IOptProperty<PreprocessorIndentModel> get() = _indentPreprocessorDirectives
    val hasSpaceBeforeStatementParentheses: IOptProperty<Boolean> get() = _hasSpaceBeforeStatementParentheses
    /**
     * Both init blocks run on every construction path, including deepClone, so clones also get
     * optimizeNested set and have their own children registered.
     */
    init {
        _indentPreprocessorDirectives.optimizeNested = true
        _hasSpaceBeforeStatementParentheses.optimizeNested = true
    }
    
    init {
        bindableChildren.add("indentPreprocessorDirectives" to _indentPreprocessorDirectives)
        bindableChildren.add("hasSpaceBeforeStatementParentheses" to _hasSpaceBeforeStatementParentheses)
    }
    
    /**
     * Supplies fresh optional properties with the indent model marshaller and the Bool marshaller;
     * this is the factory that the extension property below passes in.
     */
    constructor(
    ) : this (
        RdOptionalProperty(PreprocessorIndentModel.marshaller),
        RdOptionalProperty(FrameworkMarshallers.Bool)
    )
    
    override fun print(printer: PrettyPrinter) {
        printer.println("CppSettingsModel (")
        printer.indent {
            print("indentPreprocessorDirectives = "); _indentPreprocessorDirectives.print(printer); println()
            print("hasSpaceBeforeStatementParentheses = "); _hasSpaceBeforeStatementParentheses.print(printer); println()
        }
        printer.print(")")
    }
    override fun deepClone(): CppSettingsModel   {
        return CppSettingsModel(
            _indentPreprocessorDirectives.deepClonePolymorphic(),
            _hasSpaceBeforeStatementParentheses.deepClonePolymorphic()
        )
    }
    override val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}

/**
 * getOrCreateExtension looks up the extension under the key cppSettingsModel and uses the
 * no-argument constructor as its factory when it has to create one.
 */
val com.jetbrains.rd.ide.model.Solution.cppSettingsModel: CppSettingsModel get() = getOrCreateExtension("cppSettingsModel", ::CppSettingsModel)
