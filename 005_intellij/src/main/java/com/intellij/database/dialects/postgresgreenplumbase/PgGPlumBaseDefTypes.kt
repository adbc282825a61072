package com.intellij.database.dialects.postgresgreenplumbase

import com.intellij.database.dialects.postgresbase.model.properties.PgDataTypeSubKind
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseDefType

/** This type, or the first of its base types (a domain's), of the sub-kind [kind]; null when none is. */
fun PgGPlumBaseDefType?.findType(kind: PgDataTypeSubKind): PgGPlumBaseDefType? =
  generateSequence(this) { it.baseType }.firstOrNull { it.subKind == kind }
