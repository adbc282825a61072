/*
 * Stands in for a clangd language server by implementing ClangServer with canned answers and no
 * process or connection behind it. Every request method except shutdown returns an already
 * completed CompletableFuture holding an empty list, an empty string, a fixed boolean or number, a
 * default-constructed object or null, so a caller's join returns at once and its chained stages
 * run without waiting. Notification methods ignore their arguments, with one exception:
 * clionReparse bumps a counter that getNumOfReparses exposes, so a caller can count how many
 * reparse notifications arrived. No method reads state left by another except that counter pair,
 * so calls may come in any order.
 */
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp;

import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.cidr.lang.daemon.clang.clangd.completion.CLionCompletionItem;
import com.jetbrains.cidr.lang.daemon.clang.clangd.completion.CLionCompletionList;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params.CLionCheckPreprocessedCaseParams;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params.CLionClangPreprocessParams;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params.CLionClangPreprocessResult;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params.CLionDocumentRangeFormattingParams;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params.CLionFindUsagesParams;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params.CLionModuleMappingParams;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params.CLionSymbolInformation;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params.CLionWorkspaceSymbolParams;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params.ClangdInlayHint;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params.ClionCancelParseParams;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params.ClionDidChangeTextDocumentParams;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params.ClionDidCloseTextDocumentParams;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params.ClionDidDeleteTextDocumentParams;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params.ClionDidMoveTextDocumentParams;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params.ClionDidOpenTextDocumentParams;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params.ClionFileStats;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params.ClionFlushCustomTasksParams;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params.ClionFolderChangeParams;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params.ClionIndexerCommandParams;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params.ClionIndexerParams;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params.ClionIndexerStartParams;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params.ClionLineMarker;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params.ClionLineMarkersParams;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params.ClionMemoryUsageInfo;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params.ClionModeParams;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params.ClionPublishDiagnosticsParams;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params.ClionReferencesParams;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params.ClionReloadIndexParams;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params.ClionReparseTextDocumentParams;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params.ClionRunBuildDfaParams;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params.ClionRunClangTidyParams;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params.ClionRunClazyParams;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params.ClionSetCDBParams;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params.ClionTestLineMarkersParams;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params.ClionTestRunLineMarker;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params.InlayHintsParams;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.server.ClangCommandLine;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.server.ClangCommandLineArgument;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.server.ClangServer;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.server.ClionHoverInfo;
import com.jetbrains.cidr.lang.daemon.clang.clangd.navigationLight.ClangLightSymbolInfoResponse;
import com.jetbrains.cidr.lang.daemon.clang.usages.ClangFoundUsage;
import com.jetbrains.cidr.lang.highlighting.ClangBracketMatchResult;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.eclipse.lsp4j.CompletionParams;
import org.eclipse.lsp4j.DidSaveTextDocumentParams;
import org.eclipse.lsp4j.InitializeParams;
import org.eclipse.lsp4j.InitializeResult;
import org.eclipse.lsp4j.Range;
import org.eclipse.lsp4j.ServerCapabilities;
import org.eclipse.lsp4j.SymbolInformation;
import org.eclipse.lsp4j.TextDocumentIdentifier;
import org.eclipse.lsp4j.TextDocumentPositionParams;
import org.eclipse.lsp4j.TextEdit;
import org.eclipse.lsp4j.jsonrpc.Endpoint;
import org.eclipse.lsp4j.jsonrpc.messages.Either;
import org.eclipse.lsp4j.services.TextDocumentService;
import org.eclipse.lsp4j.services.WorkspaceService;
import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class MockClangServer implements ClangServer {
  /**
   * Per-instance reparse count, starting at 0. Only clionReparse changes it and nothing resets it,
   * so the value is cumulative over the instance's life. AtomicInteger keeps increments and reads
   * consistent without a lock if they happen on different threads.
   */
  private final AtomicInteger numOfReparses = new AtomicInteger(0);
  /**
   * Reads the counter without changing it. For example, after clionReparse has been called three
   * times on this instance, this returns 3, and it keeps returning 3 until the next reparse.
   */
  public int getNumOfReparses() {
    return numOfReparses.get();
  }
  /**
   * Static, so one ServerCapabilities object is shared by every instance of the mock. initialize
   * passes this same object each time, so anything set on it through this public field shows up in
   * every later initialize result.
   */
  public static final @NotNull ServerCapabilities myServerCapabilities = new ServerCapabilities();

  /**
   * The three setup requests, clionModeOn, clionSetIndexerOpts and clionIndexerStart, all report
   * success with true without inspecting their params.
   */
  @Override
  public CompletableFuture<Boolean> clionModeOn(ClionModeParams params) {
    return CompletableFuture.completedFuture(true);
  }

  @Override
  public CompletableFuture<Boolean> clionSetIndexerOpts(ClionIndexerParams params) {
    return CompletableFuture.completedFuture(true);
  }

  @Override
  public CompletableFuture<Boolean> clionIndexerStart(ClionIndexerStartParams params) {
    return CompletableFuture.completedFuture(true);
  }

  /**
   * From here through clionModuleMappingsChanged, each notification is an empty body: the params
   * are neither read nor stored. Opening, changing, closing, moving or saving a document therefore
   * leaves no trace, and later queries answer the same as before.
   */
  @Override
  public void clionSetCDB(ClionSetCDBParams params) {
  }

  @Override
  public void clionReloadIndex(ClionReloadIndexParams params) {
  }

  @Override
  public void clionReloadGraph(TextDocumentIdentifier path) {
  }

  @Override
  public void clionIndexPartFinished(TextDocumentIdentifier path) {
  }

  @Override
  public void clionDidOpen(ClionDidOpenTextDocumentParams arg) {
  }

  @Override
  public void clionDidChange(ClionDidChangeTextDocumentParams arg) {

  }

  /**
   * The only notification with an effect: each call adds exactly one to numOfReparses whatever the
   * params hold, so duplicate reparses of the same document are each counted.
   */
  @Override
  public void clionReparse(ClionReparseTextDocumentParams params) {
    numOfReparses.incrementAndGet();
  }

  @Override
  public void clionDidClose(ClionDidCloseTextDocumentParams params) {
  }

  @Override
  public void clionDidDelete(ClionDidDeleteTextDocumentParams arg) {
  }

  @Override
  public void clionDidMove(ClionDidMoveTextDocumentParams params) {
  }

  @Override
  public void clionCancelParse(ClionCancelParseParams params) {
  }

  @Override
  public void clionFolderChanged(ClionFolderChangeParams params) {
  }

  @Override
  public void clionDidSave(DidSaveTextDocumentParams params) {
  }

  @Override
  public void clionModuleMappingsChanged(@NotNull CLionModuleMappingParams params) {
  }

  /**
   * Navigation and search queries from here on return empty lists rather than null, so callers can
   * iterate the future's value directly.
   */
  @Override
  public CompletableFuture<List<? extends SymbolInformation>> clionDefinition(TextDocumentPositionParams arg) {
    return CompletableFuture.completedFuture(Collections.emptyList());
  }

  @Override
  public @NotNull CompletableFuture<List<ClangFoundUsage>> clionFindUsages(CLionFindUsagesParams arg) {
    return CompletableFuture.completedFuture(Collections.emptyList());
  }

  /**
   * Completes with a null value instead of an empty result, so a caller reading the future must
   * handle null here; clionHoverInfo below behaves the same way.
   */
  @Override
  public CompletableFuture<SymbolInformation> clionFindEntryPoint(TextDocumentIdentifier docIdent) {
    return CompletableFuture.completedFuture(null);
  }

  @Override
  public CompletableFuture<List<ClangFoundUsage>> clionReferences(ClionReferencesParams params) {
    return CompletableFuture.completedFuture(Collections.emptyList());
  }

  @Override
  public @NotNull CompletableFuture<List<String>> clionGetLocalVariables(TextDocumentPositionParams position) {
    return CompletableFuture.completedFuture(Collections.emptyList());
  }

  /**
   * Completes with a real ClangBracketMatchResult built from null rather than with null itself, so
   * the future's value is non-null, in line with the NotNull return.
   */
  @Override
  public @NotNull CompletableFuture<ClangBracketMatchResult> clionMatchAngleBracket(TextDocumentPositionParams arg) {
    return CompletableFuture.completedFuture(new ClangBracketMatchResult(null));
  }

  @Override
  public @NotNull CompletableFuture<List<Range>> clionMatchPP(TextDocumentPositionParams arg) {
    return CompletableFuture.completedFuture(Collections.emptyList());
  }

  @Override
  public CompletableFuture<List<? extends SymbolInformation>> clionTypeDeclaration(TextDocumentPositionParams arg) {
    return CompletableFuture.completedFuture(Collections.emptyList());
  }

  @Override
  public CompletableFuture<ClionHoverInfo> clionHoverInfo(TextDocumentPositionParams arg) {
    return CompletableFuture.completedFuture(null);
  }

  /**
   * Both dump requests complete with an empty string for any position, as do
   * clionRequestServerState and clionClangFormatConfiguration below.
   */
  @Override
  public CompletableFuture<String> clionDumpAST(TextDocumentPositionParams arg) {
    return CompletableFuture.completedFuture("");
  }

  @Override
  public CompletableFuture<String> clionDumpTokens(TextDocumentPositionParams arg) {
    return CompletableFuture.completedFuture("");
  }

  /**
   * Chooses the left side of the Either, the plain item list, and leaves it empty. A caller that
   * checks isLeft gets true and then finds no completion items; the right side, the list object,
   * is never produced.
   */
  @Override
  public CompletableFuture<Either<List<CLionCompletionItem>, CLionCompletionList>> clionCompletion(CompletionParams arg) {
    return CompletableFuture.completedFuture(Either.forLeft(Collections.emptyList()));
  }

  @Override
  public CompletableFuture<List<? extends TextEdit>> clionRangeFormatting(CLionDocumentRangeFormattingParams params) {
    return CompletableFuture.completedFuture(Collections.emptyList());
  }

  @Override
  public CompletableFuture<List<ClangLightSymbolInfoResponse>> clionLightIndex(@NotNull TextDocumentIdentifier params) {
    return CompletableFuture.completedFuture(Collections.emptyList());
  }

  /**
   * A notification-style call with no return value; it does nothing.
   */
  @Override
  public void clionDumpServerState() {
  }

  @Override
  public CompletableFuture<String> clionRequestServerState() {
    return CompletableFuture.completedFuture("");
  }


  /**
   * Completes with null instead of a diagnostics object, so nothing is reported for any
   * preprocessed case.
   */
  @Override
  public CompletableFuture<ClionPublishDiagnosticsParams> clionCheckPreprocessedCase(CLionCheckPreprocessedCaseParams params) {
    return CompletableFuture.completedFuture(null);
  }

  /**
   * Unlike the neighbouring methods that complete with null, this completes with a freshly
   * constructed ClionMemoryUsageInfo on each call, holding whatever that class's no-argument
   * constructor sets.
   */
  @Override
  public CompletableFuture<ClionMemoryUsageInfo> clionDebugDumpMemoryStat() {
    return CompletableFuture.completedFuture(new ClionMemoryUsageInfo());
  }

  @Override
  public CompletableFuture<String> clionClangFormatConfiguration(TextDocumentPositionParams document) {
    return CompletableFuture.completedFuture("");
  }

  /**
   * Completes with an empty list from ContainerUtil rather than Collections, so any command line
   * parses to no arguments.
   */
  @Override
  public CompletableFuture<List<ClangCommandLineArgument>> clionParseCommandLine(ClangCommandLine commandLine) {
    return CompletableFuture.completedFuture(ContainerUtil.emptyList());
  }

  /**
   * The preprocess and timing requests both complete with null for every input.
   */
  @Override
  public CompletableFuture<CLionClangPreprocessResult> clionPreprocessFile(CLionClangPreprocessParams commandLine) {
    return CompletableFuture.completedFuture(null);
  }

  @Override
  public CompletableFuture<ClionFileStats> clionRequestTimingsStat(TextDocumentIdentifier document) {
    return CompletableFuture.completedFuture(null);
  }

  /**
   * Wraps the shared static capabilities in a new InitializeResult on each call. Every instance
   * therefore advertises the same capabilities object, whatever the InitializeParams contain.
   */
  @Override
  public CompletableFuture<InitializeResult> initialize(InitializeParams arg) {
    return CompletableFuture.completedFuture(new InitializeResult(myServerCapabilities));
  }

  @Override
  public CompletableFuture<Object> shutdown() {
    return null;
  }

  /**
   * Does nothing, so the mock stays usable after exit and later calls keep answering.
   */
  @Override
  public void exit() {
  }

  /**
   * Both service accessors return null, so this mock provides no lsp4j TextDocumentService or
   * WorkspaceService object.
   */
  @Override
  public TextDocumentService getTextDocumentService() {
    return null;
  }

  @Override
  public WorkspaceService getWorkspaceService() {
    return null;
  }
  /**
   * Workspace symbols, line markers, test markers and inlay hints all complete with empty lists
   * regardless of their params.
   */
  @Override
  public CompletableFuture<List<CLionSymbolInformation>> clionWorkspaceSymbol(CLionWorkspaceSymbolParams arg) {
    return CompletableFuture.completedFuture(Collections.emptyList());
  }

  @Override
  public CompletableFuture<List<ClionLineMarker>> clionFastLineMarkers(ClionLineMarkersParams arg) {
    return CompletableFuture.completedFuture(Collections.emptyList());
  }

  @Override
  public CompletableFuture<List<ClionLineMarker>> clionSlowLineMarkers(ClionLineMarkersParams arg) {
    return CompletableFuture.completedFuture(Collections.emptyList());
  }

  @Override
  public @NotNull CompletableFuture<List<ClionTestRunLineMarker>> clionTestLineMarkers(ClionTestLineMarkersParams params) {
    return CompletableFuture.completedFuture(Collections.emptyList());
  }

  @Override
  public CompletableFuture<List<ClangdInlayHint>> clangdInlayHints(InlayHintsParams params) {
    return CompletableFuture.completedFuture(Collections.emptyList());
  }

  /**
   * Completes with false, unlike the three setup requests near the top, which complete with true.
   */
  @Override
  public CompletableFuture<Boolean> clionIndexerCommand(@NotNull ClionIndexerCommandParams params) {
    return CompletableFuture.completedFuture(false);
  }

  /**
   * A notification with an empty body; the DFA params are dropped.
   */
  @Override
  public void clionBuildDfaInput(@NotNull ClionRunBuildDfaParams params) {
  }

  /**
   * Completes with -1 as the batch number. The add and flush methods below ignore their params and
   * complete with null, so the value is never checked against a batch here.
   */
  @Override
  public CompletableFuture<Integer> clionNewCustomTasksBatch() {
    return CompletableFuture.completedFuture(-1);
  }

  /**
   * Each task-adding request and the flush complete with a null Object value whatever they are
   * given.
   */
  @Override
  public CompletableFuture<Object> clionAddBuildDfaTasks(@NotNull ClionRunBuildDfaParams params) {
    return CompletableFuture.completedFuture(null);
  }

  @Override
  public CompletableFuture<Object> clionAddClangTidyTasks(@NotNull ClionRunClangTidyParams params) {
    return CompletableFuture.completedFuture(null);
  }

  @Override
  public CompletableFuture<Object> clionAddClazyTasks(@NotNull ClionRunClazyParams params) {
    return CompletableFuture.completedFuture(null);
  }

  @Override
  public CompletableFuture<Object> clionFlushCustomTasksBatch(@NotNull ClionFlushCustomTasksParams params) {
    return CompletableFuture.completedFuture(null);
  }

  /**
   * Builds a new anonymous Endpoint on every call, so two calls return distinct objects. Its
   * request method completes with null for any method name and parameter, and notify drops the
   * message.
   */
  @Override
  public @NotNull Endpoint getRemoteEndpoint() {
    return new Endpoint() {
      @Override
      public CompletableFuture<?> request(String method, Object parameter) {
        return CompletableFuture.completedFuture(null);
      }

      @Override
      public void notify(String method, Object parameter) {
      }
    };
  }

  /**
   * Attach and detach are both empty: the consumer is never stored, so it is never called, and
   * detaching one that was never attached needs no special case.
   */
  @Override
  public void attachRequestsListener(@NotNull Consumer<String> idConsumer) {

  }

  @Override
  public void detachRequestsListener(@NotNull Consumer<String> idConsumer) {

  }
}
