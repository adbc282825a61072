package com.intellij.database.dialects.postgresbase.generator.producers

import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.postgresbase.model.PgBaseRoutine
import com.intellij.database.dialects.postgresbase.model.properties.PgRoutineKind
import com.intellij.database.model.ArgumentDirection
import com.intellij.database.model.basic.BasicArgument

/** The word PostgreSQL names a routine by in its statements. */
val PgBaseRoutine.routineKindWord: String
  get() = if (pgRoutineKind == PgRoutineKind.PG_PROCEDURE) "procedure" else "function"

/**
 * The arguments' definitions as a signature lists them: each argument's mode (when not IN), name
 * (when [withNames]) and type, and its default (when [withDefaults]); the routine's return value is not listed.
 */
fun ElementProducer<*>.mapToDefinitions(arguments: Iterable<BasicArgument>, withNames: Boolean, withDefaults: Boolean): List<String> =
  arguments.filter { !it.argumentDirection.isReturnOrResult }.map { arg ->
    listOfNotNull(
      if (arg.isVariadic) "variadic" else if (arg.argumentDirection != ArgumentDirection.IN) arg.argumentDirection.name.lowercase() else null,
      if (withNames) arg.name.takeIf { it.isNotEmpty() }?.let { quote(arg) } else null,
      script(arg.dasType),
      if (withDefaults) arg.defaultExpression?.let { "default $it" } else null
    ).joinToString(" ")
  }

/** A routine's identifying argument list (the types of its input arguments), as DROP and GRANT name it. */
fun ElementProducer<*>.argumentsDefinitionShort(routine: PgBaseRoutine) {
  sqlClause { -mapToDefinitions(routine.arguments.filter { it.argumentDirection.isIn }, false, false).joinToString(", ") }
}

/** A routine's argument list: its stored definition, else the list its arguments give. */
fun ElementProducer<*>.argumentsDefinitionSafe(routine: PgBaseRoutine): String =
  routine.argumentsDefinition ?: mapToDefinitions(routine.arguments, true, true).joinToString(", ")
