package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTypedElement;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * In-memory PostgreSQL model. Each nested Light class holds the stored fields of one object kind,
 * and its META describes that kind's properties, references and child kinds.
 */
final class PgImplModel extends BaseModel implements PgModel {

  /**
   * Ties the PostgreSQL Dbms to LightRoot.META as the root kind and to PgImplModel::new as the
   * model factory.
   */
  public static final BasicMetaModel<PgModel> META = new BasicMetaModel<>(Dbms.POSTGRES, LightRoot.META, PgModel.class, PgImplModel::new);

  static final class LightRoot extends BaseModel.LightBaseRoot implements PgRoot {
    private int myHashCode;

    // packed storage for one boolean and two nullable enum properties
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                                    | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12)
                                    | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

    static final BasicMetaProperty<PgRoot, ?>[] _REFERENCES = null;

    /**
     * The root's direct child kinds are databases, roles and tablespaces, in that order.
     */
    static BasicMetaObject<PgRoot> META =
      new BasicMetaObject<>(ObjectKind.ROOT, PgRoot.class, LightRoot::new, LightRoot::importProperties, _PROPERTIES, _REFERENCES,
                            new BasicMetaObject[]{LightDatabase.META, LightRole.META, LightTablespace.META});

    static final class LightDatabase extends BaseModel.LightBaseRegularElement implements PgDatabase {
      private int myHashCode;

      @Nullable
      private String myComment = null;

      @NotNull
      private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      static final class LightSchema extends BaseModel.LightBaseRegularElement implements PgSchema {
        private int myHashCode;

        @Nullable
        private String myComment = null;

        @NotNull
        private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        /**
         * A schema's only reference property is its owner, read and written through the
         * PgBaseObjectWithOwner accessors.
         */
        static final BasicMetaProperty<PgSchema, ?>[] _REFERENCES =
          new BasicMetaProperty[]{
            new BasicMetaReference<>(LightSchema.OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef,
                                     0),
          };

        static final class LightDefType extends BaseModel.LightBaseRegularElement implements PgDefType {
          private int myHashCode;

          @Nullable
          private String myComment = null;

          @NotNull
          private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          static final class LightDefTypeCheck extends BaseModel.LightBaseRegularElement implements PgDefTypeCheck {
          }

          static final class LightDefTypeAttribute extends BaseModel.LightBaseRegularElement implements PgDefTypeAttribute {
            private int myHashCode;

            LightDefTypeAttribute(@NotNull BasicMetaObject<PgDefTypeAttribute> meta) {
              // Only this class's META may build an attribute. The check runs only when assertions
              // are enabled.
              assert META == meta : "Invalid meta passed";
            }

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
            public ModPositioningNamingFamily<PgDefTypeAttribute> getParentFamily() {
              return null;
            }

            @Override
            public PgSchema getSchema() {
              return null;
            }

            @Override
            protected void setStoredHashCode(int hashCode) {
              // Holds the value last passed to setStoredHashCode. It stays 0 until that call.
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
             * Attributes are ordered only against other PgDefTypeAttribute objects. Any other
             * element compares as 0, with no order between the two.
             */
            @Override
            @NotNull
            public int getDisplayOrder(@NotNull BasicElement other) {
              if (!(other instanceof PgDefTypeAttribute)) {
                return 0;
              }
              return PgGeneratedModelUtil.getDisplayOrder(this, (PgDefTypeAttribute)other);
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
            @Nullable
            public String getDefaultExpression() {
              return PgGeneratedModelUtil.getDefaultExpression(this);
            }

            @Override
            public void setDefaultExpression(@Nullable String defaultExpression) {
              PgGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
            }

            @Override
            public boolean isNotNull() {
              return PgGeneratedModelUtil.isNotNull(this);
            }

            @Override
            public void setNotNull(boolean notNull) {
              PgGeneratedModelUtil.setNotNull(this, notNull);
            }

            @Override
            public boolean isAutoCreated() {
              return PgGeneratedModelUtil.getAutoCreated(this);
            }

            // bit 0: Outdated, bit 1: NameQuoted, bit 2: NameScripted, bit 3: NameSurrogate
            private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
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
              // The frozen check runs before the field changes, so a rejected call leaves the
              // comment as it was.
              checkFrozen();
              // The comment may be null. It is stored through deduplicateNullable, so equal
              // comments can share one string.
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
              // Frozen check first, then the name is stored through deduplicate, the same call
              // that gives the field its NO_NAME start value.
              checkFrozen();
              myName = PgGeneratedModelUtil.deduplicate(name);
            }

            @Override
            public boolean isNameQuoted() {
              // Reads bit 1 (mask 2) of _compact0. The shift and mask here, in setNameQuoted and
              // in the initializer must all name the same bit, or two flags will overwrite each
              // other.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
            }

            @Override
            public void setNameQuoted(boolean nameQuoted) {
              checkFrozen();
              // Rewrites only the NameQuoted bit. On a fresh attribute, setting it to true leaves
              // the byte at 2 (binary 0010).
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
             * Position is a short, so it is limited to the short range. It is read back with
             * importShort.
             */
            private short myPosition = 0;

            @Override
            public short getPosition() {
              return myPosition;
            }

            @Override
            public void setPosition(short position) {
              checkFrozen();
              myPosition = position;
            }

            @NotNull
            private DasType myStoredType = ModelConsts.NO_DAS_TYPE;

            @Override
            @NotNull
            public DasType getStoredType() {
              return myStoredType;
            }

            @Override
            public void setStoredType(@NotNull DasType storedType) {
              checkFrozen();
              myStoredType = storedType;
            }

            /**
             * An attribute never has child objects. This matches the null child array in META.
             */
            @Override
            public boolean hasChildren() {
              return false;
            }

            /**
             * Only values that differ from their defaults are written: a null comment, NO_NAME,
             * false flags, position 0 and NO_DAS_TYPE are all left out. importProperties must
             * restore exactly these defaults for an export and import to give back the same
             * attribute.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              String comment = getComment();
              if (comment != null) {
                consumer.accept("Comment", PropertyConverter.export(comment));
              }
              String name = getName();
              // A name still equal to NO_NAME counts as unset and is not exported.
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
              boolean outdated = isOutdated();
              if (outdated) {
                consumer.accept("Outdated", PropertyConverter.export(outdated));
              }
              short position = getPosition();
              if (position != 0) {
                consumer.accept("Position", PropertyConverter.export(position));
              }
              DasType storedType = getStoredType();
              // NO_DAS_TYPE counts as no type and is not exported.
              if (storedType != null && !PgGeneratedModelUtil.eq(storedType, ModelConsts.NO_DAS_TYPE)) {
                consumer.accept("StoredType", PropertyConverter.export(storedType));
              }
            }

            @Override
            public void importProperties(@NotNull NameValueGetter<String> _properties) {
              importProperties(this, _properties);
            }

            /**
             * Every property is set, including absent ones, so importing into an existing
             * attribute resets each missing key to its default rather than keeping the old value.
             * All writes go through the setters, so the frozen check applies to import as well.
             */
            static void importProperties(@NotNull PgDefTypeAttribute _obj, @NotNull NameValueGetter<String> _properties) {
              String comment = _properties.get("Comment");
              String name = _properties.get("Name");
              String nameQuoted = _properties.get("NameQuoted");
              String nameScripted = _properties.get("NameScripted");
              String nameSurrogate = _properties.get("NameSurrogate");
              String outdated = _properties.get("Outdated");
              String position = _properties.get("Position");
              String storedType = _properties.get("StoredType");
              _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
              // A missing Name becomes NO_NAME. This mirrors exportProperties, which leaves out
              // NO_NAME, so an export followed by an import restores the same name.
              _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              // A missing Position means 0, matching the export, which leaves out a position of 0.
              _obj.setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
              // The attribute being filled is passed along with the text, so the stored type is
              // read in that attribute's context. A missing key gives NO_DAS_TYPE.
              _obj.setStoredType(storedType != null ? PropertyConverter.importDasType(storedType, _obj) : ModelConsts.NO_DAS_TYPE);
            }

            /**
             * The defaults listed here (null, NO_NAME, false, (short)0, NO_DAS_TYPE) must match
             * the ones exportProperties skips and importProperties fills in.
             */
            static final BasicMetaProperty<PgDefTypeAttribute, ?>[] _PROPERTIES = {
              new BasicMetaProperty<>(LightDefTypeAttribute.COMMENT, null,
                                      BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
              new BasicMetaProperty<>(LightDefTypeAttribute.DEFAULT_EXPRESSION, null,
                                      BasicTypedElement::getDefaultExpression, BasicModTypedElement::setDefaultExpression, 2),
              new BasicMetaProperty<>(LightDefTypeAttribute.NAME, ModelConsts.NO_NAME,
                                      BasicNamedElement::getName, BasicModNamedElement::setName, 0),
              new BasicMetaProperty<>(LightDefTypeAttribute.NAME_QUOTED, false,
                                      BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
              new BasicMetaProperty<>(LightDefTypeAttribute.NAME_SCRIPTED, false,
                                      BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
              new BasicMetaProperty<>(LightDefTypeAttribute.NAME_SURROGATE, false,
                                      BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
              new BasicMetaProperty<>(LightDefTypeAttribute.NOT_NULL, false,
                                      BasicTypedElement::isNotNull, BasicModTypedElement::setNotNull, 2),
              new BasicMetaProperty<>(LightDefTypeAttribute.OUTDATED, false,
                                      BasicElement::isOutdated, BasicModElement::setOutdated, 1),
              new BasicMetaProperty<>(LightDefTypeAttribute.POSITION, (short)0,
                                      BasicArrangedElement::getPosition, BasicModArrangedElement::setPosition, 1),
              new BasicMetaProperty<>(LightDefTypeAttribute.STORED_TYPE, ModelConsts.NO_DAS_TYPE,
                                      BasicTypedElement::getStoredType, BasicModTypedElement::setStoredType, 0)};

            /**
             * Attributes have no reference properties, unlike LightSchema, which refers to its
             * owner.
             */
            static final BasicMetaProperty<PgDefTypeAttribute, ?>[] _REFERENCES = null;

            /**
             * The null last argument gives this kind no child object kinds.
             */
            static BasicMetaObject<PgDefTypeAttribute> META =
              new BasicMetaObject<>(ObjectKind.OBJECT_ATTRIBUTE, PgDefTypeAttribute.class, LightDefTypeAttribute::new,
                                    LightDefTypeAttribute::importProperties, LightDefTypeAttribute._PROPERTIES,
                                    LightDefTypeAttribute._REFERENCES,
                                    null);

            @NotNull
            @Override
            public BasicMetaObject<PgDefTypeAttribute> getMetaObject() {
              return META;
            }
          }
        }
      }
    }
  }
}
