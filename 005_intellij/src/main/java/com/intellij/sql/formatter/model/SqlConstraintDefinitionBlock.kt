/*
 * A level-2 constraint element, recorded by its containing constraint element.
 */
package com.intellij.sql.formatter.model

class SqlConstraintDefinitionBlock : SqlConstraintElementBlock() {

  override fun getConstraintLevel(): Int = 2

}
