/*
 * Describes an operator of the PostgreSQL-family model: left, right and result types, its kind, a
 * hashes flag, and references to the routine it calls, to its commutator and negator operators,
 * and to its restriction and join routines. The types are kept as stored DasType values;
 * getLeftType, getRightType and getResultType pass them through actualizeStoredType on each call,
 * and getOperatorNotation turns the kind into the notation of DasOperator. Reference getters give
 * raw BasicReference values, which may be null; only the call routine has a resolving getter here.
 */
package com.intellij.database.dialects.postgresbase.model;

import com.intellij.database.dialects.postgres.model.PgOperator;
import com.intellij.database.dialects.postgres.model.PgRoutine;
import com.intellij.database.dialects.postgresbase.model.properties.PgBasePropertyConverter;
import com.intellij.database.dialects.postgresbase.model.properties.PgOperatorKind;
import com.intellij.database.model.DasOperator;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeUtilsKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL-family model's Operator as its implementation and callers use it.
 */
public interface PgBaseOperator extends BasicModElement {
  BasicMetaReferenceId<PgRoutine> CALL_ROUTINE_REF = BasicMetaReferenceId.create("CallRoutine", PgRoutine.class, "property.CallRoutine.title");
  /**
   * The commute and negate references point to PgOperator rather than PgRoutine, so they name
   * other operators of the model.
   */
  BasicMetaReferenceId<PgOperator> COMMUTE_OPERATOR_REF = BasicMetaReferenceId.create("CommuteOperator", PgOperator.class, "property.CommuteOperator.title");
  BasicMetaPropertyId<Boolean> HASHES = BasicMetaPropertyId.create("Hashes", PropertyConverter.T_BOOLEAN, "property.Hashes.title");
  BasicMetaReferenceId<PgRoutine> JOIN_ROUTINE_REF = BasicMetaReferenceId.create("JoinRoutine", PgRoutine.class, "property.JoinRoutine.title");
  BasicMetaPropertyId<DasType> LEFT_STORED_TYPE = BasicMetaPropertyId.create("LeftStoredType", PropertyConverter.T_DAS_TYPE, "property.LeftStoredType.title");
  BasicMetaReferenceId<PgOperator> NEGATE_OPERATOR_REF = BasicMetaReferenceId.create("NegateOperator", PgOperator.class, "property.NegateOperator.title");
  BasicMetaPropertyId<PgOperatorKind> OPERATOR_KIND = BasicMetaPropertyId.create("OperatorKind", PgBasePropertyConverter.T_PG_OPERATOR_KIND, "property.OperatorKind.title");
  BasicMetaReferenceId<PgRoutine> RESTRICT_ROUTINE_REF = BasicMetaReferenceId.create("RestrictRoutine", PgRoutine.class, "property.RestrictRoutine.title");
  BasicMetaPropertyId<DasType> RESULT_STORED_TYPE = BasicMetaPropertyId.create("ResultStoredType", PropertyConverter.T_DAS_TYPE, "property.ResultStoredType.title");
  BasicMetaPropertyId<DasType> RIGHT_STORED_TYPE = BasicMetaPropertyId.create("RightStoredType", PropertyConverter.T_DAS_TYPE, "property.RightStoredType.title");
  @Nullable BasicReference getCallRoutineRef();

  void setCallRoutineRef(@Nullable BasicReference callRoutineRef);

  @Nullable BasicReference getCommuteOperatorRef();

  void setCommuteOperatorRef(@Nullable BasicReference commuteOperatorRef);

  boolean isHashes();

  void setHashes(boolean hashes);

  @Nullable BasicReference getJoinRoutineRef();

  void setJoinRoutineRef(@Nullable BasicReference joinRoutineRef);

  /**
   * The raw stored type; getLeftType gives the actualized one.
   */
  @NotNull DasType getLeftStoredType();

  void setLeftStoredType(@NotNull DasType leftStoredType);

  @Nullable BasicReference getNegateOperatorRef();

  void setNegateOperatorRef(@Nullable BasicReference negateOperatorRef);

  @NotNull PgOperatorKind getOperatorKind();

  void setOperatorKind(@NotNull PgOperatorKind operatorKind);

  /**
   * The operator's notation as its kind tells: prefix, postfix, else infix.
   */
  default @NotNull DasOperator.OperatorNotation getOperatorNotation() {
    PgOperatorKind kind = getOperatorKind();
    // Enum constants compare by identity, so == is enough here, and since getOperatorKind is
    // annotated not-null the chain never tests a null kind.
    return kind == PgOperatorKind.PREFIX ? DasOperator.OperatorNotation.PREFIX
         : kind == PgOperatorKind.POSTFIX ? DasOperator.OperatorNotation.POSTFIX : DasOperator.OperatorNotation.INFIX;
  }

  @Nullable BasicReference getRestrictRoutineRef();

  void setRestrictRoutineRef(@Nullable BasicReference restrictRoutineRef);

  @NotNull DasType getResultStoredType();

  void setResultStoredType(@NotNull DasType resultStoredType);

  @NotNull DasType getRightStoredType();

  void setRightStoredType(@NotNull DasType rightStoredType);

  /**
   * Gives the call routine reference resolved to a PgRoutine, and may yield null; the other
   * routine references have no such getter here.
   */
  @Nullable PgRoutine getCallRoutine();

  /** The left operand's type: its stored type, actualized on every call. */
  default @NotNull DasType getLeftType() {
    return DasTypeUtilsKt.actualizeStoredType(getLeftStoredType());
  }

  /**
   * Like getLeftType: the stored right type passed through actualizeStoredType, with no caching,
   * so each call repeats the work.
   */
  default @NotNull DasType getRightType() {
    return DasTypeUtilsKt.actualizeStoredType(getRightStoredType());
  }

  /**
   * The same for the result type; setters change only the stored value, which the next call picks
   * up.
   */
  default @NotNull DasType getResultType() {
    return DasTypeUtilsKt.actualizeStoredType(getResultStoredType());
  }
}
