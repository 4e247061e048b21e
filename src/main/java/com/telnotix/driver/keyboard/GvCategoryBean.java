package com.telnotix.driver.keyboard;

/**
 * One key of the plate keyboard: the text it enters (or "-2" for delete), the picture drawn in
 * place of the text, and whether it is the highlighted category.
 */
public class GvCategoryBean {
	private String name;
	/**
	 * 0 means no picture; the adapter then shows the name instead.
	 */
	private int picId;
	/**
	 * Only stored here; Gv_ProvinceAdapter does not read it when drawing.
	 */
	private boolean selected;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPicId() {
		return picId;
	}

	public void setPicId(int picId) {
		this.picId = picId;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
