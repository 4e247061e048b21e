/*
 * Shows a bottom-anchored dialog, as wide as the display, with a tab row (fold, province, letters,
 * numbers, confirm) above three key panels, and only one panel visible at a time. Tab changes
 * arrive from the grid's item click or through mHandler, whose message "what" is the tab index;
 * both paths end in setNaviSelection. Key taps go to the InputFinished listener as strings, with
 * "-2" meaning backspace. Views and adapters are created in onCreate, so the dialog must have been
 * shown before setNaviSelection is called.
 */
package com.telnotix.driver.keyboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.driver.R;

import java.util.ArrayList;

public class CustomKeyBoard extends Dialog {
	private Context context;
	private MyGridView gv_category,gv_province,gv_letters,gv_nums;
	private ArrayList<GvCategoryBean> categoryBeans,provinceBeans,letterBeans,numBeans;
	private Gv_CategoryAdapter gv_categoryAdapter;
	private Gv_ProvinceAdapter gv_provinceAdapter;
	private Gv_LetterAdapter gv_letterAdapter;
	private Gv_NumsAdapter gv_numAdapter;
	/**
	 * Receives every key press; while it is null, taps are ignored.
	 */
	private InputFinished  inputFinished;
	private View rootView;
	private LinearLayout ll_nums;	
	
	public CustomKeyBoard(Context context) {
		super(context);
		this.context = context;
	}
	public CustomKeyBoard(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	protected CustomKeyBoard(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}
		
	/**弹出下一步*/
	public void setNaviSelection(int position){
		switch(position){
		case 0://箭头下
			dismiss();
			gv_categoryAdapter.updateStatus(1);
			break;
		case 1://省
			gv_letters.setVisibility(View.GONE);
			ll_nums.setVisibility(View.GONE);
			gv_province.setVisibility(View.VISIBLE);
			gv_categoryAdapter.updateStatus(position);
			break;
		case 2://字母
			gv_province.setVisibility(View.GONE);
			ll_nums.setVisibility(View.GONE);
			gv_letters.setVisibility(View.VISIBLE);
			gv_categoryAdapter.updateStatus(position);
			break;
		case 3://数字
			gv_province.setVisibility(View.GONE);
			gv_letters.setVisibility(View.GONE);
			ll_nums.setVisibility(View.VISIBLE);
			gv_categoryAdapter.updateStatus(position);
			break;
		case 4://确定
			dismiss();
			gv_categoryAdapter.updateStatus(0);
			break;
			default:
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(context).inflate( R.layout.lay_keyboard, null);  
		setContentView(rootView);
		// Keeps the system soft keyboard hidden while this dialog is up.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
		// The context must be an Activity, otherwise this cast throws; the dialog is then sized to
		// the full display width.
		int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		localLayoutParams.width = width;
		localLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
		onWindowAttributesChanged(localLayoutParams);
		initCategoryData();
		initProvinceData();	
		initLetters();
		initNums();
		// Every newly created keyboard opens on the province panel.
		setNaviSelection(1);
	}  
	/**底部tag:下一步,省，字母，数字*/
	private void initCategoryData(){
		// The null checks make this safe to repeat without rebinding the listener or rebuilding
		// the tab list.
		if(gv_category==null){
			gv_category=(MyGridView)rootView.findViewById(R.id.gv_category);
			gv_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					setNaviSelection(position);
					// Runs after setNaviSelection and overwrites its highlight. Tapping tab 0
					// first sets tab 1, then sets tab 0 again, so the tapped tab stays
					// highlighted.
					gv_categoryAdapter.updateStatus(position);
				}
			});
		}
		if(categoryBeans==null){
			categoryBeans=new ArrayList<GvCategoryBean>();
			String[] category=context.getResources().getStringArray(R.array.category);
			for(int i=0;i<category.length;i++){
				GvCategoryBean gvCategoryBean=new GvCategoryBean();
				// A "1" entry in the array becomes the fold icon instead of a text label.
				if(category[i].equals("1")){
					gvCategoryBean.setPicId(R.drawable.ic_keyboard_folded_small);
				}else{
					gvCategoryBean.setName(category[i]);
				}
				// Preselects index 1 to match the province panel that onCreate opens.
				if(i==1){
					gvCategoryBean.setSelected(true);
				}else{
					gvCategoryBean.setSelected(false);
				}
				categoryBeans.add(gvCategoryBean);
			}
			gv_categoryAdapter=new Gv_CategoryAdapter(context,mHandler);
			gv_category.setAdapter(gv_categoryAdapter);
			gv_categoryAdapter.update(categoryBeans);
		}
	}
	
	/**
	 * The adapter posts empty messages here, with what set to the tapped tab index.
	 */
	private Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			setNaviSelection(msg.what);
		};
	};
	
	/**省份*/
	private void initProvinceData(){
		// Only the list and the listener are guarded; the fill loop is not, so each call appends
		// another full set of keys. It runs only from onCreate.
		if(provinceBeans==null){
			provinceBeans=new ArrayList<GvCategoryBean>();
		}
		if(gv_province==null){
			gv_province=(MyGridView)rootView.findViewById(R.id.gv_province);
			gv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					if(inputFinished!=null){
						// Province keys pass isNext true, so the listener can move on to the
						// letters panel.
						inputFinished.inputFinish(true,provinceBeans.get(position).getName());
					}
				}
			});
		}
		String [] data=context.getResources().getStringArray(R.array.province);
		for(int i=0;i<data.length;i++){
			GvCategoryBean gvCategoryBean=new GvCategoryBean();	
			// The backspace key keeps its name "-2", so a click sends the delete code.
			if(data[i].equals("-2")){
				gvCategoryBean.setPicId(R.drawable.ic_keyboard_backspace_small);
			}
			gvCategoryBean.setName(data[i]);
			provinceBeans.add(gvCategoryBean);
		}
		gv_provinceAdapter=new Gv_ProvinceAdapter(context,provinceBeans);
		gv_province.setAdapter(gv_provinceAdapter);
	}

	/**字母及删除*/
	private void initLetters(){
		if(letterBeans==null){
			letterBeans=new ArrayList<GvCategoryBean>();
		}
		if(gv_letters==null){
			gv_letters=(MyGridView)rootView.findViewById(R.id.gv_letters);
			gv_letters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(inputFinished!=null){
						inputFinished.inputFinish(false, letterBeans.get(position).getName());
					}
				}	
			});
		}
		String [] data=context.getResources().getStringArray(R.array.letter);
		for(int i=0;i<data.length;i++){
			GvCategoryBean gvCategoryBean=new GvCategoryBean();
			if(data[i].equals("-2")){
				gvCategoryBean.setPicId(R.drawable.ic_keyboard_backspace_small);
				gvCategoryBean.setName(data[i]);
			}else if(data[i].equals("-1")){
				gvCategoryBean.setName("");
			}else{
				gvCategoryBean.setName(data[i]);
			}
			letterBeans.add(gvCategoryBean);
		}
		gv_letterAdapter=new Gv_LetterAdapter(context,letterBeans);
		gv_letters.setAdapter(gv_letterAdapter);
	}
	
	
	/**数字及删除*/
	private void initNums(){	
		if(numBeans==null){
			numBeans=new ArrayList<GvCategoryBean>();
		}
		// The back and zero buttons sit outside the number grid, inside ll_nums. Back sends "-2"
		// and zero sends "0".
		if (gv_nums==null) {
			ll_nums = (LinearLayout)rootView.findViewById(R.id.ll_nums);
			ImageButton ib_back = (ImageButton)rootView.findViewById(R.id.ib_back);
			TextView tv_zero = (TextView)rootView.findViewById(R.id.tv_zero);
			ib_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(inputFinished!=null){
						inputFinished.inputFinish(false, "-2");
					}
				}
			});
			tv_zero.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(inputFinished!=null){
						inputFinished.inputFinish(false, "0");
					}
				}
			});
			gv_nums=(MyGridView)rootView.findViewById(R.id.gv_nums);
			gv_nums.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					if(inputFinished!=null){
						inputFinished.inputFinish(false, numBeans.get(position).getName());
					}
				}
			});
			String [] data=context.getResources().getStringArray(R.array.nums);
			for(int i=0;i<data.length;i++){
				GvCategoryBean gvCategoryBean=new GvCategoryBean();
				gvCategoryBean.setName(data[i]);
				numBeans.add(gvCategoryBean);
			}
			gv_numAdapter=new Gv_NumsAdapter(context,numBeans);
			gv_nums.setAdapter(gv_numAdapter);
		}
	}
	
	public void setInputFinished(InputFinished inputFinished) {
		this.inputFinished = inputFinished;
	}
	/**
	 * isNext is true only for province keys; input is either the key text or "-2" for delete.
	 */
	public interface InputFinished{
		void inputFinish(boolean isNext,String input);
	}
}
