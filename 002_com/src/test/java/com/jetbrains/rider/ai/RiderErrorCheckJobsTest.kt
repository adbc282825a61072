/*
 * Checks RiderErrorCheckerService against the backend's error-checker model. The first test
 * replaces the backend's findErrors call with a handler that records each request and answers with
 * one error at a fixed character offset. That shows what each check sends and how an offset
 * becomes a zero-based line and column. The other two tests let the backend started through the
 * protocol manager answer, so its clangd results come back.
 */
package com.jetbrains.rider.ai

import com.intellij.idea.Host
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.BackendError
import com.jetbrains.rd.ide.model.FindErrorsArgs
import com.jetbrains.rd.ide.model.FindErrorsResult
import com.jetbrains.rd.ide.model.FindSemanticErrorsArgs
import com.jetbrains.rd.ide.model.FindSyntaxErrorsArgs
import com.jetbrains.rd.ide.model.riderBackendErrorCheckerModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.protocol.protocolManager
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class RiderErrorCheckJobsTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `the registered error checker asks the backend and places its errors by line and column`() {
    val project = Host.openProject(dir)
    val original = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("a.cpp"), "int main() {\n  retrun 0;\n}\n"))!!
    val modified = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("b.cpp"), "int f() {\n  return 0\n}\n"))!!
    val asked = ArrayList<FindErrorsArgs>()
    project.solution.riderBackendErrorCheckerModel.findErrors.set { _, args ->
      asked += args
      RdTask.fromResult(FindErrorsResult(listOf(BackendError(if (args is FindSyntaxErrorsArgs) 20 else 15, "error"))))
    }
    val checker = project.getService(RiderErrorCheckerService::class.java)
    val psi = PsiManager.getInstance(project)

    // a syntax check reads the modified text under the original path, and places its errors in the modified text
    assertEquals(listOf(Error(1, 10, "error")), runBlocking { checker.findSyntaxErrors(project, psi.findFile(original)!!, psi.findFile(modified)!!) })
    assertEquals(listOf(Error(1, 2, "error")), runBlocking { checker.findSemanticErrors(project, psi.findFile(original)!!) })
    // Requests are recorded in call order. The syntax check sends the original's path with the
    // modified text, and the semantic check sends only the path.
    assertEquals(listOf<FindErrorsArgs>(FindSyntaxErrorsArgs(original.path, "int f() {\n  return 0\n}\n"), FindSemanticErrorsArgs(original.path)), asked)
  }

  /** The stand-in backend answers a check with clangd's errors, of the text sent and of the file. */
  @Test
  fun `the backend finds a missing semicolon in the text and in the file`() {
    // The protocol manager is fetched before the project opens, so the project's protocol host
    // comes up with the backend that answers the checks.
    Host.start().protocolManager
    val project = Host.openProject(dir)
    val file = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("a.cpp"), "int f() {\n  int y = 2\n  return y;\n}\n"))!!
    val psi = PsiManager.getInstance(project).findFile(file)!!
    val checker = project.getService(RiderErrorCheckerService::class.java)
    // clangd places it at the token after the declaration
    val expected = listOf(Error(2, 2, "Expected ';' at end of declaration (fix available)"))
    // The same PSI file is passed as both original and modified, so the syntax check sends the
    // file's own text and both checks must give the same error.
    assertEquals(expected, runBlocking { checker.findSyntaxErrors(project, psi, psi) })
    assertEquals(expected, runBlocking { checker.findSemanticErrors(project, psi) })
  }

  @Test
  fun `the backend asks clangd about C and C++ files only`() {
    Host.start().protocolManager
    val project = Host.openProject(dir)
    val file = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("CMakeLists.txt"), "project(p)\n"))!!
    val checker = project.getService(RiderErrorCheckerService::class.java)
    // A CMakeLists.txt is neither C nor C++, so the check yields an empty list rather than
    // failing.
    assertEquals(listOf<Error>(), runBlocking { checker.findSemanticErrors(project, PsiManager.getInstance(project).findFile(file)!!) })
  }
}
