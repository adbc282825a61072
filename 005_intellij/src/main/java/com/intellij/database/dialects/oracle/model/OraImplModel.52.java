package com.intellij.database.dialects.oracle.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.Level;
import com.intellij.database.util.ObjectNamePart;
import java.time.Instant;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {

  /**
   * A schema element in the Oracle model. Its properties live in the delegate, and it holds one
   * family per child object kind.
   */
  static final class Schema extends BaseRegularElement<OraSchema> implements OraSchema {
    @Override
    public BasicDatabase getDatabase() {
      // Returns null while the schema has no parent.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public OraSchema getSchema() {
      // A schema is its own schema, so children asking for their schema resolve to this element.
      return this;
    }

    private final BaseNamingIdentifyingFamily<Cluster> myClusters = new BaseNamingIdentifyingFamily<>(this, ObjectKind.CLUSTER, Cluster::new);

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends OraCluster> getClusters() {
      return myClusters;
    }

    private final BaseNamingIdentifyingFamily<CollectionType> myCollectionTypes = new BaseNamingIdentifyingFamily<>(this, ObjectKind.COLLECTION_TYPE, CollectionType::new);

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends OraCollectionType> getCollectionTypes() {
      return myCollectionTypes;
    }

    /**
     * Database links are held in a naming family, not an identifying one, unlike every other
     * family in this schema.
     */
    private final BaseNamingFamily<DbLink> myDbLinks = new BaseNamingFamily<>(this, ObjectKind.DB_LINK, DbLink::new);

    @Override
    public @NotNull ModNamingFamily<? extends OraDbLink> getDbLinks() {
      return myDbLinks;
    }

    private final BaseNamingIdentifyingFamily<MatView> myMatViews;

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends OraMatView> getMatViews() {
      return myMatViews;
    }

    private final BaseNamingIdentifyingFamily<ObjectType> myObjectTypes;

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends OraObjectType> getObjectTypes() {
      return myObjectTypes;
    }

    private final BaseNamingIdentifyingFamily<Package> myPackages;

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends OraPackage> getPackages() {
      return myPackages;
    }

    private final BaseNamingIdentifyingFamily<SingleRoutine> myRoutines;

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends OraSingleRoutine> getRoutines() {
      return myRoutines;
    }

    private final BaseNamingIdentifyingFamily<Sequence> mySequences;

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends OraSequence> getSequences() {
      return mySequences;
    }

    private final BaseNamingIdentifyingFamily<Synonym> mySynonyms;

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends OraSynonym> getSynonyms() {
      return mySynonyms;
    }

    private final BaseNamingIdentifyingFamily<Table> myTables;

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends OraTable> getTables() {
      return myTables;
    }

    private final BaseNamingIdentifyingFamily<View> myViews;

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends OraView> getViews() {
      return myViews;
    }

    /**
     * Maps each child kind to the family that holds it. Any kind not listed here returns null, so
     * a new family has to be added both as a field and here.
     */
    @Nullable
    @Override
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.CLUSTER) return myClusters;
      if (kind == ObjectKind.COLLECTION_TYPE) return myCollectionTypes;
      if (kind == ObjectKind.DB_LINK) return myDbLinks;
      if (kind == ObjectKind.MAT_VIEW) return myMatViews;
      if (kind == ObjectKind.OBJECT_TYPE) return myObjectTypes;
      if (kind == ObjectKind.PACKAGE) return myPackages;
      if (kind == ObjectKind.ROUTINE) return myRoutines;
      if (kind == ObjectKind.SEQUENCE) return mySequences;
      if (kind == ObjectKind.SYNONYM) return mySynonyms;
      if (kind == ObjectKind.TABLE) return myTables;
      if (kind == ObjectKind.VIEW) return myViews;
      return null;
    }

    @Nullable
    @Override
    public Level getAutoIntrospectionLevel() {
      return getDelegate().getAutoIntrospectionLevel();
    }

    /**
     * This and the setters below share one pattern. An equal value returns before modifying, so a
     * no-op set records no modification. Otherwise modifying(true) runs before the delegate is
     * written.
     */
    @Override
    public void setAutoIntrospectionLevel(@Nullable Level autoIntrospectionLevel) {
      if (OraGeneratedModelUtil.eq(getAutoIntrospectionLevel(), autoIntrospectionLevel)) return;
      modifying(true);
      getDelegate().setAutoIntrospectionLevel(autoIntrospectionLevel);
    }

    @Override
    public long getCommentsHash() {
      return getDelegate().getCommentsHash();
    }

    @Override
    public void setCommentsHash(long commentsHash) {
      if (getCommentsHash() == commentsHash) return;
      modifying(true);
      getDelegate().setCommentsHash(commentsHash);
    }

    @Nullable
    @Override
    public Date getCreatedTimestamp() {
      return getDelegate().getCreatedTimestamp();
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      if (OraGeneratedModelUtil.eq(getCreatedTimestamp(), createdTimestamp)) return;
      modifying(true);
      getDelegate().setCreatedTimestamp(createdTimestamp);
    }

    @Override
    public boolean isCurrent() {
      return isCurrentImpl();
    }

    /**
     * The check reads isCurrentImpl(), but the write goes to the delegate.
     */
    @Override
    public void setCurrent(boolean current) {
      if (isCurrent() == current) return;
      modifying(true);
      getDelegate().setCurrent(current);
    }

    @Override
    public long getDbLinksHash() {
      return getDelegate().getDbLinksHash();
    }

    @Override
    public void setDbLinksHash(long dbLinksHash) {
      if (getDbLinksHash() == dbLinksHash) return;
      modifying(true);
      getDelegate().setDbLinksHash(dbLinksHash);
    }

    @Nullable
    @Override
    public Level getExplicitIntrospectionLevel() {
      return getDelegate().getExplicitIntrospectionLevel();
    }

    @Override
    public void setExplicitIntrospectionLevel(@Nullable Level explicitIntrospectionLevel) {
      if (OraGeneratedModelUtil.eq(getExplicitIntrospectionLevel(), explicitIntrospectionLevel)) return;
      modifying(true);
      getDelegate().setExplicitIntrospectionLevel(explicitIntrospectionLevel);
    }

    @Nullable
    @Override
    public Date getLastIntrospectionL1Timestamp() {
      return getDelegate().getLastIntrospectionL1Timestamp();
    }

    @Override
    public void setLastIntrospectionL1Timestamp(@Nullable Date lastIntrospectionL1Timestamp) {
      if (OraGeneratedModelUtil.eq(getLastIntrospectionL1Timestamp(), lastIntrospectionL1Timestamp)) return;
      modifying(true);
      getDelegate().setLastIntrospectionL1Timestamp(lastIntrospectionL1Timestamp);
    }

    @Nullable
    @Override
    public Date getLastIntrospectionL2Timestamp() {
      return getDelegate().getLastIntrospectionL2Timestamp();
    }

    @Override
    public void setLastIntrospectionL2Timestamp(@Nullable Date lastIntrospectionL2Timestamp) {
      if (OraGeneratedModelUtil.eq(getLastIntrospectionL2Timestamp(), lastIntrospectionL2Timestamp)) return;
      modifying(true);
      getDelegate().setLastIntrospectionL2Timestamp(lastIntrospectionL2Timestamp);
    }

    @Nullable
    @Override
    public Date getLastIntrospectionL3Timestamp() {
      return getDelegate().getLastIntrospectionL3Timestamp();
    }

    @Override
    public void setLastIntrospectionL3Timestamp(@Nullable Date lastIntrospectionL3Timestamp) {
      if (OraGeneratedModelUtil.eq(getLastIntrospectionL3Timestamp(), lastIntrospectionL3Timestamp)) return;
      modifying(true);
      getDelegate().setLastIntrospectionL3Timestamp(lastIntrospectionL3Timestamp);
    }

    @Nullable
    @Override
    public Level getLastIntrospectionLevel() {
      return getDelegate().getLastIntrospectionLevel();
    }

    @Override
    public void setLastIntrospectionLevel(@Nullable Level lastIntrospectionLevel) {
      if (OraGeneratedModelUtil.eq(getLastIntrospectionLevel(), lastIntrospectionLevel)) return;
      modifying(true);
      getDelegate().setLastIntrospectionLevel(lastIntrospectionLevel);
    }

    @Nullable
    @Override
    public Instant getLastIntrospectionLocalTimestamp() {
      return getDelegate().getLastIntrospectionLocalTimestamp();
    }

    @Override
    public void setLastIntrospectionLocalTimestamp(@Nullable Instant lastIntrospectionLocalTimestamp) {
      if (OraGeneratedModelUtil.eq(getLastIntrospectionLocalTimestamp(), lastIntrospectionLocalTimestamp)) return;
      modifying(true);
      getDelegate().setLastIntrospectionLocalTimestamp(lastIntrospectionLocalTimestamp);
    }

    @Nullable
    @Override
    public Date getLastIntrospectionServerTimestamp() {
      return getDelegate().getLastIntrospectionServerTimestamp();
    }

    @Override
    public void setLastIntrospectionServerTimestamp(@Nullable Date lastIntrospectionServerTimestamp) {
      if (OraGeneratedModelUtil.eq(getLastIntrospectionServerTimestamp(), lastIntrospectionServerTimestamp)) return;
      modifying(true);
      getDelegate().setLastIntrospectionServerTimestamp(lastIntrospectionServerTimestamp);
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

    @Nullable
    @Override
    public Date getModifiedTimestamp() {
      return getDelegate().getModifiedTimestamp();
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      if (OraGeneratedModelUtil.eq(getModifiedTimestamp(), modifiedTimestamp)) return;
      modifying(true);
      getDelegate().setModifiedTimestamp(modifiedTimestamp);
    }

    @NotNull
    @Override
    public String getName() {
      return getNameImpl();
    }

    /**
     * Renaming records a modification and then runs rename handling with the old name part. An
     * equal name returns before either step.
     */
    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // The old name part is captured before the delegate changes, so handleRename receives the
      // previous name rather than the new one.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    /**
     * Quoting is part of the name part, so changing it goes through the same rename handling as
     * setName.
     */
    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    /**
     * Scripting is part of the name part too, so it also goes through rename handling.
     */
    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    /**
     * Surrogate status is not part of the name part, so no rename handling runs here.
     */
    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public long getObjectId() {
      return getDelegate().getObjectId();
    }

    /**
     * Changes the id under which the index finds this schema. The entry under the old id is
     * removed before the delegate changes, and a new one is added after, so the index never keeps
     * a stale id. An equal id returns early and the index is left alone. The cast requires the
     * schema to sit under a database that is a Root.
     */
    @Override
    public void setObjectId(long objectId) {
      if (getObjectId() == objectId) return;
      Root database = (Root)getDatabase();
      // This must run before the delegate is updated, because getObjectId() still returns the old
      // id only until then.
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
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    private boolean mySubstituted = false;

    @Override
    public boolean isSubstituted() {
      return mySubstituted;
    }

    /**
     * Unlike the other setters, this flag is kept in this object rather than in the delegate, and
     * it passes false to modifying. The util is told only after the field holds the new value.
     */
    @Override
    public void setSubstituted(boolean substituted) {
      if (isSubstituted() == substituted) return;
      modifying(false);
      mySubstituted = substituted;
      OraGeneratedModelUtil.setSubstituted(this);
    }

    /**
     * Called from outside to run rename handling with a name part captured by the caller before
     * the change.
     */
    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      OraGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
