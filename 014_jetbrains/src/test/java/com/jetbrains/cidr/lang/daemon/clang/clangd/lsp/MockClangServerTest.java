/*
 * Runs MockClangServer behind an lsp4j JSON-RPC launcher and joins it to a ClangServer client
 * proxy through two pairs of piped streams, so the calls travel as real messages within one
 * process. The test checks that initialize returns capabilities, that clionModeOn answers true and
 * clionIndexerCommand false, and that the two reparse calls reach the mock's counter.
 */
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp;

import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params.ClionIndexerCommandParams;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params.ClionModeParams;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params.ClionReparseTextDocumentParams;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.server.ClangServer;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.concurrent.TimeUnit;
import org.eclipse.lsp4j.InitializeParams;
import org.eclipse.lsp4j.jsonrpc.Launcher;
import org.eclipse.lsp4j.launch.LSPLauncher;
import org.eclipse.lsp4j.services.LanguageClient;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The mock server answers a clangd client over JSON-RPC, as a language-engine test would talk to it. */
class MockClangServerTest {
  @Test
  void answersRequestsAndCountsReparsesOverJsonRpc() throws Exception {
    PipedInputStream serverIn = new PipedInputStream();
    PipedInputStream clientIn = new PipedInputStream();
    // Each output pipe feeds the other side's input: the client writes into serverIn and the
    // server into clientIn.
    PipedOutputStream clientOut = new PipedOutputStream(serverIn);
    PipedOutputStream serverOut = new PipedOutputStream(clientIn);
    MockClangServer mock = new MockClangServer();
    Launcher<LanguageClient> server = LSPLauncher.createServerLauncher(mock, serverIn, serverOut);
    // The client's local service is a bare Object, with no methods for the server to call.
    Launcher<ClangServer> client = new Launcher.Builder<ClangServer>().setLocalService(new Object()).setRemoteInterface(ClangServer.class)
      .setInput(clientIn).setOutput(clientOut).create();
    server.startListening();
    client.startListening();
    ClangServer remote = client.getRemoteProxy();

    // Each answer is awaited for at most 10 seconds, so a lost reply fails the test instead of
    // hanging it.
    assertNotNull(remote.initialize(new InitializeParams()).get(10, TimeUnit.SECONDS).getCapabilities());
    remote.clionReparse(new ClionReparseTextDocumentParams());
    remote.clionReparse(new ClionReparseTextDocumentParams());
    assertTrue(remote.clionModeOn(new ClionModeParams()).get(10, TimeUnit.SECONDS));
    assertFalse(remote.clionIndexerCommand(new ClionIndexerCommandParams()).get(10, TimeUnit.SECONDS));
    assertEquals(2, mock.getNumOfReparses());
    assertEquals(0, new MockClangServer().getNumOfReparses());
  }
}
