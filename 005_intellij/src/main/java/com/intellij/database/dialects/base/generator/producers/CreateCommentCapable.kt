/*
 * Adds comment scripting to create producers. produceCommentIfSupported checks whether the COMMENT
 * property can be created for the task's target version. If so, it calls the implementor's
 * produceComment; if not, it emits an error naming the element kind, its qualified name and the
 * comment.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.model.DasNamed
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModNamedElement

interface CreateCommentCapable<T : BasicElement> : CreateCapableProducer<T> {
  fun produceComment(data: CreateData<T>, comment: String?)

  private fun produceCommentUnsupported(data: CreateData<T>, comment: String?) {
    with(data) {
      newCoding {
        error("comment on " + data.element.kind + " " + data.fqName() + " not supported: " + comment)
      }
    }
  }

  fun produceCommentIfSupported(data: CreateData<T>, comment: String?) {
    if (canCreateWith(data, BasicModNamedElement.COMMENT).get(data.context.task.version)) {
      produceComment(data, comment)
    }
    else {
      produceCommentUnsupported(data, comment)
    }
  }
}
