package com.intellij.sql.formatter.model

/** A type definition in a declaration section. */
class SqlTypeDefinitionBlock : SqlNodeBlock()
