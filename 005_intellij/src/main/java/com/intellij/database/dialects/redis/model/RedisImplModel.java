/*
 * Builds the in-memory object tree for a Redis data source: one root, its schemas, and nine kinds
 * of keys under each schema. Two layers work together. The Light classes nested in LightRoot hold
 * property values: name, version and timestamp fields, plus boolean flags packed into one byte.
 * They turn these values into name/value strings and back. Root, Schema and the key classes form
 * the live tree: they own families of child elements and pass most property reads and writes on to
 * the object returned by getDelegate. Those setters skip writes that change nothing, call
 * modifying before the delegate changes, and for name-related flags capture the old name part
 * first and pass it to handleRename afterward. Static META constants tie each kind together: the
 * object kind, the light factory, the static importer, the property table and the child meta
 * objects.
 */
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
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModNamespace;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.util.Casing;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.database.util.Version;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.time.Instant;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.dialects.redis.model.RedisGeneratedModelUtil.deduplicate;
import static com.intellij.database.model.ModelConsts.NO_NAME;
import static com.intellij.database.model.properties.PropertyConverter.applyCompact;
import static com.intellij.database.model.properties.PropertyConverter.compactBoolean;
import static com.intellij.database.model.properties.PropertyConverter.extractBoolean;
import static com.intellij.database.model.properties.PropertyConverter.extractCompact;
import static com.intellij.database.model.properties.PropertyConverter.importBoolean;
import static com.intellij.database.model.properties.PropertyConverter.importString;
import static com.intellij.database.model.properties.PropertyConverter.prepareCompact;

/**
 * Links the Redis model to the shared model base. META tells the framework how to build a model of
 * this kind. Each instance owns exactly one Root, created during construction and returned by
 * every getRoot call. Each element class below is nested inside this class and extends a nested
 * type of BaseModel, such as BaseRoot, BaseRegularElement or LightBaseRegularElement.
 */
final class RedisImplModel extends BaseModel implements RedisModel {
  /**
   * Model-level meta object that links the Redis dbms, the root meta LightRoot.META, the
   * RedisModel interface and the constructor reference used as factory. Reading LightRoot.META
   * here starts LightRoot's class initialization. That in turn initializes LightSchema and every
   * light key class, because each META initializer reads the META of its child kinds. So the whole
   * chain of meta objects is built before this field is assigned.
   */
  public static final BasicMetaModel<RedisModel> META = new BasicMetaModel<>(RedisDbms.REDIS, LightRoot.META, RedisModel.class, RedisImplModel::new);

  @Override
  public @NotNull BasicMetaModel<RedisModel> getMetaModel() {
    return META;
  }

  /**
   * Only hands the text storage to BaseModel. The myRoot initializer below runs after this super
   * call returns, so the Root it creates receives a model whose base part is already constructed.
   */
  protected RedisImplModel(@NotNull ModelTextStorage textStorage) {
    super(textStorage);
  }

  /**
   * Created once per model with this model as owner and never reassigned, since the field is
   * final. getRoot returns this same instance every time, so every schema and key reached through
   * the model hangs below one root object.
   */
  private final Root myRoot = new Root(this);

  @Override
  public @NotNull RedisRoot getRoot() {
    return myRoot;
  }

  static final class LightRoot extends LightBaseRoot implements RedisRoot {

    /**
     * The meta argument is only compared, never stored. With assertions enabled, a LightRoot
     * created through any meta object other than LightRoot.META fails here, which keeps each
     * factory reference paired with its own meta. With assertions disabled the check does not run
     * at all.
     */
    LightRoot(@NotNull BasicMetaObject<RedisRoot> meta) {
      super();
      assert META == meta : "Invalid meta passed";
    }

    /**
     * A light root is not placed in any tree, so parent, parent family and schema all return null.
     * A caller that walks upward from this object stops here.
     */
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

    /**
     * Holds the value passed to setStoredHashCode and returns it unchanged from getStoredHashCode.
     * This class never computes a hash itself, so the value is 0 until someone stores one.
     */
    private int myHashCode;

    @Override
    protected void setStoredHashCode(int hashCode) {
      myHashCode = hashCode;
    }

    @Override
    public int getStoredHashCode() {
      return myHashCode;
    }

    /**
     * The light root never holds schemas. It returns the shared NullFamily singleton instead of
     * null, so callers always get a non-null family. Schema children exist only on Root.mySchemas.
     */
    @Override
    public @NotNull ModNamingFamily<RedisSchema> getSchemas() {
      return NullFamily.INSTANCE;
    }

    /**
     * Naming is not computed here: this element is passed to the static helper in
     * RedisGeneratedModelUtil. Every element class in this file forwards real name, natural name,
     * predecessors, surrogate status, identity and display name to that class the same way, so
     * changing this behaviour means changing the helper rather than these overrides.
     */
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

    /**
     * Ordering is only defined between two roots. Any other element type returns 0 without calling
     * the helper, and only after the instanceof test is the argument cast to RedisRoot. So the
     * helper never sees a foreign kind.
     */
    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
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

    /**
     * Allow-connections, current, default casing and substituted are fixed for a Redis root: the
     * getters return false, true, exact casing and false. The matching setters ignore their
     * argument and do not call checkFrozen. Importing or setting these properties through the
     * property table never changes what the getters report.
     */
    @Override
    public boolean isAllowConnections() {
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

    /**
     * Always exact casing, whatever setDefaultCasing received. The empty setter below means a
     * caller cannot switch a Redis root to another casing through this class.
     */
    @Override
    public @NotNull Casing getDefaultCasing() {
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

    /**
     * Auto-created status is not stored in a field. It is computed by the helper from this element
     * each time, so there is nothing to export or import for it.
     */
    @Override
    public boolean isAutoCreated() {
      return RedisGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Starts as the Redis dbms after passing through validateDbms. Every later value goes through
     * the same validateDbms call in setDbms, so the initial state and each update share one check.
     */
    private @NotNull Dbms myDbms = validateDbms(RedisDbms.REDIS);

    @Override
    public @NotNull Dbms getDbms() {
      return myDbms;
    }

    /**
     * checkFrozen runs before validateDbms and the assignment. A call that is refused at either
     * step leaves the previous dbms in place rather than a half-updated field.
     */
    @Override
    public void setDbms(@NotNull Dbms dbms) {
      checkFrozen();
      myDbms = validateDbms(dbms);
    }

    /**
     * Defaults to false, the same value the importer falls back to and that exportProperties
     * leaves out.
     */
    private boolean myOutdated = false;

    @Override
    public boolean isOutdated() {
      return myOutdated;
    }

    /**
     * Guarded by checkFrozen before the write, like every mutating setter that stores into a field
     * of the light classes.
     */
    @Override
    public void setOutdated(boolean outdated) {
      checkFrozen();
      myOutdated = outdated;
    }

    /**
     * Null until a version is set or imported. Null is also the value exportProperties skips and
     * the importer uses when the ServerVersion key is missing.
     */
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

    /**
     * A light root always reports no children, matching the empty NullFamily returned by
     * getSchemas.
     */
    @Override
    public boolean hasChildren() {
      return false;
    }

    /**
     * Writes only values that differ from the importer's fallbacks: Dbms when it is not REDIS,
     * Outdated only when true, ServerVersion only when non-null. For example, a root left at
     * REDIS, not outdated, with a version set exports just a ServerVersion entry. Importing that
     * back sets dbms to REDIS and outdated to false from the defaults, so the round trip restores
     * the same state.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      Dbms dbms = getDbms();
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

    /**
     * Delegates to the static importer with this as target, so LightRoot and Root share one
     * decoding routine.
     */
    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      importProperties(this, _properties);
    }

    /**
     * Declared on RedisRoot rather than LightRoot, so the same importer can fill any root,
     * including Root, whose setters add change tracking. All three keys are read before any setter
     * runs. A missing key resets its property to the default instead of keeping the old value, so
     * an empty getter yields REDIS, not outdated, and no server version.
     */
    static void importProperties(@NotNull RedisRoot _obj, @NotNull NameValueGetter<String> _properties) {
      String Dbms_val = _properties.get("Dbms");
      String Outdated_val = _properties.get("Outdated");
      String ServerVersion_val = _properties.get("ServerVersion");
      // Each setter gets either the decoded value or the fixed default, never a choice to leave
      // the current value alone. Importing onto an already filled root therefore overwrites every
      // one of these three properties.
      _obj.setDbms(Dbms_val != null ? PropertyConverter.importDbms(Dbms_val) : RedisDbms.REDIS);
      _obj.setOutdated(Outdated_val != null ? PropertyConverter.importBoolean(Outdated_val) : false);
      _obj.setServerVersion(ServerVersion_val != null ? PropertyConverter.importVersion(ServerVersion_val) : null);
    }

    /**
     * Property table for the root meta object. Each entry pairs a property key with its default, a
     * getter and a setter given as interface method references, plus a trailing integer; entries
     * run alphabetically by key. The dbms, outdated and server version defaults here equal the
     * values exportProperties skips and importProperties falls back to. The four fixed properties
     * point at setters that LightRoot and Root both ignore.
     */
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
     * The root has no reference properties, so null is passed to the meta object instead of an
     * empty array.
     */
    static final BasicMetaProperty<RedisRoot, ?>[] _REFERENCES = null;

    /**
     * Meta object for the root kind: factory LightRoot::new, the static importer, the property
     * table, no references, and a single child meta, LightSchema.META. So schemas are the only
     * child kind a root can have. Its initializer reads LightSchema.META, which starts
     * initialization of the schema and key classes.
     */
    static BasicMetaObject<RedisRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, RedisRoot.class, LightRoot::new, LightRoot::importProperties,
                                          LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[]{LightSchema.META});

    /**
     * Value holder for one schema. Five booleans share the _compact0 byte, while name,
     * introspection timestamp and introspection version use separate fields. Like the light root
     * it has no live children: each of the nine key family getters returns NullFamily. Only the
     * Schema class below owns real key families.
     */
    static final class LightSchema extends LightBaseRegularElement implements RedisSchema {

      /**
       * Assertion pairs this constructor with LightSchema.META. Here META refers to LightSchema's
       * own field, which hides the outer LightRoot.META.
       */
      LightSchema(@NotNull BasicMetaObject<RedisSchema> meta) {
        super();
        assert META == meta : "Invalid meta passed";
      }

      /**
       * Detached value holder: no parent, no parent family. Only the live Schema class knows its
       * Root.
       */
      @Override
      public @Nullable Root getParent() {
        return null;
      }

      @Override
      public @Nullable ModNamingFamily<RedisSchema> getParentFamily() {
        return null;
      }

      /**
       * Unlike the light keys, which return null, a schema is its own schema, so getSchema returns
       * this.
       */
      @Override
      public RedisSchema getSchema() {
        return this;
      }

      /**
       * Stored hash slot, written only through setStoredHashCode and read back unchanged.
       */
      private int myHashCode;

      @Override
      protected void setStoredHashCode(int hashCode) {
        myHashCode = hashCode;
      }

      @Override
      public int getStoredHashCode() {
        return myHashCode;
      }

      /**
       * Every key family getter returns the same NullFamily singleton, so a light schema never
       * exposes keys. Callers needing actual keys must go through Schema, whose families are
       * created in its constructor.
       */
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

      /**
       * Name resolution is forwarded to the shared helper with this element as argument. No name
       * logic lives in the light schema itself.
       */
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

      /**
       * Returns 0 for anything that is not a RedisSchema. Only then is the argument cast and
       * passed to the helper, which decides the order between two schemas.
       */
      @Override
      public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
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

      /**
       * The comment has no field in this class: getter and setter both go through
       * RedisGeneratedModelUtil. So exportProperties and importProperties below never carry a
       * Comment entry, even though COMMENT appears in the property table.
       */
      @Override
      public @Nullable String getComment() {
        return RedisGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable String comment) {
        RedisGeneratedModelUtil.setComment(this, comment);
      }

      /**
       * Computed by the helper on each call rather than stored, so it is neither exported nor
       * imported.
       */
      @Override
      public boolean isAutoCreated() {
        return RedisGeneratedModelUtil.getAutoCreated(this);
      }

      /**
       * Substituted is fixed at false in the light schema: the setter ignores its argument and
       * does not call checkFrozen. The live Schema keeps its own substituted field instead of
       * asking its delegate.
       */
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
       * Reads the current flag through the (shift 0, mask 1) slot. extractCompact isolates that
       * slot of _compact0 and extractBoolean turns it back into a boolean. setCurrent and the
       * field initializer use the same pair. If one of them changed alone, the flag would be read
       * from a different bit than the one written.
       */
      @Override
      public boolean isCurrent() {
        return extractBoolean(extractCompact(_compact0, 0, 1));
      }

      /**
       * Only the slot selected by shift 0 and mask 1 is rewritten through applyCompact, with the
       * other four flags passed through in the same byte. The int result is cast back to byte; the
       * largest mask in this class is 16, well inside a byte's range.
       */
      @Override
      public void setCurrent(boolean current) {
        checkFrozen();
        _compact0 = (byte)applyCompact(_compact0, compactBoolean(current), 0, 1);
      }

      /**
       * Null means no local introspection time has been recorded. Null is also what export skips
       * and what import writes when the LastIntrospectionLocalTimestamp key is absent.
       */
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
       * Zero is the default version. Export omits 0 and import falls back to 0, so a schema that
       * was never introspected round-trips without this key.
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

      /**
       * Starts as deduplicate(NO_NAME). export compares the name to NO_NAME with eq, so a schema
       * that was never named writes no Name entry. Every later name also passes through
       * deduplicate in setName.
       */
      private @NotNull String myName = RedisGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      @Override
      public @NotNull String getName() {
        return myName;
      }

      /**
       * checkFrozen runs before the new name is deduplicated and stored, so a refused call leaves
       * the previous name in place.
       */
      @Override
      public void setName(@NotNull String name) {
        checkFrozen();
        myName = RedisGeneratedModelUtil.deduplicate(name);
      }

      /**
       * Name-quoted lives in the (shift 2, mask 4) slot. Each of the five schema flags has a mask
       * equal to 1 shifted left by its shift: 1, 2, 4, 8, 16. So no two flags share a bit of
       * _compact0.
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

      /**
       * Name-scripted uses shift 3 with mask 8. Both the getter and setter below must keep these
       * two numbers unchanged for the flag to read back what was written.
       */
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
       * Name-surrogate uses the highest slot, shift 4 with mask 16. For example, with current and
       * surrogate set and the rest clear, only the slots for masks 1 and 16 are occupied, and this
       * getter looks at the 16 slot alone.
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
       * Outdated sits at shift 1, mask 2, between current and the name flags. In the light key
       * classes outdated moves to bit 0 instead, since keys have no current flag.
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

      /**
       * Always false for the light schema, matching the NullFamily returned by every key family
       * getter.
       */
      @Override
      public boolean hasChildren() {
        return false;
      }

      /**
       * Emits at most eight keys in alphabetical order, each only when it differs from the import
       * default. Current, the three name flags and Outdated are written when true, the timestamp
       * when non-null, the version when not 0, and the name when it is not NO_NAME. For example, a
       * schema named cache with version 3 and everything else at default produces exactly Name and
       * LastIntrospectionVersion. Comment and substituted are never written.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        // A null consumer is rejected before any getter runs. Index 16 makes $$$reportNull$$$0
        // throw IllegalArgumentException naming consumer and exportProperties.
        if (consumer == null) {
          $$$reportNull$$$0(16);
        }

        {
          boolean val = isCurrent();
          if (val) {
            consumer.accept("Current", PropertyConverter.export(val));
          }
        }
        {
          Instant val = getLastIntrospectionLocalTimestamp();
          if (val != null) {
            consumer.accept("LastIntrospectionLocalTimestamp", PropertyConverter.export(val));
          }
        }
        {
          int val = getLastIntrospectionVersion();
          if (val != 0) {
            consumer.accept("LastIntrospectionVersion", PropertyConverter.export(val));
          }
        }
        {
          String val = getName();
          if (val != null && !RedisGeneratedModelUtil.eq(val, ModelConsts.NO_NAME)) {
            consumer.accept("Name", PropertyConverter.export(val));
          }
        }
        {
          boolean val = isNameQuoted();
          if (val) {
            consumer.accept("NameQuoted", PropertyConverter.export(val));
          }
        }
        {
          boolean val = isNameScripted();
          if (val) {
            consumer.accept("NameScripted", PropertyConverter.export(val));
          }
        }
        {
          boolean val = isNameSurrogate();
          if (val) {
            consumer.accept("NameSurrogate", PropertyConverter.export(val));
          }
        }
        {
          boolean val = isOutdated();
          if (val) {
            consumer.accept("Outdated", PropertyConverter.export(val));
          }
        }

      }

      /**
       * Checks the getter for null with index 17, then hands off to the static importer so the
       * instance and static paths decode identically.
       */
      @Override
      public void importProperties(@NotNull NameValueGetter<String> _properties) {
        if (_properties == null) {
          $$$reportNull$$$0(17);
        }

        RedisImplModel.LightRoot.LightSchema.importProperties(this, _properties);
      }

      /**
       * Reads all eight keys first, then applies them in a fixed order, each missing key falling
       * back to the default that export skips. So exporting and then importing onto a fresh schema
       * reproduces every exported property. For example, given only a Name entry, the element ends
       * with that name, current false, timestamp null, version 0, and all name flags and outdated
       * false.
       */
      static void importProperties(@NotNull RedisSchema _obj, @NotNull NameValueGetter<String> _properties) {
        if (_obj == null) {
          $$$reportNull$$$0(18);
        }
        if (_properties == null) {
          $$$reportNull$$$0(19);
        }

        String val$Current = _properties.get("Current");
        String val$LastIntrospectionLocalTimestamp = _properties.get("LastIntrospectionLocalTimestamp");
        String val$LastIntrospectionVersion = _properties.get("LastIntrospectionVersion");
        String val$Name = _properties.get("Name");
        String val$NameQuoted = _properties.get("NameQuoted");
        String val$NameScripted = _properties.get("NameScripted");
        String val$NameSurrogate = _properties.get("NameSurrogate");
        String val$Outdated = _properties.get("Outdated");

        (_obj).setCurrent(val$Current != null ? PropertyConverter.importBoolean(val$Current) : false);
        (_obj).setLastIntrospectionLocalTimestamp(val$LastIntrospectionLocalTimestamp != null ? PropertyConverter.importInstant(val$LastIntrospectionLocalTimestamp) : null);
        (_obj).setLastIntrospectionVersion(val$LastIntrospectionVersion != null ? PropertyConverter.importInt(val$LastIntrospectionVersion) : 0);
        (_obj).setName(val$Name != null ? PropertyConverter.importString(val$Name) : ModelConsts.NO_NAME);
        (_obj).setNameQuoted(val$NameQuoted != null ? PropertyConverter.importBoolean(val$NameQuoted) : false);
        (_obj).setNameScripted(val$NameScripted != null ? PropertyConverter.importBoolean(val$NameScripted) : false);
        (_obj).setNameSurrogate(val$NameSurrogate != null ? PropertyConverter.importBoolean(val$NameSurrogate) : false);
        (_obj).setOutdated(val$Outdated != null ? PropertyConverter.importBoolean(val$Outdated) : false);
      }

      /**
       * Ten entries, one more than this class exports: COMMENT is handled by the helper, and
       * SUBSTITUTED points at a setter this light class ignores. The defaults for the eight
       * exported properties match the importer's fallbacks: false, null, 0 and NO_NAME.
       */
      static final BasicMetaProperty<RedisSchema, ?>[] _PROPERTIES = new BasicMetaProperty[]{
        new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
        new BasicMetaProperty<>(CURRENT, false, BasicNamespace::isCurrent, BasicModNamespace::setCurrent, 1),
        new BasicMetaProperty<>(LAST_INTROSPECTION_LOCAL_TIMESTAMP, null, BasicSchema::getLastIntrospectionLocalTimestamp, BasicModSchema::setLastIntrospectionLocalTimestamp, 1),
        new BasicMetaProperty<>(LAST_INTROSPECTION_VERSION, 0, BasicSchema::getLastIntrospectionVersion, BasicModSchema::setLastIntrospectionVersion, 1),
        new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
        new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
        new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
        new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
        new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
        new BasicMetaProperty<>(SUBSTITUTED, false, BasicNamespace::isSubstituted, BasicModNamespace::setSubstituted, 1)
      };

      /**
       * A schema has no reference properties, so the meta object receives null here.
       */
      static final BasicMetaProperty<RedisSchema, ?>[] _REFERENCES = null;

      static final class LightUnknownKey extends BaseModel.LightBaseRegularElement implements RedisUnknownKey {
        /**
         * Stored hash slot, set and read only through the two stored-hash methods below.
         */
        private int myHashCode;

        /**
         * A null meta is reported with index 0 before the assertion runs. So a null argument
         * raises IllegalArgumentException naming meta and <init> even when assertions are
         * disabled.
         */
        LightUnknownKey(@NotNull BasicMetaObject<RedisUnknownKey> meta) {
          super();
          if (meta == null) {
            $$$reportNull$$$0(0);
          }
          assert META == meta : "Invalid meta passed";
        }

        /**
         * A light key is not placed under a schema: parent, parent family and schema all return
         * null.
         */
        @Override
        public @Nullable Schema getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<RedisUnknownKey> getParentFamily() {
          return null;
        }

        @Override
        public RedisSchema getSchema() {
          return null;
        }

        @Override
        protected void setStoredHashCode(int hashCode) {
          this.myHashCode = hashCode;
        }

        @Override
        public int getStoredHashCode() {
          return this.myHashCode;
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
          JBIterable predecessors = RedisGeneratedModelUtil.getPredecessors(this);
          if (predecessors == null) {
            $$$reportNull$$$0(1);
          }

          return predecessors;
        }

        @Override
        public @NotNull boolean isElementSurrogate() {
          return RedisGeneratedModelUtil.isElementSurrogate(this);
        }

        /**
         * A null argument is rejected with index 2 first. After that the method returns 0 for keys
         * of other types and asks the helper only when both sides are RedisUnknownKey.
         */
        @Override
        public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
          if (other == null) {
            $$$reportNull$$$0(2);
          }

          return !(other instanceof RedisUnknownKey) ? 0 : RedisGeneratedModelUtil.getDisplayOrder(this, (RedisUnknownKey)other);
        }

        /**
         * Same forwarding as the other classes, plus a null check on the helper's result: index 3
         * raises IllegalStateException naming identity.
         */
        @Override
        public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          String identity = RedisGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          if (identity == null) {
            $$$reportNull$$$0(3);
          }

          return identity;
        }

        /**
         * Index 4 guards the display name the helper returns, so callers of this class never
         * receive null here.
         */
        @Override
        public @NotNull String getDisplayName() {
          String displayName = RedisGeneratedModelUtil.getDisplayName(this);
          if (displayName == null) {
            $$$reportNull$$$0(4);
          }

          return displayName;
        }

        /**
         * No comment field exists in this class. The comment goes through RedisGeneratedModelUtil
         * in both directions and is absent from export and import.
         */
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

        // packed boolean flags: bit 0 outdated, bit 1 name quoted, bit 2 name scripted, bit 3 name surrogate
        private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 1 << 3)
                                        | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 1 << 2)
                                        | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 1 << 1)
                                        | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1 << 0));
        /**
         * Starts as the deduplicated NO_NAME. That is also the import default and the value export
         * leaves out, so an unnamed key produces no Name entry.
         */
        private @NotNull String myName = RedisGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        /**
         * Reads the field and checks it with index 5. Since setName rejects null and the
         * initializer never yields null, the check only fires if the field is assigned some other
         * way.
         */
        @Override
        public @NotNull String getName() {
          String name = this.myName;
          if (name == null) {
            $$$reportNull$$$0(5);
          }

          return name;
        }

        /**
         * The null check with index 6 runs before checkFrozen. A null name is therefore reported
         * as an argument error even on a frozen element.
         */
        @Override
        public void setName(@NotNull String name) {
          if (name == null) {
            $$$reportNull$$$0(6);
          }

          this.checkFrozen();
          this.myName = RedisGeneratedModelUtil.deduplicate(name);
        }

        /**
         * Keys have no current flag, so their layout sits one bit lower than the schema's:
         * outdated at bit 0, and the name flags quoted, scripted and surrogate at bits 1 to 3.
         * Here the name-quoted slot is shift 1 with mask 1 << 1.
         */
        @Override
        public boolean isNameQuoted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(this._compact0, 1, 1 << 1));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          this.checkFrozen();
          this._compact0 = (byte)PropertyConverter.applyCompact(this._compact0, PropertyConverter.compactBoolean(nameQuoted), 1, 1 << 1);
        }

        /**
         * Name-scripted uses shift 2 and mask 1 << 2. The setter and the field initializer repeat
         * these exact numbers.
         */
        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(this._compact0, 2, 1 << 2));
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          this.checkFrozen();
          this._compact0 = (byte)PropertyConverter.applyCompact(this._compact0, PropertyConverter.compactBoolean(nameScripted), 2, 1 << 2);
        }

        /**
         * Name-surrogate occupies the top used slot, shift 3 and mask 1 << 3, so the largest value
         * _compact0 can hold with all four flags set fits easily in a byte.
         */
        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(this._compact0, 3, 1 << 3));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          this.checkFrozen();
          this._compact0 = (byte)PropertyConverter.applyCompact(this._compact0, PropertyConverter.compactBoolean(nameSurrogate), 3, 1 << 3);
        }

        /**
         * Outdated is the lowest slot, shift 0 and mask 1 << 0, which is just 1.
         */
        @Override
        public boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(this._compact0, 0, 1 << 0));
        }

        @Override
        public void setOutdated(boolean outdated) {
          this.checkFrozen();
          this._compact0 = (byte)PropertyConverter.applyCompact(this._compact0, PropertyConverter.compactBoolean(outdated), 0, 1 << 0);
        }

        /**
         * Keys never have children, and this holder has no families at all.
         */
        @Override
        public boolean hasChildren() {
          return false;
        }

        /**
         * After the null check with index 7, writes up to five keys in alphabetical order, each
         * only when it differs from its default. For example, an unnamed key marked outdated
         * produces only Outdated, and a named key with every flag false produces only Name.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          if (consumer == null) {
            $$$reportNull$$$0(7);
          }

          {
            String val = getName();
            if (val != null && !RedisGeneratedModelUtil.eq(val, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(val));
            }
          }
          {
            boolean val = isNameQuoted();
            if (val) {
              consumer.accept("NameQuoted", PropertyConverter.export(val));
            }
          }
          {
            boolean val = isNameScripted();
            if (val) {
              consumer.accept("NameScripted", PropertyConverter.export(val));
            }
          }
          {
            boolean val = isNameSurrogate();
            if (val) {
              consumer.accept("NameSurrogate", PropertyConverter.export(val));
            }
          }
          {
            boolean val = isOutdated();
            if (val) {
              consumer.accept("Outdated", PropertyConverter.export(val));
            }
          }

        }

        /**
         * Index 8 rejects a null getter before the call is passed to the static importer.
         */
        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          if (_properties == null) {
            $$$reportNull$$$0(8);
          }

          RedisImplModel.LightRoot.LightSchema.LightUnknownKey.importProperties(this, _properties);
        }

        /**
         * Both arguments are checked, indexes 9 and 10, before any key is read. So a null target
         * is reported as an argument error and not as a later NullPointerException from a setter.
         */
        static void importProperties(@NotNull RedisUnknownKey _obj, @NotNull NameValueGetter<String> _properties) {
          if (_obj == null) {
            $$$reportNull$$$0(9);
          }
          if (_properties == null) {
            $$$reportNull$$$0(10);
          }

          // All five keys are read before the first setter runs, so a setter can never see a
          // half-read set of values. Missing keys turn into the defaults applied below.
          String val$Name = _properties.get("Name");
          String val$NameQuoted = _properties.get("NameQuoted");
          String val$NameScripted = _properties.get("NameScripted");
          String val$NameSurrogate = _properties.get("NameSurrogate");
          String val$Outdated = _properties.get("Outdated");

          (_obj).setName(val$Name != null ? PropertyConverter.importString(val$Name) : ModelConsts.NO_NAME);
          (_obj).setNameQuoted(val$NameQuoted != null ? PropertyConverter.importBoolean(val$NameQuoted) : false);
          (_obj).setNameScripted(val$NameScripted != null ? PropertyConverter.importBoolean(val$NameScripted) : false);
          (_obj).setNameSurrogate(val$NameSurrogate != null ? PropertyConverter.importBoolean(val$NameSurrogate) : false);
          (_obj).setOutdated(val$Outdated != null ? PropertyConverter.importBoolean(val$Outdated) : false);
        }

        /**
         * Six entries: COMMENT with a null default plus the five exported properties. Their
         * defaults, NO_NAME and false, match the importer's fallbacks.
         */
        static final BasicMetaProperty<RedisUnknownKey, ?>[] _PROPERTIES = new BasicMetaProperty[]{
          new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
          new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
          new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
          new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
          new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
          new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1)
        };

        static final BasicMetaProperty<RedisUnknownKey, ?>[] _REFERENCES = null;
        /**
         * Meta for this class under ObjectKind.COLLECTION, with no references and null for child
         * metas, so these keys cannot contain other elements. Schema's family for COLLECTION
         * creates UnknownKey elements with the same kind.
         */
        @SuppressWarnings({"unchecked"})
        static BasicMetaObject<RedisUnknownKey> META = new BasicMetaObject<RedisUnknownKey>(ObjectKind.COLLECTION, RedisUnknownKey.class, LightRoot.LightSchema.LightUnknownKey::new, LightRoot.LightSchema.LightUnknownKey::importProperties, _PROPERTIES, _REFERENCES, null);

        /**
         * Returns META after a null check with index 11. A null here would mean the class was not
         * yet initialized.
         */
        @Override
        public @NotNull BasicMetaObject<RedisUnknownKey> getMetaObject() {
          BasicMetaObject object = META;
          if (object == null) {
            $$$reportNull$$$0(11);
          }

          return object;
        }

        /**
         * Turns an index into an exception. Indexes 1, 3, 4, 5 and 11 are return-value failures: a
         * two-placeholder template and IllegalStateException. All other indexes are parameter
         * failures: a three-placeholder template and IllegalArgumentException. For example, index
         * 6 fills name, the class path and setName and throws IllegalArgumentException. Index 5
         * fills the class path and getName and throws IllegalStateException.
         */
        private static void $$$reportNull$$$0(int i) {
          String s;
          // The first switch picks the message template. Its case list must match the ones in the
          // size, argument and exception switches below, or the template and argument count would
          // disagree.
          switch (i) {
            case 1:
            case 3:
            case 4:
            case 5:
            case 11:
              s = "@NotNull method %s.%s must not return null";
              break;
            default:
              s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
              break;
          }
          // Two slots for return-value messages, which name only class and method. Three for
          // parameter messages, which also name the parameter.
          int size;
          switch (i) {
            case 1:
            case 3:
            case 4:
            case 5:
            case 11:
              size = 2;
              break;
            default:
              size = 3;
              break;
          }
          Object[] args = new Object[size];
          // Slot 0 holds the class path for return-value failures and the parameter name
          // otherwise. The default branch covers index 0, the meta parameter of the constructor.
          switch (i) {
            case 1:
            case 3:
            case 4:
            case 5:
            case 11:
              args[0] = "com/intellij/database/dialects/redis/model/RedisImplModel$LightRoot$LightSchema$LightUnknownKey";
              break;
            case 2:
              args[0] = "other";
              break;
            case 6:
              args[0] = "name";
              break;
            case 7:
              args[0] = "consumer";
              break;
            case 8:
            case 10:
              args[0] = "_properties";
              break;
            case 9:
              args[0] = "_obj";
              break;
            default:
              args[0] = "meta";
              break;
          }
          // Slot 1 holds the method name for return-value failures and the class path for
          // parameter failures, matching the placeholder order of each template.
          switch (i) {
            case 1:
              args[1] = "getPredecessors";
              break;
            case 3:
              args[1] = "identity";
              break;
            case 4:
              args[1] = "getDisplayName";
              break;
            case 5:
              args[1] = "getName";
              break;
            case 11:
              args[1] = "getMetaObject";
              break;
            default:
              args[1] = "com/intellij/database/dialects/redis/model/RedisImplModel$LightRoot$LightSchema$LightUnknownKey";
              break;
          }
          // Return-value indexes break without touching slot 2. Their array has only two elements,
          // so assigning args[2] for them would throw ArrayIndexOutOfBoundsException. Indexes 8, 9
          // and 10 all name importProperties, and the default names <init> for index 0.
          switch (i) {
            case 1:
            case 3:
            case 4:
            case 5:
            case 11:
              break;
            case 2:
              args[2] = "getDisplayOrder";
              break;
            case 6:
              args[2] = "setName";
              break;
            case 7:
              args[2] = "exportProperties";
              break;
            case 8:
            case 9:
            case 10:
              args[2] = "importProperties";
              break;
            default:
              args[2] = "<init>";
              break;
          }
          // Formats the chosen template with the collected arguments. For index 2 the message
          // names parameter other of the class in method getDisplayOrder.
          String message = String.format(s, args);
          RuntimeException e;
          // Return-value failures become IllegalStateException and parameter failures
          // IllegalArgumentException. Either way the method never returns normally, because of the
          // throw below.
          switch (i) {
            case 1:
            case 3:
            case 4:
            case 5:
            case 11:
              e = new IllegalStateException(message);
              break;
            default:
              e = new IllegalArgumentException(message);
              break;
          }
          throw e;
        }
      }

      /**
       * Value holder for a data structure key. It has the same four packed flags and name field as
       * the other light keys, but no explicit null checks: a null argument fails only when it is
       * first used.
       */
      final static class LightDataStructureKey extends LightBaseRegularElement implements RedisDataStructureKey {
        LightDataStructureKey(@NotNull BasicMetaObject<RedisDataStructureKey> meta) {
          super();
          // Here META resolves to LightDataStructureKey.META, so the assertion ties this
          // constructor to the DATA_STRUCTURE meta defined further down.
          assert META == meta : "Invalid meta passed";
        }

        /**
         * Detached holder: no parent schema and no parent family.
         */
        @Nullable
        @Override
        public Schema getParent() {
          return null;
        }

        @Nullable
        @Override
        public ModNamingFamily<RedisDataStructureKey> getParentFamily() {
          return null;
        }

        @Override
        public RedisSchema getSchema() {
          return null;
        }

        /**
         * Stored hash slot, written by setStoredHashCode and returned unchanged.
         */
        private int myHashCode;
        @Override
        protected void setStoredHashCode(int hashCode) {
          myHashCode = hashCode;
        }

        @Override
        public int getStoredHashCode() {
          return myHashCode;
        }

        /**
         * Name, predecessor, surrogate, identity and display lookups are all computed by the
         * helper from this element; this class keeps none of their results.
         */
        @Override
        @Nullable public String getRealName() {
          return RedisGeneratedModelUtil.getRealName(this);
        }

        @Override
        @Nullable public String getNaturalName() {
          return RedisGeneratedModelUtil.getNaturalName(this);
        }

        @Override
        @NotNull public Iterable<? extends BasicElement> getPredecessors() {
          return RedisGeneratedModelUtil.getPredecessors(this);
        }

        @Override
        @NotNull public boolean isElementSurrogate() {
          return RedisGeneratedModelUtil.isElementSurrogate(this);
        }

        /**
         * Gives 0 for non data-structure keys and consults the helper only when both elements are
         * RedisDataStructureKey.
         */
        @Override
        @NotNull public int getDisplayOrder(@NotNull BasicElement other) {
          if (!(other instanceof RedisDataStructureKey)) return 0;
          return RedisGeneratedModelUtil.getDisplayOrder(this, ((RedisDataStructureKey)other));
        }

        @Override
        @NotNull public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          return RedisGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        }

        @Override
        @NotNull public String getDisplayName() {
          return RedisGeneratedModelUtil.getDisplayName(this);
        }

        /**
         * The comment is handled entirely by the helper, so it is not part of this class's export
         * or import.
         */
        @Override
        @Nullable public String getComment() {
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

        // Packed flags: outdated (bit 0), nameQuoted (bit 1), nameScripted (bit 2), nameSurrogate (bit 3)
        private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
        /**
         * Starts deduplicated at NO_NAME, the value that export skips and import falls back to.
         */
        @NotNull private String myName = RedisGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        @Override
        @NotNull public String getName() {
          return myName;
        }

        /**
         * checkFrozen first, then the deduplicated name replaces the old one.
         */
        @Override
        public void setName(@NotNull String name) {
          checkFrozen();
          myName = RedisGeneratedModelUtil.deduplicate(name);
        }

        /**
         * Name-quoted is the (1, 2) slot of _compact0, one bit above outdated.
         */
        @Override
        public boolean isNameQuoted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 1, 2);
        }

        /**
         * Name-scripted is the (2, 4) slot. The same pair appears in the field initializer and the
         * setter below.
         */
        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 2, 4);
        }

        /**
         * Name-surrogate is the (3, 8) slot, the highest flag of the light keys.
         */
        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 3, 8);
        }

        /**
         * Outdated is the (0, 1) slot, the lowest bit of _compact0.
         */
        @Override
        public boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 0, 1);
        }

        /**
         * Light keys never report children.
         */
        @Override
        public boolean hasChildren() {
          return false;
        }

        /**
         * Writes only non-default values, in the same alphabetical key order as the other key
         * holders. There is no null check on consumer, so a null consumer fails on the first
         * accept call, or on none if every value is at default.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          String name = getName();
          if (name != null && !RedisGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
            consumer.accept("Name", PropertyConverter.export(name));
          }
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) {
            consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          }
          boolean nameScripted = isNameScripted();
          if (nameScripted) {
            consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          }
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) {
            consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          }
          boolean outdated = isOutdated();
          if (outdated) {
            consumer.accept("Outdated", PropertyConverter.export(outdated));
          }
        }
        @Override public void importProperties(@NotNull NameValueGetter<String> _properties) {
          importProperties(this, _properties);
        }
        /**
         * Reads all five keys first, then writes each property, using the default when a key is
         * missing. Without a null check, a null getter throws NullPointerException at the first
         * get, before any property changes.
         */
        static void importProperties(@NotNull RedisDataStructureKey _obj, @NotNull NameValueGetter<String> _properties) {

          String name = _properties.get("Name");

          String nameQuoted = _properties.get("NameQuoted");

          String nameScripted = _properties.get("NameScripted");

          String nameSurrogate = _properties.get("NameSurrogate");

          String outdated = _properties.get("Outdated");

          _obj.setName(name != null? PropertyConverter.importString(name) : ModelConsts.NO_NAME);

          _obj.setNameQuoted(nameQuoted != null? PropertyConverter.importBoolean(nameQuoted) : false);

          _obj.setNameScripted(nameScripted != null? PropertyConverter.importBoolean(nameScripted) : false);

          _obj.setNameSurrogate(nameSurrogate != null? PropertyConverter.importBoolean(nameSurrogate) : false);

          _obj.setOutdated(outdated != null? PropertyConverter.importBoolean(outdated) : false);

        }

        /**
         * Uses lambdas with casts to the Basic interfaces instead of method references. The getter
         * and setter in each entry reach the same methods as in the other key tables, and the
         * defaults match this class's importer.
         */
        static final BasicMetaProperty<RedisDataStructureKey, ?>[] _PROPERTIES = new BasicMetaProperty[]{
          new BasicMetaProperty<>(COMMENT, null, e -> e.getComment(), (e, v) -> ((BasicModNamedElement)e).setComment(v), 2), 
          new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, e -> e.getName(), (e, v) -> ((BasicModNamedElement)e).setName(v), 0), 
          new BasicMetaProperty<>(NAME_QUOTED, false, e -> ((BasicNamedElement)e).isNameQuoted(), (e, v) -> ((BasicModNamedElement)e).setNameQuoted(v), 0), 
          new BasicMetaProperty<>(NAME_SCRIPTED, false, e -> ((BasicNamedElement)e).isNameScripted(), (e, v) -> ((BasicModNamedElement)e).setNameScripted(v), 0), 
          new BasicMetaProperty<>(NAME_SURROGATE, false, e -> ((BasicNamedElement)e).isNameSurrogate(), (e, v) -> ((BasicModNamedElement)e).setNameSurrogate(v), 0), 
          new BasicMetaProperty<>(OUTDATED, false, e -> e.isOutdated(), (e, v) -> ((BasicModElement)e).setOutdated(v), 1)};
        /**
         * No reference properties for data structure keys.
         */
        static final BasicMetaProperty<RedisDataStructureKey, ?>[] _REFERENCES = null;

        /**
         * Meta under ObjectKind.DATA_STRUCTURE with no child metas. Schema creates its
         * DataStructureKey family under the same kind, which familyOf relies on.
         */
        static BasicMetaObject<RedisDataStructureKey> META = new BasicMetaObject<>(ObjectKind.DATA_STRUCTURE, RedisDataStructureKey.class, LightDataStructureKey::new, LightDataStructureKey::importProperties, _PROPERTIES, _REFERENCES, null);

        /**
         * Returns the class's own META, the same object the constructor asserts against.
         */
        @NotNull
        @Override
        public BasicMetaObject<RedisDataStructureKey> getMetaObject() {
          return META;
        }
      }

      /**
       * Value holder for hash table keys. Its static table and META come before the instance
       * members. Static initializers run in textual order, so _PROPERTIES and _REFERENCES are
       * assigned before META reads them. Moving META above them while reaching them by qualified
       * name would hand the meta object null.
       */
      static final class LightHashTableKey extends BaseModel.LightBaseRegularElement implements RedisHashTableKey {
        /**
         * Same six entries as the other key tables. Keys are reached through the class name, which
         * resolves to the same constants inherited from the base types.
         */
        static final BasicMetaProperty<RedisHashTableKey,?>[] _PROPERTIES = new BasicMetaProperty[]{
          new BasicMetaProperty<>(LightHashTableKey.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
          new BasicMetaProperty<>(LightHashTableKey.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
          new BasicMetaProperty<>(LightHashTableKey.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
          new BasicMetaProperty<>(LightHashTableKey.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
          new BasicMetaProperty<>(LightHashTableKey.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
          new BasicMetaProperty<>(LightHashTableKey.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1)
        };
        static final BasicMetaProperty<RedisHashTableKey,?>[] _REFERENCES = null;
        /**
         * Meta under ObjectKind.HASH_TABLE, with no child metas, built from the two static fields
         * declared just above it.
         */
        static BasicMetaObject<RedisHashTableKey> META = new BasicMetaObject<>(ObjectKind.HASH_TABLE, RedisHashTableKey.class, LightHashTableKey::new, LightHashTableKey::importProperties, _PROPERTIES, _REFERENCES, null);
        private int myHashCode;

        /**
         * No explicit super call: the implicit no-argument super constructor runs first, then the
         * field initializers, then this assertion.
         */
        LightHashTableKey(@NotNull BasicMetaObject<RedisHashTableKey> meta) {
          assert META == meta : "Invalid meta passed";
        }
        /**
         * Detached holder: parent, parent family and schema are all null.
         */
        @Override
        public @Nullable Schema getParent() {
          return null;
        }
        @Override
        public @Nullable ModNamingFamily<RedisHashTableKey> getParentFamily() {
          return null;
        }
        @Override
        public RedisSchema getSchema() {
          return null;
        }
        /**
         * Stored hash slot handling, with nothing derived here.
         */
        @Override
        protected void setStoredHashCode(int hashCode) {
          this.myHashCode = hashCode;
        }
        @Override
        public int getStoredHashCode() {
          return myHashCode;
        }
        /**
         * Naming queries are forwarded to the helper with this element.
         */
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
        /**
         * Returns 0 unless the other element is also a hash table key.
         */
        @Override
        public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
          if(!(other instanceof RedisHashTableKey)) return 0;
          return RedisGeneratedModelUtil.getDisplayOrder(this, (RedisHashTableKey) other);
        }
        @Override
        public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          return RedisGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        }
        @Override
        public @NotNull String getDisplayName() {
          return RedisGeneratedModelUtil.getDisplayName(this);
        }
        /**
         * Comment access goes through the helper and is not exported by this class.
         */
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
        // the outdated and name flags packed into one byte
        private byte _compact0 = (byte) (
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1)
        );
        /**
         * Deduplicated NO_NAME to start, the import default and the value export omits.
         */
        private @NotNull String myName = RedisGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        @Override
        public @NotNull String getName() {
          return myName;
        }
        /**
         * The frozen check comes before the name changes.
         */
        @Override
        public void setName(@NotNull String name) {
          checkFrozen();
          this.myName = RedisGeneratedModelUtil.deduplicate(name);
        }
        /**
         * Flag slots are quoted at (1, 2), scripted at (2, 4), surrogate at (3, 8) and outdated at
         * (0, 1). Each getter and setter pair below repeats its own pair of numbers.
         */
        @Override
        public boolean isNameQuoted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
        }
        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          this._compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 1, 2);
        }
        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
        }
        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          this._compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 2, 4);
        }
        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
        }
        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          this._compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 3, 8);
        }
        /**
         * Outdated reads the lowest bit of _compact0.
         */
        @Override
        public boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
        }
        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          this._compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 0, 1);
        }

        /**
         * Hash table key holders have no children.
         */
        @Override
        public boolean hasChildren() {
          return false;
        }

        /**
         * One-line guards write each property only when it is not at its default. For example, a
         * key named orders with scripted set exports Name and NameScripted and nothing else.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          String name = getName();
          if(name != null && !RedisGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
          boolean nameQuoted = isNameQuoted();
          if(nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          boolean nameScripted = isNameScripted();
          if(nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          boolean nameSurrogate = isNameSurrogate();
          if(nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          boolean outdated = isOutdated();
          if(outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
        }
        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          importProperties(this, _properties);
        }
        /**
         * Missing keys become defaults, so importing an empty getter resets name to NO_NAME and
         * clears all four flags.
         */
        static void importProperties(@NotNull RedisHashTableKey _obj, @NotNull NameValueGetter<String> _properties) {
          String name = _properties.get("Name");
          String nameQuoted = _properties.get("NameQuoted");
          String nameScripted = _properties.get("NameScripted");
          String nameSurrogate = _properties.get("NameSurrogate");
          String outdated = _properties.get("Outdated");
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        }
        /**
         * Returns the HASH_TABLE meta also used by the constructor's assertion.
         */
        @Override
        public @NotNull BasicMetaObject<RedisHashTableKey> getMetaObject() {
          return META;
        }
      }

      /**
       * Value holder for JSON document keys, with the same flag layout and name handling as the
       * other light keys.
       */
      static final class LightJsonDocumentKey extends LightBaseRegularElement implements RedisJsonDocumentKey {
        private int myHashCode;

        LightJsonDocumentKey(@NotNull BasicMetaObject<RedisJsonDocumentKey> meta) {
          super();
          //noinspection ConstantValue
          assert LightJsonDocumentKey.META == meta : "Invalid meta passed";
        }

        /**
         * Detached holder with no parent and no schema.
         */
        @Override
        public @Nullable Schema getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<RedisJsonDocumentKey> getParentFamily() {
          return null;
        }

        @Override
        public RedisSchema getSchema() {
          return null;
        }

        /**
         * Stored hash slot.
         */
        @Override
        protected void setStoredHashCode(int hashCode) {
          myHashCode = hashCode;
        }

        @Override
        public int getStoredHashCode() {
          return myHashCode;
        }

        /**
         * Naming is computed by the helper from this element.
         */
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

        /**
         * Ordering is defined only against other JSON document keys, 0 otherwise.
         */
        @Override
        public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
          if (!(other instanceof RedisJsonDocumentKey)) {
            return 0;
          }
          return RedisGeneratedModelUtil.getDisplayOrder(this, (RedisJsonDocumentKey)other);
        }

        @Override
        public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          return RedisGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        }

        @Override
        public @NotNull String getDisplayName() {
          return RedisGeneratedModelUtil.getDisplayName(this);
        }

        /**
         * Comment lives with the helper, not in this class.
         */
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

        // packed flags: bit 0 outdated, bit 1 nameQuoted, bit 2 nameScripted, bit 3 nameSurrogate
        private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 1 << 2) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 1 << 1) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1 << 0));
        /**
         * Starts deduplicated at NO_NAME.
         */
        private @NotNull String myName = RedisGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        @Override
        public @NotNull String getName() {
          return myName;
        }

        /**
         * checkFrozen, then a deduplicated assignment.
         */
        @Override
        public void setName(@NotNull String name) {
          checkFrozen();
          myName = RedisGeneratedModelUtil.deduplicate(name);
        }

        /**
         * The mask is written as 1 << 1, which equals 2. The field initializer mixes literal 8
         * with shifted masks, but all of them equal 1 << shift.
         */
        @Override
        public boolean isNameQuoted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 1 << 1));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 1, 1 << 1);
        }

        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 1 << 2));
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 2, 1 << 2);
        }

        /**
         * The surrogate slot uses literal 8 with shift 3, the same as 1 << 3.
         */
        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 3, 8);
        }

        /**
         * Outdated is the (0, 1 << 0) slot, that is mask 1.
         */
        @Override
        public boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1 << 0));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 0, 1 << 0);
        }

        /**
         * JSON document key holders have no children.
         */
        @Override
        public boolean hasChildren() {
          return false;
        }

        /**
         * Each braced block scopes its own value local and writes the key only when the value is
         * not the default. The order is Name, NameQuoted, NameScripted, NameSurrogate, Outdated,
         * as in the other key holders.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          {
            String value = getName();
            if (value != null && !RedisGeneratedModelUtil.eq(value, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(value));
            }
          }

          {
            boolean value = isNameQuoted();
            if (value) {
              consumer.accept("NameQuoted", PropertyConverter.export(value));
            }
          }

          {
            boolean value = isNameScripted();
            if (value) {
              consumer.accept("NameScripted", PropertyConverter.export(value));
            }
          }

          {
            boolean value = isNameSurrogate();
            if (value) {
              consumer.accept("NameSurrogate", PropertyConverter.export(value));
            }
          }

          {
            boolean value = isOutdated();
            if (value) {
              consumer.accept("Outdated", PropertyConverter.export(value));
            }
          }
        }

        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          importProperties(this, _properties);
        }

        /**
         * Reads every key into a local before calling any setter, then applies the values or
         * defaults. A missing Name entry sets NO_NAME back.
         */
        static void importProperties(@NotNull RedisJsonDocumentKey _obj, @NotNull NameValueGetter<String> _properties) {
          String deferredName = _properties.get("Name");
          String deferredNameQuoted = _properties.get("NameQuoted");
          String deferredNameScripted = _properties.get("NameScripted");
          String deferredNameSurrogate = _properties.get("NameSurrogate");
          String deferredOutdated = _properties.get("Outdated");
          _obj.setName(deferredName != null ? PropertyConverter.importString(deferredName) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(deferredNameQuoted != null ? PropertyConverter.importBoolean(deferredNameQuoted) : false);
          _obj.setNameScripted(deferredNameScripted != null ? PropertyConverter.importBoolean(deferredNameScripted) : false);
          _obj.setNameSurrogate(deferredNameSurrogate != null ? PropertyConverter.importBoolean(deferredNameSurrogate) : false);
          _obj.setOutdated(deferredOutdated != null ? PropertyConverter.importBoolean(deferredOutdated) : false);
        }

        /**
         * Six entries on a single line: COMMENT plus the five exported properties, keys reached
         * through the class name.
         */
        static final BasicMetaProperty<RedisJsonDocumentKey, ?>[] _PROPERTIES = new BasicMetaProperty[]{new BasicMetaProperty<>(LightJsonDocumentKey.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2), new BasicMetaProperty<>(LightJsonDocumentKey.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0), new BasicMetaProperty<>(LightJsonDocumentKey.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0), new BasicMetaProperty<>(LightJsonDocumentKey.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0), new BasicMetaProperty<>(LightJsonDocumentKey.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0), new BasicMetaProperty<>(LightJsonDocumentKey.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1)};
        static final BasicMetaProperty<RedisJsonDocumentKey, ?>[] _REFERENCES = null;

        /**
         * Meta under ObjectKind.JSON_DOCUMENT. The cast on _REFERENCES only restates its declared
         * type; the value passed is still null.
         */
        @SuppressWarnings("RedundantCast")
        static BasicMetaObject<RedisJsonDocumentKey> META = new BasicMetaObject<>(ObjectKind.JSON_DOCUMENT, RedisJsonDocumentKey.class, LightJsonDocumentKey::new, LightJsonDocumentKey::importProperties, LightJsonDocumentKey._PROPERTIES, (BasicMetaProperty<RedisJsonDocumentKey, ?>[])_REFERENCES, null);

        /**
         * Returns the meta object this class asserts against in its constructor.
         */
        @Override
        public @NotNull BasicMetaObject<RedisJsonDocumentKey> getMetaObject() {
          return LightJsonDocumentKey.META;
        }

      }

      /**
       * Value holder for list keys. Its flag byte is set in an instance initializer block instead
       * of on the declaration.
       */
      static final class LightListKey extends LightBaseRegularElement implements RedisListKey {

        /**
         * Stored hash slot.
         */
        private int myHashCode;

        /**
         * Assertion pairs this constructor with the LIST meta.
         */
        LightListKey(@NotNull BasicMetaObject<RedisListKey> meta) {
          super();
          assert META == meta : "Invalid meta passed";
        }

        /**
         * Detached holder: no parent, parent family or schema.
         */
        @Override
        public @Nullable Schema getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<RedisListKey> getParentFamily() {
          return null;
        }

        @Override
        public RedisSchema getSchema() {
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

        /**
         * Returns the class's LIST meta.
         */
        @Override
        public @NotNull BasicMetaObject<RedisListKey> getMetaObject() {
          return META;
        }

        /**
         * Naming queries are forwarded to the helper.
         */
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
        public boolean isElementSurrogate() {
          return RedisGeneratedModelUtil.isElementSurrogate(this);
        }

        /**
         * Ternary form of the same rule: 0 for other types, the helper's order between two list
         * keys.
         */
        @Override
        public int getDisplayOrder(@NotNull BasicElement other) {
          return other instanceof RedisListKey ? RedisGeneratedModelUtil.getDisplayOrder(this, (RedisListKey)other) : 0;
        }

        @Override
        public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          return RedisGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        }

        @Override
        public @NotNull String getDisplayName() {
          return RedisGeneratedModelUtil.getDisplayName(this);
        }

        /**
         * Comment access goes through the helper.
         */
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


        // packed flags: bit 0 outdated, bit 1 name quoted, bit 2 name scripted, bit 3 name surrogate
        private byte _compact0;

        {
          // Instance initializers and field initializers run in textual order, after the super
          // constructor and before the constructor body. So _compact0 holds its initial flags
          // before myName below is set and before the assertion runs. Hex masks 0x08, 0x04, 0x02
          // and 0x01 are the same values 8, 4, 2 and 1 used elsewhere.
          _compact0 = (byte)(
            (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 0x08))
            | (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 0x04))
            | (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 0x02))
            | (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 0x01))
          );
        }

        /**
         * Starts deduplicated at NO_NAME.
         */
        private @NotNull String myName = RedisGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);


        @Override
        public @NotNull String getName() {
          return myName;
        }

        /**
         * Frozen check, then a deduplicated assignment.
         */
        @Override
        public void setName(@NotNull String name) {
          checkFrozen();
          myName = RedisGeneratedModelUtil.deduplicate(name);
        }

        /**
         * Name-quoted is the (1, 0x02) slot. The getter, setter and initializer block must keep
         * the same pair.
         */
        @Override
        public boolean isNameQuoted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 0x02));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 1, 0x02);
        }

        /**
         * Name-scripted is the (2, 0x04) slot.
         */
        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 0x04));
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 2, 0x04);
        }

        /**
         * Name-surrogate is the (3, 0x08) slot.
         */
        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 0x08));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 3, 0x08);
        }

        /**
         * Outdated is the (0, 0x01) slot.
         */
        @Override
        public boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 0x01));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 0, 0x01);
        }

        /**
         * List key holders have no children.
         */
        @Override
        public boolean hasChildren() {
          return false;
        }

        /**
         * Writes each of the five keys only when it differs from the importer's default.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          String name = getName();
          if (name != null && !RedisGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          boolean nameScripted = isNameScripted();
          if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          boolean outdated = isOutdated();
          if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
        }

        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          importProperties(this, _properties);
        }

        /**
         * Reads the five keys, then sets each property from its value or its default.
         */
        static void importProperties(@NotNull RedisListKey _obj, @NotNull NameValueGetter<String> _properties) {
          String name = _properties.get("Name");
          String nameQuoted = _properties.get("NameQuoted");
          String nameScripted = _properties.get("NameScripted");
          String nameSurrogate = _properties.get("NameSurrogate");
          String outdated = _properties.get("Outdated");
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        }

        /**
         * Explicit type arguments give each entry's value type, String or Boolean, matching the
         * getter and setter referenced. The content equals the other key tables.
         */
        static final BasicMetaProperty<RedisListKey, ?>[] _PROPERTIES = new BasicMetaProperty[]{
          new BasicMetaProperty<RedisListKey, String>(COMMENT, null,
            BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
          new BasicMetaProperty<RedisListKey, String>(NAME, ModelConsts.NO_NAME,
            BasicNamedElement::getName, BasicModNamedElement::setName, 0),
          new BasicMetaProperty<RedisListKey, Boolean>(NAME_QUOTED, false,
            BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
          new BasicMetaProperty<RedisListKey, Boolean>(NAME_SCRIPTED, false,
            BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
          new BasicMetaProperty<RedisListKey, Boolean>(NAME_SURROGATE, false,
            BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
          new BasicMetaProperty<RedisListKey, Boolean>(OUTDATED, false,
            BasicElement::isOutdated, BasicModElement::setOutdated, 1)
        };

        static final BasicMetaProperty<RedisListKey, ?>[] _REFERENCES = null;
        /**
         * Meta under ObjectKind.LIST with no child metas. The table and references are named
         * through the class and are declared above, so they are already assigned when this runs.
         */
        static BasicMetaObject<RedisListKey> META = new BasicMetaObject<RedisListKey>(ObjectKind.LIST, RedisListKey.class, LightListKey::new, LightListKey::importProperties, LightListKey._PROPERTIES, LightListKey._REFERENCES,
                                                                               null);
      }

      /**
       * Value holder for set keys. It calls the statically imported helpers directly, without the
       * PropertyConverter prefix, and behaves like the other light keys.
       */
      static final class LightSetKey extends LightBaseRegularElement implements RedisSetKey {

        /**
         * Assertion pairs this constructor with the SET meta.
         */
        LightSetKey(@NotNull BasicMetaObject<RedisSetKey> meta) {
          super();
          assert META == meta : "Invalid meta passed";
        }

    /**
     * No parent, parent family or schema for a detached holder.
     */
    @Override
      @Nullable
      public Schema getParent() {
        return null;
      }

    @Override
      @Nullable
      public ModNamingFamily<RedisSetKey> getParentFamily() {
        return null;
      }

    @Override
    public RedisSchema getSchema() {
      return null;
    }

    /**
     * Stored hash slot.
     */
    private int myHashCode;

    @Override
    protected void setStoredHashCode(int hashCode) {
      myHashCode = hashCode;
    }

    @Override
    public int getStoredHashCode() {
      return myHashCode;
    }

    /**
     * Naming is forwarded to the helper.
     */
    @Override
    @Nullable
    public String getRealName() {
      return RedisGeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return RedisGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return RedisGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return RedisGeneratedModelUtil.isElementSurrogate(this);
    }

    /**
     * 0 for other element types; the helper orders two set keys.
     */
    @Override
    @NotNull
    public int getDisplayOrder(@NotNull BasicElement other) {
      if (!(other instanceof RedisSetKey)) return 0;
      return RedisGeneratedModelUtil.getDisplayOrder(this, (RedisSetKey)other);
    }

    @Override
    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return RedisGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    @NotNull
    public String getDisplayName() {
      return RedisGeneratedModelUtil.getDisplayName(this);
    }

    /**
     * Comment goes through the helper and is not exported.
     */
    @Override
    @Nullable
    public String getComment() {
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

    // Packed boolean flags: bit 0 outdated, bit 1 name quoted, bit 2 name scripted, bit 3 name surrogate
    private byte _compact0 = (byte)(
        prepareCompact(compactBoolean(false), 3, 8) |
        prepareCompact(compactBoolean(false), 2, 4) |
        prepareCompact(compactBoolean(false), 1, 2) |
        prepareCompact(compactBoolean(false), 0, 1));
    /**
     * deduplicate and NO_NAME are static imports. This is the same deduplicated default name as in
     * the other key holders.
     */
    @NotNull private String myName = deduplicate(NO_NAME);


    @Override
    @NotNull
    public String getName() {
      return myName;
    }

    /**
     * Frozen check before the deduplicated name is stored.
     */
    @Override
    public void setName(@NotNull String name) {
      checkFrozen();
      myName = deduplicate(name);
    }

    /**
     * Quoted at (1, 2), scripted at (2, 4), surrogate at (3, 8), outdated at (0, 1). The same
     * slots are used by every light key class, so an identical byte means identical flags across
     * key kinds.
     */
    @Override
    public boolean isNameQuoted() {
      return extractBoolean(extractCompact(_compact0, 1, 2));
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      checkFrozen();
      _compact0 = (byte)applyCompact(_compact0, compactBoolean(nameQuoted), 1, 2);
    }

    @Override
    public boolean isNameScripted() {
      return extractBoolean(extractCompact(_compact0, 2, 4));
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      checkFrozen();
      _compact0 = (byte)applyCompact(_compact0, compactBoolean(nameScripted), 2, 4);
    }

    @Override
    public boolean isNameSurrogate() {
      return extractBoolean(extractCompact(_compact0, 3, 8));
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      checkFrozen();
      _compact0 = (byte)applyCompact(_compact0, compactBoolean(nameSurrogate), 3, 8);
    }

    /**
     * Outdated reads the (0, 1) slot.
     */
    @Override
    public boolean isOutdated() {
      return extractBoolean(extractCompact(_compact0, 0, 1));
    }

    @Override
    public void setOutdated(boolean outdated) {
      checkFrozen();
      _compact0 = (byte)applyCompact(_compact0, compactBoolean(outdated), 0, 1);
    }

      /**
       * Set key holders have no children.
       */
      @Override
      public boolean hasChildren() {
        return false;
      }

    /**
     * Writes only non-default values, comparing the name with the statically imported NO_NAME.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      String name = getName();
      if (name != null && !RedisGeneratedModelUtil.eq(name, NO_NAME)) {
        consumer.accept("Name", PropertyConverter.export(name));
      }
      boolean nameQuoted = isNameQuoted();
      if (nameQuoted) {
        consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
      }
      boolean nameScripted = isNameScripted();
      if (nameScripted) {
        consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
      }
      boolean nameSurrogate = isNameSurrogate();
      if (nameSurrogate) {
        consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
      }
      boolean outdated = isOutdated();
      if (outdated) {
        consumer.accept("Outdated", PropertyConverter.export(outdated));
      }
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      importProperties(this, _properties);
    }

    /**
     * All keys are read first. Each braced block then applies one value or default, and
     * importString and importBoolean come from static imports.
     */
    static void importProperties(@NotNull RedisSetKey _obj, @NotNull NameValueGetter<String> _properties) {
      String name = _properties.get("Name");
      String nameQuoted = _properties.get("NameQuoted");
      String nameScripted = _properties.get("NameScripted");
      String nameSurrogate = _properties.get("NameSurrogate");
      String outdated = _properties.get("Outdated");
      {
        _obj.setName(name != null ? importString(name) : NO_NAME);
      }
      {
        _obj.setNameQuoted(nameQuoted != null ? importBoolean(nameQuoted) : false);
      }
      {
        _obj.setNameScripted(nameScripted != null ? importBoolean(nameScripted) : false);
      }
      {
        _obj.setNameSurrogate(nameSurrogate != null ? importBoolean(nameSurrogate) : false);
      }
      {
        _obj.setOutdated(outdated != null ? importBoolean(outdated) : false);
      }
    }

      /**
       * Six entries with keys reached through the class name, matching the defaults of the
       * importer above.
       */
      static final BasicMetaProperty<RedisSetKey,?>[] _PROPERTIES = new BasicMetaProperty[]{
        new BasicMetaProperty<>(LightSetKey.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
        new BasicMetaProperty<>(LightSetKey.NAME, NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
        new BasicMetaProperty<>(LightSetKey.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
        new BasicMetaProperty<>(LightSetKey.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
        new BasicMetaProperty<>(LightSetKey.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
        new BasicMetaProperty<>(LightSetKey.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1)
      };

        /**
         * No reference properties for set keys.
         */
        static final BasicMetaProperty<RedisSetKey, ?>[] _REFERENCES = null;


        /**
         * Meta under ObjectKind.SET with no child metas.
         */
        static BasicMetaObject<RedisSetKey> META = new BasicMetaObject<>(
          ObjectKind.SET,
          RedisSetKey.class,
          LightSetKey::new,
          LightSetKey::importProperties,
          _PROPERTIES,
          _REFERENCES,
          null);

        /**
         * Returns the SET meta the constructor checks against.
         */
        @NotNull
        @Override
        public BasicMetaObject<RedisSetKey> getMetaObject() {
          return META;
        }
      }

      /**
       * Value holder for sorted set keys. Fields come first, then methods. The static importer is
       * declared after META, which is fine for a method reference, since methods, unlike fields,
       * have no initialization order.
       */
      static final class LightSortedSetKey extends LightBaseRegularElement implements RedisSortedSetKey {
        /**
         * Starts deduplicated at NO_NAME, like every key holder.
         */
        @NotNull
        private String myName = RedisGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        /**
         * packed boolean flags: outdated, name quoted, name scripted, name surrogate
         */
        private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
                                        | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
                                        | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2)
                                        | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));

        /**
         * Stored hash slot.
         */
        private int myHashCode;

        /**
         * Assertion pairs this constructor with the SORTED_SET meta.
         */
        LightSortedSetKey(@NotNull BasicMetaObject<RedisSortedSetKey> meta) {
          super();
          assert META == meta : "Invalid meta passed";
        }

        /**
         * Returns the SORTED_SET meta.
         */
        @NotNull
        @Override
        public BasicMetaObject<RedisSortedSetKey> getMetaObject() {
          return META;
        }

        /**
         * Returns the name field directly; it holds NO_NAME until set.
         */
        @Override
        @NotNull
        public String getName() {
          return myName;
        }

        /**
         * Frozen check, then a deduplicated assignment.
         */
        @Override
        public void setName(@NotNull String name) {
          checkFrozen();
          myName = RedisGeneratedModelUtil.deduplicate(name);
        }

        /**
         * Quoted flag at the (1, 2) slot of _compact0.
         */
        @Override
        public boolean isNameQuoted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 1, 2);
        }

        /**
         * Scripted flag at the (2, 4) slot.
         */
        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 2, 4);
        }

        /**
         * Surrogate flag at the (3, 8) slot.
         */
        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 3, 8);
        }

        /**
         * Outdated flag at the (0, 1) slot.
         */
        @Override
        public boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 0, 1);
        }

        /**
         * Detached holder with no parent, parent family or schema.
         */
        @Override
        @Nullable
        public Schema getParent() {
          return null;
        }

        @Override
        @Nullable
        public ModNamingFamily<RedisSortedSetKey> getParentFamily() {
          return null;
        }

        @Override
        public RedisSchema getSchema() {
          return null;
        }

        /**
         * Stored hash slot, set and returned unchanged.
         */
        @Override
        protected void setStoredHashCode(int h) { myHashCode = h; }

        @Override
        public int getStoredHashCode() { return myHashCode; }

        /**
         * Sorted set key holders have no children.
         */
        @Override
        public boolean hasChildren() {
          return false;
        }

        /**
         * Writes only non-default values in the shared key order.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          String _name = getName();
          if (_name != null && !RedisGeneratedModelUtil.eq(_name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(_name));
          boolean _nameQuoted = isNameQuoted();
          if (_nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(_nameQuoted));
          boolean _nameScripted = isNameScripted();
          if (_nameScripted) consumer.accept("NameScripted", PropertyConverter.export(_nameScripted));
          boolean _nameSurrogate = isNameSurrogate();
          if (_nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate));
          boolean _outdated = isOutdated();
          if (_outdated) consumer.accept("Outdated", PropertyConverter.export(_outdated));
        }

        /**
         * Forwards to the static importer declared further down.
         */
        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          importProperties(this, _properties);
        }

        /**
         * Naming queries are forwarded to the helper.
         */
        @Override
        @Nullable
        public String getRealName() {
          return RedisGeneratedModelUtil.getRealName(this);
        }

        @Override
        @Nullable
        public String getNaturalName() {
          return RedisGeneratedModelUtil.getNaturalName(this);
        }

        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
          return RedisGeneratedModelUtil.getPredecessors(this);
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return RedisGeneratedModelUtil.isElementSurrogate(this);
        }

        /**
         * Returns 0 unless both elements are sorted set keys.
         */
        @Override
        @NotNull
        public int getDisplayOrder(@NotNull BasicElement other) {
          if(!(other instanceof RedisSortedSetKey))return 0;
          return RedisGeneratedModelUtil.getDisplayOrder(this, (RedisSortedSetKey)other);
        }

        @Override
        @NotNull
        public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          return RedisGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        }

        @Override
        @NotNull
        public String getDisplayName() {
          return RedisGeneratedModelUtil.getDisplayName(this);
        }

        /**
         * Comment goes through the helper.
         */
        @Override
        @Nullable
        public String getComment() {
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

        /**
         * The same six-entry table as the other keys, declared before META so it is assigned by
         * the time META reads it.
         */
        static final BasicMetaProperty<RedisSortedSetKey, ?>[] _PROPERTIES = new BasicMetaProperty[]{
          new BasicMetaProperty<>(LightSortedSetKey.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
          new BasicMetaProperty<>(LightSortedSetKey.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
          new BasicMetaProperty<>(LightSortedSetKey.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
          new BasicMetaProperty<>(LightSortedSetKey.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
          new BasicMetaProperty<>(LightSortedSetKey.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
          new BasicMetaProperty<>(LightSortedSetKey.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1)
        };
        static final BasicMetaProperty<RedisSortedSetKey, ?>[] _REFERENCES = null;
        /**
         * Meta under ObjectKind.SORTED_SET with no child metas.
         */
        static BasicMetaObject<RedisSortedSetKey> META = new BasicMetaObject<>(
        	ObjectKind.SORTED_SET,
        	RedisSortedSetKey.class,
        	LightSortedSetKey::new,
        	LightSortedSetKey::importProperties,
        	_PROPERTIES,
        	_REFERENCES,
        	null
        );

        /**
         * Reads all five keys, then applies values or defaults. An empty getter resets the name to
         * NO_NAME and clears every flag.
         */
        static void importProperties(@NotNull RedisSortedSetKey _obj, @NotNull NameValueGetter<String> _properties) {
          String _name = _properties.get("Name");
          String _nameQuoted = _properties.get("NameQuoted");
          String _nameScripted = _properties.get("NameScripted");
          String _nameSurrogate = _properties.get("NameSurrogate");
          String _outdated = _properties.get("Outdated");
          _obj.setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
          _obj.setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
          _obj.setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
          _obj.setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
        }
      }

      /**
       * Value holder for stream keys, with the shared key flag layout and name handling.
       */
      static final class LightStreamKey extends LightBaseRegularElement implements RedisStreamKey {
        private int myHashCode;

        /**
         * Implicit super call, then the assertion against the STREAM meta.
         */
        LightStreamKey(@NotNull BasicMetaObject<RedisStreamKey> meta) {
          assert META == meta : "Invalid meta passed";
        }

        /**
         * Detached holder with no parent, parent family or schema.
         */
        @Override
        public @Nullable Schema getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<RedisStreamKey> getParentFamily() {
          return null;
        }

        @Override
        public RedisSchema getSchema() {
          return null;
        }

        /**
         * Stored hash slot.
         */
        @Override
        protected void setStoredHashCode(int hash) {
          myHashCode = hash;
        }

        @Override
        public int getStoredHashCode() {
          return myHashCode;
        }

        /**
         * Naming is forwarded to the helper.
         */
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
        @NotNull
        public boolean isElementSurrogate() {
          return RedisGeneratedModelUtil.isElementSurrogate(this);
        }

        /**
         * 0 for non-stream elements; otherwise the helper orders the two stream keys.
         */
        @Override
        @NotNull
        public int getDisplayOrder(@NotNull BasicElement other) {
          if (!(other instanceof RedisStreamKey)) {
            return 0;
          }
          return RedisGeneratedModelUtil.getDisplayOrder(this, (RedisStreamKey)other);
        }

        @Override
        public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          return RedisGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        }

        @Override
        public @NotNull String getDisplayName() {
          return RedisGeneratedModelUtil.getDisplayName(this);
        }

        /**
         * Comment goes through the helper.
         */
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

        // Packed flags: outdated (bit 0), name quoted (bit 1), name scripted (bit 2), name surrogate (bit 3)
        private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
                                        | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
                                        | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2)
                                        | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
        /**
         * Starts deduplicated at NO_NAME.
         */
        private @NotNull String myName = RedisGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        @Override
        public @NotNull String getName() {
          return myName;
        }

        /**
         * Frozen check before the deduplicated name is stored.
         */
        @Override
        public void setName(@NotNull String name) {
          checkFrozen();
          myName = RedisGeneratedModelUtil.deduplicate(name);
        }

        /**
         * Quoted at (1, 2), scripted at (2, 4), surrogate at (3, 8), outdated at (0, 1), as in
         * every light key.
         */
        @Override
        public boolean isNameQuoted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
        }

        @Override
        public void setNameQuoted(boolean quoted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(quoted), 1, 2);
        }

        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
        }

        @Override
        public void setNameScripted(boolean scripted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(scripted), 2, 4);
        }

        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
        }

        @Override
        public void setNameSurrogate(boolean surrogate) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(surrogate), 3, 8);
        }

        /**
         * Outdated is the lowest bit.
         */
        @Override
        public boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 0, 1);
        }

        /**
         * Stream key holders have no children.
         */
        @Override
        public boolean hasChildren() {
          return false;
        }

        /**
         * Writes only non-default values in the shared key order.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          String name = getName();
          if (name != null && !RedisGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
            consumer.accept("Name", PropertyConverter.export(name));
          }
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) {
            consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          }
          boolean nameScripted = isNameScripted();
          if (nameScripted) {
            consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          }
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) {
            consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          }
          boolean outdated = isOutdated();
          if (outdated) {
            consumer.accept("Outdated", PropertyConverter.export(outdated));
          }
        }

        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          importProperties(this, _properties);
        }

        /**
         * Reads the five keys, then applies values or defaults.
         */
        static void importProperties(@NotNull RedisStreamKey _obj, @NotNull NameValueGetter<String> _properties) {
          String name = _properties.get("Name");
          String nameQuoted = _properties.get("NameQuoted");
          String nameScripted = _properties.get("NameScripted");
          String nameSurrogate = _properties.get("NameSurrogate");
          String outdated = _properties.get("Outdated");
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        }

        /**
         * Explicit type arguments, String or Boolean, for the same six entries as the other key
         * tables.
         */
        static final BasicMetaProperty<RedisStreamKey, ?>[] _PROPERTIES = new BasicMetaProperty[]{
          new BasicMetaProperty<RedisStreamKey, String>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
          new BasicMetaProperty<RedisStreamKey, String>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
          new BasicMetaProperty<RedisStreamKey, Boolean>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
          new BasicMetaProperty<RedisStreamKey, Boolean>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
          new BasicMetaProperty<RedisStreamKey, Boolean>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),

          new BasicMetaProperty<RedisStreamKey, Boolean>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1)};
        static final BasicMetaProperty<RedisStreamKey, ?>[] _REFERENCES = null;
        /**
         * Meta under ObjectKind.STREAM with no child metas.
         */
        static BasicMetaObject<RedisStreamKey> META = new BasicMetaObject<>(ObjectKind.STREAM, RedisStreamKey.class, LightStreamKey::new,
                                                                            LightStreamKey::importProperties, LightStreamKey._PROPERTIES, LightStreamKey._REFERENCES, null);

        /**
         * Returns the STREAM meta.
         */
        @Override
        public @NotNull BasicMetaObject<RedisStreamKey> getMetaObject() {
          return META;
        }
      }

      /**
       * Value holder for string keys. Its parameters are declared final, which does not change
       * behaviour.
       */
      static final class LightStringKey extends LightBaseRegularElement implements RedisStringKey {
        LightStringKey(@NotNull final BasicMetaObject<RedisStringKey> meta) {
          super();
          // Assertion pairs this constructor with the STRING meta.
          assert META == meta : "Invalid meta passed";
        }

        /**
         * Detached holder with no parent.
         */
        @Nullable
        @Override
        public Schema getParent() {
          return null;
        }

        @Nullable
        @Override
        public ModNamingFamily<RedisStringKey> getParentFamily() {
          return null;
        }

        @Override
        public RedisSchema getSchema() {
          return null;
        }

        /**
         * Stored hash slot.
         */
        private int myHashCode;

        @Override
        protected void setStoredHashCode(int hashCode) {
          myHashCode = hashCode;
        }

        @Override
        public int getStoredHashCode() {
          return myHashCode;
        }

        /**
         * Naming is forwarded to the helper.
         */
        @Nullable
        @Override
        public String getRealName() {
          return RedisGeneratedModelUtil.getRealName(this);
        }

        @Nullable
        @Override
        public String getNaturalName() {
          return RedisGeneratedModelUtil.getNaturalName(this);
        }

        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() {
          return RedisGeneratedModelUtil.getPredecessors(this);
        }

        @Override
        public boolean isElementSurrogate() {
          return RedisGeneratedModelUtil.isElementSurrogate(this);
        }

        /**
         * 0 for non-string elements; the helper orders two string keys.
         */
        @Override
        public int getDisplayOrder(@NotNull final BasicElement other) {
          if (!(other instanceof RedisStringKey)) return 0;
          return RedisGeneratedModelUtil.getDisplayOrder(this, (RedisStringKey) other);
        }

        @NotNull
        @Override
        public String identity(final boolean includingSurrogate, final boolean forPath, final boolean normalize) {
          return RedisGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        }

        @NotNull
        @Override
        public String getDisplayName() {
          return RedisGeneratedModelUtil.getDisplayName(this);
        }

        /**
         * Comment goes through the helper.
         */
        @Nullable
        @Override
        public String getComment() {
          return RedisGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable final String comment) {
          RedisGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        public boolean isAutoCreated() {
          return RedisGeneratedModelUtil.getAutoCreated(this);
        }

        // packed flags: bit 0 outdated, bit 1 name quoted, bit 2 name scripted, bit 3 name surrogate
        private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8));

        /**
         * Starts deduplicated at NO_NAME.
         */
        @NotNull private String myName = RedisGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        @NotNull
        @Override
        public String getName() {
          return myName;
        }

        /**
         * Frozen check, then a deduplicated assignment.
         */
        @Override
        public void setName(@NotNull final String name) {
          checkFrozen();
          myName = RedisGeneratedModelUtil.deduplicate(name);
        }

        /**
         * The initializer above ORs the four slots in the opposite order to the other key classes.
         * Bitwise OR does not depend on order, so the starting byte is the same. Quoted is read
         * from the (1, 2) slot.
         */
        @Override
        public boolean isNameQuoted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
        }

        @Override
        public void setNameQuoted(final boolean nameQuoted) {
          checkFrozen();
          _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 1, 2);
        }

        /**
         * Scripted is the (2, 4) slot.
         */
        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
        }

        @Override
        public void setNameScripted(final boolean nameScripted) {
          checkFrozen();
          _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 2, 4);
        }

        /**
         * Surrogate is the (3, 8) slot.
         */
        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
        }

        @Override
        public void setNameSurrogate(final boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 3, 8);
        }

        /**
         * Outdated is the (0, 1) slot.
         */
        @Override
        public boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
        }

        @Override
        public void setOutdated(final boolean outdated) {
          checkFrozen();
          _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 0, 1);
        }

        /**
         * String key holders have no children.
         */
        @Override
        public boolean hasChildren() {
          return false;
        }

        /**
         * Writes only non-default values in the shared key order.
         */
        @Override
        public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
          final String name = getName();
          if (name != null && !RedisGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
          final boolean nameQuoted = isNameQuoted();
          if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          final boolean nameScripted = isNameScripted();
          if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          final boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          final boolean outdated = isOutdated();
          if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
        }

        @Override
        public void importProperties(@NotNull final NameValueGetter<String> _properties) {
          importProperties(this, _properties);
        }

        /**
         * Reads the five keys into final locals, then applies values or defaults.
         */
        static void importProperties(@NotNull final RedisStringKey _obj, @NotNull final NameValueGetter<String> _properties) {
          final String _name = _properties.get("Name");
          final String _nameQuoted = _properties.get("NameQuoted");
          final String _nameScripted = _properties.get("NameScripted");
          final String _nameSurrogate = _properties.get("NameSurrogate");
          final String _outdated = _properties.get("Outdated");
          _obj.setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
          _obj.setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
          _obj.setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
          _obj.setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
        }

        /**
         * The same six entries as the other key tables, with a trailing comma that Java array
         * initializers allow.
         */
        static final BasicMetaProperty<RedisStringKey, ?>[] _PROPERTIES = new BasicMetaProperty[]{
          new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
          new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
          new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
          new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
          new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
          new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
        };

        /**
         * No reference properties for string keys.
         */
        static final BasicMetaProperty<RedisStringKey, ?>[] _REFERENCES = null;

        /**
         * Meta under ObjectKind.STRING with no child metas.
         */
        static BasicMetaObject<RedisStringKey> META = new BasicMetaObject<>(ObjectKind.STRING, RedisStringKey.class, LightStringKey::new, LightStringKey::importProperties, _PROPERTIES, _REFERENCES, null);

        /**
         * Returns the STRING meta.
         */
        @NotNull
        @Override
        public BasicMetaObject<RedisStringKey> getMetaObject() {
          return META;
        }
      }

      /**
       * Schema meta whose nine child metas are listed in the same order as Schema.getFamilies and
       * the familyOf checks. Adding a key kind means adding its meta here, a family field in
       * Schema, an entry in getFamilies, a familyOf branch and a term in hasChildren. Each key
       * META is read here, so all key classes are initialized before this field is assigned.
       */
      static BasicMetaObject<RedisSchema> META = new BasicMetaObject<>(ObjectKind.SCHEMA, RedisSchema.class, LightSchema::new, LightSchema::importProperties, _PROPERTIES, _REFERENCES, new BasicMetaObject[]{
        LightUnknownKey.META,
        LightDataStructureKey.META,
        LightHashTableKey.META,
        LightJsonDocumentKey.META,
        LightListKey.META,
        LightSetKey.META,
        LightSortedSetKey.META,
        LightStreamKey.META,
        LightStringKey.META,
      });

      /**
       * Returns the schema meta the constructor asserts against.
       */
      @NotNull
      @Override
      public BasicMetaObject<RedisSchema> getMetaObject() {
        return META;
      }
      /**
       * Only indexes 16 to 19 are used by this class. Each throws IllegalArgumentException naming
       * the parameter, this class and the method. Any other index throws IllegalArgumentException
       * whose message is just the number.
       */
      private static void $$$reportNull$$$0(int i) {
        String className = "com/intellij/database/dialects/redis/model/RedisImplModel$LightRoot$LightSchema";
        switch (i) {
          case 16: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "consumer", className, "exportProperties"));
          case 17: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "_properties", className, "importProperties"));
          case 18: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "_obj", className, "importProperties"));
          case 19: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "_properties", className, "importProperties"));
          default: throw new IllegalArgumentException(String.valueOf(i));
        }
      }
    }

    /**
     * Returns the root meta, the one the LightRoot constructor asserts against.
     */
    @NotNull
    @Override
    public BasicMetaObject<RedisRoot> getMetaObject() {
      return META;
    }

  }

  /**
   * Tree root held by the model. It owns the single family of schemas and reads dbms, outdated and
   * server version from its delegate, calling modifying around real changes. The fixed root
   * properties repeat LightRoot's constants, so both root forms agree on them.
   */
  static final class Root extends BaseRoot<RedisRoot> implements RedisRoot {
    /**
     * The one child family of a root. It creates Schema elements through Schema::new under
     * ObjectKind.SCHEMA, with this root as owner, which is what Schema.getParent later casts back
     * to Root.
     */
    private final BaseNamingFamily<Schema> mySchemas = new BaseNamingFamily<>(this, ObjectKind.SCHEMA, Schema::new);

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    /**
     * Private: only RedisImplModel creates a Root, in its myRoot initializer.
     */
    private Root(@NotNull RedisImplModel model) {
      super(model);
    }

    /**
     * The parent reported for navigation is whatever getParent returns; nothing else is computed
     * here.
     */
    @Override
    public @Nullable BasicElement getDasParent() {
      return getParent();
    }

    /**
     * Export is entirely the delegate's: the root contributes no extra keys, so the text holds
     * only the delegate's non-default values.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    /**
     * Import runs through the meta object's dataDeserializer with this Root as target. The static
     * importers take the interface type, not the light class, so the values land through this
     * class's setters. Those setters skip unchanged values and call modifying before writing.
     */
    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    /**
     * Children filtered by kind come from the helper rather than from familyOf directly.
     */
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RedisGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * Flattens the family list into one iterable. With only the schema family, this yields each
     * schema in family order.
     */
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    /**
     * A singleton list: schemas are the only family a root has. It matches the single child meta
     * in LightRoot.META.
     */
    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(mySchemas);
    }

    /**
     * True once the schema family holds at least one schema. A root with no schemas reports no
     * children.
     */
    @Override
    public boolean hasChildren() {
      return !mySchemas.isEmpty();
    }

    /**
     * Naming queries are forwarded to the helper with this root.
     */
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

    /**
     * Ordering is defined only between two roots, 0 otherwise.
     */
    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      if (!(other instanceof RedisRoot)) return 0;
      return RedisGeneratedModelUtil.getDisplayOrder(this, (RedisRoot)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return RedisGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return RedisGeneratedModelUtil.getDisplayName(this);
    }

    /**
     * Fixed answers, identical to LightRoot: no allow-connections, always current, exact casing,
     * never substituted. The setters ignore their arguments and never call modifying.
     */
    @Override
    public boolean isAllowConnections() {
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

    /**
     * Auto-created status is computed by the helper.
     */
    @Override
    public boolean isAutoCreated() {
      return RedisGeneratedModelUtil.getAutoCreated(this);
    }
    
    /**
     * A root belongs to no schema, so this returns null.
     */
    @Override
    public @Nullable BasicSchema getSchema() {
      return null;
    }

    /**
     * The root is its own database. Schema.getDatabase and the keys' getDatabase all end here by
     * asking their parent.
     */
    @Override
    public @NotNull Root getDatabase() {
      return this;
    }

    /**
     * Returns the light root's meta as a raw type. Import therefore decodes with LightRoot's
     * static importer, and the property table is LightRoot._PROPERTIES.
     */
    @Override
    public @NotNull BasicMetaObject getMetaObject() {
      return LightRoot.META;
    }

    /**
     * Exposes the live schema family, the same object returned by getFamilies and familyOf.
     */
    @Override
    public @NotNull ModNamingFamily<? extends RedisSchema> getSchemas() {
      return mySchemas;
    }

    /**
     * Only ObjectKind.SCHEMA maps to a family; any other kind, key kinds included, gives null,
     * since keys live one level down.
     */
    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return (kind == ObjectKind.SCHEMA) ? mySchemas : null;
    }

    /**
     * Dbms is read from the delegate each time; Root keeps no copy.
     */
    @Override
    public @NotNull Dbms getDbms() {
      return getDelegate().getDbms();
    }

    /**
     * Returns early when the new dbms equals the current one, so no modification is announced for
     * a no-op. Otherwise modifying(true) is called before the delegate changes.
     */
    @Override
    public void setDbms(@NotNull Dbms dbms) {
      if (getDbms().equals(dbms)) return;
      modifying(true);
      getDelegate().setDbms(dbms);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    /**
     * Same pattern: compare, return early when equal, then announce the modification and write
     * through to the delegate.
     */
    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public @Nullable Version getServerVersion() {
      return getDelegate().getServerVersion();
    }

    /**
     * The server version is nullable, so the comparison uses the eq helper instead of calling
     * equals on a value that may be null. For example, setting null when the version is already
     * null returns without calling modifying.
     */
    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      if (RedisGeneratedModelUtil.eq(getServerVersion(), serverVersion)) return;
      modifying(true);
      getDelegate().setServerVersion(serverVersion);
    }

    /**
     * Rename handling is forwarded to the helper with the old name part passed in.
     */
    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }
  }
  // Schema element: holds the key families of a Redis schema and delegates its properties to the delegate.
  static final class Schema extends BaseModel.BaseRegularElement<RedisSchema> implements RedisSchema {
    /**
     * Nine key families, one per key kind, each created with this schema as owner. The first two
     * are created by field initializers and the other seven in the constructor body; both happen
     * before any method can run. The unknown-key family uses ObjectKind.COLLECTION.
     */
    private final BaseModel.BaseNamingFamily<UnknownKey> myUnknownKeys = new BaseModel.BaseNamingFamily<UnknownKey>(this, ObjectKind.COLLECTION, UnknownKey::new);

    private final BaseModel.BaseNamingFamily<DataStructureKey> myDataStructureKeys = new BaseModel.BaseNamingFamily<DataStructureKey>(this, ObjectKind.DATA_STRUCTURE, DataStructureKey::new);
    /**
     * These seven families are final and assigned in the constructor, after the field initializers
     * above have run.
     */
    private final BaseModel.BaseNamingFamily<HashTableKey> myHashTableKeys;
    private final BaseModel.BaseNamingFamily<JsonDocumentKey> myJsonDocumentKeys;
    private final BaseModel.BaseNamingFamily<ListKey> myListKeys;
    private final BaseModel.BaseNamingFamily<SetKey> mySetKeys;
    private final BaseModel.BaseNamingFamily<SortedSetKey> mySortedSetKeys;
    private final BaseModel.BaseNamingFamily<StreamKey> myStreamKeys;
    private final BaseModel.BaseNamingFamily<StringKey> myStringKeys;
    /**
     * Substituted is kept on the schema itself, not in the delegate, and starts false. It is not
     * part of the light schema's export.
     */
    private boolean mySubstituted = false;

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.SCHEMA;
    }

    /**
     * Private: schemas are created only by the root's family through Schema::new, passing the
     * owning family and an id.
     */
    private Schema(@NotNull BaseModel.BaseFamily<Schema> family, int id) {
      super(family, id);
      myHashTableKeys = new BaseModel.BaseNamingFamily<HashTableKey>(this, ObjectKind.HASH_TABLE, HashTableKey::new);
      myJsonDocumentKeys = new BaseModel.BaseNamingFamily<JsonDocumentKey>(this, ObjectKind.JSON_DOCUMENT, JsonDocumentKey::new);
      myListKeys = new BaseModel.BaseNamingFamily<ListKey>(this, ObjectKind.LIST, ListKey::new);
      mySetKeys = new BaseModel.BaseNamingFamily<SetKey>(this, ObjectKind.SET, SetKey::new);
      mySortedSetKeys = new BaseModel.BaseNamingFamily<SortedSetKey>(this, ObjectKind.SORTED_SET, SortedSetKey::new);
      myStreamKeys = new BaseModel.BaseNamingFamily<StreamKey>(this, ObjectKind.STREAM, StreamKey::new);
      myStringKeys = new BaseModel.BaseNamingFamily<StringKey>(this, ObjectKind.STRING, StringKey::new);
    }

    /**
     * The owner of the parent family is cast to Root, which holds because only Root.mySchemas
     * creates Schema elements. A null owner is reported through index 2 as IllegalStateException.
     */
    @Override
    public @NotNull Root getParent() {
      final Root parent = (Root)getParentFamily().owner;
      if (parent == null) {
        $$$reportNull$$$0(2);
      }
      return parent;
    }

    /**
     * Narrows the base family type to the schema naming family. A null result is reported with
     * index 3.
     */
    @Override
    public @NotNull BaseModel.BaseNamingFamily<Schema> getParentFamily() {
      BaseModel.BaseNamingFamily<RedisImplModel.Schema> result = (BaseModel.BaseNamingFamily<Schema>)super.getParentFamily();
      if (result == null) {
        $$$reportNull$$$0(3);
      }
      return result;
    }

    /**
     * The navigation parent is the same Root as getParent, checked again with index 4.
     */
    @Override
    public @NotNull BasicElement getDasParent() {
      final Root parent = getParent();
      if (parent == null) {
        $$$reportNull$$$0(4);
      }
      return parent;
    }

    /**
     * After the null check with index 5, the delegate writes all exported properties; Schema adds
     * nothing of its own.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(5);
      }
      getDelegate().exportProperties(_properties);
    }

    /**
     * Decoding uses the meta object's dataDeserializer with this schema as target, so imported
     * values go through this class's setters and their change tracking.
     */
    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(6);
      }
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    /**
     * Kind-filtered children come from the helper. A null result is reported through index 7.
     */
    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(final @Nullable ObjectKind kind) {
      JBIterable<? extends BasicModElement> result = RedisGeneratedModelUtil.getDasChildren(this, kind);
      if (result == null) {
        $$$reportNull$$$0(7);
      }
      return result;
    }

    /**
     * Flattens all nine key families into one iterable, in the order getFamilies lists them. For
     * example, one list key and two string keys yield the list key first, then the two string
     * keys.
     */
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      JBIterable<? extends BasicModElement> result = JBIterable.from(getFamilies()).flatten(Functions.<ModFamily<? extends BasicModElement>>id());
      if (result == null) {
        $$$reportNull$$$0(8);
      }
      return result;
    }

    /**
     * The family order here, unknown, data structure, hash table, JSON document, list, set, sorted
     * set, stream, string, matches the child metas of LightSchema.META. Arrays.asList returns a
     * fixed-size list, so callers cannot add or remove families through it.
     */
    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> result = Arrays.asList(myUnknownKeys, myDataStructureKeys, myHashTableKeys, myJsonDocumentKeys, myListKeys, mySetKeys, mySortedSetKeys, myStreamKeys, myStringKeys);
      if (result == null) {
        $$$reportNull$$$0(9);
      }
      return result;
    }

    /**
     * True as soon as any family is non-empty. The || chain stops at the first non-empty family,
     * so a schema with only unknown keys checks just one family.
     */
    @Override
    public boolean hasChildren() {
      return !myUnknownKeys.isEmpty() ||
             !myDataStructureKeys.isEmpty() ||
             !myHashTableKeys.isEmpty() ||
             !myJsonDocumentKeys.isEmpty() ||
             !myListKeys.isEmpty() ||
             !mySetKeys.isEmpty() ||
             !mySortedSetKeys.isEmpty() ||
             !myStreamKeys.isEmpty() ||
             !myStringKeys.isEmpty();
    }

    /**
     * Naming queries are forwarded to the helper.
     */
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
      JBIterable<? extends BasicElement> result = RedisGeneratedModelUtil.getPredecessors(this);
      if (result == null) {
        $$$reportNull$$$0(10);
      }
      return result;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return RedisGeneratedModelUtil.isElementSurrogate(this);
    }

    /**
     * The null check with index 11 runs first. After that the method returns 0 for non-schema
     * elements and the helper's order between two schemas.
     */
    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      if (other == null) {
        $$$reportNull$$$0(11);
      }
      return other instanceof RedisSchema ? RedisGeneratedModelUtil.getDisplayOrder(this, (RedisSchema)other) : 0;
    }

    /**
     * The helper builds the identity. A null result is reported through index 12.
     */
    @Override
    public @NotNull String identity(boolean includingSurrogate,
                                    boolean forPath,
                                    boolean normalize) {
      String result = RedisGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
      if (result == null) {
        $$$reportNull$$$0(12);
      }
      return result;
    }

    /**
     * The display name comes from the helper and is guarded by index 13.
     */
    @Override
    public @NotNull String getDisplayName() {
      String result = RedisGeneratedModelUtil.getDisplayName(this);
      if (result == null) {
        $$$reportNull$$$0(13);
      }
      return result;
    }

    /**
     * Comment access goes through the helper, not the delegate.
     */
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

    /**
     * Asks the parent Root for its database. Root returns itself, so every schema's database is
     * its root. The null branch is reached only if getParent returns null.
     */
    @Override
    public BasicDatabase getDatabase() {
      final BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * A schema is its own schema.
     */
    @Override
    public @Nullable RedisSchema getSchema() {
      return this;
    }

    /**
     * The unknown-key family, created under ObjectKind.COLLECTION, returned with a null check at
     * index 14. Each of the following key family getters guards its own field the same way with
     * the next index, 15 to 22.
     */
    @Override
    public @NotNull ModNamingFamily<? extends RedisUnknownKey> getUnknownKeys() {
      BaseModel.BaseNamingFamily<RedisImplModel.UnknownKey> result = myUnknownKeys;
      if (result == null) {
        $$$reportNull$$$0(14);
      }
      return result;
    }

    @Override
    public @NotNull ModNamingFamily<? extends RedisDataStructureKey> getDataStructureKeys() {
      BaseModel.BaseNamingFamily<RedisImplModel.DataStructureKey> result = myDataStructureKeys;
      if (result == null) {
        $$$reportNull$$$0(15);
      }
      return result;
    }

    @Override
    public @NotNull ModNamingFamily<? extends RedisHashTableKey> getHashTableKeys() {
      BaseModel.BaseNamingFamily<RedisImplModel.HashTableKey> result = myHashTableKeys;
      if (result == null) {
        $$$reportNull$$$0(16);
      }
      return result;
    }

    @Override
    public @NotNull ModNamingFamily<? extends RedisJsonDocumentKey> getJsonDocumentKeys() {
      BaseModel.BaseNamingFamily<RedisImplModel.JsonDocumentKey> result = myJsonDocumentKeys;
      if (result == null) {
        $$$reportNull$$$0(17);
      }
      return result;
    }

    @Override
    public @NotNull ModNamingFamily<? extends RedisListKey> getListKeys() {
      BaseModel.BaseNamingFamily<RedisImplModel.ListKey> result = myListKeys;
      if (result == null) {
        $$$reportNull$$$0(18);
      }
      return result;
    }

    @Override
    public @NotNull ModNamingFamily<? extends RedisSetKey> getSetKeys() {
      BaseModel.BaseNamingFamily<RedisImplModel.SetKey> result = mySetKeys;
      if (result == null) {
        $$$reportNull$$$0(19);
      }
      return result;
    }

    @Override
    public @NotNull ModNamingFamily<? extends RedisSortedSetKey> getSortedSetKeys() {
      BaseModel.BaseNamingFamily<RedisImplModel.SortedSetKey> result = mySortedSetKeys;
      if (result == null) {
        $$$reportNull$$$0(20);
      }
      return result;
    }

    @Override
    public @NotNull ModNamingFamily<? extends RedisStreamKey> getStreamKeys() {
      BaseModel.BaseNamingFamily<RedisImplModel.StreamKey> result = myStreamKeys;
      if (result == null) {
        $$$reportNull$$$0(21);
      }
      return result;
    }

    @Override
    public @NotNull ModNamingFamily<? extends RedisStringKey> getStringKeys() {
      BaseModel.BaseNamingFamily<RedisImplModel.StringKey> result = myStringKeys;
      if (result == null) {
        $$$reportNull$$$0(22);
      }
      return result;
    }

    /**
     * Maps each key kind to its family. COLLECTION selects the unknown keys, and any kind not
     * listed, SCHEMA included, gives null. The mapping must stay in step with the kinds passed to
     * the family constructors above.
     */
    @Override
    public @Nullable BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind objectKind) {
      if (objectKind == null) {
        $$$reportNull$$$0(23);
      }
      if (objectKind == ObjectKind.COLLECTION) return myUnknownKeys;
      if (objectKind == ObjectKind.DATA_STRUCTURE) return myDataStructureKeys;
      if (objectKind == ObjectKind.HASH_TABLE) return myHashTableKeys;
      if (objectKind == ObjectKind.JSON_DOCUMENT) return myJsonDocumentKeys;
      if (objectKind == ObjectKind.LIST) return myListKeys;
      if (objectKind == ObjectKind.SET) return mySetKeys;
      if (objectKind == ObjectKind.SORTED_SET) return mySortedSetKeys;
      if (objectKind == ObjectKind.STREAM) return myStreamKeys;
      if (objectKind == ObjectKind.STRING) return myStringKeys;
      return null;
    }

    /**
     * Reads through isCurrentImpl from the base class, while setCurrent writes to the delegate.
     */
    @Override
    public boolean isCurrent() {
      return isCurrentImpl();
    }

    /**
     * A no-op when the value already matches. Otherwise modifying(true) runs before the delegate's
     * flag changes.
     */
    @Override
    public void setCurrent(boolean current) {
      if (isCurrent() == current) return;
      modifying(true);
      getDelegate().setCurrent(current);
    }

    @Override
    public @Nullable Instant getLastIntrospectionLocalTimestamp() {
      return getDelegate().getLastIntrospectionLocalTimestamp();
    }

    /**
     * The timestamp is nullable, so equality goes through eq. A real change calls modifying(true)
     * and then updates the delegate.
     */
    @Override
    public void setLastIntrospectionLocalTimestamp(@Nullable Instant lastIntrospectionLocalTimestamp) {
      if (RedisGeneratedModelUtil.eq(getLastIntrospectionLocalTimestamp(), lastIntrospectionLocalTimestamp)) return;
      modifying(true);
      getDelegate().setLastIntrospectionLocalTimestamp(lastIntrospectionLocalTimestamp);
    }

    @Override
    public int getLastIntrospectionVersion() {
      return getDelegate().getLastIntrospectionVersion();
    }

    /**
     * The int version is compared with ==. Setting the same version again returns without
     * announcing a change.
     */
    @Override
    public void setLastIntrospectionVersion(int lastIntrospectionVersion) {
      if (getLastIntrospectionVersion() == lastIntrospectionVersion) return;
      modifying(true);
      getDelegate().setLastIntrospectionVersion(lastIntrospectionVersion);
    }

    /**
     * Reads the name through getNameImpl and guards it with index 24.
     */
    @Override
    public @NotNull String getName() {
      String result = getNameImpl();
      if (result == null) {
        $$$reportNull$$$0(24);
      }
      return result;
    }

    /**
     * Returns early when the name is unchanged. Otherwise the old name part is captured before
     * modifying and before the delegate changes, because computeNamePart reads the current name.
     * handleRename then gets that captured old part. Computing it after setName would pass the new
     * name as old.
     */
    @Override
    public void setName(@NotNull String name) {
      if (name == null) {
        $$$reportNull$$$0(25);
      }
      if (getName().equals(name)) return;
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    /**
     * Quoting is part of the name, so a change follows the rename sequence: capture the old name
     * part, announce, write, then call handleRename.
     */
    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    /**
     * Scripted status is also part of the name and uses the same capture, write and handleRename
     * sequence.
     */
    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    /**
     * Surrogate status is changed without a rename notification: only modifying and the delegate
     * write run.
     */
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

    /**
     * Compare, announce, write; outdated has no rename step.
     */
    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    /**
     * Read from this schema's own field, not from the delegate.
     */
    @Override
    public boolean isSubstituted() {
      return mySubstituted;
    }

    /**
     * Unlike the other setters, this calls modifying(false), stores the flag locally rather than
     * in the delegate, and then notifies the helper through setSubstituted.
     */
    @Override
    public void setSubstituted(boolean substituted) {
      if (isSubstituted() == substituted) return;
      modifying(false);
      this.mySubstituted = substituted;
      RedisGeneratedModelUtil.setSubstituted(this);
    }

    /**
     * Checks the old name part with index 26, then passes it to the helper.
     */
    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      if (oldName == null) {
        $$$reportNull$$$0(26);
      }
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }
    /**
     * Maps indexes 2 to 26 to exceptions. Return-value indexes, the getters, throw
     * IllegalStateException naming class and method. Parameter indexes 5, 6, 11, 23, 25 and 26
     * throw IllegalArgumentException naming the parameter too. Indexes 0 and 1 are not used by
     * this class and fall to the default, which throws with just the number.
     */
    private static void $$$reportNull$$$0(int i) {
      String className = "com/intellij/database/dialects/redis/model/RedisImplModel$Schema";
      switch (i) {
        case 2: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getParent"));
        case 3: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getParentFamily"));
        case 4: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getDasParent"));
        case 5: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "_properties", className, "exportProperties"));
        case 6: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "_properties", className, "importProperties"));
        case 7: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getDasChildren"));
        case 8: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getChildren"));
        case 9: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getFamilies"));
        case 10: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getPredecessors"));
        case 11: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "other", className, "getDisplayOrder"));
        case 12: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "identity"));
        case 13: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getDisplayName"));
        case 14: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getUnknownKeys"));
        case 15: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getDataStructureKeys"));
        case 16: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getHashTableKeys"));
        case 17: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getJsonDocumentKeys"));
        case 18: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getListKeys"));
        case 19: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getSetKeys"));
        case 20: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getSortedSetKeys"));
        case 21: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getStreamKeys"));
        case 22: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getStringKeys"));
        case 23: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "objectKind", className, "familyOf"));
        case 24: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getName"));
        case 25: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "name", className, "setName"));
        case 26: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "oldName", className, "handleRename"));
        default: throw new IllegalArgumentException(String.valueOf(i));
      }
    }
  }

  /**
   * Live key element created by the unknown-key family. Its kind is COLLECTION, matching the
   * family it is created in. It has no children of its own.
   */
  final static class UnknownKey extends BaseRegularElement<RedisUnknownKey> implements RedisUnknownKey {
    /**
     * Private: only Schema's unknown-key family creates these, through UnknownKey::new.
     */
    private UnknownKey(@NotNull BaseFamily<UnknownKey> parentFamily, int id) {
      super(parentFamily, id);
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.COLLECTION;
    }

    /**
     * The parent family's owner is cast to Schema, which holds because only Schema creates this
     * family.
     */
    @NotNull
    public Schema getParent() {
      return (Schema)getParentFamily().owner;
    }

    /**
     * Narrows the base family to the typed naming family of unknown keys.
     */
    @NotNull
    @Override
    public BaseNamingFamily<UnknownKey> getParentFamily() {
      return (BaseNamingFamily<UnknownKey>)super.getParentFamily();
    }

    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }

    /**
     * All exported properties come from the delegate.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    /**
     * Import runs through the meta object's dataDeserializer with this element, so values pass
     * through the change-tracking setters below.
     */
    @Override
    public void importProperties(@NotNull NameValueGetter<String> properties) {
      getMetaObject().dataDeserializer.accept(this, properties);
    }


    /**
     * Kind-filtered children come from the helper, even though getChildren and getFamilies are
     * always empty.
     */
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RedisGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * A key has no families, so the flat child list is always empty.
     */
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Nullable
    public String getRealName() {
      return RedisGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    public String getNaturalName() {
      return RedisGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return RedisGeneratedModelUtil.getPredecessors(this);
    }

    public boolean isElementSurrogate() {
      return RedisGeneratedModelUtil.isElementSurrogate(this);
    }

    /**
     * 0 for elements that are not unknown keys; otherwise the helper decides.
     */
    public int getDisplayOrder(@NotNull BasicElement element) {
      return element instanceof RedisUnknownKey? RedisGeneratedModelUtil.getDisplayOrder(this, (RedisUnknownKey)element) : 0;
    }

    /**
     * The three flags are passed to the helper in the same positions as the interface declares
     * them, so only the parameter names differ from the other classes.
     */
    @NotNull
    public String identity(boolean qualified, boolean nicelyQuoted, boolean ci) {
      return RedisGeneratedModelUtil.identity(this, qualified, nicelyQuoted, ci);
    }

    @NotNull
    public String getDisplayName() {
      return RedisGeneratedModelUtil.getDisplayName(this);
    }

    /**
     * Comment access goes through the helper.
     */
    @Nullable
    public String getComment() {
      return RedisGeneratedModelUtil.getComment(this);
    }

    public void setComment(@Nullable String value) {
      RedisGeneratedModelUtil.setComment(this, value);
    }

    public boolean isAutoCreated() {
      return RedisGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Climbs to the parent Schema, which asks its Root. A key's database is therefore the root of
     * its schema: key to schema to root, and the root returns itself.
     */
    @Nullable
    public BasicDatabase getDatabase() {
      BasicElement dasParent = getParent();
      return dasParent != null ? dasParent.getDatabase() : null;
    }

    /**
     * Keys own no families, so every kind maps to null.
     */
    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }


    /**
     * The name is read through the base getNameImpl, while writes go to the delegate.
     */
    @NotNull
    public String getName() {
        return getNameImpl();
      }
    /**
     * Unchanged names return early. Otherwise the old name part is captured before the delegate
     * changes, and handleRename receives it after the write.
     */
    public void setName(@NotNull String value) {
      if (getName().equals(value)) return;
      ObjectNamePart old = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(value);
      RedisGeneratedModelUtil.handleRename(this, old);
    }

    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    /**
     * A change in quoting uses the rename sequence, since the name part depends on it.
     */
    public void setNameQuoted(boolean value) {
      if (isNameQuoted() == value) return;
      ObjectNamePart old = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(value);
      RedisGeneratedModelUtil.handleRename(this, old);
    }

    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    /**
     * Scripted changes also go through capture, write and handleRename.
     */
    public void setNameScripted(boolean value) {
      if (isNameScripted() == value) return;
      ObjectNamePart old = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(value);
      RedisGeneratedModelUtil.handleRename(this, old);
    }
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    /**
     * Surrogate changes skip handleRename: only modifying and the delegate write run.
     */
    public void setNameSurrogate(boolean value) {
      if (isNameSurrogate() == value) return;
      modifying(true);
      getDelegate().setNameSurrogate(value);
    }

    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    /**
     * Compare, announce, write, with no rename step.
     */
    public void setOutdated(boolean value) {
      if (isOutdated() == value) return;
      modifying(true);
      getDelegate().setOutdated(value);
    }

    /**
     * The old name part is passed to the helper.
     */
    @Override
    public void handleRename(@NotNull ObjectNamePart old) {
      RedisGeneratedModelUtil.handleRename(this, old);
    }
  }

  /**
   * Live element for a string key, kind STRING. Its structure matches UnknownKey, differing only
   * in kind, type checks and family type.
   */
  final static class StringKey extends BaseRegularElement<RedisStringKey> implements RedisStringKey {
    /**
     * Private: created only by Schema's string key family.
     */
    private StringKey(@NotNull BaseFamily<StringKey> parentFamily, int id) {
      super(parentFamily, id);
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.STRING;
    }

    /**
     * The owner cast to Schema holds because only Schema builds the STRING family.
     */
    @NotNull
    public Schema getParent() {
      return (Schema)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingFamily<StringKey> getParentFamily() {
      return (BaseNamingFamily<StringKey>)super.getParentFamily();
    }

    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }

    /**
     * Export comes from the delegate alone.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    /**
     * Import goes through the meta object's dataDeserializer onto this element's setters.
     */
    @Override
    public void importProperties(@NotNull NameValueGetter<String> properties) {
      getMetaObject().dataDeserializer.accept(this, properties);
    }


    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RedisGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * String keys have no child families, so the flat child list is always empty.
     */
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Nullable
    public String getRealName() {
      return RedisGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    public String getNaturalName() {
      return RedisGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return RedisGeneratedModelUtil.getPredecessors(this);
    }

    public boolean isElementSurrogate() {
      return RedisGeneratedModelUtil.isElementSurrogate(this);
    }

    /**
     * 0 unless both elements are string keys.
     */
    public int getDisplayOrder(@NotNull BasicElement element) {
      return element instanceof RedisStringKey? RedisGeneratedModelUtil.getDisplayOrder(this, (RedisStringKey)element) : 0;
    }

    @NotNull
    public String identity(boolean qualified, boolean nicelyQuoted, boolean ci) {
      return RedisGeneratedModelUtil.identity(this, qualified, nicelyQuoted, ci);
    }

    @NotNull
    public String getDisplayName() {
      return RedisGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    public String getComment() {
      return RedisGeneratedModelUtil.getComment(this);
    }

    public void setComment(@Nullable String value) {
      RedisGeneratedModelUtil.setComment(this, value);
    }

    public boolean isAutoCreated() {
      return RedisGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * The database is found through the parent schema, which returns its root.
     */
    @Nullable
    public BasicDatabase getDatabase() {
      BasicElement dasParent = getParent();
      return dasParent != null ? dasParent.getDatabase() : null;
    }

    /**
     * No families, so every kind gives null.
     */
    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }


    @NotNull
    public String getName() {
        return getNameImpl();
      }
    /**
     * Equal names return early. The old name part is taken before the delegate write and handed to
     * handleRename afterward.
     */
    public void setName(@NotNull String value) {
      if (getName().equals(value)) return;
      ObjectNamePart old = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(value);
      RedisGeneratedModelUtil.handleRename(this, old);
    }

    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    /**
     * Quoting changes follow the rename sequence.
     */
    public void setNameQuoted(boolean value) {
      if (isNameQuoted() == value) return;
      ObjectNamePart old = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(value);
      RedisGeneratedModelUtil.handleRename(this, old);
    }

    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    /**
     * Scripted changes follow the rename sequence.
     */
    public void setNameScripted(boolean value) {
      if (isNameScripted() == value) return;
      ObjectNamePart old = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(value);
      RedisGeneratedModelUtil.handleRename(this, old);
    }
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    /**
     * Surrogate changes are tracked but not reported as renames.
     */
    public void setNameSurrogate(boolean value) {
      if (isNameSurrogate() == value) return;
      modifying(true);
      getDelegate().setNameSurrogate(value);
    }

    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    /**
     * Outdated changes are announced and written with no rename.
     */
    public void setOutdated(boolean value) {
      if (isOutdated() == value) return;
      modifying(true);
      getDelegate().setOutdated(value);
    }

    /**
     * Forwards the old name part to the helper.
     */
    @Override
    public void handleRename(@NotNull ObjectNamePart old) {
      RedisGeneratedModelUtil.handleRename(this, old);
    }
  }

  /**
   * Live element for a list key, kind LIST. The raw-typed locals in several methods return the
   * same objects as the typed calls in the other key classes.
   */
  final static class ListKey extends BaseRegularElement<RedisListKey> implements RedisListKey {

    /**
     * Private: created only by Schema's list key family.
     */
    private ListKey(@NotNull BaseFamily<ListKey> parentFamily, int entityId) { super(parentFamily, entityId); }

    @NotNull
    @Override
    public ObjectKind getKind() { return ObjectKind.LIST; }

    /**
     * The owner cast to Schema is the list key family's owner.
     */
    @NotNull
    public Schema getParent() {
      Schema owner = (Schema)getParentFamily().owner;

      return owner;
    }

    /**
     * The raw cast narrows to the naming family without a type check, returning the base family
     * unchanged.
     */
    @NotNull
    public BaseNamingFamily<ListKey> getParentFamily() {
      BaseNamingFamily parentFamily = (BaseNamingFamily)super.getParentFamily();

      return parentFamily;
    }

    @NotNull
    public BasicElement getDasParent() {
      Schema parent = getParent();

      return parent;
    }

    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    /**
     * Import goes through the meta object's dataDeserializer onto this element.
     */
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }


    /**
     * Kind-filtered children come from the helper.
     */
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable dasChildren = RedisGeneratedModelUtil.getDasChildren(this, kind);

      return dasChildren;
    }

    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      // keys have no child elements
      JBIterable iterable = JBIterable.empty();

      return iterable;
    }

    /**
     * A list key owns no families.
     */
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List list = Collections.emptyList();

      return list;
    }

    public boolean hasChildren() { return false; }

    @Nullable
    public String getRealName() { return RedisGeneratedModelUtil.getRealName(this); }

    @Nullable
    public String getNaturalName() { return RedisGeneratedModelUtil.getNaturalName(this); }

    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable predecessors = RedisGeneratedModelUtil.getPredecessors(this);

      return predecessors;
    }

    @NotNull
    public boolean isElementSurrogate() {
      return RedisGeneratedModelUtil.isElementSurrogate(this);
    }

    /**
     * 0 for non-list elements; the helper orders two list keys.
     */
    @NotNull
    public int getDisplayOrder(@NotNull BasicElement other) {
      if (!(other instanceof RedisListKey)) return 0;

      return RedisGeneratedModelUtil.getDisplayOrder(this, (RedisListKey)other);
    }

    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      String result = RedisGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);

      return result;
    }

    @NotNull
    public String getDisplayName() {
      String displayName = RedisGeneratedModelUtil.getDisplayName(this);

      return displayName;
    }

    @Nullable
    public String getComment() { return RedisGeneratedModelUtil.getComment(this);
    }

    public void setComment(@Nullable String comment) { RedisGeneratedModelUtil.setComment(this, comment); }

    public boolean isAutoCreated() { return RedisGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Database lookup climbs through the parent schema to the root.
     */
    public BasicDatabase getDatabase() { BasicElement p = getParent();return p != null ? p.getDatabase(): null; }

    /**
     * No families: every kind gives null.
     */
    @Nullable
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @NotNull
    public String getName() {
      String nameImpl = getNameImpl();

      return nameImpl;
    }

    /**
     * Skips unchanged names. Otherwise the old name part is captured first, then modifying, the
     * delegate write, and handleRename with the captured part.
     */
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    /**
     * Quoting changes use the full rename sequence.
     */
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    /**
     * Scripted changes use the full rename sequence.
     */
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    /**
     * Surrogate changes run modifying and the write only.
     */
    public void setNameSurrogate(boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    /**
     * Outdated changes run modifying and the write only.
     */
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    /**
     * The old name part goes to the helper.
     */
    public void handleRename(@NotNull ObjectNamePart oldName) {
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }
  }
  /**
   * Live element for a set key, kind SET, laid out like ListKey.
   */
  final static class SetKey extends BaseRegularElement<RedisSetKey> implements RedisSetKey {

    /**
     * Private: created only by Schema's set key family.
     */
    private SetKey(@NotNull BaseFamily<SetKey> parentFamily, int entityId) { super(parentFamily, entityId); }

    @NotNull
    @Override
    public ObjectKind getKind() { return ObjectKind.SET; }

    /**
     * The owner cast to Schema is the set key family's owner.
     */
    @NotNull
    public Schema getParent() {
      Schema owner = (Schema)getParentFamily().owner;

      return owner;
    }

    @NotNull
    public BaseNamingFamily<SetKey> getParentFamily() {
      BaseNamingFamily parentFamily = (BaseNamingFamily)super.getParentFamily();

      return parentFamily;
    }

    @NotNull
    public BasicElement getDasParent() {
      Schema parent = getParent();

      return parent;
    }

    /**
     * Properties come from the delegate.
     */
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    /**
     * Import goes through the meta object's dataDeserializer onto this element's setters.
     */
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }


    /**
     * Kind-filtered children come from the helper.
     */
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable dasChildren = RedisGeneratedModelUtil.getDasChildren(this, kind);

      return dasChildren;
    }

    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      // keys have no child elements
      JBIterable iterable = JBIterable.empty();

      return iterable;
    }

    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List list = Collections.emptyList();

      return list;
    }

    public boolean hasChildren() { return false; }

    @Nullable
    public String getRealName() { return RedisGeneratedModelUtil.getRealName(this); }

    @Nullable
    public String getNaturalName() { return RedisGeneratedModelUtil.getNaturalName(this); }

    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable predecessors = RedisGeneratedModelUtil.getPredecessors(this);

      return predecessors;
    }

    @NotNull
    public boolean isElementSurrogate() {
      return RedisGeneratedModelUtil.isElementSurrogate(this);
    }

    /**
     * 0 for non-set elements; the helper orders two set keys.
     */
    @NotNull
    public int getDisplayOrder(@NotNull BasicElement other) {
      if (!(other instanceof RedisSetKey)) return 0;

      return RedisGeneratedModelUtil.getDisplayOrder(this, (RedisSetKey)other);
    }

    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      String result = RedisGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);

      return result;
    }

    @NotNull
    public String getDisplayName() {
      String displayName = RedisGeneratedModelUtil.getDisplayName(this);

      return displayName;
    }

    @Nullable
    public String getComment() { return RedisGeneratedModelUtil.getComment(this);
    }

    public void setComment(@Nullable String comment) { RedisGeneratedModelUtil.setComment(this, comment); }

    public boolean isAutoCreated() { return RedisGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Database lookup goes through the parent schema, which asks its root.
     */
    public BasicDatabase getDatabase() { BasicElement p = getParent();return p != null ? p.getDatabase(): null; }

    /**
     * A set key owns no families.
     */
    @Nullable
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @NotNull
    public String getName() {
      String nameImpl = getNameImpl();

      return nameImpl;
    }

    /**
     * Equal names return early. The old name part is taken before the write and passed to
     * handleRename after it.
     */
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    /**
     * Quoting changes use the rename sequence.
     */
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    /**
     * Scripted changes use the rename sequence.
     */
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    /**
     * Surrogate changes do not trigger handleRename.
     */
    public void setNameSurrogate(boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    /**
     * Outdated changes are announced and written.
     */
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    /**
     * Forwards the old name part.
     */
    public void handleRename(@NotNull ObjectNamePart oldName) {
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  static final class SortedSetKey extends BaseModel.BaseRegularElement<RedisSortedSetKey> implements RedisSortedSetKey {
    
    @Override
    public @NotNull ObjectKind getKind() {
      //noinspection ConstantConditions
      return ObjectKind.SORTED_SET;
    }

    /**
     * Private: created only by Schema's sorted set key family.
     */
    private SortedSetKey(@NotNull BaseFamily<SortedSetKey> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    /**
     * The owner cast to Schema holds because Schema builds this family.
     */
    @Override
    public @NotNull RedisImplModel.Schema getParent() {
      //noinspection ConstantConditions
      return ((Schema)getParentFamily().owner);
    }

    @Override
    public @NotNull BaseNamingFamily<SortedSetKey> getParentFamily() {
      //noinspection ConstantConditions
      return ((BaseNamingFamily<SortedSetKey>)super.getParentFamily());
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      //noinspection ConstantConditions
      return getParent();
    }

    /**
     * Export comes from the delegate.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    /**
     * The meta object is fetched as a raw type, and its dataDeserializer fills this element
     * through its setters.
     */
    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      final BasicMetaObject mo = getMetaObject();
      mo.dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      //noinspection ConstantConditions
      return RedisGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * Sorted set keys have no children.
     */
    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      //noinspection ConstantConditions
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      //noinspection ConstantConditions
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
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
      //noinspection ConstantConditions
      return RedisGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      //noinspection ConstantConditions
      return RedisGeneratedModelUtil.isElementSurrogate(this);
    }

    /**
     * 0 unless both elements are sorted set keys.
     */
    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      if (!(other instanceof RedisSortedSetKey)) return 0;
      return RedisGeneratedModelUtil.getDisplayOrder(this, (RedisSortedSetKey)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      //noinspection ConstantConditions
      return RedisGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      //noinspection ConstantConditions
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

    /**
     * Database lookup climbs through the parent schema to its root.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * No families: every kind gives null.
     */
    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull String getName() {
      //noinspection ConstantConditions
      return getNameImpl();
    }

    /**
     * Equal names return early. Otherwise the old name part is captured before the delegate
     * changes, then passed to handleRename.
     */
    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    /**
     * Quoting changes use the rename sequence.
     */
    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    /**
     * Scripted changes use the rename sequence.
     */
    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    /**
     * Surrogate changes skip handleRename.
     */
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

    /**
     * Outdated changes are announced and written.
     */
    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    /**
     * Forwards the old name part.
     */
    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * Live element for a hash table key, kind HASH_TABLE, built like SortedSetKey.
   */
  static final class HashTableKey extends BaseModel.BaseRegularElement<RedisHashTableKey> implements RedisHashTableKey {
    
    @Override
    public @NotNull ObjectKind getKind() {
      //noinspection ConstantConditions
      return ObjectKind.HASH_TABLE;
    }

    /**
     * Private: created only by Schema's hash table family.
     */
    private HashTableKey(@NotNull BaseFamily<HashTableKey> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    /**
     * The owner cast to Schema is the hash table family's owner.
     */
    @Override
    public @NotNull RedisImplModel.Schema getParent() {
      //noinspection ConstantConditions
      return ((Schema)getParentFamily().owner);
    }

    @Override
    public @NotNull BaseNamingFamily<HashTableKey> getParentFamily() {
      //noinspection ConstantConditions
      return ((BaseNamingFamily<HashTableKey>)super.getParentFamily());
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      //noinspection ConstantConditions
      return getParent();
    }

    /**
     * Export comes from the delegate.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    /**
     * The raw meta object's dataDeserializer fills this element through its setters.
     */
    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      final BasicMetaObject mo = getMetaObject();
      mo.dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      //noinspection ConstantConditions
      return RedisGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * Hash table keys have no children.
     */
    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      //noinspection ConstantConditions
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      //noinspection ConstantConditions
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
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
      //noinspection ConstantConditions
      return RedisGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      //noinspection ConstantConditions
      return RedisGeneratedModelUtil.isElementSurrogate(this);
    }

    /**
     * 0 unless both elements are hash table keys.
     */
    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      if (!(other instanceof RedisHashTableKey)) return 0;
      return RedisGeneratedModelUtil.getDisplayOrder(this, (RedisHashTableKey)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      //noinspection ConstantConditions
      return RedisGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      //noinspection ConstantConditions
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

    /**
     * Database lookup goes through the parent schema to the root.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * No families.
     */
    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull String getName() {
      //noinspection ConstantConditions
      return getNameImpl();
    }

    /**
     * Skips equal names. The old name part is captured before the write and passed to handleRename
     * after it.
     */
    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    /**
     * Quoting changes use the rename sequence.
     */
    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    /**
     * Scripted changes use the rename sequence.
     */
    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    /**
     * Surrogate changes are tracked without handleRename.
     */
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

    /**
     * Outdated changes are announced and written.
     */
    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    /**
     * Forwards the old name part.
     */
    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  // Stream key element of a schema; it has no children of its own.
  static final class StreamKey extends BaseRegularElement<RedisStreamKey> implements RedisStreamKey {
    /**
     * Private: created only by Schema's stream key family through StreamKey::new.
     */
    private StreamKey(@NotNull BaseFamily<StreamKey> parentFamily, int id) {
      super(parentFamily, id);
    }

    /**
     * The owner cast to Schema holds because only Schema builds the STREAM family. The suppression
     * annotation does not change the cast.
     */
    @Override
    @NotNull
    public Schema getParent() {
      @SuppressWarnings("unchecked") Schema owner = (Schema)getParentFamily().owner;
      return owner;
    }

    @Override
    @NotNull
    public BaseNamingFamily<StreamKey> getParentFamily() {
      return (BaseNamingFamily<StreamKey>)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }

    /**
     * Export comes from the delegate.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
      getDelegate().exportProperties(_consumer);
    }

    /**
     * Import goes through the meta object's dataDeserializer onto this element.
     */
    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind _kind) {
      return RedisGeneratedModelUtil.getDasChildren(this, _kind);
    }

    /**
     * Stream keys have no child families, so this is always empty.
     */
    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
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
    public String getRealName() {
      return RedisGeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return RedisGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return RedisGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return RedisGeneratedModelUtil.isElementSurrogate(this);
    }

    /**
     * 0 unless both elements are stream keys.
     */
    @Override
    @NotNull
    public int getDisplayOrder(@NotNull BasicElement other) {
      return other instanceof RedisStreamKey ? RedisGeneratedModelUtil.getDisplayOrder(this, (RedisStreamKey)other) : 0;
    }

    @Override
    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return RedisGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    /**
     * Kind STREAM, matching the family that created this element and the STREAM branch in
     * Schema.familyOf.
     */
    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.STREAM;
    }

    @Override
    @NotNull
    public String getDisplayName() {
      return RedisGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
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

    /**
     * Database lookup climbs through the parent schema to the root.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * No families: every kind gives null.
     */
    @Override
    @Nullable
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    @NotNull
    public String getName() {
      return getNameImpl();
    }

    /**
     * Equal names return early. The old name part is captured before the delegate write and handed
     * to handleRename after it.
     */
    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    /**
     * Quoting changes use the rename sequence.
     */
    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    /**
     * Scripted changes use the rename sequence.
     */
    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    /**
     * Surrogate changes skip handleRename.
     */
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

    /**
     * Outdated changes are announced and written.
     */
    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    /**
     * Forwards the old name part.
     */
    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  // JSON document key element of a schema; it has no children of its own.
  static final class JsonDocumentKey extends BaseRegularElement<RedisJsonDocumentKey> implements RedisJsonDocumentKey {
    /**
     * Private: created only by Schema's JSON document family through JsonDocumentKey::new.
     */
    private JsonDocumentKey(@NotNull BaseFamily<JsonDocumentKey> parentFamily, int id) {
      super(parentFamily, id);
    }

    /**
     * The owner cast to Schema holds because only Schema builds the JSON_DOCUMENT family.
     */
    @Override
    @NotNull
    public Schema getParent() {
      @SuppressWarnings("unchecked") Schema owner = (Schema)getParentFamily().owner;
      return owner;
    }

    @Override
    @NotNull
    public BaseNamingFamily<JsonDocumentKey> getParentFamily() {
      return (BaseNamingFamily<JsonDocumentKey>)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }

    /**
     * Export comes from the delegate.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
      getDelegate().exportProperties(_consumer);
    }

    /**
     * Import goes through the meta object's dataDeserializer onto this element's setters.
     */
    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind _kind) {
      return RedisGeneratedModelUtil.getDasChildren(this, _kind);
    }

    /**
     * JSON document keys have no child families.
     */
    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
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
    public String getRealName() {
      return RedisGeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return RedisGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return RedisGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return RedisGeneratedModelUtil.isElementSurrogate(this);
    }

    /**
     * 0 unless both elements are JSON document keys.
     */
    @Override
    @NotNull
    public int getDisplayOrder(@NotNull BasicElement other) {
      return other instanceof RedisJsonDocumentKey ? RedisGeneratedModelUtil.getDisplayOrder(this, (RedisJsonDocumentKey)other) : 0;
    }

    @Override
    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return RedisGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    /**
     * Kind JSON_DOCUMENT, matching its family and the familyOf branch in Schema.
     */
    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.JSON_DOCUMENT;
    }

    @Override
    @NotNull
    public String getDisplayName() {
      return RedisGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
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

    /**
     * Database lookup goes through the parent schema, which asks its root.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * No families.
     */
    @Override
    @Nullable
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    @NotNull
    public String getName() {
      return getNameImpl();
    }

    /**
     * Equal names return early. Otherwise the old name part is captured, modifying runs, the
     * delegate changes, and handleRename receives the old part.
     */
    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    /**
     * Quoting changes use the rename sequence.
     */
    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    /**
     * Scripted changes use the rename sequence.
     */
    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    /**
     * Surrogate changes skip handleRename.
     */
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

    /**
     * Outdated changes are announced and written.
     */
    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    /**
     * Forwards the old name part.
     */
    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * Data structure key element; it has no children and delegates naming, comments
   * and rendering to the generated helpers.
   */
  static final class DataStructureKey extends BaseRegularElement<RedisDataStructureKey> implements RedisDataStructureKey {
    /**
     * Kind DATA_STRUCTURE, matching the family created by Schema's field initializer and its
     * familyOf branch.
     */
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.DATA_STRUCTURE;
    }

    /**
     * Private: created only by Schema's data structure family.
     */
    private DataStructureKey(@NotNull BaseFamily<DataStructureKey> parentFamily, int id) {
      super(parentFamily, id);
    }

    /**
     * The owner cast to Schema holds because Schema builds this family.
     */
    @Override
    public @NotNull Schema getParent() {
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<DataStructureKey> getParentFamily() {
      return (BaseNamingFamily<DataStructureKey>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    /**
     * Export comes from the delegate.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    /**
     * Import goes through the meta object's dataDeserializer onto this element's setters.
     */
    @Override
    public void importProperties(@NotNull NameValueGetter<String> properties) {
      getMetaObject().dataDeserializer.accept(this, properties);
    }

    /**
     * Kind-filtered children come from the helper.
     */
    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RedisGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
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

    /**
     * 0 unless both elements are data structure keys.
     */
    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement element) {
      if (!(element instanceof RedisDataStructureKey)) return 0;
      return RedisGeneratedModelUtil.getDisplayOrder(this, (RedisDataStructureKey)element);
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

    /**
     * Database lookup climbs through the parent schema to the root, which returns itself.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * No families.
     */
    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    /**
     * Equal names return early. Otherwise the old name part is captured before the write and
     * passed to handleRename after the delegate changes.
     */
    @Override
    public void setName(@NotNull String newName) {
      if (getName().equals(newName)) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(newName);
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    /**
     * Quoting changes use the rename sequence.
     */
    @Override
    public void setNameQuoted(boolean value) {
      if (isNameQuoted() == value) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(value);
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    /**
     * Scripted changes use the rename sequence; the blank line after the early return does not
     * change the order.
     */
    @Override
    public void setNameScripted(boolean value) {
      if (isNameScripted() == value) return;

      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(value);
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    /**
     * Surrogate changes run modifying and the delegate write only.
     */
    @Override
    public void setNameSurrogate(boolean value) {
      if (isNameSurrogate() == value) return;
      modifying(true);
      getDelegate().setNameSurrogate(value);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    /**
     * Outdated changes are announced and written without a rename.
     */
    @Override
    public void setOutdated(boolean value) {
      if (isOutdated() == value) return;
      modifying(true);
      getDelegate().setOutdated(value);
    }

    /**
     * Forwards the old name part to the helper.
     */
    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }
  }

}
