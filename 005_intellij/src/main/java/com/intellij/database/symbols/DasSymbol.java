package com.intellij.database.symbols;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasNamed;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Something SQL text can name: a model object, or a definition in a script; of a kind and a DBMS, standing for a
 * model object when there is one.
 */
public interface DasSymbol extends DasNamed {
  @NotNull ObjectKind getKind();

  @NotNull Dbms getDbms();

  /** The model object this symbol stands for, or null for one defined only in text. */
  @Nullable DasObject getDasObject();

  boolean isValid();
}
