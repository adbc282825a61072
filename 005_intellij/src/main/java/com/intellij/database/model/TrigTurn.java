package com.intellij.database.model;

/**
 * When a trigger fires relative to its event: before or after each row or the statement, instead of
 * it, or also (a rule that runs beside it).
 */
public enum TrigTurn {
  BEFORE_ROW,
  AFTER_ROW,
  BEFORE_STMT,
  AFTER_STMT,
  INSTEAD_OF,
  ALSO
}
