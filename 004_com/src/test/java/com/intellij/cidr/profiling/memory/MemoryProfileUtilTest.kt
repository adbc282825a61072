package com.intellij.cidr.profiling.memory

import com.intellij.cidr.profiling.memory.error.MemoryProfileError
import com.intellij.cidr.profiling.memory.error.MemoryProfileFrame
import com.intellij.cidr.profiling.memory.error.MemoryProfileProblemDescription
import com.intellij.cidr.profiling.memory.tree.MemoryProfileTreeNode
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

/** The dump of a memory error as copied to the clipboard, and the error found from a node of the tree. */
class MemoryProfileUtilTest {
  @Test
  fun `dump lists caption, text and frames, and a frame node finds its error`() {
    val error = MemoryProfileError().apply { caption = "Heap use after free" }
    val description = MemoryProfileProblemDescription("Read of size 4")
    description.stack.pushFrame(MemoryProfileFrame().apply {
      instructionPointer = "0x1"; function = "main"; directory = "/src"; file = "/src/main.cpp"; line = "3"
    })
    description.stack.pushFrame(MemoryProfileFrame().apply { instructionPointer = "0x2" })
    error.problemDescriptions += description

    assertEquals("Heap use after free\nRead of size 4\n  at 0x1 main (main.cpp:3)\n  at 0x2\n", MemoryProfileUtil.dump(error, 2, "\n"))
    assertEquals("/src/main.cpp", MemoryProfileUtil.getInnermostNavigatableStackFrame(error)!!.file)

    val model = MemoryProfileTreeDataModel("Valgrind", null)
    model.addError(error)
    val frameNode = (model.root as MemoryProfileTreeNode).getChildAt(0).getChildAt(0).getChildAt(0)
    assertSame(error, MemoryProfileUtil.findNearestErrorInTheParent(frameNode))
  }
}
