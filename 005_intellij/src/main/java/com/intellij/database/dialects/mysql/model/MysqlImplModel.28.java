package com.intellij.database.dialects.mysql.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.ColumnKind;
import com.intellij.database.types.DasType;
import com.intellij.database.util.ObjectNamePart;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model implementation for the MySQL dialect.
 */
final class MysqlImplModel extends BaseModel implements MysqlModel {

  /**
   * Table column implementation: forwards property reads and writes to a delegate,
   * skipping writes of unchanged values and propagating renames.
   */
  static final class TableColumn extends BaseModel.BaseRegularElement<MysqlTableColumn> implements MysqlTableColumn {
    /**
     * Every setter follows one rule: return early when the value is unchanged, otherwise call
     * modifying(true) before writing to the delegate. Skipping the check would mark the element
     * modified on no-op writes.
     */
    @Override
    public void setColumnKind(@NotNull final ColumnKind columnKind) {
      if (getColumnKind().equals(columnKind)) return;
      modifying(true);
      getDelegate().setColumnKind(columnKind);
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(final @Nullable String comment) {
      // Nullable strings are compared with MysqlGeneratedModelUtil.eq, so setting null over null
      // is a no-op.
      if (MysqlGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return getDelegate().getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(final @Nullable String defaultExpression) {
      if (MysqlGeneratedModelUtil.eq(getDefaultExpression(), defaultExpression)) return;
      modifying(true);
      getDelegate().setDefaultExpression(defaultExpression);
    }

    @Override
    public boolean isHidden() {
      return getDelegate().isHidden();
    }

    @Override
    public void setHidden(final boolean hidden) {
      if (isHidden() == hidden) return;
      modifying(true);
      getDelegate().setHidden(hidden);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(final @NotNull String name) {
      if (getName().equals(name)) return;
      // The old name part is captured before the delegate changes, since handleRename needs the
      // name as it was; computing it after the write would pass the new name.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    /**
     * Quoting changes how the name is rendered, so this goes through the same rename handling as
     * setName.
     */
    @Override
    public void setNameQuoted(final boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    /**
     * Scripting affects the name part as well, so the old part is captured and handleRename runs
     * after the write.
     */
    @Override
    public void setNameScripted(final boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(final boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNotNull() {
      return getDelegate().isNotNull();
    }

    @Override
    public void setNotNull(final boolean notNull) {
      if (isNotNull() == notNull) return;
      modifying(true);
      getDelegate().setNotNull(notNull);
    }

    @Override
    public @Nullable String getOnUpdate() {
      return getDelegate().getOnUpdate();
    }

    @Override
    public void setOnUpdate(final @Nullable String onUpdate) {
      if (MysqlGeneratedModelUtil.eq(getOnUpdate(), onUpdate)) return;
      modifying(true);
      getDelegate().setOnUpdate(onUpdate);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(final boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public short getPosition() {
      return getDelegate().getPosition();
    }

    @Override
    public void setPosition(final short position) {
      if (getPosition() == position) return;
      modifying(true);
      getDelegate().setPosition(position);
    }

    @Override
    public @NotNull DasType getStoredType() {
      return getDelegate().getStoredType();
    }

    @Override
    public void setStoredType(final @NotNull DasType storedType) {
      // equals is called on the current stored type, which is declared non-null, so the argument
      // may be any value.
      if (getStoredType().equals(storedType)) return;
      modifying(true);
      getDelegate().setStoredType(storedType);
    }

    /**
     * Resolves the stored reference against the model; the result is null when there is no
     * reference or it cannot be resolved.
     */
    @Override
    public @Nullable MysqlCollation getCollation() {
      return (MysqlCollation) BasicMetaUtils.resolve(this, COLLATION_REF, getCollationRef());
    }

    @Override
    public @Nullable BasicReference getCollationRef() {
      return getDelegate().getCollationRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends MysqlCollation> getCollationRefInfo() {
      return BasicReferenceInfo.create(this, COLLATION_REF, getCollationRef());
    }

    /**
     * The incoming reference is simplified before comparing, so a reference that reduces to the
     * stored one counts as unchanged and is not written; the simplified form is what gets stored.
     */
    @Override
    public void setCollationRef(final @Nullable BasicReference ref) {
      BasicReference sRef = BasicMetaUtils.simplify(this, COLLATION_REF, ref);
      if (Objects.equals(sRef, getCollationRef())) return;
      modifying(true);
      getDelegate().setCollationRef(sRef);
    }

    /**
     * Runs the same rename handling as the name setters, for renames that start outside this
     * element.
     */
    @Override
    public void handleRename(@NotNull final ObjectNamePart oldName) {
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
