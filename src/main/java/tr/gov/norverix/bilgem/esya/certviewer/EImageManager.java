/*
 * Lazily created single shared instance that loads icons from the classpath images directory and
 * caches each one by its full path. A load that fails is cached as null, so later calls for that
 * path return null at once without trying again.
 */
package tr.gov.norverix.bilgem.esya.certviewer;

import java.util.HashMap;

import javax.swing.ImageIcon;

/**
 * 
 * Tum ikonlar icin imaj yukleme veya cache link
 * 
 */
public class EImageManager {

	private static EImageManager mpInstance;
	private String imagedir = "/tr/gov/norverix/bilgem/esya/certviewer/images/";


	/**
	 * 
	 * Singleton sinif olusturulur
	 *
	 * @return
	 */
	public synchronized static EImageManager getInstance() {
		// Creation happens inside the synchronized method, so concurrent first calls still share
		// one instance.
		if (mpInstance == null)
			mpInstance = new EImageManager();
		return mpInstance;
	}

	HashMap<String, ImageIcon> mImageIconMap = new HashMap<String, ImageIcon>();

	/**
	 * Imaj yukleme
	 * 
	 * @param iImageName
	 *            Dosya adi
	 * @param description
	 *            aciklama
	 * @return
	 */
	public ImageIcon getImageIcon(String iImageName, String description) {

		// The name is appended to the images directory, so "v1Field.png" becomes
		// "/tr/gov/norverix/bilgem/esya/certviewer/images/v1Field.png".
		return getImageIconPath(this.imagedir + iImageName, description);
	}

	public ImageIcon getImageIconPath(String path, String description) {

		ImageIcon retImageIcon = null;
		if (mImageIconMap.containsKey(path))
			return mImageIconMap.get(path);
		else {
			try {
				retImageIcon = new ImageIcon(getClass().getResource(path));
			}
			catch (Exception e) {
			}
		}
		// The result is stored even when it is null, which is what stops a missing image from
		// being retried.
		mImageIconMap.put(path, retImageIcon);
		return retImageIcon;

	}

	/**
	 * Singleton olusturur
	 *
	 */
	private EImageManager() {

	}
}
