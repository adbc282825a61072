/*
 * Defines a protocol extension that groups eleven remote calls used by debugger features:
 * resolving expressions and local symbols, navigating to types and delegate methods, fetching
 * extra info, preprocessing expressions, listing exception types, producing type representations
 * for DFA and collecting values for a disassembly view. Each call is an RdCall built with the
 * serializer for its argument and the serializer for its result; several results are wrapped as
 * nullable. Both init blocks run on every construction: the first sets the async flag on two
 * calls, the second registers every call as a named bindable child.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.string.PrettyPrinter

/**
 * The private constructor takes calls that are already built, so that deepClone can pass in cloned
 * calls. The internal no-argument constructor builds fresh calls with the companion's serializers.
 */
class PsiDebuggerHostModel private constructor(
    private val _resolveExpression: RdCall<ResolveExpressionArgs, ResolveExpressionResult?>,
    private val _resolveLocalSymbol: RdCall<ResolveLocalSymbolArg, ResolveLocalSymbolResult?>,
    private val _resolveLocalSymbolUsages: RdCall<ResolveLocalSymbolArg, ResolveLocalSymbolUsagesResult?>,
    private val _tryNavigateToType: RdCall<TryNavigateToTypeArg, Boolean>,
    private val _getExtraInfo: RdCall<GetExtraInfoArg, ExtraInfo?>,
    private val _getExtraInfoWithPreprocessedExpression: RdCall<GetExtraInfoArg, ExtraInfoWithPreProcessedExpression?>,
    private val _evaluateExceptionInheritors: RdCall<Unit, List<ProjectExceptionModel>>,
    private val _preprocessExpression: RdCall<PreprocessExpressionArgs, PreprocessExpressionResult?>,
    private val _navigateToDelegateMethod: RdCall<NavigateToDelegateMethodArg, Unit?>,
    private val _getTypeRepresentationForDFA: RdCall<GetTypeRepresentationForDFAArg, GetTypeRepresentationForDFAResult>,
    private val _collectDisassemblyViewValuesOfInterest: RdCall<CollectDisassemblyViewValuesOfInterestArg, CollectDisassemblyViewValuesOfInterestResult>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * The body is empty, so this object registers no serializers of its own. Each call instead
         * receives its argument and result serializers directly in the no-argument constructor.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        
        /**
         * These wrappers are built once in the companion and shared by the calls of every
         * instance. They let a null result be written and read, which matches the nullable result
         * types of the calls that use them.
         */
        private val __ResolveExpressionResultNullableSerializer = ResolveExpressionResult.nullable()
        private val __ResolveLocalSymbolResultNullableSerializer = ResolveLocalSymbolResult.nullable()
        private val __ResolveLocalSymbolUsagesResultNullableSerializer = ResolveLocalSymbolUsagesResult.nullable()
        private val __ExtraInfoNullableSerializer = ExtraInfo.nullable()
        private val __ExtraInfoWithPreProcessedExpressionNullableSerializer = ExtraInfoWithPreProcessedExpression.nullable()
        /**
         * The exception inheritor call takes Void as its argument and returns a list, so its
         * result uses a list serializer rather than a nullable one.
         */
        private val __ProjectExceptionModelListSerializer = ProjectExceptionModel.list()
        private val __PreprocessExpressionResultNullableSerializer = PreprocessExpressionResult.nullable()
        /**
         * The delegate navigation call returns Unit?, so its result serializer wraps Void as
         * nullable, while its argument uses the call's own argument serializer.
         */
        private val __VoidNullableSerializer = FrameworkMarshallers.Void.nullable()
        
        /**
         * This value is exposed through the override below. The framework can use it when binding
         * the extension, to check that both peers were built from the same model shape.
         */
        const val serializationHash = -6561075359050383812L
        
    }
    /**
     * This points at the companion object, so registerSerializersCore above is the registration
     * hook for this extension.
     */
    override val serializersOwner: ISerializersOwner get() = PsiDebuggerHostModel
    override val serializationHash: Long get() = PsiDebuggerHostModel.serializationHash
    
    //fields
    val resolveExpression: RdCall<ResolveExpressionArgs, ResolveExpressionResult?> get() = _resolveExpression
    /**
     * Each public property returns its private backing call without wrapping it, so callers and
     * handlers share the same RdCall instance that is bound as a child.
     */
    val resolveLocalSymbol: RdCall<ResolveLocalSymbolArg, ResolveLocalSymbolResult?> get() = _resolveLocalSymbol
    val resolveLocalSymbolUsages: RdCall<ResolveLocalSymbolArg, ResolveLocalSymbolUsagesResult?> get() = _resolveLocalSymbolUsages
    val tryNavigateToType: RdCall<TryNavigateToTypeArg, Boolean> get() = _tryNavigateToType
    val getExtraInfo: RdCall<GetExtraInfoArg, ExtraInfo?> get() = _getExtraInfo
    val getExtraInfoWithPreprocessedExpression: RdCall<GetExtraInfoArg, ExtraInfoWithPreProcessedExpression?> get() = _getExtraInfoWithPreprocessedExpression
    val evaluateExceptionInheritors: RdCall<Unit, List<ProjectExceptionModel>> get() = _evaluateExceptionInheritors
    val preprocessExpression: RdCall<PreprocessExpressionArgs, PreprocessExpressionResult?> get() = _preprocessExpression
    val navigateToDelegateMethod: RdCall<NavigateToDelegateMethodArg, Unit?> get() = _navigateToDelegateMethod
    val getTypeRepresentationForDFA: RdCall<GetTypeRepresentationForDFAArg, GetTypeRepresentationForDFAResult> get() = _getTypeRepresentationForDFA
    val collectDisassemblyViewValuesOfInterest: RdCall<CollectDisassemblyViewValuesOfInterestArg, CollectDisassemblyViewValuesOfInterestResult> get() = _collectDisassemblyViewValuesOfInterest
    //initializer
    init {
        // Only these two calls have async set to true; the other nine keep the RdCall default.
        // Because this runs in an init block, clones made by deepClone get the same flags.
        _resolveLocalSymbol.async = true
        _resolveLocalSymbolUsages.async = true
    }
    
    /**
     * Each string is the name under which its call is bound as a child of this extension. Renaming
     * one changes how that call is identified when bound, so the names must stay the same on both
     * peers.
     */
    init {
        bindableChildren.add("resolveExpression" to _resolveExpression)
        bindableChildren.add("resolveLocalSymbol" to _resolveLocalSymbol)
        bindableChildren.add("resolveLocalSymbolUsages" to _resolveLocalSymbolUsages)
        bindableChildren.add("tryNavigateToType" to _tryNavigateToType)
        bindableChildren.add("getExtraInfo" to _getExtraInfo)
        bindableChildren.add("getExtraInfoWithPreprocessedExpression" to _getExtraInfoWithPreprocessedExpression)
        bindableChildren.add("evaluateExceptionInheritors" to _evaluateExceptionInheritors)
        bindableChildren.add("preprocessExpression" to _preprocessExpression)
        bindableChildren.add("navigateToDelegateMethod" to _navigateToDelegateMethod)
        bindableChildren.add("getTypeRepresentationForDFA" to _getTypeRepresentationForDFA)
        bindableChildren.add("collectDisassemblyViewValuesOfInterest" to _collectDisassemblyViewValuesOfInterest)
    }
    
    //secondary constructor
    internal constructor(
    ) : this(
        RdCall(ResolveExpressionArgs, __ResolveExpressionResultNullableSerializer),
        RdCall(ResolveLocalSymbolArg, __ResolveLocalSymbolResultNullableSerializer),
        RdCall(ResolveLocalSymbolArg, __ResolveLocalSymbolUsagesResultNullableSerializer),
        RdCall(TryNavigateToTypeArg, FrameworkMarshallers.Bool),
        RdCall(GetExtraInfoArg, __ExtraInfoNullableSerializer),
        RdCall(GetExtraInfoArg, __ExtraInfoWithPreProcessedExpressionNullableSerializer),
        RdCall(FrameworkMarshallers.Void, __ProjectExceptionModelListSerializer),
        RdCall(PreprocessExpressionArgs, __PreprocessExpressionResultNullableSerializer),
        RdCall(NavigateToDelegateMethodArg, __VoidNullableSerializer),
        RdCall(GetTypeRepresentationForDFAArg, GetTypeRepresentationForDFAResult),
        RdCall(CollectDisassemblyViewValuesOfInterestArg, CollectDisassemblyViewValuesOfInterestResult)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // The output is the model name, then one indented line per call with that call's own
        // printed form, then a closing parenthesis.
        printer.println("PsiDebuggerHostModel (")
        printer.indent {
            print("resolveExpression = "); _resolveExpression.print(printer); println()
            print("resolveLocalSymbol = "); _resolveLocalSymbol.print(printer); println()
            print("resolveLocalSymbolUsages = "); _resolveLocalSymbolUsages.print(printer); println()
            print("tryNavigateToType = "); _tryNavigateToType.print(printer); println()
            print("getExtraInfo = "); _getExtraInfo.print(printer); println()
            print("getExtraInfoWithPreprocessedExpression = "); _getExtraInfoWithPreprocessedExpression.print(printer); println()
            print("evaluateExceptionInheritors = "); _evaluateExceptionInheritors.print(printer); println()
            print("preprocessExpression = "); _preprocessExpression.print(printer); println()
            print("navigateToDelegateMethod = "); _navigateToDelegateMethod.print(printer); println()
            print("getTypeRepresentationForDFA = "); _getTypeRepresentationForDFA.print(printer); println()
            print("collectDisassemblyViewValuesOfInterest = "); _collectDisassemblyViewValuesOfInterest.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): PsiDebuggerHostModel   {
        // Each call is cloned with deepClonePolymorphic and passed to the private constructor in
        // the same order as the parameters. Because the init blocks run again, the clone gets its
        // own async flags and its own bindable child registrations.
        return PsiDebuggerHostModel(
            _resolveExpression.deepClonePolymorphic(),
            _resolveLocalSymbol.deepClonePolymorphic(),
            _resolveLocalSymbolUsages.deepClonePolymorphic(),
            _tryNavigateToType.deepClonePolymorphic(),
            _getExtraInfo.deepClonePolymorphic(),
            _getExtraInfoWithPreprocessedExpression.deepClonePolymorphic(),
            _evaluateExceptionInheritors.deepClonePolymorphic(),
            _preprocessExpression.deepClonePolymorphic(),
            _navigateToDelegateMethod.deepClonePolymorphic(),
            _getTypeRepresentationForDFA.deepClonePolymorphic(),
            _collectDisassemblyViewValuesOfInterest.deepClonePolymorphic()
        )
    }
    //threading
    override val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}
