/*
 * Finds the operation that lies just outside the operation bound to a given table, by walking up
 * the operation tree.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.model.basic.BasicColumniation
import com.intellij.database.model.basic.BasicLikeTable

object ScriptingUtils {
  @JvmStatic
  fun outsideTableOperation(operation: Operation, tableElement: BasicColumniation): Operation {
    // If the element has no table, the operation's parent is used, or the operation itself when it
    // has none.
    val table = tableElement.likeTable ?: return operation.parent ?: operation
    return outsideTableOperation(operation, table)
  }

  @JvmStatic
  fun outsideTableOperation(operation: Operation, table: BasicLikeTable): Operation {
    var op = operation
    while (true) {
      // Returns the parent of the first operation whose element producer targets the table; if
      // none matches, the root is returned.
      val parentOperation = op.parent ?: return op
      val producer = op.producer
      if (producer is ElementProducer<*> && producer.element == table) return parentOperation
      op = parentOperation
    }
  }
}
