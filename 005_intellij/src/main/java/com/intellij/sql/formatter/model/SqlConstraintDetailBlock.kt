/*
 * A level-4 constraint element, recorded by its containing constraint element.
 */
package com.intellij.sql.formatter.model

class SqlConstraintDetailBlock : SqlConstraintElementBlock() {

  override fun getConstraintLevel() = 4

}
