/*
 * Supplies code completion items computed by the backend over the protocol, session by session.
 * Before the contributor thread starts, PatchEngineCompletionContributorListener calls
 * ensureSessionExists. It gives the lookup a session id, sends the trigger, holding or
 * availability requests, and stores a SessionInfo keyed by the completion process.
 * PatchEngineCompletionFrontendTextControlHostListener watches each editor's completionSession
 * property. viewCompletionSession then copies the Light and Full item batches into the per-client
 * CompletionSessionHolder. addCompletions finds the SessionInfo for the current completion,
 * fetches the Light batch and then the Full batch through that holder, adjusts lookup focus, and
 * adds the items with a custom matcher and sorter.
 */
package com.jetbrains.rider.completion.patchEngine

import com.intellij.codeInsight.completion.CompletionContributorListener
import com.intellij.codeInsight.completion.CompletionInitializationContextImpl
import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionProcessEx
import com.intellij.codeInsight.completion.CompletionProgressIndicator
import com.intellij.codeInsight.completion.CompletionProvider
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.completion.CompletionService
import com.intellij.codeInsight.completion.CompletionSorter
import com.intellij.codeInsight.completion.CompletionType
import com.intellij.codeInsight.completion.CompletionUtil
import com.intellij.codeInsight.completion.PrefixMatcher
import com.intellij.codeInsight.completion.PrioritizedLookupElement
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementDecorator
import com.intellij.codeInsight.lookup.LookupElementWeigher
import com.intellij.codeInsight.lookup.LookupFocusDegree
import com.intellij.codeInsight.lookup.LookupManager
import com.intellij.codeInsight.lookup.WeighingContext
import com.intellij.codeInsight.lookup.impl.LookupImpl
import com.intellij.codeInsight.lookup.impl.LookupManagerImpl
import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.assertClientIdConsistency
import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.session
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.lifetime
import com.intellij.openapi.util.Key
import com.intellij.psi.PsiFile
import com.intellij.util.ProcessingContext
import com.intellij.util.application
import com.intellij.util.castSafelyTo
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.jetbrains.rd.ide.model.CompletionItem
import com.jetbrains.rd.ide.model.CompletionItemType
import com.jetbrains.rd.ide.model.CompletionPatchEngineParameters
import com.jetbrains.rd.ide.model.CompletionSession
import com.jetbrains.rd.ide.model.CompletionSessionId
import com.jetbrains.rd.ide.model.CompletionSessionKind
import com.jetbrains.rd.ide.model.CompletionTriggerParameters
import com.jetbrains.rd.ide.model.FocusBehaviour
import com.jetbrains.rd.ide.model.RdAbstractEditorVersion
import com.jetbrains.rd.ide.model.RdEvaluationMode
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.TextControlModel
import com.jetbrains.rd.ide.model.riderPatchEngineCompletionModel
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.intersect
import com.jetbrains.rd.util.reactive.hasValue
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.rdclient.completion.tryGetProtocolItem
import com.jetbrains.rdclient.document.editorSynchronizer
import com.jetbrains.rdclient.document.textControlId
import com.jetbrains.rdclient.document.textControlModel
import com.jetbrains.rdclient.editors.FrontendTextControlHostListener
import com.jetbrains.rdclient.patches.isPatchEngineEnabled
import com.jetbrains.rdclient.protocol.backgroundScheduler
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.rdclient.util.idea.language
import com.jetbrains.rider.completion.ClientCompletionSupport
import com.jetbrains.rider.completion.FrontendAutoPopupHost
import com.jetbrains.rider.completion.matchWithPrefix
import com.jetbrains.rider.completion.toCompletionMode
import com.jetbrains.rider.completion.patchEngine.requests.RiderCompletionHoldingRequest
import com.jetbrains.rider.completion.patchEngine.requests.RiderCompletionTriggeringRequest
import com.jetbrains.rider.completion.patchEngine.requests.RiderSessionAvailabilityRequest
import com.jetbrains.rider.editorActions.RiderPatchEngineProtocolItem
import com.jetbrains.rider.editors.psiFile
import com.jetbrains.rider.editors.startOffset

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

open class RiderPatchEngineProtocolProvider(
  val scope: CoroutineScope
) : CompletionProvider<CompletionParameters>() {

  /**
   * Maps each running completion process to its SessionInfo. Entries are added with addUnique
   * under the session's nested lifetime, so they last only as long as that lifetime. It is a
   * concurrent map because it is written on the EDT and read from the completion contributor
   * thread.
   */
  private val lookupSessions: MutableMap<CompletionProcessEx, SessionInfo> = ConcurrentHashMap()
  /**
   * Set by triggerCompletion to the completion type it last requested. A later call with the same
   * type returns early and sends no new trigger request.
   */
  internal var openedLookupType: CompletionType? = null

  private fun isCompletionEnabled(): Boolean =
    isPatchEngineEnabled() && isPreemptiveCompletionEnabled

  /**
   * Returns the lookup's item pattern when it may be trusted and contains a space. For example,
   * with the pattern "new Li", the result is "new Li". Otherwise it returns the plain identifier
   * prefix that ends at offset, found from the identifier bounds given by ClientCompletionSupport.
   */
  fun calculateCompletionPrefix(document: Document,
                                offset: Int,
                                psiFile: PsiFile,
                                editor: Editor? = null,
                                mayTrustLookup: Boolean = true): String {
    if (mayTrustLookup) {
      tryGetCompletionPrefixFromLookup(editor)?.let { return it }
    }

    val identifierPart = ClientCompletionSupport.getInstance().getIdentifierPart(psiFile, offset, document, offset)
    val identifierStart = ClientCompletionSupport.getInstance().getIdentifierStart(psiFile, offset, document, offset)
    return CompletionUtil.findIdentifierPrefix(document, offset, identifierPart, identifierStart)
  }

  override fun addCompletions(
    parameters: CompletionParameters,
    context: ProcessingContext,
    result: CompletionResultSet) {
    if (!isCompletionEnabled()) return

    logger.trace { "Start contributor :: editor=${parameters.editor}" }

    val psiFile = parameters.editor.psiFile
                  ?: error("Can't get psi file for ${parameters.editor}")
    val startOffset = parameters.editor.startOffset
    // Only auto-popup completion lets the lookup's spaced pattern override the identifier prefix.
    // Explicit invocations always use the identifier prefix.
    val prefix = calculateCompletionPrefix(parameters.editor.document, startOffset, psiFile, parameters.editor, parameters.isAutoPopup)
    logger.trace { "Prefix is calculated :: offset=${startOffset}, prefix=$prefix" }

    val language = parameters.editor.language
    // In C#, a prefix that starts with a digit, such as "12", returns before any session lookup,
    // so no items are added.
    if (language?.id == "C#" && prefix.isNotEmpty() && prefix[0].isDigit()) return
    val textControlModel = parameters.editor.textControlModel ?: return
    // With no SessionInfo, ensureSessionExists did not register this completion process, so
    // nothing can be fetched.
    val sessionInfo = getLookupSession(textControlModel) ?: return

    val consumer = createCompletionConsumer(result, prefix)
    // Light is fetched and added before Full, and both go into the same consumer. Each call blocks
    // until its batch is available and updates focus on its own.
    getAndConsumeCompletionItems(RdEvaluationMode.Light, parameters, startOffset, prefix, sessionInfo, consumer)
    getAndConsumeCompletionItems(RdEvaluationMode.Full, parameters, startOffset, prefix, sessionInfo, consumer)

    logger.trace { "End contributor :: editor=${parameters.editor}" }
  }
  
  /**
   * Returns null when the current completion is not a CompletionProcessEx. A warning is logged
   * only when it is one but has no registered session.
   */
  private fun getLookupSession(textControlModel: TextControlModel): SessionInfo? {
    val currentCompletion = CompletionService.getCompletionService().currentCompletion
    if (currentCompletion is CompletionProcessEx) {
      return lookupSessions[currentCompletion] ?: run {
        logger.warn("Can't find lookup session :: textControlModel=$textControlModel")
        null
      }
    }
    return null
  }
  
  private fun getAndConsumeCompletionItems(
    evaluationMode: RdEvaluationMode,
    parameters: CompletionParameters,
    startOffset: Int,
    prefix: String,
    sessionInfo: SessionInfo,
    consumer: CompletionResultSet
  ) {
    val completionType = parameters.completionType
    val completionMode = completionType.toCompletionMode()
    val parametersModel = CompletionPatchEngineParameters(
      startOffset, completionMode,
      evaluationMode, parameters.isAutoPopup, sessionInfo.isSelectionDisjoint,
      null, null
    )
    
    // Fetching runs under the session lifetime, so terminating the SessionInfo cancels a pending
    // fetch.
    val (backendItems, backendFocusBehaviour) = fetchBackendData(sessionInfo.lifetime, parametersModel, sessionInfo.lookupSessionId, sessionInfo.appSession)

    logger.trace {
      "Dump items :: " +
      "completionSessionId=${(backendItems.firstOrNull() as? PrioritizedLookupElement<*>)?.delegate.castSafelyTo<RiderPatchEngineProtocolItem>()?.sessionId}" +
      ", items=[${backendItems.joinToString(limit = 9) { it.lookupString }}]"
    }

    // Focus is updated before items are added, and it is updated even when the batch is empty.
    updateLookupFocus(parameters.editor, backendFocusBehaviour, prefix, parameters.isAutoPopup, evaluationMode)
    if (backendItems.isNotEmpty()) {
      consumer.addAllElements(backendItems)
    }
  }

  private fun fetchBackendData(
    lifetime: Lifetime,
    parametersModel: CompletionPatchEngineParameters,
    lookupSessionId: Int,
    appSession: ClientAppSession
  ): Pair<List<LookupElement>, FocusBehaviour?> {
    val sessionHolder = CompletionSessionHolder.getInstance(appSession)
    // Returns the item list and focus behaviour for this evaluation mode, using the holder of the
    // lookup's app session.
    return runBlockingCancellableWithWriteLockTracking(
      lifetime,
      RiderPatchEngineProtocolProviderFetchBackendDataDataClosure(parametersModel, sessionHolder, lookupSessionId, appSession)
    )
  }

  /**
   * The lookup takes the computed focus degree unless that is FOCUSED. Only Light-mode
   * auto-popups recompute focus from the backend behaviour; otherwise the lookup's current degree
   * decides.
   */
  private fun updateLookupFocus(
    editor: Editor,
    lookupFocus: FocusBehaviour?,
    prefix: String,
    isAutopopupCompletion: Boolean,
    evaluationMode: RdEvaluationMode
  ) {
    val backendFocus = lookupFocus ?: return

    val lookup = editor.let(LookupManager::getActiveLookup) as? LookupImpl ?: return
    // The backend behaviour is stored on the lookup whatever degree is chosen below.
    lookup.setFocusBehaviour(backendFocus)

    // Example: a Light auto-popup whose auto-popup state asks for a soft next lookup gets
    // SEMI_FOCUSED without consulting the prefix. A Full pass, or an explicit invocation, keeps
    // the lookup's current degree.
    val actualLookupFocus = if (isAutopopupCompletion && evaluationMode != RdEvaluationMode.Full) {
      val autoPopupState = FrontendAutoPopupHost.getAutoPopupState(editor)

      if (autoPopupState != null && autoPopupState.isNextLookupSoft) {
        LookupFocusDegree.SEMI_FOCUSED
      } else {
        backendFocus.matchWithPrefix(lookup.lookupFocusDegree, prefix)
      }
    } else {
      lookup.lookupFocusDegree
    }

    if (actualLookupFocus == LookupFocusDegree.FOCUSED) return

    logger.trace {
      "Update lookup focus :: focus = $actualLookupFocus, focusBehaviour = $backendFocus, prefix = $prefix, isAutopopupCompletion = $isAutopopupCompletion"
    }

    lookup.lookupFocusDegree = actualLookupFocus
  }

  // Runs the block cancellably, passing along whether the caller already holds the read lock.
  private fun <T> runBlockingCancellableWithWriteLockTracking(lifetime: Lifetime, block: suspend CoroutineScope.() -> T): T {
    // Read on the caller's thread before entering runBlockingCancellable, because the check
    // depends on the thread it runs on.
    val isReadAccessAllowed = application.isReadAccessAllowed
    return runBlockingCancellable(
      RiderPatchEngineProtocolProviderRunBlockingCancellableWithWriteLockTrackingClosure(lifetime, block, isReadAccessAllowed)
    )
  }

  protected open fun createCompletionConsumer(initialResultSet: CompletionResultSet,
                                              prefix: String): CompletionResultSet {
    // Each weigher runs only to break ties left by the one before it: Light/Full, then match
    // quality, backend priority, stats score and lambda length. Lower weights sort first, so every
    // weigher negates the value it wants ranked high.
    val relevanceSorter = CompletionSorter.emptySorter()
      .weigh(lightFullPriorityWeigher())
      .weighAfter("lightFullPriority", matcherPriorityWeigher())
      .weighAfter("matcherPriority", backendPriorityWeigher())
      .weighAfter("backendPriority", statsPriorityWeigher())
      .weighAfter("statsPriority", shorterLambdasWeigher())

    // The prefix matcher is built from the computed prefix and this provider, so it can use
    // provider checks such as templateItemMatches.
    return initialResultSet
      .withPrefixMatcher(RiderPatchEngineProtocolProviderCreateCompletionConsumerMatcherClosure(prefix, this))
      .withRelevanceSorter(relevanceSorter)
  }

  private fun lightFullPriorityWeigher() = object : LookupElementWeigher("lightFullPriority") {
    override fun weigh(element: LookupElement): Long {
      // Light items weigh -1 and Full items weigh 0, so Light items rank ahead at equal later
      // weights. Elements without a prioritized wrapper weigh 0, like Full items.
      val evaluationMode = getPrioritizedLookupElement(element)?.delegate?.let { (it as RiderPatchEngineProtocolItem).evaluationMode }
      return if (evaluationMode == RdEvaluationMode.Light) -1L else 0L
    }
  }

  /**
   * The third argument marks this weigher as depending on the prefix, so weights are recomputed as
   * the typed pattern changes.
   */
  private fun matcherPriorityWeigher() = object : LookupElementWeigher("matcherPriority", false, true) {
    override fun weigh(element: LookupElement, context: WeighingContext): Int {
      // Only protocol items that carry a completion item are scored by match quality. All other
      // elements get -1.
      if (element.tryGetProtocolItem()?.completionItem != null) {
        val itemMatcher = context.itemMatcher(element).cloneWithPrefix(context.itemPattern(element))
        return getBestMatchingDegree(itemMatcher, element)
      }

      return -1
    }
  }

  private fun backendPriorityWeigher() = object : LookupElementWeigher("backendPriority") {
    override fun weigh(element: LookupElement): Long {
      // A backend priority of 10 weighs -10 and sorts before a priority of 2, which weighs -2. A
      // missing wrapper weighs 0.
      return -(getPrioritizedLookupElement(element)?.priority?.toLong() ?: 0L)
    }
  }

  private fun statsPriorityWeigher() = object : LookupElementWeigher("statsPriority") {
    override fun weigh(element: LookupElement): Int {
      val statsScore = getPrioritizedLookupElement(element)?.delegate?.let { (it as RiderPatchEngineProtocolItem).completionItem?.statsScore }
      // A higher statsScore gives a more negative weight and an earlier position. A missing score
      // counts as 0.
      return -(statsScore ?: 0)
    }
  }

  private fun shorterLambdasWeigher() = RiderPatchEngineProtocolProviderShorterLambdasWeigherClosure()

  /**
   * Scores the element by its best-matching lookup string, then negates the score so better
   * matches sort first. Example: a string with degree 500 weighs -500 and sorts before one with
   * degree 100.
   */
  private fun getBestMatchingDegree(itemMatcher: PrefixMatcher, element: LookupElement): Int {
    return -(element.allLookupStrings.maxOfOrNull { lookupItem ->
      var degree = itemMatcher.matchingDegree(lookupItem)

      // If a spaced pattern is longer than the string it is matched against, the match costs 2
      // degrees. Example: the pattern "new Li" against "List".
      if (itemMatcher.prefix.length > lookupItem.length && ' ' in itemMatcher.prefix) {
        degree -= 2
      }

      degree
    } ?: Int.MIN_VALUE)
  }

  /**
   * Elements that are not protocol items always pass. For example, with prefix "fo", a template
   * whose lookup string is "for" passes, but a template "if" is rejected.
   */
  internal fun templateItemMatches(element: LookupElement, prefix: String): Boolean {
    val item = element.getPatchEngineProtocolItem()?.completionItem ?: return true

    val isTemplateItem = item.itemType === CompletionItemType.TemplateItem
    val itemBeginsWithCompletionPrefix = element.lookupString.startsWith(prefix, true)

    // With an empty prefix, template items and lookup strings starting with '#' are hidden.
    if (prefix.isEmpty() && (element.lookupString.startsWith('#') || isTemplateItem)) return false
    // The start check ignores case, so "FO" also matches "for".
    if (isTemplateItem && !itemBeginsWithCompletionPrefix) return false

    return true
  }

  /**
   * Registers a SessionInfo for the starting completion and, depending on
   * shouldTriggerManualCompletion, sends a trigger or a holding request. It also ties cleanup to
   * the lookup and text-control lifetimes.
   */
  @RequiresEdt
  private fun ensureSessionExists(
    currentCompletion: CompletionProgressIndicator,
    initContext: CompletionInitializationContextImpl
  ) {
    if (!isCompletionEnabled()) return

    val clientId = currentCompletion.lookup.session.clientId
    clientId.assertClientIdConsistency("RiderPatchEngineProtocolProvider.ensureSessionExists")

    val lookup = currentCompletion.lookup
    val sessionHolder = CompletionSessionHolder.getInstance(lookup.session.appSession)
    // A new id is allocated only for a lookup that has no stored id. Example: with
    // nextLookupSessionId at 5, a new lookup moves it to 6 and uses id 5. A lookup that already
    // has an id allocates nothing and reuses the latest id, nextLookupSessionId minus 1.
    if (lookup.getUserData(lookupSessionIdKey) == null) {
      sessionHolder.nextLookupSessionId++
    }
    val lookupSessionId = sessionHolder.nextLookupSessionId - 1
    logger.trace(
      "Start creating completion session :: " +
      "clientId=${clientId.value}" +
      ", lookupSessionId=${lookupSessionId}" +
      ", editor=${initContext.editor}" +
      ", isAutopopup=${currentCompletion.isAutopopupCompletion}"
    )

    // Without a text control id or its lifetime, no requests can be addressed, so no session is
    // registered.
    val textControlId = initContext.editor.textControlId
    if (textControlId == null) {
      logger.trace { "TextControlId is null during starting completion :: clientId=$clientId, editor=${initContext.editor}" }
      return
    }

    val textControlLifetime = initContext.editor.editorSynchronizer?.textControlLifetime
    if (textControlLifetime == null) {
      logger.trace { "TextControlLifetime is null during starting completion :: clientId=$clientId, editor=${initContext.editor}" }
      return
    }

    val frontendSession = initContext.project.frontendProjectSession.appSession
    val requestExecutor = FrontendAsyncRequestExecutor.getInstance(frontendSession)

    // This nested lifetime ends when the lookup or the text control ends, or when
    // SessionInfo.terminate is called.
    val lookupLifetime = lookup.lifetime.intersect(textControlLifetime).createNested()
    // More than one caret marks the selection as disjoint, and this flag is passed to every
    // backend fetch.
    val lookupSession = SessionInfo(lookupSessionId, initContext.editor.caretModel.caretCount > 1, lookup.session.appSession, lookupLifetime)

    // The first block runs only if the lifetime is still alive. The second runs when the lifetime
    // terminates.
    lookupLifetime.bracketIfAlive({
      if (shouldTriggerManualCompletion(currentCompletion)) {
        triggerCompletion(initContext.project, initContext.editor, initContext.completionType, initContext.editor.caretModel.caretCount, lookup)
      } else if (lookup.getUserData(lookupSessionIdKey) == null) {
        val holdingRequest = RiderCompletionHoldingRequest(textControlId)
        requestExecutor.submitRequest(holdingRequest)
      }

      // Storing the id here also marks the lookup as registered. Later passes for the same lookup
      // skip the availability request and the coroutine.
      if (lookup.getUserData(lookupSessionIdKey) == null) {
        lookup.putUserData(lookupSessionIdKey, lookupSessionId)
        val availabilityRequest = RiderSessionAvailabilityRequest(textControlId, lookupSessionId)
        requestExecutor.submitRequest(availabilityRequest)

        // UNDISPATCHED starts the coroutine at once on the current thread, up to its first
        // suspension. Because it runs in the lookup lifetime's scope, it is cancelled with the
        // session.
        lookupLifetime.coroutineScope.launch(
          Dispatchers.EDT,
          CoroutineStart.UNDISPATCHED,
          RiderPatchEngineProtocolProviderEnsureSessionExistsClosure1x1(availabilityRequest, requestExecutor, sessionHolder)
        )
      }

      // Keyed by the completion process so getLookupSession can find this entry from the
      // contributor thread.
      lookupSessions.addUnique(lookupLifetime, currentCompletion, lookupSession)
      logger.trace {
        "Completion session created :: clientId=$clientId" +
        ", lookupSessionId=$lookupSessionId" +
        ", editor=${initContext.editor}"
      }
    }, {
      clientId.assertClientIdConsistency("RiderPatchEngineProtocolProvider.ensureSessionExists.terminationAction")
      logger.trace {
        "Dispose completion session :: clientId=$clientId" +
        ", lookupSessionId=$lookupSessionId" +
        ", textControlId=$textControlId"
      }
      // Custom host state is cleared when the session ends, so a later completion starts with a
      // normal synchronous session.
      customHostDocumentVersion = null
      customHost = null
      customPrefix = null

      lookupSession.terminate()
      // Launched in the provider's scope, not the lookup lifetime's scope, because that lifetime
      // is terminating when this runs.
      scope.launch(Dispatchers.EDT, block = RiderPatchEngineProtocolProviderEnsureSessionExistsClosure2x2(this, requestExecutor, textControlId))
    })
  }

  /**
   * A manual trigger is needed unless all of these hold: preemptive completion is on, this client
   * owns the session, it is an auto-popup, there is at most one caret, no custom host is set, and
   * the model already has a completion session. A missing text control model does not force a
   * trigger.
   */
  private fun shouldTriggerManualCompletion(currentCompletion: CompletionProgressIndicator): Boolean {
    return !(isPreemptiveCompletionEnabled &&
             currentCompletion.lookup.session.isOwner &&
             currentCompletion.isAutopopupCompletion &&
             currentCompletion.caret.caretModel.caretCount <= 1 &&
             customHost == null &&
             currentCompletion.editor.textControlModel?.riderPatchEngineCompletionModel?.completionSession?.hasValue != false)
  }

  /**
   * Editor version at which customHost and customPrefix were set. triggerCompletion drops both
   * when the editor's current version differs.
   */
  var customHostDocumentVersion: RdAbstractEditorVersion? = null

  /**
   * When non-null, triggered sessions use the CustomHost kind and send this host with the trigger
   * parameters.
   */
  var customHost: String? = null
  var customPrefix: String? = null

  /**
   * Starts a backend completion session for the editor and sends the trigger request under the
   * latest lookup session id. It does nothing if the same completion type was already requested.
   */
  private fun triggerCompletion(
    project: Project,
    editor: Editor,
    completionType: CompletionType,
    caretCount: Int,
    lookup: LookupImpl
  ) {
    if (openedLookupType == completionType) return

    val textControlId = editor.textControlId
    if (textControlId == null) {
      logger.trace { "TextControlId is null during triggering custom completion :: editor=${editor}" }
      return
    }
    val editorModel = editor.textControlModel
    if (editorModel == null) {
      logger.trace { "TextControlModel is null during triggering custom completion :: editor=${editor}" }
      return
    }
    val completionSessionKind = if (customHost == null) CompletionSessionKind.Synchronous else CompletionSessionKind.CustomHost
    val frontendSession = project.frontendProjectSession.appSession
    val requestExecutor = FrontendAsyncRequestExecutor.getInstance(frontendSession)

    val sessionHolder = CompletionSessionHolder.getInstance(lookup.session.appSession)
    lookup.session.clientId.assertClientIdConsistency("RiderPatchEngineProtocolProvider.shouldTriggerManualCompletion")

    // Uses the same id that ensureSessionExists just assigned, which is nextLookupSessionId minus
    // 1.
    val completionSession = CompletionSession(CompletionSessionId(sessionHolder.nextLookupSessionId - 1, completionSessionKind))
    editorModel.riderPatchEngineCompletionModel.completionSession.set(completionSession)
    // Cached batches from an earlier session are cleared so fetches for the new session cannot
    // return them.
    sessionHolder.lightItems.value = null
    sessionHolder.fullItems.value = null

    // A null synchronizer version equals a null stored version, so in that case the custom values
    // are kept.
    if (customHostDocumentVersion != editor.editorSynchronizer?.version) {
      customHost = null
      customPrefix = null
    }
    openedLookupType = completionType

    val completionParameters = CompletionTriggerParameters(completionType.toCompletionMode(), false, caretCount > 1, customPrefix, customHost)
    val triggerRequest = RiderCompletionTriggeringRequest(textControlId, sessionHolder.nextLookupSessionId - 1, completionParameters)
    requestExecutor.submitRequest(triggerRequest)
  }

  private fun LookupElement.getPatchEngineProtocolItem(): RiderPatchEngineProtocolItem? =
    getPrioritizedLookupElement(this)?.delegate as? RiderPatchEngineProtocolItem

  /**
   * Unwraps at most one decorator level. Deeper wrapping yields null.
   */
  private fun getPrioritizedLookupElement(element: LookupElement): PrioritizedLookupElement<*>? =
    when (element) {
      is PrioritizedLookupElement<*> -> element
      is LookupElementDecorator<*> -> element.delegate as? PrioritizedLookupElement<*>
      else -> null
    }

  private fun tryGetCompletionPrefixFromLookup(editor: Editor?): String? {
    val lookup = LookupManagerImpl.getActiveLookup(editor) ?: return null
    val selectedElement = lookup.currentItem ?: return null
    val lookupPrefix = lookup.itemPattern(selectedElement)

    // Only spaced patterns are returned. For a plain one such as "Li", the caller falls back to
    // the identifier prefix.
    return if (' ' in lookupPrefix) lookupPrefix else null
  }

  /**
   * Runs ensureSessionExists under the lookup's client id before the contributor thread starts, so
   * the session is registered before addCompletions looks for it.
   */
  object PatchEngineCompletionContributorListener : CompletionContributorListener {
    override fun beforeCompletionContributorThreadStarted(
      indicator: CompletionProgressIndicator,
      initContext: CompletionInitializationContextImpl
    ) {
      ClientId.withClientId(indicator.lookup.session.appSession.clientId) {
        getInstance().ensureSessionExists(indicator, initContext)
      }
    }
  }

  /**
   * For each bound editor, viewCompletionSession runs for every non-null completion session set on
   * its model. Each view lives until the value changes or the editor binding's lifetime ends.
   */
  class PatchEngineCompletionFrontendTextControlHostListener : FrontendTextControlHostListener {
    override fun editorBound(lifetime: Lifetime, appSession: ClientAppSession, textControlId: TextControlId, editorModel: TextControlModel, editor: Editor) {
      if (!isPatchEngineEnabled()) return

      val clientId = ClientId(textControlId.clientId)
      editorModel.riderPatchEngineCompletionModel.completionSession.viewNotNull(lifetime) { completionSessionLifetime, completionSession ->
        ClientId.withClientId(clientId) {
          getInstance().viewCompletionSession(
            editor.project!!,
            completionSessionLifetime,
            completionSession,
            application.session(clientId),
            appSession
          )
        }
      }
    }
  }
  
  private fun viewCompletionSession(
    project: Project,
    completionSessionLifetimePerEditor: Lifetime,
    completionSession: CompletionSession,
    clientSession: ClientAppSession,
    frontendSession: ClientAppSession
  ) {
    clientSession.clientId.assertClientIdConsistency("RiderPatchEngineProtocolProvider.viewCompletionSession")
    logger.trace {
      "View new completion session :: " +
      "clientId=${clientSession.clientId.value}" +
      ", completionSessionId=${completionSession.sessionId.id}"
    }

    val sessionHolder = CompletionSessionHolder.getInstance(clientSession)
    // The session's work stops when either the per-editor view ends or the holder's sequence of
    // session lifetimes moves to its next lifetime.
    val completionSessionLifetime = completionSessionLifetimePerEditor.intersect(sessionHolder.completionSessionLifetimes.next())
    sessionHolder.actualCompletionSessionKind = completionSession.sessionId.kind

    // On termination, cached batches are cleared so fetches cannot read items from an ended
    // session.
    completionSessionLifetime.onTermination {
      logger.trace {
        "Terminate completion session :: " +
        "clientId=${clientSession.clientId.value}" +
        ", completionSessionId=${completionSession.sessionId.id}"
      }
      sessionHolder.lightItems.value = null
      sessionHolder.fullItems.value = null
    }

    // Batches arrive on the protocol's background scheduler. The items are converted there,
    // published only while the session is alive, and cleared when it ends. The lookup focus in
    // each batch is required to be non-null.
    completionSession.lightCompletionItems.adviseOn(completionSessionLifetime, frontendSession.protocol.scheduler.backgroundScheduler) { completionItemsData ->
      logger.trace { 
        "Light items received :: " +
        "clientId=${clientSession.clientId.value}" +
        ", completionSessionId=${completionSession.sessionId.id}" +
        ", items=[${completionItemsData.items.joinToString(limit = 9) { it.shortText }}]" 
      }
      val lightItems = toLookupElements(completionItemsData.items, project, completionSessionLifetime, completionSession.sessionId.id, RdEvaluationMode.Light, completionItemsData.isBackendInvolved)
      completionSessionLifetime.bracketIfAlive({
        sessionHolder.lightItems.value = lightItems to completionItemsData.lookupFocus!!
      }, { sessionHolder.lightItems.value = null })
    }

    completionSession.fullCompletionItems.adviseOn(completionSessionLifetime, frontendSession.protocol.scheduler.backgroundScheduler) { completionItemsData ->
      logger.trace { 
        "Full items received :: " +
        "clientId=${clientSession.clientId.value}" +
        ", completionSessionId=${completionSession.sessionId.id}" +
        ", items=[${completionItemsData.items.joinToString(limit = 9) { it.shortText }}]" 
      }
      val fullItems = toLookupElements(completionItemsData.items, project, completionSessionLifetime, completionSession.sessionId.id, RdEvaluationMode.Full, completionItemsData.isBackendInvolved)
      completionSessionLifetime.bracketIfAlive({
        sessionHolder.fullItems.value = fullItems to completionItemsData.lookupFocus!!
      }, { sessionHolder.fullItems.value = null })
    }

    // Records which lookup session the backend reports as sharing this completion context.
    completionSession.sameContext.adviseOn(completionSessionLifetime, frontendSession.protocol.scheduler.backgroundScheduler) { sameContextLookupSessionId ->
      logger.trace {
        "Same completion context received :: " +
        "clientId=${clientSession.clientId.value}" +
        ", lookupSessionId=${sameContextLookupSessionId}" +
        ", completionSessionId=${completionSession.sessionId.id}"
      }
      sessionHolder.sameContext.value = sameContextLookupSessionId
    }
  }

  /**
   * Wraps each backend item with the backend's own priority, which backendPriorityWeigher later
   * reads. Items share the session lifetime, id and evaluation mode.
   */
  private fun toLookupElements(
    completionItems: List<CompletionItem>,
    project: Project,
    lifetime: Lifetime,
    sessionId: Int,
    evaluationMode: RdEvaluationMode,
    isBackendInvolved: Boolean
  ): List<LookupElement> {
    return completionItems.map { completionItem ->
      PrioritizedLookupElement.withPriority(
        RiderPatchEngineProtocolItem(project.frontendProjectSession, completionItem, lifetime, sessionId, evaluationMode, isBackendInvolved),
        completionItem.priority
      )
    }
  }

  /**
   * Per-lookup session data read by addCompletions. It owns the LifetimeDefinition that terminate
   * ends, which cancels any fetch still running under it.
   */
  private class SessionInfo(
    val lookupSessionId: Int,
    val isSelectionDisjoint: Boolean,
    val appSession: ClientAppSession,
    private val lifetimeDef: LifetimeDefinition
  ) {
    val lifetime: Lifetime
      get() = lifetimeDef.lifetime

    fun terminate() {
      lifetimeDef.terminate()
    }
  }

  companion object {
    val logger: Logger = Logger.getInstance(RiderPatchEngineProtocolProvider::class.java)
    /**
     * Stores the lookup session id on a lookup. Its presence tells ensureSessionExists that the
     * lookup is already registered.
     */
    val lookupSessionIdKey = Key<Int>("protocol.session.id")

    fun getInstance(): RiderPatchEngineProtocolProvider = service()
  }
}
