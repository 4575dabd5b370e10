/*
 * Reads @UICommandSpec from a command field and, when that field is still null, creates a button
 * or checkbox command from it. get resolves each text and icon spec into a value accessor, letting
 * menu and toolbar icons fall back to a shared icon, and that shared icon fall back to the command
 * name. initialize later evaluates those accessors against the owning object and stores the new
 * command in the field, leaving a field that already holds a value untouched.
 */
package com.sm.javax.swingx.annotation;

import com.sm.javax.langx.reflect.ConstantValueAccessor;
import com.sm.javax.langx.reflect.MethodAmbiguityException;
import com.sm.javax.langx.reflect.MethodVariants;
import com.sm.javax.langx.reflect.ValueAccessor;
import com.sm.javax.swingx.UIButtonCommand;
import com.sm.javax.swingx.UICheckBoxCommand;
import com.sm.javax.swingx.UIIcons;
import com.sm.javax.swingx.UIUtilities;

import java.lang.reflect.Field;

import javax.swing.Icon;

class UICommandSpecInfo {
    private final Field field;

    private final ValueAccessor<String> name;
    private final ValueAccessor<String> label;

    private final ValueAccessor<String> toolTip;

    private final ValueAccessor<Icon> menuIcon;
    private final ValueAccessor<Icon> toolBarIcon;

    private final ValueAccessor<String> hotKey;

    /**
     * Set in get from the field's type; makes initialize create a UICheckBoxCommand instead of a
     * UIButtonCommand.
     */
    private final boolean isCheckBox;

    private UICommandSpecInfo(Field field, ValueAccessor<String> name, ValueAccessor<String> label, ValueAccessor<String> toolTip,
                              ValueAccessor<Icon> menuIcon, ValueAccessor<Icon> toolBarIcon, ValueAccessor<String> hotKey, boolean isCheckBox){
        this.field = field;

        this.name = name;
        this.label = label;
        this.toolTip = toolTip;
        this.menuIcon = menuIcon;
        this.toolBarIcon = toolBarIcon;
        this.hotKey = hotKey;
        this.isCheckBox = isCheckBox;
        // Lets initialize read and write the field even when it is not public.
        field.setAccessible(true);
    }

    private static final MethodVariants<Icon> iconGetterSignature = new MethodVariants<Icon>(Icon.class);
    /**
     * Stands for an icon spec that was given but found nothing; distinct from a null accessor,
     * which get treats as not specified.
     */
    private static final ValueAccessor<Icon> nullIconGetter = new ConstantValueAccessor<Icon>(null);

    /**
     * Null, empty or the omitted marker give null. Otherwise a getter method matching the name is
     * tried first, then an icon loaded by that name relative to the declaring class. If both fail,
     * the constant null-icon accessor is returned, so the spec still counts as given.
     */
    private static ValueAccessor<Icon> getIconAccessor(Field forField, String name) throws MethodAmbiguityException {
        if (name == null || name.equals("$OMITTED$") || name.length() <= 0) {
            return null;
        } else {
            ValueAccessor<Icon> accessor = ValueAccessor.getAccessor(forField, true, name, iconGetterSignature);
            if (accessor == null) {
                Icon icon = UIIcons.getIcon(forField.getDeclaringClass(), name);
                accessor = (icon == null)? nullIconGetter : new ConstantValueAccessor<Icon>(icon);
            }
            return accessor;
        }
    }

    private static final MethodVariants<String> stringGetterSignature = new MethodVariants<String>(String.class);
    private static final ValueAccessor<String> nullStringGetter = new ConstantValueAccessor<String>(null);

    /**
     * Unlike icons, this never returns null: omitted or unresolvable names give an accessor whose
     * value is null, so initialize can call getValue on every string accessor.
     */
    private static ValueAccessor<String> getStringAccessor(Field forField, String name) throws MethodAmbiguityException {
        if (name == null || name.equals("$OMITTED$") || name.length() <= 0)
            return nullStringGetter;
        else {
            ValueAccessor<String> accessor = ValueAccessor.getAccessor(forField, true, name, stringGetterSignature);
            if (accessor != null){
                return accessor;
            } else {
                return nullStringGetter;
            }
        }
    }
    
    public static UICommandSpecInfo get(Field field) throws UIPublicAnnotationException, MethodAmbiguityException {
        UICommandSpec commandSpec = field.getAnnotation(UICommandSpec.class);
        if (commandSpec == null) {
            return null;
        }
        Class<?> commandType = field.getType();

        ValueAccessor<Icon> icon = getIconAccessor(field, commandSpec.icon());
        ValueAccessor<Icon> menuIcon = getIconAccessor(field, commandSpec.menuIcon());
        ValueAccessor<Icon> toolBarIcon = getIconAccessor(field, commandSpec.toolbarIcon());

        // The command name is tried as an icon only when no icon spec of any kind was given; e.g.
        // name save with no icons looks for a getter or an icon called save.
        if (icon == null && menuIcon == null && toolBarIcon == null) {
            icon = getIconAccessor(field, commandSpec.name());
        }
        // From here on no icon accessor is null; e.g. giving only menuIcon leaves the toolbar icon
        // as the null-icon accessor, since icon itself was never set.
        if (icon == null)
            icon = nullIconGetter;
        if (menuIcon == null)
            menuIcon = icon;
        if (toolBarIcon == null)
            toolBarIcon = icon;

        ValueAccessor<String> name = getStringAccessor(field, commandSpec.name());
        ValueAccessor<String> label = getStringAccessor(field, commandSpec.label());
        ValueAccessor<String> toolTip = getStringAccessor(field, commandSpec.toolTip());
        ValueAccessor<String> hotKey = getStringAccessor(field, commandSpec.hotkey());

        // The button test runs first, so a field type to which both command classes are assignable
        // gets a button, the reverse of the order in UICommandHandlerInfo.
        if (commandType.isAssignableFrom(UIButtonCommand.class)) {
            return new UICommandSpecInfo(field, name, label, toolTip, menuIcon, toolBarIcon, hotKey, false);
        } else if (commandType.isAssignableFrom(UICheckBoxCommand.class)) {
            return new UICommandSpecInfo(field, name, label, toolTip, menuIcon, toolBarIcon, hotKey, true);
        } else {
            throw new UIPublicAnnotationException("@UICommandSpec is not applicable to", field, ": incompatible member type");
        }
    }

    /**
     * Only fills a null field; an existing command is kept and none of the accessors are
     * evaluated.
     */
    public void initialize(Object obj) throws UIPublicAnnotationException {
        try {
            Object value = field.get(obj);
            if (value == null){
                // The spec's name is combined with the owning object by buildComponentName before
                // it is used.
                String buttonName = UIUtilities.buildComponentName(name.getValue(obj), obj);
                if (isCheckBox){
                    // Argument order is name, tooltip, toolbar icon, label, menu icon, hotkey; any
                    // text value may be null when its spec was omitted or unresolved.
                    field.set(obj, new UICheckBoxCommand(buttonName, toolTip.getValue(obj), toolBarIcon.getValue(obj), label.getValue(obj), menuIcon.getValue(obj), hotKey.getValue(obj)));
                } else {
                    field.set(obj, new UIButtonCommand(buttonName, toolTip.getValue(obj), toolBarIcon.getValue(obj), label.getValue(obj), menuIcon.getValue(obj), hotKey.getValue(obj)));
                }
            }
        } catch (IllegalArgumentException e) {
            // Both reflection failures are reported with the field but without the underlying
            // message.
            throw new UIPublicAnnotationException("Failed to initialize command field", field, null);
        } catch (IllegalAccessException e) {
            throw new UIPublicAnnotationException("Failed to initialize command field", field, null);
        }
    }
}
