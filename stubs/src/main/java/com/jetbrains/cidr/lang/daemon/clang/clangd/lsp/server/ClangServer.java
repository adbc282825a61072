// Stand-in for the clangd bridge's language-server interface: the standard LSP server plus the IDE's own requests and
// notifications, each under its method name on the JSON-RPC wire (the bridge is absent).
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.server;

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
import com.jetbrains.cidr.lang.daemon.clang.clangd.navigationLight.ClangLightSymbolInfoResponse;
import com.jetbrains.cidr.lang.daemon.clang.usages.ClangFoundUsage;
import com.jetbrains.cidr.lang.highlighting.ClangBracketMatchResult;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import org.eclipse.lsp4j.CompletionParams;
import org.eclipse.lsp4j.DidSaveTextDocumentParams;
import org.eclipse.lsp4j.Range;
import org.eclipse.lsp4j.SymbolInformation;
import org.eclipse.lsp4j.TextDocumentIdentifier;
import org.eclipse.lsp4j.TextDocumentPositionParams;
import org.eclipse.lsp4j.TextEdit;
import org.eclipse.lsp4j.jsonrpc.Endpoint;
import org.eclipse.lsp4j.jsonrpc.messages.Either;
import org.jetbrains.annotations.NotNull;
import org.eclipse.lsp4j.jsonrpc.services.JsonNotification;
import org.eclipse.lsp4j.jsonrpc.services.JsonRequest;
import org.eclipse.lsp4j.services.LanguageServer;

public interface ClangServer extends LanguageServer {
  @JsonRequest
  CompletableFuture<Boolean> clionModeOn(ClionModeParams params);
  @JsonRequest
  CompletableFuture<Boolean> clionSetIndexerOpts(ClionIndexerParams params);
  @JsonRequest
  CompletableFuture<Boolean> clionIndexerStart(ClionIndexerStartParams params);
  @JsonNotification
  void clionSetCDB(ClionSetCDBParams params);
  @JsonNotification
  void clionReloadIndex(ClionReloadIndexParams params);
  @JsonNotification
  void clionReloadGraph(TextDocumentIdentifier path);
  @JsonNotification
  void clionIndexPartFinished(TextDocumentIdentifier path);
  @JsonNotification
  void clionDidOpen(ClionDidOpenTextDocumentParams arg);
  @JsonNotification
  void clionDidChange(ClionDidChangeTextDocumentParams arg);
  @JsonNotification
  void clionReparse(ClionReparseTextDocumentParams params);
  @JsonNotification
  void clionDidClose(ClionDidCloseTextDocumentParams params);
  @JsonNotification
  void clionDidDelete(ClionDidDeleteTextDocumentParams arg);
  @JsonNotification
  void clionDidMove(ClionDidMoveTextDocumentParams params);
  @JsonNotification
  void clionCancelParse(ClionCancelParseParams params);
  @JsonNotification
  void clionFolderChanged(ClionFolderChangeParams params);
  @JsonNotification
  void clionDidSave(DidSaveTextDocumentParams params);
  @JsonNotification
  void clionModuleMappingsChanged(@NotNull CLionModuleMappingParams params);
  @JsonRequest
  CompletableFuture<List<? extends SymbolInformation>> clionDefinition(TextDocumentPositionParams arg);
  @JsonRequest
  CompletableFuture<List<ClangFoundUsage>> clionFindUsages(CLionFindUsagesParams arg);
  @JsonRequest
  CompletableFuture<SymbolInformation> clionFindEntryPoint(TextDocumentIdentifier docIdent);
  @JsonRequest
  CompletableFuture<List<ClangFoundUsage>> clionReferences(ClionReferencesParams params);
  @JsonRequest
  CompletableFuture<List<String>> clionGetLocalVariables(TextDocumentPositionParams position);
  @JsonRequest
  CompletableFuture<ClangBracketMatchResult> clionMatchAngleBracket(TextDocumentPositionParams arg);
  @JsonRequest
  CompletableFuture<List<Range>> clionMatchPP(TextDocumentPositionParams arg);
  @JsonRequest
  CompletableFuture<List<? extends SymbolInformation>> clionTypeDeclaration(TextDocumentPositionParams arg);
  @JsonRequest
  CompletableFuture<ClionHoverInfo> clionHoverInfo(TextDocumentPositionParams arg);
  @JsonRequest
  CompletableFuture<String> clionDumpAST(TextDocumentPositionParams arg);
  @JsonRequest
  CompletableFuture<String> clionDumpTokens(TextDocumentPositionParams arg);
  @JsonRequest
  CompletableFuture<Either<List<CLionCompletionItem>, CLionCompletionList>> clionCompletion(CompletionParams arg);
  @JsonRequest
  CompletableFuture<List<? extends TextEdit>> clionRangeFormatting(CLionDocumentRangeFormattingParams params);
  @JsonRequest
  CompletableFuture<List<ClangLightSymbolInfoResponse>> clionLightIndex(@NotNull TextDocumentIdentifier params);
  @JsonNotification
  void clionDumpServerState();
  @JsonRequest
  CompletableFuture<String> clionRequestServerState();
  @JsonRequest
  CompletableFuture<ClionPublishDiagnosticsParams> clionCheckPreprocessedCase(CLionCheckPreprocessedCaseParams params);
  @JsonRequest
  CompletableFuture<ClionMemoryUsageInfo> clionDebugDumpMemoryStat();
  @JsonRequest
  CompletableFuture<String> clionClangFormatConfiguration(TextDocumentPositionParams document);
  @JsonRequest
  CompletableFuture<List<ClangCommandLineArgument>> clionParseCommandLine(ClangCommandLine commandLine);
  @JsonRequest
  CompletableFuture<CLionClangPreprocessResult> clionPreprocessFile(CLionClangPreprocessParams commandLine);
  @JsonRequest
  CompletableFuture<ClionFileStats> clionRequestTimingsStat(TextDocumentIdentifier document);
  @JsonRequest
  CompletableFuture<List<CLionSymbolInformation>> clionWorkspaceSymbol(CLionWorkspaceSymbolParams arg);
  @JsonRequest
  CompletableFuture<List<ClionLineMarker>> clionFastLineMarkers(ClionLineMarkersParams arg);
  @JsonRequest
  CompletableFuture<List<ClionLineMarker>> clionSlowLineMarkers(ClionLineMarkersParams arg);
  @JsonRequest
  CompletableFuture<List<ClionTestRunLineMarker>> clionTestLineMarkers(ClionTestLineMarkersParams params);
  @JsonRequest
  CompletableFuture<List<ClangdInlayHint>> clangdInlayHints(InlayHintsParams params);
  @JsonRequest
  CompletableFuture<Boolean> clionIndexerCommand(@NotNull ClionIndexerCommandParams params);
  @JsonNotification
  void clionBuildDfaInput(@NotNull ClionRunBuildDfaParams params);
  @JsonRequest
  CompletableFuture<Integer> clionNewCustomTasksBatch();
  @JsonRequest
  CompletableFuture<Object> clionAddBuildDfaTasks(@NotNull ClionRunBuildDfaParams params);
  @JsonRequest
  CompletableFuture<Object> clionAddClangTidyTasks(@NotNull ClionRunClangTidyParams params);
  @JsonRequest
  CompletableFuture<Object> clionAddClazyTasks(@NotNull ClionRunClazyParams params);
  @JsonRequest
  CompletableFuture<Object> clionFlushCustomTasksBatch(@NotNull ClionFlushCustomTasksParams params);
  @NotNull Endpoint getRemoteEndpoint();
  void attachRequestsListener(@NotNull Consumer<String> idConsumer);
  void detachRequestsListener(@NotNull Consumer<String> idConsumer);
}
