/*
 * Looks up resource IDs by name and type string, always under the package fixed in
 * APP_PACKAGE_NAME rather than the caller's own package.
 */
package com.telnotix.utils;

import android.content.Context;
import android.content.res.Resources;

public class ResourcesUtil {
	/**
	 * 应用程序包名称
	 */
	public static final String APP_PACKAGE_NAME = "com.hj";

	/**
	 * 自适应文件包名
	 */
	public static final String DRAWABLE = "drawable";

	public static final String DRAWABLE_HDPI = "drawable-hdpi";
	public static final String DRAWABLE_XHDPI = "drawable-xhdpi";
	public static final String DRAWABLE_XXHDPI = "drawable-xxhdpi";

	/**
	 * Returns 0 both when getIdentifier finds nothing and when the lookup throws, so callers must
	 * treat 0 as not found.
	 */
	public static int getResourceId(Context m_context, String resName,
			String defType) {

		int resID = 0;

		try {
			Resources res = m_context.getResources();
			// defType is the resource type (for example DRAWABLE), and the package is always
			// APP_PACKAGE_NAME.
			resID = res.getIdentifier(resName, defType, APP_PACKAGE_NAME);
		} catch (Exception e) {
			e.printStackTrace();
			resID = 0;
		}

		return resID;
	}

}
