/*
 * Declares the model's view of a PostgreSQL aggregate, a schema-level routine with an owner. Its
 * support functions are held as links to PgRoutine: combine, serialization, deserialization,
 * final, inverse transition, moving transition and moving final. It also has state sizes,
 * final-extra flags, a concurrency kind, and a moving-state initial value and type. Several links
 * appear in three forms: the raw BasicReference that is set, its reference info, and the resolved
 * routine. The meta ids let generic code read and write these properties by name, each with a
 * title key.
 */
package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgres.model.properties.PgPropertyConverter;
import com.intellij.database.dialects.postgres.model.properties.PgRoutineConcurrencyKind;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseAggregate;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeUtilsKt;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL model's Aggregate as its implementation and callers use it.
 */
public interface PgAggregate extends PgGPlumBaseAggregate, BasicModIdentifiedElement, BasicModMultiLevelObject, BasicModRoutine, PgBaseCatalogObject, PgBaseObjectWithOwner {
  /**
   * Reference meta ids name only the target class, PgRoutine. Plain property ids carry a converter
   * from PropertyConverter or PgPropertyConverter instead.
   */
  BasicMetaReferenceId<PgRoutine> COMBINE_REF = BasicMetaReferenceId.create("Combine", PgRoutine.class, "property.Combine.title");
  /**
   * The concurrency kind uses PgPropertyConverter's own converter, not a generic one.
   */
  BasicMetaPropertyId<PgRoutineConcurrencyKind> CONCURRENCY_KIND = BasicMetaPropertyId.create("ConcurrencyKind", PgPropertyConverter.T_PG_ROUTINE_CONCURRENCY_KIND, "property.ConcurrencyKind.title");
  BasicMetaReferenceId<PgRoutine> DESERIALIZATION_REF = BasicMetaReferenceId.create("Deserialization", PgRoutine.class, "property.Deserialization.title");
  BasicMetaPropertyId<Boolean> FINAL_EXTRA = BasicMetaPropertyId.create("FinalExtra", PropertyConverter.T_BOOLEAN, "property.FinalExtra.title");
  BasicMetaReferenceId<PgRoutine> INVERSE_TRANSITION_REF = BasicMetaReferenceId.create("InverseTransition", PgRoutine.class, "property.InverseTransition.title");
  BasicMetaPropertyId<Boolean> MOVING_FINAL_EXTRA = BasicMetaPropertyId.create("MovingFinalExtra", PropertyConverter.T_BOOLEAN, "property.MovingFinalExtra.title");
  BasicMetaReferenceId<PgRoutine> MOVING_FINAL_REF = BasicMetaReferenceId.create("MovingFinal", PgRoutine.class, "property.MovingFinal.title");
  BasicMetaPropertyId<String> MOVING_INITIAL_VALUE = BasicMetaPropertyId.create("MovingInitialValue", PropertyConverter.T_STRING, "property.MovingInitialValue.title");
  /**
   * State sizes are longs and the getters return a primitive, so an unset size cannot read as
   * null.
   */
  BasicMetaPropertyId<Long> MOVING_STATE_SIZE = BasicMetaPropertyId.create("MovingStateSize", PropertyConverter.T_LONG, "property.MovingStateSize.title");
  /**
   * Stored form of the moving state's type; getMovingStateType turns it into the usable type.
   */
  BasicMetaPropertyId<DasType> MOVING_STATE_STORED_TYPE = BasicMetaPropertyId.create("MovingStateStoredType", PropertyConverter.T_DAS_TYPE, "property.MovingStateStoredType.title");
  BasicMetaReferenceId<PgRoutine> MOVING_TRANSITION_REF = BasicMetaReferenceId.create("MovingTransition", PgRoutine.class, "property.MovingTransition.title");
  BasicMetaReferenceId<PgRoutine> SERIALIZATION_REF = BasicMetaReferenceId.create("Serialization", PgRoutine.class, "property.Serialization.title");
  BasicMetaPropertyId<Long> STATE_SIZE = BasicMetaPropertyId.create("StateSize", PropertyConverter.T_LONG, "property.StateSize.title");
  /**
   * Raw link to the combine routine; getCombine and getCombineRefInfo give it resolved and as
   * reference info.
   */
  BasicReference getCombineRef();

  void setCombineRef(BasicReference combineRef);

  PgRoutineConcurrencyKind getConcurrencyKind();

  void setConcurrencyKind(PgRoutineConcurrencyKind concurrencyKind);

  BasicReference getDeserializationRef();

  void setDeserializationRef(BasicReference deserializationRef);

  boolean isFinalExtra();

  void setFinalExtra(boolean finalExtra);

  BasicReference getInverseTransitionRef();

  void setInverseTransitionRef(BasicReference inverseTransitionRef);

  boolean isMovingFinalExtra();

  void setMovingFinalExtra(boolean movingFinalExtra);

  BasicReference getMovingFinalRef();

  void setMovingFinalRef(BasicReference movingFinalRef);

  /**
   * The moving initial value is kept as text, matching its T_STRING meta id.
   */
  String getMovingInitialValue();

  void setMovingInitialValue(String movingInitialValue);

  long getMovingStateSize();

  void setMovingStateSize(long movingStateSize);

  DasType getMovingStateStoredType();

  void setMovingStateStoredType(DasType movingStateStoredType);

  BasicReference getMovingTransitionRef();

  void setMovingTransitionRef(BasicReference movingTransitionRef);

  BasicReference getSerializationRef();

  /**
   * The resolved serialization routine, or null when it cannot be resolved.
   */
  @Nullable PgRoutine getSerialization();

  void setSerializationRef(BasicReference serializationRef);

  long getStateSize();

  void setStateSize(long stateSize);

  @Nullable PgRoutine getCombine();

  @Nullable BasicReferenceInfo<? extends PgRoutine> getCombineRefInfo();

  @Nullable PgRoutine getDeserialization();

  @Nullable BasicReferenceInfo<? extends PgRoutine> getDeserializationRefInfo();

  /**
   * The final routine is reached resolved or as reference info.
   */
  @Nullable PgRoutine getFinal();

  @Nullable BasicReferenceInfo<? extends PgRoutine> getFinalRefInfo();

  @Nullable PgRoutine getInverseTransition();

  @Nullable BasicReferenceInfo<? extends PgRoutine> getInverseTransitionRefInfo();

  @Nullable PgRoutine getMovingFinal();

  @Nullable BasicReferenceInfo<? extends PgRoutine> getMovingFinalRefInfo();

  PgRoutine getMovingTransition();

  BasicReferenceInfo<? extends PgRoutine> getMovingTransitionRefInfo();

  /**
   * The owner is a role, with its reference info alongside.
   */
  PgRole getOwner();

  BasicReferenceInfo<? extends PgRole> getOwnerRefInfo();

  @Override
  @Nullable PgSchema getParent();

  /**
   * Aggregates sit under a schema. getSchema is getParent by another name and is null whenever the
   * parent is.
   */
  default @Nullable PgSchema getSchema() { return getParent(); }

  /** The moving-aggregate state's type: its stored type, actualized on every call. */
  default DasType getMovingStateType() {
    // Whatever getMovingStateStoredType returns, null included, is passed straight to
    // actualizeStoredType.
    return DasTypeUtilsKt.actualizeStoredType(getMovingStateStoredType());
  }
}
