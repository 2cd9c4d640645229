/*
 * Base fragment that gives subclasses fragment-transaction helpers, one HTTP request in flight at
 * a time, and a modal wait dialog. The shared m_httpCallback field links the three: httpRequest
 * disconnects any pending callback before issuing a new GET, and the wait dialog's cancel button
 * and onDestroy disconnect it too. On completion the callback clears the field, may dismiss the
 * wait dialog, then forwards to the overridable httpCallback. Subclasses customize behaviour by
 * overriding httpCallback, onClickWaitDialog, onReturn and onClick.
 */
package com.lanbebex.sdk.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanbebex.sdk.Util.LTHttpHandler;
import com.lanbebex.sdk.Util.LTUtil;
import com.lanbebex.sdk.Util.ResId;

public class LTBaseFragment extends Fragment implements View.OnClickListener{
	
	protected Dialog m_waitDialog = null;
	protected TextView m_waitDescText = null;
	/**
	 * When true, a finished request dismisses the wait dialog before httpCallback runs; when false
	 * the subclass must call clearWaitDialog itself.
	 */
	protected boolean m_isAutoCloseWait = true;
	/**
	 * Callback of the single pending request, or null when none is in flight; it is nulled on
	 * completion, on cancel and in onDestroy.
	 */
	protected LTUtil.HttpCallback m_httpCallback = null;
	
	/**
	 * Added and replaced fragments all get the same tag, so a lookup by that tag finds only one of
	 * them.
	 */
	public void addFragment(int layoutId, Fragment fragment){
		beginTransaction().add(layoutId, fragment, "flag").commit();
	}
	
	public void replaceFragment(int layoutId, Fragment fragment){
		beginTransaction().replace(layoutId, fragment, "flag").commit();
	}
	
	public void removeFragment(Fragment fragment){
		beginTransaction().remove(fragment).commit();
	}
	
	/**
	 * The manager comes from the host activity, so the fragment must be attached when this is
	 * called.
	 */
	public FragmentTransaction beginTransaction(){
		//Activity中调用getFragmentManager得到的是系统自带的
	    return getActivity().getFragmentManager().beginTransaction();
	}
	
	public boolean onReturn(){
		return false;
	}
	
	public void httpRequest(int protocol, String keyValue){
		// Disconnecting the old callback keeps at most one request live, so a late reply from a
		// superseded request never reaches httpCallback.
		if(m_httpCallback != null){
			LTHttpHandler.disconnect(m_httpCallback);
		}
		m_httpCallback = new LTUtil.HttpCallback() {
			@Override
			public void httpCallback(int protocol, int errCode, String data) {
				// Cleared before dispatch, so a handler that starts a new request does not
				// disconnect the one that just finished.
				m_httpCallback = null;
				try {
					if(m_isAutoCloseWait){
						clearWaitDialog();
					}
					LTBaseFragment.this.httpCallback(protocol, errCode, data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		LTUtil.httpGet(protocol, keyValue, m_httpCallback);
	}
	//重写回调函数
	public void httpCallback(int protocol, int errCode, String data){
		//数据处理
		
	}
	/**
	 * Does nothing when no dialog is shown, so it can be called repeatedly.
	 */
	public void clearWaitDialog(){
		if(m_waitDialog != null){
			m_waitDescText = null;
			m_waitDialog.dismiss();
			m_waitDialog = null;
		}
	}
	public void createWaitDialog(String desc, String btnText){
		// Any earlier dialog is dismissed first, so at most one wait dialog exists.
		clearWaitDialog();
		m_waitDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(ResId.getResId("layout", "lanbebex_wait_view"), null);
		
		//提示文本
		m_waitDescText = view.findViewById(ResId.getResId("id", "lanbebex_wait_text"));
		// A null or empty desc falls back to the default wait text.
		if(desc != null && !desc.equals("")){
			m_waitDescText.setText(desc);
		}else{
			m_waitDescText.setText(ResId.getResId("string", "lanbebex_wait_desc"));
		}
		
		//按钮
		Button button = view.findViewById(ResId.getResId("id", "lanbebex_wait_btn_cancel"));
		// A null btnText hides the cancel button; an empty one shows it with the default label.
		if(btnText == null){
			button.setVisibility(View.GONE);
		}else{
			button.setVisibility(View.VISIBLE);
			if(!btnText.equals("")){
				button.setText(btnText);
			}else{
				button.setText(ResId.getResId("string", "lanbebex_wait_btn_text"));
			}
			
			//按钮监听
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog always closes; the pending request is disconnected only when
					// onClickWaitDialog returns false, so an override returning true keeps it
					// running.
					clearWaitDialog();
					if(!onClickWaitDialog(v)){
						if(m_httpCallback != null){
							LTHttpHandler.disconnect(m_httpCallback);
							m_httpCallback = null;
						}
					}
				}
			});
		}
		
		m_waitDialog.setContentView(view);
		// Not cancelable by back or an outside tap, so only the button or code closes it.
		m_waitDialog.setCancelable(false);
		m_waitDialog.show();
	}
	
	public boolean onClickWaitDialog(View view){
		return false;
	}

	@Override
	public void onDestroy() {
		clearWaitDialog();
		
		// Disconnects an unfinished request so its callback cannot touch this destroyed fragment.
		if(m_httpCallback != null){
			LTHttpHandler.disconnect(m_httpCallback);
			m_httpCallback = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * The view with viewId must exist inside layout; taps on it go to this fragment's onClick.
	 */
	public void regClickListener(View layout, int viewId){
		View view = layout.findViewById(viewId);
		view.setOnClickListener(this);
	}
}
