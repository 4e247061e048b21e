/*
 * Binds a list of ProduceVO supply entries to rows of list_item_supply_allrun and opens
 * Ac_SupplyDetail with the entry's id when a row is tapped. getView reuses rows through
 * ViewHolder, which keeps the row's child views in the row tag. It then fills the prices, shipper
 * name, both station texts, the avatar, two flag buttons and up to six tag images. The data list
 * is the one handed to the constructor, or a new empty list if that was null. upateList appends to
 * it and refreshes, while clearListView empties it without refreshing.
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

import com.telnotix.driver.R;
import com.telnotix.driver.activity.Ac_SupplyDetail;
import com.telnotix.driver.entity.ProduceVO;
import com.telnotix.driver.entity.StationInfo;
import com.telnotix.driver.entity.User;
import com.telnotix.driver.view.RoundedImageView;
import com.telnotix.utils.StringUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ProvicialSupplyAdapter extends BaseAdapter {
	
	/**
	 * Not a copy: the constructor keeps the caller's list, so upateList and clearListView change
	 * that list too.
	 */
	private List<ProduceVO> datas;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Tag backgrounds in tag-number order, filled in the constructor: tag 1 maps to index 0
	 * (bg_goods_tag_01), up to tag 6 at index 5.
	 */
	private List<Integer>image = new ArrayList<Integer>();

	
	public ProvicialSupplyAdapter(Context context,List<ProduceVO> datas) {
		image.add(R.drawable.bg_goods_tag_01);
		image.add(R.drawable.bg_goods_tag_02);
		image.add(R.drawable.bg_goods_tag_03);
		image.add(R.drawable.bg_goods_tag_04);
		image.add(R.drawable.bg_goods_tag_05);
		image.add(R.drawable.bg_goods_tag_06);
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.datas = datas;
		// A null list becomes an empty one, so getCount and upateList have a list to work on.
		if(this.datas == null){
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
		ViewHolder holder = null;
		// Only a fresh row is inflated and searched for its children. A recycled row hands back
		// its ViewHolder from the tag, so any field not set below keeps the previous entry's
		// value.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.list_item_supply_allrun,null);
			holder = new ViewHolder();
			holder.tvchufadi = (TextView)convertView.findViewById(R.id.tv_allrun_chufadi);
			holder.tvmudidi = (TextView)convertView.findViewById(R.id.tv_allrun_mudidi);
			holder.ivhead = (RoundedImageView)convertView.findViewById(R.id.iv_allrun_head);
			holder.tvyun = (TextView)convertView.findViewById(R.id.tv_allrun_yun);
			holder.tvzhuang = (TextView)convertView.findViewById(R.id.tv_allrun_zhuang);
			holder.tvxie = (TextView)convertView.findViewById(R.id.tv_allrun_xie);
			holder.ibtn_supplu_allrun_shu =  (ImageButton)convertView.findViewById(R.id.ibtn_supplu_allrun_shu);
			holder.ibtn_supply_allrun_chang = (ImageButton)convertView.findViewById(R.id.ibtn_supply_allrun_chang);
			holder.tv_shipperName = (TextView)convertView.findViewById(R.id.tv_shipperName);	
			
			holder.ll_imageview1 = (LinearLayout)convertView.findViewById(R.id.ll_imageview1);
			holder.ll_imageview2 = (LinearLayout)convertView.findViewById(R.id.ll_imageview2);
			
		    holder.imageView1 = (ImageView)convertView.findViewById(R.id.imageView1);
		    holder.imageView2 = (ImageView)convertView.findViewById(R.id.imageView2);
		    holder.imageView3 = (ImageView)convertView.findViewById(R.id.imageView3);
		    holder.imageView4 = (ImageView)convertView.findViewById(R.id.imageView4);
		    holder.imageView5 = (ImageView)convertView.findViewById(R.id.imageView5);
		    holder.imageView6 = (ImageView)convertView.findViewById(R.id.imageView6);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		final ProduceVO vo = datas.get(position);
		// The listener reads datas.get(position) at tap time rather than the captured vo, so it
		// passes the id of whatever entry sits at that position then, as the EQ_id extra.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 根据ProduceVO 对象 id 进入详情页面
				long EQ_id = datas.get(position).getId();
				Intent intent = new Intent(mContext,Ac_SupplyDetail.class);
				intent.putExtra("EQ_id", EQ_id);
				mContext.startActivity(intent);
			}
		});
		// The price text is cut at its first dot, so a value rendering as "350.0" shows "350". The
		// text needs a dot for indexOf to give a usable end.
		String yunfei = String.valueOf(vo.getTransportPrice());
		if(!StringUtil.isEmpty(yunfei)){
			holder.tvyun.setText(yunfei.substring(0, yunfei.indexOf(".")));
		}
		// A loading price rendering as "-1.0" becomes "-1" after the cut and is shown as a fixed
		// label instead of a number.
		String zhuangfei = String.valueOf(vo.getLoadingPrice());
		if(!StringUtil.isEmpty(zhuangfei)){
			String zhuang = zhuangfei.substring(0, zhuangfei.indexOf("."));
			if (zhuang.equals("-1")){
				holder.tvzhuang.setText("正常");;
			}else{
				holder.tvzhuang.setText(zhuang);
			}
			
		}
		holder.tv_shipperName.setText(datas.get(position).getShipper().getName());
		String xiefei = String.valueOf(vo.getUnloadingPrice());
		System.out.println(xiefei+"dm");
		if(!StringUtil.isEmpty(xiefei)){
			String xie = xiefei.substring(0, xiefei.indexOf("."));
			if (xie.equals("-1")){
				holder.tvxie.setText("正常");
			}else{
				holder.tvxie.setText(xie);
			}
		}
		StationInfo start = vo.getStartStation();
		// Cleared first, so a station that is missing or has no name leaves no route text behind.
		holder.tvchufadi.setText("");
		holder.tvmudidi.setText("");
		if(start!=null){
			
			if(!StringUtil.isEmpty(start.getName())){
				holder.tvchufadi.setText(start.getCityName()+start.getCountyName()+start.getName());;
			}
			
		}
		StationInfo end = vo.getEndStation();
		if(end!=null){
			
			if(!StringUtil.isEmpty(end.getName())){
				holder.tvmudidi.setText(end.getCityName()+end.getCountyName()+end.getName());
			}
			
		}
		// The avatar is loaded only when the shipper's user has a non-empty icon path; otherwise
		// ivhead keeps whatever image it already held.
		User user = vo.getShipper().getUser();
		if(user!=null){
			if(!StringUtil.isEmpty(user.getIcons())){
				Picasso.with(mContext).load(user.getIcons()).into(holder.ivhead);
			}
		}
		// Each flag string is parsed as an integer, and only the value 1 shows its button.
		// INVISIBLE rather than GONE keeps the button's space in the layout.
		boolean ifShipper = (Integer.parseInt(vo.getIfShipper())== 1)?true:false;
		boolean ifUserRoute = (Integer.parseInt(vo.getIfUserRoute())== 1)?true:false;
		holder.ibtn_supplu_allrun_shu.setVisibility(ifShipper?View.VISIBLE:View.INVISIBLE);
		holder.ibtn_supply_allrun_chang.setVisibility(ifUserRoute?View.VISIBLE:View.INVISIBLE);
		if(!StringUtil.isEmpty(vo.getTags())){
			
			String [] tags = vo.getTags().split(",");
			// split drops trailing empty strings, so a value made only of commas yields zero tags
			// and falls to the branch that hides both image rows.
			if(tags.length > 0){
				// Counts 1 to 3 hide ll_imageview2 and set only the first three slots. Counts 4 to
				// 6 open both rows. A count above six matches no case and leaves visibility as the
				// recycled row had it.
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
				// Example: tags "2,5" take case 2. Then j = 0 gives index 1, so imageView1 gets
				// bg_goods_tag_02, and j = 1 gives index 4, so imageView2 gets bg_goods_tag_05.
				// Each tag must parse to 1 through 6 to index image, and only the first six tags
				// get a slot.
				for(int j=0;tags.length>j;j++){
					
					int imageIndex = Integer.parseInt(tags[j])-1;
					
					switch (j) {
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
	 * Appends to the current entries rather than replacing them, then refreshes. To replace the
	 * contents, call clearListView first.
	 */
	public void upateList(List<ProduceVO> list){
		datas.addAll(list);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Empties the list without notifyDataSetChanged, so the list view keeps its old row count
	 * until the next notify, such as the one upateList makes.
	 */
	public void clearListView(){
		datas.clear();
	}
	
	/**
	 * Child views found once per inflated row and stored in the row's tag, so recycled rows skip
	 * findViewById.
	 */
	class ViewHolder{
		private TextView tvchufadi;
		private TextView tvmudidi;
		private RoundedImageView ivhead;
		private TextView tvyun;
		private TextView tvzhuang;
		private TextView tvxie;
		private ImageButton ibtn_supplu_allrun_shu;
		private ImageButton ibtn_supply_allrun_chang;
		private TextView tv_shipperName;
		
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
