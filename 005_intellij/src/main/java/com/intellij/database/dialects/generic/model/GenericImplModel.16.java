package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.basic.BasicTableOrView;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the light element classes of the generic model, nested root, database, schema, view, to
 * match the containment of the elements.
 */
final class GenericImplModel extends BaseModel implements GenericModel {
  static final class LightRoot extends BaseModel.LightBaseRoot implements GenericRoot {
    static final BasicMetaProperty<GenericRoot,?>[] _REFERENCES = null;

    static final class LightDatabase extends BaseModel.LightBaseRegularElement implements GenericDatabase {
      @Nullable
      private String myComment = null;

      @NotNull
      private String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      static final BasicMetaProperty<GenericDatabase,?>[] _REFERENCES = null;

      static final class LightSchema extends BaseModel.LightBaseRegularElement implements GenericSchema {
        @Nullable
        private String myComment = null;

        @NotNull
        private String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        static final BasicMetaProperty<GenericSchema,?>[] _REFERENCES = null;

        static final class LightView extends BaseModel.LightBaseRegularElement implements GenericView {
          @Override
          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes only values that differ from their defaults: comment null, name NO_NAME, flags
           * false, length 0. The static importProperties maps each absent key back to that same
           * default, so export then import restores these seven values. The keys must stay spelled
           * the same in both methods.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if (consumer == null) $$$reportNull$$$0(14);
            String comment = getComment();
            if (comment != null) {
              consumer.accept("Comment", PropertyConverter.export(comment));
            }
            String name = getName();
            // The placeholder name is left out like any other default value.
            if (name != null && !GenericGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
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
            int sourceTextLength = getSourceTextLength();
            if (sourceTextLength != 0) {
              consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
            }
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            if (_properties == null) $$$reportNull$$$0(15);
            importProperties(this, _properties);
          }

          /**
           * Every one of the seven properties is set, present in the map or not. An absent key
           * resets the value to its default rather than keeping the current one. Each setter here
           * runs checkFrozen first. Properties outside these seven keys are neither read nor
           * changed.
           */
          static void importProperties(@NotNull GenericView _obj, @NotNull NameValueGetter<String> _properties) {
            if (_obj == null) $$$reportNull$$$0(16);
            if (_properties == null) $$$reportNull$$$0(17);
            String comment = _properties.get("Comment");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String outdated = _properties.get("Outdated");
            String sourceTextLength = _properties.get("SourceTextLength");
            _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
            // The missing-name default is NO_NAME, not null, because getName is declared @NotNull.
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          }

          /**
           * Entries are in alphabetical order of the property constants. Each default equals the
           * field's initial value and the value importProperties uses for a missing key, so keep
           * all three in step when one changes.
           */
          static final BasicMetaProperty<GenericView,?>[] _PROPERTIES = new BasicMetaProperty[] {
            new BasicMetaProperty<GenericView, String>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
            new BasicMetaProperty<GenericView, List<SourceError>>(ERRORS, Collections.<SourceError>emptyList(), BasicSourceAware::getErrors, (given0, given1) -> ((BasicModSourceAware)given0).setErrors((List)given1), 3),
            new BasicMetaProperty<GenericView, Boolean>(INVALID, false, BasicSourceAware::isInvalid, BasicModSourceAware::setInvalid, 3),
            new BasicMetaProperty<GenericView, String>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<GenericView, Boolean>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<GenericView, Boolean>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<GenericView, Boolean>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<GenericView, Boolean>(OBFUSCATED, false, BasicSourceAware::isObfuscated, BasicModSourceAware::setObfuscated, 3),
            new BasicMetaProperty<GenericView, Boolean>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<GenericView, CompositeText>(SOURCE_TEXT, null, BasicSourceAware::getSourceText, BasicModSourceAware::setSourceText, 2),
            new BasicMetaProperty<GenericView, Integer>(SOURCE_TEXT_LENGTH, 0, BasicSourceAware::getSourceTextLength, BasicModSourceAware::setSourceTextLength, 1),
            new BasicMetaProperty<GenericView, Boolean>(SYSTEM, false, BasicTableOrView::isSystem, BasicModTableOrView::setSystem, 2),
            new BasicMetaProperty<GenericView, Boolean>(TEMPORARY, false, BasicTableOrView::isTemporary, BasicModTableOrView::setTemporary, 2),
            new BasicMetaProperty<GenericView, Boolean>(WITH_DEBUG_INFO, false, BasicSourceAware::isWithDebugInfo, BasicModSourceAware::setWithDebugInfo, 3)
          };

          static final BasicMetaProperty<GenericView,?>[] _REFERENCES = null;

          // Packed flags: bit 0 outdated, bit 1 name quoted, bit 2 name scripted, bit 3 name surrogate
          private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));

          @Nullable
          private String myComment = null;
          @Override
          @Nullable
          public String getComment() {
            return myComment;
          }
          @Override
          public void setComment(@Nullable String s) {
            checkFrozen();
            // Stored through deduplicateNullable, so null stays allowed here, unlike the name.
            myComment = GenericGeneratedModelUtil.deduplicateNullable(s);
          }

          @NotNull
          private String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
          @Override
          @NotNull
          public String getName() {
            String s = myName;
            if (s == null) $$$reportNull$$$0(12);
            return s;
          }
          @Override
          public void setName(@NotNull String s) {
            if (s == null) $$$reportNull$$$0(13);
            checkFrozen();
            // Stored through deduplicate, the same way as the initial placeholder value.
            myName = GenericGeneratedModelUtil.deduplicate(s);
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            String s = GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            if (s == null) $$$reportNull$$$0(8);
            return s;
          }

          /**
           * The offset and mask pairs are 0/1, 1/2, 2/4 and 3/8, so each flag owns one bit and the
           * masks must not overlap. For example _compact0 = 6 (binary 0110) reads as quoted and
           * scripted true, surrogate and outdated false.
           */
          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
          }

          @Override
          public void setNameQuoted(boolean b) {
            checkFrozen();
            // The cast to byte keeps the value, since only the low four bits are ever set.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(b), 1, 2);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
          }

          @Override
          public void setNameScripted(boolean b) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(b), 2, 4);
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }

          @Override
          public void setNameSurrogate(boolean b) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(b), 3, 8);
          }

          @Override
          @NotNull
          public List<SourceError> getErrors() {
            List errors = GenericGeneratedModelUtil.getErrors(this);
            if (errors == null) $$$reportNull$$$0(10);
            return errors;
          }

          @Override
          public void setErrors(@NotNull List<SourceError> list) {
            if (list == null) $$$reportNull$$$0(11);
            GenericGeneratedModelUtil.setErrors(this, list);
          }

          /**
           * Arrays.asList wraps the given array without copying it and gives a fixed-size list. A
           * null array reference makes it throw NullPointerException.
           */
          @Override
          public void setErrors(SourceError... ss) {
            setErrors(Arrays.asList(ss));
          }

          /**
           * Unlike the setters that write fields of this class, the setters delegated to
           * GenericGeneratedModelUtil do not call checkFrozen in this class.
           */
          @Override
          public boolean isObfuscated() {
            return GenericGeneratedModelUtil.isObfuscated(this);
          }

          @Override
          public void setObfuscated(boolean b) {
            GenericGeneratedModelUtil.setObfuscated(this, b);
          }

          @Override
          public boolean isInvalid() {
            return GenericGeneratedModelUtil.isInvalid(this);
          }

          @Override
          public void setInvalid(boolean b) {
            GenericGeneratedModelUtil.setInvalid(this, b);
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
          }

          @Override
          public void setOutdated(boolean b) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(b), 0, 1);
          }

          @Override
          @Nullable
          public CompositeText getSourceText() {
            return GenericGeneratedModelUtil.getSourceText(this);
          }

          @Override
          public void setSourceText(@Nullable CompositeText compositeText) {
            GenericGeneratedModelUtil.setSourceText(this, compositeText);
          }

          /**
           * Kept apart from the source text. setSourceText does not change it in this class, so
           * the two are set on their own.
           */
          private int mySourceTextLength = 0;
          @Override
          public int getSourceTextLength() {
            return mySourceTextLength;
          }
          @Override
          public void setSourceTextLength(int i) {
            checkFrozen();
            mySourceTextLength = i;
          }

          @Override
          public boolean isSystem() {
            return GenericGeneratedModelUtil.isSystem(this);
          }

          @Override
          public void setSystem(boolean b) {
            GenericGeneratedModelUtil.setSystem(this, b);
          }

          @Override
          public boolean isTemporary() {
            return GenericGeneratedModelUtil.isTemporary(this);
          }

          @Override
          public void setTemporary(boolean b) {
            GenericGeneratedModelUtil.setTemporary(this, b);
          }

          @Override
          public boolean isWithDebugInfo() {
            return GenericGeneratedModelUtil.isWithDebugInfo(this);
          }

          @Override
          public void setWithDebugInfo(boolean b) {
            GenericGeneratedModelUtil.setWithDebugInfo(this, b);
          }

          @Override
          @NotNull
          public String getDisplayName() {
            String displayName = GenericGeneratedModelUtil.getDisplayName(this);
            if (displayName == null) $$$reportNull$$$0(9);
            return displayName;
          }

          /**
           * Returns 0 for any element that is not a GenericView, so order is only decided between
           * views.
           */
          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement basicElement) {
            if (basicElement == null) $$$reportNull$$$0(7);
            if (!(basicElement instanceof GenericView)) return 0;
            return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericView)basicElement);
          }

          @Override
          public boolean isAutoCreated() {
            return GenericGeneratedModelUtil.getAutoCreated(this);
          }
        }
      }
    }
  }
}
