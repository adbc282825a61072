package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgres.model.properties.PgDataTypeSubCategory;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseDefType;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresbase.model.properties.PgDataTypeSubKind;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseDefType;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicLikeCheck;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModLikeCheck;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicMultiLevelObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {
  /**
   * This binds the Postgres dialect to this model: LightRoot.META describes the root, and
   * PgImplModel::new creates instances.
   */
  public static final BasicMetaModel<PgModel> META = new BasicMetaModel<>(Dbms.POSTGRES, LightRoot.META, PgModel.class, PgImplModel::new);

  static final class LightRoot extends BaseModel.LightBaseRoot implements PgRoot {
    private int myHashCode;

    /**
     * Each prepareCompact call takes a value, a shift and a mask at that shift: 16 is bit 4 for
     * the boolean, 12 is bits 2–3 and 3 is bits 0–1 for the two nullable enums. All three fields
     * fit in one byte, so the fields must never overlap, and any mask above bit 7 would be cut off
     * by the byte cast.
     */
    private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                                     | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12)
                                     | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));
    /**
     * The root has no reference properties.
     */
    static final BasicMetaProperty<PgRoot, ?>[] _REFERENCES = null;

    /**
     * The last array lists the child kinds the root can hold: databases, roles and tablespaces.
     */
    static BasicMetaObject<PgRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, PgRoot.class, LightRoot::new, LightRoot::importProperties,
                                                                LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[]{
              LightDatabase.META,
              LightRole.META,
              LightTablespace.META
            });

    static final class LightDatabase extends BaseModel.LightBaseRegularElement implements PgDatabase {
      private int myHashCode;

      @Nullable
      private String myComment = null;

      /**
       * The initial name goes through deduplicate in the same way that values from setName do.
       */
      @NotNull
      private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      /**
       * Long.MIN_VALUE means the object id is unset. Export skips it and import restores it when
       * the key is absent.
       */
      private long myObjectId = Long.MIN_VALUE;

      static final class LightSchema extends BaseModel.LightBaseRegularElement implements PgSchema {
        private int myHashCode;

        @Nullable
        private String myComment = null;

        @NotNull
        private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        private long myObjectId = Long.MIN_VALUE;

        private long myStateNumber = 0L;
        static final BasicMetaProperty<PgSchema, ?>[] _REFERENCES = {
          new BasicMetaReference<>(LightSchema.OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0)
        };

        static final class LightDefType extends BaseModel.LightBaseRegularElement implements PgDefType {
          private int myHashCode;
          @Nullable
          private String myComment = null;

          @NotNull
          private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          private long myObjectId = Long.MIN_VALUE;

          private long myStateNumber = 0L;

          /**
           * The default given for each entry must agree with the matching field initializer below.
           */
          static final BasicMetaProperty<PgDefType, ?>[] _PROPERTIES = {
            new BasicMetaProperty<>(LightDefType.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
            new BasicMetaProperty<>(LightDefType.DEFAULT_EXPRESSION, null, PgBaseDefType::getDefaultExpression, PgBaseDefType::setDefaultExpression, 0),
            new BasicMetaProperty<>(LightDefType.DEFINITION, null, PgBaseDefType::getDefinition, PgBaseDefType::setDefinition, 0),
            new BasicMetaProperty<>(LightDefType.DETAILS_LEVEL, null, BasicMultiLevelObject::getDetailsLevel, BasicModMultiLevelObject::setDetailsLevel, 1),
            new BasicMetaProperty<>(LightDefType.LABELS, Collections.emptyList(), PgGPlumBaseDefType::getLabels,
                                    (element, labels) -> ((PgGPlumBaseDefType) element).setLabels((List) labels), 0),
            new BasicMetaProperty<>(LightDefType.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(LightDefType.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(LightDefType.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(LightDefType.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(LightDefType.NOT_NULL, false, PgBaseDefType::isNotNull, PgBaseDefType::setNotNull, 0),
            new BasicMetaProperty<>(LightDefType.OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1),
            new BasicMetaProperty<>(LightDefType.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(LightDefType.STATE_NUMBER, 0L, PgBaseCatalogObject::getStateNumber, PgBaseCatalogObject::setStateNumber, 1),
            new BasicMetaProperty<>(LightDefType.SUB_CATEGORY, PgDataTypeSubCategory.NONE, PgDefType::getSubCategory, PgDefType::setSubCategory, 1),
            new BasicMetaProperty<>(LightDefType.SUB_KIND, PgDataTypeSubKind.NONE, PgBaseDefType::getSubKind, PgBaseDefType::setSubKind, 0)
          };
          /**
           * The base type and owner are kept as references, separate from the plain properties.
           */
          static final BasicMetaProperty<PgDefType, ?>[] _REFERENCES = {
            new BasicMetaReference<>(LightDefType.BASE_TYPE_REF, PgGPlumBaseDefType::getBaseTypeRef, PgGPlumBaseDefType::setBaseTypeRef, 1),
            new BasicMetaReference<>(LightDefType.OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0)
          };

          static final class LightDefTypeCheck extends BaseModel.LightBaseRegularElement implements PgDefTypeCheck {
            private int myHashCode;

            /**
             * This only checks the argument when assertions are enabled. After that the argument
             * is not kept, because getMetaObject always returns the static META.
             */
            LightDefTypeCheck(@NotNull BasicMetaObject<PgDefTypeCheck> meta) {
              super();
              assert META == meta : "Invalid meta passed";
            }

            /**
             * This light element holds no link to a parent type, major object, family or schema.
             * These four getters always return null, so callers must allow for null.
             */
            @Override
            @Nullable
            public DefType getParent() {
              return null;
            }

            @Override
            @Nullable
            public BasicMajorObject getMajorObject() {
              return null;
            }

            @Override
            @Nullable
            public ModNamingIdentifyingFamily<PgDefTypeCheck> getParentFamily() {
              return null;
            }

            @Override
            public PgSchema getSchema() {
              return null;
            }

            /**
             * The hash code is stored in a plain int field, which starts at 0 until it is set.
             */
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
              return PgGeneratedModelUtil.getRealName(this);
            }

            @Override
            @Nullable
            public String getNaturalName() {
              return PgGeneratedModelUtil.getNaturalName(this);
            }

            @Override
            @NotNull
            public Iterable<? extends BasicElement> getPredecessors() {
              return PgGeneratedModelUtil.getPredecessors(this);
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return PgGeneratedModelUtil.isElementSurrogate(this);
            }

            /**
             * Elements that are not checks get 0, which means no ordering relative to this one.
             */
            @Override
            @NotNull
            public int getDisplayOrder(@NotNull BasicElement other) {
              if (!(other instanceof PgDefTypeCheck)) {
                return 0;
              }
              return PgGeneratedModelUtil.getDisplayOrder(this, (PgDefTypeCheck) other);
            }

            @Override
            @NotNull
            public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
              return PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            }

            @Override
            @NotNull
            public String getDisplayName() {
              return PgGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public boolean isAutoCreated() {
              return PgGeneratedModelUtil.getAutoCreated(this);
            }

            // Packed flags: bit 0 outdated, bit 1 name quoted, bit 2 name scripted, bit 3 name surrogate
            private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
                                             | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
                                             | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2)
                                             | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
            @Nullable
            private String myComment = null;

            @Override
            @Nullable
            public String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              // Every setter calls checkFrozen before it touches a field, so a frozen element is
              // checked before any write.
              checkFrozen();
              myComment = PgGeneratedModelUtil.deduplicateNullable(comment);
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
              myName = PgGeneratedModelUtil.deduplicate(name);
            }

            @Override
            public boolean isNameQuoted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
            }

            @Override
            public void setNameQuoted(boolean nameQuoted) {
              checkFrozen();
              // The shift and mask (1, 2) must match the ones isNameQuoted reads, or the flag
              // would land on a different bit.
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 1, 2);
            }

            @Override
            public boolean isNameScripted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
            }

            @Override
            public void setNameScripted(boolean nameScripted) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 2, 4);
            }

            @Override
            public boolean isNameSurrogate() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
            }

            @Override
            public void setNameSurrogate(boolean nameSurrogate) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 3, 8);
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
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
            }

            @Override
            public void setOutdated(boolean outdated) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 0, 1);
            }

            @Nullable
            private String myPredicate = null;

            @Override
            @Nullable
            public String getPredicate() {
              return myPredicate;
            }

            @Override
            public void setPredicate(@Nullable String predicate) {
              checkFrozen();
              myPredicate = PgGeneratedModelUtil.deduplicateNullable(predicate);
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
            public boolean hasChildren() {
              return false;
            }

            /**
             * Only values that differ from their defaults are written. For example, an object id
             * of 0 is exported, and only Long.MIN_VALUE is left out.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              String comment = getComment();
              if (comment != null) {
                consumer.accept("Comment", PropertyConverter.export(comment));
              }
              String name = getName();
              // A name equal to NO_NAME counts as unset and is not written. Import turns the
              // absent key back into NO_NAME.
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
              if (objectId != Long.MIN_VALUE) {
                consumer.accept("ObjectId", PropertyConverter.export(objectId));
              }
              boolean outdated = isOutdated();
              if (outdated) {
                consumer.accept("Outdated", PropertyConverter.export(outdated));
              }
              String predicate = getPredicate();
              if (predicate != null) {
                consumer.accept("Predicate", PropertyConverter.export(predicate));
              }
              long stateNumber = getStateNumber();
              if (stateNumber != 0L) {
                consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
              }
            }

            /**
             * This delegates to the static form so that META can use the same code through
             * LightDefTypeCheck::importProperties when it has only a PgDefTypeCheck.
             */
            @Override
            public void importProperties(@NotNull NameValueGetter<String> _properties) {
              importProperties(this, _properties);
            }

            /**
             * Every key is read first, and then every setter runs. A missing key resets its
             * property to the default rather than keeping the current value, so an import replaces
             * the whole state.
             */
            static void importProperties(@NotNull PgDefTypeCheck _obj, @NotNull NameValueGetter<String> _properties) {
              String comment = _properties.get("Comment");
              String name = _properties.get("Name");
              String nameQuoted = _properties.get("NameQuoted");
              String nameScripted = _properties.get("NameScripted");
              String nameSurrogate = _properties.get("NameSurrogate");
              String objectId = _properties.get("ObjectId");
              String outdated = _properties.get("Outdated");
              String predicate = _properties.get("Predicate");
              String stateNumber = _properties.get("StateNumber");
              _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
              // The fallbacks here must match the defaults in _PROPERTIES and the values
              // exportProperties skips. Otherwise an export followed by an import would not give
              // back the same element.
              _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
              _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              _obj.setPredicate(predicate != null ? PropertyConverter.importString(predicate) : null);
              _obj.setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
            }

            /**
             * The default given for each entry must agree with the field initializer and the
             * import fallback for that property.
             */
            static final BasicMetaProperty<PgDefTypeCheck, ?>[] _PROPERTIES = {
              new BasicMetaProperty<>(LightDefTypeCheck.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
              new BasicMetaProperty<>(LightDefTypeCheck.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
              new BasicMetaProperty<>(LightDefTypeCheck.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
              new BasicMetaProperty<>(LightDefTypeCheck.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
              new BasicMetaProperty<>(LightDefTypeCheck.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
              new BasicMetaProperty<>(LightDefTypeCheck.OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1),
              new BasicMetaProperty<>(LightDefTypeCheck.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
              new BasicMetaProperty<>(LightDefTypeCheck.PREDICATE, null, BasicLikeCheck::getPredicate, BasicModLikeCheck::setPredicate, 0),
              new BasicMetaProperty<>(LightDefTypeCheck.STATE_NUMBER, 0L, PgBaseCatalogObject::getStateNumber, PgBaseCatalogObject::setStateNumber, 1)
            };
            /**
             * A check has no reference properties, so this is null rather than an empty array.
             */
            static final BasicMetaProperty<PgDefTypeCheck, ?>[] _REFERENCES = null;
            /**
             * Null children match hasChildren always returning false.
             */
            static BasicMetaObject<PgDefTypeCheck> META = new BasicMetaObject<>(ObjectKind.CHECK, PgDefTypeCheck.class, LightDefTypeCheck::new, LightDefTypeCheck::importProperties,
                                                                                LightDefTypeCheck._PROPERTIES, LightDefTypeCheck._REFERENCES, null);

            @Override
            @NotNull
            public BasicMetaObject<PgDefTypeCheck> getMetaObject() {
              return META;
            }
          }
        }
      }
    }
  }
}
