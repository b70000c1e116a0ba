/*
 * Drives the app's screens under Robolectric. Activities are built with a "category" extra and set
 * up, views are clicked with the main looper idled after each click, and the next started intent
 * is read from the shadow application to check navigation. The storage field reads the same
 * default preferences the app writes, so tests can check or seed score, levels and sound directly.
 * The more-apps tests serve a JSON feed from a local HttpServer whose address goes through the
 * moreapps.url system property. They poll until the background load posts its result, and the
 * server and property are cleared after each test.
 */
package com.elberex.scratchthatlogoquiz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.ToneGenerator;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.torremex.scratch.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * Built on the test application, so it sees the preferences the activities in the same test
	 * write.
	 */
	private MemoryStorage storage = new MemoryStorage(RuntimeEnvironment.getApplication());
	private HttpServer server;

	private <T extends Activity> T open(Class<T> type, int category) {
		// setup runs the lifecycle through resume, so onCreate has run before the activity is
		// returned.
		return Robolectric.buildActivity(type, new Intent().putExtra("category", category)).setup().get();
	}

	private MainActivity main() {
		return open(MainActivity.class, 0);
	}

	private Intent started() {
		// Each call takes one intent off the queue; null means nothing new has started since the
		// last call.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private void idle() {
		// Runs the tasks already queued on the main looper, so work a click or a background thread
		// has posted is done before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		idle();
		return view;
	}

	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	// The screens

	@Test
	public void splashStartsMainAfterASecond() {
		SplashActivity splash = open(SplashActivity.class, 0);
		// Nothing starts before the delay. Letting one second of looper time pass runs the delayed
		// start and finishes the splash.
		assertNull(started());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// A splash destroyed before its second passes is expected to start nothing.
		Robolectric.buildActivity(SplashActivity.class).setup().destroy();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertNull(started());
	}

	private void assertSound(View sound, int drawable, String description) {
		// Checks the drawable the background was made from and the description. After sound is
		// turned off, the button shows sound_02 and "Sound".
		assertEquals(drawable, shadowOf(sound.getBackground()).getCreatedFromResId());
		assertEquals(description, sound.getContentDescription());
	}

	@Test
	public void soundToggleIsStoredAndShownOnResume() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Sound is on by default, so the first click turns it off.
		View sound = click(main.get(), R.id.sound);
		assertFalse(storage.isSoundEnabled());
		assertSound(sound, R.drawable.sound_02, "Sound");
		// Turning sound back on from another screen must show on this main screen after it pauses
		// and resumes, so resume rereads the stored state.
		assertSound(click(open(HowToActivity.class, 0), R.id.sound), R.drawable.sound_01, "Mute");
		main.pause().resume();
		assertSound(sound, R.drawable.sound_01, "Mute");
	}

	@Test
	public void closeFinishesAndGoesHome() {
		MainActivity main = main();
		click(main, R.id.ivClose);
		assertTrue(main.isFinishing());
		assertTrue(started().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void howToPlayHasItsTitleAndBackFinishesIt() {
		HowToActivity howTo = open(HowToActivity.class, 0);
		assertEquals("How to play", text(howTo, R.id.tvHeaderText));
		click(howTo, R.id.imgBack);
		assertTrue(howTo.isFinishing());
	}

	// The game

	private void answer(Activity game, String text) {
		((EditText) game.findViewById(R.id.etAnswer)).setText(text);
		click(game, R.id.btnCheck);
	}

	@Test
	public void categoryTapOpensGame() {
		click(main(), R.id.tvCarCategory);
		Intent intent = started();
		assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
		// The car category is index 2 in Config order, and that index is the extra the game reads.
		assertEquals(2, intent.getIntExtra("category", -1));
	}

	@Test
	public void playingACategoryThroughFinishesIt() {
		GameActivity game = open(GameActivity.class, 0);
		assertEquals("Marcas", text(game, R.id.tvHeaderText));
		// Puma is not a Marcas logo, so only the toast appears and the level stays 0.
		answer(game, "Puma");
		assertEquals("Wrong answer", ShadowToast.getTextOfLatestToast());
		// Nike is right, so level 1 shows the adidas drawable and the field is emptied.
		answer(game, "Nike");
		ImageView logo = (ImageView) game.findViewById(R.id.ivLogo);
		assertEquals(R.drawable.adidas, shadowOf(logo.getDrawable()).getCreatedFromResId());
		assertEquals("", text(game, R.id.etAnswer));
		// The last logo finishes the game; two right answers give the 20 points checked next.
		answer(game, "Adidas");
		assertTrue(game.isFinishing());

		MainActivity main = main();
		assertEquals("20 points", text(main, R.id.mainScreenTotalPoints));
		// A finished category is disabled and grey, so clicking it starts nothing.
		TextView marcas = (TextView) click(main, R.id.tvMarcasCategory);
		assertFalse(marcas.isEnabled());
		assertEquals(Color.GRAY, marcas.getCurrentTextColor());
		assertNull(started());
	}

	@Test
	public void resetShowsWhenAllAreFinishedAndKeepsSound() {
		// Answers every logo of every category through LevelManager, so all categories finish
		// without opening a game screen.
		for (int category = 0; category < Config.names.size(); category++) {
			for (String logo : Config.logos[category]) {
				new LevelManager(RuntimeEnvironment.getApplication(), storage, category).checkAnswer(logo);
			}
		}
		storage.setStateSound(false);
		MainActivity main = main();
		// Reset restarts the main screen. The new screen must show 0 points, enabled categories
		// and no reset button, while sound stays off.
		click(main, R.id.tvReset);
		assertTrue(main.isFinishing());
		assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());

		main = main();
		assertEquals("0 points", text(main, R.id.mainScreenTotalPoints));
		assertTrue(main.findViewById(R.id.tvCartoonsCategory).isEnabled());
		assertEquals(View.GONE, main.findViewById(R.id.tvReset).getVisibility());
		assertFalse(storage.isSoundEnabled());
	}

	@Test
	public void answerCheckIgnoresOnlyCaseAndSpaces() {
		LevelManager levels = new LevelManager(RuntimeEnvironment.getApplication(), storage, 3);
		// Empty text and the category's second logo both fail and score nothing, because only the
		// current logo counts, which is Lion at level 0.
		assertFalse(levels.checkAnswer(""));
		assertFalse(levels.checkAnswer("Eagle"));
		assertEquals(0, storage.getTotalScore());
		assertTrue(levels.checkAnswer("  lION "));
		assertEquals(10, storage.getTotalScore());
		// After one right answer, level 1 points to the eagle drawable.
		assertEquals(R.drawable.eagle, levels.getLogoDrawable());
	}

	@Test
	public void tonesPlayOnlyWhileSoundIsOn() {
		GameActivity game = open(GameActivity.class, 1);
		// Rome and then Paris play a reject tone and an accept tone. After muting, the same pair
		// plays nothing, so two tones are recorded in all.
		answer(game, "Rome");
		answer(game, "Paris");
		storage.setStateSound(false);
		answer(game, "Rome");
		answer(game, "London");
		assertEquals(2, ShadowToneGenerator.getPlayedTones().size());
		assertEquals(ToneGenerator.TONE_PROP_NACK, ShadowToneGenerator.getPlayedTones().get(0).type());
		assertEquals(ToneGenerator.TONE_PROP_ACK, ShadowToneGenerator.getPlayedTones().get(1).type());
	}

	// More apps, rating and crash reports

	// Serves stubs/moreapps.json on a free port of this machine.
	private void serveFeed() throws Exception {
		// The path is relative to the directory the tests run in.
		final byte[] feed = Files.readAllBytes(Paths.get("stubs/moreapps.json"));
		// Port 0 lets the system choose a free port, which is read back for the URL.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// Each reply is held back 300000000 ns, about 0.3 s, before the 200 status and the
			// feed bytes are sent.
			LockSupport.parkNanos(300000000);
			exchange.sendResponseHeaders(200, feed.length);
			exchange.getResponseBody().write(feed);
			exchange.close();
		});
		server.start();
		// Utils reads this property on each request, so it must be set before the more-apps screen
		// opens.
		System.setProperty("moreapps.url", "http://localhost:" + server.getAddress().getPort() + "/");
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
		// Cleared so a later test falls back to the default address in Utils.
		System.clearProperty("moreapps.url");
	}

	private void await(BooleanSupplier done) throws InterruptedException {
		// Polls up to 100 times, 50 ms apart, which is about five seconds, and runs main-looper
		// tasks each round. On timeout it returns quietly, and the caller's assertions report the
		// failure.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
	}

	private ListView moreApps() throws InterruptedException {
		ListView list = (ListView) open(MoreAppsActivity.class, 0).findViewById(R.id.listViewMoreApps);
		// Three rows are expected, either from the served feed or from the copy kept after an
		// earlier load.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		return list;
	}

	@Test
	public void moreAppsListsTheFeedThenTheKeptList() throws Exception {
		// A kept feed of "[]" makes the first result an empty list; the three served apps follow
		// once the delayed reply arrives.
		RuntimeEnvironment.getApplication().getSharedPreferences("moreapps", 0).edit().putString("feed", "[]").commit();
		serveFeed();
		ListView list = moreApps();
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Flag Match", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		row.performClick();
		assertEquals("market://details?id=com.example.flagmatch", started().getDataString());

		// With the server stopped the fetch fails, but the feed saved by the first load is listed.
		// Because a kept feed exists, no error is reported and no toast appears.
		server.stop(0);
		assertEquals(3, moreApps().getAdapter().getCount());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreAppsWithNoFeedSaysSo() throws Exception {
		serveFeed();
		// With nothing kept and no server, the request fails and the screen reports it with a
		// toast.
		server.stop(0);
		open(MoreAppsActivity.class, 0);
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Can't get more apps!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rateNowOpensTheMarket() {
		click(main(), R.id.llRateNow);
		assertEquals("market://details?id=com.torremex.scratch", started().getDataString());
	}

	@Test
	public void ratingIsAskedFromTheThirdStartUntilNoThanks() {
		// AppRater counts launches in its own preferences: the first two starts stay silent and
		// the third shows the dialog.
		main();
		main();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		main();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// No, thanks stores a flag, so the fourth start shows no new dialog and the latest dialog
		// is still the same one.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		main();
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void crashIsOfferedByMailAtTheNextStart() {
		// Clearing the default handler first leaves the one the app registers with nothing after
		// it, so the exception is only written to the trace and not passed on.
		Thread.setDefaultUncaughtExceptionHandler(null);
		main();
		// Calls the handler directly, which writes the trace without crashing the test thread.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
				new IllegalStateException("boom"));
		main();
		// The next start finds the trace and starts a chooser whose EXTRA_INTENT holds the mail.
		Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("bugreports@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Error report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("boom"));
	}
}
