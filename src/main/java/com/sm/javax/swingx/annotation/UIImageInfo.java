package com.sm.javax.swingx.annotation;

import com.sm.javax.langx.reflect.ReflectionException;
import com.sm.javax.swingx.UIIcons;

import java.awt.Image;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.swing.Icon;

/**
 * What a {@link UIImage} annotation asks for: the icon (or image) loaded by name from the images of
 * the root class (the declaring class unless given), from its group subfolder when given, drawn
 * over the background icon when given; and the field it goes into.
 */
public class UIImageInfo {

    private final Field field;
    private final UIImage spec;

    private UIImageInfo(Field field, UIImage spec) {
        this.field = field;
        this.spec = spec;
    }

    /**
     * @return The image info; null for a field that can hold neither an Icon nor an Image.
     */
    public static UIImageInfo get(Field field, UIImage spec) throws ReflectionException {
        Class<?> type = field.getType();
        if (!type.isAssignableFrom(Icon.class) && !type.isAssignableFrom(Image.class)) {
            return null;
        }
        if (Modifier.isFinal(field.getModifiers())) {
            throw new ReflectionException("Cannot set @UIImage", field, "because it is final");
        }
        field.setAccessible(true);
        return new UIImageInfo(field, spec);
    }

    private static boolean isGiven(String value) {
        return !UIAnnotations.isOmitted(value);
    }

    private Object loadImage() {
        Class<?> root = spec.root() == UIImage.class ? field.getDeclaringClass() : spec.root();
        String group = isGiven(spec.group()) ? spec.group() : null;
        if (field.getType().isAssignableFrom(Icon.class)) {
            Icon icon = UIIcons.getIcon(root, group, spec.name());
            if (isGiven(spec.background())) {
                Icon background = UIIcons.getIcon(root, group, spec.background());
                icon = background == null ? icon : UIIcons.getOverlayIcon(background, icon);
            }
            return icon;
        }
        return UIIcons.getImage(root, group, spec.name());
    }

    /**
     * Sets the field of uiObject (or the static field, for a null object) to the image.
     */
    public void initialize(Object uiObject) throws ReflectionException {
        try {
            field.set(Modifier.isStatic(field.getModifiers()) ? null : uiObject, loadImage());
        } catch (IllegalAccessException | IllegalArgumentException e) {
            throw new ReflectionException("Cannot set @UIImage " + field.getName(), e);
        }
    }

    /**
     * Sets the static @UIImage fields declared by cls. Problems are reported, not thrown, since
     * this runs in static initializers.
     */
    public static void initializeImages(Class<?> cls) {
        for (Field field : cls.getDeclaredFields()) {
            UIImage spec = field.getAnnotation(UIImage.class);
            if (spec != null && Modifier.isStatic(field.getModifiers())) {
                try {
                    UIImageInfo info = get(field, spec);
                    if (info != null) {
                        info.initialize(null);
                    }
                } catch (ReflectionException e) {
                    e.reportException(cls);
                }
            }
        }
    }
}
