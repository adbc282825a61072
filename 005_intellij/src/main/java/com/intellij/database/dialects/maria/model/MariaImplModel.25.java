package com.intellij.database.dialects.maria.model;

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
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MariaImplModel extends BaseModel implements MariaModel {

  /**
   * A user in the Maria model. Its state lives in the delegate; each setter marks the element
   * modified only when the value actually changes.
   */
  static final class User extends BaseRegularElement<MariaUser> implements MariaUser {
    private User(@NotNull BaseModel.BaseFamily<User> parentFamily, int elementId) {
      super(parentFamily, elementId);
    }

    @Override
    public boolean isCanLogin() {
      return getDelegate().isCanLogin();
    }

    @Override
    public void setCanLogin(boolean canLogin) {
      // Returning early on an unchanged value means a no-op set never calls modifying(true).
      if (isCanLogin() == canLogin) return;
      modifying(true);
      getDelegate().setCanLogin(canLogin);
    }

    @Override
    public @Nullable String getHost() {
      return getDelegate().getHost();
    }

    @Override
    public void setHost(@Nullable String host) {
      // Nullable fields are compared through MariaGeneratedModelUtil.eq instead of calling equals
      // on the current value, which may be null.
      if (MariaGeneratedModelUtil.eq(getHost(), host)) return;
      modifying(true);
      getDelegate().setHost(host);
    }

    @Override
    public int getMaxConnections() {
      return getDelegate().getMaxConnections();
    }

    @Override
    public void setMaxConnections(int maxConnections) {
      if (getMaxConnections() == maxConnections) return;
      modifying(true);
      getDelegate().setMaxConnections(maxConnections);
    }

    @Override
    public int getMaxQuestions() {
      return getDelegate().getMaxQuestions();
    }

    @Override
    public void setMaxQuestions(int maxQuestions) {
      if (getMaxQuestions() == maxQuestions) return;
      modifying(true);
      getDelegate().setMaxQuestions(maxQuestions);
    }

    @Override
    public int getMaxUpdates() {
      return getDelegate().getMaxUpdates();
    }

    @Override
    public void setMaxUpdates(int maxUpdates) {
      if (getMaxUpdates() == maxUpdates) return;
      modifying(true);
      getDelegate().setMaxUpdates(maxUpdates);
    }

    @Override
    public int getMaxUserConnections() {
      return getDelegate().getMaxUserConnections();
    }

    @Override
    public void setMaxUserConnections(int maxUserConnections) {
      if (getMaxUserConnections() == maxUserConnections) return;
      modifying(true);
      getDelegate().setMaxUserConnections(maxUserConnections);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // The old name part is taken before the delegate changes, so handleRename gets the name as
      // it was; computing it after the set would give the new one.
      ObjectNamePart oldName = computeNamePart(this);
      // Every setter calls modifying(true) ahead of the delegate write; keep that order when
      // adding fields.
      modifying(true);
      getDelegate().setName(name);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting changes how the name is rendered, so it goes through the same rename handling as
      // setName.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Like setName and setNameQuoted, this captures the old name part first and reports the
      // rename afterwards.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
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
    public @Nullable OneTimeString getPassword() {
      return getDelegate().getPassword();
    }

    @Override
    public void setPassword(@Nullable OneTimeString password) {
      if (MariaGeneratedModelUtil.eq(getPassword(), password)) return;
      modifying(true);
      getDelegate().setPassword(password);
    }

    @Override
    public @Nullable String getPlugin() {
      return getDelegate().getPlugin();
    }

    @Override
    public void setPlugin(@Nullable String plugin) {
      if (MariaGeneratedModelUtil.eq(getPlugin(), plugin)) return;
      modifying(true);
      getDelegate().setPlugin(plugin);
    }

    @Override
    public @NotNull List<MysqlRoleGrant> getRoleGrants() {
      return getDelegate().getRoleGrants();
    }

    @Override
    public void setRoleGrants(@Nullable List<MysqlRoleGrant> roleGrants) {
      // Only the case where both the new and the current lists are empty is skipped; any other
      // call, even one passing an equal non-empty list, marks the element modified.
      if (roleGrants.isEmpty() && getRoleGrants().isEmpty()) return;
      modifying(true);
      getDelegate().setRoleGrants(roleGrants);
    }

    @Override
    public void setRoleGrants(MysqlRoleGrant... roleGrants) {
      // Arrays.asList wraps the array without copying, so the list passed on is backed by the
      // caller's array.
      setRoleGrants(Arrays.asList(roleGrants));
    }

    @Override
    public @Nullable String getSslCipher() {
      return getDelegate().getSslCipher();
    }

    @Override
    public void setSslCipher(@Nullable String sslCipher) {
      if (MariaGeneratedModelUtil.eq(getSslCipher(), sslCipher)) return;
      modifying(true);
      getDelegate().setSslCipher(sslCipher);
    }

    @Override
    public @NotNull MysqlSslType getSslType() {
      return getDelegate().getSslType();
    }

    @Override
    public void setSslType(@NotNull MysqlSslType sslType) {
      if (getSslType().equals(sslType)) return;
      modifying(true);
      getDelegate().setSslType(sslType);
    }

    @Override
    public @Nullable String getX509Issuer() {
      return getDelegate().getX509Issuer();
    }

    @Override
    public void setX509Issuer(@Nullable String x509Issuer) {
      if (MariaGeneratedModelUtil.eq(getX509Issuer(), x509Issuer)) return;
      modifying(true);
      getDelegate().setX509Issuer(x509Issuer);
    }

    @Override
    public @Nullable String getX509Subject() {
      return getDelegate().getX509Subject();
    }

    @Override
    public void setX509Subject(@Nullable String x509Subject) {
      if (MariaGeneratedModelUtil.eq(getX509Subject(), x509Subject)) return;
      modifying(true);
      getDelegate().setX509Subject(x509Subject);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.USER;
    }

    @Override
    public @NotNull Root getParent() {
      // A user's family is owned by the Root, which is why the owner is cast here.
      return (Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<User> getParentFamily() {
      return (BaseNamingFamily<User>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Import goes through the meta object's deserializer, while exportProperties writes straight
      // from the delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MariaGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Users hold no children, so the children, the family list and familyOf are all empty or
      // null.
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
      return MariaGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MariaGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Users are ordered only against other users; any other element compares as 0.
      return other instanceof MariaUser ? MariaGeneratedModelUtil.getDisplayOrder(this, (MariaUser)other) : 0;
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return MariaGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return MariaGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      MariaGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      return getParent() != null ? getParent().getDatabase() : null;
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      return getRoot() != null ? getRoot().getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
