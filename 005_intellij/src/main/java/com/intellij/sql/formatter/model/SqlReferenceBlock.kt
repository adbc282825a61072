package com.intellij.sql.formatter.model

/** A reference: the parts of its name joined. */
class SqlReferenceBlock : SqlNameBlock()
