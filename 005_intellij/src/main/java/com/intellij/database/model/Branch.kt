package com.intellij.database.model

import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicMajorObject
import com.intellij.database.model.basic.BasicMinorObject
import com.intellij.database.model.basic.BasicRoot
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.basic.BasicTableOrView
import com.intellij.database.model.basic.BasicTableOrViewColumn
import java.util.Collections

/** Datasource object branch. Stores multiple [BasicElement]s. */
class Branch {
  /** Stores the Branch itself. Contains a single or multiple [BasicElement] elements */
  private val path: List<BasicElement>

  /** Returns root element from the branch. */
  val root: BasicRoot? get() = get()

  /** Returns nearest database element in the branch. */
  val database: BasicDatabase? get() = get()

  /** Returns nearest schema element in the branch. */
  val schema: BasicSchema? get() = get()

  /** Returns nearest major element in the branch. */
  val major: BasicMajorObject? get() = get()

  /** Returns nearest minor element in the branch. */
  val minor: BasicMinorObject? get() = get()

  /** Returns nearest table or view element in the branch. */
  val table: BasicTableOrView? get() = get()

  /** Returns nearest table or view column element in the branch. */
  val column: BasicTableOrViewColumn? get() = get()

  /** Returns the last element in the branch. */
  val target: BasicElement get() = get(path.size - 1)

  /** Returns total length of the branch. */
  val length: Int get() = path.size

  /** Returns the kind of the last element. */
  val kind: ObjectKind get() = target.kind

  /**
   * Builds the path root-first by walking parent links, so index 0 is the topmost ancestor and the
   * last index is the element itself.
   */
  constructor(element: BasicElement) {
    var e: BasicElement? = element
    val list: MutableList<BasicElement> = ArrayList(6)
    while (e != null) {
      // Inserting at the front reverses the upward walk; for column -> table -> schema the list
      // ends as [schema, table, column].
      list.add(0, e)
      e = e.parent
    }
    // Wrapped read-only because parentBranch shares sublists of this list.
    path = Collections.unmodifiableList(list)
  }

  /**
   * Takes the list as given without copying, so parentBranch sublists stay views of the original
   * path.
   */
  private constructor(path: List<BasicElement>) {
    this.path = path
  }

  /** Returns element from the branch by its index. */
  operator fun get(index: Int): BasicElement {
    return path[index]
  }

  /** Returns element of the given type from the branch. */
  inline fun <reified T : BasicElement> get(): T? {
    // Scans from the target, so the first match is the one closest to the target, not closest to
    // the root.
    for (i in length - 1 downTo 0) {
      val e = get(i)
      if (e is T) return e
    }
    return null
  }

  /** Returns the branch without its last element. */
  fun parentBranch(): Branch {
    val n = path.size
    // A single-element branch has no parent; sublist(0, n - 1) of a length-3 path yields its first
    // two elements.
    if (n >= 2) return Branch(path.subList(0, n - 1))
    error("Branch is too short and has no parent")
  }

}
