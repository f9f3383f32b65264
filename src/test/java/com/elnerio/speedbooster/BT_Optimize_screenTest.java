/*
 * Robolectric tests for the optimize screen's scan and stop flow, with two shadows standing in for
 * the system. Package sizes are answered from the static sizes map on a delayed background thread,
 * and every stopped package lands in the static stopped list. run() installs a fake running
 * process with its package, reset() empties both collections before each case, and openScreen,
 * waitFor and openScannedScreen are static so BT_Optimize_screenSettingsTest reuses them.
 */
package com.elnerio.speedbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnerio.speedbooster.data.BatteryInfo_data;
import com.elnerio.speedbooster.data.ConstantData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/** The optimize screen's app scan and "Optimize now", opened as MainActivity opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BT_Optimize_screenTest.DevicePackageManager.class,
		BT_Optimize_screenTest.RecordingActivityManager.class})
public class BT_Optimize_screenTest {
	// Keyed by package name; a package with no entry makes the size lookup throw.
	static final Map<String, PackageStats> sizes = new HashMap<>();
	// Every argument passed to killBackgroundProcesses, in call order; tests check only
	// membership.
	static final List<String> stopped = new ArrayList<>();

	/**
	 * Answers size requests a little later from another thread, as a device does from a binder
	 * thread; a package without sizes is refused, as where the lookup is blocked.
	 */
	@Implements(className = "android.app.ApplicationPackageManager")
	public static class DevicePackageManager extends ShadowApplicationPackageManager {
		@Implementation
		protected void getPackageSizeInfoAsUser(String name, int uid, Object observer) {
			if (!sizes.containsKey(name))
				throw new SecurityException("size lookup blocked");
			// The 50 ms delay on a separate thread makes the answer arrive after the call has
			// returned, so the screen cannot count on a synchronous result.
			new Thread(() -> {
				try {
					Thread.sleep(50);
					((IPackageStatsObserver) observer).onGetStatsCompleted(sizes.get(name), true);
				} catch (InterruptedException | RemoteException e) {
					// An interrupted or failed callback becomes an uncaught exception on this
					// helper thread, not on the test thread.
					throw new RuntimeException(e);
				}
			}).start();
		}
	}

	/** Records every package whose background processes are stopped. */
	@Implements(ActivityManager.class)
	public static class RecordingActivityManager extends ShadowActivityManager {
		@Implementation
		protected void killBackgroundProcesses(String packageName) {
			stopped.add(packageName);
		}
	}

	@Before
	public void reset() {
		// The static collections and the shared battery record outlive a test, so each case starts
		// empty.
		sizes.clear();
		stopped.clear();
		ConstantData.btInfo_Data = new BatteryInfo_data();
	}

	/** Opens MainActivity, taps its button and opens the screen it starts. */
	static BT_Optimize_screen openScreen() {
		// setupActivity takes MainActivity through resume, which also writes the devicesize_flag
		// that the screen reads.
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.btnoptimize).performClick();
		// Building from the recorded intent reproduces exactly what the button started.
		return Robolectric.buildActivity(BT_Optimize_screen.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** Runs the main looper until the condition holds; the screen's threads sleep in real time. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The loop fails with "timed out" once 15 s of wall time pass; the 50 ms sleep gives
		// background threads real time between looper idles.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	static String label(BT_Optimize_screen screen) {
		return ((Button) screen.findViewById(R.id.btncancel)).getText().toString();
	}

	/** Opens the screen and waits until the stage thread has finished its scans. */
	static BT_Optimize_screen openScannedScreen() throws InterruptedException {
		BT_Optimize_screen screen = openScreen();
		String cancel = screen.getString(R.string.Cancel);
		// The button reads Cancel while scanning; any other label, Optimize now or Finish, means
		// the scans ended.
		waitFor(() -> !label(screen).equals(cancel));
		return screen;
	}

	private static void run(String processName, int flags, long codeSize, long cacheSize,
			List<RunningAppProcessInfo> processes) {
		Context context = RuntimeEnvironment.getApplication();
		// Pids start at 100 and grow with the list, so each process gets a distinct pid.
		processes.add(new RunningAppProcessInfo(processName, processes.size() + 100, null));
		// The app's own process is listed but gets no package or sizes, since the screen never
		// lists its own package.
		if (processName.equals(context.getPackageName()))
			return;
		PackageInfo info = new PackageInfo();
		info.packageName = processName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = processName;
		// FLAG_INSTALLED is always set; callers add FLAG_SYSTEM to make a system app.
		info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED | flags;
		shadowOf(context.getPackageManager()).installPackage(info);
		// A plain green icon gives each cell a drawable to bind.
		shadowOf(context.getPackageManager()).setApplicationIcon(processName, new ColorDrawable(0xFF00FF00));
		PackageStats stats = new PackageStats(processName);
		stats.codeSize = codeSize;
		stats.cacheSize = cacheSize;
		// An entry here makes the shadowed size lookup answer for this package; removing it
		// afterwards makes the lookup throw instead.
		sizes.put(processName, stats);
	}

	@Test
	public void scanListsOrdinaryAppsThenOptimizeStopsThemAndCountsThem() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		List<RunningAppProcessInfo> processes = new ArrayList<>();
		// Four processes: mail and game are ordinary, system carries FLAG_SYSTEM and the app
		// itself is skipped, so two cells remain in process order, with game second, and the label
		// counts 2.
		run("com.example.mail", 0, 1000, 0, processes);
		run("com.example.system", ApplicationInfo.FLAG_SYSTEM, 1000, 0, processes);
		run(context.getPackageName(), 0, 0, 0, processes);
		run("com.example.game", 0, 0, 500, processes);
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(activityManager).setProcesses(processes);

		BT_Optimize_screen screen = openScannedScreen();
		// The bar fills on its own thread, which may end after the label changes.
		ProgressBar bar = (ProgressBar) screen.findViewById(R.id.pb_optimize);
		waitFor(() -> bar.getProgress() == 100);
		assertEquals(screen.getString(R.string.optimize_now), label(screen));
		GridView grid = (GridView) screen.findViewById(R.id.gridView1);
		TextView power = (TextView) screen.findViewById(R.id.txtpower_consumption);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(2, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals("com.example.game", ((TextView) cell.findViewById(R.id.item_text)).getText().toString());
		assertEquals("2 " + screen.getString(R.string.power_and_memory), power.getText().toString());

		// A second tap on the same button now stops the listed apps, and the grid's new adapter
		// fades its cells at once.
		screen.findViewById(R.id.btncancel).performClick();
		cell = grid.getAdapter().getView(0, null, grid);
		assertNotNull("stopping apps fade out", cell.findViewById(R.id.item_image).getAnimation());

		String finish = screen.getString(R.string.Finish);
		// Finish appears once the stop thread ends; by then each listed package has gone to
		// killBackgroundProcesses, and the app's own package never has.
		waitFor(() -> label(screen).equals(finish));
		assertTrue(stopped.contains("com.example.mail"));
		assertTrue(stopped.contains("com.example.game"));
		assertTrue(!stopped.contains(context.getPackageName()));
		assertEquals(0, grid.getAdapter().getCount());
		// The grid empties, but the label keeps the count of stopped apps, 2.
		assertEquals("2 " + screen.getString(R.string.power_and_memory_killed), power.getText().toString());

		// A third tap, now on Finish, closes the screen.
		screen.findViewById(R.id.btncancel).performClick();
		assertTrue(screen.isFinishing());
	}

	/**
	 * Without its permit back, the scan would hold the main thread for ever; after 30 s the test
	 * interrupts it each second, so a hold ends and fails the test instead of hanging it.
	 */
	@Test
	public void failedSizeLookupDoesNotHoldTheScan() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		List<RunningAppProcessInfo> processes = new ArrayList<>();
		run("com.example.blocked", 0, 1000, 0, processes);
		// blocked is installed but loses its sizes, so its lookup throws; only mail is counted,
		// giving 1.
		sizes.remove("com.example.blocked");
		run("com.example.mail", 0, 1000, 0, processes);
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);

		Thread main = Thread.currentThread();
		// Daemon timer, so it cannot keep the JVM alive; cancelled in finally so no interrupt
		// reaches later tests.
		Timer watchdog = new Timer(true);
		watchdog.schedule(new TimerTask() {
			public void run() {
				main.interrupt();
			}
		}, 30000, 1000);
		long start = System.currentTimeMillis();
		try {
			BT_Optimize_screen screen = openScannedScreen();
			// The elapsed-time check catches a scan that ended only because the interrupts broke
			// its hold.
			assertTrue("the scan held the main thread", System.currentTimeMillis() - start < 30000);
			assertEquals("1 " + screen.getString(R.string.power_and_memory),
					((TextView) screen.findViewById(R.id.txtpower_consumption)).getText().toString());
		} finally {
			watchdog.cancel();
		}
	}

	@Test
	public void emptyScanHidesGridAndOffersFinish() throws Exception {
		// No processes are registered, so the scan finds nothing to list.
		BT_Optimize_screen screen = openScannedScreen();
		assertEquals(screen.getString(R.string.Finish), label(screen));
		assertEquals(View.GONE, screen.findViewById(R.id.gridView1).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.txtpower_consumption).getVisibility());
	}

	@Test
	public void cancelWhileScanningAndBackIconCloseTheScreen() {
		BT_Optimize_screen screen = openScreen();
		// Cancel during the scan closes at once, without waiting for the scan thread.
		screen.findViewById(R.id.btncancel).performClick();
		assertTrue(screen.isFinishing());

		screen = openScreen();
		// On a fresh screen the settings icon closes it too.
		screen.findViewById(R.id.imgsettingicon).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void systemPackageRule() {
		PackageInfo info = new PackageInfo();
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
		assertTrue(BT_Optimize_screen.isSystemPackage(info));
		assertTrue(BT_Optimize_screen.isSystemOrAndroidPackage(info));

		info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
		info.packageName = "com.android.settings";
		assertTrue(!BT_Optimize_screen.isSystemPackage(info));
		assertTrue(BT_Optimize_screen.isSystemOrAndroidPackage(info));

		info.packageName = null;
		assertTrue(!BT_Optimize_screen.isSystemOrAndroidPackage(info));
	}
}
