package com.jetbrains.rider.cpp.editorActions

import com.intellij.idea.Host
import com.intellij.lang.Language
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.psi.codeStyle.lineIndent.LineIndentProvider
import com.jetbrains.rider.cpp.fileType.CppLanguage
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class CppDummyLineIndentJobsTest {
  @Test
  fun `the registered C++ line indent provider leaves a new line's indent to the backend's typing assist`(@TempDir dir: Path) {
    val project = Host.openProject(dir)
    val provider = ExtensionPointName<LineIndentProvider>("com.intellij.lineIndentProvider").extensionList.first { it is CppDummyLineIndentProvider }
    assertFalse(provider.isSuitableFor(Language.ANY))
    val editor = EditorFactory.getInstance().createEditor(EditorFactory.getInstance().createDocument("if (x)\n"), project)
    assertSame(LineIndentProvider.DO_NOT_ADJUST, provider.getLineIndent(project, editor, CppLanguage, 7).takeIf { provider.isSuitableFor(CppLanguage) })
  }
}
