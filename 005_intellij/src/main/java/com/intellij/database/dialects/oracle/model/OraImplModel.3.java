package com.intellij.database.dialects.oracle.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.oracle.model.properties.OraPropertyConverter;
import com.intellij.database.dialects.oracle.model.properties.OraTenantCategory;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModDatabase;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModMultiLevelIntrospectableArea;
import com.intellij.database.model.basic.BasicModNamespace;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicMultiLevelIntrospectableArea;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.util.Version;
import com.intellij.util.containers.JBIterable;
import java.time.Instant;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {
  /**
   * Binds the Oracle dialect to this model class, with LightRoot.META describing the root.
   */
  public static final BasicMetaModel<OraModel> META = new BasicMetaModel<>(
    Dbms.ORACLE, LightRoot.META, OraModel.class,
    OraImplModel::new);

  static final class LightRoot extends BaseModel.LightBaseRoot implements OraRoot {
    /**
     * The root's child kinds are schemas, tablespaces and users; the import hook and the property
     * and reference tables below complete the meta object.
     */
    static BasicMetaObject<OraRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, OraRoot.class, LightRoot::new,
      LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES,
      new BasicMetaObject[]{LightSchema.META, LightTablespace.META, LightUser.META});

    @Override
    public void setCatalogAccessPermissions(@Nullable String catalogAccessPermissions) {
      checkFrozen();
      // The frozen check runs before the assignment, and the string is stored through
      // OraGeneratedModelUtil.deduplicateNullable rather than as passed.
      myCatalogAccessPermissions = OraGeneratedModelUtil.deduplicateNullable(catalogAccessPermissions);
    }

    @Nullable
    private String myCatalogAccessPermissions = null;


    @Override
    @NotNull
    public OraTenantCategory getTenantCategory() {
      // Reads bits 0-1 of _compact0 (mask 3 = 0b11). The tenant category shares this byte with the
      // explicit level and the outdated flag, so the shift and mask here must match
      // setTenantCategory and the field initializer.
      OraTenantCategory category = PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 3), OraPropertyConverter.T_ORA_TENANT_CATEGORY);
      if (category == null) $$$reportNull$$$0(12);
      return category;
    }

    @Override
    public void setTenantCategory(@NotNull OraTenantCategory tenantCategory) {
      if (tenantCategory == null) $$$reportNull$$$0(13);
      checkFrozen();
      // Mask 3 clears only bits 0-1 and leaves the level (mask 12 = 0b11 << 2) and outdated (mask
      // 16 = 1 << 4) untouched. The int result is cast back to byte, which holds because the
      // highest bit used is 4.
      _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(tenantCategory), 0, 3);
    }

    @Override
    public long getTablespacesHash() { return myTablespacesHash; }
    @Override
    public void setTablespacesHash(long tablespacesHash) { checkFrozen(); myTablespacesHash = tablespacesHash; }


    private long myTablespacesHash = 0L;

    @Override
    public @Nullable Version getServerVersion() { return myServerVersion; }
    @Override
    public void setServerVersion(@Nullable Version serverVersion) { checkFrozen(); myServerVersion = serverVersion; }

    @Nullable
    private Version myServerVersion = null;

    private int myHashCode;

    // packed: outdated (bit 4), explicit introspection level (bits 2-3), tenant category (bits 0-1)
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
      PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
      PropertyConverter.prepareCompact(PropertyConverter.compactEnum(OraTenantCategory.SOLID), 0, 3));

    @Override
    public @NotNull Dbms getDbms() {
      Dbms myDbms = this.myDbms;
      if (myDbms == null) $$$reportNull$$$0(10);
      return myDbms;
    }
    @Override
    public void setDbms(@NotNull Dbms dbms) {
      if (dbms == null) $$$reportNull$$$0(11);
      checkFrozen();
      // The stored value is whatever validateDbms returns, not necessarily the argument.
      myDbms = validateDbms(dbms);
    }
    /**
     * The default also passes through validateDbms, so even a root that was never set holds a
     * validated value.
     */
    private @NotNull Dbms myDbms = validateDbms(Dbms.ORACLE);


    @Override
    public @Nullable Level getExplicitIntrospectionLevel() {
      return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 2, 12), PropertyConverter.T_LEVEL);
    }
    @Override
    public void setExplicitIntrospectionLevel(@Nullable Level explicitIntrospectionLevel) {
      checkFrozen();
      // Shift 2 with mask 12 puts the level in bits 2-3. If the pair here differed from the
      // getter's, the getter would read another field's bits.
      _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(explicitIntrospectionLevel), 2, 12);
    }


    @Override
    public boolean isOutdated() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
    }
    @Override
    public void setOutdated(boolean outdated) {
      checkFrozen();
      // Bit 4, mask 16. For example, setting outdated to true on a zero byte gives 16, and both
      // enum fields below it stay as they were.
      _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 4, 16);
    }


    @Override
    public boolean hasChildren() {
      return false;
    }


    /**
     * Only values that differ from the defaults in _PROPERTIES (ORACLE, null, false, null, 0,
     * SOLID) are written, so a fresh root exports nothing. importProperties must supply the same
     * defaults for absent keys, or a round trip would change values.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> _properties) {
      if (_properties == null) $$$reportNull$$$0(14);

      Dbms dbms = getDbms();
      if (dbms != null && !OraGeneratedModelUtil.eq(dbms, Dbms.ORACLE)) {
        _properties.accept("Dbms", PropertyConverter.export(dbms));
      }
      Level explicitIntrospectionLevel = getExplicitIntrospectionLevel();
      if (explicitIntrospectionLevel != null) {
        _properties.accept("ExplicitIntrospectionLevel", PropertyConverter.export(explicitIntrospectionLevel));
      }
      boolean outdated = isOutdated();
      if (outdated != false) {
        _properties.accept("Outdated", PropertyConverter.export(outdated));
      }
      Version serverVersion = getServerVersion();
      if (serverVersion != null) {
        _properties.accept("ServerVersion", PropertyConverter.export(serverVersion));
      }
      long tablespacesHash = getTablespacesHash();
      // A hash of 0 is the default, so it is left out of the export.
      if (tablespacesHash != 0) {
        _properties.accept("TablespacesHash", PropertyConverter.export(tablespacesHash));
      }
      @NotNull OraTenantCategory tenantCategory = getTenantCategory();
      // tenantCategory is declared @NotNull, so the comparison with SOLID decides; the default
      // SOLID is never written.
      if (tenantCategory != null && !OraGeneratedModelUtil.eq(tenantCategory, OraTenantCategory.SOLID)) {
        _properties.accept("TenantCategory", OraPropertyConverter.export(tenantCategory));
      }
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      if (_properties == null) $$$reportNull$$$0(15);

      importProperties(this, _properties);
    }
      
    /**
     * This is static and typed on OraRoot so it can serve as the import function registered in
     * META. Every property is assigned, so a key missing from the input resets that property to
     * its default instead of keeping the current value.
     */
    static void importProperties(@NotNull OraRoot _obj, @NotNull NameValueGetter<String> _properties) {
      if (_obj == null) $$$reportNull$$$0(16);
      if (_properties == null) $$$reportNull$$$0(17);

      String dbms = _properties.get("Dbms");
      String explicitIntrospectionLevel = _properties.get("ExplicitIntrospectionLevel");
      String outdated = _properties.get("Outdated");
      String serverVersion = _properties.get("ServerVersion");
      String tablespacesHash = _properties.get("TablespacesHash");
      String tenantCategory = _properties.get("TenantCategory");

      // Each value goes through the public setter, so imported values get the same frozen check
      // and validateDbms as direct calls.
      _obj.setDbms(dbms != null ? PropertyConverter.importDbms(dbms) : Dbms.ORACLE);
      _obj.setExplicitIntrospectionLevel(explicitIntrospectionLevel != null ? PropertyConverter.importLevel(explicitIntrospectionLevel) : null);
      _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      _obj.setServerVersion(serverVersion != null ? PropertyConverter.importVersion(serverVersion) : null);
      _obj.setTablespacesHash(tablespacesHash != null ? PropertyConverter.importLong(tablespacesHash) : 0L);
      _obj.setTenantCategory(tenantCategory != null ? OraPropertyConverter.importOraTenantCategory(tenantCategory) : OraTenantCategory.SOLID);
    }

    /**
     * The defaults listed here must agree with the field initializers and with the skip conditions
     * in exportProperties.
     */
    static final BasicMetaProperty<OraRoot, ?>[] _PROPERTIES = new BasicMetaProperty[] {
      new BasicMetaProperty<OraRoot, Boolean>(ALLOW_CONNECTIONS, false, BasicDatabase::isAllowConnections, BasicModDatabase::setAllowConnections, 3),
      new BasicMetaProperty<OraRoot, String>(CATALOG_ACCESS_PERMISSIONS, null, OraRoot::getCatalogAccessPermissions, OraRoot::setCatalogAccessPermissions, 0),
      new BasicMetaProperty<OraRoot, Boolean>(CURRENT, false, BasicNamespace::isCurrent, BasicModNamespace::setCurrent, 3),
      new BasicMetaProperty<OraRoot, Dbms>(DBMS, Dbms.ORACLE, BasicRoot::getDbms, BasicModRoot::setDbms, 1),
      new BasicMetaProperty<>(DEFAULT_CASING, UNKNOWN_CASING, BasicRoot::getDefaultCasing, BasicModRoot::setDefaultCasing, 2),
      new BasicMetaProperty<OraRoot, Level>(EXPLICIT_INTROSPECTION_LEVEL, null, BasicMultiLevelIntrospectableArea::getExplicitIntrospectionLevel, BasicModMultiLevelIntrospectableArea::setExplicitIntrospectionLevel, 1),
      new BasicMetaProperty<OraRoot, Boolean>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
      new BasicMetaProperty<OraRoot, Version>(SERVER_VERSION, null, BasicRoot::getServerVersion, BasicModRoot::setServerVersion, 1),
      new BasicMetaProperty<OraRoot, Boolean>(SUBSTITUTED, false, BasicNamespace::isSubstituted, BasicModNamespace::setSubstituted, 3),
      new BasicMetaProperty<OraRoot, Long>(TABLESPACES_HASH, 0L, OraRoot::getTablespacesHash, OraRoot::setTablespacesHash, 1),
      new BasicMetaProperty<OraRoot, OraTenantCategory>(TENANT_CATEGORY, OraTenantCategory.SOLID, OraRoot::getTenantCategory, OraRoot::setTenantCategory, 1),
    };
      
    /**
     * The root has no reference properties, so this table is null rather than an empty array.
     */
    static final BasicMetaProperty<OraRoot, ?>[] _REFERENCES = null;


    static final class LightSchema extends BaseModel.LightBaseRegularElement implements OraSchema {
      @Override
      public int getStoredHashCode() { return myHashCode; }
      @Override
      protected void setStoredHashCode(int code) { myHashCode = code; }
      private int myHashCode;

      LightSchema(@NotNull BasicMetaObject<OraSchema> meta) {
        super();
        if (meta == null) $$$reportNull$$$0(0);
        // Only LightSchema.META is accepted, and with assertions on any other meta object fails
        // here. The argument is not stored.
        assert META == meta : "Invalid meta passed";
      }
      @Nullable
      @Override
      public Root getParent() { return null; }

      @Nullable
      @Override
      public ModNamingIdentifyingFamily<OraSchema> getParentFamily() { return null; }

      /**
       * The schema is its own schema, so lookups for the enclosing schema end here.
       */
      @Override
      public OraSchema getSchema() { return this; }

      @SuppressWarnings({"unchecked", "rawtypes"})
      @Override
      public @Nullable Level getAutoIntrospectionLevel() {
        return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 4, 48), PropertyConverter.T_LEVEL);
      }
      @Override
      public void setAutoIntrospectionLevel(@Nullable Level autoIntrospectionLevel) {
        checkFrozen();
        // The auto level sits in bits 4-5 (mask 48 = 0b11 << 4) of the short. This layout differs
        // from the root's, where bits 2-3 hold the explicit level.
        _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(autoIntrospectionLevel), 4, 48);
      }


      @SuppressWarnings({"unchecked", "rawtypes"})
      @Override
      public long getCommentsHash() { return myCommentsHash; }
      @SuppressWarnings({"unchecked", "rawtypes"})
      @Override
      public void setCommentsHash(long commentsHash) { checkFrozen(); myCommentsHash = commentsHash; }

      private long myCommentsHash = 0L;

      @SuppressWarnings({"unchecked", "rawtypes"})
      @Override
      public @Nullable Date getCreatedTimestamp() { return myCreatedTimestamp; }
      @SuppressWarnings({"unchecked", "rawtypes"})
      @Override
      public void setCreatedTimestamp(@Nullable Date createdTimestamp) { checkFrozen(); myCreatedTimestamp = createdTimestamp; }

      @Nullable
      private Date myCreatedTimestamp = null;

      @Override
      @NotNull public ModNamingIdentifyingFamily<OraCluster> getClusters() { BaseModel.NullFamily f = BaseModel.NullFamily.INSTANCE; if (f == null) $$$reportNull$$$0(1); return f; }
      @Override
      @NotNull public ModNamingIdentifyingFamily<OraCollectionType> getCollectionTypes() { BaseModel.NullFamily f = BaseModel.NullFamily.INSTANCE; if (f == null) $$$reportNull$$$0(2); return f; }

      @SuppressWarnings({"unchecked", "rawtypes"})
      @Override
      public boolean isCurrent() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
      }
      @Override
      public void setCurrent(boolean current) {
        checkFrozen();
        // Current is bit 6 (mask 64). The cast to short holds because the highest bit in this
        // layout is 10 (mask 1024).
        _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(current), 6, 64);
      }

      @Override
      @NotNull public ModNamingFamily<OraDbLink> getDbLinks() { BaseModel.NullFamily f = BaseModel.NullFamily.INSTANCE; if (f == null) $$$reportNull$$$0(3); return f; }
      @Override
      @NotNull public ModNamingIdentifyingFamily<OraMatView> getMatViews() { BaseModel.NullFamily f = BaseModel.NullFamily.INSTANCE; if (f == null) $$$reportNull$$$0(4); return f; }

      @SuppressWarnings({"unchecked", "rawtypes"})
      @Override
      public long getDbLinksHash() { return myDbLinksHash; }
      @SuppressWarnings({"unchecked", "rawtypes"})
      @Override
      public void setDbLinksHash(long dbLinksHash) { checkFrozen(); myDbLinksHash = dbLinksHash; }

      private long myDbLinksHash = 0L;

      @Override
      @NotNull public ModNamingIdentifyingFamily<OraObjectType> getObjectTypes() { BaseModel.NullFamily f = BaseModel.NullFamily.INSTANCE; if (f == null) $$$reportNull$$$0(5); return f; }
      @Override
      @NotNull public ModNamingIdentifyingFamily<OraPackage> getPackages() { BaseModel.NullFamily f = BaseModel.NullFamily.INSTANCE; if (f == null) $$$reportNull$$$0(6); return f; }

      @SuppressWarnings({"unchecked", "rawtypes"})
      @Override
      public @Nullable Level getExplicitIntrospectionLevel() {
        return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 3), PropertyConverter.T_LEVEL);
      }
      @Override
      public void setExplicitIntrospectionLevel(@Nullable Level explicitIntrospectionLevel) {
        checkFrozen();
        // Here the explicit level is bits 0-1 (mask 3), while the root keeps the same property at
        // shift 2. A shift and mask copied from one class into the other would corrupt a
        // neighbouring field.
        _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(explicitIntrospectionLevel), 0, 3);
      }


      @SuppressWarnings({"unchecked", "rawtypes"})
      @Override
      public @Nullable Date getLastIntrospectionL1Timestamp() { return myLastIntrospectionL1Timestamp; }
      @SuppressWarnings({"unchecked", "rawtypes"})
      @Override
      public void setLastIntrospectionL1Timestamp(@Nullable Date lastIntrospectionL1Timestamp) { checkFrozen(); myLastIntrospectionL1Timestamp = lastIntrospectionL1Timestamp; }

      @Nullable
      private Date myLastIntrospectionL1Timestamp = null;

      @SuppressWarnings({"unchecked", "rawtypes"})
      @Override
      public @Nullable Date getLastIntrospectionL2Timestamp() { return myLastIntrospectionL2Timestamp; }
      @SuppressWarnings({"unchecked", "rawtypes"})
      @Override
      public void setLastIntrospectionL2Timestamp(@Nullable Date lastIntrospectionL2Timestamp) { checkFrozen(); myLastIntrospectionL2Timestamp = lastIntrospectionL2Timestamp; }

      @Nullable
      private Date myLastIntrospectionL2Timestamp = null;

      @SuppressWarnings({"unchecked", "rawtypes"})
      @Override
      public @Nullable Date getLastIntrospectionL3Timestamp() { return myLastIntrospectionL3Timestamp; }
      @SuppressWarnings({"unchecked", "rawtypes"})
      @Override
      public void setLastIntrospectionL3Timestamp(@Nullable Date lastIntrospectionL3Timestamp) { checkFrozen(); myLastIntrospectionL3Timestamp = lastIntrospectionL3Timestamp; }

      @Nullable
      private Date myLastIntrospectionL3Timestamp = null;

      @SuppressWarnings({"unchecked", "rawtypes"})
      @Override
      public @Nullable Level getLastIntrospectionLevel() {
        return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 2, 12), PropertyConverter.T_LEVEL);
      }
      @Override
      public void setLastIntrospectionLevel(@Nullable Level lastIntrospectionLevel) {
        checkFrozen();
        // The last level is bits 2-3 (mask 12), between the explicit level below and the auto
        // level above.
        _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(lastIntrospectionLevel), 2, 12);
      }


      @SuppressWarnings({"unchecked", "rawtypes"})
      @Override
      public @Nullable Instant getLastIntrospectionLocalTimestamp() { return myLastIntrospectionLocalTimestamp; }
      /**
       * The local timestamp is an Instant, while the server and per-level timestamps are Date
       * values; callers must convert between the two types themselves.
       */
      @SuppressWarnings({"unchecked", "rawtypes"})
      @Override
      public void setLastIntrospectionLocalTimestamp(@Nullable Instant lastIntrospectionLocalTimestamp) { checkFrozen(); myLastIntrospectionLocalTimestamp = lastIntrospectionLocalTimestamp; }

      @Nullable
      private Instant myLastIntrospectionLocalTimestamp = null;

      @SuppressWarnings({"unchecked", "rawtypes"})
      @Override
      public @Nullable Date getLastIntrospectionServerTimestamp() { return myLastIntrospectionServerTimestamp; }
      @SuppressWarnings({"unchecked", "rawtypes"})
      @Override
      public void setLastIntrospectionServerTimestamp(@Nullable Date lastIntrospectionServerTimestamp) { checkFrozen(); myLastIntrospectionServerTimestamp = lastIntrospectionServerTimestamp; }

      @Nullable
      private Date myLastIntrospectionServerTimestamp = null;

      @SuppressWarnings({"unchecked", "rawtypes"})
      @Override
      public int getLastIntrospectionVersion() { return myLastIntrospectionVersion; }

      private int myLastIntrospectionVersion = 0;

      @Override
      @NotNull public ModNamingIdentifyingFamily<OraSingleRoutine> getRoutines() { BaseModel.NullFamily f = BaseModel.NullFamily.INSTANCE; if (f == null) $$$reportNull$$$0(7); return f; }
      @Override
      @NotNull public ModNamingIdentifyingFamily<OraSequence> getSequences() { BaseModel.NullFamily f = BaseModel.NullFamily.INSTANCE; if (f == null) $$$reportNull$$$0(8); return f; }
      @Override
      @NotNull public ModNamingIdentifyingFamily<OraSynonym> getSynonyms() { BaseModel.NullFamily f = BaseModel.NullFamily.INSTANCE; if (f == null) $$$reportNull$$$0(9); return f; }
      @Override
      @NotNull public ModNamingIdentifyingFamily<OraTable> getTables() { BaseModel.NullFamily f = BaseModel.NullFamily.INSTANCE; if (f == null) $$$reportNull$$$0(10); return f; }
      @Override
      @NotNull public ModNamingIdentifyingFamily<OraView> getViews() { BaseModel.NullFamily f = BaseModel.NullFamily.INSTANCE; if (f == null) $$$reportNull$$$0(11); return f; }

      @Override
      public @Nullable String getRealName() { return OraGeneratedModelUtil.getRealName(this); }

      @Override
      public @Nullable String getNaturalName() { return OraGeneratedModelUtil.getNaturalName(this); }

      @Override
      public @NotNull Iterable<? extends BasicElement> getPredecessors() { JBIterable it = OraGeneratedModelUtil.getPredecessors(this); if (it == null) $$$reportNull$$$0(12); return it; }

      @Override
      public @NotNull boolean isElementSurrogate() { return OraGeneratedModelUtil.isElementSurrogate(this); }

      @Override
      public @NotNull int getDisplayOrder(@NotNull BasicElement element2) { if (element2 == null) $$$reportNull$$$0(13); if (!(element2 instanceof OraSchema)) return 0; return OraGeneratedModelUtil.getDisplayOrder(this, ((OraSchema)element2)); }

      @Override
      public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) { String id = OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize); if (id == null) $$$reportNull$$$0(14); return id; }

      @Override
      public @NotNull String getDisplayName() { String id = OraGeneratedModelUtil.getDisplayName(this); if (id == null) $$$reportNull$$$0(15); return id; }

      @SuppressWarnings({"unchecked", "rawtypes"})
      @Override
      public @Nullable String getComment() { return OraGeneratedModelUtil.getComment(this); }

      @SuppressWarnings({"unchecked", "rawtypes"})
      @Override
      public void setComment(@Nullable String value) { OraGeneratedModelUtil.setComment(this, value); }

      @Override
      public boolean isAutoCreated() { return OraGeneratedModelUtil.getAutoCreated(this); }

      /**
       * Substitution is not kept: the setter ignores its value and isSubstituted always reports
       * false.
       */
      @Override
      public void setSubstituted(boolean value) { }


      @Override
      public boolean isSubstituted() { return false; }

      // packed: boolean flags (bits 6-10, current is bit 6), auto level (bits 4-5),
      // last level (bits 2-3), explicit level (bits 0-1)
      private short _compact0 = (short)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 10, 1024) |
        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 9, 512) |
        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 256) |
        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128) |
        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) |
        PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 4, 48) |
        PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
        PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));
    }
  }

}
