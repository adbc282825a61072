package com.intellij.database.dialects.mysql.model;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.types.DasType;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MysqlImplModel extends BaseModel implements MysqlModel {

  /**
   * Routine argument element; state lives in the delegate, and each setter returns early when the
   * value is unchanged, so an unchanged set never marks the model modified.
   */
  static final class Argument extends BaseRegularElement<MysqlArgument> implements MysqlArgument {
    private Argument(@NotNull BaseFamily<Argument> parentFamily, int id) {
      super(parentFamily, id);
    }

    @Override
    public @NotNull Routine getParent() {
      // The owning family's owner is always a Routine for arguments; the cast relies on that.
      Routine routine = ((Routine)getParentFamily().owner);
      return routine;
    }

    /**
     * An argument's change alters its parent's path, as the routine's identity includes its
     * arguments.
     */
    @Override
    protected boolean affectsParentPath() {
      return true;
    }

    @Override
    public @NotNull BasePositioningNamingFamily<Argument> getParentFamily() {
      // Arguments live in a positioning, naming family, so the narrower type is returned for
      // callers that need position-based lookup.
      BasePositioningNamingFamily<Argument> m = (BasePositioningNamingFamily<Argument>)super.getParentFamily();
      return m;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      Routine parent = getParent();
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((MysqlArgument)getDelegate()).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> properties) {
      // Properties are read through the meta-object's deserializer rather than field by field.
      getMetaObject().dataDeserializer.accept(this, properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(final @Nullable ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * Arguments are leaves: no children, no families, and familyOf always returns null.
     */
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return MysqlGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MysqlGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(final @NotNull BasicElement other) {
      // Arguments are only ordered against other arguments; any other element compares as equal
      // (0).
      if (!(other instanceof MysqlArgument)) return 0;
      return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlArgument)other);
    }

    @Override
    public @NotNull String identity(final boolean includingSurrogate, final boolean forPath, boolean normalize) {
      return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return MysqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return MysqlGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String v) {
      MysqlGeneratedModelUtil.setComment(this, v);
    }

    @Override
    public boolean isNotNull() {
      return MysqlGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      MysqlGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * getParent is declared not null, so the null branch is only a guard.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable MysqlSchema getSchema() {
      // The schema is reached through the routine, and null when there is none.
      MysqlRoutine routine = getRoutine();
      return routine != null ? routine.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(final @NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull ArgumentDirection getArgumentDirection() {
      ArgumentDirection v = getDelegate().getArgumentDirection();
      return v;
    }

    @Override
    public void setArgumentDirection(final @NotNull ArgumentDirection v) {
      if (getArgumentDirection().equals(v)) return;
      // the direction is part of the routine's name, so the routine is renamed too
      BasicModElement parent = getParent();
      // The parent's name part is captured before the delegate changes, because the direction
      // feeds the routine's name; taking it afterwards would hand handleRename the new name as the
      // old one.
      ObjectNamePart oldParentName = computeNamePart(parent);
      // modifying(true) is called before the delegate is written, matching the order in every
      // setter here.
      modifying(true);
      getDelegate().setArgumentDirection(v);
      if (parent != null) {
        MysqlGeneratedModelUtil.handleRename(parent, oldParentName);
      }
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return getDelegate().getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String v) {
      // Null-aware comparison, since the default expression may be null on either side.
      if (MysqlGeneratedModelUtil.eq(getDefaultExpression(), v)) return;
      modifying(true);
      getDelegate().setDefaultExpression(v);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // The old name part is computed before the delegate is updated so handleRename gets the
      // previous name; computing it after the change would pass the new name twice.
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
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting changes the name part, so it is treated as a rename and the old part is captured
      // first.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Scripted state also changes the name part, so it goes through the same capture-then-rename
      // order as setName.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      // The surrogate flag does not trigger handleRename; only modifying is signalled.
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
    public short getPosition() {
      return getDelegate().getPosition();
    }

    @Override
    public void setPosition(short v) {
      // Position is a short, so values are limited to its range.
      if (getPosition() == v) return;
      modifying(true);
      getDelegate().setPosition(v);
    }

    @Override
    public @NotNull DasType getStoredType() {
      DasType v = getDelegate().getStoredType();
      return v;
    }

    @Override
    public void setStoredType(final @NotNull DasType v) {
      if (getStoredType().equals(v)) return;
      // the stored type is part of the routine's name, so the routine is renamed too
      BasicModElement parent = getParent();
      // As with the direction, the routine's old name part must be taken before the stored type
      // changes, since the type is part of the routine's name.
      ObjectNamePart oldParentName = computeNamePart(parent);
      modifying(true);
      getDelegate().setStoredType(v);
      if (parent != null) {
        MysqlGeneratedModelUtil.handleRename(parent, oldParentName);
      }
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ARGUMENT;
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart name) {
      MysqlGeneratedModelUtil.handleRename(this, name);
    }
  }
}
