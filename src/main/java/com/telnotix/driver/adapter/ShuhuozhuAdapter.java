/*
 * Binds a list of ProduceVO supply entries to recycled list rows. Each row shows the shipper name
 * and avatar, the freight, loading and unloading fees, the start and end route, two flag buttons
 * and up to six tag images. getView inflates a row once, caches its child views in a ViewHolder
 * stored as the row's tag, then rebinds every field on each call. Tapping a row opens
 * Ac_SupplyDetail with the item's id. The backing list is shared with whoever passes it in:
 * upateList appends to it, clearListView empties it and setList swaps the reference.
 */
package com.telnotix.driver.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.telnotix.driver.activity.Ac_SupplyDetail;
import com.telnotix.driver.config.AppSettings;
import com.telnotix.driver.entity.ProduceVO;
import com.telnotix.driver.entity.StationInfo;
import com.telnotix.driver.utils.Umeng;
import com.telnotix.driver.view.RoundedImageView;
import com.telnotix.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShuhuozhuAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<ProduceVO> datas;

	/**
	 * Tag backgrounds in order, so tag number n maps to index n - 1. The constructor fills this
	 * before any row can be bound.
	 */
	List<Integer> image = new ArrayList<Integer>();

	public ShuhuozhuAdapter(Context context, List<ProduceVO> datas) {
		image.add(R.drawable.bg_goods_tag_01);
		image.add(R.drawable.bg_goods_tag_02);
		image.add(R.drawable.bg_goods_tag_03);
		image.add(R.drawable.bg_goods_tag_04);
		image.add(R.drawable.bg_goods_tag_05);
		image.add(R.drawable.bg_goods_tag_06);
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.datas = datas;
		// A null list becomes an empty one, so getCount returns 0 instead of failing. A non-null
		// list is kept by reference, so later changes through this adapter also change the
		// caller's list.
		if (this.datas == null)
			this.datas = new ArrayList<ProduceVO>();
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
		// Ids are just row positions, so an item's id changes whenever items are added before it
		// or the list is swapped.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_supply_allrun,
					null);
			holder = new ViewHolder();
			holder.tvchufadi = (TextView) convertView
					.findViewById(R.id.tv_allrun_chufadi);
			holder.tvmudidi = (TextView) convertView
					.findViewById(R.id.tv_allrun_mudidi);
			holder.ivhead = (RoundedImageView) convertView
					.findViewById(R.id.iv_allrun_head);
			holder.tvyun = (TextView) convertView
					.findViewById(R.id.tv_allrun_yun);
			holder.tv_shipperName = (TextView) convertView
					.findViewById(R.id.tv_shipperName);
			holder.tvzhuang = (TextView) convertView
					.findViewById(R.id.tv_allrun_zhuang);
			holder.tvxie = (TextView) convertView
					.findViewById(R.id.tv_allrun_xie);
			holder.ibtn_supplu_allrun_shu = (ImageButton) convertView
					.findViewById(R.id.ibtn_supplu_allrun_shu);
			holder.ibtn_supply_allrun_chang = (ImageButton) convertView
					.findViewById(R.id.ibtn_supply_allrun_chang);
			holder.ll_imageview1 = (LinearLayout) convertView
					.findViewById(R.id.ll_imageview1);
			holder.ll_imageview2 = (LinearLayout) convertView
					.findViewById(R.id.ll_imageview2);
			holder.imageView1 = (ImageView) convertView
					.findViewById(R.id.imageView1);
			holder.imageView2 = (ImageView) convertView
					.findViewById(R.id.imageView2);
			holder.imageView3 = (ImageView) convertView
					.findViewById(R.id.imageView3);
			holder.imageView4 = (ImageView) convertView
					.findViewById(R.id.imageView4);
			holder.imageView5 = (ImageView) convertView
					.findViewById(R.id.imageView5);
			holder.imageView6 = (ImageView) convertView
					.findViewById(R.id.imageView6);
			// The holder is kept on the row's tag, so a recycled convertView skips all the
			// findViewById lookups and only takes the else branch.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ProduceVO vo = datas.get(position);

		// A new listener is set on every bind, so a recycled row opens the item at its current
		// position. The id is read from datas when the click happens, not when the row is bound.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Umeng.getInstance().setMap(mContext,
						"list_item_supply_allrun");
				long EQ_id = datas.get(position).getId();

				Intent intent = new Intent(mContext, Ac_SupplyDetail.class);
				intent.putExtra("EQ_id", EQ_id);
				mContext.startActivity(intent);

			}
		});

		// 托运人名字
		holder.tv_shipperName.setText(datas.get(position).getShipper()
				.getName());

		// 运费
		String yunfei = String.valueOf(vo.getTransportPrice());
		// Only the text before the first dot is shown, with no rounding: 1200.0 becomes 1200, and
		// 1200.9 also becomes 1200.
		if (!StringUtil.isEmpty(yunfei)) {
			holder.tvyun.setText(yunfei
					.substring(0, yunfei.indexOf(".")));
		}

		// 装费
		String zhuangfei = String.valueOf(vo.getLoadingPrice());
		if (!StringUtil.isEmpty(zhuangfei)) {
			zhuangfei = zhuangfei
					.substring(0, zhuangfei.indexOf("."));
			// The cut text is compared, so a loading price of -1.0 becomes -1 and shows the fixed
			// label 正常 instead of a number.
			if (zhuangfei.equals("-1")) {
				holder.tvzhuang.setText("正常");
			} else {
				holder.tvzhuang.setText(zhuangfei);
			}
		}
		// 卸费
		String xiefei = String.valueOf(vo.getUnloadingPrice());
		System.out.println(xiefei + "dm");
		if (!StringUtil.isEmpty(xiefei)) {
			xiefei = xiefei
					.substring(0, xiefei.indexOf("."));
			// Same rule as the loading fee: a value that cuts to -1 shows the fixed label, and any
			// other value shows its whole-number part.
			if (xiefei.equals("-1")) {
				holder.tvxie.setText("正常");
			} else {
				holder.tvxie.setText(xiefei);
			}
		}

		StationInfo start = vo.getStartStation();
		// A station is only written when its name is not empty. Otherwise the text is cleared, so
		// a recycled row drops its old route.
		if (start != null && !StringUtil.isEmpty(start.getName()))
			holder.tvchufadi.setText(start.getCityName()
					+ start.getCountyName() + start.getName());
		else
			holder.tvchufadi.setText("");
		StationInfo end = vo.getEndStation();
		if (end != null && !StringUtil.isEmpty(end.getName()))
			holder.tvmudidi.setText(end.getCityName() + end.getCountyName()
					+ end.getName());
		else
			holder.tvmudidi.setText("");

		// The avatar URL is built from the shipper's user id, so id 42 gives OSSURL followed by
		// shipper_42_icon. The ImageLoader singleton loads it into the rounded view
		// asynchronously, using the shared options from the application class.
		ImageLoader.getInstance().displayImage(
				AppSettings.OSSURL + "shipper_" + vo.getShipper().getUser().getId() + "_icon",
				holder.ivhead, HDDApplication.options);

		boolean isshu, ischang;
		// ifShipper arrives as text and is parsed as an integer. Only 1 shows the button. Any
		// other number leaves it INVISIBLE, which still keeps its space in the row.
		if (Integer.parseInt(vo.getIfShipper()) == 1) {
			isshu = true;
		} else {
			isshu = false;
		}

		// Same parsing for ifUserRoute, which controls the second button.
		if (Integer.parseInt(vo.getIfUserRoute()) == 1) {
			ischang = true;
		} else {
			ischang = false;
		}

		holder.ibtn_supplu_allrun_shu.setVisibility(isshu ? View.VISIBLE
				: View.INVISIBLE);
		holder.ibtn_supply_allrun_chang.setVisibility(ischang ? View.VISIBLE
				: View.INVISIBLE);

		// Tags arrive as comma-separated numbers, e.g. "2,5" shows two images using
		// bg_goods_tag_02 and bg_goods_tag_05. If the tags are empty, both tag rows are hidden.
		if (!StringUtil.isEmpty(vo.getTags())) {
			String[] tags = vo.getTags().split(",");
			// split drops trailing empty strings, so a value made only of commas, such as ",",
			// gives zero items and takes the else branch that hides both rows.
			if (tags.length > 0) {
				// Every case sets both rows and the images it uses. One to three tags use only the
				// first row, and four to six also show the second. More than six tags match no
				// case, so the row keeps whatever visibility it had before.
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
				// Each tag is parsed as a number, and its drawable is set as the background of the
				// image at the same index. Indexes past 5 hit the default branch and are skipped.
				for (int i = 0; tags.length > i; i++) {
					int t = Integer.parseInt(tags[i]);
					switch (i) {
					case 0:
						holder.imageView1.setBackgroundResource(image.get(t - 1));
						break;
					case 1:
						holder.imageView2.setBackgroundResource(image.get(t - 1));
						break;
					case 2:
						holder.imageView3.setBackgroundResource(image.get(t - 1));
						break;
					case 3:
						holder.imageView4.setBackgroundResource(image.get(t - 1));
						break;
					case 4:
						holder.imageView5.setBackgroundResource(image.get(t - 1));
						break;
					case 5:
						holder.imageView6.setBackgroundResource(image.get(t - 1));
						break;
					default:
						break;
					}
				}
			} else {
				holder.ll_imageview1.setVisibility(View.GONE);
				holder.ll_imageview2.setVisibility(View.GONE);
			}
		} else {
			holder.ll_imageview1.setVisibility(View.GONE);
			holder.ll_imageview2.setVisibility(View.GONE);
		}

		return convertView;
	}

	public void upateList(List<ProduceVO> list) {
		// Appends to the current list, which may be the caller's own list, then redraws the rows.
		datas.addAll(list);
		notifyDataSetChanged();
	}

	public void clearListView() {
		// Empties the list without notifying observers, so old rows stay on screen until the next
		// notifyDataSetChanged, such as one from upateList or setList.
		datas.clear();
	}

	public void setList(List<ProduceVO> list) {
		// The new list is taken by reference, so later upateList and clearListView calls change
		// that same list.
		this.datas = list;
		notifyDataSetChanged();
	}

	/**
	 * Holds the views found once per inflated row. As an inner class, its private fields are still
	 * reachable from getView.
	 */
	class ViewHolder {
		private TextView tvchufadi;
		private TextView tvmudidi;
		private TextView tvxie;
		private TextView tvzhuang;
		private TextView tvyun;
		private TextView tv_shipperName;
		private RoundedImageView ivhead;
		private ImageButton ibtn_supplu_allrun_shu;
		private ImageButton ibtn_supply_allrun_chang;
		private LinearLayout ll_imageview1;
		private LinearLayout ll_imageview2;
		private ImageView imageView1;
		private ImageView imageView2;
		private ImageView imageView3;
		private ImageView imageView4;
		private ImageView imageView5;
		private ImageView imageView6;

	}

}
