package com.intellij.database.psi;

import com.intellij.database.model.DasSynonym;
import org.jetbrains.annotations.Nullable;

/** A synonym of a data source as the project's PSI sees it, with the wrapper of its target. */
public interface DbSynonym extends DbElement, DasSynonym {
  @Override
  @Nullable DbElement resolveTarget();
}
