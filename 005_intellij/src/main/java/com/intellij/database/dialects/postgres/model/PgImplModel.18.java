package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArgument;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModArgument;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTypedElement;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {
  public static final BasicMetaModel<PgModel> META = new BasicMetaModel<>(Dbms.POSTGRES, LightRoot.META, PgModel.class, PgImplModel::new);

  static final class LightRoot extends BaseModel.LightBaseRoot implements PgRoot {
    private int myHashCode;
    /**
     * Packs three properties into one byte: a flag at bit 4 (mask 0x10) and two nullable enums of
     * two bits each, at bits 2-3 (mask 0x0C) and bits 0-1 (mask 0x03). The fields do not overlap,
     * so they can be changed independently.
     */
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 1<<4) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 3 << 2) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));
    /**
     * Null means the root declares no reference properties.
     */
    static final BasicMetaProperty<PgRoot, ?>[] _REFERENCES = null;

    /**
     * The root's direct children are databases, roles and tablespaces.
     */
    static BasicMetaObject<PgRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, PgRoot.class, LightRoot::new, LightRoot::importProperties, _PROPERTIES, _REFERENCES, new BasicMetaObject[]{LightDatabase.META, LightRole.META, LightTablespace.META});

    static final class LightDatabase extends BaseModel.LightBaseRegularElement implements PgDatabase {
      private int myHashCode;
      @Nullable private String myComment = null;
      @NotNull private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      static final class LightSchema extends BaseModel.LightBaseRegularElement implements PgSchema {
        private int myHashCode;
        @Nullable private String myComment = null;
        @NotNull private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        /**
         * The schema's only reference is its owner, read and written through the shared owner
         * accessors.
         */
        static final BasicMetaProperty<PgSchema, ?>[] _REFERENCES = {new BasicMetaReference<>(OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0)};

        static final class LightAggregate extends BaseModel.LightBaseRegularElement implements PgAggregate {

          static final class LightAggregateArgument extends BaseModel.LightBaseRegularElement implements PgAggregateArgument {

            static final BasicMetaProperty<PgAggregateArgument, ?>[] _PROPERTIES = {
              new BasicMetaProperty<>(ARGUMENT_DIRECTION, ArgumentDirection.IN, BasicArgument::getArgumentDirection, BasicModArgument::setArgumentDirection, 0),
              new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
              new BasicMetaProperty<>(DEFAULT_EXPRESSION, null, BasicTypedElement::getDefaultExpression, BasicModTypedElement::setDefaultExpression, 2),
              new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
              new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
              new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
              new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
              new BasicMetaProperty<>(NOT_NULL, false, BasicTypedElement::isNotNull, BasicModTypedElement::setNotNull, 2),
              new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
              new BasicMetaProperty<>(POSITION, (short)0, BasicArrangedElement::getPosition, BasicModArrangedElement::setPosition, 1),
              new BasicMetaProperty<>(STORED_TYPE, ModelConsts.NO_DAS_TYPE, BasicTypedElement::getStoredType, BasicModTypedElement::setStoredType, 0)
            };
            /**
             * Aggregate arguments declare no references.
             */
            static final BasicMetaProperty<PgAggregateArgument, ?>[] _REFERENCES = null;
            /**
             * Null child list: arguments are leaves in the object tree.
             */
            static BasicMetaObject<PgAggregateArgument> META = new BasicMetaObject<>(ObjectKind.ARGUMENT, PgAggregateArgument.class, LightAggregateArgument::new, LightAggregateArgument::importProperties, _PROPERTIES, _REFERENCES, null);

            @Override
            @NotNull
            public BasicMetaObject<PgAggregateArgument> getMetaObject() {
              BasicMetaObject<PgAggregateArgument> meta = META;
              return meta;
            }

            static void importProperties(@NotNull PgAggregateArgument _obj, @NotNull NameValueGetter<String> _properties) {
              String argumentDirection = _properties.get("ArgumentDirection");
              String name = _properties.get("Name");
              String nameQuoted = _properties.get("NameQuoted");
              String nameScripted = _properties.get("NameScripted");
              String nameSurrogate = _properties.get("NameSurrogate");
              String outdated = _properties.get("Outdated");
              String position = _properties.get("Position");
              String storedType = _properties.get("StoredType");
              // Each missing key falls back to the same default declared for that property in
              // _PROPERTIES. A record without a key therefore imports as a default-valued
              // argument, not as null.
              _obj.setArgumentDirection(argumentDirection != null ? PropertyConverter.importArgumentDirection(argumentDirection) : ArgumentDirection.IN);
              _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              _obj.setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
              // The stored type is converted with the target object passed in, unlike the other
              // properties, which are converted from their string alone.
              _obj.setStoredType(storedType != null ? PropertyConverter.importDasType(storedType, _obj) : ModelConsts.NO_DAS_TYPE);
            }
          }
          /**
           * Arguments are the only child kind registered under an aggregate.
           */
          static BasicMetaObject<PgAggregate> META = new BasicMetaObject<>(ObjectKind.AGGREGATE, PgAggregate.class, LightAggregate::new, LightAggregate::importProperties, LightAggregate._PROPERTIES, LightAggregate._REFERENCES, new BasicMetaObject[]{LightAggregateArgument.META});

          @Override
          @NotNull
          public BasicMetaObject<PgAggregate> getMetaObject() {
            BasicMetaObject<PgAggregate> meta = META;
            return meta;
          }
        }
        static final class LightCollation extends BaseModel.LightBaseRegularElement implements PgCollation {
          static BasicMetaObject<PgCollation> META = new BasicMetaObject<>(ObjectKind.COLLATION, PgCollation.class, LightCollation::new, LightCollation::importProperties, _PROPERTIES, _REFERENCES, null);
          private int myHashCode;

          LightCollation(@NotNull BasicMetaObject<PgCollation> meta) {
            super();
            // This is checked only when assertions are enabled. Otherwise a wrong meta is accepted
            // silently, and getMetaObject still returns the static META.
            assert META == meta : "Invalid meta passed";
          }
          /**
           * Parent, parent family and schema are always null for this class, so callers must not
           * rely on navigating upward from a collation.
           */
          @Override @Nullable public Schema getParent() {return null;}
          @Override @Nullable public ModNamingIdentifyingFamily<PgCollation> getParentFamily() {return null;}
          @Override public PgSchema getSchema() {return null;}

          /**
           * Only stores the value it is given; nothing here computes it. Until it is first set,
           * getStoredHashCode returns 0.
           */
          @Override
          protected void setStoredHashCode(int hashCode) {
            myHashCode = hashCode;
          }

          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }
          @Override @Nullable public String getRealName() {return PgGeneratedModelUtil.getRealName(this);}
          @Override @Nullable public String getNaturalName() {return PgGeneratedModelUtil.getNaturalName(this);}
          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            Iterable<? extends BasicElement> predecessors = PgGeneratedModelUtil.getPredecessors(this);
            return predecessors;
          }
          @Override public boolean isElementSurrogate() {return PgGeneratedModelUtil.isElementSurrogate(this);}

          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            // Collations are ordered only against other collations. Any other element compares as
            // 0, meaning no preference.
            return !(other instanceof PgCollation) ? 0 : PgGeneratedModelUtil.getDisplayOrder(this, (PgCollation)other);
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            String s = PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            return s;
          }

          @Override
          @NotNull
          public String getDisplayName() {
            String displayName = PgGeneratedModelUtil.getDisplayName(this);
            return displayName;
          }
          @Override public boolean isAutoCreated() {return PgGeneratedModelUtil.getAutoCreated(this);}
          /**
           * Packs five properties into one byte: flags at bits 5, 4, 3 and 2 (masks 0x20, 0x10,
           * 0x08, 0x04) and a nullable enum in bits 0-1 (mask 0x03). In the accessors below, bit 3
           * is nameQuoted, bit 4 is nameScripted and bits 0-1 are detailsLevel. Each getter and
           * its setter must use the same shift and mask, or one property reads another's bits.
           */
          private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 1<<5) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 1<<4) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 1<<3) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 1<<2) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));
          @Nullable private String myCType = null;
          @Override @Nullable public String getCType() {return myCType;}
          @Override
          public void setCType(@Nullable String cType) {
            // The frozen check runs before the field is written, so a rejected call leaves the
            // stored value unchanged.
            checkFrozen();
            // Null is passed through unchanged. Non-null values go through deduplication before
            // they are stored.
            myCType = PgGeneratedModelUtil.deduplicateNullable(cType);
          }
          @Nullable private String myCollate = null;
          @Override @Nullable public String getCollate() {return myCollate;}
          @Override
          public void setCollate(@Nullable String collate) {
            checkFrozen();
            myCollate = PgGeneratedModelUtil.deduplicateNullable(collate);
          }
          @Nullable private String myComment = null;
          @Override @Nullable public String getComment() {return myComment;}
          @Override
          public void setComment(@Nullable String comment) {
            checkFrozen();
            myComment = PgGeneratedModelUtil.deduplicateNullable(comment);
          }
          @Override @Nullable public Level getDetailsLevel() {return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 3), PropertyConverter.T_LEVEL);}
          @Override
          public void setDetailsLevel(@Nullable Level detailsLevel) {
            checkFrozen();
            // Rewrites only bits 0-1 under mask 3, so the flags in bits 2-5 keep their values.
            // Shift and mask must match getDetailsLevel.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(detailsLevel), 0, 3);
          }
          @NotNull private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
          @Override
          @NotNull
          public String getName() {
            @NotNull String myName = this.myName;
            return myName;
          }
          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
            // The name is non-null, so it uses the non-nullable deduplication, unlike the optional
            // string properties.
            myName = PgGeneratedModelUtil.deduplicate(name);
          }
          @Override public boolean isNameQuoted() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 1 << 3));}
          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            // Touches only bit 3, so nameScripted in bit 4 and detailsLevel in bits 0-1 are kept.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 3, 1 << 3);
          }
          /**
           * Reads bit 4, the bit the initializer fills with false. The shift and mask must match
           * any writer of this flag.
           */
          @Override public boolean isNameScripted() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 1<<4));}
        }
      }
    }
  }
}
