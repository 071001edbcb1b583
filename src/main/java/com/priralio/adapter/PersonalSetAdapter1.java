/*
 * Builds a two-row settings list of toggle switches: row 0 is remember password and row 1 is
 * message push. Both flags are read from stored values through Utils in the constructor, kept in
 * fields, flipped by click listeners on each row's image, and written back under their keys after
 * every change. The push key is prefixed with the login name, so each user has a separate setting,
 * and toggling it also stops or resumes JPush delivery.
 */
package com.priralio.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.priralio.activity.R;
import com.priralio.tools.Utils;

public class PersonalSetAdapter1 extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Only the value 1 means push is on; any other stored value is drawn and treated as off.
	 */
	private int ismessagePush ;
	//判断是否需要自动登录
	public static final String AUTO_TAG = "autologin";
	private int rememberpassword;
	private String rememberpasswordtag;
	private String mloginname;// 判断是否登陆
	private Context context;
	private String messagePushtag;
	
	public PersonalSetAdapter1(String loginname, Context context) {
		Log.v("TT", "loginname==========================>"+loginname);
		this.mloginname = loginname;
		// Per-user key: the login name followed by "messagePush".
		this.messagePushtag = loginname + "messagePush";
		// This key has no login prefix, so one remember-password setting is shared by every
		// account.
		this.rememberpasswordtag = "rememberpassword";
		this.rememberpassword = Utils.getValue(context, this.rememberpasswordtag, 0);
		this.ismessagePush = Utils.getValue(context, this.messagePushtag, 0);
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Fixed at two rows; getView handles only positions 0 and 1.
		return 2;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.listview_mylist, null);
			holder.image = (ImageView) convertView.findViewById(R.id.mylistimg);
			holder.text = (TextView) convertView.findViewById(R.id.mylistcontent);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		if (position == 0) {
			if (1 == this.rememberpassword) {
				holder.image.setImageResource(R.drawable.login_on);
			} else {
				holder.image.setImageResource(R.drawable.login_off);
			}
			holder.text.setText("记住密码");
			// Captured as final so the listener changes this row's image, while the flag lives in
			// the adapter field and so survives rebinding.
			final ImageView image = holder.image;

			// A new listener replaces the old one on every bind, so a recycled row never keeps the
			// handler of the other position.
			holder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (1 == rememberpassword) {
						image.setImageResource(R.drawable.login_off);
						rememberpassword = 0;
					} else {
						image.setImageResource(R.drawable.login_on);
						rememberpassword = 1;
					}
					
					Utils.putValue(context, rememberpasswordtag, rememberpassword);
					
				}
			});
		} else if (1 == position) {
			holder.text.setText("消息推送");
			if( 1 == this.ismessagePush){
				holder.image.setImageResource(R.drawable.login_on);
			}
			else{
				holder.image.setImageResource(R.drawable.login_off);
			}
			final ImageView image = holder.image;
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An empty login name means nobody is signed in; the click then only shows a
					// toast, and neither the flag nor the stored value changes.
					if(0 == mloginname.length()){
						Toast.makeText(context, "请先登录！", Toast.LENGTH_LONG).show();
					}
					else{
						// The JPush call is made together with the flag flip so the stored setting
						// and the push service agree.
						if (1 == ismessagePush) {
							ismessagePush = 0;
							image.setImageResource(R.drawable.login_off);
							JPushInterface.stopPush(context.getApplicationContext());
						} else {
							image.setImageResource(R.drawable.login_on);
							JPushInterface.resumePush(context.getApplicationContext());
							ismessagePush = 1;
						}
						Utils.putValue(context, messagePushtag, ismessagePush);
						
					}
				}
			});
		}

		return convertView;
	}
	
	public final class ViewHolder {
		public ImageView image;
		public TextView text;
		public int flag = 0;
	}
}
