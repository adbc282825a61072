package com.intellij.database.dialects.maria.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.RoutineSqlAccess;
import com.intellij.database.util.ObjectNamePart;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MariaImplModel extends BaseModel implements MariaModel {
  /**
   * Source text, debug info and the auto-created flag are read and written through
   * MariaGeneratedModelUtil. The other properties live on the delegate.
   */
  static final class Routine extends BaseModel.BaseRegularElement<MariaRoutine> implements MariaRoutine {
    /**
     * Arguments are created through Argument::new and belong to this routine. getArguments returns
     * this same family, not a copy.
     */
    private final BasePositioningNamingFamily<Argument> myArguments = new BasePositioningNamingFamily<>(this,
        ObjectKind.ARGUMENT, Argument::new);

    @Override
    public @Nullable CompositeText getSourceText() {
      return MariaGeneratedModelUtil.getSourceText(this);
    }

    @Override
    public void setSourceText(@Nullable CompositeText sourceText) {
      MariaGeneratedModelUtil.setSourceText(this, sourceText);
    }

    @Override
    public boolean isWithDebugInfo() {
      return MariaGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      MariaGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // A routine with no parent yet has no database, so this returns null rather than failing.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends MariaArgument> getArguments() {
      return myArguments;
    }

    @Override
    public @Nullable BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Arguments are the only child kind of a routine. Any other kind gets null, meaning this
      // routine has no family for it.
      if (kind == ObjectKind.ARGUMENT) return myArguments;
      return null;
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Setting a value equal to the current one returns before modifying(true), so a no-op write
      // never marks the model as modified. Every setter below follows this rule, and calls
      // modifying(true) before the delegate is written.
      if (MariaGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public @Nullable String getDefiner() {
      return getDelegate().getDefiner();
    }

    @Override
    public void setDefiner(@Nullable String definer) {
      if (MariaGeneratedModelUtil.eq(getDefiner(), definer)) return;
      modifying(true);
      getDelegate().setDefiner(definer);
    }

    @Override
    public @Nullable Level getDetailsLevel() {
      return getDelegate().getDetailsLevel();
    }

    @Override
    public void setDetailsLevel(@Nullable Level detailsLevel) {
      if (MariaGeneratedModelUtil.eq(getDetailsLevel(), detailsLevel)) return;
      modifying(true);
      getDelegate().setDetailsLevel(detailsLevel);
    }

    @Override
    public boolean isDeterministic() {
      return getDelegate().isDeterministic();
    }

    @Override
    public void setDeterministic(boolean deterministic) {
      if (isDeterministic() == deterministic) return;
      modifying(true);
      getDelegate().setDeterministic(deterministic);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // The old name part must be taken before the delegate changes, because handleRename needs
      // both the previous and the new identity of the routine.
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      handleRename(oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      handleRename(oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      handleRename(oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // The surrogate flag changes neither the name text nor its quoting, and this setter does not
      // call handleRename.
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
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
    public @NotNull DasRoutine.Kind getRoutineKind() {
      return getDelegate().getRoutineKind();
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      if (getRoutineKind().equals(routineKind)) return;
      // Changing the routine kind goes through the rename path, like changing the name or its
      // quoting, so whatever handleRename keeps in sync also follows a change of kind.
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setRoutineKind(routineKind);
      handleRename(oldName);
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
    public @NotNull RoutineSqlAccess getSqlAccess() {
      return getDelegate().getSqlAccess();
    }

    @Override
    public void setSqlAccess(@NotNull RoutineSqlAccess sqlAccess) {
      if (getSqlAccess().equals(sqlAccess)) return;
      modifying(true);
      getDelegate().setSqlAccess(sqlAccess);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

  }
}
