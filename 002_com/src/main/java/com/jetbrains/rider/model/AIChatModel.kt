/*
 * Declares an rd protocol extension that bundles 27 remote calls and two optional boolean
 * properties for the AI chat features. These cover chat context gathering, file and code lookups,
 * search, naming and test generation. The internal no-argument constructor builds each call from
 * its request and response marshallers, and takes the nullable and list serializers from the
 * companion. The init blocks first set threading flags and then register every member as a
 * bindable child under a string key. Adding or removing a member means changing the primary
 * constructor, the secondary constructor, the child registration, print and deepClone together,
 * with argument positions kept aligned.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter

/**
 * The private primary constructor takes every child already built, so instances come only from the
 * internal no-argument constructor or from deepClone. Its parameters are positional, and both of
 * those call sites must pass the children in exactly this order.
 */
class AIChatModel private constructor(
    val calculateChatContext: RdCall<Unit, ChatContextResult>,
    val getFileName: RdCall<GetFileNameParameters, String>,
    val collectTraceContext: RdCall<CollectCodeContextParameters, CodeContextBase?>,
    val collectBuildErrorContext: RdCall<CollectCodeContextParameters, CodeContextBase?>,
    val collectCodeFromRange: RdCall<CollectCodeFromRangeParameters, ChatCodeDescriptionBase?>,
    val createNewFile: RdCall<CreateNewFileParameters, CreateNewFileResult>,
    val calculateExpectedNamespace: RdCall<CalculateNamespaceParameters, String?>,
    val show: RdCall<Unit, Unit>,
    val getFileSummary: RdCall<GetFileSummaryParameters, GetFileSummaryResult>,
    val sendChatMessage: RdCall<SendChatMessageParameters, Unit>,
    val generateTests: RdCall<RdGenerateTestsParameters, String>,
    val getNameSuggestions: RdCall<GetNameSuggestionsParameters, String>,
    val expandRazorRange: RdCall<ExpandRazorRangeParameters, ExpandRazorRangeResult>,
    private val isReadyProperty: RdOptionalProperty<Boolean>,
    private val isNameSuggestionsEnabledProperty: RdOptionalProperty<Boolean>,
    val updateDoc: RdCall<LLMUpdateDocArgs, Boolean>,
    val findNearestTarget: RdCall<FindTargetArgs, TargetEntry>,
    val findTargetsInRange: RdCall<FindTargetsInRangeArgs, List<TargetEntry>>,
    val findExamples: RdCall<FindTargetArgs, FindExampleResult>,
    val findUsages: RdCall<FindUsagesArgs, List<String>>,
    val search: RdCall<RdSearchArguments, List<RdSearchResult>>,
    val targetFrameworks: RdCall<Unit, TargetFrameworksResult>,
    val languageAndTechContext: RdCall<Unit, LanguageContextResult>,
    val xamlContext: RdCall<Unit, XamlContextResult?>,
    val unityContext: RdCall<Unit, UnityContextResult?>,
    val ue4Context: RdCall<Unit, Ue4ContextResult?>,
    val godotContext: RdCall<Unit, GodotContextResult>,
    val nameSuggestionTask: RdCall<NameSuggestContext, NameSuggestionTaskResult>,
    val collectCodeSymbols: RdCall<CodeSymbolsData, CodeSymbolsResult>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Registers nothing, so the model adds no entries to the shared registry. Every request
         * and response type is handed to its RdCall directly as a marshaller in the secondary
         * constructor.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        
        /**
         * One instance is shared by collectTraceContext and collectBuildErrorContext. The
         * polymorphic wrapper writes a type identifier so the receiver can rebuild the concrete
         * subclass of CodeContextBase. The nullable wrapper lets either call answer with null.
         */
        private val codeContextBaseNullableSerializer = AbstractPolymorphic(CodeContextBase).nullable()
        /**
         * Same pattern for collectCodeFromRange: a polymorphic ChatCodeDescriptionBase result that
         * may also be null.
         */
        private val chatCodeDescriptionBaseNullableSerializer = AbstractPolymorphic(ChatCodeDescriptionBase).nullable()
        /**
         * Serves calculateExpectedNamespace, whose answer may be null, unlike getFileName,
         * generateTests and getNameSuggestions, which use the plain non-null string marshaller.
         */
        private val stringNullableSerializer = FrameworkMarshallers.String.nullable()
        /**
         * The list wrappers here and on the next two lines carry whole collections: the results of
         * findTargetsInRange, findUsages and search.
         */
        private val targetEntryListSerializer = TargetEntry.list()
        private val stringListSerializer = FrameworkMarshallers.String.list()
        private val rdSearchResultListSerializer = RdSearchResult.list()
        /**
         * These three nullable wrappers let the xaml, unity and ue4 context calls answer with no
         * result. godotContext is built with its plain marshaller and so always has to return a
         * value.
         */
        private val xamlContextResultNullableSerializer = XamlContextResult.nullable()
        private val unityContextResultNullableSerializer = UnityContextResult.nullable()
        private val ue4ContextResultNullableSerializer = Ue4ContextResult.nullable()
        
        /**
         * Schema hash reported through the serializationHash override below. The peer's generated
         * model must carry the same value, so changing members or their types on one side only
         * leaves the two out of step.
         */
        const val serializationHash = 7260280154638629948L
        
    }
    // Both overrides point at the companion, so every instance reports the same serializer owner
    // and the same schema hash.
    override val serializersOwner: ISerializersOwner get() = AIChatModel
    override val serializationHash: Long get() = AIChatModel.serializationHash
    
    //fields
    val isReady: IOptProperty<Boolean> get() = isReadyProperty
    // The public views expose the properties as IOptProperty, which can hold no value until one
    // side sets it. The concrete RdOptionalProperty stays private, so callers can read and set
    // values but cannot replace the property object.
    val isNameSuggestionsEnabled: IOptProperty<Boolean> get() = isNameSuggestionsEnabledProperty
    //initializer
    init {
        // Set on the two boolean properties only. Because init blocks run inside the constructor,
        // the flag is in place before the model or its children are ever bound.
        isReadyProperty.optimizeNested = true
        isNameSuggestionsEnabledProperty.optimizeNested = true
        
        // Marks 16 calls and both properties async, which in rd lets them be used from threads
        // other than the protocol's scheduler thread. The 11 calls not listed keep the default
        // threading: getFileName, the three collect calls, createNewFile,
        // calculateExpectedNamespace, updateDoc, findNearestTarget, findTargetsInRange,
        // findExamples and findUsages. Since this block runs in the primary constructor, copies
        // made by deepClone get the same flags.
        calculateChatContext.async = true
        show.async = true
        getFileSummary.async = true
        sendChatMessage.async = true
        generateTests.async = true
        getNameSuggestions.async = true
        expandRazorRange.async = true
        isReadyProperty.async = true
        isNameSuggestionsEnabledProperty.async = true
        search.async = true
        targetFrameworks.async = true
        languageAndTechContext.async = true
        xamlContext.async = true
        unityContext.async = true
        ue4Context.async = true
        godotContext.async = true
        nameSuggestionTask.async = true
        collectCodeSymbols.async = true
    }
    
    // Runs after the threading block, so each child already carries its flags when it is listed as
    // a bindable child of this extension.
    init {
        // Each key names the child inside this extension, and the framework uses it to match the
        // child with its counterpart on the other peer. Renaming a key therefore breaks that link
        // even if the Kotlin property keeps its name.
        bindableChildren.add("calculateChatContext" to calculateChatContext)
        bindableChildren.add("getFileName" to getFileName)
        bindableChildren.add("collectTraceContext" to collectTraceContext)
        bindableChildren.add("collectBuildErrorContext" to collectBuildErrorContext)
        bindableChildren.add("collectCodeFromRange" to collectCodeFromRange)
        bindableChildren.add("createNewFile" to createNewFile)
        bindableChildren.add("calculateExpectedNamespace" to calculateExpectedNamespace)
        bindableChildren.add("show" to show)
        bindableChildren.add("getFileSummary" to getFileSummary)
        bindableChildren.add("sendChatMessage" to sendChatMessage)
        bindableChildren.add("generateTests" to generateTests)
        bindableChildren.add("getNameSuggestions" to getNameSuggestions)
        bindableChildren.add("expandRazorRange" to expandRazorRange)
        // The two properties are keyed by their public names, isReady and
        // isNameSuggestionsEnabled, not by the private field names. Their print lines use the same
        // labels.
        bindableChildren.add("isReady" to isReadyProperty)
        bindableChildren.add("isNameSuggestionsEnabled" to isNameSuggestionsEnabledProperty)
        bindableChildren.add("updateDoc" to updateDoc)
        bindableChildren.add("findNearestTarget" to findNearestTarget)
        bindableChildren.add("findTargetsInRange" to findTargetsInRange)
        bindableChildren.add("findExamples" to findExamples)
        bindableChildren.add("findUsages" to findUsages)
        bindableChildren.add("search" to search)
        bindableChildren.add("targetFrameworks" to targetFrameworks)
        bindableChildren.add("languageAndTechContext" to languageAndTechContext)
        bindableChildren.add("xamlContext" to xamlContext)
        bindableChildren.add("unityContext" to unityContext)
        bindableChildren.add("ue4Context" to ue4Context)
        bindableChildren.add("godotContext" to godotContext)
        bindableChildren.add("nameSuggestionTask" to nameSuggestionTask)
        bindableChildren.add("collectCodeSymbols" to collectCodeSymbols)
    }
    
    //secondary constructor
    internal constructor(
    ) : this(
        RdCall(FrameworkMarshallers.Void, ChatContextResult),
        RdCall(GetFileNameParameters, FrameworkMarshallers.String),
        RdCall(CollectCodeContextParameters, codeContextBaseNullableSerializer),
        RdCall(CollectCodeContextParameters, codeContextBaseNullableSerializer),
        RdCall(CollectCodeFromRangeParameters, chatCodeDescriptionBaseNullableSerializer),
        RdCall(CreateNewFileParameters, CreateNewFileResult),
        RdCall(CalculateNamespaceParameters, stringNullableSerializer),
        RdCall(FrameworkMarshallers.Void, FrameworkMarshallers.Void),
        RdCall(GetFileSummaryParameters, GetFileSummaryResult),
        RdCall(SendChatMessageParameters, FrameworkMarshallers.Void),
        RdCall(RdGenerateTestsParameters, FrameworkMarshallers.String),
        RdCall(GetNameSuggestionsParameters, FrameworkMarshallers.String),
        RdCall(ExpandRazorRangeParameters, ExpandRazorRangeResult),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdCall(LLMUpdateDocArgs, FrameworkMarshallers.Bool),
        RdCall(FindTargetArgs, TargetEntry),
        RdCall(FindTargetsInRangeArgs, targetEntryListSerializer),
        RdCall(FindTargetArgs, FindExampleResult),
        RdCall(FindUsagesArgs, stringListSerializer),
        RdCall(RdSearchArguments, rdSearchResultListSerializer),
        RdCall(FrameworkMarshallers.Void, TargetFrameworksResult),
        RdCall(FrameworkMarshallers.Void, LanguageContextResult),
        RdCall(FrameworkMarshallers.Void, xamlContextResultNullableSerializer),
        RdCall(FrameworkMarshallers.Void, unityContextResultNullableSerializer),
        RdCall(FrameworkMarshallers.Void, ue4ContextResultNullableSerializer),
        RdCall(FrameworkMarshallers.Void, GodotContextResult),
        RdCall(NameSuggestContext, NameSuggestionTaskResult),
        RdCall(CodeSymbolsData, CodeSymbolsResult)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Writes a header line, then one line per member in declaration order, so the dump reads
        // like the constructor.
        printer.println("AIChatModel (")
        // Inside indent, print and println resolve on printer as receiver, so every member line is
        // shifted one level and ends with its own line break.
        printer.indent {
            print("calculateChatContext = "); calculateChatContext.print(printer); println()
            print("getFileName = "); getFileName.print(printer); println()
            print("collectTraceContext = "); collectTraceContext.print(printer); println()
            print("collectBuildErrorContext = "); collectBuildErrorContext.print(printer); println()
            print("collectCodeFromRange = "); collectCodeFromRange.print(printer); println()
            print("createNewFile = "); createNewFile.print(printer); println()
            print("calculateExpectedNamespace = "); calculateExpectedNamespace.print(printer); println()
            print("show = "); show.print(printer); println()
            print("getFileSummary = "); getFileSummary.print(printer); println()
            print("sendChatMessage = "); sendChatMessage.print(printer); println()
            print("generateTests = "); generateTests.print(printer); println()
            print("getNameSuggestions = "); getNameSuggestions.print(printer); println()
            print("expandRazorRange = "); expandRazorRange.print(printer); println()
            // The properties are printed through their private concrete fields, since the public
            // IOptProperty views are declared separately from the objects that are bound.
            print("isReady = "); isReadyProperty.print(printer); println()
            print("isNameSuggestionsEnabled = "); isNameSuggestionsEnabledProperty.print(printer); println()
            print("updateDoc = "); updateDoc.print(printer); println()
            print("findNearestTarget = "); findNearestTarget.print(printer); println()
            print("findTargetsInRange = "); findTargetsInRange.print(printer); println()
            print("findExamples = "); findExamples.print(printer); println()
            print("findUsages = "); findUsages.print(printer); println()
            print("search = "); search.print(printer); println()
            print("targetFrameworks = "); targetFrameworks.print(printer); println()
            print("languageAndTechContext = "); languageAndTechContext.print(printer); println()
            print("xamlContext = "); xamlContext.print(printer); println()
            print("unityContext = "); unityContext.print(printer); println()
            print("ue4Context = "); ue4Context.print(printer); println()
            print("godotContext = "); godotContext.print(printer); println()
            print("nameSuggestionTask = "); nameSuggestionTask.print(printer); println()
            print("collectCodeSymbols = "); collectCodeSymbols.print(printer); println()
        }
        // Closes the block without a trailing newline, leaving any line break after the model to
        // the caller.
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): AIChatModel   {
        // Builds a new model from deep copies of all 29 children, passed in primary constructor
        // order. Creating it runs both init blocks again, so the copy gets the same async and
        // optimizeNested flags and the same child keys as the original. It starts unbound until it
        // is attached to a protocol.
        return AIChatModel(
            calculateChatContext.deepClonePolymorphic(),
            getFileName.deepClonePolymorphic(),
            collectTraceContext.deepClonePolymorphic(),
            collectBuildErrorContext.deepClonePolymorphic(),
            collectCodeFromRange.deepClonePolymorphic(),
            createNewFile.deepClonePolymorphic(),
            calculateExpectedNamespace.deepClonePolymorphic(),
            show.deepClonePolymorphic(),
            getFileSummary.deepClonePolymorphic(),
            sendChatMessage.deepClonePolymorphic(),
            generateTests.deepClonePolymorphic(),
            getNameSuggestions.deepClonePolymorphic(),
            expandRazorRange.deepClonePolymorphic(),
            isReadyProperty.deepClonePolymorphic(),
            isNameSuggestionsEnabledProperty.deepClonePolymorphic(),
            updateDoc.deepClonePolymorphic(),
            findNearestTarget.deepClonePolymorphic(),
            findTargetsInRange.deepClonePolymorphic(),
            findExamples.deepClonePolymorphic(),
            findUsages.deepClonePolymorphic(),
            search.deepClonePolymorphic(),
            targetFrameworks.deepClonePolymorphic(),
            languageAndTechContext.deepClonePolymorphic(),
            xamlContext.deepClonePolymorphic(),
            unityContext.deepClonePolymorphic(),
            ue4Context.deepClonePolymorphic(),
            godotContext.deepClonePolymorphic(),
            nameSuggestionTask.deepClonePolymorphic(),
            collectCodeSymbols.deepClonePolymorphic()
        )
    }
    //threading
    override val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}
