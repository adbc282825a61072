/*
 * A parameter written as an expression, exposing its name element.
 */
package com.intellij.sql.psi;

/**
 * A parameter.
 */
public interface SqlParameter extends SqlExpression {
  SqlNameElement getNameElement();
}
