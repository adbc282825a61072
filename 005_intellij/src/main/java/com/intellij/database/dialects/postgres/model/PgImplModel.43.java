package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseKey;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicConstraint;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicModColumniation;
import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicToggleable;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.meta.BasicMetaReferenceList;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.references.BasicRefImporter;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {
  /**
   * This is the model-level descriptor for Postgres. It builds new models through PgImplModel::new
   * and starts them from LightRoot.META.
   */
  public static final BasicMetaModel<PgModel> META = new BasicMetaModel<PgModel>(Dbms.POSTGRES, LightRoot.META, PgModel.class, PgImplModel::new);

  static final class LightRoot extends LightBaseRoot implements PgRoot {
    // Flags and nullable enums packed into one byte: each part is (shift, mask)
    private byte _compact0 = (byte)(
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
      PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
      PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3)
    );

    static final BasicMetaProperty<PgRoot, ?>[] _REFERENCES = null;

    /**
     * The root's child kinds are databases, roles and tablespaces. The root carries no reference
     * properties, so _REFERENCES is null.
     */
    static BasicMetaObject<PgRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, PgRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[]{LightDatabase.META, LightRole.META, LightTablespace.META});

    static final class LightDatabase extends LightBaseRegularElement implements PgDatabase {
      @NotNull
      private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      /**
       * Long.MIN_VALUE is the "no object id" sentinel here too, as it is for keys.
       */
      private long myObjectId = Long.MIN_VALUE;

      static final class LightSchema extends LightBaseRegularElement implements PgSchema {
        @NotNull
        private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        private long myObjectId = Long.MIN_VALUE;

        /**
         * A state number of 0 means unset. Key export skips it and key import falls back to it.
         */
        private long myStateNumber = 0L;

        static final BasicMetaProperty<PgSchema, ?>[] _REFERENCES = new BasicMetaProperty[]{
          new BasicMetaReference<>(OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0)
        };

        static final class LightLocalTable extends LightBaseRegularElement implements PgLocalTable {
          @NotNull
          private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          private long myObjectId = Long.MIN_VALUE;

          private long myStateNumber = 0L;

          /**
           * Key flags share the byte _compact0 at one bit each, given as shift and mask: primary
           * 0/1, initiallyDeferred 1/2, deferrable 2/4, outdated 3/8, nameQuoted 4/16,
           * nameScripted 5/32, nameSurrogate 6/64. A key that is primary and deferrable holds 1 |
           * 4 = 5. Bit 7 is the only bit left, so a new flag must not reuse any shift or mask
           * listed here.
           */
          static final class LightKey extends LightBaseRegularElement implements PgKey {
            @Override
            public boolean isDeferrable() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
            }

            @Override
            public void setDeferrable(boolean deferrable) {
              checkFrozen();
              // applyCompact rewrites only the masked bit and keeps the other flags. The cast
              // narrows the int result back to the byte field.
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(deferrable), 2, 4);
            }

            @Override
            public boolean isInitiallyDeferred() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
            }

            @Override
            public void setInitiallyDeferred(boolean initiallyDeferred) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(initiallyDeferred), 1, 2);
            }

            @NotNull
            private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

            @Override
            @NotNull
            public String getName() {
              return myName;
            }

            @Override
            public void setName(@NotNull String name) {
              checkFrozen();
              // Every name passes through deduplicate, the same path the NO_NAME default takes.
              myName = PgGeneratedModelUtil.deduplicate(name);
            }

            @Override
            public boolean isNameQuoted() {
              // nameQuoted sits at bit 4 of the key's own byte. This is separate from LightRoot's
              // _compact0, where shift 4 and mask 16 hold a different flag.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
            }

            @Override
            public void setNameQuoted(boolean nameQuoted) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 4, 16);
            }

            @Override
            public boolean isNameScripted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
            }

            @Override
            public void setNameScripted(boolean nameScripted) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 5, 32);
            }

            @Override
            public boolean isNameSurrogate() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
            }

            @Override
            public void setNameSurrogate(boolean nameSurrogate) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 6, 64);
            }

            private long myObjectId = Long.MIN_VALUE;

            @Override
            public long getObjectId() {
              return myObjectId;
            }

            @Override
            public void setObjectId(long objectId) {
              checkFrozen();
              myObjectId = objectId;
            }

            @Override
            public boolean isOutdated() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
            }

            @Override
            public void setOutdated(boolean outdated) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 3, 8);
            }

            @Override
            public boolean isPrimary() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
            }

            @Override
            public void setPrimary(boolean primary) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(primary), 0, 1);
            }

            private long myStateNumber = 0L;

            @Override
            public long getStateNumber() {
              return myStateNumber;
            }

            @Override
            public void setStateNumber(long stateNumber) {
              checkFrozen();
              myStateNumber = stateNumber;
            }

            @Override
            @NotNull
            public List<? extends PgOperator> getExclusionOperators() {
              // The stored references are never resolved here. The result is always empty,
              // whatever myExclusionOperators holds. Use the Refs or RefInfos accessors to reach
              // the stored references.
              return Collections.emptyList();
            }

            @Override
            @NotNull
            public List<? extends BasicReferenceInfo<? extends PgOperator>> getExclusionOperatorRefInfos() {
              return BasicReferenceInfo.create(this, EXCLUSION_OPERATOR_REFS, getExclusionOperatorRefs());
            }

            /**
             * The default is the shared empty list. The setter stores whatever list it is given,
             * without copying it, so a caller that changes that list later changes this key too.
             */
            private List<BasicReference> myExclusionOperators = Collections.emptyList();

            @Override
            @NotNull
            public List<BasicReference> getExclusionOperatorRefs() {
              return myExclusionOperators;
            }

            @Override
            public void setExclusionOperatorRefs(@NotNull List<BasicReference> ref) {
              myExclusionOperators = ref;
            }

            @Override
            @Nullable
            public PgIndex getUnderlyingIndex() {
              // This always returns null, even when an underlying index reference is stored.
              return null;
            }

            @Override
            @Nullable
            public BasicReferenceInfo<? extends PgIndex> getUnderlyingIndexRefInfo() {
              return BasicReferenceInfo.create(this, UNDERLYING_INDEX_REF, getUnderlyingIndexRef());
            }

            private BasicReference myUnderlyingIndex = null;

            @Override
            @Nullable
            public BasicReference getUnderlyingIndexRef() {
              return myUnderlyingIndex;
            }

            @Override
            public void setUnderlyingIndexRef(@Nullable BasicReference ref) {
              myUnderlyingIndex = ref;
            }

            /**
             * Keys are leaves in this model. META passes null child metas to match this.
             */
            @Override
            public boolean hasChildren() {
              return false;
            }

            /**
             * Only values that differ from their defaults are written. importProperties restores
             * any absent name to the same default, so the defaults here, in importProperties and
             * in _PROPERTIES must stay equal, or a round trip changes the value.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              String comment = getComment();
              if (comment != null) {
                consumer.accept("Comment", PropertyConverter.export(comment));
              }
              boolean deferrable = isDeferrable();
              if (deferrable) {
                consumer.accept("Deferrable", PropertyConverter.export(deferrable));
              }
              boolean initiallyDeferred = isInitiallyDeferred();
              if (initiallyDeferred) {
                consumer.accept("InitiallyDeferred", PropertyConverter.export(initiallyDeferred));
              }
              String name = getName();
              // NO_NAME stands for "unnamed" and is not written. The null check only guards,
              // because setName never stores null.
              if (name != null && !PgGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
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
              long objectId = getObjectId();
              // Long.MIN_VALUE marks "no object id". This means an id of 0 is a real value and is
              // still exported.
              if (objectId != Long.MIN_VALUE) {
                consumer.accept("ObjectId", PropertyConverter.export(objectId));
              }
              boolean outdated = isOutdated();
              if (outdated) {
                consumer.accept("Outdated", PropertyConverter.export(outdated));
              }
              boolean primary = isPrimary();
              if (primary) {
                consumer.accept("Primary", PropertyConverter.export(primary));
              }
              long stateNumber = getStateNumber();
              if (stateNumber != 0L) {
                consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
              }
              List<BasicReference> exclusionOperatorsApply = this.getExclusionOperatorRefs();
              PgGeneratedModelUtil.refImporter();
              BasicRefImporter.exportReference(exclusionOperatorsApply, EXCLUSION_OPERATOR_REFS, consumer);
              BasicReference underlyingIndexApply = this.getUnderlyingIndexRef();
              PgGeneratedModelUtil.refImporter();
              BasicRefImporter.exportReference(underlyingIndexApply, UNDERLYING_INDEX_REF, consumer);
            }

            @Override
            public void importProperties(@NotNull NameValueGetter<String> _properties) {
              importProperties(this, _properties);
            }

            /**
             * This is static so that META can use it as the importer for any PgKey. Each scalar is
             * set whether or not it was present, and a missing one falls back to its default.
             * Import therefore overwrites the key's earlier state rather than merging into it.
             * Every scalar setter calls checkFrozen first.
             */
            static void importProperties(@NotNull PgKey _obj, @NotNull NameValueGetter<String> _properties) {
              String comment = _properties.get("Comment");
              String deferrable = _properties.get("Deferrable");
              String initiallyDeferred = _properties.get("InitiallyDeferred");
              String name = _properties.get("Name");
              String nameQuoted = _properties.get("NameQuoted");
              String nameScripted = _properties.get("NameScripted");
              String nameSurrogate = _properties.get("NameSurrogate");
              String objectId = _properties.get("ObjectId");
              String outdated = _properties.get("Outdated");
              String primary = _properties.get("Primary");
              String stateNumber = _properties.get("StateNumber");
              _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
              _obj.setDeferrable(deferrable != null ? PropertyConverter.importBoolean(deferrable) : false);
              _obj.setInitiallyDeferred(initiallyDeferred != null ? PropertyConverter.importBoolean(initiallyDeferred) : false);
              _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
              _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              _obj.setPrimary(primary != null ? PropertyConverter.importBoolean(primary) : false);
              _obj.setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
              // Exclusion operators are read as a list and the underlying index as a single
              // reference. Both are resolved against this key's meta object, so they match the
              // descriptors in _REFERENCES.
              List<BasicReference> exclusionOperatorsApply = PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), EXCLUSION_OPERATOR_REFS, _properties);
              _obj.setExclusionOperatorRefs(exclusionOperatorsApply);
              BasicReference underlyingIndexApply = PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), UNDERLYING_INDEX_REF, _properties);
              _obj.setUnderlyingIndexRef(underlyingIndexApply);
            }

            /**
             * The default in each entry must match the fallback used in importProperties and the
             * value skipped in exportProperties. COL_NAMES and DISABLED are listed here but are
             * not handled by either method.
             */
            static final BasicMetaProperty<PgKey, ?>[] _PROPERTIES = new BasicMetaProperty[]{
              new BasicMetaProperty<>(COL_NAMES, Collections.emptyList(), BasicColumniation::getColNames, (given0, given1) -> ((BasicModColumniation)given0).setColNames((List)given1), 2),
              new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
              new BasicMetaProperty<>(DEFERRABLE, false, BasicConstraint::isDeferrable, BasicModConstraint::setDeferrable, 0),
              new BasicMetaProperty<>(DISABLED, false, BasicToggleable::isDisabled, BasicModToggleable::setDisabled, 2),
              new BasicMetaProperty<>(INITIALLY_DEFERRED, false, BasicConstraint::isInitiallyDeferred, BasicModConstraint::setInitiallyDeferred, 0),
              new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
              new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
              new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
              new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
              new BasicMetaProperty<>(OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1),
              new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
              new BasicMetaProperty<>(PRIMARY, false, BasicKey::isPrimary, BasicModKey::setPrimary, 0),
              new BasicMetaProperty<>(STATE_NUMBER, 0L, PgBaseCatalogObject::getStateNumber, PgBaseCatalogObject::setStateNumber, 1)
            };

            /**
             * Exclusion operators are stored as a reference list and the underlying index as a
             * single reference. These descriptors pair with the Refs getters and setters above.
             */
            static final BasicMetaProperty<PgKey, ?>[] _REFERENCES = new BasicMetaProperty[]{
              new BasicMetaReferenceList<>(EXCLUSION_OPERATOR_REFS, PgGPlumBaseKey::getExclusionOperatorRefs, PgGPlumBaseKey::setExclusionOperatorRefs, 0),
              new BasicMetaReference<>(UNDERLYING_INDEX_REF, BasicKey::getUnderlyingIndexRef, BasicModKey::setUnderlyingIndexRef, 1)
            };

            /**
             * This ties the KEY kind to its factory, its static importer and its property and
             * reference tables. The child array is null because a key has no children.
             */
            static BasicMetaObject<PgKey> META = new BasicMetaObject<>(ObjectKind.KEY, PgKey.class, LightKey::new, LightKey::importProperties, _PROPERTIES, _REFERENCES, null);

            @Override
            public @NotNull BasicMetaObject<PgKey> getMetaObject() {
              // Every key returns this one shared descriptor, not a descriptor of its own.
              return PgImplModel.LightRoot.LightDatabase.LightSchema.LightLocalTable.LightKey.META;
            }
          }
        }
      }
    }
  }
}
