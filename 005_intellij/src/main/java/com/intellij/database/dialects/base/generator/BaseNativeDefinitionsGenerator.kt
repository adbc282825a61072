/*
 * Outputs the database's own native definition statements for the elements in the deck. generate
 * can first expand the deck recursively with nested children filtered by
 * shouldNestedElementBeIncluded. It then snapshots the deck, asks the task's retriever for
 * statements per element, clears the deck, and writes a heading, each element's statements and a
 * footing. The protected predicates let a dialect narrow which tables, indexes and other children
 * get pulled in.
 */
package com.intellij.database.dialects.base.generator

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicIndex
import com.intellij.database.model.basic.BasicLikeTable
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.basic.BasicTableOrView
import com.intellij.database.model.families.NamingFamily
import com.intellij.database.model.properties.CompositeText
import com.intellij.database.script.generator.ScriptingNativeDefinitionTask
import com.intellij.database.script.generator.INCLUDE_NESTED_ELEMENTS

open class BaseNativeDefinitionsGenerator(context: ScriptingContext) : AbstractTransitionCodeGenerator(context) {
  override fun prepareScenario() = TODO("not implemented yet")

  override fun generateElement(element: BasicElement) {}

  override fun generate() {
    if (context.options[INCLUDE_NESTED_ELEMENTS] == true) {
      extendDeckIncludingNestedElements()
    }

    // The snapshot fixes the output order and survives the deck.clear below.
    val elementsToRetrieve = deck.toList()
    val nativeDefinitionRetriever = (context.task as? ScriptingNativeDefinitionTask)?.nativeDefinitionsRetriever
    // Without a retriever only an explanatory comment is written, with no heading or footing, and
    // the deck is left untouched.
    if (nativeDefinitionRetriever == null) {
      newCoding {
        +{ comment("The native definitions retriever is not attached :(") }
      }
      return
    }

    val nativeDefinitions = nativeDefinitionRetriever(elementsToRetrieve)
    deck.clear()
    generateHeading()
    for (element in elementsToRetrieve) {
      val statements = nativeDefinitions[element]
      val statementCount = statements?.size ?: 0
      // A missing map entry and an empty statement list are handled the same way.
      if (statementCount == 0) {
        newCoding {
          +{ comment("No native definition for element: ${element.name} (${element.kind})") }
        }
      }
      else {
        // first statement is generated with the comment header
        newCoding {
          withNewLines(true) {
            +{ comment(element.toString()) }
            +{ appendSimple(statements!!.first(), CompositeText.Kind.ORIGINAL_TEXT) }
          }
        }
        // Later statements get their own blocks without the header. With one statement, 1..<1 is
        // empty.
        for (i in 1..<statementCount) {
          newCoding {
            +{ appendSimple(statements!![i], CompositeText.Kind.ORIGINAL_TEXT) }
          }
        }
      }
    }
    generateFooting()
  }

  private fun extendDeckIncludingNestedElements() {
    // Rebuilding depth-first puts each parent just before its included descendants, for example a
    // table followed by its triggers.
    val originalDeckList = deck.toList()
    deck.clear()
    for (element in originalDeckList) {
      includeElement(element)
    }
  }

  private fun includeElement(element: BasicElement) {
    deck.offer(element)
    element.children.filter(::shouldNestedElementBeIncluded).forEach { includeElement(it) }
  }

  protected open fun shouldNestedElementBeIncluded(element: BasicElement): Boolean {
    if (element.isAutoCreated) return false
    val parent = element.parent
    // The table/view check comes first, so a table directly under a schema is still decided by
    // shouldTableOrViewBeIncluded.
    return when {
      element is BasicTableOrView -> shouldTableOrViewBeIncluded(element)
      parent is BasicSchema -> true
      parent is BasicLikeTable && element is BasicIndex -> shouldNestedIndexBeIncluded(parent, element)
      parent is BasicLikeTable -> element.kind == ObjectKind.TRIGGER || element.kind == ObjectKind.MAT_LOG
      else -> element.kind == ObjectKind.BODY
    }
  }

  protected open fun shouldTableOrViewBeIncluded(tableOrView: BasicTableOrView): Boolean  {
    return true
  }

  protected open fun shouldNestedIndexBeIncluded(table: BasicLikeTable, index: BasicIndex): Boolean {
    val keys = table.familyOf(ObjectKind.KEY) as? NamingFamily<*> ?: return true
    // For example, an index named PK_T on a table with a key PK_T is skipped. If the table has no
    // naming family of keys, every index is included.
    return keys[index.name] == null // only those indices that are not backing up keys are included
  }
}
