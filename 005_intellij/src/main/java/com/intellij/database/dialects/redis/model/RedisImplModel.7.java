package com.intellij.database.dialects.redis.model;
import com.intellij.database.dialects.redis.RedisDbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.PropertyConverter;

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

final class RedisImplModel extends BaseModel implements RedisModel {


  /**
   * Ties the Redis dialect to LightRoot.META as the root and RedisImplModel::new as the factory
   * used to build models of this kind.
   */
  public static final BasicMetaModel<RedisModel> META = new BasicMetaModel<>(RedisDbms.REDIS,
    LightRoot.META, RedisModel.class,
    RedisImplModel::new);


  static final class LightRoot extends LightBaseRoot implements RedisRoot {

    static final BasicMetaProperty<RedisRoot, ?>[] _REFERENCES = null;


    /**
     * The root allows only schemas as children, through LightSchema.META.
     */
    static BasicMetaObject<RedisRoot> META = new BasicMetaObject<>(
      ObjectKind.ROOT,
      RedisRoot.class,
      LightRoot::new,
      LightRoot::importProperties,
      _PROPERTIES,
      _REFERENCES,
      new BasicMetaObject[]{LightSchema.META});

    static final class LightSchema extends LightBaseRegularElement implements RedisSchema {

      @NotNull private String myName = deduplicate(NO_NAME);

      static final BasicMetaProperty<RedisSchema, ?>[] _REFERENCES = null;

      static final class LightSetKey extends LightBaseRegularElement implements RedisSetKey {

        LightSetKey(@NotNull BasicMetaObject<RedisSetKey> meta) {
          super();
          // A LightSetKey may only be built with its own META. Any other meta object fails the
          // assertion when assertions are on.
          assert META == meta : "Invalid meta passed";
        }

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

    @Override
    @NotNull
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Order is defined only among set keys. Any other element compares as equal (0).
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
     * Starts as the deduplicated NO_NAME, so a key that never gets a name still has a non-null
     * name, and exportProperties skips it.
     */
    @NotNull private String myName = deduplicate(NO_NAME);


    @Override
    @NotNull
    public String getName() {
      return myName;
    }

    @Override
    public void setName(@NotNull String name) {
      // Every setter calls checkFrozen before it writes, so a frozen element rejects changes from
      // direct calls and from importProperties alike.
      checkFrozen();
      // Names pass through deduplicate so that equal names can share one string instance across
      // many keys.
      myName = deduplicate(name);
    }

    @Override
    public boolean isNameQuoted() {
      // Bit 1 (mask 2) holds the quoted flag. The position and mask passed here must match the
      // initializer of _compact0 and setNameQuoted.
      return extractBoolean(extractCompact(_compact0, 1, 2));
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      checkFrozen();
      // applyCompact replaces only the bits under mask 2 and leaves the other three flags alone.
      // The cast back to byte is safe because all masks fit in the low four bits.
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
      // Bit 3 (mask 8) is the surrogate flag, the highest bit used. A fifth flag would need bit 4
      // (mask 16) and still fits in the byte.
      return extractBoolean(extractCompact(_compact0, 3, 8));
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      checkFrozen();
      _compact0 = (byte)applyCompact(_compact0, compactBoolean(nameSurrogate), 3, 8);
    }

    @Override
    public boolean isOutdated() {
      // Bit 0 (mask 1) holds the outdated flag.
      return extractBoolean(extractCompact(_compact0, 0, 1));
    }

    @Override
    public void setOutdated(boolean outdated) {
      checkFrozen();
      _compact0 = (byte)applyCompact(_compact0, compactBoolean(outdated), 0, 1);
    }

      @Override
      public boolean hasChildren() {
        // Set keys are leaves: META is built with null child metas, so no element can sit under
        // one.
        return false;
      }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      String name = getName();
      // NO_NAME is the default and importProperties restores it when "Name" is absent, so leaving
      // it out keeps the round trip exact. The null test never fires, since myName is declared
      // @NotNull.
      if (name != null && !RedisGeneratedModelUtil.eq(name, NO_NAME)) {
        consumer.accept("Name", PropertyConverter.export(name));
      }
      boolean nameQuoted = isNameQuoted();
      // Only true flags are written. A missing flag imports as false, so dropping false values
      // loses nothing and keeps the output short.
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
     * Static so that META can use it as the import function for any RedisSetKey. Every property is
     * set, and an absent one gets its default, so importing into a reused object leaves no stale
     * values behind.
     */
    static void importProperties(@NotNull RedisSetKey _obj, @NotNull NameValueGetter<String> _properties) {
      String name = _properties.get("Name");
      String nameQuoted = _properties.get("NameQuoted");
      String nameScripted = _properties.get("NameScripted");
      String nameSurrogate = _properties.get("NameSurrogate");
      String outdated = _properties.get("Outdated");
      {
        // An absent "Name" falls back to NO_NAME, the same value exportProperties leaves out.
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
       * The default values here (NO_NAME, false) must stay equal to the fallbacks in
       * importProperties and the skip rules in exportProperties, or a value could be lost in the
       * round trip.
       */
      static final BasicMetaProperty<RedisSetKey,?>[] _PROPERTIES = {
        new BasicMetaProperty<>(LightSetKey.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
        new BasicMetaProperty<>(LightSetKey.NAME, NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
        new BasicMetaProperty<>(LightSetKey.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
        new BasicMetaProperty<>(LightSetKey.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
        new BasicMetaProperty<>(LightSetKey.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
        new BasicMetaProperty<>(LightSetKey.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1)
      };

        static final BasicMetaProperty<RedisSetKey, ?>[] _REFERENCES = null;


        /**
         * ObjectKind.SET with null children makes this the last level of the Root → Schema →
         * SetKey hierarchy.
         */
        static BasicMetaObject<RedisSetKey> META = new BasicMetaObject<>(
          ObjectKind.SET,
          RedisSetKey.class,
          LightSetKey::new,
          LightSetKey::importProperties,
          _PROPERTIES,
          _REFERENCES,
          null);

        @NotNull
        @Override
        public BasicMetaObject<RedisSetKey> getMetaObject() {
          return META;
        }
      }

    }

  }
}
