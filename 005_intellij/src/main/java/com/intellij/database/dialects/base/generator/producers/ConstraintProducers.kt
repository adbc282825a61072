/*
 * Emits constraint clauses: an optional named-constraint prefix and an indented deferrability
 * clause.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.model.basic.BasicConstraint

/**
 * Only named constraints get the prefix, and the indent after EOLN pushes what follows onto an
 * indented line.
 */
fun ElementProducer<*>.addInnerConstraintNameAndIndent(constraint: BasicConstraint) {
  if (constraint.useName) {
    sqlClause {
      +"constraint" + quote(constraint) + EOLN
      indent()
    }
  }
}

fun ElementProducer<*>.generateDeferrability(constraint: BasicConstraint) {
  sqlClause {
    indenting {
      makeDeferrability(constraint)?.let { +it }
    }
  }
}

/**
 * Initially deferred is only checked for deferrable constraints; anything else gives null, so
 * generateDeferrability writes nothing.
 */
private fun makeDeferrability(constraint: BasicConstraint): String? = when {
  constraint.isDeferrable -> when {
    constraint.isInitiallyDeferred -> "deferrable initially deferred"
    else -> "deferrable"
  }
  else -> null
}
