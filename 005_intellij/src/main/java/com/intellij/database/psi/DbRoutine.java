package com.intellij.database.psi;

import com.intellij.database.model.DasRoutine;

/** A routine of a data source as the project's PSI sees it. */
public interface DbRoutine extends DbElement, DasRoutine {
}
