package com.telnotix.driver.keyboard;

import android.content.Context;

import java.util.ArrayList;

/**
 * Letter keys; drawn like the province keys.
 */
public class Gv_LetterAdapter extends Gv_ProvinceAdapter{

	/**
	 * Only the constructor is defined; drawing comes from Gv_ProvinceAdapter.getView.
	 */
	public Gv_LetterAdapter(Context context,ArrayList<GvCategoryBean> beans) {
		super(context,beans);
	}
}
