package com.intellij.database.dialects.mysql.model;

import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlRoleGrant;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlSslType;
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
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model implementation for the MySQL dialect; each element class forwards stored values to its
 * delegate and routes behaviour through MysqlGeneratedModelUtil.
 */
final class MysqlImplModel extends BaseModel implements MysqlModel {

  /**
   * A user sits directly under the root and never has children of its own, so its family, child
   * and lookup methods all return empty results.
   */
  static final class User extends BaseRegularElement<MysqlUser> implements MysqlUser {
    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.USER;
    }

    private User(@NotNull final BaseFamily<User> parentFamily, final int entityId) {
      super(parentFamily, entityId);
    }

    @NotNull
    @Override
    public Root getParent() {
      // The cast holds only while users are created inside a family owned by the Root; attaching a
      // user family to another owner would fail here with ClassCastException.
      return (Root)getParentFamily().owner;
    }

    @NotNull
    public BaseNamingFamily<User> getParentFamily() {
      return (BaseNamingFamily<User>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((MysqlUser)getDelegate()).exportProperties(consumer);
    }

    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable final ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {
      return MysqlGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    public String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return MysqlGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    public boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public int getDisplayOrder(@NotNull final BasicElement other) {
      if (!(other instanceof MysqlUser)) return 0;
      return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlUser)other);
    }

    @NotNull
    public String identity(final boolean includingSurrogate, final boolean forPath, final boolean normalize) {
      return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return MysqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      return MysqlGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable final String value) {
      MysqlGeneratedModelUtil.setComment(this, value);
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    public BasicSchema getSchema() {
      MysqlRoot root = getRoot();
      return root != null ? root.getSchema() : null;
    }

    @Override
    @Nullable
    public BaseFamily<?> familyOf(@NotNull final ObjectKind kind) {
      return null;
    }

    public boolean isCanLogin() {
      return getDelegate().isCanLogin();
    }

    public void setCanLogin(final boolean canLogin) {
      // Every setter below returns early when the value is unchanged, so modifying(true) is called
      // only for real changes and a no-op assignment leaves the element unmodified.
      if (isCanLogin() == canLogin) return;
      // modifying(true) runs before the delegate is written, so the element is marked as changing
      // before its stored value differs from the old one.
      modifying(true);
      getDelegate().setCanLogin(canLogin);
    }

    @Nullable
    public String getHost() {
      return getDelegate().getHost();
    }

    public void setHost(@Nullable final String host) {
      // Nullable values are compared through MysqlGeneratedModelUtil.eq rather than equals,
      // because either side may be null.
      if (MysqlGeneratedModelUtil.eq(getHost(), host)) return;
      modifying(true);
      getDelegate().setHost(host);
    }

    public int getMaxConnections() {
      return getDelegate().getMaxConnections();
    }

    public void setMaxConnections(final int maxConnections) {
      if (getMaxConnections() == maxConnections) return;
      modifying(true);
      getDelegate().setMaxConnections(maxConnections);
    }

    public int getMaxQuestions() {
      return getDelegate().getMaxQuestions();
    }

    public void setMaxQuestions(final int maxQuestions) {
      if (getMaxQuestions() == maxQuestions) return;
      modifying(true);
      getDelegate().setMaxQuestions(maxQuestions);
    }

    public int getMaxUpdates() {
      return getDelegate().getMaxUpdates();
    }

    public void setMaxUpdates(final int maxUpdates) {
      if (getMaxUpdates() == maxUpdates) return;
      modifying(true);
      getDelegate().setMaxUpdates(maxUpdates);
    }

    public int getMaxUserConnections() {
      return getDelegate().getMaxUserConnections();
    }

    public void setMaxUserConnections(final int maxUserConnections) {
      if (getMaxUserConnections() == maxUserConnections) return;
      modifying(true);
      getDelegate().setMaxUserConnections(maxUserConnections);
    }

    @NotNull
    @Override
    public String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull final String name) {
      if (getName().equals(name)) return;
      // The old name part has to be captured before the delegate changes; after setName it would
      // already reflect the new name and handleRename would have nothing to compare against.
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
    public void setNameQuoted(final boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name identity, so this follows the same capture, modify, rename
      // order as setName.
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
    public void setNameScripted(final boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Same as setNameQuoted: the scripted flag counts as a rename, so the old name part is
      // captured before the change.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    /**
     * Unlike the three setters above, this flag does not go through handleRename.
     */
    public void setNameSurrogate(final boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    public void setOutdated(final boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Nullable
    public OneTimeString getPassword() {
      return getDelegate().getPassword();
    }

    public void setPassword(@Nullable final OneTimeString password) {
      // OneTimeString values are compared through eq just like strings, so setting an equal
      // password is skipped and does not mark the user as modified.
      if (MysqlGeneratedModelUtil.eq(getPassword(), password)) return;
      modifying(true);
      getDelegate().setPassword(password);
    }

    @Nullable
    public String getPlugin() {
      return getDelegate().getPlugin();
    }

    public void setPlugin(@Nullable final String plugin) {
      if (MysqlGeneratedModelUtil.eq(getPlugin(), plugin)) return;
      modifying(true);
      getDelegate().setPlugin(plugin);
    }

    @NotNull
    public List<MysqlRoleGrant> getRoleGrants() {
      return ((MysqlUser)getDelegate()).getRoleGrants();
    }

    public void setRoleGrants(@Nullable final List<MysqlRoleGrant> roleGrants) {
      // Only the empty-to-empty case is skipped; any non-empty list is stored and marks the
      // element modified even if it matches the current grants. Passing null throws
      // NullPointerException here despite the annotation.
      if (roleGrants.isEmpty() && getRoleGrants().isEmpty()) return;
      modifying(true);
      ((MysqlUser)getDelegate()).setRoleGrants(roleGrants);
    }

    public void setRoleGrants(final MysqlRoleGrant... roleGrants) {
      // Arrays.asList wraps the varargs array without copying it, so the stored list is fixed-size
      // and writes through to the caller's array.
      setRoleGrants(Arrays.asList(roleGrants));
    }

    @Nullable
    public String getSslCipher() {
      return getDelegate().getSslCipher();
    }

    public void setSslCipher(@Nullable final String sslCipher) {
      if (MysqlGeneratedModelUtil.eq(getSslCipher(), sslCipher)) return;
      modifying(true);
      getDelegate().setSslCipher(sslCipher);
    }

    @NotNull
    public MysqlSslType getSslType() {
      return getDelegate().getSslType();
    }

    public void setSslType(@NotNull final MysqlSslType sslType) {
      // sslType is @NotNull, so plain equals is used rather than eq.
      if (getSslType().equals(sslType)) return;
      modifying(true);
      getDelegate().setSslType(sslType);
    }

    @Nullable
    public String getX509Issuer() {
      return getDelegate().getX509Issuer();
    }

    public void setX509Issuer(@Nullable final String x509Issuer) {
      if (MysqlGeneratedModelUtil.eq(getX509Issuer(), x509Issuer)) return;
      modifying(true);
      getDelegate().setX509Issuer(x509Issuer);
    }

    @Nullable
    public String getX509Subject() {
      return getDelegate().getX509Subject();
    }

    public void setX509Subject(@Nullable final String x509Subject) {
      if (MysqlGeneratedModelUtil.eq(getX509Subject(), x509Subject)) return;
      modifying(true);
      getDelegate().setX509Subject(x509Subject);
    }

    @Override
    public void handleRename(@NotNull final ObjectNamePart oldName) {
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * A table owns seven child families. Columns and partitions keep position order, while the other
   * five are ordered by name only.
   */
  static final class Table extends BaseRegularElement<MysqlTable> implements MysqlTable {
    private final BasePositioningNamingFamily<TableColumn> myColumns;
    private final BaseNamingFamily<Index> myIndices;
    private final BaseNamingFamily<Key> myKeys;
    private final BaseNamingFamily<ForeignKey> myForeignKeys;
    private final BaseNamingFamily<Trigger> myTriggers;
    private final BasePositioningNamingFamily<Partition> myPartitions;
    /**
     * Checks are created in the field initializer, so they exist before the constructor body
     * builds the other families.
     */
    private final BaseNamingFamily<Check> myChecks = new BaseNamingFamily<>(this, ObjectKind.CHECK, Check::new);

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.TABLE;
    }

    private Table(@NotNull final BaseFamily<Table> parentFamily, final int entityId) {
      super(parentFamily, entityId);
      // Column and partition families are positional, so their child order is kept as stored and
      // not sorted by name.
      myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);
      myForeignKeys = new BaseNamingFamily<>(this, ObjectKind.FOREIGN_KEY, ForeignKey::new);
      myIndices = new BaseNamingFamily<>(this, ObjectKind.INDEX, Index::new);
      myKeys = new BaseNamingFamily<>(this, ObjectKind.KEY, Key::new);
      myPartitions = new BasePositioningNamingFamily<>(this, ObjectKind.PARTITION, Partition::new);
      myTriggers = new BaseNamingFamily<>(this, ObjectKind.TRIGGER, Trigger::new);
    }

    @NotNull
    @Override
    public Schema getParent() {
      // The cast holds only when the owning family belongs to a Schema.
      return (Schema)getParentFamily().owner;
    }

    @NotNull
    public BaseNamingFamily<Table> getParentFamily() {
      return (BaseNamingFamily<Table>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((MysqlTable)getDelegate()).exportProperties(consumer);
    }

    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable final ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Children are listed family by family, in the order getFamilies returns them.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // This order (checks, columns, foreign keys, indices, keys, partitions, triggers) fixes the
      // order of getChildren. hasChildren tests the same seven families.
      return Arrays.asList(myChecks, myColumns, myForeignKeys, myIndices, myKeys, myPartitions, myTriggers);
    }

    public boolean hasChildren() {
      // Becomes true as soon as any one family is non-empty; it should cover exactly the families
      // listed in getFamilies.
      return  !myChecks.isEmpty()
              ||
              !myColumns.isEmpty()
              ||
              !myForeignKeys.isEmpty()
              ||
              !myIndices.isEmpty()
              ||
              !myKeys.isEmpty()
              ||
              !myPartitions.isEmpty()
              ||
              !myTriggers.isEmpty()
              ;
    }

    @Override
    @Nullable
    public String getRealName() {
      return MysqlGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    public String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return MysqlGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    public boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public int getDisplayOrder(@NotNull final BasicElement other) {
      // Tables are ordered only against other MySQL tables; any other element compares as equal,
      // returning 0.
      if (!(other instanceof MysqlTable)) return 0;
      return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlTable)other);
    }

    @NotNull
    public String identity(final boolean includingSurrogate, final boolean forPath, final boolean normalize) {
      return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return MysqlGeneratedModelUtil.getDisplayName(this);
    }

    public boolean isTemporary() {
      return MysqlGeneratedModelUtil.isTemporary(this);
    }

    public void setTemporary(final boolean _temporary) {
      // Temporary is not stored in a delegate field; it is read and written through
      // MysqlGeneratedModelUtil, so this setter has no unchanged-value check or modifying call of
      // its own.
      MysqlGeneratedModelUtil.setTemporary(this, _temporary);
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }
  }
}
