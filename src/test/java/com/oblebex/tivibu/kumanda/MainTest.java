package com.oblebex.tivibu.kumanda;

import static com.oblebex.tivibu.kumanda.LoginTest.ayarlar;
import static com.oblebex.tivibu.kumanda.LoginTest.connect;
import static com.oblebex.tivibu.kumanda.LoginTest.field;
import static com.oblebex.tivibu.kumanda.LoginTest.launch;
import static com.oblebex.tivibu.kumanda.LoginTest.listen;
import static com.oblebex.tivibu.kumanda.LoginTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs M1 to M7: Main reached from Login, with a peer of the test's own on port 7889. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/**
	 * Set by reachMain. It stays null in tests that fail early or never call it, hence the null
	 * checks in close().
	 */
	private ServerSocket server;
	private Socket peer;
	private BufferedReader lines;
	private ActivityController<Main> controller;
	private Main main;

	/** Connects from Login to 127.0.0.1, starts the Main that Login asks for, takes its connection. */
	private void reachMain() throws Exception {
		server = listen();
		Login login = launch();
		connect(login, "127.0.0.1");
		// Login opens a probe connection of its own first; accepting and closing it here makes the
		// next accept() return Main's connection.
		server.accept().close(); // Login's probe
		// setup() runs Main's creation, during which it connects; that connection waits in the
		// backlog until the accept below.
		controller = start(shadowOf(login).getNextStartedActivity());
		main = controller.get();
		peer = server.accept();
		// With this timeout, a command that never arrives fails readLine after 5 s instead of
		// hanging the test.
		peer.setSoTimeout(5000);
		lines = new BufferedReader(new InputStreamReader(peer.getInputStream(), StandardCharsets.UTF_8));
	}

	@After
	public void close() throws Exception {
		if (peer != null)
			peer.close();
		if (server != null)
			server.close();
	}

	private void tap(int id) {
		main.findViewById(id).performClick();
	}

	private boolean shown(int id) {
		return main.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private void assertWaiting(boolean waiting) {
		// The wait bar and the normal bar are expected to always show opposite each other.
		assertEquals(waiting, shown(R.id.alt_kisim_bekleme));
		assertEquals(!waiting, shown(R.id.alt_kisim_normal));
	}

	private void swipe(View view, float fromX, float fromY, float toX, float toY) {
		long now = SystemClock.uptimeMillis();
		// Only DOWN and UP are sent, 100 ms apart with no MOVE, so Main must judge the swipe from
		// these two points alone.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	@Test
	public void openConnectsToTheSavedAddressOrShowsTheToastAndFinishes() throws Exception {
		ayarlar().edit().putString("IP", "127.0.0.1").commit();
		// Built directly with a saved address but no server listening yet, so its connect is
		// refused and it finishes.
		Main alone = Robolectric.buildActivity(Main.class).setup().get();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Bağlatı Kurulamadı."));
		assertTrue(alone.isFinishing());

		// The same saved address now reaches the server that reachMain opens.
		reachMain();
		assertFalse(main.isFinishing());
	}

	@Test
	public void channelButtonsSendLeftAndRightAndShowTheWaitCount() throws Exception {
		reachMain();
		tap(R.id.Onceki_kanal);
		assertEquals("Left", lines.readLine());
		tap(R.id.Sonraki_kanal);
		assertEquals("Right", lines.readLine());

		// Idling runs the tasks the taps posted, which brings up the wait bar.
		shadowOf(Looper.getMainLooper()).idle();
		assertWaiting(true);
		// The count starts at 12 seconds in two digits. After 11 s it reads 12 - 11 = 1, shown as
		// "01", and one more second ends the wait.
		assertEquals("12", field(main, R.id.timer_text));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertEquals("01", field(main, R.id.timer_text));
		assertWaiting(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertWaiting(false);
	}

	@Test
	public void volumeFullScreenAndMuteSendTheirCommands() throws Exception {
		reachMain();
		tap(R.id.Sesi_ac);
		tap(R.id.Sesi_kis);
		tap(R.id.Tam_ekran);
		tap(R.id.Mute);
		// The lines are read after all four taps; the socket keeps them in the order they were
		// sent.
		assertEquals("Up", lines.readLine());
		assertEquals("Down", lines.readLine());
		assertEquals("AltEnter", lines.readLine());
		assertEquals("Click;680;385;60;85", lines.readLine());
		// None of these four commands starts the wait.
		assertWaiting(false);
	}

	@Test
	public void channelListOpensWithTheFavouritesAndClosesIntoTheWait() throws Exception {
		reachMain();
		View liste = main.findViewById(R.id.Kanal_listesi);
		tap(R.id.Kanal_listesi);
		assertEquals("Click;759;400;73;90", lines.readLine());
		// getCreatedFromResId tells which drawable the button now has: the close icon while the
		// list is open.
		assertEquals(R.drawable.kanal_listesi_kapat, shadowOf(liste.getBackground()).getCreatedFromResId());
		assertTrue(shown(R.id.fav_container));
		assertEquals("Yukarı", field(main, R.id.sesi_ac_text));
		assertEquals("Aşağı", field(main, R.id.sesi_kis_text));

		tap(R.id.Kanal_listesi);
		// The second tap closes the list with a double click and starts the wait. It also restores
		// the icon, hides the favourites and puts back the volume labels.
		assertEquals("DbClick;759;200;73;20", lines.readLine());
		assertWaiting(true);
		assertEquals(R.drawable.kanal_listesi, shadowOf(liste.getBackground()).getCreatedFromResId());
		assertFalse(shown(R.id.fav_container));
		assertEquals("Sesi Aç", field(main, R.id.sesi_ac_text));
		assertEquals("Sesi Kıs", field(main, R.id.sesi_kis_text));
	}

	@Test
	public void favAlternatesItsTwoClicks() throws Exception {
		reachMain();
		tap(R.id.Kanal_listesi);
		assertEquals("Click;759;400;73;90", lines.readLine());
		// Three taps send the first click, then the second, then the first again.
		tap(R.id.Fav);
		tap(R.id.Fav);
		tap(R.id.Fav);
		assertEquals("Click;450;420;20;95", lines.readLine());
		assertEquals("Click;375;420;10;95", lines.readLine());
		assertEquals("Click;450;420;20;95", lines.readLine());
	}

	@Test
	public void swipesSendChannelAndVolumeCommandsPastTheirThresholds() throws Exception {
		reachMain();
		View layout = main.findViewById(R.id.mainLayout);
		View text1 = main.findViewById(R.id.Text1);
		float x = 160, y = text1.getTop() + 5;
		// 51 px across is past the horizontal threshold, and 101 px down or up is past the
		// vertical one.
		swipe(layout, x, y, x + 51, y);
		assertEquals("Right", lines.readLine());
		assertEquals("Sonraki Kanala geçildi", ShadowToast.getTextOfLatestToast());
		assertWaiting(true);
		swipe(layout, x, y, x - 51, y);
		assertEquals("Left", lines.readLine());
		swipe(layout, x, y, x, y + 101);
		assertEquals("Down", lines.readLine());
		swipe(layout, x, y + 101, x, y);
		assertEquals("Up", lines.readLine());

		// Moves of 50 across and 100 down, or the reverse, send nothing. The next line read is the
		// full-screen command, which shows that neither swipe wrote a line.
		swipe(layout, x, y, x + 50, y + 100);
		swipe(layout, x, y, x - 50, y - 100);
		tap(R.id.Tam_ekran);
		assertEquals("AltEnter", lines.readLine());
	}

	@Test
	public void leavingMainClosesTheConnection() throws Exception {
		reachMain();
		// Running the lifecycle to destroy makes Main close its socket, which the peer sees as end
		// of stream: readLine returns null.
		controller.pause().stop().destroy();
		assertNull(lines.readLine());
	}
}
