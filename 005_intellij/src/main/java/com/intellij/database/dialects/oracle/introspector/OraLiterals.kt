package com.intellij.database.dialects.oracle.introspector

/** The text as an Oracle string literal: in single quotes, each quote in it doubled. */
fun quoteAsOraLiteral(text: String): String = "'" + text.replace("'", "''") + "'"
