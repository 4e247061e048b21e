package com.telnotix.driver.keyboard;

import android.content.Context;

import java.util.ArrayList;

/**
 * Digit keys 1 to 9; drawn like the province keys.
 */
public class Gv_NumsAdapter extends Gv_ProvinceAdapter{

	/**
	 * Only the constructor is defined; drawing comes from Gv_ProvinceAdapter.getView.
	 */
	public Gv_NumsAdapter(Context context,ArrayList<GvCategoryBean> beans) {
		super(context,beans);
	}
}
