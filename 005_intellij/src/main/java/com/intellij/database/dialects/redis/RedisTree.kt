/*
 * Builds a read-only tree over items that carry delimiter-separated paths, stored as one array in
 * depth-first order. The constructor sorts the items so the delimiter ranks below every other
 * character, inserts nodes from makeErsatz for missing ancestor paths, and maps each path to its
 * array slot. A second pass fills per-index arrays of level, direct-child count and next-sibling
 * index, which the query methods walk instead of keeping child lists. Parent paths keep their
 * trailing delimiter, so the parent of "a:b" is the node stored under "a:", not under "a".
 */
package com.intellij.database.dialects.redis

import com.intellij.database.util.common.TextTable
import it.unimi.dsi.fastutil.ints.Int2IntOpenHashMap
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly
import kotlin.math.max
import kotlin.math.min
import com.intellij.database.util.common.replicate

class RedisTree<N>(
  inputNodes: Iterable<N>,
  val delimiter: String,
  val getPath: (N) -> String,
  makeErsatz: (parent: N?, path: String) -> N,
  makeEmptyArray: () -> Array<N>
) {
  companion object {
    /**
     * Stands in for the first delimiter character while sorting, and seeds the last-path sentinel
     * in the constructor.
     */
    const val PD: Char = '\u0000'
    const val PDStr: String = "\u0000"

    /**
     * Keeps everything up to and including the last delimiter, after dropping one trailing
     * delimiter: with ":", "a:b:c" gives "a:b:", "a:b:" gives "a:", and "a" gives an empty
     * sequence.
     */
    fun extractParentPath(path: CharSequence, delimiter: String): CharSequence {
      val delimiterLen = delimiter.length
      var thePath = path
      if (path.endsWith(delimiter)) {
        thePath = path.subSequence(0, path.length - delimiterLen)
      }
      val d = thePath.lastIndexOf(delimiter)
      return if (d >= 0) thePath.subSequence(0, d + delimiterLen) else ""
    }

    /**
     * With ":", "a:b:c" gives "c", "a:b:" gives "b", and "a" is returned whole.
     */
    fun extractName(path: CharSequence, delimiter: String): CharSequence {
      val delimiterLen = delimiter.length
      var thePath = path
      if (path.endsWith(delimiter)) {
        thePath = path.subSequence(0, path.length - delimiterLen)
      }
      val d = thePath.lastIndexOf(delimiter)
      return if (d < 0) thePath else thePath.subSequence(d + delimiterLen, thePath.length)
    }

    /**
     * One more than the delimiters left after dropping a trailing one: "a" and "a:" are level 1,
     * "a:b" is 2, and an empty path is 0.
     */
    fun countLevel(path: String, delimiter: String): Int {
      if (path.isEmpty()) return 0
      val s = if (path.endsWith(delimiter)) path.subSequence(0, path.length - delimiter.length) else path
      return s.countOf(delimiter) + 1
    }

    /**
     * Each search resumes past the previous match, so matches never overlap: "aaa".countOf("aa")
     * is 1. An empty substring would never advance the search, hence the check.
     */
    fun CharSequence.countOf(substring: String): Int {
      val m = substring.length
      require(m != 0) { "substring must not be empty" }
      if (length < m) return 0
      var k = 0
      var i = indexOf(substring)
      while (i >= 0) {
        k++
        i = indexOf(substring, i + m)
      }
      return k
    }
  }

  /**
   * Missing keys read back as Int.MIN_VALUE, which is why every lookup tests for a negative index.
   */
  private val paths = Object2IntOpenHashMap<CharSequence>().apply { defaultReturnValue(Int.MIN_VALUE) }
  private val nodes: Array<N>
  private val nodeLevels: IntArray
  private val nodeBushes: IntArray
  /**
   * Holds the index of the next sibling, with 0 meaning none; index 0 is the first top-level node
   * and can never follow another node.
   */
  private val nodeSiblings: IntArray
  val depth: Int
  val ersatzNodesCount: Int
  val topCount: Int
  val delimiterLen = delimiter.length

  val size: Int get() = nodes.size

  init {
    require(delimiterLen != 0) { "Delimiter cannot be empty" }

    val readyNodes = ArrayList<N>()
    val nodes = readyNodes

    // Remember the node stored most recently, so ensureParent can answer consecutive siblings
    // without a map lookup.
    var lastPath = PDStr
    var lastNode: N? = null
    var counter = 0
    var ersatzCounter = 0

    var depth = 0
    var topCount = 0

    fun storeNode(node: N, path: String) {
      val index = counter++
      lastPath = path
      lastNode = node
      nodes.add(node)
      paths[path] = index
      assert(nodes[index] === node)
    }

    fun peekNodeByPath(path: CharSequence): N? {
      val index = paths.getInt(path)
      return if (index >= 0) nodes[index] else null
    }

    // If the last stored path starts with parentPath, the parent was stored earlier in this sorted
    // run and the map has it. Otherwise it recurses for the grandparent first, so missing
    // ancestors are stored top-down before the child and the array stays in preorder.
    fun ensureParent(path: CharSequence): N? {
      val parentPath = extractParentPath(path, delimiter)
      if (parentPath.isEmpty()) return null
      if (lastPath == parentPath) return lastNode
      if (lastPath.startsWith(parentPath)) return peekNodeByPath(parentPath)
      val parentPathStr = parentPath.toString()
      val grannyNode = ensureParent(parentPathStr)
      val newErsatz = makeErsatz(grannyNode, parentPathStr).also { storeNode(it, parentPathStr) }
      ersatzCounter++
      return newErsatz
    }

    val sortedRealNodes = ArrayList<N>()
    sortedRealNodes += inputNodes
    sortedRealNodes.sortWith(PathComparator(delimiter, getPath))

    val inputCount = sortedRealNodes.size
    // Reserves half again as much room for ersatz nodes: 10 inputs reserve 15 slots.
    val expectedCount = inputCount + (inputCount shr 1)
    paths.ensureCapacity(expectedCount)
    readyNodes.ensureCapacity(expectedCount)

    for (node in sortedRealNodes) {
      val nodePath = getPath(node)
      // The parent has to be stored before the node so its index precedes the node's.
      ensureParent(nodePath)
      storeNode(node, nodePath)
    }

    val count = readyNodes.size

    assert(count == counter)
    this.nodes = readyNodes.toArray(makeEmptyArray())
    this.nodeLevels = IntArray(count)
    this.nodeBushes = IntArray(count)
    this.nodeSiblings = IntArray(count)

    val pastLevels = Int2IntOpenHashMap()
    var handledLevel = 0
    var lastTop = 0

    for (i in 0..<count) {
      val node = this.nodes[i]
      val path = getPath(node)
      val level = countLevel(path, delimiter)
      nodeLevels[i] = level

      if (depth < level) depth = level

      if (i == 0) {
        topCount = 1
      }
      else if (level == 1) {
        // A top-level node: link the previous top-level node to it and forget the levels of the
        // finished subtree.
        nodeSiblings[lastTop] = i
        topCount++
        pastLevels.clear()
        lastTop = i
      }
      else if (handledLevel < level) {
        nodeBushes[i - 1]++
      }
      else {
        // Same or shallower level: the parent is the latest node seen one level up, and the prior
        // sibling is the latest at this level. For "a:", "a:b", "a:c", index 2 finds parent 0 and
        // sibling 1, giving bush 2 at index 0 and sibling 2 at index 1.
        val parentIndex = pastLevels[level - 1]
        nodeBushes[parentIndex]++
        val priorSiblingIndex = pastLevels[level]
        nodeSiblings[priorSiblingIndex] = i
      }

      pastLevels[level] = i
      handledLevel = level
    }

    this.ersatzNodesCount = ersatzCounter
    this.depth = depth
    this.topCount = topCount
  }

  /**
   * Walks the sibling chain from index 0 until the 0 end marker.
   */
  fun getTopNodes(): List<N> {
    if (size == 0) return emptyList()
    val a = ArrayList<N>(topCount)
    var i = 0
    while (i < size) {
      val n = nodes[i]
      a.add(n)
      i = nodeSiblings[i]
      if (i == 0) break
    }
    return a
  }

  fun getNodeParent(node: N): N? {
    val path = getPath(node)
    return getNodeParent(path)
  }

  /**
   * A top-level path has an empty parent path, which getNode answers with null.
   */
  fun getNodeParent(path: String): N? {
    val parentPath = extractParentPath(path, delimiter)
    return getNode(parentPath)
  }

  fun getNode(path: CharSequence): N? {
    if (path.isEmpty()) return null
    val index = paths.getInt(path)
    if (index < 0) return null
    return nodes[index]
  }

  fun getNodeChildrenCount(node: N): Int {
    val path = getPath(node)
    return getNodeChildrenCount(path)
  }

  /**
   * An unknown path counts as having no children.
   */
  fun getNodeChildrenCount(path: String): Int {
    val index = paths.getInt(path)
    if (index < 0) return 0
    return nodeBushes[index]
  }

  fun getNodeChildren(node: N): List<N> {
    val path = getPath(node)
    val index = paths.getInt(path)
    if (index < 0) return emptyList()

    val childrenCount = nodeBushes[index]
    if (childrenCount <= 0) return emptyList()

    val children = ArrayList<N>(childrenCount)
    val n = nodes.size
    // In preorder the first child sits right after its parent; the loop ends when the sibling link
    // is 0.
    var k = index + 1
    while (k in 1..<n) {
      children.add(nodes[k])
      k = nodeSiblings[k]
    }
    return children
  }

  @TestOnly
  @ApiStatus.Internal
  fun getNodes(): Array<N> {
    // A shallow copy, so callers cannot reorder the internal array.
    return nodes.clone()
  }

  @TestOnly
  @ApiStatus.Internal
  fun getPaths(): Array<String> {
    return Array(nodes.size) { getPath(nodes[it]) }
  }

  @ApiStatus.Internal
  @ApiStatus.Experimental
  fun dump(): String {
    val columns = arrayOf(
      TextTable.Column<Int>("Index", TextTable.Align.RIGHT) { it.toString() },
      TextTable.Column<Int>("Level", TextTable.Align.RIGHT) { nodeLevels[it].toString() },
      TextTable.Column<Int>("Bush", TextTable.Align.RIGHT) { nodeBushes[it].toString() },
      TextTable.Column<Int>("Sibl", TextTable.Align.RIGHT) { nodeSiblings[it].toString() },
      TextTable.Column<Int>("Path", TextTable.Align.LEFT) {
        ("   ").replicate(max(nodeLevels[it] - 1, 0)) + getPath(nodes[it])
      },
      TextTable.Column<Int>("Class", TextTable.Align.LEFT) {
        nodes[it]!!.javaClass.simpleName
      },
    )
    return TextTable(*columns).processContent(0 until size).toString()
  }

  override fun toString(): String {
    return dump()
  }

  /**
   * Orders paths so that each parent path comes right before its descendants in the array.
   */
  private class PathComparator<N>(val delimiter: String, val doGetPath: (N) -> CharSequence) : Comparator<N> {
    private val dl = delimiter.length

    private val d1: Char

    init {
      require(dl != 0) { "Delimiter must be non-empty" }
      d1 = delimiter[0]
    }

    override fun compare(o1: N?, o2: N?): Int {
      // Non-null items sort before null ones.
      return if (o1 === o2) 0
      else if (o1 != null && o2 != null) comparePaths(doGetPath(o1), doGetPath(o2))
      else if (o1 != null) -1
      else if (o2 != null) 1
      else 0
    }

    private fun comparePaths(path1: CharSequence, path2: CharSequence): Int {
      val n = min(path1.length, path2.length)
      for (i in 0..<n) {
        val c1 = getComparableChar(path1, i)
        val c2 = getComparableChar(path2, i)
        val z = c1.compareTo(c2)
        if (z != 0) return z
      }
      // On an equal prefix the shorter path comes first, so "a:" precedes "a:b".
      return path1.length.compareTo(path2.length)
    }

    private fun getComparableChar(s: CharSequence, index: Int): Char {
      var c = s[index]
      // Only the first character of a full delimiter match becomes PD: with ":", "a:x" sorts
      // before "a0" even though ':' is above '0'.
      if (c == d1 && index + dl <= s.length && s.subSequence(index, index + dl).contentEquals(delimiter)) {
        c = PD
      }
      return c
    }
  }
}
