/*
 * Runs as one JUnit method under Robolectric: it starts QcmsServer, installs VciBox, builds
 * MainActivity through its lifecycle and waits for the version check. It then prints a text
 * summary instead of asserting anything. The summary lists each tile's label and, for tiles that
 * start with an image, whether its drawable's resource name ends in unlock. It also reports the
 * disabled carousel dot, the outcome of the version check and VciComServiceObj's paired Bluetooth
 * devices.
 */
package com.priralio;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priralio.activity.MainActivity;
import com.priralio.activity.R;
import com.priralio.bluetooth.VciComServiceObj;
import com.priralio.model.ReceiveAppVersionModel;
import com.priralio.stubs.QcmsServer;
import com.priralio.stubs.VciBox;
import com.priralio.tools.CMainControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app: the server replacement, the VCI stand-in, then MainActivity under Robolectric,
 * and prints what the main screen shows. Not a test (its name keeps it out of the normal run):
 * mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		// Whatever start returns is printed before anything else runs.
		System.out.println("服务器替身: " + QcmsServer.start());
		VciBox.install();
		// setup drives create, start, resume and visible, so MainActivity's startup work, the
		// version check included, begins here.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The version check runs on a worker thread; give it a moment to answer.
		for (int i = 0; i < 30 && ShadowAlertDialog.getLatestAlertDialog() == null && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(100);
			// Idling the main looper runs posted UI work, where a dialog or toast from the worker
			// appears; the loop gives up after 30 × 100 ms, which is 3 s.
			shadowOf(Looper.getMainLooper()).idle();
		}
		StringBuilder sb = new StringBuilder("主界面:\n");
		int[] tiles = { R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout5, R.id.layout6,
				R.id.layout7, R.id.layout8, R.id.layout9, R.id.layout10, R.id.layout11 };
		for (int id : tiles) {
			LinearLayout tile = main.findViewById(id);
			// A tile's label is taken to be its last child and its icon, if any, its first.
			TextView label = (TextView) tile.getChildAt(tile.getChildCount() - 1);
			sb.append("  [").append(label.getText());
			if (tile.getChildAt(0) instanceof ImageView) {
				// getCreatedFromResId gives the resource the drawable was loaded from; that
				// resource's entry name picks the lock text.
				int res = shadowOf(((ImageView) tile.getChildAt(0)).getDrawable()).getCreatedFromResId();
				sb.append(" ").append(main.getResources().getResourceEntryName(res).endsWith("unlock") ? "已登录" : "未登录(锁)");
			}
			sb.append("]\n");
		}
		LinearLayout dots = main.findViewById(R.id.llayout);
		for (int i = 0; i < dots.getChildCount(); i++) {
			// A disabled dot is reported as the current carousel screen, numbered from 1 out of
			// the dot count.
			if (!dots.getChildAt(i).isEnabled()) {
				sb.append("  轮播图: 第").append(i + 1).append("/").append(dots.getChildCount()).append("屏\n");
			}
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The installed versionName, shown only when neither a dialog nor a toast appeared.
		String current = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
		if (dialog != null) {
			sb.append("  版本检查: ").append(shadowOf(dialog).getMessage()).append("\n");
		} else if (ShadowToast.getLatestToast() != null) {
			sb.append("  版本检查: ").append(ShadowToast.getTextOfLatestToast()).append("\n");
		} else {
			// With no dialog or toast, asks the server directly for its latest version and reports
			// that no update was needed, printing ? when the answer is null.
			ReceiveAppVersionModel rem = CMainControl.httpUtil.getAppNewVersion("0");
			sb.append("  版本检查: 服务器最新版本 ").append(rem == null ? "?" : rem.getVersion())
					.append("，当前版本 ").append(current).append("，无需更新\n");
		}
		// Newlines in the list's text are flattened so the whole list stays on one summary line.
		sb.append("  已配对蓝牙设备: ").append(VciComServiceObj.gVciComSer.getPairedBlueDeviceList().toString().replace("\n", " ")).append("\n");
		System.out.println(sb);
	}
}
