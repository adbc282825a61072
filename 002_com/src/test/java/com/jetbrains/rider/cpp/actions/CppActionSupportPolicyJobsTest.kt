/*
 * Checks how the C++ action policy splits actions between the frontend and the backend. With the
 * registry flag for frontend-only typing assistance on, Enter stays on the frontend. Turning the
 * flag off sends typing such as Backspace to the backend.
 */
package com.jetbrains.rider.cpp.actions

import com.intellij.idea.Host
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import com.jetbrains.rider.actions.RiderActionCallStrategy
import com.jetbrains.rider.actions.RiderActionsSupport
import com.jetbrains.rider.cpp.fileType.CppLanguage
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class CppActionSupportPolicyJobsTest {
  @Test
  fun `C++ actions no other policy takes go to the backend, goto declaration first, typing assists stay on the frontend`(@TempDir dir: Path) {
    val project = Host.openProject(dir)
    val vf = LocalFileSystem.getInstance().findFileByPath(Files.writeString(dir.resolve("a.cpp"), "int x;").toString())!!
    // The file's first child is the element the policy is asked about.
    val token = PsiManager.getInstance(project).findFile(vf)!!.firstChild
    // Picks the first policy, for C++ or for any language, that reports itself available for
    // "Generate".
    val policy = RiderActionsSupport.extensions.allForLanguageOrAny(CppLanguage).first { it.isAvailable(token, "Generate") == true }
    assertEquals(listOf(RiderActionCallStrategy.BACKEND_ONLY, RiderActionCallStrategy.BACKEND_FIRST, RiderActionCallStrategy.FRONTEND_ONLY),
                 listOf("Generate", "GotoDeclaration", "TextControl.Enter").map { policy.getCallStrategy(token, it) })
  }

  @Test
  fun `with frontend-only typing assistance off, typing goes to the backend too`(@TempDir dir: Path) {
    val project = Host.openProject(dir)
    val vf = LocalFileSystem.getInstance().findFileByPath(Files.writeString(dir.resolve("a.cpp"), "int x;").toString())!!
    val token = PsiManager.getInstance(project).findFile(vf)!!.firstChild
    // The flag is set back to true in finally, so tests that run later see typing stay on the
    // frontend.
    Registry.get("rider.frontend.only.typing.assistance").setValue(false)
    try {
      assertEquals(RiderActionCallStrategy.BACKEND_ONLY, CppActionSupportPolicy().getCallStrategy(token, "TextControl.Backspace"))
    }
    finally {
      Registry.get("rider.frontend.only.typing.assistance").setValue(true)
    }
  }
}
