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
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {
  /**
   * Element creation goes through LightRoot.META, which is a different nested class, so reading it
   * here starts that class's static setup first.
   */
  public static final BasicMetaModel<OraModel> META = new BasicMetaModel<>(Dbms.ORACLE, LightRoot.META, OraModel.class, OraImplModel::new);

  static final class LightRoot extends BaseModel.LightBaseRoot implements OraRoot {
    private int myHashCode;

    static final class LightSchema extends BaseModel.LightBaseRegularElement implements OraSchema {

      static final class LightTable extends BaseModel.LightBaseRegularElement implements OraTable {

        static final class LightKey extends BaseModel.LightBaseRegularElement implements OraKey {

          /**
           * The last argument is null, so keys declare no child object kinds.
           */
          static BasicMetaObject<OraKey> META = new BasicMetaObject<>(
            ObjectKind.KEY, OraKey.class, LightKey::new, LightKey::importProperties, LightKey._PROPERTIES, LightKey._REFERENCES, null);

          LightKey(@NotNull BasicMetaObject<OraKey> meta) {
            // Only checked with assertions enabled; any meta other than this class's own is
            // rejected.
            assert META == meta : "Invalid meta passed";
          }

          @Override
          public @Nullable Table getParent() {
            return null;
          }

          @Override
          public @Nullable BasicMajorObject getMajorObject() {
            return null;
          }

          @Override
          public @Nullable ModNamingIdentifyingFamily<OraKey> getParentFamily() {
            return null;
          }

          @Override
          public OraSchema getSchema() {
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
          public @Nullable String getRealName() {
            return OraGeneratedModelUtil.getRealName(this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return OraGeneratedModelUtil.getNaturalName(this);
          }

          @Override public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            @NotNull Iterable<? extends BasicElement> data = OraGeneratedModelUtil.getPredecessors(this);
            return data;
          }
        }

        static final class LightIndex extends BaseModel.LightBaseRegularElement implements OraIndex {

          static final class LightIndexPartition extends BaseModel.LightBaseRegularElement implements OraIndexPartition {
            @Override
            public int getDisplayOrder(@NotNull BasicElement other) {
              // Partitions are ordered only among themselves; any other kind of element compares
              // as a tie.
              if (!(other instanceof OraIndexPartition)) return 0;
              return OraGeneratedModelUtil.getDisplayOrder(this, (OraIndexPartition)other);
            }

            @Override
            public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
              @NotNull String data = OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
              return data;
            }

            @Override
            public @NotNull String getDisplayName() {
              @NotNull String data = OraGeneratedModelUtil.getDisplayName(this);
              return data;
            }

            @Override
            public @Nullable String getComment() {
              return OraGeneratedModelUtil.getComment(this);
            }

            @Override
            public void setComment(@Nullable String value) {
              OraGeneratedModelUtil.setComment(this, value);
            }

            @Override
            public boolean isAutoCreated() {
              return OraGeneratedModelUtil.getAutoCreated(this);
            }

            // one bit each: NameSurrogate (8), NameScripted (4), NameQuoted (2), Outdated (1)
            private byte _compact0 = (byte)(
                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) |
                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1)
            );

            /**
             * A null timestamp means unknown, and exportProperties then writes no key for it.
             */
            private @Nullable Date myCreatedTimestamp = null;

            @Override
            public @Nullable Date getCreatedTimestamp() {
              return myCreatedTimestamp;
            }

            @Override
            public void setCreatedTimestamp(@Nullable Date value) {
              // checkFrozen runs before the assignment, so a frozen element is never changed, even
              // partly.
              checkFrozen();
              myCreatedTimestamp = value;
            }

            private @Nullable Date myModifiedTimestamp = null;

            @Override
            public @Nullable Date getModifiedTimestamp() {
              return myModifiedTimestamp;
            }

            @Override
            public void setModifiedTimestamp(@Nullable Date value) {
              checkFrozen();
              myModifiedTimestamp = value;
            }

            /**
             * The default passes through deduplicate just as setName does, so every stored name
             * has gone through it.
             */
            private @NotNull String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

            @Override
            public @NotNull String getName() {
              @NotNull String data = myName;
              return data;
            }

            @Override
            public void setName(@NotNull String value) {
              checkFrozen();
              myName = OraGeneratedModelUtil.deduplicate(value);
            }

            @Override
            public boolean isNameQuoted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
            }

            @Override
            public void setNameQuoted(boolean value) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 1, 2);
            }

            @Override
            public boolean isNameScripted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
            }

            @Override
            public void setNameScripted(boolean value) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 2, 4);
            }

            @Override
            public boolean isNameSurrogate() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
            }

            @Override
            public void setNameSurrogate(boolean value) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 3, 8);
            }

            /**
             * Long.MIN_VALUE marks an unset id. The export skips it and the import restores it, so
             * a real id with this value would not survive a round trip.
             */
            private long myObjectId = Long.MIN_VALUE;

            @Override
            public long getObjectId() {
              return myObjectId;
            }

            @Override
            public void setObjectId(long value) {
              checkFrozen();
              myObjectId = value;
            }

            @Override
            public boolean isOutdated() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
            }

            @Override
            public void setOutdated(boolean value) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 0, 1);
            }

            @Override
            public boolean hasChildren() {
              return false;
            }

            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> $target) {
              {
                @Nullable Date _d = getCreatedTimestamp();
                if (_d != null) {
                  $target.accept("CreatedTimestamp", PropertyConverter.export(_d));
                }
              }
              {
                @Nullable Date _d = getModifiedTimestamp();
                if (_d != null) {
                  $target.accept("ModifiedTimestamp", PropertyConverter.export(_d));
                }
              }
              {
                @NotNull String _d = getName();
                // An unnamed element keeps ModelConsts.NO_NAME, which is left out here and
                // restored by the import when the key is absent.
                if (_d != null && !OraGeneratedModelUtil.eq(_d, ModelConsts.NO_NAME)) {
                  $target.accept("Name", PropertyConverter.export(_d));
                }
              }
              {
                boolean _d = isNameQuoted();
                if (_d) {
                  $target.accept("NameQuoted", PropertyConverter.export(_d));
                }
              }
              {
                boolean _d = isNameScripted();
                if (_d) {
                  $target.accept("NameScripted", PropertyConverter.export(_d));
                }
              }
              {
                boolean _d = isNameSurrogate();
                if (_d) {
                  $target.accept("NameSurrogate", PropertyConverter.export(_d));
                }
              }
              {
                long _d = getObjectId();
                if (_d != Long.MIN_VALUE) {
                  $target.accept("ObjectId", PropertyConverter.export(_d));
                }
              }
              {
                boolean _d = isOutdated();
                if (_d) {
                  $target.accept("Outdated", PropertyConverter.export(_d));
                }
              }
            }

            @Override
            public void importProperties(@NotNull NameValueGetter<String> $source) {
              importProperties(this, $source);
            }

            /**
             * Every property is set, and a missing key resets it to its default. Importing over an
             * existing element therefore clears values the source lacks, so it is not a merge. The
             * comment is neither read nor written here.
             */
            static void importProperties(@NotNull OraIndexPartition $target, @NotNull NameValueGetter<String> $source) {
              String _createdTimestamp = $source.get("CreatedTimestamp");
              String _modifiedTimestamp = $source.get("ModifiedTimestamp");
              String _name = $source.get("Name");
              String _nameQuoted = $source.get("NameQuoted");
              String _nameScripted = $source.get("NameScripted");
              String _nameSurrogate = $source.get("NameSurrogate");
              // An empty or non-numeric string is passed straight to PropertyConverter.importLong.
              String _objectId = $source.get("ObjectId"); // imported as long
              String _outdated = $source.get("Outdated");
              $target.setCreatedTimestamp(_createdTimestamp != null ? PropertyConverter.importDate(_createdTimestamp) : null);
              $target.setModifiedTimestamp(_modifiedTimestamp != null ? PropertyConverter.importDate(_modifiedTimestamp) : null);
              $target.setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
              $target.setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
              $target.setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
              $target.setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
              $target.setObjectId(_objectId != null ? PropertyConverter.importLong(_objectId) : Long.MIN_VALUE);
              $target.setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
            }

            /**
             * The second argument is each property's default value. It has to agree with the field
             * initialisers and with the fallbacks in importProperties.
             */
            final static BasicMetaProperty<OraIndexPartition, ?>[] _PROPERTIES = {
              new BasicMetaProperty<>(LightIndexPartition.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
              new BasicMetaProperty<>(LightIndexPartition.CREATED_TIMESTAMP, null, OraCatalogObject::getCreatedTimestamp, OraCatalogObject::setCreatedTimestamp, 1),
              new BasicMetaProperty<>(LightIndexPartition.MODIFIED_TIMESTAMP, null, OraCatalogObject::getModifiedTimestamp, OraCatalogObject::setModifiedTimestamp, 1),
              new BasicMetaProperty<>(LightIndexPartition.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
              new BasicMetaProperty<>(LightIndexPartition.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
              new BasicMetaProperty<>(LightIndexPartition.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
              new BasicMetaProperty<>(LightIndexPartition.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
              new BasicMetaProperty<>(LightIndexPartition.OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1),
              new BasicMetaProperty<>(LightIndexPartition.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1)
            };
            final static BasicMetaProperty<OraIndexPartition, ?>[] _REFERENCES = null;
            /**
             * Static fields initialise in textual order. META must stay below _PROPERTIES and
             * _REFERENCES, otherwise it would capture them while they are still null.
             */
            static BasicMetaObject<OraIndexPartition> META = new BasicMetaObject<>(
              ObjectKind.PARTITION, OraIndexPartition.class, LightIndexPartition::new, LightIndexPartition::importProperties, LightIndexPartition._PROPERTIES, LightIndexPartition._REFERENCES, null);

            @Override
            public @NotNull BasicMetaObject<OraIndexPartition> getMetaObject() {
              @NotNull BasicMetaObject<OraIndexPartition> data = META;
              return data;
            }
          }

          /**
           * Registers partitions as the only child kind of an index. Reading
           * LightIndexPartition.META here triggers that class's own static setup first.
           */
          static BasicMetaObject<OraIndex> META = new BasicMetaObject<>(
            ObjectKind.INDEX, OraIndex.class, LightIndex::new, LightIndex::importProperties, LightIndex._PROPERTIES, LightIndex._REFERENCES,
            new BasicMetaObject[]{LightIndexPartition.META});

          @Override
          public @NotNull BasicMetaObject<OraIndex> getMetaObject() {
            @NotNull BasicMetaObject<OraIndex> data = META;
            return data;
          }

          private @Nullable Date myCreatedTimestamp = null;

          private @Nullable Date myModifiedTimestamp = null;

          private @NotNull String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          private long myObjectId = Long.MIN_VALUE;
        }

        private int myHashCode;

        private @Nullable Date myCreatedTimestamp = null;

        private @Nullable Date myModifiedTimestamp = null;

        private @NotNull String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        private long myObjectId = Long.MIN_VALUE;
      }

      private int myHashCode;

      private @Nullable Date myCreatedTimestamp = null;

      private @Nullable Date myModifiedTimestamp = null;

      private @NotNull String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      private long myObjectId = Long.MIN_VALUE;

      static final BasicMetaProperty<OraSchema, ?>[] _REFERENCES = null;
    }

    static final BasicMetaProperty<OraRoot, ?>[] _REFERENCES = null;
    /**
     * Must stay after _REFERENCES for the same textual-order reason. Schemas, tablespaces and
     * users are the kinds declared directly under the root.
     */
    static BasicMetaObject<OraRoot> META = new BasicMetaObject<>(
      ObjectKind.ROOT, OraRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES,
      new BasicMetaObject[]{LightSchema.META, LightTablespace.META, LightUser.META});

    /**
     * Three values share one byte. The boolean uses bit 4 (mask 16), the nullable enum uses bits 2
     * and 3 (mask 12), and the enum uses bits 0 and 1 (mask 3), starting as
     * OraTenantCategory.SOLID. The two-bit fields hold at most four codes each. Masks must not
     * overlap, and any new field needs free bits within the byte.
     */
    private byte _compact0 = (byte)(
                    PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
                    PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
                    PropertyConverter.prepareCompact(PropertyConverter.compactEnum(OraTenantCategory.SOLID), 0, 3)
    );
  }
}
