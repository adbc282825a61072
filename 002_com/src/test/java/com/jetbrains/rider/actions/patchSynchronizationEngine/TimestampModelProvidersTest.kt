package com.jetbrains.rider.actions.patchSynchronizationEngine

import com.intellij.idea.Host
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.TextControlTimestampModel
import com.jetbrains.rdclient.actions.cwm.ActionTimestampModelProvider
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class TimestampModelProvidersTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `an action run in an editor is stamped with the editor's text control`() {
    Host.start()
    val provider = ActionTimestampModelProvider.EP_NAME.extensionList.single { it is RiderTextControlTimestampModelProvider }
    val file = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("a.cpp"), "int x;\n"))!!
    val editor = EditorFactory.getInstance().createEditor(FileDocumentManager.getInstance().getDocument(file)!!, null)
    try {
      val model = provider.createTimestampModel("GotoDeclaration", SimpleDataContext.builder().add(CommonDataKeys.EDITOR, editor).build())
      assertEquals(TextControlTimestampModel(TextControlId(file.url, 0)), model)
      assertNull(provider.createTimestampModel("GotoDeclaration", SimpleDataContext.builder().build()))
    }
    finally {
      EditorFactory.getInstance().releaseEditor(editor)
    }
  }
}
