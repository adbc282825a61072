package com.intellij.database.dialects.mysql.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.RoutineSqlAccess;
import com.intellij.database.util.ObjectNamePart;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MysqlImplModel extends BaseModel implements MysqlModel {
  /**
   * A routine element whose properties live in the delegate; setters skip unchanged values, mark
   * the model modified and then store the new value.
   */
  static final class Routine extends BaseRegularElement<MysqlRoutine> implements MysqlRoutine {
    private final BasePositioningNamingFamily<Argument> myArguments = new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, Argument::new);

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // A routine with no parent yields a null database instead of failing.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<? extends MysqlArgument> getArguments() {
      return myArguments;
    }

    @Nullable
    @Override
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Only arguments are held as a child family; every other kind returns null.
      if (kind == ObjectKind.ARGUMENT) return myArguments;
      return null;
    }

    @Override
    @Nullable
    public String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Setters return early when the value is unchanged, so modifying(true) runs only on a real
      // change and a repeated set of the same value leaves the model untouched.
      if (MysqlGeneratedModelUtil.eq(getComment(), comment)) {
        return;
      }
      // modifying(true) is called before the delegate is written, so the element is marked as
      // modified ahead of the new value being stored.
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    @Nullable
    public String getDefiner() {
      return getDelegate().getDefiner();
    }

    @Override
    public void setDefiner(@Nullable String definer) {
      if (MysqlGeneratedModelUtil.eq(getDefiner(), definer)) {
        return;
      }
      modifying(true);
      getDelegate().setDefiner(definer);
    }

    @Override
    @Nullable
    public Level getDetailsLevel() {
      return getDelegate().getDetailsLevel();
    }

    @Override
    public void setDetailsLevel(@Nullable Level detailsLevel) {
      if (MysqlGeneratedModelUtil.eq(getDetailsLevel(), detailsLevel)) {
        return;
      }
      modifying(true);
      getDelegate().setDetailsLevel(detailsLevel);
    }

    @Override
    public boolean isDeterministic() {
      return getDelegate().isDeterministic();
    }

    @Override
    public void setDeterministic(boolean isDeterministic) {
      if (isDeterministic() == isDeterministic) {
        return;
      }
      modifying(true);
      getDelegate().setDeterministic(isDeterministic);
    }

    @Override
    @NotNull
    public String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // Name is never null here, so equals is called on it directly; the same holds for routine
      // kind and SQL access, while nullable properties are compared through eq.
      if (getName().equals(name)) {
        return;
      }

      // The old name part is captured before the delegate changes, so handleRename can compare the
      // previous identity with the new one; taking it after the set would hand over the new name.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean isNameQuoted) {
      if (isNameQuoted() == isNameQuoted) {
        return;
      }

      // Toggling quoting changes the name part even when the text stays the same, so it takes the
      // rename path with the old part captured first.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(isNameQuoted);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean isNameScripted) {
      if (isNameScripted() == isNameScripted) {
        return;
      }

      // Scripted state is also part of the name part, handled the same way as quoting.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(isNameScripted);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean isNameSurrogate) {
      if (isNameSurrogate() == isNameSurrogate) {
        return;
      }
      modifying(true);
      getDelegate().setNameSurrogate(isNameSurrogate);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean isOutdated) {
      if (isOutdated() == isOutdated) {
        return;
      }
      modifying(true);
      getDelegate().setOutdated(isOutdated);
    }

    @Override
    @NotNull
    public DasRoutine.Kind getRoutineKind() {
      return getDelegate().getRoutineKind();
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      if (getRoutineKind().equals(routineKind)) {
        return;
      }

      // Routine kind is treated like the name: it goes through the same rename handling as name,
      // quoting and scripting, so changing it follows the rename path rather than a plain property
      // update.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setRoutineKind(routineKind);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isSecurityDefiner() {
      return getDelegate().isSecurityDefiner();
    }

    @Override
    public void setSecurityDefiner(boolean isSecurityDefiner) {
      if (isSecurityDefiner() == isSecurityDefiner) {
        return;
      }
      modifying(true);
      getDelegate().setSecurityDefiner(isSecurityDefiner);
    }

    @Override
    public int getSourceTextLength() {
      return getDelegate().getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (getSourceTextLength() == sourceTextLength) {
        return;
      }
      modifying(true);
      getDelegate().setSourceTextLength(sourceTextLength);
    }

    @Override
    @NotNull
    public RoutineSqlAccess getSqlAccess() {
      return getDelegate().getSqlAccess();
    }

    @Override
    public void setSqlAccess(@NotNull RoutineSqlAccess sqlAccess) {
      if (getSqlAccess().equals(sqlAccess)) {
        return;
      }
      modifying(true);
      getDelegate().setSqlAccess(sqlAccess);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

  }

}
