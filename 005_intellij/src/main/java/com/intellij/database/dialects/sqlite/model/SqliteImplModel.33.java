package com.intellij.database.dialects.sqlite.model;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.types.DasType;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SqliteImplModel extends BaseModel implements SqliteModel {

  /**
   * A routine argument kept in a positioning family. Its name and stored type are fixed, so those
   * setters ignore their input.
   */
  static final class Argument extends BaseRegularElement<SqliteArgument> implements SqliteArgument {
    /**
     * True because an argument's direction feeds into its routine's path, as setArgumentDirection
     * shows.
     */
    @Override
    protected boolean affectsParentPath() {return true;}

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent == null ? null : parent.getDatabase();
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // The schema comes from the routine and the database from the direct parent. Each is null
      // when its source is null.
      SqliteRoutine routine = getRoutine();
      return routine == null ? null : routine.getSchema();
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ARGUMENT;
    }

    private Argument(@NotNull BaseFamily<Argument> parentFamily, int id) {
      super(parentFamily, id);
    }

    @Override
    public @NotNull Routine getParent() {
      // Assumes the parent family's owner is a Routine. Any other owner fails the cast with
      // ClassCastException.
      return (Routine)getParentFamily().owner;
    }

    @Override
    public @NotNull BasePositioningNamingFamily<Argument> getParentFamily() {
      return (BasePositioningNamingFamily<Argument>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((SqliteArgument)getDelegate()).exportProperties(consumer);
    }

    /**
     * Properties are filled through the meta object's deserializer rather than through the
     * individual setters.
     */
    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    /**
     * Generated DAS children are resolved by the util, while getChildren is always empty and
     * hasChildren always false.
     */
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kinds) {
      return SqliteGeneratedModelUtil.getDasChildren(this, kinds);
    }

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
      return SqliteGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SqliteGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Elements of any other kind compare as 0, meaning no ordering between them.
      return (other instanceof SqliteArgument) ? SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteArgument)other) : 0;
    }

    @Override
    public @NotNull String identity(boolean localizeSurrogate, boolean dasPath, boolean ordered) {
      return SqliteGeneratedModelUtil.identity(this, localizeSurrogate, dasPath, ordered);
    }

    @Override
    public @NotNull String getDisplayName() {
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      SqliteGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return SqliteGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      SqliteGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    /**
     * This is always NO_NAME, and isNameSurrogate and isNameQuoted are always true. The matching
     * setters store nothing.
     */
    @Override
    public @NotNull String getName() {
      return ModelConsts.NO_NAME;
    }

    @Override
    public void setName(@NotNull String newName) {
      // arguments carry no name of their own, so nothing is stored
    }

    @Override
    public boolean isNameQuoted() {
      return true;
    }

    @Override
    public void setNameQuoted(boolean quote) {
    }

    @Override
    public boolean isNameScripted() {
      return false;
    }

    @Override
    public void setNameScripted(boolean pattern) {
    }

    @Override
    public boolean isNameSurrogate() {
      return true;
    }

    @Override
    public void setNameSurrogate(boolean value) {
    }

    @Override
    public boolean isNotNull() {
      return SqliteGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      SqliteGeneratedModelUtil.setNotNull(this, notNull);
    }

    /**
     * This is always DAS_ANY_TYPE, and setStoredType discards the given type.
     */
    @Override
    public @NotNull DasType getStoredType() {
      return ModelConsts.DAS_ANY_TYPE;
    }

    @Override
    public void setStoredType(@NotNull DasType type) {
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @NotNull ArgumentDirection getArgumentDirection() {
      return getDelegate().getArgumentDirection();
    }

    /**
     * Direction is part of the owning routine's name part. So the routine's old name part is
     * captured before the write and handed to its rename handling afterwards.
     */
    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection direction) {
      ArgumentDirection old = getArgumentDirection();
      // An unchanged direction returns before modifying(true), so no modification is recorded.
      if (old.equals(direction)) return;

      BasicModElement parent = getParent();
      // This must run before the delegate is updated, or it would already reflect the new
      // direction and the rename would see no change.
      ObjectNamePart oldParentName = BaseModel.computeNamePart(parent);

      modifying(true);
      getDelegate().setArgumentDirection(direction);

      // This renames the routine, not the argument, since the argument carries no name of its own.
      if (parent != null) SqliteGeneratedModelUtil.handleRename(parent, oldParentName);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    /**
     * Same pattern as setPosition: a no-op for an equal value, and modifying(true) before the
     * write.
     */
    @Override
    public void setOutdated(boolean value) {
      if (isOutdated() == value) return;
      modifying(true);
      getDelegate().setOutdated(value);
    }

    @Override
    public short getPosition() {
      return getDelegate().getPosition();
    }

    /**
     * An equal position returns early so the model is not marked modified. Otherwise
     * modifying(true) comes before the delegate write.
     */
    @Override
    public void setPosition(short value) {
      if (getPosition() == value) return;
      modifying(true);
      getDelegate().setPosition(value);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * A named child of the root, reported as ObjectKind.PACKAGE. Unlike Argument, its name and name
   * flags are stored and renames are propagated.
   */
  static final class Module extends BaseRegularElement<SqliteModule> implements SqliteModule {
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent == null ? null : parent.getDatabase();
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // The schema is taken from the root, not from the parent family's owner.
      SqliteRoot root = getRoot();
      return root == null ? null : root.getSchema();
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.PACKAGE;
    }

    private Module(@NotNull BaseFamily<Module> parentFamily, int id) {
      super(parentFamily, id);
    }

    @Override
    public @NotNull Root getParent() {
      return (Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<Module> getParentFamily() {
      return (BaseNamingFamily<Module>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((SqliteModule)getDelegate()).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kinds) {
      return SqliteGeneratedModelUtil.getDasChildren(this, kinds);
    }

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
      return SqliteGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SqliteGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      return (other instanceof SqliteModule) ? SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteModule)other) : 0;
    }

    @Override
    public @NotNull String identity(boolean localizeSurrogate, boolean dasPath, boolean ordered) {
      return SqliteGeneratedModelUtil.identity(this, localizeSurrogate, dasPath, ordered);
    }

    @Override
    public @NotNull String getDisplayName() {
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      SqliteGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    /**
     * The old name part is computed before the delegate changes, then handed to handleRename so
     * the rename can be propagated. Swapping the order would pass the new name as the old one.
     */
    @Override
    public void setName(@NotNull String newName) {
      // An equal name returns early, so no modification and no rename handling take place.
      if (getName().equals(newName)) return;

      ObjectNamePart oldName = BaseModel.computeNamePart(this);

      modifying(true);
      getDelegate().setName(newName);

      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    /**
     * Quoting is part of the name part, so it follows the same capture, write, then rename order
     * as setName.
     */
    @Override
    public void setNameQuoted(boolean quote) {
      if (isNameQuoted() == quote) return;

      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(quote);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    /**
     * Scripting is part of the name part as well, so it follows the same order.
     */
    @Override
    public void setNameScripted(boolean value) {
      if (isNameScripted() == value) return;
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(value);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    /**
     * A surrogate flag change is recorded as a modification but does not go through handleRename.
     */
    @Override
    public void setNameSurrogate(boolean value) {
      if (isNameSurrogate() == value) return;
      modifying(true);
      getDelegate().setNameSurrogate(value);
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean value) {
      if (isOutdated() == value) return;
      modifying(true);
      getDelegate().setOutdated(value);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
