/*
 * Lists supply orders (ProduceVO), one row each, showing the route, the freight, loading and
 * unloading fees, the shipper, two flag buttons and up to six tag badges. Each row is inflated
 * once, and its views are cached in a ViewHolder stored as the row's tag; every bind then refills
 * them. Tapping a row closes the filter PopupWindow if it is showing and resets the filter
 * button's label. It then opens Ac_SupplyDetail for that order. upateList appends a page of data
 * and clearListView empties it, and both redraw the list.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnotix.driver.HDDApplication;
import com.telnotix.driver.R;
import com.telnotix.driver.activity.Ac_SupplyDetail;
import com.telnotix.driver.config.AppSettings;
import com.telnotix.driver.entity.ProduceVO;
import com.telnotix.driver.entity.StationInfo;
import com.telnotix.driver.entity.User;
import com.telnotix.driver.view.RoundedImageView;
import com.telnotix.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CitySupplyAdapter extends BaseAdapter {
	private List<ProduceVO> datas;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The popup and its toggle button belong to the screen. The adapter only closes the popup and
	 * resets the button label when a row is tapped, and either may be null for the popup check.
	 */
	private PopupWindow ppw;
	private TextView btn_shaixuan;


	/**
	 * Badge drawables in tag order: tag "1" maps to index 0 (bg_goods_tag_01), and so on up to tag
	 * "6" at index 5.
	 */
	private List<Integer> image = new ArrayList<Integer>();

	public CitySupplyAdapter(Context context, List<ProduceVO> datas, PopupWindow ppw, TextView btn_shaixuan) {
		super();
		image.add(R.drawable.bg_goods_tag_01);
		image.add(R.drawable.bg_goods_tag_02);
		image.add(R.drawable.bg_goods_tag_03);
		image.add(R.drawable.bg_goods_tag_04);
		image.add(R.drawable.bg_goods_tag_05);
		image.add(R.drawable.bg_goods_tag_06);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.ppw = ppw;
		this.btn_shaixuan = btn_shaixuan;

		this.datas = datas;
		// A null list is replaced by an empty one, so getCount and upateList always have a list to
		// work on.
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ProduceVO vo;
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_supply_allrun,
					null);
			holder = new ViewHolder();
			holder.tvchufadi = (TextView) convertView.findViewById(R.id.tv_allrun_chufadi);
			holder.tvmudidi = (TextView) convertView.findViewById(R.id.tv_allrun_mudidi);
			holder.ivhead = (RoundedImageView) convertView.findViewById(R.id.iv_allrun_head);
			holder.tvyun = (TextView) convertView.findViewById(R.id.tv_allrun_yun);
			holder.tvzhuang = (TextView) convertView.findViewById(R.id.tv_allrun_zhuang);
			holder.tv_shipperName = (TextView) convertView.findViewById(R.id.tv_shipperName);
			holder.tvxie = (TextView) convertView.findViewById(R.id.tv_allrun_xie);
			holder.ibtn_supplu_allrun_shu = (ImageButton)convertView.findViewById(R.id.ibtn_supplu_allrun_shu);
			holder.ibtn_supply_allrun_chang = (ImageButton)convertView.findViewById(R.id.ibtn_supply_allrun_chang);
			holder.ll_imageview1 = (LinearLayout)convertView.findViewById(R.id.ll_imageview1);
			holder.ll_imageview2 = (LinearLayout)convertView.findViewById(R.id.ll_imageview2);
			holder.imageView1 = (ImageView)convertView.findViewById(R.id.imageView1);
			holder.imageView2 = (ImageView)convertView.findViewById(R.id.imageView2);
			holder.imageView3 = (ImageView)convertView.findViewById(R.id.imageView3);
			holder.imageView4 = (ImageView)convertView.findViewById(R.id.imageView4);
			holder.imageView5 = (ImageView)convertView.findViewById(R.id.imageView5);
			holder.imageView6 = (ImageView)convertView.findViewById(R.id.imageView6);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		vo = datas.get(position);
		// The listener reads datas.get(position) when tapped rather than the bound vo. It opens
		// whatever order sits at that position at that moment and passes its id as the "EQ_id"
		// extra.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ppw != null && ppw.isShowing()) {
					ppw.dismiss();

					btn_shaixuan.setText("筛选");
				}
				long EQ_id = datas.get(position).getId();
				Intent intent = new Intent(mContext, Ac_SupplyDetail.class);
				intent.putExtra("EQ_id", EQ_id);
				mContext.startActivity(intent);
			}
		});
		// The price text is cut at its first dot, which drops the decimals, so a price whose text
		// is "120.0" shows as "120".
		String yunfei = String.valueOf(vo.getTransportPrice());
		if (!StringUtil.isEmpty(yunfei))
			holder.tvyun.setText(yunfei.substring(0,
					yunfei.indexOf(".")));
		String zhuangfei = String.valueOf(vo.getLoadingPrice());
		String s;
		if (!StringUtil.isEmpty(zhuangfei)) {
			s = zhuangfei.substring(0,
					zhuangfei.indexOf("."));
			// A fee of -1 shows the fixed label 正常 instead of a number. The unloading fee below
			// follows the same rule.
			if (s.equals("-1")) {
				holder.tvzhuang.setText("正常");
			} else
				holder.tvzhuang.setText(s);
		}
		String xiefei = String.valueOf(vo.getUnloadingPrice());
		System.out.println(xiefei+"dm");
		if(!StringUtil.isEmpty(xiefei)){
			s = xiefei.substring(0,
					xiefei.indexOf("."));
			if (s.equals("-1")) {
				holder.tvxie.setText("正常");
			} else
				holder.tvxie.setText(s);
		}

		StationInfo start = vo.getStartStation();
		// The route text is only set when a station name is present. Otherwise it is cleared, so a
		// recycled row drops the previous item's route.
		if (start != null && !StringUtil.isEmpty(start.getName()))
			holder.tvchufadi.setText(start.getCityName()
					+ start.getCountyName() + start.getName());
		else
			holder.tvchufadi.setText("");
		StationInfo end = vo.getEndStation();
		if (end != null && !StringUtil.isEmpty(end.getName()))
			holder.tvmudidi.setText(end.getCityName()
					+ end.getCountyName() + end.getName());
		else
			holder.tvmudidi.setText("");

		// The avatar is loaded from AppSettings.OSSURL by a path built from the user id, for
		// example "shipper_42_icon" for user 42, using the app-wide display options.
		User user = vo.getShipper() != null ? vo.getShipper().getUser() : null;
		if(user != null){
			ImageLoader.getInstance().displayImage(AppSettings.OSSURL+"shipper_"+user.getId()+"_icon",holder.ivhead,HDDApplication.options);
		}
		if (vo.getShipper() != null) {
			holder.tv_shipperName.setText(vo.getShipper().getName());
		}

		// Both flags are numeric strings, and only 1 counts as true. Any other number hides the
		// matching button with INVISIBLE, so the row layout keeps its space.
		boolean ifShipper = Integer.parseInt(vo.getIfShipper()) == 1?true:false;
		boolean ifUserRoute = Integer.parseInt(vo.getIfUserRoute()) == 1?true:false;

		holder.ibtn_supplu_allrun_shu.setVisibility(ifShipper ? View.VISIBLE : View.INVISIBLE);
		holder.ibtn_supply_allrun_chang.setVisibility(ifUserRoute ? View.VISIBLE : View.INVISIBLE);

		if (!StringUtil.isEmpty(vo.getTags())) {
			// Tags arrive as comma-separated badge numbers, for example "1,3".
			String[] tags = vo.getTags().split(",");

			// split returns an empty array only for text of just commas; then, as when getTags is
			// empty, both badge rows are hidden.
			if (tags.length > 0) {
				// Row one holds badges 1 to 3 and row two holds badges 4 to 6. A count of three or
				// fewer hides row two, which also hides any badges 4 to 6 left over from a
				// recycled row. More than six tags fall to default and leave visibility as it was.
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
				// Each tag sets the background of the badge in the same slot. For "1,3",
				// imageView1 gets bg_goods_tag_01 and imageView2 gets bg_goods_tag_03. Tags beyond
				// the sixth slot fall to default and are ignored.
				for (int i = 0; tags.length > i; i++) {
					int imageIndex = Integer.parseInt(tags[i]) - 1;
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
			}else {
				holder.ll_imageview1.setVisibility(View.GONE);
				holder.ll_imageview2.setVisibility(View.GONE);
			}
		} else {
			holder.ll_imageview1.setVisibility(View.GONE);
			holder.ll_imageview2.setVisibility(View.GONE);
		}

		return convertView;
	}


	/**
	 * Appends to the current data and keeps the earlier rows; to replace them, call clearListView
	 * first.
	 */
	public void upateList(List<ProduceVO> list) {
		datas.addAll(list);
		this.notifyDataSetChanged();
	}

	/**
	 * Notifies at once, so the list takes the old rows off while the next page loads.
	 */
	public void clearListView() {
		datas.clear();
		this.notifyDataSetChanged();
	}



	/**
	 * Holds the row's looked-up views, so a reused row needs no findViewById calls.
	 */
	class ViewHolder {
		private TextView tvchufadi;
		private TextView tvmudidi;
		private RoundedImageView ivhead;
		private TextView tvyun;
		private TextView tvzhuang;
		private TextView tv_shipperName;
		private TextView tvxie;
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
