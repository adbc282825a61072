package com.intellij.sql.dialects.postgres.psi;

import com.intellij.sql.psi.SqlRoutineDefinition;

/**
 * A PostgreSQL routine definition, whose body is read from its code block (see PgPsiUtil.getPgBody).
 */
public interface PgRoutineDefinition extends SqlRoutineDefinition {
}
