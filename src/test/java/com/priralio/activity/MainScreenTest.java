/*
 * Opens MainActivity as a user would and checks its tiles, the lock icons for the login state, a
 * slideshow step and the version notice. It also checks the service dial, the push-notification
 * popup, and the release of the timer, receiver and popup on destroy. QcmsServer answers the
 * version request. tearDown clears the business user so that a logged-in state set by one test
 * does not change the icons in the next.
 */
package com.priralio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.priralio.model.BussinesUserModel;
import com.priralio.stubs.QcmsServer;
import com.priralio.tools.CMainControl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The main screen as a user opens it: tiles, lock icons, slideshow, version check, dial, push. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		QcmsServer.start();
	}

	@After
	public void tearDown() {
		CMainControl.BussinesUserModel = null;
	}

	private static int icon(MainActivity main, int id) {
		// getCreatedFromResId gives the drawable resource the ImageView was set from, so icons are
		// compared by resource id, not by pixels.
		return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static int dotColor(LinearLayout dots, int i) {
		// getCurrent picks the state-list entry for the dot's current state, and the colour is
		// read from that entry's GradientDrawable.
		return ((GradientDrawable) ((ImageView) dots.getChildAt(i)).getDrawable().getCurrent()).getColor().getDefaultColor();
	}

	@Test
	public void startShowsTilesLocksSlideshowAndVersionAnswer() throws Exception {
		// An older installed version, so the server's "1.0" brings up the update notice.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		// A non-null business user is enough to change the lock icons: tile 10 then shows unlocked
		// while tiles 9 and 11 stay locked.
		CMainControl.BussinesUserModel = new BussinesUserModel();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertEquals("故障诊断", ((TextView) ((LinearLayout) main.findViewById(R.id.layout6)).getChildAt(0)).getText().toString());
		assertEquals(R.drawable.maincoin9lock, icon(main, R.id.maincoin9img));
		assertEquals(R.drawable.maincoin10unlock, icon(main, R.id.maincoin10img));
		assertEquals(R.drawable.maincoin11lock, icon(main, R.id.maincoin11img));

		// The slideshow's timer tick steps to the next screen and the dots follow it. The tick is
		// given directly: the timers of earlier activities in this JVM step the same static counter.
		LinearLayout dots = main.findViewById(R.id.llayout);
		assertFalse(dots.getChildAt(0).isEnabled());
		// mnowimage is static, so it is set to 0 by reflection before the tick; without this the
		// expected page would depend on ticks from earlier activities.
		Field now = MainActivity.class.getDeclaredField("mnowimage");
		now.setAccessible(true);
		now.setInt(null, 0);
		// An empty Message sent to this handler acts as one timer tick.
		Field tick = MainActivity.class.getDeclaredField("taskHandler");
		tick.setAccessible(true);
		((Handler) tick.get(main)).dispatchMessage(new Message());
		assertTrue(dots.getChildAt(0).isEnabled());
		// After one tick from page 0, dot 0 is enabled and dot 1 disabled, so the disabled dot
		// marks the page on show. That dot is drawn 0xFFFFFFFF and the others 0xFF555555.
		assertFalse(dots.getChildAt(1).isEnabled());
		// the dot of the page on show is drawn in its own colour
		assertEquals(0xFFFFFFFF, dotColor(dots, 1));
		assertEquals(0xFF555555, dotColor(dots, 0));

		// The version check answers in the background, so the test polls for the dialog instead of
		// reading it at once.
		Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前APP版本为：0.9；网上发布最新版本为：1.0；请下载最新版本！", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void serviceTileDialsTheServiceLine() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The service tile only starts a dial intent, which the shadow records without placing a
		// call.
		main.findViewById(R.id.layout1).performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:05550100000", dial.getDataString());
	}

	@Test
	public void openedNotificationRelaunchesMainWithItsTitleAndAlertInThePopup() {
		Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		opened.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "服务通知");
		opened.putExtra(JPushInterface.EXTRA_ALERT, "三月服务政策调整");
		// The broadcast goes to the app's registered receivers; idling the main looper lets the
		// receiver run before the started intent is read.
		app.sendBroadcast(opened);
		shadowOf(Looper.getMainLooper()).idle();
		Intent launch = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		// The flags must be exactly NEW_TASK together with CLEAR_TOP, with no others set.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, launch.getFlags());

		// The relaunch intent carries the title and alert as extras; the popup is checked only
		// after the looper clock has moved 500 ms.
		Robolectric.buildActivity(MainActivity.class, launch).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View content = popup.getContentView();
		assertEquals("服务通知", ((TextView) content.findViewById(R.id.ppptitletext)).getText().toString());
		assertEquals("三月服务政策调整", ((TextView) content.findViewById(R.id.pppcontexttext)).getText().toString());
		// The popup's button dismisses it.
		content.findViewById(R.id.pppbtn).performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void closedMainLeavesNoSlideshowTimerReceiverOrPopup() {
		// Only the title extra is set, and that alone is enough for the popup to appear.
		Intent opened = new Intent().putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "服务通知");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, opened).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		Timer slides = ReflectionHelpers.getField(c.get(), "timer");
		BroadcastReceiver receiver = ReflectionHelpers.getField(c.get(), "mMessageReceiver");
		// Runs the same pause, stop and destroy sequence that the system uses when the screen
		// closes.
		c.pause().stop().destroy();
		assertFalse(popup.isShowing());
		// java.util.Timer throws IllegalStateException from schedule once it has been cancelled,
		// so this proves the slideshow timer was cancelled. The 60 s delay keeps the empty task
		// from running if the timer were still live.
		assertThrows(IllegalStateException.class, () -> slides.schedule(new TimerTask() {
			public void run() {
			}
		}, 60000));
		// The receiver object read before destroy must no longer appear among the app's registered
		// receivers.
		assertTrue(shadowOf(app).getRegisteredReceivers().stream().noneMatch(w -> w.broadcastReceiver == receiver));
	}
}
