/*
 * Describes an aggregate of the PostgreSQL-family model through meta ids and accessors: references
 * to its transition and final routines, its initial value as text, and the stored type of its
 * transition state. Each id pairs a property name with the converter that stores it, and the
 * matching getter and setter read and write that value. The reference getters give the raw
 * BasicReference, while getTransition and getFinal give the resolved PgRoutine and may yield null.
 */
package com.intellij.database.dialects.postgresbase.model;

import org.jetbrains.annotations.NotNull;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.basic.BasicModArgument;
import com.intellij.database.dialects.postgres.model.PgRoutine;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeUtilsKt;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL-family model's Aggregate as its implementation and callers use it.
 */
public interface PgBaseAggregate extends BasicModElement {
  BasicMetaReferenceId<PgRoutine> FINAL_REF = BasicMetaReferenceId.create("Final", PgRoutine.class, "property.Final.title");
  /**
   * The initial state is held as raw text through T_STRING; nothing here parses it.
   */
  BasicMetaPropertyId<String> INITIAL_VALUE = BasicMetaPropertyId.create("InitialValue", PropertyConverter.T_STRING, "property.InitialValue.title");
  BasicMetaReferenceId<PgRoutine> TRANSITION_REF = BasicMetaReferenceId.create("Transition", PgRoutine.class, "property.Transition.title");
  BasicMetaPropertyId<DasType> TRANSITION_STORED_TYPE = BasicMetaPropertyId.create("TransitionStoredType", PropertyConverter.T_DAS_TYPE, "property.TransitionStoredType.title");
  BasicReference getFinalRef();

  void setFinalRef(BasicReference finalRef);

  String getInitialValue();

  void setInitialValue(String initialValue);

  BasicReference getTransitionRef();

  void setTransitionRef(BasicReference transitionRef);

  DasType getTransitionStoredType();

  void setTransitionStoredType(DasType transitionStoredType);

  @Nullable PgRoutine getTransition();

  @Nullable PgRoutine getFinal();

  /** The transition state's type: its stored type, actualized on every call. */
  default DasType getTransitionDasType() {
    return DasTypeUtilsKt.actualizeStoredType(getTransitionStoredType());
  }

  /**
   * Annotated not-null, so callers can walk the argument family without a null check.
   */
  @NotNull ModPositioningNamingFamily<? extends BasicModArgument> getArguments();
}
