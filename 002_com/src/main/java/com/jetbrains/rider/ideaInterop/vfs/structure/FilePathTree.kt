package com.jetbrains.rider.ideaInterop.vfs.structure

import com.intellij.openapi.util.io.getSystemIndependentPath
import com.intellij.openapi.vfs.VirtualFile
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/** An entry of a [FilePathTree]: the node of one path, with its id and its parent's id (null for the root). */
open class FilePathTreeEntry(val id: Int, val parentId: Int?) {
  /** An empty entry holds nothing of its own: without children it goes from the tree. */
  open val isEmpty: Boolean get() = true
}

/** A tree of file paths, a node a path's segment, each node with an entry that [createEntry] makes. */
class FilePathTree<T : FilePathTreeEntry>(private val createEntry: (id: Int, parentId: Int?) -> T) {
  fun interface Visitor<T> {
    fun visit(entry: T, name: String, depth: Int)
  }

  private class Node<T>(val entry: T, val name: String) {
    val children = LinkedHashMap<String, Int>()
  }

  private val nodes = ConcurrentHashMap<Int, Node<T>>()
  private var lastId = 0
  private val root = newNode("", null)

  private fun newNode(name: String, parentId: Int?): Node<T> {
    val id = ++lastId
    return Node(createEntry(id, parentId), name).also { nodes[id] = it }
  }

  private fun segments(path: String): List<String> = path.split('/').filter { it.isNotEmpty() }

  private fun segments(file: File): List<String> = segments(file.absoluteFile.getSystemIndependentPath())

  /** The entries from the root down the path as far as the tree holds it. */
  internal fun chain(file: File): List<T> {
    val result = mutableListOf(root.entry)
    var node = root
    for (segment in segments(file)) {
      node = node.children[segment]?.let { nodes[it] } ?: break
      result.add(node.entry)
    }
    return result
  }

  internal fun depth(file: File): Int = segments(file).size

  fun getNameById(id: Int): String? = nodes[id]?.name

  fun getOrCreate(file: File): T {
    var node = root
    for (segment in segments(file)) {
      val childId = node.children[segment]
      node = if (childId != null) nodes.getValue(childId) else newNode(segment, node.entry.id).also { node.children[segment] = it.entry.id }
    }
    return node.entry
  }

  operator fun get(file: VirtualFile): T? {
    var node = root
    for (segment in segments(file.path)) node = node.children[segment]?.let { nodes[it] } ?: return null
    return node.entry
  }

  fun getChild(entry: T, childName: String): T? = nodes[entry.id]?.children?.get(childName)?.let { nodes[it]?.entry }

  /** Takes [entry], the node of [file], from the tree when it is empty and has no children, then its parents as they
   *  become so; the root stays. */
  fun removeIfEmpty(entry: T, file: File) {
    var node = nodes[entry.id] ?: return
    while (node !== root && node.entry.isEmpty && node.children.isEmpty()) {
      val parent = node.entry.parentId?.let { nodes[it] } ?: return
      parent.children.remove(node.name)
      nodes.remove(node.entry.id)
      node = parent
    }
  }

  /** Visits every node below the root, parents before their children, with its depth (0 for the root's children). */
  fun visit(visitor: Visitor<T>) {
    fun visit(node: Node<T>, depth: Int) {
      for (childId in node.children.values.toList()) {
        val child = nodes[childId] ?: continue
        visitor.visit(child.entry, child.name, depth)
        visit(child, depth + 1)
      }
    }
    visit(root, 0)
  }
}

/** The nearest entry on [file]'s way up to the root that [accept]s it at its distance from [file] (0: the file's own),
 *  with that distance; null if none does. */
fun <T : FilePathTreeEntry> findRecursiveToRoot(tree: FilePathTree<T>, file: File, accept: (T, Int) -> Boolean): Pair<T, Int>? {
  val depth = tree.depth(file)
  return tree.chain(file).withIndex().reversed().firstOrNull { (index, entry) -> accept(entry, depth - index) }
    ?.let { (index, entry) -> entry to depth - index }
}
