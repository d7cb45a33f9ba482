/*
 * Loads image icons from the classpath images folder once and serves later requests from a cache
 * keyed by the full resource path, through a single lazily created instance.
 */
package tr.gov.norverix.bilgem.esya.crlviewer;

import java.util.HashMap;

import javax.swing.ImageIcon;

public class EImageManager {

    /**
     * Singleton instance
     */
    private static EImageManager mpInstance;

    private String imagedir = "/tr/gov/norverix/bilgem/esya/crlviewer/images/";

    /**
     * Images cache map.
     */
    HashMap<String, ImageIcon> mImageIconMap = new HashMap<String, ImageIcon>();

    /**
     * Returns the singleton instance of this class.
     */
    public static synchronized EImageManager getInstance() {
        // getInstance is synchronized, so concurrent first calls create only one instance.
        if (mpInstance == null) {
            mpInstance = new EImageManager();
        }
        return mpInstance;
    }

    public ImageIcon getImageIcon(String iImageName, String description) {
        // A name such as x.png is appended to the images folder path to form the cache key and
        // resource path.
        return getImageIconPath(new StringBuilder(this.imagedir).append(
                iImageName).toString(), description);
    }

    public ImageIcon getImageIconPath(String path, String description) {

        if (mImageIconMap.containsKey(path)) {
            return mImageIconMap.get(path);
        }

        ImageIcon retImageIcon = null;

        try {
            // If the resource lookup or the icon creation throws, the exception is dropped and
            // null is cached, so later requests for that path return null without trying again.
            retImageIcon = new ImageIcon(getClass().getResource(path));
        } catch (Exception e) {
        }

        mImageIconMap.put(path, retImageIcon);
        return retImageIcon;
    }

    private EImageManager() {
    }
}
