/*
 * One shared, stateless function object that returns an element's children by calling
 * iterateChildren, so a traversal can use it as its step.
 */
package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement
import com.intellij.util.containers.JBIterable

internal object ModelFunTraverseElementsBreadthFirstClosure : (BasicElement) -> JBIterable<BasicElement> {

   override fun invoke(element: BasicElement): JBIterable<BasicElement> {
      return iterateChildren(element)
   }
}
