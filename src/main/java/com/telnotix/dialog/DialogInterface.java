/*
 * Keeps one dialog in a static field and reuses it while the same activity asks again and its
 * inflated layout is still held; otherwise init builds a new one that inflates the given layout
 * and shows it as the window content. Callers reach views in that layout through findChildById.
 */
package com.telnotix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

public class DialogInterface extends Dialog {
    private static volatile DialogInterface dialog;
    private View rootView;
    private Activity ac;
    public DialogInterface init(Activity ac,int theme,int resource){
        // A new dialog for another activity, or once a dismiss has let go of the old one's views.
        if(dialog==null||dialog.ac!=ac||dialog.rootView==null){
            dialog=new DialogInterface(ac,theme,resource);
        }
        dialog.setOnDismissListener(listener);
        return dialog;
    }
    android.content.DialogInterface.OnDismissListener listener=new android.content.DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(android.content.DialogInterface dialog) {
            rootView=null;
        }
    };
    public DialogInterface(Activity ac,int theme,int resource) {
        super(ac, theme);
        this.ac = ac;
        rootView = LayoutInflater.from(ac).inflate(resource,null);
    }
    public final View findChildById(int resId) {
        if(rootView==null){
            // With no layout it returns a new, detached View (non-null whenever the activity is
            // set), so callers can skip null checks; that view has no children and no id.
            return ac==null?null:new View(ac);
        }
        return rootView.findViewById(resId);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(rootView);
        setCanceledOnTouchOutside(true);
        Window w = getWindow();
        w.setContentView(rootView);
    }
}
