/*
 * Gives a routine's signature, body and labels as tree elements, alongside its model kind; none of
 * these getters promises non-null.
 */
package com.intellij.sql.psi;

import com.intellij.database.model.DasRoutine;
import com.intellij.util.containers.JBIterable;

import java.util.List;

/**
 * A routine definition.
 */
public interface SqlRoutineDefinition extends SqlDefinition, SqlControlFlowHolder {
  Iterable<SqlParameterDefinition> getArguments();
  SqlReturnsClause getReturnArgument();
  String getPackageName();
  DasRoutine.Kind getRoutineKind();
  JBIterable<? extends SqlElement> getBody();
  List<? extends SqlDefinition> getLabels();
  SqlParameterList getParameterList();
}
