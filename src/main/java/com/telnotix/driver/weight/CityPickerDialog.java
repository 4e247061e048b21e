/*
 * Builds a three-level region picker from one JSON array that is read from the app's assets when
 * the dialog is created. The constructor attaches an adapter to each wheel, fills the chain once,
 * and then lets wheel changes cascade: a new province index makes updateCities rebuild the city
 * list, which in turn makes updateDistricts rebuild the district list. Every lookup rescans the
 * parsed array by parent id. The current lists are kept in fields, so callers can map each wheel's
 * current index back to a Province through the getters.
 */
package com.telnotix.driver.weight;

import android.app.Dialog;
import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telnotix.driver.R;
import com.telnotix.driver.entity.Province;
import com.telnotix.driver.weight.wheel.widget.OnWheelChangedListener;
import com.telnotix.driver.weight.wheel.widget.WheelView;
import com.telnotix.driver.weight.wheel.widget.adapters.WheelViewAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Province, city and district wheels over the regions in assets/regions.json (each region with
 * its id, name and parentId; provinces have parentId 0). Turning the province wheel refills the
 * cities, turning the city wheel refills the districts, each starting at its first entry.
 */
public class CityPickerDialog extends Dialog {

	private TextView tv_confirm;
	private TextView tv_cancel;
	private WheelView wheelView_province;
	private WheelView wheelView_city;
	private WheelView wheelView_district;

	private JSONArray regions;
	private List<Province> provinceBeens;
	private List<Province> cityBeans;
	private List<Province> districtBeans;
	/**
	 * The city and district adapters are fields because their lists are swapped on every change;
	 * the province adapter is filled once and lives only in the constructor.
	 */
	private RegionAdapter cityAdapter = new RegionAdapter();
	private RegionAdapter districtAdapter = new RegionAdapter();

	public CityPickerDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_city_picker);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		wheelView_province = (WheelView) findViewById(R.id.wheel_province);
		wheelView_city = (WheelView) findViewById(R.id.wheel_city);
		wheelView_district = (WheelView) findViewById(R.id.wheel_district);

		// Parsed once; children() rescans this array on every wheel change, and a failed read ends
		// the constructor with a RuntimeException.
		regions = JSON.parseArray(readAsset(context, "regions.json"));
		provinceBeens = children("0");
		RegionAdapter provinceAdapter = new RegionAdapter();
		provinceAdapter.setList(provinceBeens);
		wheelView_province.setViewAdapter(provinceAdapter);
		wheelView_city.setViewAdapter(cityAdapter);
		wheelView_district.setViewAdapter(districtAdapter);
		// Runs before the listeners are attached, so the first city and district lists are filled
		// directly while all three wheels sit at index 0.
		updateCities();

		wheelView_province.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// WheelView sets its current item before it calls listeners, so getCurrentItem
				// here already returns newValue.
				updateCities();
			}
		});
		wheelView_city.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDistricts();
			}
		});
	}

	/**
	 * Copies the asset into memory in 4 KB chunks until read returns -1, then decodes the bytes as
	 * UTF-8.
	 */
	private static String readAsset(Context context, String name) {
		try {
			InputStream in = context.getAssets().open(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** The regions whose parent is parentId, in the file's order. */
	private List<Province> children(String parentId) {
		List<Province> list = new ArrayList<Province>();
		for (int i = 0; i < regions.size(); i++) {
			JSONObject region = regions.getJSONObject(i);
			// Matches on the string form of parentId, so children("0") yields the top-level
			// entries; each match becomes a new Province with only its id and name set.
			if (parentId.equals(region.getString("parentId"))) {
				Province province = new Province();
				province.setId(region.getString("id"));
				province.setName(region.getString("name"));
				list.add(province);
			}
		}
		return list;
	}

	private void updateCities() {
		// The city list is replaced before the city wheel is reset, so if setCurrentItem(0) fires
		// the city listener, updateDistricts already reads the new cities.
		cityBeans = children(provinceBeens.get(wheelView_province.getCurrentItem()).getId());
		cityAdapter.setList(cityBeans);
		wheelView_city.setCurrentItem(0);
		// Called here because setCurrentItem(0) fires no change when the city wheel was already at
		// 0; when it was not, the districts are rebuilt twice, once from the listener and once
		// here.
		updateDistricts();
	}

	private void updateDistricts() {
		districtBeans = children(cityBeans.get(wheelView_city.getCurrentItem()).getId());
		districtAdapter.setList(districtBeans);
		wheelView_district.setCurrentItem(0);
	}

	public TextView getTv_confirm() {
		return tv_confirm;
	}

	public TextView getTv_cancel() {
		return tv_cancel;
	}

	public WheelView getWheelView_province() {
		return wheelView_province;
	}

	public WheelView getWheelView_city() {
		return wheelView_city;
	}

	public WheelView getWheelView_district() {
		return wheelView_district;
	}

	public List<Province> getProvinceBeens() {
		return provinceBeens;
	}

	/**
	 * Each update installs a new list, so a list fetched before a wheel change no longer matches
	 * the wheels; read the list and the wheel's current item together.
	 */
	public List<Province> getCityBeans() {
		return cityBeans;
	}

	public List<Province> getDistrictBeans() {
		return districtBeans;
	}

	/** Shows the names of a list of regions, one row each. */
	private class RegionAdapter implements WheelViewAdapter {
		private final DataSetObservable observable = new DataSetObservable();
		private List<Province> list = new ArrayList<Province>();

		/**
		 * Keeps the given list itself and notifies the wheel, whose observer drops its cached row
		 * height and asks for a new layout.
		 */
		void setList(List<Province> list) {
			this.list = list;
			observable.notifyChanged();
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			TextView row = (TextView) getEmptyItem(convertView, parent);
			row.setText(list.get(index).getName());
			return row;
		}

		@Override
		public View getEmptyItem(View convertView, ViewGroup parent) {
			// Each wheel here has one RegionAdapter, so the row passed back is one this adapter
			// built, or null on first use.
			TextView row = (TextView) convertView;
			if (row == null) {
				row = new TextView(getContext());
				row.setGravity(Gravity.CENTER);
				row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				row.setTextColor(0xff333333);
				// Ten density-independent pixels above and below the 16sp text; the height
				// measured from this row becomes the wheel's item height.
				int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
						getContext().getResources().getDisplayMetrics());
				row.setPadding(0, padding, 0, padding);
			}
			// Cleared so that a reused row shows nothing in the slots above the first item and
			// below the last.
			row.setText("");
			return row;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			observable.registerObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			observable.unregisterObserver(observer);
		}
	}
}
