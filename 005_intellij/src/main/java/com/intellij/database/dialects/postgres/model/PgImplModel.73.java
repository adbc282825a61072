package com.intellij.database.dialects.postgres.model;
import com.intellij.database.dialects.postgres.model.properties.PgRoutineConcurrencyKind;
import com.intellij.database.dialects.postgresbase.model.properties.PgRoutineKind;
import com.intellij.database.dialects.postgresbase.model.properties.PgVolatilityKind;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.util.ObjectNamePart;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Postgres model implementation. Each nested element class keeps its state in a delegate, and
 * every setter goes through modifying(true) before writing.
 */
final class PgImplModel extends BaseModel implements PgModel {
  /**
   * Aggregate element. Its arguments are held in their own positioning family.
   */
  static final class Aggregate extends BaseRegularElement<PgAggregate> implements PgAggregate {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.AGGREGATE;
    }

    @Override
    public @NotNull Schema getParent() {
      // The parent is the owner of the family that holds this aggregate, cast to Schema, so
      // aggregates must only be placed in a family owned by a Schema.
      return (Schema)getParentFamily().owner;
    }

    private final BasePositioningNamingFamily<AggregateArgument> myArguments = new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, AggregateArgument::new);

    private Aggregate(@NotNull BaseFamily<Aggregate> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }
  }

  /**
   * Routine element. Stored properties pass through the delegate, while derived ones such as
   * identity, display name and surrogate state go to PgGeneratedModelUtil.
   */
  static final class Routine extends BaseRegularElement<PgRoutine> implements PgRoutine {
    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return PgGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return PgGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Non-routine elements have no relative order to a routine, so 0 is returned.
      if (!(other instanceof PgRoutine)) return 0;
      return PgGeneratedModelUtil.getDisplayOrder(this, (PgRoutine)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return PgGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isDeterministic() {
      return PgGeneratedModelUtil.isDeterministic(this);
    }

    @Override
    public void setDeterministic(boolean deterministic) {
      PgGeneratedModelUtil.setDeterministic(this, deterministic);
    }

    @Override
    public boolean isObfuscated() {
      return PgGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      PgGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public @NotNull DasRoutine.Kind getRoutineKind() {
      return PgGeneratedModelUtil.getRoutineKind(this);
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      PgGeneratedModelUtil.setRoutineKind(this, routineKind);
    }

    @Override
    public @Nullable CompositeText getSourceText() {
      return PgGeneratedModelUtil.getSourceText(this);
    }

    @Override
    public void setSourceText(@Nullable CompositeText sourceText) {
      PgGeneratedModelUtil.setSourceText(this, sourceText);
    }

    @Override
    public boolean isWithDebugInfo() {
      return PgGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      PgGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public boolean isAutoCreated() {
      return PgGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // A routine without a parent has no database, so this returns null in that case.
      return parent != null ? parent.getDatabase() : null;
    }

    private final BasePositioningNamingFamily<RoutineArgument> myArguments = new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, RoutineArgument::new);

    @Override
    public @NotNull ModPositioningNamingFamily<? extends PgRoutineArgument> getArguments() {
      return myArguments;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Arguments are the only child kind a routine holds. Any other kind gets null.
      if (kind == ObjectKind.ARGUMENT) return myArguments;
      return null;
    }

    @Override
    public @Nullable String getArgumentsDefinition() {
      return getDelegate().getArgumentsDefinition();
    }

    @Override
    public void setArgumentsDefinition(@Nullable String argumentsDefinition) {
      // Every setter returns early when the value is unchanged, so modifying(true) runs only on a
      // real change. It is always called before the delegate write.
      if (PgGeneratedModelUtil.eq(getArgumentsDefinition(), argumentsDefinition)) return;
      modifying(true);
      getDelegate().setArgumentsDefinition(argumentsDefinition);
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      if (PgGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public @NotNull PgRoutineConcurrencyKind getConcurrencyKind() {
      return getDelegate().getConcurrencyKind();
    }

    @Override
    public void setConcurrencyKind(@NotNull PgRoutineConcurrencyKind concurrencyKind) {
      if (getConcurrencyKind().equals(concurrencyKind)) return;
      modifying(true);
      getDelegate().setConcurrencyKind(concurrencyKind);
    }

    @Override
    public @NotNull List<String> getConfigurationParameters() {
      return getDelegate().getConfigurationParameters();
    }

    @Override
    public void setConfigurationParameters(@Nullable List<String> configurationParameters) {
      // Only an empty list replacing an empty list is skipped. A non-empty list equal to the
      // current one still marks the routine modified and is written again.
      if (configurationParameters.isEmpty() && getConfigurationParameters().isEmpty()) return;
      modifying(true);
      getDelegate().setConfigurationParameters(configurationParameters);
    }

    @Override
    public void setConfigurationParameters(String... configurationParameters) {
      // Arrays.asList gives a fixed-size view backed by the varargs array, not a copy.
      setConfigurationParameters(Arrays.asList(configurationParameters));
    }

    @Override
    public float getCost() {
      return getDelegate().getCost();
    }

    @Override
    public void setCost(float cost) {
      // This is an exact float comparison. NaN never equals itself, so setting NaN always marks
      // the routine modified, even when the current cost is already NaN.
      if (getCost() == cost) return;
      modifying(true);
      getDelegate().setCost(cost);
    }

    @Override
    public @Nullable Level getDetailsLevel() {
      return getDelegate().getDetailsLevel();
    }

    @Override
    public void setDetailsLevel(@Nullable Level detailsLevel) {
      if (PgGeneratedModelUtil.eq(getDetailsLevel(), detailsLevel)) return;
      modifying(true);
      getDelegate().setDetailsLevel(detailsLevel);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return getDelegate().getErrors();
    }

    @Override
    public void setErrors(@Nullable List<SourceError> errors) {
      // Same rule as the configuration parameters: only empty over empty is skipped.
      if (errors.isEmpty() && getErrors().isEmpty()) return;
      modifying(true);
      getDelegate().setErrors(errors);
    }

    @Override
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isInvalid() {
      return getDelegate().isInvalid();
    }

    @Override
    public void setInvalid(boolean invalid) {
      if (isInvalid() == invalid) return;
      modifying(true);
      getDelegate().setInvalid(invalid);
    }

    @Override
    public boolean isLeakproof() {
      return getDelegate().isLeakproof();
    }

    @Override
    public void setLeakproof(boolean leakproof) {
      if (isLeakproof() == leakproof) return;
      modifying(true);
      getDelegate().setLeakproof(leakproof);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // The old name part is captured before the delegate changes. handleRename needs the
      // pre-change name to update whatever refers to the old one. Computing it after the write
      // would pass the new name.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name identity, so changing it goes through the same rename handling
      // as a name change.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Scripting status also takes part in the name part, so it follows the same capture, write,
      // then handleRename order.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Unlike the name, quoting and scripting setters, this flag does not trigger rename
      // handling.
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public long getObjectId() {
      return getDelegate().getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      if (getObjectId() == objectId) return;
      // The database index keys elements by object id, and the routine has to move to its new key.
      Database database = (Database)getDatabase();
      // The routine is unregistered under the old id before the write. If the write came first,
      // the index would keep a stale entry under the old id.
      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      getDelegate().setObjectId(objectId);
      // Registration comes after the write, so getObjectId() now returns the new id.
      database.getIndex().registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public @NotNull PgRoutineKind getPgRoutineKind() {
      return getDelegate().getPgRoutineKind();
    }

    @Override
    public void setPgRoutineKind(@NotNull PgRoutineKind pgRoutineKind) {
      if (getPgRoutineKind().equals(pgRoutineKind)) return;
      modifying(true);
      getDelegate().setPgRoutineKind(pgRoutineKind);
    }

    @Override
    public @Nullable String getResultsDefinition() {
      return getDelegate().getResultsDefinition();
    }

    @Override
    public void setResultsDefinition(@Nullable String resultsDefinition) {
      if (PgGeneratedModelUtil.eq(getResultsDefinition(), resultsDefinition)) return;
      modifying(true);
      getDelegate().setResultsDefinition(resultsDefinition);
    }

    @Override
    public boolean isReturnsSet() {
      return getDelegate().isReturnsSet();
    }

    @Override
    public void setReturnsSet(boolean returnsSet) {
      if (isReturnsSet() == returnsSet) return;
      modifying(true);
      getDelegate().setReturnsSet(returnsSet);
    }

    @Override
    public float getRows() {
      return getDelegate().getRows();
    }

    @Override
    public void setRows(float rows) {
      if (getRows() == rows) return;
      modifying(true);
      getDelegate().setRows(rows);
    }

    @Override
    public boolean isSecurityDefiner() {
      return getDelegate().isSecurityDefiner();
    }

    @Override
    public void setSecurityDefiner(boolean securityDefiner) {
      if (isSecurityDefiner() == securityDefiner) return;
      modifying(true);
      getDelegate().setSecurityDefiner(securityDefiner);
    }

    @Override
    public int getSourceTextLength() {
      return getDelegate().getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      getDelegate().setSourceTextLength(sourceTextLength);
    }

    @Override
    public long getStateNumber() {
      return getDelegate().getStateNumber();
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (getStateNumber() == stateNumber) return;
      modifying(true);
      getDelegate().setStateNumber(stateNumber);
    }

    @Override
    public boolean isStrict() {
      return getDelegate().isStrict();
    }

    @Override
    public void setStrict(boolean strict) {
      if (isStrict() == strict) return;
      modifying(true);
      getDelegate().setStrict(strict);
    }

    @Override
    public @NotNull PgVolatilityKind getVolatilityKind() {
      return getDelegate().getVolatilityKind();
    }

    @Override
    public void setVolatilityKind(@NotNull PgVolatilityKind volatilityKind) {
      if (getVolatilityKind().equals(volatilityKind)) return;
      modifying(true);
      getDelegate().setVolatilityKind(volatilityKind);
    }

    @Override
    public boolean isWindow() {
      return getDelegate().isWindow();
    }

    @Override
    public void setWindow(boolean window) {
      if (isWindow() == window) return;
      modifying(true);
      getDelegate().setWindow(window);
    }

    @Override
    public boolean isWithSqlBody() {
      return getDelegate().isWithSqlBody();
    }

    @Override
    public void setWithSqlBody(boolean withSqlBody) {
      if (isWithSqlBody() == withSqlBody) return;
      modifying(true);
      getDelegate().setWithSqlBody(withSqlBody);
    }

    @Override
    public @Nullable PgLanguage getLanguage() {
      // The language is resolved from the stored reference on each call. The result is cast to
      // PgLanguage.
      return (PgLanguage)BasicMetaUtils.resolve(this, LANGUAGE_REF, getLanguageRef());
    }

    @Override
    public @Nullable BasicReference getLanguageRef() {
      return getDelegate().getLanguageRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends PgLanguage> getLanguageRefInfo() {
      return BasicReferenceInfo.create(this, LANGUAGE_REF, getLanguageRef());
    }

    @Override
    public void setLanguageRef(@Nullable BasicReference ref) {
      // The reference is simplified before comparing. A reference that simplifies to the stored
      // one counts as no change, and only the simplified form is stored.
      BasicReference sRef = BasicMetaUtils.simplify(this, LANGUAGE_REF, ref);
      if (Objects.equals(sRef, getLanguageRef())) return;
      modifying(true);
      getDelegate().setLanguageRef(sRef);
    }

    @Override
    public @Nullable PgRole getOwner() {
      // The owner is resolved from the stored owner reference and cast to PgRole.
      return (PgRole)BasicMetaUtils.resolve(this, OWNER_REF, getOwnerRef());
    }

    @Override
    public @Nullable BasicReference getOwnerRef() {
      return getDelegate().getOwnerRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends PgRole> getOwnerRefInfo() {
      return BasicReferenceInfo.create(this, OWNER_REF, getOwnerRef());
    }

    @Override
    public void setOwnerRef(@Nullable BasicReference ref) {
      // As with the language reference, the comparison and the stored value both use the
      // simplified reference.
      BasicReference sRef = BasicMetaUtils.simplify(this, OWNER_REF, ref);
      if (Objects.equals(sRef, getOwnerRef())) return;
      modifying(true);
      getDelegate().setOwnerRef(sRef);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      PgGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
