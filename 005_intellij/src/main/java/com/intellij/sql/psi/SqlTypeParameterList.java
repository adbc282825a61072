package com.intellij.sql.psi;

/**
 * The parameters of a type, as in varchar(10) or numeric(10, 2).
 */
public interface SqlTypeParameterList extends SqlElement {
}
