/*
 * ORDER BY variant that carries its clause as ready-made text.
 */
package com.intellij.database.script.generator.dml

class PlainOrderBy(val text: String) : OrderBy()
