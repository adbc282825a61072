package com.intellij.sql.formatter.model

/** A parameter reference, as `:name` or `?`: its parts joined. */
class SqlExternalParameterBlock : SqlNameBlock()
