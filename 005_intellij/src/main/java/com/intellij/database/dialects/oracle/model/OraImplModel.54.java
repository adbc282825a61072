package com.intellij.database.dialects.oracle.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicMixinElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.types.DasType;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {
  static final class Cluster extends BaseModel.BaseRegularElement<OraCluster> implements OraCluster {
    public int getHashCardinality() {
      return getDelegate().getHashCardinality();
    }

    public void setHashCardinality(int hashCardinality) {
      // Each setter returns early when the value is equal, so modifying(true) runs only for a real
      // change.
      if (getHashCardinality() == hashCardinality) return;
      modifying(true);
      getDelegate().setHashCardinality(hashCardinality);
    }

    @Nullable
    public String getHashExpression() {
      return getDelegate().getHashExpression();
    }

    public void setHashExpression(@Nullable String hashExpression) {
      // Either side may be null, so the comparison uses the helper and not equals.
      if (OraGeneratedModelUtil.eq(getHashExpression(), hashExpression)) return;
      modifying(true);
      getDelegate().setHashExpression(hashExpression);
    }

    @Nullable
    public Date getModifiedTimestamp() {
      return getDelegate().getModifiedTimestamp();
    }

    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      if (OraGeneratedModelUtil.eq(getModifiedTimestamp(), modifiedTimestamp)) return;
      modifying(true);
      getDelegate().setModifiedTimestamp(modifiedTimestamp);
    }

    @NotNull
    @Override
    public String getName() {
      final String ret = getNameImpl();
      return ret;
    }

    public void setName(@NotNull final String name) {
      if (this.getName().equals(name)) {
        return;
      }
      // The old name part is taken before the delegate changes because handleRename needs the
      // previous name. Taken afterwards, it would already hold the new name.
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(final boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) {
        return;
      }
      // Quoting belongs to the name, so changing it goes through handleRename with the name part
      // from before the change.
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(final boolean nameScripted) {
      if (isNameScripted() == nameScripted) {
        return;
      }
      // The scripted flag is also treated as part of the name, so changing it is handled as a
      // rename.
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(final boolean nameSurrogate) {
      // The surrogate flag, unlike the quoted and scripted flags, does not go through
      // handleRename.
      if (isNameSurrogate() == nameSurrogate) {
        return;
      }
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public long getObjectId() {
      return getDelegate().getObjectId();
    }

    @Override
    public void setObjectId(final long objectId) {
      if (getObjectId() == objectId) {
        return;
      }
      // The index is keyed by object id. The element is unregistered under the old id before the
      // change and registered under the new id after it. Doing these in the other order would
      // leave a stale entry under the old id.
      Root database = (Root)getDatabase();
      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      getDelegate().setObjectId(objectId);
      database.getIndex().registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(final boolean outdated) {
      if (isOutdated() == outdated) {
        return;
      }
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Nullable
    public OraTablespace getTablespace() {
      return BasicMetaUtils.resolve(this, TABLESPACE_REF, getTablespaceRef());
    }

    @Nullable
    public BasicReference getTablespaceRef() {
      return getDelegate().getTablespaceRef();
    }

    @Nullable
    public BasicReferenceInfo<? extends OraTablespace> getTablespaceRefInfo() {
      return BasicReferenceInfo.create(this, TABLESPACE_REF, getTablespaceRef());
    }

    public void setTablespaceRef(@Nullable BasicReference ref) {
      // The incoming reference is simplified before the comparison. A reference that simplifies to
      // the stored one counts as unchanged and does not mark the model modified.
      BasicReference sRef = BasicMetaUtils.simplify(this, TABLESPACE_REF, ref);
      if (Objects.equals(sRef, getTablespaceRef())) return;
      modifying(true);
      getDelegate().setTablespaceRef(sRef);
    }

    @Override
    public boolean isSingleTable() {
      return getDelegate().isSingleTable();
    }

    @Override
    public void setSingleTable(final boolean singleTable) {
      if (isSingleTable() == singleTable) {
        return;
      }
      modifying(true);
      getDelegate().setSingleTable(singleTable);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      OraGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * A cluster column is a leaf. It has no child families, getChildren and getFamilies are empty,
   * hasChildren is false and familyOf returns null for every kind.
   */
  static final class ClusterColumn extends BaseModel.BaseRegularElement<OraClusterColumn> implements OraClusterColumn {
    private ClusterColumn(@NotNull BaseFamily<ClusterColumn> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @NotNull
    public Cluster getParent() {
      // The cast assumes the owning family belongs to a Cluster.
      return (Cluster)getParentFamily().owner;
    }

    @Nullable
    public BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public short getPosition() {
      return getDelegate().getPosition();
    }

    @Override
    public void setPosition(final short position) {
      if (getPosition() == position) {
        return;
      }
      modifying(true);
      getDelegate().setPosition(position);
    }

    @NotNull
    @Override
    public DasType getStoredType() {
      final DasType ret = getDelegate().getStoredType();
      return ret;
    }

    @Override
    public void setStoredType(@NotNull final DasType storedType) {
      // storedType must not be null. Equality with the current type decides whether the model is
      // marked modified.
      if (this.getStoredType().equals(storedType)) {
        return;
      }
      modifying(true);
      getDelegate().setStoredType(storedType);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(final boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) {
        return;
      }
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @NotNull
    @Override
    public BasePositioningNamingFamily<ClusterColumn> getParentFamily() {
      // The cast assumes this element was created in a BasePositioningNamingFamily.
      BasePositioningNamingFamily<ClusterColumn> ret = (BasePositioningNamingFamily<ClusterColumn>)super.getParentFamily();
      return ret;
    }

    @NotNull
    public BasicElement getDasParent() {
      Cluster ret = getParent();
      return ret;
    }

    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((OraClusterColumn)getDelegate()).exportProperties(consumer);
    }

    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Import goes through the meta object's deserializer, while export goes through the
      // delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<@NotNull ? extends BasicModElement> ret = OraGeneratedModelUtil.getDasChildren(this, kind);
      return ret;
    }

    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      JBIterable<@NotNull ? extends BasicModElement> ret = JBIterable.empty();
      return ret;
    }

    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> ret = Collections.emptyList();
      return ret;
    }

    public boolean hasChildren() {
      return false;
    }

    @Nullable
    public String getRealName() {
      return OraGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    public String getNaturalName() {
      return OraGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable<? extends BasicElement> ret = OraGeneratedModelUtil.getPredecessors(this);
      return ret;
    }

    @NotNull
    public boolean isElementSurrogate() {
      return OraGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public int getDisplayOrder(@NotNull BasicElement other) {
      // An element that is not a cluster column gets 0, so it is not ordered against this one.
      if (!(other instanceof OraClusterColumn)) return 0;
      return OraGeneratedModelUtil.getDisplayOrder(this, (OraClusterColumn)other);
    }

    @NotNull
    public String identity(final boolean includingSurrogate, final boolean forPath, final boolean normalize) {
      String ret = OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
      return ret;
    }

    @NotNull
    public String getDisplayName() {
      String ret = OraGeneratedModelUtil.getDisplayName(this);
      return ret;
    }

    @Nullable
    public String getDefaultExpression() {
      return OraGeneratedModelUtil.getDefaultExpression(this);
    }

    public void setDefaultExpression(@Nullable String defaultExpression) {
      OraGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    /**
     * This is fixed at true and does not read the delegate.
     */
    public boolean isNotNull() {
      return true;
    }

    // cluster columns are always not null, so this is ignored
    public void setNotNull(boolean notNull) {
    }

    public boolean isAutoCreated() {
      return OraGeneratedModelUtil.getAutoCreated(this);
    }

    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    public OraSchema getSchema() {
      OraCluster cluster = getCluster();
      return cluster != null ? cluster.getSchema() : null;
    }

    @Nullable
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Nullable
    @Override
    public String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      if (OraGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @NotNull
    @Override
    public String getName() {
      String ret = getNameImpl();
      return ret;
    }

    @Override
    public void setName(@NotNull String name) {
      if (this.getName().equals(name)) {
        return;
      }
      // As in Cluster, the name part is captured before the delegate is renamed so handleRename
      // gets the old name.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) {
        return;
      }
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) {
        return;
      }
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) {
        return;
      }
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public boolean isSorted() {
      return getDelegate().isSorted();
    }

    @Override
    public void setSorted(final boolean sorted) {
      if (isSorted() == sorted) return;
      modifying(true);
      getDelegate().setSorted(sorted);
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      // Every cluster column reports the plain COLUMN kind.
      ObjectKind ret = ObjectKind.COLUMN;
      return ret;
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      OraGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
