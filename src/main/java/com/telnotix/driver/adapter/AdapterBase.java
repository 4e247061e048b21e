package com.telnotix.driver.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName AdapterBase
 * @Description 通用的BaseAdapter的封装
 * @param <T>
 */
public abstract class AdapterBase<T> extends BaseAdapter {

	/**集合列表*/
	private List<T> mLists;
	/**处理器*/
	private Handler mHandler;
	/**上下文*/
	private Context context;
	/**布局填充器*/
	private LayoutInflater mLayoutInflater;

	/**
	 * Uses LayoutInflater.from(context); mHandler stays null here, so the send* methods below do
	 * nothing for adapters built this way.
	 */
	public AdapterBase(Context context){
		this.context = context;
		mLists = new ArrayList<T>();
		mLayoutInflater = LayoutInflater.from(context);
	}
	
	/**
	 * 消息处理适配器构造方法
	 * @param context
	 * @param handler
	 */
	public AdapterBase(Context context,Handler handler){
		this.context = context;
		this.mHandler = handler;
		mLists = new ArrayList<T>();
		mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 发送处理消息
	 * @param msg
	 */
	public void sendMessage(Message msg){
		// Messages are dropped silently when no handler was given.
		if(mHandler != null)
			mHandler.sendMessage(msg);
	}
	
	/**
	 * 指定时间发送消息
	 * @param msg
	 * @param delayMillis
	 */
	public void sendMessageDelayed(Message msg,long delayMillis){
		if(mHandler != null)
			mHandler.sendMessageDelayed(msg, delayMillis);
	}
	
	/**
	 * 发送空消息
	 * @param msgwhat
	 */
	public void sendEmptyMessage(int msgwhat){
		if(mHandler != null)
			mHandler.sendEmptyMessage(msgwhat);
	}
	
	/**
	 * 获取当前绑定的Handler
	 * @return
	 */
	public Handler H(){
		return this.mHandler;
	}
	
	/**
	 * 填充布局文件
	 * @param resuorceId
	 * @param view
	 */
	public View I(int resuorceId,ViewGroup view){
		return mLayoutInflater.inflate(resuorceId, view);
	}
	
	/**
	 * 填充布局文件
	 * @param resuorceId
	 * @param view
	 * @param attRoot
	 */
	public View I(int resuorceId,ViewGroup view,boolean attRoot){
		return mLayoutInflater.inflate(resuorceId, view,attRoot);
	}
	
	/**获取上下文*/
	public Context C(){
		return this.context;
	}
	
	/**
	 * 查询数据集合
	 * @return
	 */
	public List<T> query(){ return mLists; }
	
	/**
	 * 刷新更新集合中的数据
	 * @param lists 待更新的集合
	 */
	public void update(List<T> lists){
		// A null list is ignored and leaves the data and the view unchanged; otherwise items are
		// appended, not replaced.
		if(lists != null){
			mLists.addAll(lists);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 重置集合数据并刷新Adapter
	 * @param lists
	 */
	public void reset(List<T> lists){
		// A null list is ignored, so the old items stay; a non-null empty list clears everything.
		if(lists != null){
			mLists.clear();
			mLists.addAll(lists);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 清空列表数据
	 */
	public void clear(){
		mLists.clear();
		notifyDataSetChanged();
	}

	/**
	 * 删除某项数据
	 * @param position
	 */
	public void delete(int position){
		// Does not call notifyDataSetChanged, so the caller must refresh the view; a negative
		// position is not rejected by this check.
		if (mLists.size() > position) {
			mLists.remove(position);
		}
	}
	
	@Override
	public int getCount() {
		return this.mLists.size();
	}

	@Override
	public T getItem(int position) {
		return this.mLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so ids shift when items are deleted.
		return position;
	}

	public class ViewHolder{
		
	}
}
