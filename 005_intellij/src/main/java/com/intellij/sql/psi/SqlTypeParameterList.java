package com.intellij.sql.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The parameters of a type, as in varchar(10) or numeric(10, 2).
 */
public interface SqlTypeParameterList extends SqlElement {
  /**
   * The type parameters in the order written.
   */
  @NotNull List<? extends SqlTypeElement> getTypeParameters();
}
