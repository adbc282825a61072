package com.intellij.database.dialects.generic.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;

final class GenericImplModel extends BaseModel implements GenericModel {

  /**
   * The generic model is registered for Dbms.UNKNOWN. Its element tree starts at LightRoot.META,
   * whose child kinds lead to databases and from there to schemas.
   */
  public static final BasicMetaModel<GenericModel> META = new BasicMetaModel<>(Dbms.UNKNOWN, LightRoot.META, GenericModel.class, GenericImplModel::new);

  static final class LightRoot extends LightBaseRoot implements GenericRoot {

    static final BasicMetaProperty<GenericRoot, ?>[] _REFERENCES=null;

    /**
     * A root's only child kind is the database.
     */
    static BasicMetaObject<GenericRoot> META =new BasicMetaObject<>(ObjectKind.ROOT, GenericRoot.class, LightRoot::new, LightRoot::importProperties,
    LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[]{LightDatabase.META});

    static final class LightDatabase extends LightBaseRegularElement implements GenericDatabase {

      private @org.jetbrains.annotations.Nullable java.lang.String myComment=null;

      /**
       * New elements start with NO_NAME, which is treated as "no name" rather than a real name.
       */
      private @org.jetbrains.annotations.NotNull java.lang.String myName= GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      static final BasicMetaProperty<GenericDatabase, ?>[] _REFERENCES=null;

      /**
       * A database's only child kind is the schema.
       */
      static BasicMetaObject<GenericDatabase> META =new BasicMetaObject<>(ObjectKind.DATABASE, GenericDatabase.class, LightDatabase::new, LightDatabase::importProperties,
      LightDatabase._PROPERTIES, LightDatabase._REFERENCES, new BasicMetaObject[]{LightSchema.META});

      static final class LightSchema extends LightBaseRegularElement implements GenericSchema {

        private @org.jetbrains.annotations.Nullable java.lang.String myComment=null;

        private @org.jetbrains.annotations.NotNull java.lang.String myName= GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        static final BasicMetaProperty<GenericSchema, ?>[] _REFERENCES=null;

        static final class LightTable extends LightBaseRegularElement implements GenericTable {

          private @org.jetbrains.annotations.Nullable java.lang.String myComment=null;

          private @org.jetbrains.annotations.NotNull java.lang.String myName= GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          static final BasicMetaProperty<GenericTable, ?>[] _REFERENCES=null;

          static final class LightTableColumn extends LightBaseRegularElement implements GenericTableColumn {


            @java.lang.Override
            @org.jetbrains.annotations.Nullable
            public java.lang.String getNaturalName() {
              return GenericGeneratedModelUtil.getNaturalName(LightTableColumn.this);
            }



            @java.lang.Override
            @org.jetbrains.annotations.NotNull
            public java.lang.Iterable<? extends com.intellij.database.model.basic.BasicElement> getPredecessors() {
              return GenericGeneratedModelUtil.getPredecessors(LightTableColumn.this);
            }
            @java.lang.Override
            @org.jetbrains.annotations.NotNull
            public boolean isElementSurrogate() {
              return GenericGeneratedModelUtil.isElementSurrogate(LightTableColumn.this);
            }

            /**
             * Any element that is not a GenericTableColumn gets 0, so an order is only computed
             * between two columns.
             */
            @java.lang.Override
            @org.jetbrains.annotations.NotNull
            public int getDisplayOrder(final com.intellij.database.model.basic.@org.jetbrains.annotations.NotNull BasicElement other) {
              if (!(other instanceof GenericTableColumn)) {
                return 0;
              }
              else {
                return GenericGeneratedModelUtil.getDisplayOrder(LightTableColumn.this, (GenericTableColumn) other);
              }
            }
            @java.lang.Override
            @org.jetbrains.annotations.NotNull
            public java.lang.String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
              return GenericGeneratedModelUtil.identity(LightTableColumn.this, includingSurrogate, forPath, normalize);
            }
            @java.lang.Override
            @org.jetbrains.annotations.NotNull
            public java.lang.String getDisplayName() {
              return GenericGeneratedModelUtil.getDisplayName(LightTableColumn.this);
            }
            /**
             * AutoInc has no field in this class; reads and writes go through
             * GenericGeneratedModelUtil. It is listed in _PROPERTIES but is neither exported nor
             * imported by the methods below.
             */
            @java.lang.Override
            public boolean isAutoInc() {
              return GenericGeneratedModelUtil.isAutoInc(LightTableColumn.this);
            }

            @java.lang.Override
            public void setAutoInc(final boolean autoInc) {
              GenericGeneratedModelUtil.setAutoInc(LightTableColumn.this, autoInc);
            }

            /**
             * AutoCreated has no setter here and no key in export or import; its value comes only
             * from GenericGeneratedModelUtil.
             */
            @java.lang.Override
            public boolean isAutoCreated() {
              return GenericGeneratedModelUtil.getAutoCreated(LightTableColumn.this);
            }

            // Boolean flags packed into one byte, one bit per property
            private byte _compact0=(byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 1<<5) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 1<<4) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 1<<3) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 1<<2) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 1<<1) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
            private @org.jetbrains.annotations.Nullable java.lang.String myComment=null;

            @java.lang.Override
            public @org.jetbrains.annotations.Nullable java.lang.String getComment() {
              return myComment;
            }

            @java.lang.Override
            public void setComment(final @org.jetbrains.annotations.Nullable java.lang.String aComment) {
              // checkFrozen comes before the assignment, so if it rejects the write the previous
              // comment is still in place. The other setters follow the same order.
              checkFrozen();
              // Comment may be null, hence the nullable variant; setName uses deduplicate because
              // its argument is NotNull.
              myComment = GenericGeneratedModelUtil.deduplicateNullable(aComment);
            }

            /**
             * _compact0 holds six flags: bit 0 Computed, bit 1 NotNull, bit 2 Outdated, bit 3
             * NameQuoted, bit 4 NameScripted, bit 5 NameSurrogate. Bits 6 and 7 are free. Every
             * getter and setter pair must pass the same shift and mask. For example, NotNull uses
             * shift 1 with mask 1<<1 = 2, and NameQuoted uses shift 3 with mask 1<<3 = 8. A
             * mismatched pair would read or overwrite another flag's bit.
             */
            @java.lang.Override
            public boolean isComputed() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
            }

            @java.lang.Override
            public void setComputed(final boolean aComputed) {
              checkFrozen();
              // applyCompact writes only the bit under the mask, so the other five flags packed in
              // the same byte keep their values.
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(aComputed), 0, 1);
            }

            private @org.jetbrains.annotations.Nullable java.lang.String myDefaultExpression=null;

            @java.lang.Override
            public @org.jetbrains.annotations.Nullable java.lang.String getDefaultExpression() {
              return myDefaultExpression;
            }

            @java.lang.Override
            public void setDefaultExpression(final @org.jetbrains.annotations.Nullable java.lang.String aDefaultExpression) {
              checkFrozen();
              myDefaultExpression = GenericGeneratedModelUtil.deduplicateNullable(aDefaultExpression);
            }

            private @org.jetbrains.annotations.NotNull java.lang.String myName= GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

            @java.lang.Override
            public @org.jetbrains.annotations.NotNull java.lang.String getName() {
              return myName;
            }
            @java.lang.Override
            public void setName(final @org.jetbrains.annotations.NotNull java.lang.String aName) {
              checkFrozen();
              myName = GenericGeneratedModelUtil.deduplicate(aName);
            }

            @java.lang.Override
            public boolean isNameQuoted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 1<<3));
            }

            @java.lang.Override
            public void setNameQuoted(final boolean aNameQuoted) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(aNameQuoted), 3, 1<<3);
            }

            @java.lang.Override
            public boolean isNameScripted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 1<<4));
            }

            @java.lang.Override
            public void setNameScripted(final boolean aNameScripted) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(aNameScripted), 4, 1<<4);
            }

            @java.lang.Override
            public boolean isNameSurrogate() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 1<<5));
            }

            @java.lang.Override
            public void setNameSurrogate(final boolean aNameSurrogate) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(aNameSurrogate), 5, 1<<5);
            }

            @java.lang.Override
            public boolean isNotNull() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 1<<1));
            }

            @java.lang.Override
            public void setNotNull(final boolean aNotNull) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(aNotNull), 1, 1<<1);
            }

            @java.lang.Override
            public boolean isOutdated() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 1<<2));
            }

            @java.lang.Override
            public void setOutdated(final boolean aOutdated) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(aOutdated), 2, 1<<2);
            }

            /**
             * Position starts at 0, the same default that export skips and import restores.
             */
            private short myPosition=0;

            @java.lang.Override
            public short getPosition() {
              return myPosition;
            }

            @java.lang.Override
            public void setPosition(final short aPosition) {
              checkFrozen();
              myPosition = aPosition;
            }

            private @org.jetbrains.annotations.Nullable SequenceIdentity mySequenceIdentity=null;

            @java.lang.Override
            public @org.jetbrains.annotations.Nullable SequenceIdentity getSequenceIdentity() {
              return mySequenceIdentity;
            }

            @java.lang.Override
            public void setSequenceIdentity(final @org.jetbrains.annotations.Nullable SequenceIdentity aSequenceIdentity) {
              checkFrozen();
              // The SequenceIdentity object is stored as given, with no deduplication, unlike the
              // string properties.
              mySequenceIdentity = aSequenceIdentity;
            }

            private @org.jetbrains.annotations.NotNull com.intellij.database.types.DasType myStoredType= ModelConsts.NO_DAS_TYPE;

            @java.lang.Override
            public @org.jetbrains.annotations.NotNull DasType getStoredType() {
              return myStoredType;
            }
            @java.lang.Override
            public void setStoredType(final @org.jetbrains.annotations.NotNull DasType aStoredType) {
              checkFrozen();
              // The stored type is kept as given; ModelConsts.NO_DAS_TYPE, not null, stands for
              // "no type".
              myStoredType = aStoredType;
            }

            /**
             * Columns are leaves: META below passes null as the child kinds.
             */
            @java.lang.Override
            public boolean hasChildren() {
              return false;
            }

            /**
             * Only values that differ from the defaults are written: null strings, false flags,
             * position 0, NO_NAME and NO_DAS_TYPE are skipped. For a column named "id" at position
             * 3 with NotNull set, just Name, NotNull and Position are emitted. importProperties,
             * the field initializers and the defaults in _PROPERTIES must agree with these skips,
             * or a round trip changes values.
             */
            @java.lang.Override
            public void exportProperties(
            final com.intellij.database.model.@org.jetbrains.annotations.NotNull NameValueConsumer<java.lang.String> consumer) {
              {
                java.lang.String __v=this.getComment();
                if (__v!=null) {
                  consumer.accept("Comment", PropertyConverter.export(__v));
                }
              }
              {
                boolean __v=this.isComputed();
                if (__v) {
                  consumer.accept("Computed", PropertyConverter.export(__v));
                }
              }
              {
                java.lang.String __v=this.getDefaultExpression();
                if (__v!=null) {
                  consumer.accept("DefaultExpression", PropertyConverter.export(__v));
                }
              }
              {
                java.lang.String __v=this.getName();
                // NO_NAME marks an unset name and is never written out; on import a missing Name
                // key turns back into NO_NAME.
                if (__v!=null && !GenericGeneratedModelUtil.eq(__v, ModelConsts.NO_NAME)) {
                  consumer.accept("Name", PropertyConverter.export(__v));
                }
              }
              {
                boolean __v=this.isNameQuoted();
                if (__v) {
                  consumer.accept("NameQuoted", PropertyConverter.export(__v));
                }
              }
              {
                boolean __v=this.isNameScripted();
                if (__v) {
                  consumer.accept("NameScripted", PropertyConverter.export(__v));
                }
              }
              {
                boolean __v=this.isNameSurrogate();
                if (__v) {
                  consumer.accept("NameSurrogate", PropertyConverter.export(__v));
                }
              }
              {
                boolean __v=this.isNotNull();
                if (__v) {
                  consumer.accept("NotNull", PropertyConverter.export(__v));
                }
              }
              {
                boolean __v=this.isOutdated();
                if (__v) {
                  consumer.accept("Outdated", PropertyConverter.export(__v));
                }
              }
              {
                short __v=this.getPosition();
                if (__v!=0) {
                  consumer.accept("Position", PropertyConverter.export(__v));
                }
              }
              {
                SequenceIdentity __v=this.getSequenceIdentity();
                if (__v!=null) {
                  consumer.accept("SequenceIdentity", PropertyConverter.export(__v));
                }
              }
              {
                DasType __v=this.getStoredType();
                // NO_DAS_TYPE marks an unset type; like NO_NAME it is left out here and restored
                // on import.
                if (__v!=null && !GenericGeneratedModelUtil.eq(__v, ModelConsts.NO_DAS_TYPE)) {
                  consumer.accept("StoredType", PropertyConverter.export(__v));
                }
              }
            }

            @java.lang.Override
            public void importProperties(
            final com.intellij.database.model.@org.jetbrains.annotations.NotNull NameValueGetter<java.lang.String> _properties) {
              importProperties(LightTableColumn.this, _properties);
            }
            /**
             * Static form taking the interface, so META can import into any GenericTableColumn its
             * factory creates; the instance method delegates here. Every key is read before any
             * setter runs. A missing key resets its property to the default instead of keeping the
             * old value, so importing into a used object gives the same result as into a fresh
             * one.
             */
            static void importProperties(final @org.jetbrains.annotations.NotNull GenericTableColumn _obj,
            final com.intellij.database.model.@org.jetbrains.annotations.NotNull NameValueGetter<java.lang.String> _properties) {
              final java.lang.String comment=_properties.get("Comment");
              final java.lang.String computed=_properties.get("Computed");
              final java.lang.String defaultExpression=_properties.get("DefaultExpression");
              final java.lang.String name=_properties.get("Name");
              final java.lang.String nameQuoted=_properties.get("NameQuoted");
              final java.lang.String nameScripted=_properties.get("NameScripted");
              final java.lang.String nameSurrogate=_properties.get("NameSurrogate");
              final java.lang.String notNull=_properties.get("NotNull");
              final java.lang.String outdated=_properties.get("Outdated");
              final java.lang.String position=_properties.get("Position");
              final java.lang.String sequenceIdentity=_properties.get("SequenceIdentity");
              final java.lang.String storedType=_properties.get("StoredType");
              _obj.setComment((comment!=null)?PropertyConverter.importString(comment):null);
              _obj.setComputed((computed!=null)?PropertyConverter.importBoolean(computed):false);
              _obj.setDefaultExpression((defaultExpression!=null)?PropertyConverter.importString(defaultExpression):null);
              _obj.setName((name!=null)?PropertyConverter.importString(name):ModelConsts.NO_NAME);
              _obj.setNameQuoted((nameQuoted!=null)?PropertyConverter.importBoolean(nameQuoted):false);
              _obj.setNameScripted((nameScripted!=null)?PropertyConverter.importBoolean(nameScripted):false);
              _obj.setNameSurrogate((nameSurrogate!=null)?PropertyConverter.importBoolean(nameSurrogate):false);
              _obj.setNotNull((notNull!=null)?PropertyConverter.importBoolean(notNull):false);
              _obj.setOutdated((outdated!=null)?PropertyConverter.importBoolean(outdated):false);
              _obj.setPosition((position!=null)?PropertyConverter.importShort(position):(short)0);
              _obj.setSequenceIdentity((sequenceIdentity!=null)?PropertyConverter.importSequenceIdentity(sequenceIdentity):null);
              // StoredType is set last and importDasType is handed _obj, so by then every other
              // imported property has already been applied to it.
              _obj.setStoredType((storedType!=null)?PropertyConverter.importDasType(storedType, _obj):ModelConsts.NO_DAS_TYPE);
            }
            /**
             * One entry per property with its default, getter and setter, in alphabetical order of
             * property name, the same order used by export and import. The defaults here must
             * match the field initializers and the fallbacks in importProperties.
             */
            static final BasicMetaProperty<GenericTableColumn, ?>[] _PROPERTIES=new BasicMetaProperty[]{new BasicMetaProperty<>(LightTableColumn.AUTO_INC, false, com.intellij.database.model.basic.BasicTableColumn::isAutoInc,
            com.intellij.database.model.basic.BasicModTableColumn::setAutoInc, 2),new BasicMetaProperty<>(LightTableColumn.COMMENT, null, com.intellij.database.model.basic.BasicNamedElement::getComment,
            com.intellij.database.model.basic.BasicModNamedElement::setComment, 0),new BasicMetaProperty<>(LightTableColumn.COMPUTED, false, com.intellij.database.model.basic.BasicTableOrViewColumn::isComputed,
            com.intellij.database.model.basic.BasicModTableOrViewColumn::setComputed, 1),new BasicMetaProperty<>(LightTableColumn.DEFAULT_EXPRESSION, null, com.intellij.database.model.basic.BasicTypedElement::getDefaultExpression,
            com.intellij.database.model.basic.BasicModTypedElement::setDefaultExpression, 0),new BasicMetaProperty<>(LightTableColumn.NAME, ModelConsts.NO_NAME, com.intellij.database.model.basic.BasicNamedElement::getName,
            com.intellij.database.model.basic.BasicModNamedElement::setName, 0),new BasicMetaProperty<>(LightTableColumn.NAME_QUOTED, false, com.intellij.database.model.basic.BasicNamedElement::isNameQuoted,
            com.intellij.database.model.basic.BasicModNamedElement::setNameQuoted, 0),new BasicMetaProperty<>(LightTableColumn.NAME_SCRIPTED, false, com.intellij.database.model.basic.BasicNamedElement::isNameScripted,
            com.intellij.database.model.basic.BasicModNamedElement::setNameScripted, 0),new BasicMetaProperty<>(LightTableColumn.NAME_SURROGATE, false, com.intellij.database.model.basic.BasicNamedElement::isNameSurrogate,
            com.intellij.database.model.basic.BasicModNamedElement::setNameSurrogate, 0),new BasicMetaProperty<>(LightTableColumn.NOT_NULL, false, com.intellij.database.model.basic.BasicTypedElement::isNotNull,
            com.intellij.database.model.basic.BasicModTypedElement::setNotNull, 0),new BasicMetaProperty<>(LightTableColumn.OUTDATED, false, com.intellij.database.model.basic.BasicElement::isOutdated,
            com.intellij.database.model.basic.BasicModElement::setOutdated, 1),new BasicMetaProperty<>(LightTableColumn.POSITION, ((short)0), com.intellij.database.model.basic.BasicArrangedElement::getPosition,
            com.intellij.database.model.basic.BasicModArrangedElement::setPosition, 1),new BasicMetaProperty<>(LightTableColumn.SEQUENCE_IDENTITY, null, com.intellij.database.model.basic.BasicTableColumn::getSequenceIdentity,
            com.intellij.database.model.basic.BasicModTableColumn::setSequenceIdentity, 0),new BasicMetaProperty<>(LightTableColumn.STORED_TYPE, ModelConsts.NO_DAS_TYPE, com.intellij.database.model.basic.BasicTypedElement::getStoredType,
            com.intellij.database.model.basic.BasicModTypedElement::setStoredType, 0)};
            /**
             * Columns have no reference properties.
             */
            static final BasicMetaProperty<GenericTableColumn, ?>[] _REFERENCES=null;
            /**
             * Binds ObjectKind.COLUMN to this class, its constructor and the static importer;
             * every instance reports this one shared META.
             */
            static BasicMetaObject<GenericTableColumn> META =new BasicMetaObject<>(ObjectKind.COLUMN, GenericTableColumn.class, LightTableColumn::new, LightTableColumn::importProperties,
            _PROPERTIES, _REFERENCES, null);

            @java.lang.Override
            public @org.jetbrains.annotations.NotNull BasicMetaObject<GenericTableColumn> getMetaObject() {
              return META;
            }
          }

          static final class LightForeignKey extends LightBaseRegularElement implements GenericForeignKey {
            private int myHashCode;
          }
        }
      }
    }
  }
}
