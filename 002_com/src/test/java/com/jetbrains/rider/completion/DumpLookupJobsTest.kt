package com.jetbrains.rider.completion

import com.intellij.idea.EditorGestures
import com.intellij.idea.Host
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.fileEditor.FileEditorManager
import com.jetbrains.rider.protocol.protocolManager
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Files
import java.nio.file.Path

class DumpLookupJobsTest {
  @Test
  fun `the registered action dumps the lookup of the editor's completion, each item with its weights and the backend's priority`(@TempDir dir: Path) {
    Host.start().protocolManager
    val project = Host.openProject(dir)
    val text = "int counter;\nint count(int counter) { return counter; }\nint main() { co }\n"
    val file = Files.writeString(dir.resolve("main.cpp"), text)
    EditorGestures.complete(project, file, text.indexOf("co }") + 2)
    val editor = FileEditorManager.getInstance(project).selectedTextEditor!!
    val action = ActionManager.getInstance().getAction("DumpLookup")
    val context = SimpleDataContext.builder().add(CommonDataKeys.PROJECT, project).add(CommonDataKeys.EDITOR, editor).build()
    val out = System.out
    val printed = ByteArrayOutputStream()
    System.setOut(PrintStream(printed, true))
    try {
      action.actionPerformed(AnActionEvent.createFromDataContext("MainMenu", action.templatePresentation.clone(), context))
    }
    finally {
      System.setOut(out)
    }
    val dump = printed.toString()
    assertTrue("current item: counter" in dump, dump)
    assertTrue("prefix: co\n" in dump, dump)
    // the weights of the completion host's sorter, then the backend's priority: the stand-in backend's is a word's count
    assertTrue(Regex("counter \\(displayName=counter\\)\t.*backendPriority=-3.0.*, R#priority=3.0, R#StatScore=0").containsMatchIn(dump), dump)
    assertTrue(Regex("count \\(displayName=count\\)\t.*backendPriority=-1.0.*, R#priority=1.0, R#StatScore=0").containsMatchIn(dump), dump)
    FileEditorManager.getInstance(project).closeFile(editor.virtualFile)
  }
}
