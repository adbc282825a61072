package com.intellij.database.dialects.mysql.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model-side wrapper classes for MySQL objects. Each wrapper reads its values through
 * getDelegate() and routes changes through modifying(true), so edits are tracked before they reach
 * the delegate.
 */
final class MysqlImplModel extends BaseModel implements MysqlModel {

  /**
   * A collation is a leaf element under Root. It reports no children and no families, and familyOf
   * answers null for every kind.
   */
  static final class Collation extends BaseRegularElement<MysqlCollation> implements MysqlCollation {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLLATION;
    }

    private Collation(@NotNull BaseFamily<Collation> parentFamily, int index) {
      super(parentFamily, index);
    }

    /**
     * The cast holds because collations are only created inside a family whose owner is the Root.
     */
    public @org.jetbrains.annotations.NotNull Root getParent() {
      return (Root)getParentFamily().owner;
    }

    public @org.jetbrains.annotations.NotNull BaseNamingFamily<Collation> getParentFamily() {
      return (BaseNamingFamily<Collation>)super.getParentFamily();
    }

    public @org.jetbrains.annotations.NotNull BasicElement getDasParent() {
      return getParent();
    }

    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((MysqlCollation)getDelegate()).exportProperties(consumer);
    }

    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      Collation.this.getMetaObject().dataDeserializer.accept(Collation.this, _properties);
    }

    public @org.jetbrains.annotations.NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren(this, kind);
    }

    public @org.jetbrains.annotations.NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    public @org.jetbrains.annotations.NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    public @Nullable String getRealName() {
      return MysqlGeneratedModelUtil.getRealName(this);
    }

    public @Nullable String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName(this);
    }

    public @org.jetbrains.annotations.NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MysqlGeneratedModelUtil.getPredecessors(this);
    }

    public @org.jetbrains.annotations.NotNull boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    /**
     * Other element types give 0, which means no ordering preference against a collation. Two
     * collations are compared by the shared utility.
     */
    public @org.jetbrains.annotations.NotNull int getDisplayOrder(@NotNull BasicElement other) {
      if (!(other instanceof MysqlCollation)) return 0;
      return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlCollation)other);
    }

    public @org.jetbrains.annotations.NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    public @org.jetbrains.annotations.NotNull String getDisplayName() {
      return MysqlGeneratedModelUtil.getDisplayName(this);
    }

    public @Nullable String getComment() {
      return MysqlGeneratedModelUtil.getComment(this);
    }

    public void setComment(@Nullable String comment) {
      MysqlGeneratedModelUtil.setComment(this, comment);
    }

    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Delegates to the parent's database. The null branch covers a missing parent even though the
     * parent is declared non-null.
     */
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent == null ? null : parent.getDatabase();
    }

    /**
     * A null root gives a null schema rather than an exception.
     */
    public @Nullable BasicSchema getSchema() {
      MysqlRoot root = getRoot();
      return root == null ? null : root.getSchema();
    }

    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    public @Nullable String getCharset() {
      return getDelegate().getCharset();
    }

    public void setCharset(@Nullable String charset) {
      // Unequal values call modifying(true) before the delegate changes, so the change is recorded
      // against the old state. Equal values return without marking the model as modified.
      boolean eq = MysqlGeneratedModelUtil.eq(getCharset(), charset);
      if (!eq) modifying(true);
      if (eq) return;
      getDelegate().setCharset(charset);
    }

    public boolean isDefaultForCharset() {
      return getDelegate().isDefaultForCharset();
    }

    public void setDefaultForCharset(boolean defaultForCharset) {
      boolean eq = isDefaultForCharset() == defaultForCharset;
      if (!eq) modifying(true);
      if (eq) return;
      getDelegate().setDefaultForCharset(defaultForCharset);
    }

    public @org.jetbrains.annotations.NotNull String getName() {
      return getNameImpl();
    }

    /**
     * The old name part must be computed before the delegate is renamed, because afterwards it
     * would already reflect the new name. It is computed only when the name actually changes, and
     * it is then passed to handleRename.
     */
    public void setName(@NotNull String name) {
      boolean eq = Collation.this.getName().equals(name);
      ObjectNamePart oldName = eq ? null : BaseModel.computeNamePart(this);
      if (!eq) modifying(true);
      if (eq) return;
      getDelegate().setName(name);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    /**
     * Quoting is part of the name identity, so toggling it is handled as a rename, with the old
     * name part captured first. Setting the same value does nothing.
     */
    public void setNameQuoted(boolean nameQuoted) {
      boolean eq = isNameQuoted() == nameQuoted;
      ObjectNamePart oldName = eq ? null : BaseModel.computeNamePart(this);
      if (!eq) modifying(true);
      if (eq) return;
      getDelegate().setNameQuoted(nameQuoted);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    /**
     * Same rename handling as setNameQuoted: the name part is taken before the change and passed
     * to handleRename afterwards.
     */
    public void setNameScripted(boolean nameScripted) {
      boolean eq = isNameScripted() == nameScripted;
      ObjectNamePart oldName = eq ? null : BaseModel.computeNamePart(this);
      if (!eq) modifying(true);
      if (eq) return;
      getDelegate().setNameScripted(nameScripted);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    /**
     * Unlike the other name flags, the surrogate flag does not trigger rename handling. Only the
     * modification is recorded.
     */
    public void setNameSurrogate(boolean nameSurrogate) {
      boolean eq = isNameSurrogate() == nameSurrogate;
      if (!eq) modifying(true);
      if (eq) return;
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    public void setOutdated(boolean outdated) {
      boolean eq = isOutdated() == outdated;
      if (!eq) modifying(true);
      if (eq) return;
      getDelegate().setOutdated(outdated);
    }

    /**
     * Entry point for renames made outside the setters. The caller supplies the name part as it
     * was before the change.
     */
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
