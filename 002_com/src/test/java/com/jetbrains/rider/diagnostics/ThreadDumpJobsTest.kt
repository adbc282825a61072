package com.jetbrains.rider.diagnostics

import com.intellij.idea.Host
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Path

class ThreadDumpJobsTest {
  @Test
  fun `the registered action dumps the backend's threads under a progress, and reveals no file without the stack worker`(@TempDir dir: Path) {
    Host.start()
    val project = Host.openProject(dir)
    val action = ActionManager.getInstance().getAction("CollectBackendThreadDumps")
    val out = System.out
    val printed = ByteArrayOutputStream()
    System.setOut(PrintStream(printed, true))
    try {
      action.actionPerformed(AnActionEvent.createFromDataContext("MainMenu", action.templatePresentation.clone(), SimpleDataContext.getProjectContext(project)))
    }
    finally {
      System.setOut(out)
    }
    // the backend's program runs, so the action gets to the stack worker, which is not installed here
    assertTrue("[host] task: Collecting thread dumps of Rider.Backend" in printed.toString(), printed.toString())
    assertFalse("[host] reveal" in printed.toString(), printed.toString())
  }
}
