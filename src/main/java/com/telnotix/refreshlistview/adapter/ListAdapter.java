/*
 * Base list adapter that reuses row views through a holder object. getView inflates a row with the
 * subclass's getConvertView only when no recycled view is passed in, builds its ViewCache with
 * getViewCache and stores it as the view's tag; on reuse it reads the tag back. Every call then
 * passes the cache, the list item and its position to setViewCache to bind the row.
 */
package com.telnotix.refreshlistview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public abstract class ListAdapter<T> extends BaseAdapter{
	/** 上下文Context */
	public Context context;
	/** LayoutInflater */
	protected LayoutInflater inflater;
	/** 刷新集合数据 */
	protected List<T> list = null;
	/** 修改界面的缓存 */
	ViewCache viewCache = null;
	 
	
	public ListAdapter(Context context, List<T> list) {
		super();
		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids change when items move within the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = getConvertView(inflater);
			viewCache = getViewCache(convertView);
			convertView.setTag(viewCache);
		}else{
			viewCache=(ViewCache) convertView.getTag();
		}
		//修改缓存数据
		setViewCache(viewCache, this.list.get(position),position);
		return convertView;
	}

	/**
	 * 获取ConvertView
	 * @param layoutInflater
	 * @return
	 */
	protected abstract View getConvertView(LayoutInflater layoutInflater);
	
	/**
	 * 获取界面缓存
	 */
	protected abstract ViewCache getViewCache(View convertView);
	
	/**
	 * 缓存界面
	 * @param cache
	 */
	protected abstract void setViewCache(ViewCache cache,Object data,int position);
	/**
	 * 界面缓存
	 */
	protected abstract static class ViewCache{
		public TextView title;
		public TextView info;
	}
}
