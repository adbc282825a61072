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
  public static final BasicMetaModel<RedisModel> META = new BasicMetaModel<>(
    RedisDbms.REDIS,
    LightRoot.META,
    RedisModel.class,
    RedisImplModel::new
  );

  static final class LightRoot extends BaseModel.LightBaseRoot implements RedisRoot {
    static final BasicMetaProperty<RedisRoot, ?>[] _REFERENCES = null;
    /**
     * The root allows only schemas as direct children.
     */
    static BasicMetaObject<RedisRoot> META = new BasicMetaObject<>(
      ObjectKind.ROOT,
      RedisRoot.class,
      LightRoot::new,
      LightRoot::importProperties,
      LightRoot._PROPERTIES,
      LightRoot._REFERENCES,
      new BasicMetaObject<?>[]{LightSchema.META}
    );

    static final class LightSchema extends LightBaseRegularElement implements RedisSchema {
      @NotNull
      private String myName = RedisGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      static final BasicMetaProperty<RedisSchema, ?>[] _REFERENCES = null;

      static final class LightSortedSetKey extends LightBaseRegularElement implements RedisSortedSetKey {
        @NotNull
        private String myName = RedisGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        /**
         * packed boolean flags: outdated, name quoted, name scripted, name surrogate
         */
        private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
                                        | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
                                        | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2)
                                        | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));

        private int myHashCode;

        /**
         * The meta argument is checked only by the assert, so it is not enforced when assertions
         * are disabled.
         */
        LightSortedSetKey(@NotNull BasicMetaObject<RedisSortedSetKey> meta) {
          super();
          assert META == meta : "Invalid meta passed";
        }

        @NotNull
        @Override
        public BasicMetaObject<RedisSortedSetKey> getMetaObject() {
          return META;
        }

        @Override
        @NotNull
        public String getName() {
          return (String)myName;
        }

        @Override
        public void setName(@NotNull String name) {
          checkFrozen();
          // The name is deduplicated on every write, the same as in the field initializer, so
          // equal names share one instance. The name is set only after checkFrozen passes, so a
          // frozen element keeps its old name.
          myName = (String)RedisGeneratedModelUtil.deduplicate(name);
        }

        @Override
        public boolean isNameQuoted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          // Position 1 and mask 2 have to match the initializer and isNameQuoted. If the pair were
          // changed here only, this setter would write a bit that the getter never reads.
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 1, 2);
        }

        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 2, 4);
        }

        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          // Surrogate uses position 3 and mask 8. The byte has room for four more flags above bit
          // 3 before the (byte) cast would drop set bits.
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 3, 8);
        }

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
         * This element always reports no parent, no parent family and no schema. Code that walks
         * up from a sorted-set key stops here.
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
         * The hash code is held in a field and is not computed by this method. Whatever the caller
         * stores here is what getStoredHashCode returns.
         */
        @Override
        protected void setStoredHashCode(int h) { myHashCode = h; }

        @Override
        public int getStoredHashCode() { return myHashCode; }

        @Override
        public boolean hasChildren() {
          return false;
        }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          String _name = getName();
          // A property is exported only when it differs from its default: the name when it is not
          // NO_NAME, each flag only when true. importProperties maps every missing key back to
          // those same defaults, so an export followed by an import gives back the same state.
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

        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          importProperties(this, _properties);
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
          // An element of any other type is ordered as equal (0) instead of causing a cast
          // failure.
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

        static final BasicMetaProperty<RedisSortedSetKey, ?>[] _PROPERTIES = {
          new BasicMetaProperty<>(LightSortedSetKey.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
          new BasicMetaProperty<>(LightSortedSetKey.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
          new BasicMetaProperty<>(LightSortedSetKey.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
          new BasicMetaProperty<>(LightSortedSetKey.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
          new BasicMetaProperty<>(LightSortedSetKey.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
          new BasicMetaProperty<>(LightSortedSetKey.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1)
        };
        static final BasicMetaProperty<RedisSortedSetKey, ?>[] _REFERENCES = null;
        /**
         * This META has no child metas (null), which agrees with hasChildren always returning
         * false.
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

        static void importProperties(@NotNull RedisSortedSetKey _obj, @NotNull NameValueGetter<String> _properties) {
          // Every key is read before any setter runs. A missing key (null) falls back to the
          // default instead of keeping the current value, so importing onto an existing object
          // resets every property that is not listed.
          String _name = _properties.get("Name");
          String _nameQuoted = _properties.get("NameQuoted");
          String _nameScripted = _properties.get("NameScripted");
          String _nameSurrogate = _properties.get("NameSurrogate");
          String _outdated = _properties.get("Outdated");
          // The fallback NO_NAME matches the name default in _PROPERTIES and the value that
          // exportProperties skips. Keeping these three in step is what makes the round trip hold.
          _obj.setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
          _obj.setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
          _obj.setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
          _obj.setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
        }
      }
    }
  }

}
