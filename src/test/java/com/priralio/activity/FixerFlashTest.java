package com.priralio.activity;

import static com.priralio.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.priralio.bluetooth.VciComServiceObj;
import com.priralio.model.ReceiveHexFileModel;
import com.priralio.net.HttpUtil;
import com.priralio.stubs.QcmsServer;
import com.priralio.stubs.VciBox;
import com.priralio.tools.CMainControl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** ECU flashing from the fixer screen: download, check, flash over the VCI, log. */
@RunWith(RobolectricTestRunner.class)
public class FixerFlashTest {
	private final HttpUtil httpUtil = CMainControl.httpUtil;

	@Before
	public void setUp() {
		QcmsServer.start();
	}

	@After
	public void tearDown() {
		CMainControl.httpUtil = httpUtil;
	}

	@Test
	public void flashEcuBySupplyNumberAndLogIt() {
		VciBox.install();
		login("wxry1");
		FixerFunctionActivity f = start(FixerFunctionActivity.class, new Intent());
		click(f, R.id.fixerflashecu);
		Diag1Activity d1 = open(f, Diag1Activity.class);
		calm();
		clickRow(d1, R.id.diag1list, 0);
		waitFor(() -> shadowOf(d1).peekNextStartedActivity() != null);
		FlashECUPrepareActivity fp = open(d1, FlashECUPrepareActivity.class);
		type(fp, R.id.flashecuprepareedit1, "SN20000001");
		calm();
		click(fp, R.id.flashEcupreparebtn);
		waitFor(() -> text(fp, R.id.flashecupreparetext2).equals("c81"));
		assertTrue(CMainControl.fileutils.FindHexFile(CMainControl.flashfile_name));

		type(fp, R.id.flashecuein, "M001003");
		calm();
		click(fp, R.id.flashecubtn);
		waitFor(() -> text(fp, R.id.errortextview).equals("刷写完成！"));
		waitFor(() -> "刷写记录已上传".equals(ShadowToast.getTextOfLatestToast()));
		destroy(fp);
		assertEquals(0, VciComServiceObj.gVciComSer.getState());
	}

	@Test
	public void corruptDownloadFailsMd5Check() {
		login("wxry1");
		CMainControl.httpUtil = new HttpUtil() {
			@Override
			public synchronized ReceiveHexFileModel GetECUHexFile(String supply_number) {
				ReceiveHexFileModel rem = super.GetECUHexFile(supply_number);
				rem.getData().setHex_file_data(rem.getData().getHex_file_data() + "\n");
				return rem;
			}
		};
		FlashECUPrepareActivity fp = start(FlashECUPrepareActivity.class, new Intent());
		type(fp, R.id.flashecuprepareedit1, "SN20000001");
		calm();
		click(fp, R.id.flashEcupreparebtn);
		waitFor(() -> "MD5码校验错误！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(fp, R.id.flashecupreparetext2));
	}
}
