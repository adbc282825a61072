package com.intellij.database.dialects.redis.model;
import com.intellij.database.dialects.redis.RedisDbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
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

final class RedisImplModel extends BaseModel implements RedisModel {

  /**
   * The dialect's model is built from this meta model, starting at LightRoot.META. Each kind is
   * declared through its META object, and each META must be set up before the one that lists it as
   * a child.
   */
  public static final BasicMetaModel<RedisModel> META = new BasicMetaModel<>(RedisDbms.REDIS, LightRoot.META, RedisModel.class, RedisImplModel::new);

  static final class LightRoot extends LightBaseRoot implements RedisRoot {
    static final BasicMetaProperty<RedisRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularElement implements RedisSchema {
      @NotNull private String myName = RedisGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      static final BasicMetaProperty<RedisSchema, ?>[] _REFERENCES = null;

      static final class LightStringKey extends LightBaseRegularElement implements RedisStringKey {
        LightStringKey(@NotNull final BasicMetaObject<RedisStringKey> meta) {
          super();
          // This constructor is only reached through META's factory, so the assertion catches a
          // meta object from another kind being passed in.
          assert META == meta : "Invalid meta passed";
        }

        /**
         * A string key reports no parent, parent family or schema, so code that walks up from a
         * key gets null at every step and must handle it.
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
         * The hash code is stored per instance through setStoredHashCode rather than computed
         * here, so getStoredHashCode returns 0 until the model sets a value.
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

        @Override
        public int getDisplayOrder(@NotNull final BasicElement other) {
          // Keys of other kinds count as equal in display order (0); only two string keys are
          // ranked against each other.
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
         * Names go through deduplicate so equal strings can share one instance; setName does the
         * same, so the default and every later value are stored the same way.
         */
        @NotNull private String myName = RedisGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        @NotNull
        @Override
        public String getName() {
          return myName;
        }

        @Override
        public void setName(@NotNull final String name) {
          // Every setter calls checkFrozen before it writes, so a frozen element cannot be
          // changed.
          checkFrozen();
          myName = RedisGeneratedModelUtil.deduplicate(name);
        }

        @Override
        public boolean isNameQuoted() {
          // Each flag has its own bit, so changing one leaves the other three untouched; the shift
          // and mask pairs (1,2), (2,4), (3,8) and (0,1) must match the layout in the initializer.
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
        }

        @Override
        public void setNameQuoted(final boolean nameQuoted) {
          checkFrozen();
          _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 1, 2);
        }

        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
        }

        @Override
        public void setNameScripted(final boolean nameScripted) {
          checkFrozen();
          _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 2, 4);
        }

        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
        }

        @Override
        public void setNameSurrogate(final boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 3, 8);
        }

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
         * A string key is always a leaf: its meta object lists no child kinds (the last argument
         * is null).
         */
        @Override
        public boolean hasChildren() {
          return false;
        }

        @Override
        public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
          final String name = getName();
          // Only values that differ from the defaults are exported: a name equal to NO_NAME and
          // flags that are false are left out, and importProperties puts those same defaults back
          // when a key is absent.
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
         * This method is static so that META can use it as the import function for any
         * RedisStringKey, not only this class.
         */
        static void importProperties(@NotNull final RedisStringKey _obj, @NotNull final NameValueGetter<String> _properties) {
          final String _name = _properties.get("Name");
          final String _nameQuoted = _properties.get("NameQuoted");
          final String _nameScripted = _properties.get("NameScripted");
          final String _nameSurrogate = _properties.get("NameSurrogate");
          final String _outdated = _properties.get("Outdated");
          // All five values are read before any setter runs. A missing entry resets its property
          // to the default, so an import overwrites every property rather than merging with the
          // current state.
          _obj.setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
          _obj.setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
          _obj.setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
          _obj.setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
        }

        /**
         * The defaults here (NO_NAME, false) must match both the field initializers and the
         * fallbacks in importProperties. If they differ, an exported and re-imported key will not
         * equal the original.
         */
        static final BasicMetaProperty<RedisStringKey, ?>[] _PROPERTIES = new BasicMetaProperty[]{
          new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
          new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
          new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
          new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
          new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
          new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
        };

        static final BasicMetaProperty<RedisStringKey, ?>[] _REFERENCES = null;

        static BasicMetaObject<RedisStringKey> META = new BasicMetaObject<>(ObjectKind.STRING, RedisStringKey.class, LightStringKey::new, LightStringKey::importProperties, _PROPERTIES, _REFERENCES, null);

        @NotNull
        @Override
        public BasicMetaObject<RedisStringKey> getMetaObject() {
          return META;
        }
      }

      /**
       * Child kinds are listed in this order; a key kind missing from this array cannot appear
       * under a schema.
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

      @NotNull
      @Override
      public BasicMetaObject<RedisSchema> getMetaObject() {
        return META;
      }
    }

    /**
     * The root allows only schemas as children, so every key sits under a schema in this model.
     */
    static BasicMetaObject<RedisRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, RedisRoot.class, LightRoot::new, LightRoot::importProperties, _PROPERTIES, _REFERENCES, new BasicMetaObject[]{
      LightSchema.META,
    });

    @NotNull
    @Override
    public BasicMetaObject<RedisRoot> getMetaObject() {
      return META;
    }
  }

}
