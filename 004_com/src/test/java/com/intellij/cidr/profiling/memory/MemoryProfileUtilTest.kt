/*
 * Checks two helpers over memory-profile errors and one registered action. The first test builds
 * an error with one problem description and two frames, compares its text dump, finds the
 * innermost frame that has a file, then adds the error to a tree data model and walks back from a
 * frame node to the same error. The second test starts the host, wraps a model in a tree and asks
 * the copy action's update for its enabled state before and after a row is selected.
 */
package com.intellij.cidr.profiling.memory

import com.intellij.cidr.profiling.memory.error.MemoryProfileError
import com.intellij.cidr.profiling.memory.error.MemoryProfileFrame
import com.intellij.cidr.profiling.memory.error.MemoryProfileProblemDescription
import com.intellij.cidr.profiling.memory.tree.MemoryProfileTree
import com.intellij.cidr.profiling.memory.tree.MemoryProfileTreeNode
import com.intellij.idea.Host
import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import javax.swing.tree.TreePath
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

/** The dump of a memory error as copied to the clipboard, and the error found from a node of the tree. */
class MemoryProfileUtilTest {
  @Test
  fun `dump lists caption, text and frames, and a frame node finds its error`() {
    val error = MemoryProfileError().apply { caption = "Heap use after free" }
    val description = MemoryProfileProblemDescription("Read of size 4")
    description.stack.pushFrame(MemoryProfileFrame().apply {
      // Only this frame has a function, a file and a line, so only its dump line gets "main
      // (main.cpp:3)", with the file by its base name. The next frame has just an instruction
      // pointer, so it dumps as "at 0x2".
      instructionPointer = "0x1"; function = "main"; directory = "/src"; file = "/src/main.cpp"; line = "3"
    })
    description.stack.pushFrame(MemoryProfileFrame().apply { instructionPointer = "0x2" })
    error.problemDescriptions += description

    // The expected text indents each frame line by two blanks and ends every line, the last one
    // too, with the given separator.
    assertEquals("Heap use after free\nRead of size 4\n  at 0x1 main (main.cpp:3)\n  at 0x2\n", MemoryProfileUtil.dump(error, 2, "\n"))
    // The frame found is the one with a file, and its file keeps the full path, unlike the base
    // name in the dump.
    assertEquals("/src/main.cpp", MemoryProfileUtil.getInnermostNavigatableStackFrame(error)!!.file)

    val model = MemoryProfileTreeDataModel("Valgrind", null)
    model.addError(error)
    // The path goes root, then error, then description, then frame, so three getChildAt(0) calls
    // reach the only frame with a file.
    val frameNode = (model.root as MemoryProfileTreeNode).getChildAt(0).getChildAt(0).getChildAt(0)
    // assertSame demands the very error that was added, not an equal copy.
    assertSame(error, MemoryProfileUtil.findNearestErrorInTheParent(frameNode))
  }

  @Test
  fun `the registered copy action is enabled on a selected row of an error and not without a selection`() {
    Host.start()
    val model = MemoryProfileTreeDataModel("Sanitizers", null)
    model.addError(MemoryProfileError().apply { caption = "Heap-buffer-overflow" }
                     .also { it.problemDescriptions += MemoryProfileProblemDescription("WRITE of size 4") })
    val tree = MemoryProfileTree(model)
    val action = ActionManager.getInstance().getAction("MemoryProfile.CopyErrorWithStackTrace")!!
    // A new event is built on each call, so every call reads the tree's current selection.
    fun enabled() = AnActionEvent(DataManager.getInstance().getDataContext(tree), Presentation(), "test")
      .also { action.update(it) }.presentation.isEnabledAndVisible

    assertFalse(enabled())
    val root = model.root as MemoryProfileTreeNode
    // The selected path ends at the description row under the error, so the action has to find the
    // error above the selected node.
    tree.selectionPath = TreePath(arrayOf(root, root.getChildAt(0), root.getChildAt(0).getChildAt(0)))
    assertTrue(enabled())
  }
}
