package com.intellij.sql.psi.impl;

/**
 * Which row (or table) of a trigger's event a correlation name stands for: the one before the change, or after it.
 */
public enum TriggerCorrelationKind {
  OLD,
  NEW
}
