package com.jetbrains.rider.internal.dump

import com.intellij.idea.Host
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.rider.protocol.protocolManager
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class DumpEditorsJobsTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `the registered editors dump lists each open editor with its document's protocol ids and carets`() {
    Host.start().protocolManager
    val project = Host.openProject(dir)
    val file = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("main.cpp"), "int main() {}\n"))!!
    FileEditorManager.getInstance(project).openFile(file, true)
    FileEditorManager.getInstance(project).selectedTextEditor!!.caretModel.moveToOffset(4)
    val printed = ArrayList<String>()
    val out = Host.out
    Host.out = { printed.add(it) }
    try {
      val action = ActionManager.getInstance().getAction("DumpEditors")
      val context = SimpleDataContext.builder().add(CommonDataKeys.PROJECT, project).build()
      action.actionPerformed(AnActionEvent.createFromDataContext("MainMenu", action.templatePresentation.clone(), context))
    }
    finally {
      Host.out = out
    }
    val dump = printed.single { it.startsWith("dump of Dump-Opened-Editors") }
    assertTrue(dump.contains("File name: main.cpp"), dump)
    assertTrue(dump.contains("Primary caret : 4"), dump)
    assertTrue(dump.contains("Protocol path : ${file.path}"), dump)
  }
}
