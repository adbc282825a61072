/*
 * Describes a user-defined schema type by its own type, an optional raw supertype and an optional
 * constructor routine; getSuperType turns the raw supertype into a definition.
 */
package com.intellij.database.model;

import com.intellij.database.types.DasDefinedType;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeFacade;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DasUserDefinedType extends DasSchemaChild {
  @NotNull DasType getSelfDasType();
  /**
   * Must be resolved via {@link DasTypeFacade#resolve}.
   */
  default @Nullable DasType getSuperDasType() {return null;}
  default @Nullable DasUserDefinedType getSuperType() {
    var superType = getSuperDasType();
    if (superType != null) {
      superType = DasTypeFacade.resolve(superType, this);
    }
    // A null supertype, or one that does not resolve to a DasDefinedType, gives null; otherwise
    // the definition comes from the type class.
    return superType instanceof DasDefinedType ? ((DasDefinedType)superType).getTypeClass().getDefinition() : null;
  }

  default @Nullable DasRoutine getConstructor() {return null;}
}
