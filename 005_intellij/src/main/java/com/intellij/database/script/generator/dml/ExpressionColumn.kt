/*
 * Holds raw SQL expression text with an optional alias.
 */
package com.intellij.database.script.generator.dml

class ExpressionColumn(val expr: String, val alias: String?)
