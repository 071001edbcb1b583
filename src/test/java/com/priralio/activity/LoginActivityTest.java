/*
 * Drives the login screen from MainActivity's role tiles against QcmsServer. It checks where each
 * login leads and what the login leaves in CMainControl and in the stored preferences. Each test
 * starts the server, clears the login state and builds a fresh MainActivity. open then taps a
 * tile, checks the intent it started and builds the LoginActivity from that intent, so the login
 * screen receives exactly the extras the tile put in.
 */
package com.priralio.activity;

import static com.priralio.activity.Screens.waitFor;
import static com.priralio.activity.PublicScreensTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.priralio.stubs.QcmsServer;
import com.priralio.tools.CMainControl;
import com.priralio.tools.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The login of each role from MainActivity's tiles, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private Activity main;

	@Before
	public void setUp() {
		QcmsServer.start();
		CMainControl.resetlogin();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Taps the tile and opens the screen that it starts. */
	private <T extends Activity> T open(int tile, Class<T> cls) {
		main.findViewById(tile).performClick();
		// getNextStartedActivity consumes the intent, so each tap is read once; if the tap started
		// nothing, the null intent fails at getComponent.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	@Test
	public void loginOpensEachRolesFunctionScreenAndRemembersThePassword() {
		// The remember flag is stored before any login, so every login in the loop saves the name
		// and password that the final check reads back.
		Utils.putValue(main, CMainControl.REMEMBERPASSWORD_TAG, 1);
		// The three arrays are index-aligned: tile i logs in names[i] and must lead to screens[i].
		int[] tiles = { R.id.layout10, R.id.layout11, R.id.layout9 };
		String[] names = { "ywy1", "wxry1", "sale1" };
		Class<?>[] screens = { BusinessFunctionActivity.class, FixerFunctionActivity.class, SalesFunctionActivity.class };
		for (int i = 0; i < 3; i++) {
			LoginActivity a = open(tiles[i], LoginActivity.class);
			((EditText) a.findViewById(R.id.loginname)).setText(names[i]);
			((EditText) a.findViewById(R.id.loginpassword)).setText("123456");
			a.findViewById(R.id.loginbtn).performClick();
			// The login answer comes back asynchronously; the screen finishing shows that the
			// answer arrived and the next screen was started.
			waitFor(() -> a.isFinishing());
			assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
			assertEquals(names[i], CMainControl.username);
			assertEquals(names[i], Utils.getValue(main, CMainControl.USERNAME_TAG, ""));
		}
		// These are checked after the loop, so the three role models are held side by side and a
		// later role's login clears none of them.
		assertEquals(1, CMainControl.BussinesUserModel.getId());
		assertEquals(1, CMainControl.AfterServiceUserLoginModel.getAfter_service_station_id());
		assertEquals(1, CMainControl.ProductSaleModel.getProduct_sale_company_id());
		// the next login screen is filled with the remembered name and password
		CMainControl.resetlogin();
		// After resetlogin has cleared the session, the password field can only be filled from
		// what the first login stored.
		LoginActivity a = open(R.id.layout9, LoginActivity.class);
		assertEquals("123456", ((EditText) a.findViewById(R.id.loginpassword)).getText().toString());
	}

	@Test
	public void loginRefusesAnEmptyFieldAndShowsTheServersRefusal() {
		LoginActivity a = open(R.id.layout10, LoginActivity.class);
		((EditText) a.findViewById(R.id.loginname)).setText("ywy1");
		a.findViewById(R.id.loginbtn).performClick();
		// Only the name is filled, so the refusal happens locally and its toast is there at once,
		// with no wait.
		assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());

		// Clearing the toast record makes waitForToast wait for the server's answer instead of
		// returning on the earlier toast.
		ShadowToast.reset();
		((EditText) a.findViewById(R.id.loginpassword)).setText("000000");
		a.findViewById(R.id.loginbtn).performClick();
		waitForToast();
		assertEquals("用户名或密码错误!", ShadowToast.getTextOfLatestToast());
		// A refused login sets no business user and starts no screen.
		assertNull(CMainControl.BussinesUserModel);
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
