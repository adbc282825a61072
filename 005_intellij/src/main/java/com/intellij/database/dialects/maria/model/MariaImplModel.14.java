package com.intellij.database.dialects.maria.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.MysqlBasePartition;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTable;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MariaImplModel extends BaseModel implements MariaModel {

  /**
   * This is the entry point that ties the Maria DBMS to the root meta object and to this model's
   * constructor.
   */
  public static final BasicMetaModel<MariaModel> META = new BasicMetaModel<>(Dbms.MARIA, LightRoot.META, MariaModel.class, MariaImplModel::new);



  static final class LightRoot extends BaseModel.LightBaseRoot implements MariaRoot {

    static final BasicMetaProperty<MariaRoot, ?>[] _REFERENCES = null;

    /**
     * These are the child kinds the root declares: collations, schemas and users.
     */
    static BasicMetaObject<MariaRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, MariaRoot.class, LightRoot::new,
        LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES,
        new BasicMetaObject[]{LightCollation.META, LightSchema.META, LightUser.META});

    static final class LightSchema extends BaseModel.LightBaseRegularElement implements MariaSchema {

      @NotNull
      private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      /**
       * This is the single reference of a schema: its collation, read and written through the
       * MysqlBaseSchema accessors.
       */
      static final BasicMetaProperty<MariaSchema, ?>[] _REFERENCES = {
        new BasicMetaReference<>(LightSchema.COLLATION_REF
          , MysqlBaseSchema::getCollationRef
          , MysqlBaseSchema::setCollationRef
          , 0)
    };

      /**
       * These are the child kinds a schema declares: routines, events, tables and views.
       */
      static BasicMetaObject<MariaSchema> META = new BasicMetaObject<>(ObjectKind.SCHEMA, MariaSchema.class,
          LightSchema::new, LightSchema::importProperties, LightSchema._PROPERTIES, LightSchema._REFERENCES,
          new BasicMetaObject[]{LightRoutine.META, LightEvent.META, LightTable.META, LightView.META});

      static final class LightTable extends BaseModel.LightBaseRegularElement implements MariaTable {

        @NotNull
        private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        /**
         * This is the single reference of a table: its collation, read and written through the
         * MysqlBaseTable accessors.
         */
        static final BasicMetaProperty<MariaTable, ?>[] _REFERENCES = {
                new BasicMetaReference<>(LightTable.COLLATION_REF
                    , MysqlBaseTable::getCollationRef
                    , MysqlBaseTable::setCollationRef
                    , 0)
            };

        static final class LightPartition extends BaseModel.LightBaseRegularElement implements MariaPartition {

          @NotNull
          private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          /**
           * As with subpartitions, every property is reset, so a missing key clears any value set
           * earlier. Value and Comment become null when absent.
           */
          static void importProperties(@NotNull MariaPartition _obj, @NotNull NameValueGetter<String> _properties) {
            String comment       = _properties.get("Comment");
            String name          = _properties.get("Name");
            String nameQuoted    = _properties.get("NameQuoted");
            String nameScripted  = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String outdated      = _properties.get("Outdated");
            String position      = _properties.get("Position");
            String value         = _properties.get("Value");

            _obj.setComment      (comment
                                     != null ? PropertyConverter.importString(comment)
                                             : null    );
            _obj.setName         (name
                                     != null ? PropertyConverter.importString(name)
                                             : ModelConsts.NO_NAME                         );
            _obj.setNameQuoted   (nameQuoted
                                     != null ? PropertyConverter.importBoolean(nameQuoted)
                                             : false                            );
            _obj.setNameScripted (nameScripted
                                     != null ? PropertyConverter.importBoolean(nameScripted)
                                             : false                            );
            _obj.setNameSurrogate(nameSurrogate
                                     != null ? PropertyConverter.importBoolean(nameSurrogate)
                                             : false                            );
            _obj.setOutdated     (outdated
                                     != null ? PropertyConverter.importBoolean(outdated)
                                             : false                            );
            _obj.setPosition     (position
                                     != null ? PropertyConverter.importShort(position)
                                             : (short)0                                );
            _obj.setValue        (value
                                     != null ? PropertyConverter.importString(value)
                                             : null    );
          }

          /**
           * The same default rule applies as for subpartitions. Value also defaults to null and
           * has no field of its own in this class.
           */
          static final BasicMetaProperty<MariaPartition, ?>[] _PROPERTIES = {
              new BasicMetaProperty<>(LightPartition.COMMENT , null            , BasicNamedElement::getComment    , BasicModNamedElement::setComment    , 0),
              new BasicMetaProperty<>(LightPartition.NAME , ModelConsts.NO_NAME , BasicNamedElement::getName    , BasicModNamedElement::setName    , 0),
              new BasicMetaProperty<>(LightPartition.NAME_QUOTED , false            , BasicNamedElement::isNameQuoted    , BasicModNamedElement::setNameQuoted    , 0),
              new BasicMetaProperty<>(LightPartition.NAME_SCRIPTED , false            , BasicNamedElement::isNameScripted    , BasicModNamedElement::setNameScripted    , 0),
              new BasicMetaProperty<>(LightPartition.NAME_SURROGATE , false            , BasicNamedElement::isNameSurrogate    , BasicModNamedElement::setNameSurrogate    , 0),
              new BasicMetaProperty<>(LightPartition.OUTDATED , false            , BasicElement::isOutdated    , BasicModElement::setOutdated    , 1),
              new BasicMetaProperty<>(LightPartition.POSITION , (short)0                                     , BasicArrangedElement::getPosition     , BasicModArrangedElement::setPosition     , 1),
              new BasicMetaProperty<>(LightPartition.VALUE, null, MysqlBasePartition::getValue, MysqlBasePartition::setValue, 0),
            };
          /**
           * Partitions declare no references.
           */
          static final BasicMetaProperty<MariaPartition, ?>[] _REFERENCES = null;

          static final class LightSubpartition extends BaseModel.LightBaseRegularElement implements MariaSubpartition {

            /**
             * This is written only through setStoredHashCode, and getStoredHashCode returns it
             * unchanged.
             */
            private int myHashCode;

            LightSubpartition(@NotNull BasicMetaObject<MariaSubpartition> meta) {
              super();
              // The constructor takes meta only to fit the factory signature used by META. The
              // identity check runs only when assertions are enabled.
              assert META == meta : "Invalid meta passed";
            }

            @Override
            public @Nullable Partition getParent() {
              return null;
            }

            @Override
            public @Nullable ModPositioningNamingFamily<MariaSubpartition> getParentFamily() {
              return null;
            }

            @Override
            public MariaSchema getSchema() { return null;}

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
              return MariaGeneratedModelUtil.getRealName(this);
            }

            @Override
            public @Nullable String getNaturalName() {
              return MariaGeneratedModelUtil.getNaturalName(this);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return MariaGeneratedModelUtil.getPredecessors(this);
            }

            @Override
            public @NotNull boolean isElementSurrogate() {
              return MariaGeneratedModelUtil.isElementSurrogate(this);
            }

            @Override
            public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
              // Elements of any other kind compare as 0, so the cast below is reached only for
              // subpartitions.
              if (!(other instanceof MariaSubpartition)) {
                return 0;
              }
              return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaSubpartition) other);
            }

            @Override
            public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
              return MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            }

            @Override
            public @NotNull String getDisplayName() {
              return MariaGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public boolean isAutoCreated() {
              return MariaGeneratedModelUtil.getAutoCreated(this);
            }

            // Boolean flags packed into one byte: outdated (bit 0), nameQuoted (bit 1), nameScripted (bit 2), nameSurrogate (bit 3)
            private byte _compact0 = (byte) (0
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false) ,  3, 0x08)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false) ,  2, 0x04)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false) ,  1, 0x02)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false) ,  0, 0x01));


            private @Nullable String myComment = null;

            @Override
            public @Nullable String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              checkFrozen();
              // The value is deduplicated on the way in, so equal comment strings held by many
              // elements can share one instance. The frozen check comes first, so the field is not
              // written if that check throws.
              myComment = MariaGeneratedModelUtil.deduplicateNullable(comment);
            }


            /**
             * The starting name is NO_NAME, which matches the default in _PROPERTIES and in
             * importProperties.
             */
            private @NotNull String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

            @Override
            public @NotNull String getName() {
              return myName;
            }

            @Override
            public void setName(@NotNull String name) {
              checkFrozen();
              // Deduplicated like the initial NO_NAME value, so unnamed elements share one string.
              myName = MariaGeneratedModelUtil.deduplicate(name);
            }

            @Override
            public boolean isNameQuoted() {
              // Only bit 1 (mask 0x02) is read. Reusing another flag's index or mask here would
              // make two properties share storage.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0,  1, 0x02));
            }

            @Override
            public void setNameQuoted(boolean nameQuoted) {
              checkFrozen();
              // The bit index and mask here must match the initializer of _compact0 and the getter
              // isNameQuoted. On a fresh element, setNameQuoted(true) turns 0x00 into 0x02. A
              // later setOutdated(true) gives 0x03, and isNameScripted still reads bit 2 as false.
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted) ,  1, 0x02);
            }

            @Override
            public boolean isNameScripted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0,  2, 0x04));
            }

            @Override
            public void setNameScripted(boolean nameScripted) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted) ,  2, 0x04);
            }

            @Override
            public boolean isNameSurrogate() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0,  3, 0x08));
            }

            @Override
            public void setNameSurrogate(boolean nameSurrogate) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate) ,  3, 0x08);
            }

            @Override
            public boolean isOutdated() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0,  0, 0x01));
            }

            @Override
            public void setOutdated(boolean outdated) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated) ,  0, 0x01);
            }

            /**
             * The position is a short, so imported positions pass through importShort and keep the
             * 16-bit range.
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

            @Override
            public boolean hasChildren() { return false; }

            /**
             * Only values that differ from their defaults are written. This keeps the output
             * short, and importProperties restores every omitted key to the same default, so a
             * round trip gives back equal state.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              String comment       = getComment      ();
              String name          = getName         ();
              boolean nameQuoted            = isNameQuoted     ();
              boolean nameScripted          = isNameScripted   ();
              boolean nameSurrogate         = isNameSurrogate  ();
              boolean outdated              = isOutdated       ();
              short position                = getPosition      ();

              if (comment       != null) consumer.accept("Comment"       , PropertyConverter.export(comment)       ); //NON-NLS
              // NO_NAME is left out because importProperties maps a missing "Name" back to
              // NO_NAME.
              if (name          != null && !MariaGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name"          , PropertyConverter.export(name)          ); //NON-NLS
              if (nameQuoted               ) consumer.accept("NameQuoted"    , PropertyConverter.export(nameQuoted)                     ); //NON-NLS
              if (nameScripted             ) consumer.accept("NameScripted"  , PropertyConverter.export(nameScripted)                   ); //NON-NLS
              if (nameSurrogate            ) consumer.accept("NameSurrogate" , PropertyConverter.export(nameSurrogate)                  ); //NON-NLS
              if (outdated                 ) consumer.accept("Outdated"      , PropertyConverter.export(outdated)                       ); //NON-NLS
              // A position of 0 is left out because a missing "Position" imports as (short)0.
              if (position != 0) consumer.accept("Position"      , PropertyConverter.export(position)                       ); //NON-NLS
            }

            @Override
            public void importProperties(@NotNull NameValueGetter<String> _properties) {
              // The instance form delegates to the static one, which META registers as the import
              // function, so both paths behave the same.
              importProperties(this, _properties);
            }

            /**
             * Every property is assigned, and keys missing from _properties reset their property
             * to its default. Importing therefore replaces earlier state instead of merging into
             * it.
             */
            static void importProperties(@NotNull MariaSubpartition _obj, @NotNull NameValueGetter<String> _properties) {
              String comment       = _properties.get("Comment");
              String name          = _properties.get("Name");
              String nameQuoted    = _properties.get("NameQuoted");
              String nameScripted  = _properties.get("NameScripted");
              String nameSurrogate = _properties.get("NameSurrogate");
              String outdated      = _properties.get("Outdated");
              String position      = _properties.get("Position");

              _obj.setComment      (comment
                                       != null ? PropertyConverter.importString(comment)
                                               : null    );
              _obj.setName         (name
                                       != null ? PropertyConverter.importString(name)
                                               : ModelConsts.NO_NAME                         );
              _obj.setNameQuoted   (nameQuoted
                                       != null ? PropertyConverter.importBoolean(nameQuoted)
                                               : false                            );
              _obj.setNameScripted (nameScripted
                                       != null ? PropertyConverter.importBoolean(nameScripted)
                                               : false                            );
              _obj.setNameSurrogate(nameSurrogate
                                       != null ? PropertyConverter.importBoolean(nameSurrogate)
                                               : false                            );
              _obj.setOutdated     (outdated
                                       != null ? PropertyConverter.importBoolean(outdated)
                                               : false                            );
              _obj.setPosition     (position
                                       != null ? PropertyConverter.importShort(position)
                                               : (short)0                                );
            }

          /**
           * The defaults here must match the fallbacks in importProperties and the skip conditions
           * in exportProperties, or round trips would change values.
           */
          static final BasicMetaProperty<MariaSubpartition, ?>[] _PROPERTIES = {
              new BasicMetaProperty<>(LightSubpartition.COMMENT , null            , BasicNamedElement::getComment    , BasicModNamedElement::setComment    , 0),
              new BasicMetaProperty<>(LightSubpartition.NAME , ModelConsts.NO_NAME , BasicNamedElement::getName    , BasicModNamedElement::setName    , 0),
              new BasicMetaProperty<>(LightSubpartition.NAME_QUOTED , false            , BasicNamedElement::isNameQuoted    , BasicModNamedElement::setNameQuoted    , 0),
              new BasicMetaProperty<>(LightSubpartition.NAME_SCRIPTED , false            , BasicNamedElement::isNameScripted    , BasicModNamedElement::setNameScripted    , 0),
              new BasicMetaProperty<>(LightSubpartition.NAME_SURROGATE , false            , BasicNamedElement::isNameSurrogate    , BasicModNamedElement::setNameSurrogate    , 0),
              new BasicMetaProperty<>(LightSubpartition.OUTDATED , false            , BasicElement::isOutdated    , BasicModElement::setOutdated    , 1),
              new BasicMetaProperty<>(LightSubpartition.POSITION , (short)0                                     , BasicArrangedElement::getPosition     , BasicModArrangedElement::setPosition     , 1),
            };
          /**
           * Subpartitions declare no references, so null stands for an empty list.
           */
          static final BasicMetaProperty<MariaSubpartition, ?>[] _REFERENCES = null;
            /**
             * Subpartitions are registered with the same ObjectKind.PARTITION as partitions. The
             * null child list makes them leaves, which matches hasChildren returning false.
             */
            static BasicMetaObject<MariaSubpartition> META = new BasicMetaObject<>(ObjectKind.PARTITION,
                MariaSubpartition.class, LightSubpartition::new, LightSubpartition::importProperties,
                LightSubpartition._PROPERTIES, LightSubpartition._REFERENCES, null);

            /**
             * This returns the same META instance that the constructor assertion compares against.
             */
            @Override
            public @NotNull
            BasicMetaObject<MariaSubpartition> getMetaObject() {
              return META;
            }
          }



          /**
           * Subpartitions are the only child kind a partition declares.
           */
          static BasicMetaObject<MariaPartition> META = new BasicMetaObject<>(ObjectKind.PARTITION,
              MariaPartition.class, LightPartition::new, LightPartition::importProperties,
              LightPartition._PROPERTIES, LightPartition._REFERENCES,
              new BasicMetaObject[]{LightSubpartition.META});

          @Override
          public @NotNull
          BasicMetaObject<MariaPartition> getMetaObject() {
            return META;
          }
        }
      }
    }
  }
}
