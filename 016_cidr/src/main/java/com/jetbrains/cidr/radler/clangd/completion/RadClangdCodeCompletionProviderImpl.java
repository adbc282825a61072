/*
 * Supplies C++ completion from clangd and, unless clangd completion is enabled for the file, runs
 * it hidden beside the Rider results so the two can be compared. In comparison mode addCompletions
 * resets the timing fields, allocates fresh collections and attaches a lookup listener, then calls
 * the base class. The overridden hooks then timestamp Rider results in
 * runExtraCompletionContributors and withhold and timestamp clangd items in addElement and
 * consumeResult. The listener logs the chosen item's rank in both lists, or on cancel how many
 * clangd items Rider lacked, and a summary is logged after the base call. All times are
 * milliseconds since the current addCompletions call began.
 */
package com.jetbrains.cidr.radler.clangd.completion;

import com.intellij.codeInsight.completion.CompletionInitializationContext;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.lookup.LookupEvent;
import com.intellij.codeInsight.lookup.LookupEx;
import com.intellij.codeInsight.lookup.LookupListener;
import com.intellij.codeInsight.lookup.LookupManager;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileWithId;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ProcessingContext;
import com.jetbrains.cidr.CidrLogService;
import com.jetbrains.cidr.lang.completion.ClangdCodeCompletionProviderBase;
import com.jetbrains.cidr.lang.completion.ClangdLookupElement;
import com.jetbrains.cidr.lang.daemon.clang.ClangDebugLevel;
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangLanguageService;
import com.jetbrains.cidr.lang.daemon.clang.clangd.completion.CLionCompletionItem;
import com.jetbrains.cidr.lang.daemon.clang.clangd.completion.CLionCompletionKind;
import com.jetbrains.cidr.lang.daemon.clang.clangd.completion.CLionCompletionList;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.ClangUrlConverter;
import com.jetbrains.cidr.lang.settings.OCCodeInsightSettings;
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration;
import com.jetbrains.cidr.lang.workspace.OCResolveConfigurations;
import com.jetbrains.cidr.lang.workspace.OCWorkspace;
import com.jetbrains.cidr.radler.clangd.CompletionComparisonCollector;
import com.jetbrains.cidr.radler.clangd.RadClangAnnotatorUtilKt;
import com.jetbrains.rider.cpp.fileType.CppHeaderFileType;
import com.jetbrains.rider.cpp.fileType.CppSourceFileType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.eclipse.lsp4j.CompletionItemKind;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.jsonrpc.messages.Either;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RadClangdCodeCompletionProviderImpl extends ClangdCodeCompletionProviderBase {

  /**
   * Matches each newline, each literal <caret> marker and each <#...#> placeholder on a line;
   * createSnippetLookup deletes every match to build plain lookup text.
   */
  @NonNls
  protected static final String TEMPLATE_REGEX = "\\n|(<caret>)|(<#(.*)#>)";

  /**
   * Wall-clock start of the current addCompletions call; every other timing field is a millisecond
   * offset from it, reset to -1 at the start of each call so that -1 means not yet observed.
   */
  private long myCompletionStartTimeMillis = 0;
  private long myRiderFirstResultMillis = 0;
  private long myFirstLookupItemMillis = 0;
  /**
   * Maps each Rider label to the offset at which Rider produced it; a repeated label keeps its
   * latest time. Allocated only in comparison mode; its size is reported as the Rider item count.
   */
  private HashMap<String, Long> myRiderResultTimes;
  private long myRiderAllResultsMillis = 0;
  private long myClangdFirstResultMillis = 0;
  /**
   * Maps each clangd label to the offset at which clangd delivered it, filled by addElement in
   * comparison mode; its size is reported as the clangd item count.
   */
  private HashMap<String, Long> myClangdResultTimes;
  private long myClangdAllResultsMillis = 0;
  /**
   * Clangd elements withheld from the popup, in arrival order; an element's position here is the
   * clangd index logged when the user picks an item.
   */
  private ArrayList<LookupElement> myClangdHiddenResults;
  /**
   * Listener attached to the active lookup by the latest addCompletions call, kept so the next
   * call can detach it before attaching a new one.
   */
  private LookupListener myLookupListener;

  /**
   * True when clangd results go straight to the user, via the registry flag or per-file support;
   * false selects comparison mode, where clangd items are only measured.
   */
  private static boolean showClangdCompletion(@NotNull final PsiFile originalFile) {
    return Registry.is("com.jetbrains.cidr.radler.clangd.completion.enable") || RadClangAnnotatorUtilKt.shouldSupportViaClangd(originalFile);
  }
  @Override
  protected LookupElementBuilder createSnippetLookup(@NotNull CLionCompletionItem completion) {
    // Requires the text edit to be its Left side. For example, "if (<#condition#>)<caret>" becomes
    // "if ()" once the placeholder and caret marker are removed and the rest is trimmed.
    String template  = (completion.getTextEdit().getLeft()).getNewText();
    String data = template.replaceAll(TEMPLATE_REGEX, "").trim();
    return LookupElementBuilder.create(completion, data);
  }

  @Override
  protected boolean isCppFile(@NotNull final VirtualFile file) {
    FileTypeManager fileTypeManager = FileTypeManager.getInstance();
    // Because && binds tighter than ||, the VirtualFileWithId check applies only to the
    // source-type test; header files match on file type alone.
    return (file instanceof VirtualFileWithId) && fileTypeManager.isFileOfType(file, CppSourceFileType.INSTANCE) ||
           fileTypeManager.isFileOfType(file, CppHeaderFileType.INSTANCE);
  }

  @Override
  protected InsertHandler<LookupElement> createClangdInsertHandler(@NotNull final CLionCompletionItem completion,
                                                                 final int prefixLength,
                                                                 final String charBeforePrefix,
                                                                 final Position completionCaretPosition) {
    // The returned handler has an empty body, so the prefix length, preceding character and caret
    // position passed in go unused here.
    return (context, item) -> {};
  }

  @Override
  protected void runNameSuggestionContributor(@NotNull final CompletionParameters parameters, @NotNull final CompletionResultSet result) {
  }

  /**
   * Reduces a lookup string to the label used to match Rider and clangd items, so both sides must
   * pass through it for lookups in the timing maps to agree.
   */
  private static String extractLabelFromLookupString(@NotNull final String lookupString) {
    @NotNull
    String label = lookupString.trim();
    if (label.isEmpty()) {
      return label;
    }
    // Keeps only the first space-separated token, then strips a trailing ";" and then a trailing
    // "()": "foo() const" gives "foo", and "bar();" gives "bar".
    label = label.split(" ")[0];
    return StringUtil.trimEnd(StringUtil.trimEnd(label, ";"), "()");
  }

  @Override
  protected void runExtraCompletionContributors(
    @NotNull final CompletionParameters parameters,
    @NotNull final CompletionResultSet result,
    final int invocationCount, final boolean allowNameSuggestions) {
    // In clangd mode this returns before running the remaining contributors, so the timing maps,
    // which are unallocated in that mode, are never touched here.
    if (showClangdCompletion(parameters.getOriginalFile())) {
      return;
    }

    // Record timings of the Rider results while passing them through
    final Ref<Boolean> firstResult = new Ref<>(true);
    result.runRemainingContributors(parameters, (completionResult) -> {
      if (firstResult.get()) {
        firstResult.set(false);
        myRiderFirstResultMillis = System.currentTimeMillis() - myCompletionStartTimeMillis;
      }
      String label = extractLabelFromLookupString(completionResult.getLookupElement().getLookupString());
      // Locks on the provider, the same monitor used by addElement and the lookup listener, which
      // read and write these maps.
      synchronized (this) {
        myRiderResultTimes.put(label, System.currentTimeMillis() - myCompletionStartTimeMillis);
      }
      // Forwarding keeps Rider results in the popup; without it comparison mode would show
      // nothing.
      result.passResult(completionResult);
    });
    // Set once runRemainingContributors returns, after every Rider result has been passed through.
    myRiderAllResultsMillis = System.currentTimeMillis() - myCompletionStartTimeMillis;
  }

  @Override
  protected boolean isUDLElement(final PsiElement psiContextElement) {
    return false;
  }

  /**
   * This hook and getVirtualFileForCodeFragment both return null for every input.
   */
  @Nullable
  @Override
  protected IElementType getCodeFragmentType(@NotNull final PsiFile psiFile) {
    return null;
  }

  @Nullable
  @Override
  protected VirtualFile getVirtualFileForCodeFragment(@NotNull final PsiFile psiFile, @NotNull final VirtualFile virtualFile,
                                                      final IElementType fragmentElementType) {
    return null;
  }

  /**
   * Builds a bit set: basic completion on first invocation gives Default | DisableIndex; a second
   * basic invocation with imports allowed gives Default | NestedNamespaces; smart completion
   * starts from Smart instead of Default.
   */
  @Override
  protected int getCompletionKind(@NotNull final CompletionParameters parameters, final IElementType fragmentElementType,
                                  final boolean isUDL) {
    int completionKind = CLionCompletionKind.Default.getValue();

    final CompletionType completionType = parameters.getCompletionType();
    if (completionType == CompletionType.SMART) {
      completionKind = CLionCompletionKind.Smart.getValue();
    }
    // Nested namespaces are searched for smart completion or any repeated invocation.
    if (completionType == CompletionType.SMART || parameters.getInvocationCount() > 1) {
      completionKind |= CLionCompletionKind.NestedNamespaces.getValue();
    }
    // The index stays off unless imports in completion are allowed, the context is not a
    // user-defined literal and completion was invoked more than once.
    if (!OCCodeInsightSettings.getInstance().ALLOW_IMPORT_IN_COMPLETION || isUDL || parameters.getInvocationCount() <= 1) {
      completionKind |= CLionCompletionKind.DisableIndex.getValue();
    }

    return completionKind;
  }

  @Override
  protected OCResolveConfiguration getActiveResolveConfiguration(@NotNull final VirtualFile virtualFile, @NotNull final Project project) {
    final List<OCResolveConfiguration> configs = OCWorkspace.getInstance(project).getConfigurationsForFile(virtualFile);
    // Picks the preselected or a suitable configuration among those the workspace holds for the
    // file and keeps only the first part of the returned pair.
    return OCResolveConfigurations.findPreselectedOrSuitableConfiguration(project, configs).first;
  }

  @Override
  protected void addElement(@NotNull final CompletionParameters parameters, @NotNull final CompletionResultSet result, @NotNull final LookupElement element) {
    // In clangd mode elements go straight to the result set and nothing is timed.
    if (showClangdCompletion(parameters.getOriginalFile())) {
      result.addElement(element);
      return;
    }
    // Clangd results are only collected for comparison, not shown
    if (element instanceof ClangdLookupElement<?>) {
      // addCompletions sets this to -1, so only the first clangd element of the call records its
      // offset.
      if (myClangdFirstResultMillis < 0) {
        myClangdFirstResultMillis = System.currentTimeMillis() - myCompletionStartTimeMillis;
      }

      String label = extractLabelFromLookupString(element.getLookupString());
      synchronized (this) {
        myClangdResultTimes.put(label, System.currentTimeMillis() - myCompletionStartTimeMillis);

        myClangdHiddenResults.add(element);
      }
    }
  }

  @Override
  protected void addLookupAdvertisement(@NotNull final CompletionParameters parameters,
                                        @NotNull final CompletionResultSet result,
                                        @NotNull @NlsContexts.PopupAdvertisement final String text) {
    // Advertisements appear only when clangd results are shown; in comparison mode they are
    // dropped.
    if (showClangdCompletion(parameters.getOriginalFile())) {
      result.addLookupAdvertisement(text);
    }
  }

  @Override
  protected void consume(@NotNull final ClangLanguageService clangdService,
                         @NotNull final CompletionParameters parameters,
                         @NotNull final VirtualFile virtualFile,
                         @Nullable final OCResolveConfiguration resolveConfiguration,
                         @NotNull final CompletionResultSet result,
                         @NotNull Either<List<CLionCompletionItem>, CLionCompletionList> completionResult,
                         final int line,
                         final int column,
                         @NotNull final String fileText,
                         final String charBeforePrefix,
                         final Position completionCaretPosition,
                         final Position extraPositionOffset,
                         final Position fakeEditorOffset,
                         @NotNull Pair<Integer, ArrayList<String>> postfixTemplates,
                         final int completionKind, final ClangUrlConverter urlConverter) throws ExecutionException, TimeoutException {
    // Passes every argument unchanged to the base implementation.
    super.consume(clangdService, parameters, virtualFile, resolveConfiguration, result,
                  completionResult, line, column, fileText, charBeforePrefix,
                  completionCaretPosition, extraPositionOffset, fakeEditorOffset,
                  postfixTemplates, completionKind, urlConverter);
  }

  @Override
  protected void consumeResult(@NotNull final CompletionParameters parameters,
                               @NotNull final VirtualFile virtualFile,
                               @Nullable final OCResolveConfiguration resolveConfiguration,
                               @NotNull final CompletionResultSet result,
                               @NotNull Either<List<CLionCompletionItem>, CLionCompletionList> completionResult,
                               final String charBeforePrefix,
                               final Position completionCaretPosition,
                               final Position extraPositionOffset,
                               final Position fakeEditorOffset, final ClangUrlConverter urlConverter) {

    super.consumeResult(parameters, virtualFile, resolveConfiguration, result,
                        completionResult, charBeforePrefix,
                        completionCaretPosition, extraPositionOffset,
                        fakeEditorOffset, urlConverter);
    // Only a completion list whose isIncomplete flag is false sets the all-results time; a plain
    // item list or an incomplete list leaves it at -1 or its earlier value.
    if (completionResult.isRight() && !completionResult.getRight().isIncomplete()) {
      myClangdAllResultsMillis = System.currentTimeMillis() - myCompletionStartTimeMillis;
    }
  }

  @Override
  public void addCompletions(@NotNull final CompletionParameters parameters,
                             @NotNull final ProcessingContext context,
                             @NotNull final CompletionResultSet
                               originalResult) {
    // Resetting to -1 lets addElement and the listener tell whether an event has happened in this
    // call.
    myClangdAllResultsMillis = -1;
    myClangdFirstResultMillis = -1;
    myRiderFirstResultMillis = -1;
    myRiderAllResultsMillis = -1;
    myFirstLookupItemMillis = -1;
    myCompletionStartTimeMillis = System.currentTimeMillis();
    // Collections exist only in comparison mode; the listener and the summary read them only after
    // their own clangd-mode checks.
    if (!showClangdCompletion(parameters.getOriginalFile())) {
      myRiderResultTimes = new HashMap<>();
      myClangdResultTimes = new HashMap<>();
      myClangdHiddenResults = new ArrayList<>();
    }

    final @Nullable LookupEx lookup = LookupManager.getActiveLookup(parameters.getEditor());
    if (lookup != null) {
      // Detaches the previous listener from the current lookup before adding a new one, so a
      // reused lookup does not log once per earlier call.
      if (myLookupListener != null) {
        lookup.removeLookupListener(myLookupListener);
      }
      myLookupListener = new LookupListener() {
        @Override
        public boolean beforeItemSelected(@NotNull LookupEvent event) {
          // In clangd mode selection is passed on without logging.
          if (showClangdCompletion(parameters.getOriginalFile())) {
            return LookupListener.super.beforeItemSelected(event);
          }
          final @Nullable LookupElement item = event.getItem();
          synchronized (RadClangdCodeCompletionProviderImpl.this) {
          // Logs only when the popup has shown an element, an item exists, hidden results were
          // allocated and a clangd result arrived after time zero.
          if (myFirstLookupItemMillis > 0 && item != null &&
              myClangdHiddenResults != null && myClangdFirstResultMillis > 0) {
            String label = extractLabelFromLookupString(item.getLookupString());
            Long riderTiming = myRiderResultTimes.getOrDefault(label, 0L);
            // Rider time is at least the time the popup first showed an element: a label recorded
            // at 40 ms with the first element shown at 120 ms reports 120 ms, and an unrecorded
            // label counts as 0 and also reports 120.
            riderTiming = Math.max(riderTiming, myFirstLookupItemMillis);
            // Rider rank is the item's position in the lookup's current list; clangd rank is the
            // position of the first hidden element with the same label.
            int riderIndex = event.getLookup().getItems().indexOf(item);
            boolean found = false;
            for (LookupElement elem : myClangdHiddenResults) {
              @NotNull String curLabel = extractLabelFromLookupString(elem.getLookupString());
              if (!curLabel.equals(label)) {
                continue;
              }
              found = true;
              final Long clangdTiming = myClangdResultTimes.get(curLabel);
              final int clangdIndex = myClangdHiddenResults.indexOf(elem);
              CompletionComparisonCollector.COMPLETION_SELECTED.log(
                parameters.getEditor().getProject(),
                originalResult.getPrefixMatcher().getPrefix().length(),
                riderIndex,
                clangdIndex
              );
              if (ClangDebugLevel.isWarnOrMore()) {
                CidrLogService.LOG.warn(
                  "Prefix length = " + originalResult.getPrefixMatcher().getPrefix().length() +
                          ", Rider item took " + riderTiming + "ms, index = " + riderIndex +
                          ", Clangd item took " + clangdTiming + "ms, index " + clangdIndex);
              }
              // Stops at the first matching clangd element, so each selection is logged once.
              break;
            }

            // A clangd index of -1 marks that clangd offered no item with this label.
            if (!found) {
              CompletionComparisonCollector.COMPLETION_SELECTED.log(
                parameters.getEditor().getProject(),
                originalResult.getPrefixMatcher().getPrefix().length(),
                riderIndex,
                -1
              );
              if (ClangDebugLevel.isWarnOrMore()) {
                CidrLogService.LOG.warn("Rider item took " + riderTiming + "ms, index = " + riderIndex +
                                        ", item not found in Clangd");
              }
            }
          }
          }
          return LookupListener.super.beforeItemSelected(event);
        }

        @Override
        public void firstElementShown() {
          // Records when the popup first showed an element; selection logging and the summary's
          // Rider time both use it as a lower bound.
          myFirstLookupItemMillis = System.currentTimeMillis() - myCompletionStartTimeMillis;
        }

        @Override
        public void lookupCanceled(@NotNull LookupEvent event) {
          if (showClangdCompletion(parameters.getOriginalFile())) {
            return;
          }
          // Only cancellations after the popup showed an element are counted.
          if (myFirstLookupItemMillis >= 0) {
            int differentItemsCount = 0;
            String topDifferentResult = null;
            synchronized (RadClangdCodeCompletionProviderImpl.this) {
            for (LookupElement elem : myClangdHiddenResults) {
              if (elem instanceof ClangdLookupElement<?>) {
                ClangdLookupElement<?> clangdLookupElem = (ClangdLookupElement)elem;
                // Text and keyword items from clangd are skipped, so they never count as
                // differences.
                if (clangdLookupElem.getKind() == CompletionItemKind.Text || clangdLookupElem.getKind() == CompletionItemKind.Keyword) {
                  continue;
                }
              }
              String label = extractLabelFromLookupString(elem.getLookupString());
              // A clangd label with no Rider timing counts as different, and topDifferentResult
              // keeps the earliest one: clangd labels a, b, c with only b from Rider give a count
              // of 2 and top item a.
              if (myRiderResultTimes.get(label) == null) {
                if (topDifferentResult == null) {
                  topDifferentResult = label;
                }
                differentItemsCount++;
              }
            }
            }
            CompletionComparisonCollector.COMPLETION_CANCELLED.log(
              parameters.getEditor().getProject(),
              differentItemsCount
            );
            if (ClangDebugLevel.isWarnOrMore()) {
              CidrLogService.LOG.warn("No item was selected, Clangd has " + differentItemsCount + " items not found by Rider, "
                + "top item lookup string is " + topDifferentResult);
            }
          }
        }
      };
      lookup.addLookupListener(myLookupListener);
    }
    try {
      // The finally block logs the summary even when the base completion throws.
      super.addCompletions(parameters, context, originalResult);
    } finally {
      if (!showClangdCompletion(parameters.getOriginalFile())) {
        // Rider time is the later of the first Rider result and the first shown element; clangd
        // time stays -1 if no clangd item arrived.
        CompletionComparisonCollector.COMPLETION_CALLED.log(parameters.getEditor().getProject(),
                                                            CompletionComparisonCollector.RIDER_TIME.with(Math.max(myRiderFirstResultMillis,
                                                                                                                   myFirstLookupItemMillis)),
                                                            CompletionComparisonCollector.RIDER_ITEMS_COUNT.with(myRiderResultTimes.size()),
                                                            CompletionComparisonCollector.CLANGD_TIME.with(myClangdFirstResultMillis),
                                                            CompletionComparisonCollector.CLANGD_ITEMS_COUNT.with(myClangdResultTimes.size())
        );
        if (ClangDebugLevel.isWarnOrMore()) {
          CidrLogService.LOG.warn(
            "Rider completion has " + myRiderResultTimes.size() + " elements, took " + Math.max(myRiderFirstResultMillis,
                                                                                                myFirstLookupItemMillis) +
            "ms to get first result, and " + myRiderAllResultsMillis + "ms to get all results");
          CidrLogService.LOG.warn(
            "Clangd completion has " + myClangdResultTimes.size() + " elements, took " + myClangdFirstResultMillis +
            "ms to get first result, and " + myClangdAllResultsMillis + "ms to get all results");
        }
      }
    }
  }

  /**
   * Does nothing before completion starts; timing state is reset in addCompletions.
   */
  @Override
  public void beforeCompletion(@NotNull final CompletionInitializationContext context) {
  }

}
