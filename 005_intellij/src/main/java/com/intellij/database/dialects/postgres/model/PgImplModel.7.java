package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseGrantsHolder;
import com.intellij.database.dialects.postgresbase.model.PgBaseRoot;
import com.intellij.database.dialects.postgresbase.model.properties.PgBasePropertyConverter;
import com.intellij.database.dialects.postgresbase.model.properties.PgDateInputStyle;
import com.intellij.database.dialects.postgresbase.model.properties.PgObjectGrant;
import com.intellij.database.dialects.postgresbase.model.properties.PgObjectGrantController;
import com.intellij.database.dialects.postgresbase.model.properties.PgTimeZone;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseRoot;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModMultiLevelIntrospectableArea;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicMultiLevelIntrospectableArea;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.Grants;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.util.Version;
import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Postgres model implementation whose object tree starts at LightRoot; its light objects keep
 * their properties in fields and packed bit sets.
 */
final class PgImplModel extends BaseModel implements PgModel {
  /**
   * Binds the Postgres dbms, the root meta object and the PgImplModel constructor into the meta
   * model used to create models of this kind.
   */
  public static final BasicMetaModel<PgModel> META = new BasicMetaModel<>(Dbms.POSTGRES, LightRoot.META, PgModel.class, PgImplModel::new);

  /**
   * Model root. Small flags and nullable enums share one byte, _compact0, while the other
   * properties are plain fields.
   */
  static final class LightRoot extends BaseModel.LightBaseRoot
    implements PgRoot {
    private int myHashCode;

    /**
     * Lists database, role and tablespace as the child meta objects, and wires in the shared
     * import routine and property table.
     */
    static BasicMetaObject<PgRoot> META = new BasicMetaObject<PgRoot>(ObjectKind.ROOT, 
     PgRoot.class,
      LightRoot::new,
      LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[]{
        LightDatabase.META,LightRole.META,LightTablespace.META
      }
    );


    @Override
    public boolean hasChildren() {
      return false;
    }

    /**
     * Bit layout of _compact0: bit 4 is outdated (mask 16), bits 2-3 are the explicit
     * introspection level (mask 12) and bits 0-1 are the date style (mask 3). Each mask must equal
     * its width in bits moved left by its shift, and no two masks may overlap. A new packed
     * property has to use free bits 5-7, because a byte holds only 8 bits.
     */
    private byte _compact0 = (byte)(
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
      PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
      PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3)
    );


    @Nullable
    @Override
    public PgDateInputStyle getDateStyle() {
      // Reads only bits 0-1, so the other packed properties never affect the date style.
      return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 3), PgBasePropertyConverter.T_PG_DATE_INPUT_STYLE);
    }

    @Override
    public void setDateStyle(@Nullable PgDateInputStyle value) {
      checkFrozen();
      // applyCompact replaces only the bits under mask 3 and keeps the rest. The cast back to byte
      // loses nothing because every mask here stays below 256.
      _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(value), 0, 3);
    }


    @NotNull
    private Dbms myDbms = validateDbms(Dbms.POSTGRES);

    @NotNull
    @Override
    public Dbms getDbms() {
      return myDbms;
    }

    @Override
    public void setDbms(@NotNull Dbms value) {
      checkFrozen();
      myDbms = validateDbms(value);
    }


    @Nullable
    @Override
    public Level getExplicitIntrospectionLevel() {
      return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 2, 12), PropertyConverter.T_LEVEL);
    }

    @Override
    public void setExplicitIntrospectionLevel(@Nullable Level value) {
      checkFrozen();
      _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(value), 2, 12);
    }


    @NotNull
    private Grants<PgObjectGrant> myGrants = PgObjectGrantController.INSTANCE.getNoGrants();

    @NotNull
    @Override
    public Grants<PgObjectGrant> getGrants() {
      return myGrants;
    }

    @Override
    public void setGrants(@NotNull Grants<PgObjectGrant> value) {
      checkFrozen();
      myGrants = value;
    }


    private long myIntrospectionStateNumber = 0L;

    @Override
    public long getIntrospectionStateNumber() {
      return myIntrospectionStateNumber;
    }

    @Override
    public void setIntrospectionStateNumber(long value) {
      checkFrozen();
      myIntrospectionStateNumber = value;
    }


    @Override
    public boolean isOutdated() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
    }

    @Override
    public void setOutdated(boolean value) {
      checkFrozen();
      _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 4, 16);
    }


    @Nullable
    private Version myServerVersion = null;

    @Nullable
    @Override
    public Version getServerVersion() {
      return myServerVersion;
    }

    @Override
    public void setServerVersion(@Nullable Version value) {
      checkFrozen();
      myServerVersion = value;
    }


    private long myStartupTime = 0L;

    @Override
    public long getStartupTime() {
      return myStartupTime;
    }

    @Override
    public void setStartupTime(long value) {
      checkFrozen();
      myStartupTime = value;
    }


    @NotNull
    private Map<String, PgTimeZone> myTimeZones = PgGeneratedModelUtil.immutable(Collections.emptyMap());

    @NotNull
    @Override
    public Map<String, PgTimeZone> getTimeZones() {
      return myTimeZones;
    }

    @Override
    public void setTimeZones(@Nullable Map<String, PgTimeZone> value) {
      checkFrozen();
      // The parameter accepts null even though the getter is @NotNull, and the wrapper decides
      // what is stored.
      myTimeZones = PgGeneratedModelUtil.immutable(value);
    }


    /**
     * Writes only values that differ from their defaults: non-null enums and version, Dbms other
     * than POSTGRES, non-empty grants and time zones, nonzero numbers and a true outdated flag.
     * Anything left out must come back as the same default in importProperties, or a round trip
     * would change the object.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> _properties) {
      {
        PgDateInputStyle p = getDateStyle();
        if (p != null) {
          _properties.accept("DateStyle", PropertyConverter.export(p));
        }
      }
      {
        Dbms p = getDbms();
        // The getter is @NotNull, so the null test never skips anything. The real condition is
        // "not POSTGRES".
        if (p != null && !PgGeneratedModelUtil.eq(p, Dbms.POSTGRES)) {
          _properties.accept("Dbms", PropertyConverter.export(p));
        }
      }
      {
        Level p = getExplicitIntrospectionLevel();
        if (p != null) {
          _properties.accept("ExplicitIntrospectionLevel", PropertyConverter.export(p));
        }
      }
      {
        Grants<PgObjectGrant> p = getGrants();
        if (p != null && !PgGeneratedModelUtil.eq(p, PgObjectGrantController.INSTANCE.getNoGrants())) {
          _properties.accept("Grants", PropertyConverter.export(p));
        }
      }
      {
        long p = getIntrospectionStateNumber();
        // A value of 0 means "unset" in both directions. A stored 0 is omitted here, and a missing
        // key is read back as 0.
        if (p != 0) {
          _properties.accept("IntrospectionStateNumber", PropertyConverter.export(p));
        }
      }
      {
        boolean p = isOutdated();
        if (p) {
          _properties.accept("Outdated", PropertyConverter.export(p));
        }
      }
      {
        Version p = getServerVersion();
        if (p != null) {
          _properties.accept("ServerVersion", PropertyConverter.export(p));
        }
      }
      {
        long p = getStartupTime();
        if (p != 0) {
          _properties.accept("StartupTime", PropertyConverter.export(p));
        }
      }
      {
        Map<String, PgTimeZone> p = getTimeZones();
        // An empty map writes no entry. Import turns a missing entry into an empty map.
        if (!p.isEmpty()) {
          _properties.accept("TimeZones", PgBasePropertyConverter.exportMapOfStringPgTimeZone(p));
        }
      }
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      importProperties(this, _properties);
    }

    /**
     * Static so the meta object can fill any PgRoot through its interface and not only a
     * LightRoot. Each missing key restores the same default that exportProperties leaves out.
     */
    static void importProperties(@NotNull PgRoot _obj, @NotNull NameValueGetter<String> _properties) {
      // Every key is read before any setter runs. Each setter starts with checkFrozen, so no
      // property is changed before that check.
      String dateStyle = _properties.get("DateStyle");
      String dbms = _properties.get("Dbms");
      String explicitIntrospectionLevel = _properties.get("ExplicitIntrospectionLevel");
      String grants = _properties.get("Grants");
      String introspectionStateNumber = _properties.get("IntrospectionStateNumber");
      String outdated = _properties.get("Outdated");
      String serverVersion = _properties.get("ServerVersion");
      String startupTime = _properties.get("StartupTime");
      String timeZones = _properties.get("TimeZones");
      _obj.setDateStyle(dateStyle != null ? PgBasePropertyConverter.importPgDateInputStyle(dateStyle) : null);
      // Falls back to POSTGRES, not null, because setDbms and the field are @NotNull.
      _obj.setDbms(dbms != null ? PropertyConverter.importDbms(dbms) : Dbms.POSTGRES);
      _obj.setExplicitIntrospectionLevel(explicitIntrospectionLevel != null ? PropertyConverter.importLevel(explicitIntrospectionLevel) : null);
      _obj.setGrants(grants != null ? PgBasePropertyConverter.importGrantsPgObjectGrant(grants) : PgObjectGrantController.INSTANCE.getNoGrants());
      // 0 here matches the 0 that export treats as "unset".
      _obj.setIntrospectionStateNumber(introspectionStateNumber != null ? PropertyConverter.importLong(introspectionStateNumber) : 0);
      _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      _obj.setServerVersion(serverVersion != null ? PropertyConverter.importVersion(serverVersion) : null);
      _obj.setStartupTime(startupTime != null ? PropertyConverter.importLong(startupTime) : 0);
      _obj.setTimeZones(timeZones != null ? PgBasePropertyConverter.importMapOfStringPgTimeZone(timeZones) : Collections.emptyMap());
    }

    /**
     * Per-property defaults for the meta layer. They must match the field initializers and the
     * export and import defaults: null, POSTGRES, no grants, 0L, false and an empty map. The
     * entries are in alphabetical order, like the export keys.
     */
    static final BasicMetaProperty<PgRoot, ?>[] _PROPERTIES = {
    new BasicMetaProperty<>(DATE_STYLE, null, PgBaseRoot::getDateStyle, PgBaseRoot::setDateStyle, 1)
  ,
    new BasicMetaProperty<>(DBMS, Dbms.POSTGRES, BasicRoot::getDbms, BasicModRoot::setDbms, 1)
  ,
    new BasicMetaProperty<>(DEFAULT_CASING, UNKNOWN_CASING, BasicRoot::getDefaultCasing, BasicModRoot::setDefaultCasing, 2)
  ,
    new BasicMetaProperty<>(EXPLICIT_INTROSPECTION_LEVEL, null, BasicMultiLevelIntrospectableArea::getExplicitIntrospectionLevel, BasicModMultiLevelIntrospectableArea::setExplicitIntrospectionLevel, 1)
  ,
    new BasicMetaProperty<>(GRANTS, PgObjectGrantController.INSTANCE.getNoGrants(), PgBaseGrantsHolder::getGrants, PgBaseGrantsHolder::setGrants, 1)
  ,
    new BasicMetaProperty<>(INTROSPECTION_STATE_NUMBER, 0L, PgBaseRoot::getIntrospectionStateNumber, PgBaseRoot::setIntrospectionStateNumber, 1)
  ,
    new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1)
  ,
    new BasicMetaProperty<>(SERVER_VERSION, null, BasicRoot::getServerVersion, BasicModRoot::setServerVersion, 1)
  ,
    new BasicMetaProperty<>(STARTUP_TIME, 0L, PgGPlumBaseRoot::getStartupTime, PgGPlumBaseRoot::setStartupTime, 0)
  ,
    new BasicMetaProperty<>(TIME_ZONES, Collections.emptyMap(), PgBaseRoot::getTimeZones, PgBaseRoot::setTimeZones, 1)
  };

    /**
     * The root declares no reference properties.
     */
    static final BasicMetaProperty<PgRoot, ?>[] _REFERENCES = null;

    /**
     * Light database element. It has no parent, family or schema, and every child family is the
     * shared null family, so it never holds child objects.
     */
    static final class LightDatabase extends BaseModel.LightBaseRegularElement
      implements PgDatabase {
      private int myHashCode;

      LightDatabase(@NotNull BasicMetaObject<PgDatabase> meta) {
        super();
        // Only the META of this class is accepted. The check runs only when assertions are
        // enabled.
        assert META == meta: "Invalid meta passed"; //NON-NLS
      }


      @Nullable
      @Override
      public Root getParent() {
        return null;
      }

      @Nullable
      @Override
      public ModNamingIdentifyingFamily<PgDatabase> getParentFamily() {
        return null;
      }

      @Nullable
      @Override
      public BasicSchema getSchema() {
        return null;
      }

      @Override
      protected void setStoredHashCode(int hashCode) {
        myHashCode = hashCode;
      }

      @Override
      public int getStoredHashCode() {
        return myHashCode;
      }


      // fake family
      @NotNull
      @Override
      public ModNamingIdentifyingFamily<PgAccessMethod> getAccessMethods() {
        // Every fake family returns the same shared NullFamily instance, whatever its element
        // type.
        return BaseModel.NullFamily.INSTANCE;
      }



      // fake family
      @NotNull
      @Override
      public ModNamingIdentifyingFamily<PgCast> getCasts() {
        return BaseModel.NullFamily.INSTANCE;
      }



      // fake family
      @NotNull
      @Override
      public ModNamingIdentifyingFamily<PgExtension> getExtensions() {
        return BaseModel.NullFamily.INSTANCE;
      }



      // fake family
      @NotNull
      @Override
      public ModNamingIdentifyingFamily<PgForeignDataWrapper> getForeignDataWrappers() {
        return BaseModel.NullFamily.INSTANCE;
      }



      // fake family
      @NotNull
      @Override
      public ModNamingIdentifyingFamily<PgLanguage> getLanguages() {
        return BaseModel.NullFamily.INSTANCE;
      }



      // fake family
      @NotNull
      @Override
      public ModNamingIdentifyingFamily<PgSchema> getSchemas() {
        return BaseModel.NullFamily.INSTANCE;
      }



      // fake family
      @NotNull
      @Override
      public ModNamingIdentifyingFamily<PgForeignServer> getForeignServers() {
        return BaseModel.NullFamily.INSTANCE;
      }



      // fake family
      @NotNull
      @Override
      public ModNamingIdentifyingFamily<PgEventTrigger> getEventTriggers() {
        return BaseModel.NullFamily.INSTANCE;
      }

      @Nullable
      @Override
      public String getRealName() {
        return PgGeneratedModelUtil.getRealName(this);
      }

      @Nullable
      @Override
      public String getNaturalName() {
        return PgGeneratedModelUtil.getNaturalName(this);
      }

      @Override
      public @NotNull Iterable<? extends BasicElement> getPredecessors() {
        return PgGeneratedModelUtil.getPredecessors(this);
      }

      @Override
      public @NotNull boolean isElementSurrogate() {
        return PgGeneratedModelUtil.isElementSurrogate(this);
      }

      @Override
      public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
        // Elements that are not databases compare as equal (0), so the ordering helper only ever
        // sees two databases.
        if(!(other instanceof PgDatabase)) return 0;
        return PgGeneratedModelUtil.getDisplayOrder(this, (PgDatabase)other);
      }

      @Override
      public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
        return PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
      }

      @Override
      public @NotNull String getDisplayName() {
        return PgGeneratedModelUtil.getDisplayName(this);
      }

      @Override
      public boolean isAutoCreated() {
        return PgGeneratedModelUtil.getAutoCreated(this);
      }

      /**
       * Substitution is not tracked: setting it does nothing, and isSubstituted always returns
       * false.
       */
      @Override
      public void setSubstituted(boolean substituted) {}

      @Override
      public boolean isSubstituted() {
        return false;
      }

      /**
       * A short is used because the highest mask, 256, needs bit 8, which does not fit in a byte.
       * Bit 2 (allowConnections, mask 4) is the only flag that defaults to true. Bit 4 is current,
       * bit 6 nameQuoted, bit 7 nameScripted and bits 0-1 the introspection level. For example,
       * setNameQuoted(true) changes only bit 6, adding 64, and leaves allowConnections set.
       */
      private short _compact0 = (short)(
        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 256) |
        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128) |
        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) |
        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) |
        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(true), 2, 4) |
        PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3)
      );


      @Override
      public boolean isAllowConnections() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
      }

      @Override
      public void setAllowConnections(boolean value) {
        checkFrozen();
        // The setter casts the int result back to short. No bits are lost because every mask stays
        // below 512.
        _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 2, 4);
      }


      @Nullable
      private String myComment = null;

      @Nullable
      @Override
      public String getComment() {
        return myComment;
      }

      @Override
      public void setComment(@Nullable String value) {
        checkFrozen();
        // Null comments are allowed. Non-null values go through deduplicateNullable before they
        // are stored.
        myComment = PgGeneratedModelUtil.deduplicateNullable(value);
      }


      @Override
      public boolean isCurrent() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
      }

      @Override
      public void setCurrent(boolean value) {
        checkFrozen();
        _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 4, 16);
      }


      @Nullable
      @Override
      public Level getExplicitIntrospectionLevel() {
        return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 3), PropertyConverter.T_LEVEL);
      }

      @Override
      public void setExplicitIntrospectionLevel(@Nullable Level value) {
        checkFrozen();
        _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(value), 0, 3);
      }


      @NotNull
      private Grants<PgObjectGrant> myGrants = PgObjectGrantController.INSTANCE.getNoGrants();

      @NotNull
      @Override
      public Grants<PgObjectGrant> getGrants() {
        return myGrants;
      }

      @Override
      public void setGrants(@NotNull Grants<PgObjectGrant> value) {
        checkFrozen();
        myGrants = value;
      }


      private long myIntrospectionStateNumber = 0L;

      @Override
      public long getIntrospectionStateNumber() {
        return myIntrospectionStateNumber;
      }

      @Override
      public void setIntrospectionStateNumber(long value) {
        checkFrozen();
        myIntrospectionStateNumber = value;
      }


      @NotNull
      private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      @NotNull
      @Override
      public String getName() {
        return myName;
      }

      @Override
      public void setName(@NotNull String value) {
        checkFrozen();
        // Every name passes through deduplicate before it is stored, including the initial
        // NO_NAME.
        myName = PgGeneratedModelUtil.deduplicate(value);
      }


      @Override
      public boolean isNameQuoted() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
      }

      @Override
      public void setNameQuoted(boolean value) {
        checkFrozen();
        _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 6, 64);
      }


      @Override
      public boolean isNameScripted() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));
      }

      @Override
      public void setNameScripted(boolean value) {
        checkFrozen();
        _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 7, 128);
      }

    }
  }
}
