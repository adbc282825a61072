/*
 * Abstract base for a model text storage that adds two operations each subclass must supply:
 * opening a write session for a model, handed back as a GuardedRef, and reporting the owning
 * project, which may be null.
 */
package com.intellij.database.dataSource.srcStorage;

import com.intellij.database.model.ModelTextStorage;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.util.GuardedRef;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DbSrcModelStorageCore implements ModelTextStorage {
  /**
   * The caller supplies the modality state and two flags; what they change is left entirely to the
   * subclass.
   */
  public abstract @NotNull GuardedRef<?> startWriteSession(@Nullable Project project,
                                                           @NotNull BasicModel model,
                                                           @NotNull ModalityState modalityState,
                                                           boolean asPassiveRunnable,
                                                           boolean asService);

  /**
   * @internal
   */
  @ApiStatus.Internal
  public abstract @Nullable Project getProject();
}
