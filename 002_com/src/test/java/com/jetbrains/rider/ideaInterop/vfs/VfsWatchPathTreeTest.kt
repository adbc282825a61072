/*
 * Exercises VfsWatchPathTree against real directories in a JUnit temporary folder. Requested files
 * and watch roots are both added by java.io.File but looked up by virtual file, so each assertion
 * also checks that the two kinds of path meet in the tree. A flat root covers only its folder's
 * direct children, a recursive root covers every level below it, and dump prints one line per root
 * ending in its name and type.
 */
package com.jetbrains.rider.ideaInterop.vfs

import com.intellij.openapi.vfs.LocalFileSystem
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.nio.file.Files
import java.nio.file.Path

class VfsWatchPathTreeTest {
  @TempDir
  lateinit var dir: Path

  private fun file(relative: String) = dir.resolve(relative).also { Files.createDirectories(it) }
    .let { LocalFileSystem.getInstance().findFileByNioFile(it)!! }

  @Test
  fun `a requested file is known by its virtual file`() {
    val tree = VfsWatchPathTree()
    val requested = file("a/b")
    tree.addRequestedFile(File(requested.path))
    assertTrue(tree.containsRequestedFile(requested))
    tree.removeRequestedFile(File(requested.path))
    assertFalse(tree.containsRequestedFile(requested))
  }

  @Test
  fun `a flat root watches its folder's files, a recursive one all below it, and the tree dumps them`() {
    val tree = VfsWatchPathTree()
    tree.setWatchRoot(dir.resolve("flat").toFile(), VfsWatchRootType.Flat)
    tree.setWatchRoot(dir.resolve("deep").toFile(), VfsWatchRootType.Recursive)
    val flat = tree.getEntry(file("flat"))!!
    assertEquals(flat, tree.findWatchRoot(file("flat")))
    assertEquals(flat, tree.findWatchRoot(file("flat/x")))
    // Two levels under the flat root finds no root at all, while the recursive root on the next
    // line still matches at the same depth.
    assertNull(tree.findWatchRoot(file("flat/x/y")))
    assertEquals(tree.getEntry(file("deep")), tree.findWatchRoot(file("deep/x/y")))
    assertEquals("flat", tree.getNameById(flat.id))
    assertEquals(flat, tree.getChildEntry(tree.getEntry(file(""))!!, "flat"))
    // Lines are matched by their ending only, so whatever prefix dump puts before "name: type" is
    // not part of the check.
    val dump = tree.dump().lines()
    assertTrue(dump.any { it.endsWith("flat: Flat") }, dump.toString())
    assertTrue(dump.any { it.endsWith("deep: Recursive") }, dump.toString())
  }
}
