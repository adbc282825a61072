package com.intellij.database.dialects.redis.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.redis.RedisDbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ModelTextStorage;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModDatabase;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamespace;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.util.Casing;
import com.intellij.database.util.Version;
import com.intellij.util.containers.JBIterable;

import java.time.Instant;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.properties.PropertyConverter.applyCompact;
import static com.intellij.database.model.properties.PropertyConverter.compactBoolean;
import static com.intellij.database.model.properties.PropertyConverter.extractBoolean;
import static com.intellij.database.model.properties.PropertyConverter.extractCompact;
import static com.intellij.database.model.properties.PropertyConverter.prepareCompact;

final class RedisImplModel extends BaseModel implements RedisModel {
  /**
   * The model-level meta is built on LightRoot.META, so the root's property table defines what
   * this model stores.
   */
  public static final BasicMetaModel<RedisModel> META = new BasicMetaModel<>(RedisDbms.REDIS, LightRoot.META, RedisModel.class, RedisImplModel::new);

  @Override
  public @NotNull BasicMetaModel<RedisModel> getMetaModel() {
    return META;
  }

  protected RedisImplModel(@NotNull ModelTextStorage textStorage) {
    super(textStorage);
  }

  /**
   * The model creates its own root when it is constructed. It is not swapped out later, because
   * the field is final.
   */
  private final Root myRoot = new Root(this);

  @Override
  public @NotNull RedisRoot getRoot() {
    return myRoot;
  }

  static final class LightRoot extends LightBaseRoot implements RedisRoot {

    /**
     * The root meta lists LightSchema.META as its only child kind, yet getSchemas always returns
     * the empty NullFamily. A light root therefore never holds schemas.
     */
    static BasicMetaObject<RedisRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, RedisRoot.class, LightRoot::new, LightRoot::importProperties,
                                          LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[]{LightSchema.META});

    LightRoot(@NotNull BasicMetaObject<RedisRoot> meta) {
      super();
      // The constructor only accepts this class's own META. A different meta passed through the
      // factory trips the assertion when assertions are enabled.
      assert META == meta : "Invalid meta passed";
    }

    @Override
    public @Nullable BasicModRoot getParent() {
      return null;
    }

    @Override
    public @Nullable ModSingletonFamily<RedisRoot> getParentFamily() {
      return null;
    }

    @Override
    public BasicSchema getSchema() {
      return null;
    }

    private int myHashCode;

    @Override
    protected void setStoredHashCode(int hashCode) {
      myHashCode = hashCode;
    }

    @Override
    public int getStoredHashCode() {
      return myHashCode;
    }

    @Override
    public @NotNull ModNamingFamily<RedisSchema> getSchemas() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @Nullable String getRealName() {
      return RedisGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return RedisGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return RedisGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return RedisGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Roots of other kinds compare as equal (0) and never reach the shared ordering helper,
      // which requires a RedisRoot.
      if (!(other instanceof RedisRoot)) return 0;
      return RedisGeneratedModelUtil.getDisplayOrder(this, (RedisRoot) other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return RedisGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return RedisGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAllowConnections() {
      // Allow-connections, current, default casing and substituted are fixed on the root. Their
      // setters ignore any value and skip checkFrozen, so importing these keys cannot change them.
      return false;
    }

    @Override
    public void setAllowConnections(boolean allowConnections) {
    }

    @Override
    public boolean isCurrent() {
      return true;
    }

    @Override
    public void setCurrent(boolean current) {
    }

    @Override
    public @NotNull Casing getDefaultCasing() {
      // Redis names are matched exactly, with no case folding.
      return BasicNamespace.EXACT_CASING;
    }

    @Override
    public void setDefaultCasing(@NotNull Casing defaultCasing) {
    }

    @Override
    public boolean isSubstituted() {
      return false;
    }

    @Override
    public void setSubstituted(boolean substituted) {
    }

    @Override
    public boolean isAutoCreated() {
      return RedisGeneratedModelUtil.getAutoCreated(this);
    }

    private @NotNull Dbms myDbms = validateDbms(RedisDbms.REDIS);

    @Override
    public @NotNull Dbms getDbms() {
      return myDbms;
    }

    @Override
    public void setDbms(@NotNull Dbms dbms) {
      // checkFrozen runs before the field is assigned, so a frozen root keeps its value.
      checkFrozen();
      myDbms = validateDbms(dbms);
    }

    private boolean myOutdated = false;

    @Override
    public boolean isOutdated() {
      return myOutdated;
    }

    @Override
    public void setOutdated(boolean outdated) {
      checkFrozen();
      myOutdated = outdated;
    }

    private @Nullable Version myServerVersion = null;

    @Override
    public @Nullable Version getServerVersion() {
      return myServerVersion;
    }

    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      checkFrozen();
      myServerVersion = serverVersion;
    }

    @Override
    public boolean hasChildren() {
      // The root never reports children, to match the empty schema family.
      return false;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      Dbms dbms = getDbms();
      // Only a non-default DBMS is written out. importProperties turns a missing "Dbms" back into
      // REDIS, so this round trip loses nothing.
      if (dbms != null && !RedisGeneratedModelUtil.eq(dbms, RedisDbms.REDIS)) {
        consumer.accept("Dbms", PropertyConverter.export(dbms));
      }
      boolean outdated = isOutdated();
      if (outdated) {
        consumer.accept("Outdated", PropertyConverter.export(outdated));
      }
      Version serverVersion = getServerVersion();
      if (serverVersion != null) {
        consumer.accept("ServerVersion", PropertyConverter.export(serverVersion));
      }
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      importProperties(this, _properties);
    }

    /**
     * Static so the meta object can import into any RedisRoot. Every setter here calls checkFrozen
     * on the light root, so the target must still be mutable.
     */
    static void importProperties(@NotNull RedisRoot _obj, @NotNull NameValueGetter<String> _properties) {
      String Dbms_val = _properties.get("Dbms");
      String Outdated_val = _properties.get("Outdated");
      String ServerVersion_val = _properties.get("ServerVersion");
      // A missing key resets the property to its default and does not keep the current value. So
      // importing an empty getter puts the root back to REDIS, not outdated, with no server
      // version.
      _obj.setDbms(Dbms_val != null ? PropertyConverter.importDbms(Dbms_val) : RedisDbms.REDIS);
      _obj.setOutdated(Outdated_val != null ? PropertyConverter.importBoolean(Outdated_val) : false);
      _obj.setServerVersion(ServerVersion_val != null ? PropertyConverter.importVersion(ServerVersion_val) : null);
    }

    @SuppressWarnings("unchecked") static final BasicMetaProperty<RedisRoot, ?>[] _PROPERTIES = new BasicMetaProperty[] {
      new BasicMetaProperty<RedisRoot, Boolean>(LightRoot.ALLOW_CONNECTIONS, false, BasicDatabase::isAllowConnections, BasicModDatabase::setAllowConnections, 3),
      new BasicMetaProperty<RedisRoot, Boolean>(LightRoot.CURRENT, false, BasicNamespace::isCurrent, BasicModNamespace::setCurrent, 3),
      new BasicMetaProperty<RedisRoot, Dbms>(LightRoot.DBMS, RedisDbms.REDIS, BasicRoot::getDbms, BasicModRoot::setDbms, 1),
      new BasicMetaProperty<RedisRoot, Casing>(LightRoot.DEFAULT_CASING, UNKNOWN_CASING, BasicRoot::getDefaultCasing, BasicModRoot::setDefaultCasing, 2),
      new BasicMetaProperty<RedisRoot, Boolean>(LightRoot.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
      new BasicMetaProperty<RedisRoot, Version>(LightRoot.SERVER_VERSION, null, BasicRoot::getServerVersion, BasicModRoot::setServerVersion, 1),
      new BasicMetaProperty<RedisRoot, Boolean>(LightRoot.SUBSTITUTED, false, BasicNamespace::isSubstituted, BasicModNamespace::setSubstituted, 3),
    };

    /**
     * The root has no reference properties.
     */
    static final BasicMetaProperty<RedisRoot, ?>[] _REFERENCES = null;

    /**
     * A schema with its own state but no key children: every key family is the empty NullFamily.
     */
    static final class LightSchema extends LightBaseRegularElement implements RedisSchema {

      LightSchema(@NotNull BasicMetaObject<RedisSchema> meta) {
        super();
        assert META == meta : "Invalid meta passed";
      }

      /**
       * The parent is always null, so this schema is not linked into a root even though it is
       * nested under LightRoot.
       */
      @Override
      public @Nullable Root getParent() {
        return null;
      }

      @Override
      public @Nullable ModNamingFamily<RedisSchema> getParentFamily() {
        return null;
      }

      @Override
      public RedisSchema getSchema() {
        // A schema is its own schema.
        return this;
      }

      private int myHashCode;

      @Override
      protected void setStoredHashCode(int hashCode) {
        myHashCode = hashCode;
      }

      @Override
      public int getStoredHashCode() {
        return myHashCode;
      }

      @Override
      public @NotNull ModNamingFamily<RedisUnknownKey> getUnknownKeys() {
        return NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<RedisDataStructureKey> getDataStructureKeys() {
        return NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<RedisHashTableKey> getHashTableKeys() {
        return NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<RedisJsonDocumentKey> getJsonDocumentKeys() {
        return NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<RedisListKey> getListKeys() {
        return NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<RedisSetKey> getSetKeys() {
        return NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<RedisSortedSetKey> getSortedSetKeys() {
        return NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<RedisStreamKey> getStreamKeys() {
        return NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<RedisStringKey> getStringKeys() {
        return NullFamily.INSTANCE;
      }

      @Override
      public @Nullable String getRealName() {
        return RedisGeneratedModelUtil.getRealName(this);
      }

      @Override
      public @Nullable String getNaturalName() {
        return RedisGeneratedModelUtil.getNaturalName(this);
      }

      @Override
      public @NotNull Iterable<? extends BasicElement> getPredecessors() {
        return RedisGeneratedModelUtil.getPredecessors(this);
      }

      @Override
      public @NotNull boolean isElementSurrogate() {
        return RedisGeneratedModelUtil.isElementSurrogate(this);
      }

      @Override
      public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
        // Objects that are not schemas compare as equal (0).
        if (!(other instanceof RedisSchema)) return 0;
        return RedisGeneratedModelUtil.getDisplayOrder(this, (RedisSchema) other);
      }

      @Override
      public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
        return RedisGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
      }

      @Override
      public @NotNull String getDisplayName() {
        return RedisGeneratedModelUtil.getDisplayName(this);
      }

      @Override
      public @Nullable String getComment() {
        return RedisGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable String comment) {
        RedisGeneratedModelUtil.setComment(this, comment);
      }

      @Override
      public boolean isAutoCreated() {
        return RedisGeneratedModelUtil.getAutoCreated(this);
      }

      @Override
      public void setSubstituted(boolean substituted) {
      }

      @Override
      public boolean isSubstituted() {
        return false;
      }

      // Packed flags: bit 0 current, 1 outdated, 2 name quoted, 3 name scripted, 4 name surrogate
      private byte _compact0 = (byte)(prepareCompact(compactBoolean(false), 4, 16) | prepareCompact(compactBoolean(false), 3, 8) | prepareCompact(compactBoolean(false), 2, 4) | prepareCompact(compactBoolean(false), 1, 2) | prepareCompact(compactBoolean(false), 0, 1));

      /**
       * Bit 0 of _compact0 holds the current flag, with mask 1.
       */
      @Override
      public boolean isCurrent() {
        return extractBoolean(extractCompact(_compact0, 0, 1));
      }

      @Override
      public void setCurrent(boolean current) {
        checkFrozen();
        // The cast to byte is safe from loss because every mask used on _compact0 is 16 or less.
        _compact0 = (byte)applyCompact(_compact0, compactBoolean(current), 0, 1);
      }

      private @Nullable Instant myLastIntrospectionLocalTimestamp = null;

      @Override
      public @Nullable Instant getLastIntrospectionLocalTimestamp() {
        return myLastIntrospectionLocalTimestamp;
      }

      @Override
      public void setLastIntrospectionLocalTimestamp(@Nullable Instant lastIntrospectionLocalTimestamp) {
        checkFrozen();
        myLastIntrospectionLocalTimestamp = lastIntrospectionLocalTimestamp;
      }

      /**
       * 0 is the value before any introspection has run.
       */
      private int myLastIntrospectionVersion = 0;

      @Override
      public int getLastIntrospectionVersion() {
        return myLastIntrospectionVersion;
      }

      @Override
      public void setLastIntrospectionVersion(int lastIntrospectionVersion) {
        checkFrozen();
        myLastIntrospectionVersion = lastIntrospectionVersion;
      }

      private @NotNull String myName = RedisGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      @Override
      public @NotNull String getName() {
        return myName;
      }

      @Override
      public void setName(@NotNull String name) {
        checkFrozen();
        // Every name is passed through deduplicate, including the initial one, so equal names can
        // share a single instance.
        myName = RedisGeneratedModelUtil.deduplicate(name);
      }

      /**
       * Bit 2 holds the quoted flag, with mask 4. The shift and the mask must stay paired (mask =
       * 1 << shift) or the flags will overlap.
       */
      @Override
      public boolean isNameQuoted() {
        return extractBoolean(extractCompact(_compact0, 2, 4));
      }

      @Override
      public void setNameQuoted(boolean nameQuoted) {
        checkFrozen();
        _compact0 = (byte)applyCompact(_compact0, compactBoolean(nameQuoted), 2, 4);
      }

      @Override
      public boolean isNameScripted() {
        return extractBoolean(extractCompact(_compact0, 3, 8));
      }

      @Override
      public void setNameScripted(boolean nameScripted) {
        checkFrozen();
        _compact0 = (byte)applyCompact(_compact0, compactBoolean(nameScripted), 3, 8);
      }

      /**
       * Bit 4 holds the surrogate flag, with mask 16. This is the highest bit in use, so the byte
       * still has room for bits 5 to 7.
       */
      @Override
      public boolean isNameSurrogate() {
        return extractBoolean(extractCompact(_compact0, 4, 16));
      }

      @Override
      public void setNameSurrogate(boolean nameSurrogate) {
        checkFrozen();
        _compact0 = (byte)applyCompact(_compact0, compactBoolean(nameSurrogate), 4, 16);
      }

      /**
       * Bit 1 holds the outdated flag, with mask 2. For example, if only outdated and surrogate
       * are set, _compact0 is 2 | 16 = 18.
       */
      @Override
      public boolean isOutdated() {
        return extractBoolean(extractCompact(_compact0, 1, 2));
      }

      @Override
      public void setOutdated(boolean outdated) {
        checkFrozen();
        _compact0 = (byte)applyCompact(_compact0, compactBoolean(outdated), 1, 2);
      }

      @Override
      public boolean hasChildren() {
        return false;
      }
    }

  }

}
