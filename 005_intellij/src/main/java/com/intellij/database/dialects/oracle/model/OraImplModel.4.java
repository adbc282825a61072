package com.intellij.database.dialects.oracle.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.oracle.model.properties.OraTenantCategory;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelIntrospectableArea;
import com.intellij.database.model.basic.BasicModMultiLevelSchema;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModNamespace;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.basic.BasicMultiLevelIntrospectableArea;
import com.intellij.database.model.basic.BasicMultiLevelSchema;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import java.time.Instant;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {
  /**
   * Registers the Oracle dialect: the root meta object, the model interface and OraImplModel::new
   * as the factory that builds new models.
   */
  public static final BasicMetaModel<OraModel> META = new BasicMetaModel<>(Dbms.ORACLE, LightRoot.META, OraModel.class,
                                                                                               OraImplModel::new);

  /**
   * The model root. Besides the schema, tablespace and user metas listed in META, it carries
   * packed flags and a stored hash code.
   */
  static final class LightRoot extends LightBaseRoot implements OraRoot {
    private int myHashCode;

    // packed flags: a boolean at bit 4, a nullable enum at bits 2-3 and the tenant category at bits 0-1
    private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 0x10) |
                                     PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 0xc) |
                                     PropertyConverter.prepareCompact(PropertyConverter.compactEnum(OraTenantCategory.SOLID), 0, 0x3));

    /**
     * The root declares no reference properties.
     */
    static final BasicMetaProperty<OraRoot, ?>[] _REFERENCES = null;

    /**
     * Lists the child kinds a root can hold in this order: schema, tablespace, user. Import goes
     * through the static importProperties.
     */
    static BasicMetaObject<OraRoot> META = new BasicMetaObject<>(
      ObjectKind.ROOT, OraRoot.class, LightRoot::new,
      LightRoot::importProperties,
      LightRoot._PROPERTIES, LightRoot._REFERENCES,
      LightSchema.META, LightTablespace.META, LightUser.META);

    /**
     * Schema element. Plain fields hold the name, object id and timestamps, and the boolean name
     * and outdated flags are read from and written to _compact0.
     */
    static final class LightSchema extends LightBaseRegularElement implements OraSchema {
    private int myHashCode;

    /**
     * 0 is the default; export omits it and import falls back to it.
     */
    private int myLastIntrospectionVersion = 0;

    @Override
    public void setLastIntrospectionVersion(int lastIntrospectionVersion) {
      // Every setter calls checkFrozen before assigning, so the check runs before any field
      // changes.
      checkFrozen();
      this.myLastIntrospectionVersion = lastIntrospectionVersion;
    }

    private @Nullable Date myModifiedTimestamp = null;

    @Override
    public @Nullable Date getModifiedTimestamp() {
      return myModifiedTimestamp;
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      checkFrozen();
      this.myModifiedTimestamp = modifiedTimestamp;
    }

    /**
     * Starts as NO_NAME so that getName never returns null. It goes through deduplicate just like
     * names passed to setName.
     */
    private @NotNull String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

    @Override
    public @NotNull String getName() {
      return myName;
    }

    @Override
    public void setName(@NotNull String name) {
      checkFrozen();
      // Every stored name goes through deduplicate, both here and in the initializer.
      this.myName = OraGeneratedModelUtil.deduplicate(name);
    }

    @Override
    public boolean isNameQuoted() {
      // Flag layout: outdated sits at bit 7 (0x80), quoted at bit 8 (0x100), scripted at bit 9
      // (0x200) and surrogate at bit 10 (0x400). Each mask is 1 shifted by its offset, for example
      // 0x100 = 1 << 8. Reusing a mask for two properties would make their setters overwrite each
      // other.
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 0x100));
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      checkFrozen();
      // applyCompact replaces only the bits under the mask, so the other flags packed into
      // _compact0 keep their values.
      _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 8, 0x100);
    }

    @Override
    public boolean isNameScripted() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 9, 0x200));
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      checkFrozen();
      _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 9, 0x200);
    }

    @Override
    public boolean isNameSurrogate() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 10, 0x400));
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      checkFrozen();
      _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 10, 0x400);
    }

    /**
     * Long.MIN_VALUE is the "no id" marker that export, import and the _PROPERTIES default all
     * check against.
     */
    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    @Override
    public void setObjectId(long objectId) {
      checkFrozen();
      this.myObjectId = objectId;
    }

    @Override
    public boolean isOutdated() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 0x80));
    }

    @Override
    public void setOutdated(boolean outdated) {
      checkFrozen();
      _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 7, 0x80);
    }

    @Override
    public boolean hasChildren() {
      // Always reports no children.
      return false;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      Level autoIntrospectionLevel = getAutoIntrospectionLevel();
      if (autoIntrospectionLevel != null) consumer.accept("AutoIntrospectionLevel", PropertyConverter.export(autoIntrospectionLevel));
      long commentsHash = getCommentsHash();
      if (commentsHash != 0L) consumer.accept("CommentsHash", PropertyConverter.export(commentsHash));
      Date createdTimestamp = getCreatedTimestamp();
      if (createdTimestamp != null) consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
      boolean current = isCurrent();
      if (current) consumer.accept("Current", PropertyConverter.export(current));
      long dbLinksHash = getDbLinksHash();
      if (dbLinksHash != 0L) consumer.accept("DbLinksHash", PropertyConverter.export(dbLinksHash));
      Level explicitIntrospectionLevel = getExplicitIntrospectionLevel();
      if (explicitIntrospectionLevel != null) consumer.accept("ExplicitIntrospectionLevel", PropertyConverter.export(explicitIntrospectionLevel));
      Date lastIntrospectionL1Timestamp = getLastIntrospectionL1Timestamp();
      if (lastIntrospectionL1Timestamp != null) consumer.accept("LastIntrospectionL1Timestamp", PropertyConverter.export(lastIntrospectionL1Timestamp));
      Date lastIntrospectionL2Timestamp = getLastIntrospectionL2Timestamp();
      if (lastIntrospectionL2Timestamp != null) consumer.accept("LastIntrospectionL2Timestamp", PropertyConverter.export(lastIntrospectionL2Timestamp));
      Date lastIntrospectionL3Timestamp = getLastIntrospectionL3Timestamp();
      if (lastIntrospectionL3Timestamp != null) consumer.accept("LastIntrospectionL3Timestamp", PropertyConverter.export(lastIntrospectionL3Timestamp));
      Level lastIntrospectionLevel = getLastIntrospectionLevel();
      if (lastIntrospectionLevel != null) consumer.accept("LastIntrospectionLevel", PropertyConverter.export(lastIntrospectionLevel));
      Instant lastIntrospectionLocalTimestamp = getLastIntrospectionLocalTimestamp();
      if (lastIntrospectionLocalTimestamp != null) consumer.accept("LastIntrospectionLocalTimestamp", PropertyConverter.export(lastIntrospectionLocalTimestamp));
      Date lastIntrospectionServerTimestamp = getLastIntrospectionServerTimestamp();
      if (lastIntrospectionServerTimestamp != null) consumer.accept("LastIntrospectionServerTimestamp", PropertyConverter.export(lastIntrospectionServerTimestamp));
      int lastIntrospectionVersion = getLastIntrospectionVersion();
      if (lastIntrospectionVersion != 0) consumer.accept("LastIntrospectionVersion", PropertyConverter.export(lastIntrospectionVersion));
      Date modifiedTimestamp = getModifiedTimestamp();
      if (modifiedTimestamp != null) consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
      String name = getName();
      // Name is skipped when it equals NO_NAME, and import puts NO_NAME back when the key is
      // absent.
      if (name != null && !OraGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
      boolean nameQuoted = isNameQuoted();
      if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
      boolean nameScripted = isNameScripted();
      if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
      boolean nameSurrogate = isNameSurrogate();
      if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
      long objectId = getObjectId();
      // Long.MIN_VALUE means no object id. An id that really equals Long.MIN_VALUE is not written
      // out and comes back as "no id" after import.
      if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
      boolean outdated = isOutdated();
      if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
    }

    /**
     * Delegates to the static overload so that META can refer to the import logic as
     * LightRoot::importProperties without needing an instance.
     */
    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      importProperties(this, _properties);
    }

    /**
     * Every key is read before any setter runs. An absent key sets the property back to its
     * default instead of keeping the current value, so importing a partial set clears the rest.
     */
    static void importProperties(@NotNull OraSchema _obj, @NotNull NameValueGetter<String> _properties) {
      String autoIntrospectionLevel = _properties.get("AutoIntrospectionLevel");
      String commentsHash = _properties.get("CommentsHash");
      String createdTimestamp = _properties.get("CreatedTimestamp");
      String current = _properties.get("Current");
      String dbLinksHash = _properties.get("DbLinksHash");
      String explicitIntrospectionLevel = _properties.get("ExplicitIntrospectionLevel");
      String lastIntrospectionL1Timestamp = _properties.get("LastIntrospectionL1Timestamp");
      String lastIntrospectionL2Timestamp = _properties.get("LastIntrospectionL2Timestamp");
      String lastIntrospectionL3Timestamp = _properties.get("LastIntrospectionL3Timestamp");
      String lastIntrospectionLevel = _properties.get("LastIntrospectionLevel");
      String lastIntrospectionLocalTimestamp = _properties.get("LastIntrospectionLocalTimestamp");
      String lastIntrospectionServerTimestamp = _properties.get("LastIntrospectionServerTimestamp");
      String lastIntrospectionVersion = _properties.get("LastIntrospectionVersion");
      String modifiedTimestamp = _properties.get("ModifiedTimestamp");
      String name = _properties.get("Name");
      String nameQuoted = _properties.get("NameQuoted");
      String nameScripted = _properties.get("NameScripted");
      String nameSurrogate = _properties.get("NameSurrogate");
      String objectId = _properties.get("ObjectId");
      String outdated = _properties.get("Outdated");
      // Each fallback here is the same value exportProperties leaves out (null, 0L, 0, false,
      // NO_NAME, Long.MIN_VALUE). Because of that, exporting and then importing restores the same
      // state. Change both sides together.
      _obj.setAutoIntrospectionLevel(autoIntrospectionLevel != null ? PropertyConverter.importLevel(autoIntrospectionLevel) : null);
      _obj.setCommentsHash(commentsHash != null ? PropertyConverter.importLong(commentsHash) : 0L);
      _obj.setCreatedTimestamp(createdTimestamp != null ? PropertyConverter.importDate(createdTimestamp) : null);
      _obj.setCurrent(current != null ? PropertyConverter.importBoolean(current) : false);
      _obj.setDbLinksHash(dbLinksHash != null ? PropertyConverter.importLong(dbLinksHash) : 0L);
      _obj.setExplicitIntrospectionLevel(explicitIntrospectionLevel != null ? PropertyConverter.importLevel(explicitIntrospectionLevel) : null);
      _obj.setLastIntrospectionL1Timestamp(lastIntrospectionL1Timestamp != null ? PropertyConverter.importDate(lastIntrospectionL1Timestamp) : null);
      _obj.setLastIntrospectionL2Timestamp(lastIntrospectionL2Timestamp != null ? PropertyConverter.importDate(lastIntrospectionL2Timestamp) : null);
      _obj.setLastIntrospectionL3Timestamp(lastIntrospectionL3Timestamp != null ? PropertyConverter.importDate(lastIntrospectionL3Timestamp) : null);
      _obj.setLastIntrospectionLevel(lastIntrospectionLevel != null ? PropertyConverter.importLevel(lastIntrospectionLevel) : null);
      _obj.setLastIntrospectionLocalTimestamp(lastIntrospectionLocalTimestamp != null ? PropertyConverter.importInstant(lastIntrospectionLocalTimestamp) : null);
      _obj.setLastIntrospectionServerTimestamp(lastIntrospectionServerTimestamp != null ? PropertyConverter.importDate(lastIntrospectionServerTimestamp) : null);
      _obj.setLastIntrospectionVersion(lastIntrospectionVersion != null ? PropertyConverter.importInt(lastIntrospectionVersion) : 0);
      _obj.setModifiedTimestamp(modifiedTimestamp != null ? PropertyConverter.importDate(modifiedTimestamp) : null);
      _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
      _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
      _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
      _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
      _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
      _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
    }

    /**
     * Entries are in alphabetical order by property. The second argument is each property's
     * default and must agree with the field initializers and the import fallbacks.
     */
    static final BasicMetaProperty<OraSchema, ?>[] _PROPERTIES = {
      new BasicMetaProperty<>(LightSchema.AUTO_INTROSPECTION_LEVEL, null, BasicMultiLevelSchema::getAutoIntrospectionLevel, BasicModMultiLevelSchema::setAutoIntrospectionLevel, 1),
      new BasicMetaProperty<>(LightSchema.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
      new BasicMetaProperty<>(LightSchema.COMMENTS_HASH, 0L, OraSchema::getCommentsHash, OraSchema::setCommentsHash, 1),
      new BasicMetaProperty<>(LightSchema.CREATED_TIMESTAMP, null, OraCatalogObject::getCreatedTimestamp, OraCatalogObject::setCreatedTimestamp, 1),
      new BasicMetaProperty<>(LightSchema.CURRENT, false, BasicNamespace::isCurrent, BasicModNamespace::setCurrent, 1),
      new BasicMetaProperty<>(LightSchema.DB_LINKS_HASH, 0L, OraSchema::getDbLinksHash, OraSchema::setDbLinksHash, 1),
      new BasicMetaProperty<>(LightSchema.EXPLICIT_INTROSPECTION_LEVEL, null, BasicMultiLevelIntrospectableArea::getExplicitIntrospectionLevel, BasicModMultiLevelIntrospectableArea::setExplicitIntrospectionLevel, 1),
      new BasicMetaProperty<>(LightSchema.LAST_INTROSPECTIONL1_TIMESTAMP, null, OraSchema::getLastIntrospectionL1Timestamp, OraSchema::setLastIntrospectionL1Timestamp, 1),
      new BasicMetaProperty<>(LightSchema.LAST_INTROSPECTIONL2_TIMESTAMP, null, OraSchema::getLastIntrospectionL2Timestamp, OraSchema::setLastIntrospectionL2Timestamp, 1),
      new BasicMetaProperty<>(LightSchema.LAST_INTROSPECTIONL3_TIMESTAMP, null, OraSchema::getLastIntrospectionL3Timestamp, OraSchema::setLastIntrospectionL3Timestamp, 1),
      new BasicMetaProperty<>(LightSchema.LAST_INTROSPECTION_LEVEL, null, BasicMultiLevelSchema::getLastIntrospectionLevel, BasicModMultiLevelSchema::setLastIntrospectionLevel, 1),
      new BasicMetaProperty<>(LightSchema.LAST_INTROSPECTION_LOCAL_TIMESTAMP, null, BasicSchema::getLastIntrospectionLocalTimestamp, BasicModSchema::setLastIntrospectionLocalTimestamp, 1),
      new BasicMetaProperty<>(LightSchema.LAST_INTROSPECTION_SERVER_TIMESTAMP, null, OraSchema::getLastIntrospectionServerTimestamp, OraSchema::setLastIntrospectionServerTimestamp, 1),
      new BasicMetaProperty<>(LightSchema.LAST_INTROSPECTION_VERSION, 0, BasicSchema::getLastIntrospectionVersion, BasicModSchema::setLastIntrospectionVersion, 1),
      new BasicMetaProperty<>(LightSchema.MODIFIED_TIMESTAMP, null, OraCatalogObject::getModifiedTimestamp, OraCatalogObject::setModifiedTimestamp, 1),
      new BasicMetaProperty<>(LightSchema.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
      new BasicMetaProperty<>(LightSchema.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
      new BasicMetaProperty<>(LightSchema.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
      new BasicMetaProperty<>(LightSchema.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
      new BasicMetaProperty<>(LightSchema.OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1),
      new BasicMetaProperty<>(LightSchema.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
      new BasicMetaProperty<>(LightSchema.SUBSTITUTED, false, BasicNamespace::isSubstituted, BasicModNamespace::setSubstituted, 1)
    };

    /**
     * Schemas declare no reference properties.
     */
    static final BasicMetaProperty<OraSchema, ?>[] _REFERENCES = null;

    static final class LightCluster extends LightBaseRegularElement implements OraCluster {

    /**
     * A cluster lists columns and indices as its child kinds.
     */
    static BasicMetaObject<OraCluster> META = new BasicMetaObject<>(
      ObjectKind.CLUSTER, OraCluster.class, LightCluster::new,
      LightCluster::importProperties,
      LightCluster._PROPERTIES, LightCluster._REFERENCES,
      LightClusterColumn.META, LightClusterIndex.META);

    private int myHashCode;

    LightCluster(@NotNull BasicMetaObject<OraCluster> meta) {
      // Only the shared META may build a cluster. The check runs only when assertions are enabled.
      assert META == meta : "Invalid meta passed";
    }

    /**
     * Always returns null here. The same holds for getParentFamily and getSchema below.
     */
    @Override
    public @Nullable Schema getParent() {
      return null;
    }

    @Override
    public @Nullable ModNamingIdentifyingFamily<OraCluster> getParentFamily() {
      return null;
    }

    @Override
    public OraSchema getSchema() {
      return null;
    }

    /**
     * Keeps the value handed in so getStoredHashCode can return it later without recomputing it.
     */
    @Override
    protected void setStoredHashCode(int hashCode) {
      myHashCode = hashCode;
    }

    @Override
    public int getStoredHashCode() {
      return myHashCode;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<OraClusterColumn> getColumns() {
      // Always returns the shared empty NullFamily. getIndices returns the same instance.
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModSingletonFamily<OraClusterIndex> getIndices() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @Nullable String getRealName() {
      return OraGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return OraGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return OraGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return OraGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Returns 0 for anything that is not an OraCluster, so mixed kinds are left unordered by
      // this method.
      return !(other instanceof OraCluster) ? 0 : OraGeneratedModelUtil.getDisplayOrder(this, (OraCluster) other);
    }

    }

    }

    }
}
