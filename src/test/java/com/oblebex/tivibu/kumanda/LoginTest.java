package com.oblebex.tivibu.kumanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs L1 to L5: Login as the launcher starts it, and the rules that they rest on. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * The tests assert that Login saves the last good address here under key "IP" and shows it on
	 * the next launch.
	 */
	static SharedPreferences ayarlar() {
		return app().getSharedPreferences("ayarlar", Context.MODE_PRIVATE);
	}

	/** Starts the activity that the intent names, set up and visible, as Android would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> start(Intent intent) throws Exception {
		// A recorded intent carries only the target's class name, so the class is loaded from it.
		// asSubclass fails fast on a non-Activity, and setup() runs create, start and resume and
		// makes the activity visible.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// The cast to T is unchecked, so a wrong T shows up only as a ClassCastException where the
		// caller uses get().
		return (ActivityController<T>) Robolectric.buildActivity(type, intent).setup();
	}

	/** Starts the launcher activity that the manifest names. */
	static Login launch() throws Exception {
		// The package manager gives the intent for the MAIN/LAUNCHER activity, so the cast fails
		// the test if the launcher is anything but Login.
		return (Login) start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())).get();
	}

	/** The peer on port 7889 of this machine, where the PC's command server would listen. */
	static ServerSocket listen() throws Exception {
		// The OS completes a client's connect into the backlog of 50 even before accept() is
		// called. The 5 s timeout makes accept() throw rather than hang when the app never
		// connects.
		ServerSocket server = new ServerSocket(7889, 50, InetAddress.getByName("127.0.0.1"));
		server.setSoTimeout(5000);
		return server;
	}

	/** Types the address into ip_address and taps baglan. */
	static void connect(Login login, String address) {
		((EditText) login.findViewById(R.id.ip_address)).setText(address);
		// performClick runs the click listener at once on this thread, so its effects can be
		// asserted right after.
		login.findViewById(R.id.baglan).performClick();
	}

	static String field(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static List<String> history() {
		Dbhelper helper = new Dbhelper(app());
		List<String> ips = new ArrayList<String>();
		// Addresses are listed in the order Get_Bookmarks returns them; try-with-resources closes
		// the cursor before the helper is closed.
		try (Cursor cursor = helper.Get_Bookmarks()) {
			while (cursor.moveToNext())
				ips.add(cursor.getString(cursor.getColumnIndex(Dbhelper.COL_IP)));
		}
		helper.close();
		return ips;
	}

	@Test
	public void openShowsTheAddressSavedLast() throws Exception {
		// The first launch finds no saved address. The second launch is a new Login that reads the
		// "IP" just committed.
		assertEquals("", field(launch(), R.id.ip_address));
		ayarlar().edit().putString("IP", "127.0.0.1").commit();
		assertEquals("127.0.0.1", field(launch(), R.id.ip_address));
	}

	@Test
	public void connectSavesTheAddressStartsMainAndKeepsItOnceInTheHistory() throws Exception {
		try (ServerSocket server = listen()) {
			Login login = launch();
			// The spaces around the address check that it is trimmed before it is saved and
			// stored.
			connect(login, " 127.0.0.1 ");
			// Taken before the second connect, which checks that connecting again with the same
			// address adds no second history row.
			Intent started = shadowOf(login).getNextStartedActivity();
			connect(login, "127.0.0.1");

			assertEquals(Main.class.getName(), started.getComponent().getClassName());
			assertEquals("Bağlantı Başarılı", ShadowToast.getTextOfLatestToast());
			assertEquals("127.0.0.1", ayarlar().getString("IP", null));
			assertEquals(List.of("127.0.0.1"), history());
		}
	}

	@Test
	public void connectWithARefusedOrUnansweredAddressStartsNoMain() throws Exception {
		Login login = launch();
		// "1.2.3" has only three parts, so validation fails and nothing is saved.
		connect(login, "1.2.3");
		assertEquals("Geçersiz IP Adresi", ShadowToast.getTextOfLatestToast());
		assertNull(ayarlar().getString("IP", null));

		// Nothing listens on port 7889.
		connect(login, "127.0.0.1");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Bağlatı Kurulamadı."));
		assertNull(shadowOf(login).getNextStartedActivity());
		// A failed connection adds nothing to the history.
		assertTrue(history().isEmpty());
	}

	@Test
	public void historyListsTheAddressesAndPutsThePickedOneIntoTheField() throws Exception {
		Dbhelper helper = new Dbhelper(app());
		// Inserted in the opposite of the order the dialog shows, so the list order comes from
		// sorting, not from insertion.
		helper.ekle("127.0.0.2");
		helper.ekle("127.0.0.1");
		helper.close();
		Login login = launch();

		login.findViewById(R.id.history).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter items = dialog.getListView().getAdapter();
		assertEquals("Geçmiş IPler", shadowOf(dialog).getTitle().toString());
		assertEquals(2, items.getCount());
		assertEquals("127.0.0.1", items.getItem(0).toString());
		assertEquals("127.0.0.2", items.getItem(1).toString());

		shadowOf(dialog).clickOnItem(1);
		assertEquals("127.0.0.2", field(login, R.id.ip_address));
		assertEquals("127.0.0.2", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clearHistoryEmptiesItAndKeepsTheSavedAddress() throws Exception {
		ayarlar().edit().putString("IP", "127.0.0.1").commit();
		Dbhelper helper = new Dbhelper(app());
		helper.ekle("127.0.0.1");
		helper.close();
		Login login = launch();

		// Runs the options menu item gecmis_sil as if the user chose it; true means the activity
		// handled it.
		assertTrue(login.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.gecmis_sil, 0));
		assertEquals("Geçmiş Silindi!", ShadowToast.getTextOfLatestToast());
		assertTrue(history().isEmpty());
		// Clearing the history leaves the saved address as it was.
		assertEquals("127.0.0.1", ayarlar().getString("IP", null));
	}

	@Test
	public void helpOpensYardimWithTheHelpText() throws Exception {
		Login login = launch();
		login.findViewById(R.id.yardim).performClick();
		// Under Robolectric, Login only records the intent for Yardim, so the test builds Yardim
		// from it.
		Yardim yardim = (Yardim) start(shadowOf(login).getNextStartedActivity()).get();
		assertTrue(field(yardim, R.id.yardim_text).contains("7889 numaralı tcp portunun açık olması gerekir"));
	}

	@Test
	public void validateIPAddressTakesOnlyFourNumbersFrom0To255() {
		// Built with new and given no lifecycle, so ValidateIPAddress must work without views or a
		// context.
		Login login = new Login();
		assertTrue(login.ValidateIPAddress("127.0.0.1"));
		assertFalse(login.ValidateIPAddress(""));
		assertFalse(login.ValidateIPAddress("1.2.3.4.5"));
		assertFalse(login.ValidateIPAddress("a.b.c.d"));
		assertFalse(login.ValidateIPAddress("1.2.3.x"));
		// 300 is above 255 and -1 is below 0, so four numeric parts alone do not pass.
		assertFalse(login.ValidateIPAddress("300.1.1.1"));
		assertFalse(login.ValidateIPAddress("1.2.3.-1"));
	}

	@Test
	public void dbhelperKeepsEachAddressOnceInAscendingTextOrder() {
		Dbhelper helper = new Dbhelper(app());
		helper.ekle("127.0.0.9");
		helper.ekle("127.0.0.10");
		helper.ekle("127.0.0.9");
		helper.close();
		assertEquals(List.of("127.0.0.10", "127.0.0.9"), history());
	}
}
