/*
 * Phrase block whose flow analysis always settles on a single row; the override is final, so
 * subclasses cannot change that decision.
 */
package com.intellij.sql.formatter.model

open class SqlShortPhraseBlock : SqlPhraseBlock() {
  final override fun analyzeFlow() {
    shape = BlockShape.DECIDED_TO_ONE_ROW
  }
}
