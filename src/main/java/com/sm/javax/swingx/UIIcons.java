/*
 * Loads images and icons from resources under an "images/" folder beside a given class, and caches
 * each lookup under the class's canonical name plus the image name. Failed lookups are cached as
 * the private NO_ICON and NO_IMAGE markers, so later calls for the same name return null without
 * searching again. getIcon goes through getImage, so an icon and its image share one load. The
 * overlay methods draw a foreground picture onto a background into a new ARGB image, and
 * getOverlayIcon caches each composite under its (background, overlay) pair.
 */
package com.sm.javax.swingx;

import com.sm.javax.utilx.FileUtils;
import com.sm.javax.utilx.Tuple2;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class UIIcons {

    /**
     * Marker for "no icon found": it is stored in the caches, compared by identity, and turned
     * back into null before anything is returned.
     */
    private static final ImageIcon NO_ICON  = new ImageIcon(UIIcons.class.getResource("images/empty.gif"));
    private static final Image     NO_IMAGE = Toolkit.getDefaultToolkit().getImage(UIIcons.class.getResource("images/empty.gif"));

    private static final ConcurrentHashMap<String, Icon>                            iconCache = new ConcurrentHashMap<>();
    /**
     * Holds composites built by getOverlayIcon; a failed composition is stored as NO_ICON.
     */
    private static final ConcurrentHashMap<Tuple2<Icon, Icon>, Icon>                overlayedIconCache = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, Image>                           imageCache = new ConcurrentHashMap<>();

    /**
     * Cache key, for example "com.sm.javax.swingx.UIIcons:message-error"; a null class or name
     * gives null, and then the public lookups return null without touching a cache.
     */
    private static String getImageId(Class<?> resourceClass, String imageName) {
        return (resourceClass != null && imageName != null) ? resourceClass.getCanonicalName() + ":" + imageName : null;
    }

    /**
     * Synchronized on the class, like getImage, which it calls while holding the same monitor.
     */
    public static synchronized Icon getIcon(Class<?> resourceClass, String iconName) {
        final String imageId = getImageId(resourceClass, iconName);
        if (imageId == null) return null;

        // A cached NO_ICON means an earlier lookup failed, so the answer is null.
        if (iconCache.containsKey(imageId)) {
            final Icon icon = iconCache.get(imageId);
            return (icon == NO_ICON) ? null : iconCache.get(imageId);
        }

        // A miss here still goes through the image cache, so a name that was already loaded as an
        // image is not read again.
        final Image image = getImage(resourceClass, iconName);
        final Icon icon = image != null ? new ImageIcon(image) : null;

        iconCache.put(imageId, (icon != null) ? icon : NO_ICON);

        return icon;
    }

    public static synchronized Image getImage(Class<?> resourceClass, String imageName) {
        final String imageId = getImageId(resourceClass, imageName);
        if (imageId == null) return null;

        if (imageCache.containsKey(imageId)) {
            final Image image = imageCache.get(imageId);
            return (image == NO_IMAGE) ? null : image;
        }

        // The name is resolved relative to resourceClass's package and tried as given, then with
        // ".png", then with ".gif"; "message-error" is tried as "images/message-error", then
        // "images/message-error.png", then "images/message-error.gif".
        final String iconFile = "images/" + imageName;
        URL url = resourceClass.getResource(iconFile);
        if (url == null) url = resourceClass.getResource(iconFile + ".png");
        if (url == null) url = resourceClass.getResource(iconFile + ".gif");

        final Image image = url != null ? Toolkit.getDefaultToolkit().getImage(url) : null;

        // Both hits and misses are cached, so a missing resource is searched only once per id.
        imageCache.put(imageId, (image != null) ? image : NO_IMAGE);

        return image;
    }

    /**
     * Tries "subdir/imageName" first and falls back to the plain name; each attempt is cached on
     * its own, misses included.
     */
    public static Image getImage(Class<?> resourceClass, String subdir, String imageName) {
        Image image = null;
        if (subdir != null && imageName != null) image = getImage(resourceClass, subdir + "/" + imageName);
        if (image == null) image = getImage(resourceClass, imageName);
        return image;
    }

    public static Icon getIcon(Class<?> resourceClass, String subdir, String iconName) {
        Icon icon = null;
        if (subdir != null && iconName != null) icon = getIcon(resourceClass, subdir + "/" + iconName);
        if (icon == null) icon = getIcon(resourceClass, iconName);
        return icon;
    }

    /**
     * Keeps a non-null icon as it is, and otherwise loads iconName from UIIcons' own images
     * folder.
     */
    public static Icon initIcon(Icon icon, String iconName) {
        return initIcon(UIIcons.class, icon, iconName);
    }

    public static Icon initIcon(Class<?> resourceClass, Icon icon, String iconName) {
        return icon == null ? getIcon(resourceClass, iconName) : icon;
    }

    /**
     * Filled on first use by the getters below; a failed lookup leaves the field null, and later
     * calls are answered from the cached miss.
     */
    private static Icon errorIcon    = null;
    private static Icon warningIcon  = null;
    private static Icon infoIcon     = null;

    public static final Icon getErrorIcon() {
        if (errorIcon == null) errorIcon = getIcon(UIIcons.class, "message-error");
        return errorIcon;
    }

    public static final Icon getWarningIcon() {
        if (warningIcon == null) warningIcon = getIcon(UIIcons.class, "message-warning");
        return warningIcon;
    }

    public static final Icon getInfoIcon() {
        if (infoIcon == null) infoIcon = getIcon(UIIcons.class, "message-info");
        return infoIcon;
    }

    /**
     * type must not be null, since switching on a null enum throws NullPointerException.
     */
    public static final Icon getMessageIcon(UIMessageType type) {
        switch (type) {
            case ERROR:   return getErrorIcon();
            case INFO:    return getInfoIcon();
            case WARNING: return getWarningIcon();
            default:      return null;
        }
    }

    /**
     * Returns the background as it is when either argument is null, and otherwise returns the
     * cached or newly built composite with the overlay in the bottom-right corner (offsets -1,
     * -1).
     */
    public static final Icon getOverlayIcon(Icon background, Icon overlayIcon) {
        Icon icon = background;

        if (overlayIcon != null && background != null) {
            final Tuple2<Icon, Icon> key = new Tuple2<>(background, overlayIcon);
            icon = UIIcons.overlayedIconCache.get(key);
            // A cached failure is not returned: the icon is set to null and the composite is built
            // again.
            if (icon == UIIcons.NO_ICON) icon = null;
            if (icon != null) return icon;

            icon = UIIcons.overlayIcons(background, overlayIcon, -1, -1);

            UIIcons.overlayedIconCache.put(key, (icon != null) ? icon : UIIcons.NO_ICON);
        }

        return icon;
    }

    public static final Icon getSystemIcon(File file) {
        return FileUtils.getSystemIcon(file);
    }

    /**
     * Only an ImageIcon yields an Image; any other Icon gives null.
     */
    public static Image getImage(Icon icon) {
        if (icon instanceof ImageIcon) return ((ImageIcon) icon).getImage();
        return null;
    }

    /**
     * Null when either image is null; the overloads below rely on that to choose their fallback.
     */
    public static Icon overlayIcons(Image bgImage, Image fgImage, int ofsw, int ofsh) {
        if (bgImage == null || fgImage == null) return null;

        return new ImageIcon(UIIcons.overlayImages(bgImage, fgImage, ofsw, ofsh));
    }

    /**
     * When the foreground is not an ImageIcon, the Icon/Image overload below hands back bgIcon
     * unchanged.
     */
    public static Icon overlayIcons(Icon bgIcon, Icon fgIcon, int ofsw, int ofsh) {
        return UIIcons.overlayIcons(bgIcon, UIIcons.getImage(fgIcon), ofsw, ofsh);
    }

    public static Icon overlayIcons(Image bgImage, Icon fgIcon, int ofsw, int ofsh) {
        Icon finalIcon = UIIcons.overlayIcons(bgImage, UIIcons.getImage(fgIcon), ofsw, ofsh);
        if (finalIcon == null) finalIcon = new ImageIcon(bgImage);
        return finalIcon;
    }

    public static Icon overlayIcons(Icon bgIcon, Image fgImage, int ofsw, int ofsh) {
        Icon finalIcon = UIIcons.overlayIcons(UIIcons.getImage(bgIcon), fgImage, ofsw, ofsh);
        if (finalIcon == null) finalIcon = bgIcon;
        return finalIcon;
    }

    /**
     * The canvas is as large as the wider and the taller of the two images. The background is
     * drawn at the origin and the foreground at the offset; a non-negative offset counts from the
     * top-left corner.
     */
    public static Image overlayImages(Image bgImage, Image fgImage, int ofsw, int ofsh) {
        // Create the final image
        final int bgw = bgImage.getWidth(null);
        final int bgh = bgImage.getHeight(null);
        final int fgw = fgImage.getWidth(null);
        final int fgh = fgImage.getHeight(null);

        final int w = Math.max(fgw, bgw);
        final int h = Math.max(bgh, fgh);

        final BufferedImage finalImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        final Graphics2D g = finalImage.createGraphics();

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        g.drawImage(bgImage, 0, 0, null);

        // Negative offsets are measured from the right/bottom edge
        final int x = ofsw < 0 ? w - fgw - (ofsw + 1) : ofsw;
        final int y = ofsh < 0 ? h - fgh - (ofsh + 1) : ofsh;
        g.drawImage(fgImage, x, y, null);

        // Releases the Graphics2D once both images are drawn.
        g.dispose();

        return finalImage;
    }
}
