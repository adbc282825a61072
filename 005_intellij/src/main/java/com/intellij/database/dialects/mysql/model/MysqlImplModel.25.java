package com.intellij.database.dialects.mysql.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model classes for MySQL schema objects; each element keeps its own child families and forwards
 * stored properties to a delegate of its interface type.
 */
final class MysqlImplModel extends BaseModel implements MysqlModel {
  /**
   * A view as a schema child; columns are its only child family, and indices, keys, foreign keys
   * and checks are always the shared empty family.
   */
  static final class View extends BaseRegularElement<MysqlView> implements MysqlView {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.VIEW;
    }

    /**
     * Columns keep their position and name, so child order and lookup by name both come from this
     * one family.
     */
    private final BasePositioningNamingFamily<ViewColumn> myColumns = new BasePositioningNamingFamily<ViewColumn>(this, ObjectKind.COLUMN, ViewColumn::new);

    private View(@NotNull BaseFamily<View> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull Schema getParent() {
      // The owner of the parent family is the schema, so this cast holds only while views are
      // created inside a schema's family.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<View> getParentFamily() {
      // Views live in a naming family, so the narrower cast lets callers look siblings up by name.
      return (BaseNamingFamily<View>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((MysqlView)getDelegate()).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Properties are read back through the meta object's deserializer rather than through the
      // delegate, so the read path and the write path in exportProperties are separate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Children are the flattened contents of getFamilies, so any family added later must be
      // listed there to be seen here.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myColumns);
    }

    @Override
    public boolean hasChildren() {
      // Only columns are counted, which matches getFamilies returning just the column family.
      return !myColumns.isEmpty();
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
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Elements of another type compare as equal (0), so ordering is only defined among views.
      return other instanceof MysqlView ? MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlView)other) : 0;
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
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
    public void setComment(@Nullable String comment) {
      MysqlGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return MysqlGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      MysqlGeneratedModelUtil.setErrors(this, errors);
    }

    @Override
    public void setErrors(SourceError... errors) {
      // The varargs form wraps the array in a list and takes the list path, so both forms store
      // errors the same way.
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isInvalid() {
      return MysqlGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      MysqlGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return MysqlGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      MysqlGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public @Nullable CompositeText getSourceText() {
      return MysqlGeneratedModelUtil.getSourceText(this);
    }

    @Override
    public void setSourceText(@Nullable CompositeText sourceText) {
      MysqlGeneratedModelUtil.setSourceText(this, sourceText);
    }

    @Override
    public boolean isTemporary() {
      return MysqlGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean temporary) {
      MysqlGeneratedModelUtil.setTemporary(this, temporary);
    }

    @Override
    public boolean isWithDebugInfo() {
      return MysqlGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      MysqlGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared non-null, so the null branch only matters if the owner cast yields
      // null.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModFamily<? extends BasicModIndex> getIndices() {
      // The empty shared family stands in for kinds a view cannot own, so callers get a family
      // instead of null.
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModKey> getKeys() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModCheck> getChecks() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends MysqlViewColumn> getColumns() {
      return myColumns;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Only COLUMN maps to a family; any other kind returns null, unlike the getters above, which
      // return the empty family.
      if (kind == ObjectKind.COLUMN) return myColumns;
      return null;
    }

    @Override
    public @Nullable String getDefiner() {
      return getDelegate().getDefiner();
    }

    @Override
    public void setDefiner(@Nullable String definer) {
      // Setting an equal value returns early so that modifying(true) is not called and the model
      // is not marked changed for nothing.
      if (MysqlGeneratedModelUtil.eq(getDefiner(), definer)) return;
      // modifying(true) comes before the delegate write so the change is recorded before the value
      // moves; the other setters keep the same order.
      modifying(true);
      getDelegate().setDefiner(definer);
    }

    @Override
    public @Nullable Level getDetailsLevel() {
      return getDelegate().getDetailsLevel();
    }

    @Override
    public void setDetailsLevel(@Nullable Level detailsLevel) {
      if (MysqlGeneratedModelUtil.eq(getDetailsLevel(), detailsLevel)) return;
      modifying(true);
      getDelegate().setDetailsLevel(detailsLevel);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // The old name part must be taken before the delegate changes, since handleRename needs the
      // previous identity to update references.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      // Rename handling runs after the new name is stored, so the element already reports its new
      // name when this call runs.
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      // Quoting is part of the name, so a change of this flag is treated as a rename, with the old
      // name part captured first.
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

    @Override
    public void setNameScripted(boolean nameScripted) {
      // The scripted flag is treated as part of the name in the same way, and triggers the rename
      // handling too.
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
    public void setNameSurrogate(boolean nameSurrogate) {
      // The surrogate flag is not treated as part of the name here, so unlike the quoting and
      // scripted flags it does not trigger rename handling.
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
    public int getSourceTextLength() {
      return getDelegate().getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      // The length is compared as a plain int, so an equal value makes no modification.
      if (getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      getDelegate().setSourceTextLength(sourceTextLength);
    }

    @Override
    public boolean isSystem() {
      return getDelegate().isSystem();
    }

    @Override
    public void setSystem(boolean system) {
      if (isSystem() == system) return;
      modifying(true);
      getDelegate().setSystem(system);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * A stored routine as a schema child; arguments are its only child family. It has no comment,
   * definer or temporary property.
   */
  static final class Routine extends BaseRegularElement<MysqlRoutine> implements MysqlRoutine {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROUTINE;
    }

    /**
     * Arguments keep their position, matching the parameter order of the routine.
     */
    private final BasePositioningNamingFamily<Argument> myArguments = new BasePositioningNamingFamily<Argument>(this, ObjectKind.ARGUMENT, Argument::new);

    private Routine(@NotNull BaseFamily<Routine> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull Schema getParent() {
      // As with views, the parent family's owner must be a schema for this cast to hold.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<Routine> getParentFamily() {
      return (BaseNamingFamily<Routine>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((MysqlRoutine)getDelegate()).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Routine properties go through the same meta-object deserializer as views.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Children come only from getFamilies, which holds just the argument family.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myArguments);
    }

    @Override
    public boolean hasChildren() {
      // A routine without arguments reports no children.
      return !myArguments.isEmpty();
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
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Routines are ordered only against other routines; any other element gives 0.
      return other instanceof MysqlRoutine ? MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlRoutine)other) : 0;
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return MysqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return MysqlGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      MysqlGeneratedModelUtil.setErrors(this, errors);
    }

    @Override
    public void setErrors(SourceError... errors) {
      // The array is passed on as a list view, so all errors go through the single list setter.
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isInvalid() {
      return MysqlGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      MysqlGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return MysqlGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      MysqlGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public @Nullable CompositeText getSourceText() {
      return MysqlGeneratedModelUtil.getSourceText(this);
    }

    @Override
    public void setSourceText(@Nullable CompositeText sourceText) {
      MysqlGeneratedModelUtil.setSourceText(this, sourceText);
    }

    @Override
    public boolean isWithDebugInfo() {
      return MysqlGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      MysqlGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }
  }

}
