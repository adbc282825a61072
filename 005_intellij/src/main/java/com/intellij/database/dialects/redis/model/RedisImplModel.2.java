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
import com.intellij.database.model.basic.BasicModNamespace;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.time.Instant;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RedisImplModel extends BaseModel implements RedisModel {
  public static final BasicMetaModel<RedisModel> META = new BasicMetaModel<>(RedisDbms.REDIS, LightRoot.META,
                                                                             RedisModel.class, RedisImplModel::new);

  /**
   * This is the root of the Redis model. Its only child meta is LightSchema, and LightUnknownKey
   * sits below that.
   */
  static final class LightRoot extends BaseModel.LightBaseRoot implements RedisRoot  {
    static final BasicMetaProperty<RedisRoot, ?>[] _REFERENCES = null;

    @SuppressWarnings({"unchecked"})
    static BasicMetaObject<RedisRoot> META = new BasicMetaObject<RedisRoot>(ObjectKind.ROOT, RedisRoot.class, LightRoot::new,
                                                                            LightRoot::importProperties,
                                                                            _PROPERTIES,
                                                                            _REFERENCES,
                                                                            new BasicMetaObject<?>[]{LightSchema.META});

    /**
     * This is the schema element. Besides the naming flags, it exports its current state, last
     * introspection time and version, and outdated status.
     */
    static final class LightSchema extends BaseModel.LightBaseRegularElement implements RedisSchema {
      private @NotNull String myName = RedisGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        if (consumer == null) {
          $$$reportNull$$$0(16);
        }

        {
          // Export writes a property only when it differs from its default: false, null, 0 or
          // NO_NAME. importProperties fills in those same defaults for missing keys. The two
          // methods must agree on every default, or values change on a save and load cycle.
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
          // A version of 0 counts as the default and is left out. Import turns an absent value
          // back into 0.
          if (val != 0) {
            consumer.accept("LastIntrospectionVersion", PropertyConverter.export(val));
          }
        }
        {
          String val = getName();
          // A name equal to NO_NAME is not exported. Import maps a missing "Name" back to NO_NAME,
          // so the default round-trips without being written.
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

      @Override
      public void importProperties(@NotNull NameValueGetter<String> _properties) {
        if (_properties == null) {
          $$$reportNull$$$0(17);
        }

        RedisImplModel.LightRoot.LightSchema.importProperties(this, _properties);
      }

      /**
       * This is static so that any RedisSchema can be filled, not only this class. The instance
       * method delegates here.
       */
      static void importProperties(@NotNull RedisSchema _obj, @NotNull NameValueGetter<String> _properties) {
        if (_obj == null) {
          $$$reportNull$$$0(18);
        }
        if (_properties == null) {
          $$$reportNull$$$0(19);
        }

        // Every key is read before any setter runs. Each absent key resets its property to the
        // default, so an import overwrites all of these properties, not only the ones present.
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
       * Each entry gives the property, its default, its getter and setter, and a trailing number.
       * COMMENT and SUBSTITUTED appear here but are not handled by export or import.
       */
      static final BasicMetaProperty<RedisSchema, ?>[] _PROPERTIES = {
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

      static final BasicMetaProperty<RedisSchema, ?>[] _REFERENCES = null;

      static final class LightUnknownKey extends BaseModel.LightBaseRegularElement implements RedisUnknownKey {
        /**
         * This holds a hash code computed and supplied elsewhere through setStoredHashCode. It
         * starts at 0 until set.
         */
        private int myHashCode;

        LightUnknownKey(@NotNull BasicMetaObject<RedisUnknownKey> meta) {
          if (meta == null) {
            $$$reportNull$$$0(0);
          }
          super();
          // The instance accepts only its own META. A constructor reference wired into a different
          // meta object fails this assertion when assertions are enabled.
          assert META == meta : "Invalid meta passed";
        }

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

        @Override
        public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
          if (other == null) {
            $$$reportNull$$$0(2);
          }

          // Only another RedisUnknownKey is ranked. Any other element kind compares as 0, which
          // means equal order.
          return !(other instanceof RedisUnknownKey) ? 0 : RedisGeneratedModelUtil.getDisplayOrder(this, (RedisUnknownKey)other);
        }

        @Override
        public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          String identity = RedisGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          if (identity == null) {
            $$$reportNull$$$0(3);
          }

          return identity;
        }

        @Override
        public @NotNull String getDisplayName() {
          String displayName = RedisGeneratedModelUtil.getDisplayName(this);
          if (displayName == null) {
            $$$reportNull$$$0(4);
          }

          return displayName;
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

        // packed boolean flags: bit 0 outdated, bit 1 name quoted, bit 2 name scripted, bit 3 name surrogate
        private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 1 << 3)
                                        | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 1 << 2)
                                        | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 1 << 1)
                                        | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1 << 0));
        private @NotNull String myName = RedisGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        @Override
        public @NotNull String getName() {
          String name = this.myName;
          if (name == null) {
            $$$reportNull$$$0(5);
          }

          return name;
        }

        @Override
        public void setName(@NotNull String name) {
          if (name == null) {
            $$$reportNull$$$0(6);
          }

          // Every setter calls checkFrozen before writing, so a frozen element rejects changes
          // instead of being silently altered. Keep this call first in any new setter.
          this.checkFrozen();
          // Names are passed through deduplicate on every write, as well as in the field
          // initializer. This applies to imported names too.
          this.myName = RedisGeneratedModelUtil.deduplicate(name);
        }

        @Override
        public boolean isNameQuoted() {
          // This reads only bit 1. For example, _compact0 = 0b0110 gives true here, scripted true,
          // surrogate false and outdated false.
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(this._compact0, 1, 1 << 1));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          this.checkFrozen();
          // Bit 1 of _compact0 holds the name-quoted flag. applyCompact rewrites only the bits
          // under mask 1 << 1, which is 0x02, so the other three flags are kept.
          this._compact0 = (byte)PropertyConverter.applyCompact(this._compact0, PropertyConverter.compactBoolean(nameQuoted), 1, 1 << 1);
        }

        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(this._compact0, 2, 1 << 2));
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          this.checkFrozen();
          // Bit 2, mask 0x04, holds the name-scripted flag. The shift and the mask must stay
          // paired with the ones used in isNameScripted.
          this._compact0 = (byte)PropertyConverter.applyCompact(this._compact0, PropertyConverter.compactBoolean(nameScripted), 2, 1 << 2);
        }

        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(this._compact0, 3, 1 << 3));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          this.checkFrozen();
          // Bit 3, mask 0x08, holds the name-surrogate flag. The result is cast back to byte, so
          // all flags must fit in bits 0 to 7.
          this._compact0 = (byte)PropertyConverter.applyCompact(this._compact0, PropertyConverter.compactBoolean(nameSurrogate), 3, 1 << 3);
        }

        @Override
        public boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(this._compact0, 0, 1 << 0));
        }

        @Override
        public void setOutdated(boolean outdated) {
          this.checkFrozen();
          // Bit 0, mask 0x01, holds the outdated flag. Adding a fifth boolean would take bit 4,
          // mask 0x10, in the same byte.
          this._compact0 = (byte)PropertyConverter.applyCompact(this._compact0, PropertyConverter.compactBoolean(outdated), 0, 1 << 0);
        }

        @Override
        public boolean hasChildren() {
          // Keys are leaves. Their META is built with null child metas, which matches this method.
          return false;
        }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          if (consumer == null) {
            $$$reportNull$$$0(7);
          }

          {
            String val = getName();
            // This has the same NO_NAME rule as the schema: only a real name is written, and
            // import restores NO_NAME when the key is absent.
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

        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          if (_properties == null) {
            $$$reportNull$$$0(8);
          }

          RedisImplModel.LightRoot.LightSchema.LightUnknownKey.importProperties(this, _properties);
        }

        /**
         * This is static for the same reason as the schema version, and it is also used as the
         * import hook in META.
         */
        static void importProperties(@NotNull RedisUnknownKey _obj, @NotNull NameValueGetter<String> _properties) {
          if (_obj == null) {
            $$$reportNull$$$0(9);
          }
          if (_properties == null) {
            $$$reportNull$$$0(10);
          }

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
         * The defaults here match the ones used by importProperties and the skip conditions in
         * exportProperties for this key kind.
         */
        static final BasicMetaProperty<RedisUnknownKey, ?>[] _PROPERTIES = {
          new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
          new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
          new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
          new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
          new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
          new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1)
        };

        static final BasicMetaProperty<RedisUnknownKey, ?>[] _REFERENCES = null;
        @SuppressWarnings({"unchecked"})
        static BasicMetaObject<RedisUnknownKey> META = new BasicMetaObject<RedisUnknownKey>(ObjectKind.COLLECTION, RedisUnknownKey.class, LightRoot.LightSchema.LightUnknownKey::new, LightRoot.LightSchema.LightUnknownKey::importProperties, _PROPERTIES, _REFERENCES, null);

        @Override
        public @NotNull BasicMetaObject<RedisUnknownKey> getMetaObject() {
          BasicMetaObject object = META;
          if (object == null) {
            $$$reportNull$$$0(11);
          }

          return object;
        }

        /**
         * The indexes 1, 3, 4, 5 and 11 are checks on return values. They build a two-argument
         * message and throw IllegalStateException. All other indexes are null parameters. They
         * take three arguments, including the method name, and throw IllegalArgumentException.
         * Index 0 and any unlisted index fall through to the "meta" parameter of the constructor.
         */
        private static void $$$reportNull$$$0(int i) {
          String s;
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
              // The default branch covers index 0, the constructor check, which reports "<init>"
              // as the method name.
              args[2] = "<init>";
              break;
          }
          String message = String.format(s, args);
          RuntimeException e;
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
    }
  }
}
