/*
 * Models a single Oracle routine held directly by a schema, carrying its source text,
 * dependencies, timestamps, compile state and naming flags. Most settings are a getter and setter
 * pair, and errors can be set either from a list or from varargs. The parent is narrowed to
 * OraSchema, and getSchema overrides the inherited one to return that parent.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.SourceError;
import java.util.Date;
import java.util.List;
import java.util.Set;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's SingleRoutine as its implementation and callers use it.
 */
public interface OraSingleRoutine extends OraRoutine, OraMajorSchemaObject, BasicModSourceAware, OraSourceAware {
  /**
   * Narrows the inherited argument family to OraArgument elements kept in a positioning naming
   * family.
   */
  @NotNull ModPositioningNamingFamily<? extends OraArgument> getArguments();

  void setComment(@Nullable String comment);

  @Nullable CompositeText getSourceText();

  void setSourceText(@Nullable CompositeText sourceText);

  @Nullable Date getCreatedTimestamp();

  void setCreatedTimestamp(@Nullable Date createdTimestamp);

  /**
   * The dependency set is annotated non-null on read, while this setter is annotated to accept
   * null.
   */
  @NotNull Set<Long> getDependsOnIds();

  void setDependsOnIds(@Nullable Set<Long> dependsOnIds);

  @Nullable Level getDetailsLevel();

  void setDetailsLevel(@Nullable Level detailsLevel);

  boolean isDeterministic();

  void setDeterministic(boolean deterministic);

  /**
   * Errors have two setters: one takes a nullable list, the other varargs, so a caller can write
   * setErrors(e1, e2) without building a list.
   */
  @NotNull List<SourceError> getErrors();

  void setErrors(@Nullable List<SourceError> errors);

  void setErrors(SourceError... errors);

  boolean isInvalid();

  void setInvalid(boolean invalid);

  @Nullable Date getModifiedTimestamp();

  void setModifiedTimestamp(@Nullable Date modifiedTimestamp);

  void setName(@NotNull String name);

  boolean isNameQuoted();

  void setNameQuoted(boolean nameQuoted);

  boolean isNameScripted();

  void setNameScripted(boolean nameScripted);

  boolean isNameSurrogate();

  void setNameSurrogate(boolean nameSurrogate);

  boolean isObfuscated();

  void setObfuscated(boolean obfuscated);

  long getObjectId();

  void setObjectId(long objectId);

  /**
   * The routine kind is annotated non-null for both getter and setter, unlike the nullable
   * timestamps and details level.
   */
  @NotNull DasRoutine.Kind getRoutineKind();

  void setRoutineKind(@NotNull DasRoutine.Kind routineKind);

  int getSourceTextLength();

  void setSourceTextLength(int sourceTextLength);

  boolean isWithDebugInfo();

  void setWithDebugInfo(boolean withDebugInfo);

  @Override
  @Nullable OraSchema getParent();

  @Override
  default @Nullable OraSchema getSchema() { return getParent(); }
}
