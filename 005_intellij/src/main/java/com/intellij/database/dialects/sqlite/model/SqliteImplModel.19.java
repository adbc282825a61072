package com.intellij.database.dialects.sqlite.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import java.time.Instant;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SqliteImplModel extends BaseModel implements SqliteModel {

  /**
   * A schema owns three name-keyed families: tables, views and virtual tables. Most behaviour is
   * handed off to SqliteGeneratedModelUtil or to the delegate.
   */
  static final class Schema extends BaseRegularElement<SqliteSchema> implements SqliteSchema {
    private boolean mySubstituted = false;
    private final BaseNamingFamily<Table> myTables = new BaseNamingFamily<>(this, ObjectKind.TABLE, Table::new);
    private final BaseNamingFamily<VirtualTable> myVirtualTables;
    private final BaseNamingFamily<View> myViews = new BaseNamingFamily<>(this, ObjectKind.VIEW, View::new);

    private Schema(@NotNull BaseFamily<Schema> parentFamily, int id) {
      super(parentFamily, id);
      myVirtualTables = new BaseNamingFamily<>(this, ObjectKind.VIRTUAL_TABLE, VirtualTable::new);
    }

    /**
     * The family that holds schemas is owned by the Root, so the owner is cast to that type.
     */
    @Override
    public @NotNull Root getParent() {
      //noinspection unchecked
      return (Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<Schema> getParentFamily() {
      //noinspection unchecked
      return (BaseNamingFamily<Schema>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SqliteGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.SCHEMA;
    }

    /**
     * Children come family by family, in the order getFamilies lists them.
     */
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // This order sets the order of getChildren: all tables, then views, then virtual tables.
      return Arrays.asList(myTables, myViews, myVirtualTables);
    }

    @Override
    public boolean hasChildren() {
      // This must test the same three families that getFamilies returns, or it will disagree with
      // getChildren.
      return !myTables.isEmpty() || !myViews.isEmpty() || !myVirtualTables.isEmpty();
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
    public boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public int getDisplayOrder(@NotNull BasicElement o) {
      // Other element kinds rank as equal to a schema, so only schema-to-schema pairs get a real
      // order.
      if (!(o instanceof SqliteSchema)) return 0;
      return SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteSchema)o);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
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
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable SqliteSchema getSchema() {
      // A schema is its own schema.
      return this;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SqliteTable> getTables() {
      return myTables;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SqliteView> getViews() {
      return myViews;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SqliteVirtualTable> getVirtualTables() {
      return myVirtualTables;
    }

    /**
     * Only the three child kinds have a family here. Any other kind, including SCHEMA itself,
     * gives null.
     */
    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.TABLE) return myTables;
      if (kind == ObjectKind.VIEW) return myViews;
      if (kind == ObjectKind.VIRTUAL_TABLE) return myVirtualTables;
      return null;
    }

    @Override
    public boolean isCurrent() {
      return isCurrentImpl();
    }

    @Override
    public void setCurrent(boolean current) {
      // Setters return early on an unchanged value, so modifying is never called for a no-op.
      if (isCurrent() == current) return;
      modifying(true);
      getDelegate().setCurrent(current);
    }

    @Override
    public @Nullable Instant getLastIntrospectionLocalTimestamp() {
      return getDelegate().getLastIntrospectionLocalTimestamp();
    }

    @Override
    public void setLastIntrospectionLocalTimestamp(@Nullable Instant lastIntrospectionLocalTimestamp) {
      // The comparison goes through eq because either timestamp may be null.
      if (SqliteGeneratedModelUtil.eq(getLastIntrospectionLocalTimestamp(), lastIntrospectionLocalTimestamp)) return;
      modifying(true);
      getDelegate().setLastIntrospectionLocalTimestamp(lastIntrospectionLocalTimestamp);
    }

    @Override
    public int getLastIntrospectionVersion() {
      return getDelegate().getLastIntrospectionVersion();
    }

    @Override
    public void setLastIntrospectionVersion(int lastIntrospectionVersion) {
      if (getLastIntrospectionVersion() == lastIntrospectionVersion) return;
      modifying(true);
      getDelegate().setLastIntrospectionVersion(lastIntrospectionVersion);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    /**
     * The old name part must be captured before the delegate changes, because handleRename needs
     * the previous name. Quoting and scripting changes use the same pattern.
     */
    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // This must run before setName, or oldName would already hold the new name.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    /**
     * Changing the quoted flag changes the name part, so it is handled like a rename.
     */
    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    /**
     * The scripted flag also feeds the name part, so it follows the same rename steps.
     */
    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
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
    public boolean isSubstituted() {
      return mySubstituted;
    }

    /**
     * Unlike the other setters, this one calls modifying(false). The flag is stored in this
     * object, not in the delegate.
     */
    @Override
    public void setSubstituted(boolean substituted) {
      if (isSubstituted() == substituted) return;
      modifying(false);
      mySubstituted = substituted;
      // This runs after the field is updated, so the helper sees the new value.
      SqliteGeneratedModelUtil.setSubstituted(this);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
