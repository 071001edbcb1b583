/*
 * Shows a live data stream with one row per title from CMainControl.ReadDataTitle, each value
 * starting as "--". A reader thread calls CMainControl.ReadData in a loop, copying values into
 * datas and sleeping updatetime ms between reads. A Timer posts message 1 to the handler every
 * second, and updateList then copies changed values from datas into the text views, using olddatas
 * to skip rows that have not changed. onResume starts a new reader and the timer, onPause and
 * onStop clear isUpdate, and onDestroy clears CMainControl.isReadData and interrupts the reader.
 */
package com.priralio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priralio.tools.CMainControl;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 诊断读数据流
 *
 */
public class DiagReadDataActivity extends Activity {
	private ImageView backView;// 返回
	private ImageView mSetView;// 刷新频率设置
	private LinearLayout mLl_parent;// 父类布局
	private ArrayList<TextView> dataViewList;
	private ArrayList<String> olddatas;
	private ArrayList<String> datas;
	private List<String> listdata;
	/**
	 * The current reader thread; a reader's loop keeps running only while this field still points
	 * to it.
	 */
	private volatile Thread mthread;
	/**
	 * Volatile so that the reader thread sees a clear made on the UI thread.
	 */
	volatile boolean isUpdate;// 控制线程
	/**
	 * Static, so a chosen interval outlives this activity; the reader reads it before each sleep,
	 * so a change takes effect on the next sleep.
	 */
	private static int updatetime = 2000;// 定时刷新时间
	/**
	 * When false, the reader loop does not call ReadData; only the options menu sets it to false.
	 */
	boolean updateFlag;// 控制更新的按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		updateFlag = true;
		CMainControl.isReadData = true;
		initView();
		super.onCreate(savedInstanceState);
	}
	/**
	 * The number of rows; datas, olddatas and dataViewList each get one entry per row, and
	 * updateList walks this many.
	 */
	private int countslist=0;
	/**
	 * 定时刷新界面
	 */
	Timer timer = null;
	boolean m_isStart = false;
	/*
	 * 动态UI
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				updateList();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 开始刷帧
	 */
	public void startTimer() {
		// Guard so a repeated onResume does not start a second Timer.
		if (m_isStart == false) {
			timer = new Timer();
			TimerTask task = new TimerTask() {
				public void run() {
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			};
			// The first tick comes after 100 ms and then one every 1000 ms, whatever updatetime
			// is; with 3000 ms, two of every three ticks find nothing new.
			timer.schedule(task, 100, 1000);
			m_isStart = true;
			return;
		}
	}

	/**
	 * 停止刷帧
	 */
	public void stopTimer() {
		if (m_isStart) {
			m_isStart = false;
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	@Override
	public void onDestroy() {
		CMainControl.isReadData = false;
		// Interrupting wakes the worker from sleep. The exception is caught and the loop, no longer
		// the current mthread, ends.
		Thread reader = mthread;
		// mthread is cleared before the interrupt so that the woken loop fails its mthread == this
		// check.
		mthread = null;
		reader.interrupt();
		stopTimer();
		super.onDestroy();
	}

	private void initView() {
		dataViewList = new ArrayList<TextView>();
		olddatas = new ArrayList<String>();
		datas = new ArrayList<String>();
		setContentView(R.layout.activity_diagreaddata);
		mSetView = (ImageView) findViewById(R.id.diagreaddataupdateset);
		mSetView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						DiagReadDataActivity.this);
				builder.setIcon(R.drawable.ic_launcher);
				builder.setTitle("请选择刷新频率");
				int nowsel = 0;
				// Index 0, 1 and 2 stand for 1000, 2000 and 3000 ms.
				final String[] items = new String[] { "1s", "2s", "3s" };
				// Any other value, such as the 5000 set by the menu, leaves nowsel at 0, so "1s"
				// is shown as selected.
				if (updatetime == 1000) {
					nowsel = 0;
				} else if (updatetime == 2000) {
					nowsel = 1;
				} else if (updatetime == 3000) {
					nowsel = 2;
				}
				// Each tap on a choice sets updatetime at once, so this saved value is what Cancel
				// restores.
				final int oldupdatetime = updatetime;
				builder.setSingleChoiceItems(items, nowsel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								if (which == 0) {
									updatetime = 1000;
								} else if (1 == which) {
									updatetime = 2000;
								} else if (2 == which) {
									updatetime = 3000;
								}
							}
						});
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								updatetime = oldupdatetime;
							}
						});
				builder.show();
			}
		});
		LayoutInflater mInflater = LayoutInflater.from(this);
		mLl_parent = (LinearLayout) findViewById(R.id.readdatady);
		
		List<String> titlelist = CMainControl.ReadDataTitle();
		// Each title adds an item view and a divider, and placeholders in olddatas and datas, so
		// index i means the same row in all three lists.
		for (int i = 0; i < titlelist.size(); i++) {
			countslist++;
			mLl_parent.addView(addItemView(mInflater, titlelist.get(i)));
			mLl_parent.addView(addLineView(mInflater));
			olddatas.add("--");
			datas.add("--");
		}

		backView = (ImageView) findViewById(R.id.diagreaddataback);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private View addItemView(LayoutInflater inflater, String titleText) {
		View view = inflater.inflate(R.layout.readdataitem, null);
		TextView tv = (TextView) view.findViewById(R.id.dydataitem);
		TextView title = (TextView) view.findViewById(R.id.dydatatitle);
		title.setText(titleText);
		tv.setText("--");
		// The view is appended in title order, so its index matches the value's index in datas.
		dataViewList.add(tv);
		return view;
	}

	private View addLineView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.lineview, null);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set before the new reader starts so that its loop condition holds.
		isUpdate = true;
		settingAdater();
		startTimer();
	}

	@Override
	public void onPause() {
		isUpdate = false;
		super.onPause();
		stopTimer();
	}

	@Override
	public void onStop() {
		isUpdate = false;
		super.onStop();
	}

	private synchronized void updateList() {
		if (datas.size() == 0) {
			return;
		}
		// For example, if datas[2] changes from "--" to "12", only row 2 gets setText and
		// olddatas[2] becomes "12"; equal values cost no view update.
		for (int i = 0; i < countslist; i++) {
			String newValue = datas.get(i);
			if (!olddatas.get(i).equals(newValue)) {
				dataViewList.get(i).setText(newValue);
				olddatas.set(i, newValue);
			}
		}
	}

	private void settingAdater() {
		// The reader from an earlier onResume, which the new reader waits for before it begins.
		final Thread previous = mthread;
		mthread = new Thread() {
			@Override
			public void run() {
				// Prepares a Looper, which the end of run quits before calling loop, so loop
				// returns at once and the thread ends.
				Looper.prepare();
				// The reader of an earlier start ends its pass first, so the two never read at once.
				try {
					if (previous != null) {
						previous.join();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// isUpdate is cleared in onPause and onStop, and onResume starts a new mthread; either
				// ends this read loop.
				while (isUpdate && mthread == this) {
					if (updateFlag) {
						listdata = CMainControl.ReadData();
						// Value i goes to row i, so ReadData must return no more values than there
						// are titles, or set throws.
						if (listdata != null) {
							for (int i = 0; i < listdata.size(); i++) {
								datas.set(i, listdata.get(i));
							}
						}
						try {
							// An interrupt from onDestroy ends the sleep early; the exception is
							// caught and the loop condition is checked again.
							sleep(updatetime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				Looper.myLooper().quit();
				Looper.loop();
			}
		};
		// As a daemon thread the reader does not keep the process alive on its own.
		mthread.setDaemon(true);
		mthread.start();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// Item ids 0, 2, 3 and 4 set 1000 ms, 2000 ms, 5000 ms or no reading.
		switch (item.getItemId()) {
		case 0:
			updatetime = 1000;
			updateFlag = true;
			Toast.makeText(this, "刷新频率变为1秒", Toast.LENGTH_SHORT).show();
			break;
			
		case 2:
			updatetime = 2000;
			updateFlag = true;
			Toast.makeText(this, "刷新频率变为2秒", Toast.LENGTH_SHORT).show();
			break;

		case 3:
			updatetime = 5000;
			updateFlag = true;
			Toast.makeText(this, "刷新频率变为1秒", Toast.LENGTH_SHORT).show();
			break;

		case 4:
			updateFlag = false;
			Toast.makeText(this, "不刷新界面", Toast.LENGTH_SHORT).show();
			break;

		}
		return true;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back blocks the UI thread for one second and then finishes; the method returns false for
		// every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 监控/拦截/屏蔽返回键
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			finish();
		}
		return false;

	}

}
