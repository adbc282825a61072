/*
 * Builds a column tree from dotted column names. A column is top-level when its name has no
 * unescaped dot. Its children are the columns whose names are its name plus a dot plus one more
 * simple segment. The hierarchy descriptor wires the private functions below for top nodes,
 * children, child counts, parent lookup and display name. The relocation descriptor places columns
 * under their table through that hierarchy. Both descriptors are exposed through one fixed map
 * keyed by host kind, then child kind.
 */
package com.intellij.database.dialects.base

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicNode
import com.intellij.database.model.families.Family
import com.intellij.database.view.structure.DvFamilyHierarchyDescriptor
import com.intellij.database.view.structure.DvFamilyRelocationDescriptor
import com.intellij.database.view.structure.DvStructureExtension
import com.intellij.database.view.structure.DvTransformDescriptor
import com.intellij.database.view.structure.DvViewOptions
import com.intellij.database.view.structure.HostFamilyKin
import com.intellij.util.containers.JBIterable

class DocumentDvStructureExtension : DvStructureExtension {
  private companion object {
    @JvmStatic
    val columnHierarchyDescriptor =
      DvFamilyHierarchyDescriptor(ObjectKind.COLUMN, ::fetchTopNodes, ::fetchChildren, ::countChildren, ::getParent, ::getPresentableName)

    @JvmStatic
    val columnRelocationDescriptor = DvFamilyRelocationDescriptor(HostFamilyKin(ObjectKind.TABLE, ObjectKind.COLUMN), columnHierarchyDescriptor,
                                                                  excludeFromUnfetchedFetch = { !isSimpleElement(it) })

    @JvmStatic
    val mongoTreeTransformDescriptors: Map<ObjectKind, Map<ObjectKind, DvTransformDescriptor>> = mapOf(
      ObjectKind.TABLE to mapOf(
        ObjectKind.COLUMN to columnRelocationDescriptor
      ),
      ObjectKind.COLUMN to mapOf(
        ObjectKind.COLUMN to columnHierarchyDescriptor
      ),
    )
  }

  /**
   * viewOptions is ignored, so every view gets the same shared map.
   */
  override fun getTransformDescriptors(viewOptions: DvViewOptions): Map<ObjectKind, Map<ObjectKind, DvTransformDescriptor>> {
    return mongoTreeTransformDescriptors
  }
}

/**
 * Only simple names become roots; for example, "a" and "a\.b" qualify but "a.b" does not.
 */
private fun fetchTopNodes(family: Family<out BasicElement>): JBIterable<out BasicElement> = family.jbi().filter(::isSimpleElement)

private fun isSimpleElement(element: BasicElement) = isSimpleElementName(element.name)

// A name is simple when it has no dot other than one escaped by a backslash
private fun isSimpleElementName(name: String): Boolean {
  // A backslash toggles escape, so a doubled backslash cancels itself: in "a\\.b" the dot is
  // unescaped and the result is false.
  var escape = false
  name.forEach { c ->
    when (c) {
      '.' -> if (escape) escape = false else return false
      '\\' -> escape = !escape
      else -> escape = false
    }
  }
  return true
}


private fun fetchChildren(tree: Family<out BasicElement>, node: BasicNode): JBIterable<out BasicElement> {
  // Nodes that are not BasicElement have no children.
  if (node !is BasicElement) return JBIterable.empty()
  val parent = node
  // Each call scans the whole family, so the cost grows with the family size.
  return tree.jbi().filter { child -> isParent(parent, child) }
}


private fun countChildren(tree: Family<out BasicElement>, node: BasicNode): Int {
  if (node !is BasicElement) return 0
  val parent = node
  return tree.jbi().count { isParent(parent, it) }
}

/**
 * For example, with parent "a": "a.b" is a child, "a.b.c" is not because the remainder "b.c" is
 * not simple, and "ab" fails the prefix test.
 */
private fun isParent(parent: BasicElement, child: BasicElement): Boolean {
  val childName = child.name
  // The prefix and the cut both use the parent's plain name, so the remainder after the dot is checked.
  return childName.startsWith(parent.name + ".") && isSimpleElementName(childName.substring(parent.name.length + 1))
}

private fun getParent(tree: Family<out BasicElement>, node: BasicNode): BasicElement? {
  if (node !is BasicElement) return null
  val baseNode: BasicElement = node
  // Simple elements are roots and have no parent; otherwise this returns the first element that is
  // a direct parent, or null if none matches.
  return if (isSimpleElement(baseNode)) null else tree.find { n -> isParent(n, baseNode) }
}

private fun getPresentableName(node: BasicElement): String {
  return node.name
}
