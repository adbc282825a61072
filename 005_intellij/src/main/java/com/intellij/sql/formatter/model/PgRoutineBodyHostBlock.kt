package com.intellij.sql.formatter.model

/**
 * The string literal holding a PostgreSQL routine's body: the SQL injected into it is formatted
 * with the routine.
 */
class PgRoutineBodyHostBlock : SqlFriendInjectionHostBlock()
