/*
 * Fills list rows with ProduceVO entries: each row is inflated from list_item_supply_allrun, and
 * its child views are cached in a ViewHolder tag so recycled rows skip findViewById. getView binds
 * one item at a time. It hands the row view and item id to an optional CitySupplyListener, prints
 * prices cut at the decimal point and joins city, county and station names for both ends. It then
 * loads the shipper avatar through ImageLoader and maps a comma-separated tag string onto up to
 * six background images in two rows. upateList appends, setList swaps in a new list and
 * clearListView empties it; only the first two redraw.
 */
package com.telnotix.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.driver.HDDApplication;
import com.telnotix.driver.R;
import com.telnotix.driver.config.AppSettings;
import com.telnotix.driver.entity.ProduceVO;
import com.telnotix.driver.entity.StationInfo;
import com.telnotix.driver.entity.User;
import com.telnotix.driver.view.RoundedImageView;
import com.telnotix.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AllRunAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private CitySupplyListener supplyListener;
	private Context mContext;
	private List<ProduceVO> datas;
	/**
	 * Six tag backgrounds in order; a tag number n in the item's tag string picks entry n-1, so
	 * tag 1 maps to bg_goods_tag_01 and tag 6 to bg_goods_tag_06.
	 */
	private List<Integer> image = new ArrayList<Integer>();

	public AllRunAdapter(Context context, List<ProduceVO> datas) {
		image.add(R.drawable.bg_goods_tag_01);
		image.add(R.drawable.bg_goods_tag_02);
		image.add(R.drawable.bg_goods_tag_03);
		image.add(R.drawable.bg_goods_tag_04);
		image.add(R.drawable.bg_goods_tag_05);
		image.add(R.drawable.bg_goods_tag_06);
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		this.datas = datas;
		// A null list is replaced by an empty one, so getCount and getItem work before any data
		// arrives.
		if (this.datas == null) {
			this.datas = new ArrayList<ProduceVO>();
		}
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public ProduceVO getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when the list offers no recycled view; otherwise the holder
		// stored in the tag is reused, so both branches leave holder pointing at this row's views.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_supply_allrun, null);
			holder = new ViewHolder();
			holder.tvchufadi = (TextView) convertView.findViewById(R.id.tv_allrun_chufadi);
			holder.tvmudidi = (TextView) convertView.findViewById(R.id.tv_allrun_mudidi);
			holder.ivhead = (RoundedImageView) convertView.findViewById(R.id.iv_allrun_head);
			holder.tvyun = (TextView) convertView.findViewById(R.id.tv_allrun_yun);
			holder.tvzhuang = (TextView) convertView.findViewById(R.id.tv_allrun_zhuang);
			holder.tvxie = (TextView) convertView.findViewById(R.id.tv_allrun_xie);
			holder.tv_shipperName = (TextView) convertView.findViewById(R.id.tv_shipperName);
			holder.ibtn_supplu_allrun_shu = (ImageButton) convertView.findViewById(R.id.ibtn_supplu_allrun_shu);
			holder.ibtn_supply_allrun_chang = (ImageButton) convertView.findViewById(R.id.ibtn_supply_allrun_chang);
			
			holder.ll_imageview1 = (LinearLayout) convertView.findViewById(R.id.ll_imageview1);
			holder.ll_imageview2 = (LinearLayout) convertView.findViewById(R.id.ll_imageview2);
			holder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.imageView2 = (ImageView) convertView.findViewById(R.id.imageView2);
			holder.imageView3 = (ImageView) convertView.findViewById(R.id.imageView3);
			holder.imageView4 = (ImageView) convertView.findViewById(R.id.imageView4);
			holder.imageView5 = (ImageView) convertView.findViewById(R.id.imageView5);
			holder.imageView6 = (ImageView) convertView.findViewById(R.id.imageView6);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Called on every bind, before the fields are filled, with the row view and the item's id,
		// so the listener can attach its own handlers to the row now shown.
		if (supplyListener != null) {
			supplyListener.send(convertView, datas.get(position).getId());
		}
		ProduceVO vo = datas.get(position);
		// Only the text before the first dot is shown: a value whose text is 120.5 shows 120.
		String yunfei = String.valueOf(vo.getTransportPrice());
		if (!StringUtil.isEmpty(yunfei)) {
			holder.tvyun.setText(yunfei.substring(0, yunfei.indexOf(".")));
		}
		holder.tv_shipperName.setText(datas.get(position).getShipper().getName());

		String zhuangfei = String.valueOf(vo.getLoadingPrice());
		if (!StringUtil.isEmpty(zhuangfei)) {
			// A loading price whose text is -1.0 reduces to -1 and is shown as the fixed label 正常
			// instead of a number; the unloading price below follows the same rule.
			zhuangfei = zhuangfei.substring(0, zhuangfei.indexOf("."));
			if (zhuangfei.equals("-1")) {
				holder.tvzhuang.setText("正常");
			} else {
				holder.tvzhuang.setText(zhuangfei);
			}

		}
		String xiefei = String.valueOf(vo.getUnloadingPrice());
		System.out.println(xiefei+"dm");
		if (!StringUtil.isEmpty(xiefei)) {
			xiefei = xiefei.substring(0, xiefei.indexOf("."));
			if (xiefei.equals("-1")) {
				holder.tvxie.setText("正常");
			} else {
				holder.tvxie.setText(xiefei);
			}
		}
		StationInfo info = vo.getStartStation();
		// Rows without a named station show no text there, so a recycled view drops the last one.
		if (info != null && !StringUtil.isEmpty(info.getName())) {
			holder.tvchufadi.setText(info.getCityName() + info.getCountyName() + info.getName());
		} else {
			holder.tvchufadi.setText("");
		}
		StationInfo endinfo = vo.getEndStation();
		if (endinfo != null && !StringUtil.isEmpty(endinfo.getName())) {
			holder.tvmudidi.setText(endinfo.getCityName() + endinfo.getCountyName() + endinfo.getName());
		} else {
			holder.tvmudidi.setText("");
		}
		//头像
		User user = vo.getShipper().getUser();
		// The avatar address is OSSURL followed by shipper_, the user id and _icon; for user id 42
		// it ends in shipper_42_icon. With no user, no image is requested.
		if (user != null) {
		ImageLoader.getInstance().displayImage(	AppSettings.OSSURL + "shipper_"+user.getId()+"_icon", holder.ivhead,HDDApplication.options);
		}
		
		// Both flags are numeric strings and only 1 counts as true. INVISIBLE rather than GONE
		// keeps each button's space, so the row layout does not shift.
		boolean ifShipper = Integer.parseInt(vo.getIfShipper())==1?true:false;
		boolean ifUserRoute = Integer.parseInt(vo.getIfUserRoute())==1?true:false;
		holder.ibtn_supplu_allrun_shu.setVisibility(ifShipper?View.VISIBLE:View.INVISIBLE);
		holder.ibtn_supply_allrun_chang.setVisibility(ifUserRoute?View.VISIBLE:View.INVISIBLE);
		// An empty tag string hides both image rows.
		if(!StringUtil.isEmpty(vo.getTags())){
			String[]  tags = vo.getTags().split(",");
			// split drops trailing empty parts, so a tag string made only of commas yields no
			// parts and takes the branch that hides both rows.
			if(tags.length > 0){
				// The tag count decides which slots show. Up to three tags use the first row and
				// hide the second row as a whole, so imageView4 to imageView6 need no change
				// there; four to six tags show both rows. For tags 2,5 the count is 2, so
				// imageView1 and imageView2 show and imageView3 is hidden.
				switch (tags.length) {
				case 1:
					holder.ll_imageview1.setVisibility(View.VISIBLE);
					holder.ll_imageview2.setVisibility(View.GONE);
					holder.imageView1.setVisibility(View.VISIBLE);
					holder.imageView2.setVisibility(View.GONE);
					holder.imageView3.setVisibility(View.GONE);
					break;
				case 2:
					holder.ll_imageview1.setVisibility(View.VISIBLE);
					holder.ll_imageview2.setVisibility(View.GONE);
					holder.imageView1.setVisibility(View.VISIBLE);
					holder.imageView2.setVisibility(View.VISIBLE);
					holder.imageView3.setVisibility(View.GONE);
					break;
				case 3:
					holder.ll_imageview1.setVisibility(View.VISIBLE);
					holder.ll_imageview2.setVisibility(View.GONE);
					holder.imageView1.setVisibility(View.VISIBLE);
					holder.imageView2.setVisibility(View.VISIBLE);
					holder.imageView3.setVisibility(View.VISIBLE);
					break;
				case 4:
					holder.ll_imageview1.setVisibility(View.VISIBLE);
					holder.ll_imageview2.setVisibility(View.VISIBLE);
					holder.imageView1.setVisibility(View.VISIBLE);
					holder.imageView2.setVisibility(View.VISIBLE);
					holder.imageView3.setVisibility(View.VISIBLE);
					holder.imageView4.setVisibility(View.VISIBLE);
					holder.imageView5.setVisibility(View.GONE);
					holder.imageView6.setVisibility(View.GONE);
					break;
				case 5:
					holder.ll_imageview1.setVisibility(View.VISIBLE);
					holder.ll_imageview2.setVisibility(View.VISIBLE);
					holder.imageView1.setVisibility(View.VISIBLE);
					holder.imageView2.setVisibility(View.VISIBLE);
					holder.imageView3.setVisibility(View.VISIBLE);
					holder.imageView4.setVisibility(View.VISIBLE);
					holder.imageView5.setVisibility(View.VISIBLE);
					holder.imageView6.setVisibility(View.GONE);
					break;
				case 6:
					holder.ll_imageview1.setVisibility(View.VISIBLE);
					holder.ll_imageview2.setVisibility(View.VISIBLE);
					holder.imageView1.setVisibility(View.VISIBLE);
					holder.imageView2.setVisibility(View.VISIBLE);
					holder.imageView3.setVisibility(View.VISIBLE);
					holder.imageView4.setVisibility(View.VISIBLE);
					holder.imageView5.setVisibility(View.VISIBLE);
					holder.imageView6.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}
				// Each tag's number selects its background. Continuing 2,5, imageView1 gets image
				// entry 1 (bg_goods_tag_02) and imageView2 gets entry 4 (bg_goods_tag_05).
				// Positions past the sixth tag have no slot and are skipped.
				for (int i = 0; tags.length > i ; i++){
					int imageIndex = Integer.parseInt(tags[i])-1;
					switch (i) {
					case 0:
						holder.imageView1.setBackgroundResource(image.get(imageIndex));
						break;
					case 1:
						holder.imageView2.setBackgroundResource(image.get(imageIndex));
						break;
					case 2:
						holder.imageView3.setBackgroundResource(image.get(imageIndex));
						break;
					case 3:
						holder.imageView4.setBackgroundResource(image.get(imageIndex));
						break;
					case 4:
						holder.imageView5.setBackgroundResource(image.get(imageIndex));
						break;
					case 5:
						holder.imageView6.setBackgroundResource(image.get(imageIndex));
						break;

					default:
						break;
					}
				}
			}else{
				holder.ll_imageview1.setVisibility(View.GONE);
				holder.ll_imageview2.setVisibility(View.GONE);
			}
		}else{
			holder.ll_imageview1.setVisibility(View.GONE);
			holder.ll_imageview2.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Appends to the current list and redraws.
	 */
	public void upateList(List<ProduceVO> list) {
		this.datas.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Replaces the list reference itself, so later upateList and clearListView calls act on the
	 * list the caller passed in.
	 */
	public void setList(List<ProduceVO> list) {
		datas = list;
		notifyDataSetChanged();
	}

	/**
	 * Empties the list without notifying the adapter, so the screen keeps the old rows until a
	 * later call such as upateList triggers a redraw.
	 */
	public void clearListView() {
		datas.clear();
	}

	/**
	 * Holds the row's child views, looked up once when the row is inflated.
	 */
	class ViewHolder {
		private TextView tvchufadi;
		private TextView tvmudidi;
		private RoundedImageView ivhead;
		private TextView tvyun;
		private TextView tvzhuang;
		private TextView tvxie;
		private TextView tv_shipperName;
		// 竖 常
		private ImageButton ibtn_supplu_allrun_shu;
		private ImageButton ibtn_supply_allrun_chang;
		
//		标签
		private LinearLayout ll_imageview1;
		private LinearLayout ll_imageview2;
		private ImageView imageView1;
		private ImageView imageView2;
		private ImageView imageView3;
		private ImageView imageView4;	
		private ImageView imageView5;
		private ImageView imageView6;
	}

	/**
	 * Hook called from getView for every bound row, with its view and item id.
	 */
	public interface CitySupplyListener {
		void send(View view, long id);
	}

	public void setSupplyListener(CitySupplyListener supplyListener) {
		this.supplyListener = supplyListener;
	}
}
