/*
 * Shows the CustomKeyBoard dialog in place of the system keyboard and acts as that dialog's
 * InputFinished listener. A touch or gaining focus shows the dialog and moves the caret to the
 * end; losing focus dismisses it. Each key is appended at the end and each delete removes the last
 * character, wherever the caret was.
 */
package com.telnotix.driver.keyboard;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.telnotix.driver.R;
import com.telnotix.utils.StringUtil;

import java.lang.reflect.Method;

public class CustomerEditText extends EditText implements CustomKeyBoard.InputFinished{
	private Context context;
	private CustomKeyBoard customKeyBoard;
	private EditText editText;
	
	public CustomerEditText(Context context) {
		super(context);
		this.context=context;
		init();
	}
	public CustomerEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init();
	}
	public CustomerEditText(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		init();
	}
	
	/**
	 * Every touch-down reopens the keyboard on the province panel; the event still goes to
	 * EditText afterwards.
	 */
	public boolean onTouchEvent(android.view.MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				String content = this.getText().toString();
				int posEdit = content == null ? 0 : content.length();
				setSelection(posEdit);
				requestFocus();
				customKeyBoard.show();
				customKeyBoard.setNaviSelection(1);
				break;
		}
		return super.onTouchEvent(event);
	};
	
	protected void onFocusChanged(boolean focused, int direction,Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if(focused){
			requestFocus();
			disableShowSoftInput(this);
			customKeyBoard.show();
			String content = this.getText().toString();
			int posEdit = content == null ? 0 : content.length();
			setSelection(posEdit);
		}else{
			customKeyBoard.dismiss();
		}
	}
	
	private void init(){
		customKeyBoard=new CustomKeyBoard(context, R.style.custom_dialog);  
		customKeyBoard.setInputFinished(this);  
		disableShowSoftInput(this);
	}
	
	/**禁用系统键盘*/
	public void disableShowSoftInput(EditText editText) {
		try {
			if (Build.VERSION.SDK_INT <= 10) {
	            editText.setInputType(InputType.TYPE_NULL);
	        } else {
	        	Class<EditText> cls = EditText.class;
	            Method  method;
	            method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
	            method.setAccessible(true);
	            method.invoke(editText, false);

	            method = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
	            method.setAccessible(true);
	            method.invoke(editText, false);
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void inputFinish(boolean isNext,String value) {
		String content=getText().toString();
		if("-2".equals(value)){
			//删除
			if(!StringUtil.isEmpty(value)){
				try {
					content=content.substring(0, content.length()-1);
					setText(content);
					setSelection(content.length());
					// Once the text is empty again, the keyboard goes back to the province panel.
					if(content.length()==0){
						customKeyBoard.setNaviSelection(1);
					}
				} catch (Exception e) {
					setText("");
					customKeyBoard.setNaviSelection(1);
				}
			}
		}else{
			//赋值
			content=content+value;
			setText(content);
			setSelection(content.length());
			// After a province key, the keyboard switches to the letters panel, index 2.
			if(isNext){
				customKeyBoard.setNaviSelection(2);
			}
		}
	}
}
