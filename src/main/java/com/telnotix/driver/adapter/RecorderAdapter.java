/*
 * Lists voice recordings as rows of list_item_voicerecord, each with its length in seconds and a
 * bar whose width grows with that length. Each row also has a date-time label, shown only where a
 * time gap starts. The bar limit is half the display width, worked out once in the constructor.
 * setList swaps in a new list and refreshes.
 */
package com.telnotix.driver.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.driver.R;
import com.telnotix.driver.entity.VoiceBean;
import com.telnotix.utils.TimeUtils;

import java.util.Date;
import java.util.List;

/**
 * 语音播放列表adapter
 */

public class RecorderAdapter extends BaseAdapter{
	
	List<VoiceBean>dataList;//语音播放列表
	private Context context;
	private LayoutInflater inflater;
	private float width ;//图片宽度
	
	public RecorderAdapter(Context context, List<VoiceBean> datas){
		this.dataList = datas ;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		
		DisplayMetrics outMetrics = new DisplayMetrics();  
        WindowManager wManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);  
        wManager.getDefaultDisplay().getMetrics(outMetrics);  
        
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		
		// Half the display width in pixels, the longest a bar can be; the integer halving happens
		// before the value is stored as a float.
		width = wm.getDefaultDisplay().getWidth() / 2;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int i) {
		return dataList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		VoiceBean voiceBean = dataList.get(position);
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.list_item_voicerecord, parent , false);
			viewHolder = new ViewHolder();
			viewHolder.seconds = (TextView) convertView.findViewById(R.id.recorder_time);
			viewHolder.length = (ImageView) convertView.findViewById(R.id.recorder_length);
			viewHolder.tv_voice_time = (TextView) convertView.findViewById(R.id.tv_voice_time);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		viewHolder.seconds.setText(voiceBean.getSecond()+"\"");//设置秒
		// The first row compares item 0 with itself and shows its time here. Any later row with
		// the same time as item 0 does too, so position - 1 below is reached only for later rows.
		if(dataList.get(0).getCreateTime() == voiceBean.getCreateTime()){
			viewHolder.tv_voice_time.setVisibility(View.VISIBLE);
			viewHolder.tv_voice_time.setText(TimeUtils.getSureTime("yyyy-MM-dd HH:mm", voiceBean.getCreateTime()));
		}else{
			long time1 = new Date(voiceBean.getCreateTime()).getTime();//当前语音时间
			long time2 = new Date(dataList.get(position - 1).getCreateTime()).getTime();//前一个语音时间
			// Gap in whole seconds. 600 s or less hides the label, so exactly ten minutes stays
			// hidden and 601 s shows it.
			long inteval = (time1 - time2)/1000;
			if(inteval <= 60*10){//两个语音间隔不超过10分钟
				viewHolder.tv_voice_time.setVisibility(View.GONE);
			}else{
				viewHolder.tv_voice_time.setVisibility(View.VISIBLE);
				viewHolder.tv_voice_time.setText(TimeUtils.getSureTime("yyyy-MM-dd HH:mm", voiceBean.getCreateTime()));
			}
		}
		
		ViewGroup.LayoutParams lParams = viewHolder.length.getLayoutParams();
		
		// Ten seconds of audio fills the full width, clamped between a third of it and all of it.
		// With width 540, 3 s gives 162 and is raised to 180, 5 s gives 270, and 12 s gives 648,
		// which is cut to 540.
		lParams.width = (int)(voiceBean.getSecond()/10f*width);//设置语音 时长图片长度
		if(lParams.width > width){
			lParams.width = (int)width;
		}else if(lParams.width < (width/3f))//最短时语音矩形长度
			lParams.width = (int)(width/3f);
		
		viewHolder.length.setLayoutParams(lParams);
		
		return convertView;
	}
	
	public void setList(List<VoiceBean> datas){
		dataList = datas;
		this.notifyDataSetChanged();
	}
	
	class ViewHolder{
		TextView seconds;//显示秒数
		ImageView length;//语音图片样式
		TextView tv_voice_time;//时间
	}
}
