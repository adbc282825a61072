package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class GenericImplModel extends BaseModel implements GenericModel {

        /**
         * Routine that lives inside a package. Arguments are its only child family, and most
         * properties are read and written through GenericGeneratedModelUtil.
         */
        static final class PackageRoutine extends BaseRegularElement<GenericPackageRoutine>
                implements GenericPackageRoutine {

            @Nullable
            @Override
            public GenericSchema getSchema() {
              // A routine outside any package has no schema, so this returns null rather than
              // throwing.
              GenericPackage pkg = getPackage();
              return pkg != null ? pkg.getSchema() : null;
            }

            @NotNull
            @Override
    public ObjectKind getKind() {
      return ObjectKind.ROUTINE;
    }

            private PackageRoutine(@NotNull BaseFamily<PackageRoutine> parentFamily, int id) {
                super(parentFamily, id);
            }

            @NotNull
            @Override
    public Package getParent() {
      // The owner of the parent family is assumed to be a Package. A family owned by anything else
      // fails here with ClassCastException.
      return (Package) getParentFamily().owner;
    }

            @NotNull
            @Override
    public BaseNamingFamily<PackageRoutine> getParentFamily() {
      return (BaseNamingFamily<PackageRoutine>) super.getParentFamily();
    }


            /**
             * Arguments keep both a position and a name. Argument::new creates each child with
             * this routine as its owner.
             */
            private final BasePositioningNamingFamily<Argument> myArguments =
                new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, Argument::new);

            @NotNull
            @Override
    public BasicElement getDasParent() {
      return getParent();
    }

            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
                ((GenericPackageRoutine)getDelegate()).exportProperties(consumer);
            }

            @Override
            public void importProperties(@NotNull NameValueGetter<String> _properties) {
                // Reading goes through the meta object's deserializer, while writing goes through
                // the delegate, so the two directions do not share code.
                getMetaObject().dataDeserializer.accept(this, _properties);
            }

            @NotNull
            @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return GenericGeneratedModelUtil.getDasChildren(this, kind);
    }

            @NotNull
            @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Flattening the families keeps getChildren in step with getFamilies when more families are
      // added.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

            @NotNull
            @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myArguments);
    }

            @Override
            public boolean hasChildren() {
                // Only arguments count, which matches getFamilies having a single family.
                return !myArguments.isEmpty();
            }

            @Nullable
            @Override
            public String getRealName() {
                return GenericGeneratedModelUtil.getRealName(this);
            }

            @Nullable
            @Override
            public String getNaturalName() {
                return GenericGeneratedModelUtil.getNaturalName(this);
            }


            @NotNull
            @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors(this);
    }

            @NotNull
            @Override
            public boolean isElementSurrogate() {
                return GenericGeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Elements that are not package routines get 0, meaning no relative order, instead of a cast
      // failure.
      return other instanceof GenericPackageRoutine ? GenericGeneratedModelUtil.getDisplayOrder(this, (GenericPackageRoutine)other) : 0;
    }

            @Override
            @NotNull
            public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
                return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            }

            @NotNull
            @Override
    public String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

            @Nullable
            @Override
            public String getComment() {
                return GenericGeneratedModelUtil.getComment(this);
            }

            @Override
            public void setComment(@Nullable String value) {
                GenericGeneratedModelUtil.setComment(this, value);
            }

            @Override
            public boolean isDeterministic() {
                return GenericGeneratedModelUtil.isDeterministic(this);
            }

            @Override
            public void setDeterministic(boolean value) {
                GenericGeneratedModelUtil.setDeterministic(this, value);
            }

            @NotNull
            @Override
    public List<SourceError> getErrors() {
      return GenericGeneratedModelUtil.getErrors(this);
    }

            @Override
            public void setErrors(@NotNull List<SourceError> value) {
                GenericGeneratedModelUtil.setErrors(this, value);
            }

            @Override
            public void setErrors(SourceError... errors) {
                // Arrays.asList returns a fixed-size view backed by the varargs array, not a copy.
                setErrors(Arrays.asList(errors));
            }

            @Override
            public boolean isInvalid() {
                return GenericGeneratedModelUtil.isInvalid(this);
            }

            @Override
            public void setInvalid(boolean value) {
                GenericGeneratedModelUtil.setInvalid(this, value);
            }

            @Override
            public boolean isObfuscated() {
                return GenericGeneratedModelUtil.isObfuscated(this);
            }

            @Override
            public void setObfuscated(boolean value) {
                GenericGeneratedModelUtil.setObfuscated(this, value);
            }

            @Nullable
            @Override
            public CompositeText getSourceText() {
                return GenericGeneratedModelUtil.getSourceText(this);
            }

            @Override
            public void setSourceText(@Nullable CompositeText value) {
                GenericGeneratedModelUtil.setSourceText(this, value);
            }

            @Override
            public boolean isWithDebugInfo() {
                return GenericGeneratedModelUtil.isWithDebugInfo(this);
            }

            @Override
            public void setWithDebugInfo(boolean value) {
                GenericGeneratedModelUtil.setWithDebugInfo(this, value);
            }

            @Override
            public boolean isAutoCreated() {
                return GenericGeneratedModelUtil.getAutoCreated(this);
            }

            @Override
            public BasicDatabase getDatabase() {
                BasicElement parent = getParent();
                return parent == null ? null : parent.getDatabase();
            }

            @NotNull
            @Override
    public ModPositioningNamingFamily<? extends GenericArgument> getArguments() {
      return myArguments;
    }

            @Nullable
            @Override
            public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
                // Any other kind has no family here, and callers must handle null.
                if (kind == ObjectKind.ARGUMENT) return myArguments;
                return null;
            }

            @NotNull
            @Override
    public String getName() {
      return getNameImpl();
    }

            @Override
            public void setName(@NotNull String name) {
        // Returning early on an unchanged name means the element is not marked as modified and no
        // rename handling runs.
        if (getName().equals(name)) return;

                // The old name part must be taken before the delegate changes. Otherwise
                // handleRename would get the new name as the old one.
                ObjectNamePart oldName = BaseModel.computeNamePart(this);
                // The element is marked as modified before the delegate is written.
                modifying(true);
                getDelegate().setName(name);
                GenericGeneratedModelUtil.handleRename(this, oldName);
            }

            @Override
            public boolean isNameQuoted() {
                return isNameQuotedImpl();
            }

            @Override
            public void setNameQuoted(boolean value) {
        // Quoting is part of the name part, so it follows the same capture, mark and rename order
        // as setName.
        if (isNameQuoted() == value) return;

                ObjectNamePart oldName = BaseModel.computeNamePart(this);
                modifying(true);
                getDelegate().setNameQuoted(value);
                GenericGeneratedModelUtil.handleRename(this, oldName);
            }

            @Override
            public boolean isNameScripted() {
                return isNameScriptedImpl();
            }

            @Override
            public void setNameScripted(boolean value) {
        // The scripted flag also feeds the name part and gets the same rename handling.
        if (isNameScripted() == value) return;

                ObjectNamePart oldName = BaseModel.computeNamePart(this);
                modifying(true);
                getDelegate().setNameScripted(value);
                GenericGeneratedModelUtil.handleRename(this, oldName);
            }

            @Override
            public boolean isNameSurrogate() {
                return getDelegate().isNameSurrogate();
            }

            @Override
            public void setNameSurrogate(boolean value) {
        // This flag is not passed to handleRename. Only the modified mark and the delegate write
        // happen.
        if (isNameSurrogate() == value) return;

                modifying(true);
                getDelegate().setNameSurrogate(value);
            }

            @Override
            public boolean isOutdated() {
                return getDelegate().isOutdated();
            }

            @Override
            public void setOutdated(boolean value) {
        // An unchanged value leaves the element unmarked. The other plain setters below follow the
        // same rule.
        if (isOutdated() == value) return;

                modifying(true);
                getDelegate().setOutdated(value);
            }

            @NotNull
            @Override
    public DasRoutine.Kind getRoutineKind() {
      return getDelegate().getRoutineKind();
    }

            @Override
            public void setRoutineKind(@NotNull DasRoutine.Kind value) {
        if (getRoutineKind().equals(value)) return;

                modifying(true);
                getDelegate().setRoutineKind(value);
            }

            @Override
            public int getSourceTextLength() {
                return getDelegate().getSourceTextLength();
            }

            @Override
            public void setSourceTextLength(int value) {
        if (getSourceTextLength() == value) return;

                modifying(true);
                getDelegate().setSourceTextLength(value);
            }

            @Override
            public void handleRename(@NotNull ObjectNamePart oldName) {
                // This is the public hook for a rename done elsewhere. The caller supplies the
                // name part from before the change.
                GenericGeneratedModelUtil.handleRename(this, oldName);
            }

        }
}
