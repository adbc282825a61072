package com.intellij.sql.formatter

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.codeStyle.lineIndent.LineIndentProvider
import com.intellij.sql.dialects.openScriptAt
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** Enter in a query's list: the registered SQL line-indent provider asks the list's section for the new line's indent. */
class SqlLineIndentProviderTest {
  @Test
  fun `a new line after a comma of the select list lines up with the first element of that line`(@TempDir dir: Path) {
    val text = "select a,\nb from t;"
    val (project, editor) = openScriptAt(dir, text, "b from")
    val language = PsiDocumentManager.getInstance(project).getPsiFile(editor.document)!!.language
    val provider = ExtensionPointName<LineIndentProvider>("com.intellij.lineIndentProvider").extensionList.single { it.isSuitableFor(language) }
    assertEquals("       ", provider.getLineIndent(project, editor, language, text.indexOf("b from")))
  }
}
