package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.properties.PgDateInputStyle;
import com.intellij.database.dialects.postgresbase.model.properties.PgObjectGrant;
import com.intellij.database.dialects.postgresbase.model.properties.PgTimeZone;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.Grants;
import com.intellij.database.model.properties.Level;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.database.util.Version;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {

  static final class Root extends BaseModel.BaseRoot<PgRoot> implements PgRoot {

    @Override
    public void setDateStyle(@Nullable PgDateInputStyle dateStyle) {
      // Each setter returns early on an equal value, so no modification is recorded for a no-op.
      // When it does change, modifying(true) is called before the delegate is written.
      if (PgGeneratedModelUtil.eq(getDateStyle(), dateStyle)) return;
      modifying(true);
      getDelegate().setDateStyle(dateStyle);
    }

    @Override
    @NotNull
    public Dbms getDbms() {
      return getDelegate().getDbms();
    }

    @Override
    public void setDbms(@NotNull Dbms dbms) {
      // Dbms is never null, so plain equals is enough here; nullable properties go through
      // PgGeneratedModelUtil.eq instead.
      if (getDbms().equals(dbms)) return;
      modifying(true);
      getDelegate().setDbms(dbms);
    }

    @Override
    @Nullable
    public Level getExplicitIntrospectionLevel() {
      return getDelegate().getExplicitIntrospectionLevel();
    }

    @Override
    public void setExplicitIntrospectionLevel(@Nullable Level explicitIntrospectionLevel) {
      if (PgGeneratedModelUtil.eq(getExplicitIntrospectionLevel(), explicitIntrospectionLevel)) return;
      modifying(true);
      getDelegate().setExplicitIntrospectionLevel(explicitIntrospectionLevel);
    }

    @Override
    @NotNull
    public Grants<PgObjectGrant> getGrants() {
      return getDelegate().getGrants();
    }

    @Override
    public void setGrants(@NotNull Grants<PgObjectGrant> grants) {
      if (getGrants().equals(grants)) return;
      modifying(true);
      getDelegate().setGrants(grants);
    }

    @Override
    public long getIntrospectionStateNumber() {
      return getDelegate().getIntrospectionStateNumber();
    }

    @Override
    public void setIntrospectionStateNumber(long introspectionStateNumber) {
      // The long state number is compared by value, and only a different number marks the model
      // modified.
      if (getIntrospectionStateNumber() == introspectionStateNumber) return;
      modifying(true);
      getDelegate().setIntrospectionStateNumber(introspectionStateNumber);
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
    @Nullable
    public Version getServerVersion() {
      return getDelegate().getServerVersion();
    }

    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      if (PgGeneratedModelUtil.eq(getServerVersion(), serverVersion)) return;
      modifying(true);
      getDelegate().setServerVersion(serverVersion);
    }

    @Override
    public long getStartupTime() {
      return getDelegate().getStartupTime();
    }

    @Override
    public void setStartupTime(long startupTime) {
      if (getStartupTime() == startupTime) return;
      modifying(true);
      getDelegate().setStartupTime(startupTime);
    }

    @Override
    @NotNull
    public Map<String,PgTimeZone> getTimeZones() {
      return getDelegate().getTimeZones();
    }

    @Override
    public void setTimeZones(@Nullable Map<String,PgTimeZone> v) {
      // nothing changes when both the new and the current map are empty
      if (v.isEmpty() && getTimeZones().isEmpty()) return;
      modifying(true);
      getDelegate().setTimeZones(v);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      // Renames on the root are handed to the shared utility, just as they are for elements.
      PgGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  static final class Tablespace extends BaseModel.BaseRegularElement<PgTablespace> implements PgTablespace {

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.TABLESPACE;
    }

    private Tablespace(@NotNull BaseModel.BaseFamily<Tablespace> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    @NotNull
    public Root getParent() {return (Root)getParentFamily().owner;}

    @Override
    @NotNull
    public BaseModel.BaseNamingIdentifyingFamily<Tablespace> getParentFamily() {return (BaseModel.BaseNamingIdentifyingFamily<Tablespace>)super.getParentFamily();}

    @Override
    @NotNull
    public BasicElement getDasParent() {return getParent();}

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Import goes through the meta object's deserializer, while export goes through the
      // delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return PgGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // A tablespace has no child families, so children are always empty, hasChildren is false and
      // familyOf returns null for every kind.
      return JBIterable.empty();
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {return PgGeneratedModelUtil.getRealName(this);}

    @Override
    @Nullable
    public String getNaturalName() {return PgGeneratedModelUtil.getNaturalName(this);}

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return PgGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {return PgGeneratedModelUtil.isElementSurrogate(this);}

    @Override
    @NotNull
    public int getDisplayOrder(@NotNull BasicElement other) {return other instanceof PgTablespace ? PgGeneratedModelUtil.getDisplayOrder(this, (PgTablespace)other) : 0;}

    @Override
    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    @NotNull
    public String getDisplayName() {
      return PgGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return PgGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // Yields null instead of throwing when there is no parent.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public BasicSchema getSchema() {
      PgRoot root = getRoot();
      // The schema is taken from the root, and is null when there is no root.
      return root != null ? root.getSchema() : null;
    }

    @Override
    @Nullable
    public BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    @Nullable
    public String getComment() {return getDelegate().getComment();}

    @Override
    public void setComment(@Nullable String v) {
      if (PgGeneratedModelUtil.eq(getComment(), v)) return;
      modifying(true);
      getDelegate().setComment(v);
    }

    @Override
    @Nullable
    public String getLocation() {return getDelegate().getLocation();}

    @Override
    public void setLocation(@Nullable String v) {
      if (PgGeneratedModelUtil.eq(getLocation(), v)) return;
      modifying(true);
      getDelegate().setLocation(v);
    }

    @Override
    @NotNull
    public String getName() {return getNameImpl();}

    @Override
    public void setName(@NotNull String v) {
      if (getName().equals(v)) return;
      // The old name part is taken before the delegate changes, so handleRename receives the name
      // as it was, not the new one.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(v);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {return isNameQuotedImpl();}

    @Override
    public void setNameQuoted(boolean v) {
      if (isNameQuoted() == v) return;
      // Quoting is part of the name part, so the old name is captured first and a rename is
      // reported after the flag changes.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(v);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {return isNameScriptedImpl();}

    @Override
    public void setNameScripted(boolean v) {
      if (isNameScripted() == v) return;
      // Same as for quoting: the scripted flag counts as a rename, so the old name part is
      // captured before the change.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(v);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {return getDelegate().isNameSurrogate();}

    @Override
    public void setNameSurrogate(boolean v) {
      if (isNameSurrogate() == v) return;
      modifying(true);
      getDelegate().setNameSurrogate(v);
    }

    @Override
    public long getObjectId() {return getDelegate().getObjectId();}

    @Override
    public void setObjectId(long v) {
      if (getObjectId() == v) return;
      modifying(true);
      getDelegate().setObjectId(v);
    }

    @Override
    @NotNull
    public List<String> getOptions() {return getDelegate().getOptions();}

    @Override
    public void setOptions(@Nullable List<String> v) {
      // Only an empty list replacing an empty list is skipped here; an equal non-empty list still
      // records a modification.
      if (v.isEmpty() && getOptions().isEmpty()) return;
      modifying(true);
      getDelegate().setOptions(v);
    }

    @Override
    public void setOptions(String... v) {
      // Arrays.asList wraps the given array as a fixed-size list rather than copying it.
      setOptions(Arrays.asList(v));
    }

    @Override
    public boolean isOutdated() {return getDelegate().isOutdated();}

    @Override
    public void setOutdated(boolean v) {
      if (isOutdated() == v) return;
      modifying(true);
      getDelegate().setOutdated(v);
    }

    @Override
    public long getStateNumber() {return getDelegate().getStateNumber();}

    @Override
    public void setStateNumber(long v) {
      if (getStateNumber() == v) return;
      modifying(true);
      getDelegate().setStateNumber(v);
    }

    @Override
    @Nullable
    public PgRole getOwner() {
      // The stored owner reference is resolved to a role each time this is called.
      return (PgRole)BasicMetaUtils.resolve(this, OWNER_REF, getOwnerRef());
    }

    @Override
    @Nullable
    public BasicReference getOwnerRef() {return getDelegate().getOwnerRef();}

    @Override
    @Nullable
    public BasicReferenceInfo<? extends PgRole> getOwnerRefInfo() {
      // Built from the same stored reference as getOwner.
      return BasicReferenceInfo.create(this, OWNER_REF, getOwnerRef());
    }

    @Override
    public void setOwnerRef(@Nullable BasicReference v) {
      // The reference is simplified before it is compared, so an equivalent reference in another
      // form is not counted as a change, and only the simplified form is stored.
      BasicReference sRef = BasicMetaUtils.simplify(this, OWNER_REF, v);
      if (Objects.equals(sRef, getOwnerRef())) {
        return;
      }
      modifying(true);
      getDelegate().setOwnerRef(sRef);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      PgGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  static final class Role extends BaseModel.BaseRegularElement<PgRole> implements PgRole {

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.ROLE;
    }

    private Role(@NotNull BaseModel.BaseFamily<Role> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    @NotNull
    public Root getParent() {return (Root)getParentFamily().owner;}

    @Override
    @NotNull
    public BaseModel.BaseNamingIdentifyingFamily<Role> getParentFamily() {return (BaseModel.BaseNamingIdentifyingFamily<Role>)super.getParentFamily();}

    @Override
    @NotNull
    public BasicElement getDasParent() {return getParent();}

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }
  }
}
