/*
 * Feeds completion items from a frontend completion host into the IDE lookup, filtering and
 * ranking them. addCompletions finds the typed prefix and scans its letter casing. It builds a
 * result set through createCompletionConsumer, then keeps pulling items from the host with
 * consumeItems and runs each through processItem. The sorter's first weigher caches a matching
 * degree on each element. groupByPrefixAndHints turns that degree, plus the item's scoring hints,
 * into a bucket score and stores prefix-match flags under the public keys. The work runs under a
 * lifetime made from a disposable registered as a child of the current completion process.
 */
package com.jetbrains.rider.completion

import com.intellij.codeInsight.completion.BaseCompletionLookupArranger
import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionProcessEx
import com.intellij.codeInsight.completion.CompletionProvider
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.completion.CompletionService
import com.intellij.codeInsight.completion.CompletionSorter
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementWeigher
import com.intellij.codeInsight.lookup.WeighingContext
import com.intellij.codeInsight.lookup.impl.LookupImpl
import com.intellij.codeInsight.lookup.impl.LookupManagerImpl
import com.intellij.openapi.rd.createLifetime
import com.intellij.openapi.rd.doIfAlive
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.Ref
import com.intellij.psi.Weigher
import com.intellij.psi.WeigherExtensionPoint
import com.intellij.util.ProcessingContext
import com.jetbrains.rd.ide.model.CompletionItem
import com.jetbrains.rd.ide.model.CompletionItemType
import com.jetbrains.rd.ide.model.ScoringHint
import com.jetbrains.rdclient.RiderOnly
import com.jetbrains.rdclient.completion.ProtocolLookupItemBase
import com.jetbrains.rdclient.completion.tryGetProtocolItem
import com.jetbrains.rdclient.document.textControlModel
import com.jetbrains.rdclient.util.idea.hasMultipleEditPoints
import com.jetbrains.rider.editors.getStartOffset

@RiderOnly
open class ProtocolCompletionProvider(private val owner: ProtocolCompletionContributor) 
  : CompletionProvider<CompletionParameters>() {

  companion object {
    /**
     * Both public keys are written by groupByPrefixAndHints on every protocol element the first
     * sorter weigher scores.
     */
    val LookupStringEqualsPrefixKey = Key<Boolean>("ML_feature_lookupStringEqualsPrefix")
    val LookupStringStartsWithPrefixKey = Key<Boolean>("ML_feature_lookupStringStartsWithPrefixKey")
    /**
     * Holds the matching degree that the "mostRelevantItems" weigher computed for the element.
     */
    private val CachedScore = Key<Int>("CachedItemScore")
    private const val MlCompletionWeigherId = "ml_weigh"
  }

  /**
   * Resolved once per provider instance: the first weigher extension with key "completion" and
   * this id, or null if none is registered, in which case the sorter gets no final weigh step.
   */
  @Suppress("UNCHECKED_CAST")
  private val mlCompletionWeigher: Weigher<Any, Any>? by lazy {
    WeigherExtensionPoint.EP.extensionList.firstOrNull { it.key == "completion" && it.id == MlCompletionWeigherId }?.instance as Weigher<Any, Any>?
  }

  /**
   * One shared marker object, stored under FORCE_MIDDLE_MATCH on every element processItem sees.
   */
  private val forceMiddleMatch = Any()

  protected override fun addCompletions(params: CompletionParameters,
                                        context: ProcessingContext,
                                        initialResultSet: CompletionResultSet) {
    if (!isTypingSessionCompletionEnabled) return
    val traceLogger = owner.logger
    if (traceLogger.isTraceEnabled()) {
      traceLogger.trace("start contributor #" + owner.completionId.incrementAndGet() + " for editor " + params.getEditor());
    }

    // Returns without adding anything if there is no project or host, or the current completion is
    // not a CompletionProcessEx.
    val project = params.getEditor().project ?: return
    val completionHost = FrontendCompletionHost.tryGetInstance(project) ?: return
    val psiFile = params.originalFile

    val cs = CompletionService.getCompletionService().getCurrentCompletion()
    if (cs !is CompletionProcessEx) return

    val disposable = Disposer.newDisposable("Protocol completion contributor");

    cs.registerChildDisposable { disposable }

    // Checked right after registration so that no work starts on a disposable that is already
    // disposed.
    if (Disposer.isDisposed(disposable)) return;
    disposable.doIfAlive {
      val popupLifetime = disposable.createLifetime()

      // With several edit points or an active selection, the prefix is measured from the editor's
      // start offset rather than the caret offset.
      var prefixOffset = params.offset
      if (params.editor.hasMultipleEditPoints() || params.editor.selectionModel.hasSelection()) {
        prefixOffset = params.editor.getStartOffset()
      }
      // When no filter is stored on the editor, every item passes.
      val passesCustomFilter = params.editor.getUserData(ProtocolCompletionContributor.passesCustomFilter)
                                 ?: { true }

      // The lookup's own prefix may be trusted only for automatic invocations, where
      // invocationCount is 0.
      val mayTrustLookup = params.invocationCount == 0
      val prefix = FrontendCompletionHost.getInstance(psiFile.project).getCompletionPrefix(
        prefixOffset,
        params.editor.document,
        psiFile,
        params.editor.textControlModel.getCurrentOffsetSafe(),
        params.editor,
        mayTrustLookup
      )
      if (owner.shouldStopOnPrefix(prefix, params.isAutoPopup)) return@doIfAlive


      // A digit or any other non-uppercase character counts as a small letter. An empty prefix
      // leaves allSmallLetters true and the other flags false.
      var allSmallLetters = true
      var onlyFirstLetterIsCapital = false
      var hasSmallLetters = false
      var casingIsDescendant = false

      for (i in prefix.indices) {
        if (prefix[i].isUpperCase()) {
          allSmallLetters = false
          // Reassigned at every capital, so the flag ends up true only when the sole capital is at
          // index 0. For "Bla" it is true; for "commandLine" it is false.
          onlyFirstLetterIsCapital = (i == 0)
          casingIsDescendant = if (i == 0) {
            true
          }
          else if (hasSmallLetters) {
            // Small letter node with capital letter parent
            // Like in "commandLine" -> "CommandLine" transition
            false
          }
          else {
            // Capital letter node with capital letter parent
            // Like in "BLA" -> "BLAH" transition
            true
          }
        }
        else
          hasSmallLetters = true
      }

      // Casing only counts as descendant when the prefix has a small letter. For "BLA", the loop
      // sets the flag, but it is cleared here; for "Bla" it stays true.
      casingIsDescendant = casingIsDescendant && hasSmallLetters

      val traceLogger = owner.logger
      if (traceLogger.isTraceEnabled()) {
        traceLogger.trace("prefix is '" + prefix + "'");
      }

      var consumer = createCompletionConsumer(initialResultSet, prefix, allSmallLetters, onlyFirstLetterIsCapital, casingIsDescendant, params)

      val completion = CompletionService.getCompletionService().getCurrentCompletion()
                       ?: return@doIfAlive

      val lookup = LookupManagerImpl.getActiveLookup(params.editor) as? LookupImpl

      val traceLogger2 = owner.logger
      if (traceLogger2.isTraceEnabled()) {
        traceLogger2.trace("isAutopopupCompletion: " + completion.isAutopopupCompletion + ". lookup: " + (lookup?.hashCode() ?: 0));
      }

      // The same cursor is passed to every consumeItems call. The loop repeats while the host
      // reports that it passed items, and each item is filtered by processItem first.
      val cursor = Ref<Int>(0)
      while (completionHost.consumeItems(params.editor, consumer, popupLifetime, cursor) {
          processItem(it, prefix, passesCustomFilter)
        }) {
        owner.logger.trace("Items have passed to lookup engine.")
      }
      // With an empty prefix, any typed character restarts completion, so the next run sees a real
      // prefix.
      if (prefix.isEmpty()) {
        initialResultSet.restartCompletionOnAnyPrefixChange()
      }
      val traceLogger3 = owner.logger
      if (traceLogger3.isTraceEnabled()) {
        traceLogger3.trace("contributor has finished its job. " + consumer);
      }
    }
  }

  protected open fun createCompletionConsumer(
    initialResultSet: CompletionResultSet,
    prefix: String,
    allSmallLetters: Boolean,
    onlyFirstLetterIsCapital: Boolean,
    casingIsDescendant: Boolean,
    params: CompletionParameters
  ): CompletionResultSet {
    var resultSet = initialResultSet.withPrefixMatcher(prefix)

    // Weighers run in order. "mostRelevantItems" comes first, the others are chained after named
    // steps, and the ML weigher is appended after "shorterLambdas" only when it was found.
    resultSet = resultSet.withRelevanceSorter(
      CompletionSorter.emptySorter().weigh(object : LookupElementWeigher("mostRelevantItems") {
        override fun isPrefixDependent() = true
        override fun weigh(item: LookupElement, context: WeighingContext): Double {
          // Non-protocol elements get -1.0, the same as the default bucket. The matcher is cloned
          // with the element's own pattern before the degree is computed and cached.
          val completionItem = item.tryGetProtocolItem()?.completionItem ?: return -1.0
          val itemPattern = context.itemPattern(item)
          val matcher = context.itemMatcher(item).cloneWithPrefix(itemPattern)
          val matchingDegree = item.getBestMatchingDegree(matcher, completionItem)
          item.putUserData(CachedScore, matchingDegree)

          return groupByPrefixAndHints(
            matchingDegree,
            item,
            allSmallLetters,
            onlyFirstLetterIsCapital,
            itemPattern,
            completionItem,
            casingIsDescendant,
          )
        }
      })
        .weighAfter("mostRelevantItems", ProtocolCompletionProviderCreateCompletionConsumerConsumerClosure2())
        .weighAfter("backendPriority", ProtocolCompletionProviderCreateCompletionConsumerConsumerClosure3())
        .weighAfter("matcherPriority", ProtocolCompletionProviderCreateCompletionConsumerConsumerClosure4())
        .weighAfter("lessHumpsPriority", ProtocolCompletionProviderCreateCompletionConsumerConsumerClosure5())
        .run { mlCompletionWeigher?.let { weigher -> weighAfter("shorterLambdas", ProtocolCompletionProviderCreateCompletionConsumerConsumerClosure6x1(params, weigher)) } ?: this }
    )

    return resultSet
  }

  /**
   * Returning false drops the element. Elements without a protocol item pass unchanged, while
   * protocol items must first pass the custom filter.
   */
  protected open fun processItem(lookupElement: LookupElement, prefix: String, customFilter: ((ProtocolLookupItemBase) -> Boolean)): Boolean {
    lookupElement.putUserData(BaseCompletionLookupArranger.FORCE_MIDDLE_MATCH, forceMiddleMatch)
    val protocolItem = lookupElement.tryGetProtocolItem() ?: return true
    if (!customFilter(protocolItem)) return false

    val isTemplateItem = protocolItem.completionItem.itemType == CompletionItemType.TemplateItem

    // With an empty prefix, lookup strings starting with '#' and all template items are dropped.
    if (prefix.isEmpty()) {
      val lookupString = lookupElement.lookupString
      if (lookupString.startsWith('#') || isTemplateItem) return false
    }

    // template items are kept only when their lookup string starts with the prefix (case-insensitive)
    if (isTemplateItem) {
      // For example, prefix "fo" keeps a template "For" but drops "xfor".
      val lookupString = lookupElement.lookupString
      return lookupString.startsWith(prefix, ignoreCase = true)
    }
    return true
  }
  
  /**
   * The first matching branch decides the score, so the order matters. For example, Obsolete items
   * always get -0.2, whatever their degree.
   */
  fun groupByPrefixAndHints(degree: Int,
                            element: LookupElement,
                            allSmallLetters: Boolean,
                            onlyFirstLetterIsCapital: Boolean,
                            prefix: String,
                            completionItem: CompletionItem,
                            casingIsDescendant: Boolean): Double {
    val lookupStringEqualsPrefixIgnoreCase = element.lookupString.equals(prefix, ignoreCase = true)
    element.putUserData(LookupStringEqualsPrefixKey, lookupStringEqualsPrefixIgnoreCase)

    val lookupStartsWithPrefixIgnoreCase = element.lookupString.startsWith(prefix, ignoreCase = true)
    element.putUserData(LookupStringStartsWithPrefixKey, lookupStartsWithPrefixIgnoreCase)

    val lookupStartsWithPrefix = element.lookupString.startsWith(prefix, ignoreCase = false)

    val scoringHints = completionItem.scoringHints

    return when {
      scoringHints.contains(ScoringHint.Obsolete) ->
        -0.2

      degree <= -1052
      && scoringHints.contains(ScoringHint.FieldsParamsLocals) -> {
        // Degree -1052 gives -5.0; degree -1152 gives newDegree -100 and so -6.0.
        val newDegree = degree - (-1052)
        -5.0 + (newDegree / 100.0)
      }

      // Blessed items reach this only when the FieldsParamsLocals branch did not apply.
      degree <= -1000 && scoringHints.contains(ScoringHint.Blessed) ->
        -5.0

      (degree <= -1150 || lookupStartsWithPrefixIgnoreCase && degree <= -1000) &&
      completionItem.statsScore > 0 ->
        // stats-based score: -4.0 - statsScore / 50
        -4.0 - completionItem.statsScore / 50f

      // points for coincidence with prefix in upper-/lower-case
      degree < -1001 && lookupStringEqualsPrefixIgnoreCase -> -3.5

      // Descendants with capital letters case
      degree <= -1100 && lookupStartsWithPrefixIgnoreCase && casingIsDescendant -> -3.3
      // A light item whose lookup string starts with the prefix in exact case, with the prefix at
      // least 3 characters long.
      degree <= -1100
      && scoringHints.contains(ScoringHint.LightItem)
      && lookupStartsWithPrefix
      && prefix.length >= 3 ->
        -3.2
      // points for single word light suggestions
      degree <= -1100
      && scoringHints.contains(ScoringHint.LightItem)
      && !element.lookupString.contains(' ') ->
        -3.0
      // Fields, params and locals score better only when the whole prefix has no capital letter.
      degree <= -1000
      && scoringHints.contains(ScoringHint.FieldsParamsLocals)
      && allSmallLetters ->
        -2.5

      degree <= -1000
      && lookupStartsWithPrefixIgnoreCase
      && allSmallLetters
      && scoringHints.contains(ScoringHint.LightItem) ->
        -2.0

      // An exact-case prefix start whose only capital is its first letter, as with "Str" for
      // "String".
      degree <= -1000
      && lookupStartsWithPrefix
      && onlyFirstLetterIsCapital ->
        -2.0

      // Postfix templates are lifted above the default bucket only when nothing has been typed.
      completionItem.itemType == CompletionItemType.PostfixTemplate
      && prefix.isEmpty() ->
        -0.5

      else -> -1.0
    }
  }
}
