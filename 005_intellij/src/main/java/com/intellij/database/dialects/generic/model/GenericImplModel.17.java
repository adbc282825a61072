package com.intellij.database.dialects.generic.model;

import com.intellij.database.Dbms;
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
import com.intellij.database.model.basic.BasicModTableOrViewColumn;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTableOrViewColumn;
import com.intellij.database.model.basic.BasicTypedElement;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class GenericImplModel extends BaseModel implements GenericModel  {

  /**
   * The model is registered for Dbms.UNKNOWN with LightRoot.META as its root meta object.
   */
  public static final BasicMetaModel<GenericModel> META = new BasicMetaModel<>(Dbms.UNKNOWN, LightRoot.META, GenericModel.class, GenericImplModel::new);

  static final class LightRoot extends BaseModel.LightBaseRoot implements GenericRoot  {

    final static BasicMetaProperty<GenericRoot, ?>[] _REFERENCES = null;
    /**
     * The root's only child kind is the database, and each level below lists its own child kinds
     * the same way.
     */
    static BasicMetaObject<GenericRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, GenericRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[] { LightDatabase.META });

    static final class LightDatabase extends BaseModel.LightBaseRegularElement implements GenericDatabase  {

      @NotNull
      private String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      final static BasicMetaProperty<GenericDatabase, ?>[] _REFERENCES = null;
      static BasicMetaObject<GenericDatabase> META = new BasicMetaObject<>(ObjectKind.DATABASE, GenericDatabase.class, LightDatabase::new, LightDatabase::importProperties, LightDatabase._PROPERTIES, LightDatabase._REFERENCES, new BasicMetaObject[] { LightSchema.META });

      static final class LightSchema extends BaseModel.LightBaseRegularElement implements GenericSchema  {

        @NotNull
        private String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        final static BasicMetaProperty<GenericSchema, ?>[] _REFERENCES = null;

        static final class LightView extends BaseModel.LightBaseRegularElement implements GenericView  {

          @NotNull
          private String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
          final static BasicMetaProperty<GenericView, ?>[] _REFERENCES = null;

          static final class LightViewColumn extends BaseModel.LightBaseRegularElement implements GenericViewColumn  {

            LightViewColumn(@NotNull final BasicMetaObject<GenericViewColumn> meta) {
              super();
              // Only this class's own META may construct it. With assertions enabled, any other
              // meta object fails here.
              assert META == meta : "Invalid meta passed";
            }

            @Override
            @Nullable
            public View getParent() {
              // A light column is not linked to a view, so parent, major object, family and schema
              // are always null.
              return null;
            }

            @Override
            @Nullable
            public BasicMajorObject getMajorObject() {
              return null;
            }

            @Override
            @Nullable
            public ModPositioningNamingFamily<GenericViewColumn> getParentFamily() {
              return null;
            }

            @Override
            public GenericSchema getSchema() {
              return null;
            }

            /**
             * The hash is only stored here; the base class decides when to compute and store it.
             */
            @Override
            protected void setStoredHashCode(final int hashCode) {
              myHashCode = hashCode;
            }

            @Override
            public int getStoredHashCode() {
              return myHashCode;
            }
            private int myHashCode;

            @Override
            @Nullable
            public String getRealName() {
              return GenericGeneratedModelUtil.getRealName(this);
            }

            @Override
            @Nullable
            public String getNaturalName() {
              return GenericGeneratedModelUtil.getNaturalName(this);
            }

            @Override
            @NotNull
            public Iterable<? extends BasicElement> getPredecessors() {
              return GenericGeneratedModelUtil.getPredecessors(this);
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return GenericGeneratedModelUtil.isElementSurrogate(this);
            }

            @Override
            @NotNull
            public int getDisplayOrder(@NotNull final BasicElement other) {
              // Columns are only ordered against other view columns; any other element compares as
              // equal, giving 0.
              if (!(other instanceof GenericViewColumn)) return 0;
              return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericViewColumn)other);
            }

            @Override
            @NotNull
            public String identity(final boolean includingSurrogate, final boolean forPath, final boolean normalize) {
              return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            }

            @Override
            @NotNull
            public String getDisplayName() {
              return GenericGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public boolean isComputed() {
              return GenericGeneratedModelUtil.isComputed(this);
            }

            @Override
            public void setComputed(final boolean computed) {
              GenericGeneratedModelUtil.setComputed(this, computed);
            }

            @Override
            @Nullable
            public String getDefaultExpression() {
              return GenericGeneratedModelUtil.getDefaultExpression(this);
            }

            @Override
            public void setDefaultExpression(@Nullable final String defaultExpression) {
              GenericGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
            }

            @Override
            public boolean isAutoCreated() {
              return GenericGeneratedModelUtil.getAutoCreated(this);
            }

            /**
             * Five boolean properties share this one byte, each owning the bit given by its mask:
             * NotNull 0x1, Outdated 0x2, NameQuoted 0x4, NameScripted 0x8, NameSurrogate 0x10. A
             * column that is both NotNull and NameQuoted occupies masks 0x1 and 0x4. Every flag
             * starts false, and any new flag needs an unused shift and mask pair here and in its
             * getter and setter.
             */
            private byte _compact0 = (byte)( PropertyConverter.prepareCompact(  PropertyConverter.compactBoolean(false), 4, 0x10)  | 
                                             PropertyConverter.prepareCompact(  PropertyConverter.compactBoolean(false), 3, 0x8)  | 
                                             PropertyConverter.prepareCompact(  PropertyConverter.compactBoolean(false), 2, 0x4)  | 
                                             PropertyConverter.prepareCompact(  PropertyConverter.compactBoolean(false), 1, 0x2)  | 
                                             PropertyConverter.prepareCompact(  PropertyConverter.compactBoolean(false), 0, 0x1)) ;

            @Nullable
            private String myComment = null;
            @Override
            @Nullable
            public String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable final String comment) {
              // Each mutator checks the frozen state before changing a field, so a frozen column
              // stays unchanged when the check throws.
              checkFrozen();
              // The comment may be null; only non-null text is passed through deduplication.
              myComment = GenericGeneratedModelUtil.deduplicateNullable(comment);
            }

            @NotNull
            private String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
            @Override
            @NotNull
            public String getName() {
              return myName;
            }

            @Override
            public void setName(@NotNull final String name) {
              checkFrozen();
              // Names go through the same deduplication as the NO_NAME default assigned at the
              // field.
              myName = GenericGeneratedModelUtil.deduplicate(name);
            }

            @Override
            public boolean isNameQuoted() {
              // Reads bit 0x4 of _compact0; the setter below writes the same shift and mask, and
              // the two must match.
              return  PropertyConverter.extractBoolean( PropertyConverter.extractCompact(_compact0, 2, 0x4));
            }

            @Override
            public void setNameQuoted(final boolean nameQuoted) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0,  PropertyConverter.compactBoolean(nameQuoted), 2, 0x4);
            }

            @Override
            public boolean isNameScripted() {
              return  PropertyConverter.extractBoolean( PropertyConverter.extractCompact(_compact0, 3, 0x8));
            }

            @Override
            public void setNameScripted(final boolean nameScripted) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0,  PropertyConverter.compactBoolean(nameScripted), 3, 0x8);
            }

            @Override
            public boolean isNameSurrogate() {
              return  PropertyConverter.extractBoolean( PropertyConverter.extractCompact(_compact0, 4, 0x10));
            }

            @Override
            public void setNameSurrogate(final boolean nameSurrogate) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0,  PropertyConverter.compactBoolean(nameSurrogate), 4, 0x10);
            }

            @Override
            public boolean isNotNull() {
              return  PropertyConverter.extractBoolean( PropertyConverter.extractCompact(_compact0, 0, 0x1));
            }

            @Override
            public void setNotNull(final boolean notNull) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0,  PropertyConverter.compactBoolean(notNull), 0, 0x1);
            }

            @Override
            public boolean isOutdated() {
              return  PropertyConverter.extractBoolean( PropertyConverter.extractCompact(_compact0, 1, 0x2));
            }

            @Override
            public void setOutdated(final boolean outdated) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0,  PropertyConverter.compactBoolean(outdated), 1, 0x2);
            }



            /**
             * A short bounds positions to 32767; 0 means no position has been set.
             */
            private short myPosition = 0;
            @Override
            public short getPosition() {
              return myPosition;
            }

            @Override
            public void setPosition(final short position) {
              checkFrozen();
              myPosition = position;
            }

            /**
             * NO_DAS_TYPE marks an unknown type, so the field never needs to be null.
             */
            @NotNull
            private DasType myStoredType = ModelConsts.NO_DAS_TYPE;
            @Override
            @NotNull
            public DasType getStoredType() {
              return myStoredType;
            }

            @Override
            public void setStoredType(@NotNull final DasType storedType) {
              checkFrozen();
              myStoredType = storedType;
            }

            @Override
            public boolean hasChildren() {
              // View columns are leaves; this agrees with the null child list in META.
              return false;
            }

            /**
             * Only non-default values are emitted, which keeps the output minimal.
             * importProperties restores the same defaults for absent keys, so an export followed
             * by an import reproduces the object.
             */
            @Override
            public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
              String comment = getComment();
              if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
              String name = getName();
              // The default NO_NAME is left out, so an unnamed column exports no Name key.
              if (name != null && !GenericGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));

              boolean nameQuoted = isNameQuoted();
              if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
              boolean nameScripted = isNameScripted();
              if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
              boolean nameSurrogate = isNameSurrogate();
              if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
              boolean notNull = isNotNull();
              if (notNull) consumer.accept("NotNull", PropertyConverter.export(notNull));
              boolean outdated = isOutdated();
              if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
              short position = getPosition();
              // Position 0 counts as unset and is not exported; import maps a missing Position
              // back to 0.
              if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
              DasType storedType = getStoredType();
              if (storedType != null && !GenericGeneratedModelUtil.eq(storedType, ModelConsts.NO_DAS_TYPE)) consumer.accept("StoredType", PropertyConverter.export(storedType));
            }

            @Override
            public void importProperties(@NotNull final NameValueGetter<String> _properties) {
              importProperties(this, _properties);
            }

            /**
             * Every property is assigned, not just those present. A missing key resets that
             * property to its default, so importing onto an existing object fully overwrites it.
             * Each setter calls checkFrozen, so importing into a frozen object fails at the first
             * setter.
             */
            static void importProperties(@NotNull final GenericViewColumn _obj, @NotNull final NameValueGetter<String> _properties) {
              String comment = _properties.get("Comment");
              String name = _properties.get("Name");

              String nameQuoted = _properties.get("NameQuoted");
              String nameScripted = _properties.get("NameScripted");
              String nameSurrogate = _properties.get("NameSurrogate");
              String notNull = _properties.get("NotNull");
              String outdated = _properties.get("Outdated");
              String position = _properties.get("Position");
              String storedType = _properties.get("StoredType");

              _obj.setComment(comment != null? PropertyConverter.importString(comment) : null);
              // A missing Name becomes NO_NAME rather than null, keeping getName non-null.
              _obj.setName(name != null? PropertyConverter.importString(name) : ModelConsts.NO_NAME);

              _obj.setNameQuoted(nameQuoted != null? PropertyConverter.importBoolean(nameQuoted) : false);
              _obj.setNameScripted(nameScripted != null? PropertyConverter.importBoolean(nameScripted) : false);
              _obj.setNameSurrogate(nameSurrogate != null? PropertyConverter.importBoolean(nameSurrogate) : false);
              _obj.setNotNull(notNull != null? PropertyConverter.importBoolean(notNull) : false);
              _obj.setOutdated(outdated != null? PropertyConverter.importBoolean(outdated) : false);
              _obj.setPosition(position != null? PropertyConverter.importShort(position) : (short)0);
              // The conversion receives the object itself, and a missing type falls back to
              // NO_DAS_TYPE rather than null.
              _obj.setStoredType(storedType != null? PropertyConverter.importDasType(storedType, _obj) : ModelConsts.NO_DAS_TYPE);
            }

            /**
             * Computed and DefaultExpression are listed here with accessors that delegate to
             * GenericGeneratedModelUtil. Neither is written by exportProperties nor read by
             * importProperties. The second argument of each entry is the default that export omits
             * and import falls back to, so keep it in step with those two methods.
             */
            final static BasicMetaProperty<GenericViewColumn, ?>[] _PROPERTIES = {
              new BasicMetaProperty<>(LightViewColumn.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0x0),
              new BasicMetaProperty<>(LightViewColumn.COMPUTED, false, BasicTableOrViewColumn::isComputed, BasicModTableOrViewColumn::setComputed, 0x2),
              new BasicMetaProperty<>(LightViewColumn.DEFAULT_EXPRESSION, null, BasicTypedElement::getDefaultExpression, BasicModTypedElement::setDefaultExpression, 0x2),
              new BasicMetaProperty<>(LightViewColumn.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0x0),
              new BasicMetaProperty<>(LightViewColumn.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0x0),
              new BasicMetaProperty<>(LightViewColumn.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0x0),
              new BasicMetaProperty<>(LightViewColumn.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0x0),
              new BasicMetaProperty<>(LightViewColumn.NOT_NULL, false, BasicTypedElement::isNotNull, BasicModTypedElement::setNotNull, 0x0),
              new BasicMetaProperty<>(LightViewColumn.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 0x1),
              new BasicMetaProperty<>(LightViewColumn.POSITION, (short)0, BasicArrangedElement::getPosition, BasicModArrangedElement::setPosition, 0x1),
              new BasicMetaProperty<>(LightViewColumn.STORED_TYPE, ModelConsts.NO_DAS_TYPE, BasicTypedElement::getStoredType, BasicModTypedElement::setStoredType, 0x0) };
            final static BasicMetaProperty<GenericViewColumn, ?>[] _REFERENCES = null;
            /**
             * Static fields initialise in textual order, so _PROPERTIES and _REFERENCES must stay
             * above this line. Otherwise the meta object would capture them before they are
             * assigned. The null child list matches hasChildren always returning false.
             */
            static BasicMetaObject<GenericViewColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN, GenericViewColumn.class, LightViewColumn::new, LightViewColumn::importProperties, LightViewColumn._PROPERTIES, LightViewColumn._REFERENCES, null);

            @Override
            @NotNull
            public BasicMetaObject<GenericViewColumn> getMetaObject()     {
              return META;
            }
          }

          /**
           * A view's only child kind is the view column; referencing LightViewColumn.META here
           * initialises that class first.
           */
          static BasicMetaObject<GenericView> META = new BasicMetaObject<>(ObjectKind.VIEW, GenericView.class, LightView::new, LightView::importProperties, LightView._PROPERTIES, LightView._REFERENCES, new BasicMetaObject[] { LightViewColumn.META });

          @Override
          @NotNull
          public BasicMetaObject<GenericView> getMetaObject()     {
            return META;
          }
        }

      }

    }

  }

}
