/*
 * Tests the C++ frontend's side of the split protocol. The first test checks that the
 * typing-assist options provider takes its values from the synced settings model, and only once
 * that model is ready. The second test captures standard error and answers each backend request
 * with the number it was sent. It then matches the logged request against the logged response.
 */
package com.intellij.cpp.frontend.split

import com.intellij.codeInsight.editorActions.SmartBackspaceMode
import com.intellij.cpp.frontend.split.editorActions.CppFrontendTypingAssistOptionsProvider
import com.intellij.cpp.split.protocol.model.*
import com.intellij.idea.Host
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiFile
import com.intellij.resharper.cpp.assist.PreprocessorIndent
import com.intellij.resharper.cpp.assist.utils.TypingAssistOptionsProvider
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocolModel
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.lang.reflect.Proxy
import java.nio.file.Files
import java.nio.file.Path

class FrontendSplitTest {
  @TempDir lateinit var dir: Path

  /**
   * Writes an empty file into the temp dir and wraps it in a proxy PsiFile. getVirtualFile returns
   * that file; every other method returns null, so the provider may use nothing from the file but
   * its virtual file.
   */
  private fun psiFile(name: String): PsiFile {
    val file = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve(name), ""))
    return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PsiFile::class.java)) { _, m, _ -> if (m.name == "getVirtualFile") file else null } as PsiFile
  }

  @Test
  fun `typing-assist options are read from the model the backend syncs`() {
    val project = Host.openProject(dir)
    val provider = TypingAssistOptionsProvider.getInstance(project)
    assertInstanceOf(CppFrontendTypingAssistOptionsProvider::class.java, provider)
    val model = project.frontendProjectSession.protocolModel.cppTypingAssistSettingsSyncModel
    // Before isReady is set, the provider is not applicable even to a .cpp file, and reading an
    // option throws IllegalStateException.
    assertFalse(provider.isApplicable(psiFile("a.cpp")))
    assertThrows<IllegalStateException> { provider.smartBackspaceMode }

    // The option values are set before isReady, and the assertions read them only after it.
    model.smartBackspaceMode.set(RdSmartBackspaceMode.INDENT)
    model.indentPreprocessorDirectives.set(RdPreprocessorIndent.LeaveAsIs)
    model.isReady.set(true)
    assertEquals(SmartBackspaceMode.INDENT, provider.smartBackspaceMode)
    assertEquals(PreprocessorIndent.LeaveAsIs, provider.indentPreprocessorDirectives)
    assertTrue(provider.isApplicable(psiFile("a.cpp")))
    // The same name with an upper-case extension is expected not to be applicable.
    assertFalse(provider.isApplicable(psiFile("a.CPP")))
    assertFalse(provider.isSurroundTypingEnabled)
  }

  @Test
  fun `frontend activity asks the backend once it is ready and checks the echo`() {
    val err = System.err
    val log = ByteArrayOutputStream()
    // The frontend mode property and the redirected error stream are in place before the project
    // opens. Both are restored in finally, even when opening throws.
    System.setProperty("idea.app.mode", "frontend")
    try {
      System.setErr(PrintStream(log, true))
      val project = Host.openProject(dir)
      val model = project.frontendProjectSession.protocolModel.cppDumbModel
      // Each request is answered with a response holding the same number, so the log check below
      // can pair them.
      model.doRequest.set { _, request -> RdTask.fromResult(CppRdExampleResponse(request.number)) }
      model.isBackendReady.set(true)
      val deadline = System.currentTimeMillis() + 5000
      // Polls the captured log every 20 ms for up to 5 seconds. A timeout is not a failure in
      // itself; the assertions below report the log.
      while ("Got response" !in log.toString() && System.currentTimeMillis() < deadline) Thread.sleep(20)
    }
    finally {
      System.setErr(err)
      System.clearProperty("idea.app.mode")
    }
    // The request number is taken from the log and may be negative. The response line must repeat
    // exactly that number, and the log must hold no "Assertion failed" text.
    val number = Regex("""Sending request to 'backend.split': CppRdExampleRequest\(number=(-?\d+)\)""").find(log.toString())?.groupValues?.get(1)
    assertNotNull(number, log.toString())
    assertTrue("Got response from 'backend.split': CppRdExampleResponse(number=$number)" in log.toString(), log.toString())
    assertFalse("Assertion failed" in log.toString(), log.toString())
  }
}
