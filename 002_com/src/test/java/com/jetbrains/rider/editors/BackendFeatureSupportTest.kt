/*
 * Checks that six backend-feature availability checks agree on which files they cover. Each file
 * holds the same "int x;", so only the extension differs. a.cpp and a.h give six trues, and a.asm
 * gives six falses.
 */
package com.jetbrains.rider.editors

import com.intellij.idea.Host
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import com.jetbrains.rider.completion.ClientCompletionSupport
import com.jetbrains.rider.daemon.RiderHighlightingSupport
import com.jetbrains.rider.intentions.altEnter.RiderAltEnterSupport
import com.jetbrains.rider.parameterInfo.RiderParameterInfoSupport
import com.jetbrains.rider.quickDoc.RiderQuickDocSupport
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class BackendFeatureSupportTest {
  @Test
  fun `the backend's features cover the files the C++ language engine supports, and no other`(@TempDir dir: Path) {
    val project = Host.openProject(dir)
    fun features(name: String): List<Boolean> {
      // Each file is written first and then found through LocalFileSystem. The !! fails the test
      // if lookup misses.
      val vf = LocalFileSystem.getInstance().findFileByPath(Files.writeString(dir.resolve(name), "int x;").toString())!!
      val file = PsiManager.getInstance(project).findFile(vf)!!
      // The highlighting check takes the VirtualFile. The other five take the PsiFile.
      return listOf(ClientCompletionSupport.getInstance().backendCompletionEnabledInFile(file), RiderHighlightingSupport.isAvailable(vf),
                    RiderAltEnterSupport.isAvailable(file), RiderParameterInfoSupport.isAvailable(file),
                    RiderQuickDocSupport.isAvailable(file), RiderCustomLanguageFeatureProvider.isAvailable(file))
    }
    assertEquals(List(6) { true }, features("a.cpp"))
    assertEquals(List(6) { true }, features("a.h"))
    assertEquals(List(6) { false }, features("a.asm"))
  }
}
