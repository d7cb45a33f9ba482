/*
 * Returns a single lazily created instance that loads icons from the classpath and caches each one
 * by full resource path. getImageIcon resolves a name inside the images package, while
 * getImageIconPath accepts any path.
 */
package tr.gov.norverix.bilgem.esya.certselector;

import java.util.HashMap;

import javax.swing.ImageIcon;

public class EImageManager {
	private String imagedir = "/tr/gov/norverix/bilgem/esya/certselector/images/";

	private static EImageManager mpInstance;

	public static synchronized EImageManager getInstance() {
		if (mpInstance == null) {
			mpInstance = new EImageManager();
		}
		return mpInstance;
	}

	public ImageIcon getImageIcon(String iImageName, String description) {
		String fileName = imagedir + iImageName;

		return getImageIconPath(fileName, description);
	}

	/**
	 * Keyed by full resource path. A path that failed to load maps to null.
	 */
	HashMap<String, ImageIcon> mImageIconMap = new HashMap<String, ImageIcon>();

	public ImageIcon getImageIconPath(String path, String description) {
		// containsKey is used rather than a null check on get, so a cached failure also counts as
		// a hit and the resource is not looked up again.
		if (mImageIconMap.containsKey(path)) {
			return (ImageIcon) mImageIconMap.get(path);
		}
		
		ImageIcon retImageIcon = null;
		try{
			// For a missing resource, getResource returns null and the ImageIcon constructor
			// throws. The exception is swallowed, so null is cached and returned.
			retImageIcon = new ImageIcon(getClass().getResource(path));					
		}
		catch (Exception ex){	        
	    }			
		mImageIconMap.put(path, retImageIcon);
		return retImageIcon;
	}

	private EImageManager() {
	}

}
