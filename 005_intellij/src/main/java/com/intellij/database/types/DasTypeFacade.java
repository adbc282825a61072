package com.intellij.database.types;

import com.intellij.database.model.DasObject;
import com.intellij.openapi.application.ApplicationManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The types every DBMS shares; an application service.
 */
public abstract class DasTypeFacade {
  public static @NotNull DasTypeFacade getInstance() {
    return ApplicationManager.getApplication().getService(DasTypeFacade.class);
  }

  /** The type of a value whose type is not known. */
  public abstract @NotNull DasBuiltinType<?> getUnknown();

  /**
   * The type with the type references in it, itself included, replaced by the types they name.
   *
   * @param context the object the type is used by
   */
  public static @NotNull DasType resolve(@NotNull DasType type, @Nullable DasObject context) {
    DasType resolved = type instanceof DasTypeReference ? ((DasTypeReference)type).resolve() : type;
    return resolved.transform(t -> resolve(t, context));
  }
}
