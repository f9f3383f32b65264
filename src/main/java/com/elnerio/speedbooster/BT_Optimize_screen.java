/*
 * Runs a timed "optimize" scan screen and lets the user act on its results. One worker thread
 * fills the progress bar over about 4.5 s. A second thread steps a stage value and, at its middle
 * stages, reveals and loads the Wi-Fi, Bluetooth, brightness, timeout and sound toggles. A Timer
 * task fires after 1.5 s and lists running non-system apps whose package size stats add up to more
 * than zero bytes in a grid. The button's label chooses the next step: "optimize now" kills those
 * processes through SysOptimize after a 3 s pause, and the other labels close the screen.
 * gridArray, the stage counter, the timer field and codeSize are shared between the UI thread, the
 * worker threads, the Timer thread and the stats callback.
 */
package com.elnerio.speedbooster;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.PackageStats;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.views.Switch;
import com.gc.materialdesign.views.Switch.OnCheckListener;
import com.elnerio.speedbooster.data.ConstantData;
import com.elnerio.speedbooster.data.CustomGridViewAdapter;
import com.elnerio.speedbooster.data.Item;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

/**
 * Activity whose fields are written from the UI thread, two plain threads, a Timer thread and a
 * package stats callback, so several fields below change outside the UI thread.
 */
public class BT_Optimize_screen extends Activity {
	private TextView txtSaver_Recommendations, txtpower_consumption,
			txtbattery_text;
	private Button btncancel;
	/**
	 * progress paces the stage thread in steps of ten; progress_counter drives the progress bar
	 * one step at a time from 0 to 100.
	 */
	private int progress = 0, progress_counter = 0;
	private ProgressBar pb_optimize;
	private CustomGridViewAdapter customGridAdapter;
	private GridView gridView;
	private LinearLayout llwifi_data, llbluetooth_data,
			llscreen_brightness, llscreen_timeout, llsilent_mode;
	private WifiManager wifiManager;
	/**
	 * Apps found by the process scan. It is replaced with an empty list after optimizing, and its
	 * size is the count shown in txtpower_consumption.
	 */
	private ArrayList<Item> gridArray = new ArrayList<Item>();
	private BluetoothAdapter mBluetoothAdapter;
	Switch btnwifidata, btnbluetoothdata;
	private ImageButton imgbtnscreen_brightness;
	private ImageButton imgbtnscreen_timeout;
	private ImageButton imgbtnsilent_mode;
	private Timer timer_optimze_screen;
	private TimerTask timerTask_optimize_screen;
	private Handler handler;
	private Animation fade_out;
	private Window window;
	/**
	 * brighnessvalue holds a brightness option index from 0 to 4. setTimeout first holds the
	 * timeout in milliseconds and is then overwritten with an option index from 0 to 5. sound_mode
	 * holds a ringer mode or a music volume depending on device size. curBrightnessValue is the 0
	 * to 255 system value, or 25 when it cannot be read.
	 */
	private int brighnessvalue = 0, setTimeout = 0, curBrightnessValue = 25,
			sound_mode = 0;
	private AudioManager audio_mngr;
	/**
	 * window and lp are captured by the brightness scan and by its click handler; the brightness
	 * dialog writes into lp and applies it through window, so the dialog relies on that capture
	 * having happened first.
	 */
	private android.view.WindowManager.LayoutParams lp;
	private FrameLayout llfillrect;
	/**
	 * Layout height and width of the fill frame, read once in onCreate; the height is the
	 * full-charge size used by baterrylevel.
	 */
	private int paramsheightvaleu, paramswidthvaleu;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Screen size class read from preferences and compared with SCREENLAYOUT_SIZE_LARGE, to choose
	 * volume steps or ringer modes for the sound button.
	 */
	private int devicesize_flag;
	private ImageView imgfill;
	/**
	 * codeSize is set by the package stats callback and read by the scan only after the semaphore
	 * has been regained.
	 */
	private long codeSize = 0, cacheSize = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_optimize);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The editor is used later to commit the ringer mode chosen with the sound button under
		// "sound_mode".
		editor = preferences.edit();
		
		ImageView imgsettingicon = (ImageView) findViewById(R.id.imgsettingicon);
		TextView txtinfoname = (TextView) findViewById(R.id.txtinfoname);
		txtinfoname.setText(getString(R.string.optimize));
		imgsettingicon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		// A missing value gives 0, which is below SCREENLAYOUT_SIZE_LARGE, so the sound button
		// then works with ringer modes.
		devicesize_flag = preferences.getInt("devicesize_flag", 0);
		
		handler = new Handler();
		fade_out = AnimationUtils.loadAnimation(BT_Optimize_screen.this, R.anim.fade_out);
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		audio_mngr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);  
		
		pb_optimize = (ProgressBar) findViewById(R.id.pb_optimize);
		btncancel = (Button) findViewById(R.id.btncancel);
		txtSaver_Recommendations = (TextView) findViewById(R.id.txtSaver_Recommendations);
		txtpower_consumption = (TextView) findViewById(R.id.txtpower_consumption);
		txtbattery_text = (TextView) findViewById(R.id.txtbattery_text);
		
		llwifi_data = (LinearLayout) findViewById(R.id.llwifi_data);
		llbluetooth_data = (LinearLayout) findViewById(R.id.llbluetooth_data);
		llscreen_brightness = (LinearLayout) findViewById(R.id.llscreen_brightness);
		llscreen_timeout = (LinearLayout) findViewById(R.id.llscreen_timeout);
		llsilent_mode = (LinearLayout) findViewById(R.id.llsilent_mode);
		btnwifidata = (Switch) findViewById(R.id.btnwifidata);
		btnbluetoothdata = (Switch) findViewById(R.id.btnbluetoothdata);
		imgbtnscreen_brightness = (ImageButton) findViewById(R.id.imgbtnscreen_brightness);
		imgbtnscreen_timeout = (ImageButton) findViewById(R.id.imgbtnscreen_timeout);
		imgbtnsilent_mode = (ImageButton) findViewById(R.id.imgbtnsilent_mode);

		// The bar starts empty and is advanced by the counter thread below.
		pb_optimize.setProgress(0);
		pb_optimize.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar2));

		imgfill = (ImageView) findViewById(R.id.imgfill);
		llfillrect = (FrameLayout) findViewById(R.id.llfillrect);
		// These params must be read before baterrylevel runs, because it scales its bitmap height
		// from paramsheightvaleu.
		ViewGroup.LayoutParams params = llfillrect.getLayoutParams();
		paramsheightvaleu = params.height;
		paramswidthvaleu = params.width;
		// A zero level or scale skips drawing entirely, which also keeps baterrylevel from
		// dividing by a zero scale.
		if (ConstantData.btInfo_Data.getScale() != 0
				&& ConstantData.btInfo_Data.getLevel() != 0) {
			baterrylevel(ConstantData.btInfo_Data.getLevel(), ConstantData.btInfo_Data.getScale());
		}		

		gridView = (GridView) findViewById(R.id.gridView1);

		// Counter thread: 101 passes of 45 ms take about 4.5 s. The pass that raises the counter
		// to 101 skips setProgress, so the bar stops at 100.
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (progress_counter <= 100) {

					progress_counter = progress_counter + 1;
					try {
						Thread.sleep(45);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (progress_counter <= 100)
						pb_optimize.setProgress(progress_counter);
				}
			}
		}).start();

		// Stage thread: progress takes the values 10, 20, and so on up to 110 over eleven passes.
		// The branches test thresholds, so the values 60 and 70 both run the scans, and 100 and
		// 110 both set the button label.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// running a loop till the progress value greater than 100
				while (progress <= 100) {
					// increasing the progress value
					progress = progress + 10;
					// The pause is 350 ms per pass once the timer field is set and 1500 ms
					// otherwise; eleven passes at 350 ms take about 3.9 s.
					if (timer_optimze_screen != null) {
						try {
							Thread.sleep(350);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {
						try {
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					if (progress >= 100) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The label depends on whether the process scan has listed any app
								// by this point; with an empty grid the button reads Finish, and
								// the click handler then just closes the screen.
								if (gridArray.size() > 0)
									btncancel.setText(getString(R.string.optimize_now));
								else
									btncancel.setText(getString(R.string.Finish));
							}
						});
					} else if (progress >= 80) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								
							}
						});
					} else if (progress >= 60) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {								
								// Each call reveals its row and loads the current setting. Running
								// the scans a second time, at stage 70, replaces each listener
								// with an equivalent one.
								scan_wifi_data( );											
								scan_bluetooth_data();									
								scan_screen_brightness_data();									
								scan_screen_timeout_data();									
								scan_silent_mode_data();
							}
						});										
					} else if (progress >= 40) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								
							}
						});
					} else if (progress >= 20) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
							
							}
						});
					}
				}
			}

		}).start();

		
		// Runs on the Timer thread. Cancelling the timer on the first run keeps the body from
		// repeating despite the 100 ms period, and the actual work is posted to the UI thread
		// through handler.
		timerTask_optimize_screen = new TimerTask() {
			@Override
			public void run() {
				if (timer_optimze_screen != null)
					timer_optimze_screen.cancel();

				handler.post(new Runnable() {
					@Override
					public void run() {

						PackageManager pm = getPackageManager();
						// Declared methods of the runtime PackageManager class are searched for
						// freeStorage by name. The first match is called with Long.MAX_VALUE and
						// null, any failure is ignored, and the loop stops after that match
						// whether or not the call worked.
						Method[] methods = pm.getClass().getDeclaredMethods();
						for (Method m : methods) {

							Log.e("methods", "" + m.getName());
							if (m.getName().equals("freeStorage")) {
								try {
									m.invoke(pm, Long.MAX_VALUE, null);
								} catch (Exception e) {
								}
								break;
							}
						}
						ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
						List<ActivityManager.RunningAppProcessInfo> procInfo = activityManager
								.getRunningAppProcesses();
						Log.e("procInfo.size()", "" + procInfo.size());
						// One permit with fair ordering. Each size request acquires it, and the
						// stats callback (or a failed request) releases it; the check then waits
						// for the permit, so codeSize is read once this app's callback is in.
						final Semaphore codeSizeSemaphore = new Semaphore(1,
								true);
						for (int i = 0; i < procInfo.size(); i++) {
							String packageName;
							final ActivityManager.RunningAppProcessInfo process = procInfo.get(i);
							String name = process.processName;
							// A process name such as "pkg:service" is split at the colon, and the
							// part before it is kept as the package name.
							packageName = process.processName.split(":")[0];

							Log.e("packageName", "" + packageName);
							// This app's own process is skipped by an exact name comparison.
							if (!name.equals(ConstantData.getPackageName())) {
								try {
									// The lookup uses the full process name. A
									// NameNotFoundException jumps to the catch, so that process is
									// never listed.
									PackageInfo pkgInfo = pm.getPackageInfo(name, 0);
									boolean system_package = isSystemPackage(pkgInfo);	
									
									Log.e("pkg_info", "" + system_package);
									// Size stats are requested only for apps without the system
									// flag.
									if (!system_package) {
										try {
											codeSizeSemaphore.acquire();
										} catch (InterruptedException e1) {
											Log.e("InterruptedException",""+ e1.toString());
										}
										try {
											// getPackageSizeInfo(String, IPackageStatsObserver) is
											// found by reflection, and its result arrives in the
											// stub's onGetStatsCompleted.
											final Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo",String.class,IPackageStatsObserver.class);
											getPackageSizeInfo.invoke(pm, name,
													new IPackageStatsObserver.Stub() {
														public void onGetStatsCompleted(
																PackageStats pStats,
																boolean succeeded)
																throws RemoteException {
															// The total is code plus cache plus data bytes; for
															// example 4000 + 1000 + 2000 gives 7000, which is
															// above zero, so the app is listed.
															codeSize = pStats.codeSize;
															codeSize	= codeSize + pStats.cacheSize;
															Log.e("cacheSize", "" + cacheSize);
															Log.e("codeSize", "" + codeSize);
															codeSize	= codeSize + pStats.dataSize;
															Log.e("dataSize",""+ pStats.dataSize);
															codeSizeSemaphore.release();
														}
													});
										} catch (Exception e) {
											// On failure codeSize is reset to 0 so this app is
											// left out, and the permit is returned so the wait
											// below does not block.
											Log.e("codeSize", "" + e.toString());
											codeSize = 0;
											codeSizeSemaphore.release();
										}
										try {
											codeSizeSemaphore.acquire();
											codeSizeSemaphore.release();
										} catch (InterruptedException e1) {
											Log.e("InterruptedException",""+ e1.toString());
										}
										// An app with a zero total is not listed. An icon lookup
										// failure is swallowed and also leaves the app out.
										if (codeSize > 0) {
											try {
												Drawable icon = pm	.getApplicationIcon(process.processName);
												gridArray.add(new Item(
														icon, name));												
											} catch (Exception e) {
											}

										}
									}
								} catch (NameNotFoundException e) {
									e.printStackTrace();
								}
							}
							// The grid and the count text are rebuilt after every process, skipped
							// ones included, with a new adapter over the same list each time; with
							// 3 apps found the text reads "3 " followed by the power_and_memory
							// string.
							int grid_size = gridArray.size();
							if (grid_size > 0) {
								gridView.setVisibility(View.VISIBLE);
								txtpower_consumption.setVisibility(View.VISIBLE);
								txtpower_consumption.setText(grid_size + " "
										+ getString(R.string.power_and_memory));
								customGridAdapter = new CustomGridViewAdapter(
										BT_Optimize_screen.this, R.layout.row_grid,
										gridArray, false);
								gridView.setAdapter(customGridAdapter);
							} else {
								gridView.setVisibility(View.GONE);
								txtpower_consumption.setVisibility(View.GONE);
							}
						}
					}
				});

			}
		};
		timer_optimze_screen = new Timer();
		// First run after 1500 ms, then every 100 ms until the task cancels the timer.
		timer_optimze_screen.schedule(timerTask_optimize_screen, 1500, 100);

		// The action is chosen by comparing the button text, ignoring case, with the localized
		// strings. Text that matches none of the three also closes the screen.
		btncancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling here stops the scan task if it has not fired yet.
				if (timer_optimze_screen != null)
					timer_optimze_screen.cancel();

				String strbtncancel = btncancel.getText().toString();
				if (strbtncancel.equalsIgnoreCase(getResources().getString(R.string.Cancel))) {
					finish();
				} else if (strbtncancel.equalsIgnoreCase(getResources().getString(R.string.optimize_now))) {

					// Before the kill, the adapter is rebuilt over the same list with its last
					// argument set to true.
					customGridAdapter = new CustomGridViewAdapter(	BT_Optimize_screen.this, R.layout.row_grid,
							gridArray, true);
					gridView.setAdapter(customGridAdapter);					

					// Waits 3 s off the UI thread, then runs the kill and the grid reset on the UI
					// thread. SysOptimize sleeps 100 ms per process there, so with 30 processes
					// the UI is held for about 3 s.
					final Thread thread = new Thread() {
						@Override
						public void run() {
							try {
								sleep(3000);
								synchronized (this) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											SysOptimize(BT_Optimize_screen.this,
													null);
											int killed = gridArray.size();
											gridArray = new ArrayList<Item>();
											customGridAdapter = new CustomGridViewAdapter(
													BT_Optimize_screen.this,
													R.layout.row_grid,
													gridArray, false);
											gridView.setAdapter(customGridAdapter);
											btncancel.setText(getString(R.string.Finish));
											// The count of the stopped list, taken before it was
											// replaced with an empty one.
											txtpower_consumption.setText(killed+ " "+ getString(R.string.power_and_memory_killed));

										}
									});

								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					};
					thread.start();

				} else if (strbtncancel.equalsIgnoreCase(getResources().getString(R.string.Finish))) {
					finish();
				} else {
					finish();
				}
			}
		});
	}

	/**
	 * True when the application's flags contain the FLAG_SYSTEM bit.
	 */
	public static boolean isSystemPackage(PackageInfo pkgInfo) {
		return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	/**
	 * Also true for any package name starting with "com.android", for example "com.android.chrome"
	 * without the system flag; a null name falls back to the flag test alone.
	 */
	public static boolean isSystemOrAndroidPackage(PackageInfo pkgInfo) {
		return isSystemPackage(pkgInfo)|| (pkgInfo.packageName != null && pkgInfo.packageName.startsWith("com.android"));
	}

	/**
	 * Repeats the freeStorage call, then kills and restarts each running process other than this
	 * app's. A null progres_bar skips every progress update.
	 */
	public static void SysOptimize(Context context,ProgressBar progres_bar) {
		PackageManager pm = context.getPackageManager();
		Method[] methods = pm.getClass().getDeclaredMethods();
		if (progres_bar != null)
			progres_bar.setProgress(0);
		for (Method m : methods) {

			Log.e("methods", "" + m.getName());
			if (m.getName().equals("freeStorage")) {
				try {
					m.invoke(pm, Long.MAX_VALUE, null);
				} catch (Exception e) {
				}
				break;
			}
		}
		ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procInfo = activityManager.getRunningAppProcesses();

		Log.e("procInfo.size()", "" + procInfo.size());
		// The max is the process count while progress is set to the index i, so with 5 processes
		// the bar shows 0 through 4 out of 5.
		if (progres_bar != null)
			progres_bar.setMax(procInfo.size());
		for (int i = 0; i < procInfo.size(); i++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (progres_bar != null)
				progres_bar.setProgress(i);
			String packageName;
			ActivityManager.RunningAppProcessInfo process = procInfo.get(i);
			String name = process.processName;
			packageName = process.processName.split(":")[0];

			Log.e("packageName", "" + packageName);
			if (!name.equals(ConstantData.getPackageName())) {
				try {
					PackageInfo pkgInfo = pm.getPackageInfo(name,0);
					// The system flag is only logged. The kill below runs for every process except
					// this app's, whether or not the lookup succeeded.
					boolean system_package = isSystemPackage(pkgInfo);
					Log.e("pkg_info", "" + system_package);
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}

				// Both calls take the part before the colon, so every process of that package is
				// targeted by name.
				activityManager.killBackgroundProcesses(packageName);
				activityManager.restartPackage(packageName);
			}
		}
	}

	
	/**
	 * Function to scan wifi status
	 * this function check wifi state of phone and change in toggle button 
	 */
	public void  scan_wifi_data( ){
		// The switch mirrors the current Wi-Fi state before the row fades in.
		if (wifiManager.isWifiEnabled()) {
			btnwifidata.setChecked(true);					
		} else {
			btnwifidata.setChecked(false);	
		}
		llwifi_data.setVisibility(View.VISIBLE);
		llwifi_data.setAnimation(fade_out);
		// The listener ignores its check argument: it flips Wi-Fi based on WifiManager's real
		// state and then sets the switch to the new value.
		btnwifidata.setOncheckListener(new OnCheckListener()
		{
		    @Override
		    public void onCheck(Switch view, boolean check)
		    {
		    	if (wifiManager.isWifiEnabled()) {
					wifiManager.setWifiEnabled(false);
					btnwifidata.setChecked(false);
				} else {
					wifiManager.setWifiEnabled(true);
					btnwifidata.setChecked(true);
				}
		    	
		    }
		});
	}
	
	private void scan_bluetooth_data(){
		// The row is shown even on a device without an adapter, and the switch is then left
		// unchanged.
		llbluetooth_data.setVisibility(View.VISIBLE);
		llbluetooth_data.setAnimation(fade_out);
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter != null) {

			// STATE_TURNING_ON matches none of the branches, so the switch keeps its previous
			// state.
			if (mBluetoothAdapter.getState() == mBluetoothAdapter.STATE_ON) {
				btnbluetoothdata.setChecked(true);				
			} else if (mBluetoothAdapter.getState() == mBluetoothAdapter.STATE_OFF) {
				btnbluetoothdata.setChecked(false);
			} else 	if (mBluetoothAdapter.getState() == mBluetoothAdapter.STATE_TURNING_OFF) {
				btnbluetoothdata.setChecked(false);
			}
		}
		btnbluetoothdata.setOncheckListener(new OnCheckListener()
		{
		    @Override
		    public void onCheck(Switch view, boolean check)		    {
		    	// The adapter is fetched again on each tap. A tap while turning on does nothing,
		    	// and a tap while turning off switches Bluetooth back on.
		    	mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				if (mBluetoothAdapter == null) {
					// Device does not support Bluetooth
					Toast.makeText(BT_Optimize_screen.this,	getResources().getString(R.string.Device_does_not_support_Bluetooth), Toast.LENGTH_SHORT).show();
				} else {
					if (mBluetoothAdapter.getState() == mBluetoothAdapter.STATE_ON) {
						mBluetoothAdapter.disable();
						btnbluetoothdata.setChecked(false);
					} else if (mBluetoothAdapter.getState() == mBluetoothAdapter.STATE_OFF) {
						mBluetoothAdapter.enable();
						btnbluetoothdata.setChecked(true);
					} else if (mBluetoothAdapter.getState() == mBluetoothAdapter.STATE_TURNING_OFF) {
						mBluetoothAdapter.enable();
						btnbluetoothdata.setChecked(true);
					}
				}
		    }
		});
	}
	
	private void scan_screen_brightness_data(){
		
		llscreen_brightness.setVisibility(View.VISIBLE);
		llscreen_brightness.setAnimation(fade_out);			    	    
		

		// Captures the window attributes that the brightness dialog later edits.
		window = getWindow();
		lp = window.getAttributes();
		
		
		try {
			curBrightnessValue = Settings.System.getInt(
					getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
			Log.e("curBrightnessValue", "" + curBrightnessValue);
		} catch (SettingNotFoundException e1) {
			e1.printStackTrace();
			Log.e("SettingNotFoundException", "" + e1.toString());
			curBrightnessValue = 25;
			Toast.makeText(BT_Optimize_screen.this,	getResources().getString(R.string.Setting_Not_Found),Toast.LENGTH_SHORT).show();
		}
		// Buckets: 0 shows the lowest icon and keeps the previous index; 1 to 25 gives 0, 26 to 63
		// gives 1, 64 to 127 gives 2, 128 to 191 gives 3 and 192 to 255 gives 4. For example, 100
		// gives index 2, and values above 255 change nothing.
		if (curBrightnessValue == 0) {
			imgbtnscreen_brightness	.setBackgroundResource(R.drawable.brightness_1_36);
		} else if (curBrightnessValue <= 25) {
			brighnessvalue = 0;
			imgbtnscreen_brightness	.setBackgroundResource(R.drawable.brightness_1_36);
		} else if (curBrightnessValue <= 63) {
			brighnessvalue = 1;
			imgbtnscreen_brightness	.setBackgroundResource(R.drawable.brightness_2_36);
		} else if (curBrightnessValue <= 127) {
			brighnessvalue = 2;
			imgbtnscreen_brightness	.setBackgroundResource(R.drawable.brightness_3_36);
		} else if (curBrightnessValue <= 191) {
			brighnessvalue = 3;
			imgbtnscreen_brightness	.setBackgroundResource(R.drawable.brightness_4_36);
		} else if (curBrightnessValue <= 255) {
			brighnessvalue = 4;
			imgbtnscreen_brightness	.setBackgroundResource(R.drawable.brightness_5_36);
		}

		imgbtnscreen_brightness.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window = getWindow();
				lp = window.getAttributes();
				// The system value is read again on every tap, so the preselected option follows
				// changes made elsewhere.
				try {
					curBrightnessValue = Settings.System.getInt(
							getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS);
					Log.e("curBrightnessValue", "" + curBrightnessValue);
				} catch (SettingNotFoundException e1) {
					e1.printStackTrace();
					Log.e("SettingNotFoundException", "" + e1.toString());
					curBrightnessValue = 25;
					Toast.makeText(BT_Optimize_screen.this,	getResources().getString(R.string.Setting_Not_Found),Toast.LENGTH_SHORT).show();
				}
				if (curBrightnessValue == 0) {
				} else if (curBrightnessValue <= 25) {
					brighnessvalue = 0;
				} else if (curBrightnessValue <= 63) {
					brighnessvalue = 1;
				} else if (curBrightnessValue <= 127) {
					brighnessvalue = 2;
				} else if (curBrightnessValue <= 191) {
					brighnessvalue = 3;
				} else if (curBrightnessValue <= 255) {
					brighnessvalue = 4;
				}
				openDialog_for_Screen_Brightness(brighnessvalue);
			}
		});

	}



	private void scan_screen_timeout_data(){
		llscreen_timeout.setVisibility(View.VISIBLE);
		llscreen_timeout.setAnimation(fade_out);					
		// A missing setting reads as 0.
		setTimeout = Settings.System.getInt(	getContentResolver() ,Settings.System.SCREEN_OFF_TIMEOUT, 0);
					Log.e("setTimeout", "" + setTimeout);

					// Only these six exact millisecond values map to an option. Any other value,
					// such as 300000, falls back to index 0 with the 15 s icon.
					if (setTimeout == 15 * 1000) {
						setTimeout = 0;
						imgbtnscreen_timeout.setBackgroundResource(R.drawable.timeout_15s36);
					} else if (setTimeout == 30 * 1000) {
						setTimeout = 1;
						imgbtnscreen_timeout.setBackgroundResource(R.drawable.timeout_30s_36);
					} else if (setTimeout == 60 * 1000) {
						setTimeout = 2;
						imgbtnscreen_timeout.setBackgroundResource(R.drawable.timeout_1m_36);
					} else if (setTimeout == 120 * 1000) {
						setTimeout = 3;
						imgbtnscreen_timeout.setBackgroundResource(R.drawable.timeout_2m_36);
					} else if (setTimeout == 600 * 1000) {
						setTimeout = 4;
						imgbtnscreen_timeout.setBackgroundResource(R.drawable.timeout_10m_36);
					} else if (setTimeout == 1800 * 1000) {
						setTimeout = 5;
						imgbtnscreen_timeout.setBackgroundResource(R.drawable.timeout_30m_36);
					} else {
						setTimeout = 0;
						imgbtnscreen_timeout.setBackgroundResource(R.drawable.timeout_15s36);
					}

					imgbtnscreen_timeout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Re-read on each tap and turned into an option index for
							// preselection; for example, 120000 gives 3.
							setTimeout = Settings.System.getInt(getContentResolver(),Settings.System.SCREEN_OFF_TIMEOUT, 0);
							Log.e("setTimeout", "" + setTimeout);

							if (setTimeout == 15 * 1000) {
								setTimeout = 0;
							} else if (setTimeout == 30 * 1000) {
								setTimeout = 1;
							} else if (setTimeout == 60 * 1000) {
								setTimeout = 2;
							} else if (setTimeout == 120 * 1000) {
								setTimeout = 3;
							} else if (setTimeout == 600 * 1000) {
								setTimeout = 4;
							} else if (setTimeout == 1800 * 1000) {
								setTimeout = 5;
							} else {
								setTimeout = 0;
							}

							openDialog_for_Screen_timeout(setTimeout);
						}

					});
				
		}
		
		
	/**
	 * Function to scan silent mode and set image in toggle button
	 */
	private void scan_silent_mode_data(){
		llsilent_mode.setVisibility(View.VISIBLE);
		llsilent_mode.setAnimation(fade_out);
		// The ringer mode and both volumes read here are only logged; the branch below reads
		// sound_mode again.
		sound_mode = audio_mngr.getRingerMode();
		Log.e("sound_mode", "" + sound_mode);

		int stream_volume = audio_mngr
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		Log.e("stream_volume", "" + stream_volume);
		int stream_notify_volume = audio_mngr
				.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
		Log.e("stream_notify_volume", "" + stream_notify_volume);

		// Large screens show music volume: 0 or less is silent, 1 to 2 is the first level, 3 to 6
		// the second, and 7 or more the third. For example, a volume of 5 shows sound_2.
		if (devicesize_flag >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
			sound_mode = audio_mngr.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (sound_mode <= 0) {
				imgbtnsilent_mode.setBackgroundResource(R.drawable.silent_32);
			} else if (sound_mode <= 2) {
				imgbtnsilent_mode.setBackgroundResource(R.drawable.sound_1_32);
			} else if (sound_mode <= 4 || sound_mode < 7) {
				imgbtnsilent_mode.setBackgroundResource(R.drawable.sound_2_32);
			} else if (sound_mode >= 7) {
				imgbtnsilent_mode.setBackgroundResource(R.drawable.sound_3_32);
			}
		} else {
			// Smaller screens show the ringer mode; a mode matching none of the three leaves the
			// icon as it was.
			sound_mode = audio_mngr.getRingerMode();
			if (sound_mode == AudioManager.RINGER_MODE_SILENT) {
				imgbtnsilent_mode.setBackgroundResource(R.drawable.silent_32);
			} else if (sound_mode == AudioManager.RINGER_MODE_VIBRATE) {
				imgbtnsilent_mode.setBackgroundResource(R.drawable.vibrate_32);
			} else if (sound_mode == AudioManager.RINGER_MODE_NORMAL) {
				imgbtnsilent_mode.setBackgroundResource(R.drawable.sound_3_32);
			}
		}

		imgbtnsilent_mode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Each tap steps music and notification volume: 0 goes to 2, 1 to 2 go to 4, 3 to
				// 6 go to 7, and 7 or more go to 0. Flags 0 show no volume UI; for example, 5
				// becomes 7 and the next tap sets 0.
				if (devicesize_flag >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
					sound_mode = audio_mngr.getStreamVolume(AudioManager.STREAM_MUSIC);
					Log.e("sound_mode", "" + sound_mode);
					if (sound_mode >= 7) {
						imgbtnsilent_mode.setBackgroundResource(R.drawable.silent_32);
						audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
						audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0);
					} else if (sound_mode <= 0) {
						imgbtnsilent_mode.setBackgroundResource(R.drawable.sound_1_32);
						audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC,2, 0);
						audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 2, 0); 
					} else if (sound_mode <= 2) {
						imgbtnsilent_mode.setBackgroundResource(R.drawable.sound_2_32);
						audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
						audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION,4, 0);
					} else if (sound_mode <= 4 || sound_mode < 7) {
						imgbtnsilent_mode.setBackgroundResource(R.drawable.sound_3_32);
						audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
						audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 7,0);
					} 
				} else {
					sound_mode = audio_mngr.getRingerMode();
					// The cycle is normal, then silent, then vibrate, then back to normal. The
					// chosen mode is also stored under "sound_mode".
					if (sound_mode == AudioManager.RINGER_MODE_NORMAL) {
						imgbtnsilent_mode.setBackgroundResource(R.drawable.silent_32);
						audio_mngr.setRingerMode(AudioManager.RINGER_MODE_SILENT);
						editor.putInt("sound_mode", AudioManager.RINGER_MODE_SILENT);
						editor.commit();
					} else if (sound_mode == AudioManager.RINGER_MODE_SILENT) {
						imgbtnsilent_mode.setBackgroundResource(R.drawable.vibrate_32);
						editor.putInt("sound_mode", AudioManager.RINGER_MODE_VIBRATE);
						editor.commit();
						audio_mngr.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
					} else if (sound_mode == AudioManager.RINGER_MODE_VIBRATE) {
						imgbtnsilent_mode.setBackgroundResource(R.drawable.sound_3_32);
						editor.putInt("sound_mode", AudioManager.RINGER_MODE_NORMAL);
						editor.commit();
						audio_mngr.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					}
				}
			}
		});
		
	}
	
	/**
	 * Dialogs are built on the parent activity when this screen is embedded in one, otherwise on
	 * this activity.
	 */
	private Context getDialogContext() {
		Context context;
		if (getParent() != null)
			context = getParent();
		else
			context = BT_Optimize_screen.this;
		return context;
	}

	protected void openDialog_for_Screen_Brightness(int brighnessindex) {

		try {
			// Option indexes 0 to 4 stand for 10, 25, 50, 75 and 100 percent, in the same order as
			// the scan's brightness index.
			final CharSequence[] options = {getString(R.string.per_10),	getString(R.string.per_25), getString(R.string.per_50),
					getString(R.string.per_75), getString(R.string.per_100)};
			AlertDialog.Builder alt_bld = new AlertDialog.Builder(getDialogContext());
			alt_bld.setIcon(R.drawable.icon);
			alt_bld.setTitle(getString(R.string.Screen_Brightness));
			alt_bld.setSingleChoiceItems(options, brighnessindex, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					dialog.dismiss();
					// The brighnessvalue change made here is only logged; the click handler
					// recomputes it from the system setting before the next dialog.
					brighnessvalue = brighnessvalue + 1;
					Log.e("brighnessvalue", "" + brighnessvalue);
					float brightness = 0.1f;

					if (item == 0) {
						imgbtnscreen_brightness.setBackgroundResource(R.drawable.brightness_1_36);
						brightness = 0.1f;
						lp.screenBrightness = 0.1f;
					} else if (item == 1) {
						imgbtnscreen_brightness.setBackgroundResource(R.drawable.brightness_2_36);
						brightness = 0.25f;
						lp.screenBrightness = 0.25f;
					} else if (item == 2) {
						imgbtnscreen_brightness.setBackgroundResource(R.drawable.brightness_3_36);
						brightness = 0.5f;
						lp.screenBrightness = 0.5f;
					} else if (item == 3) {
						imgbtnscreen_brightness.setBackgroundResource(R.drawable.brightness_4_36);
						brightness = 0.75f;
						lp.screenBrightness = 0.75f;
					} else if (item == 4) {
						imgbtnscreen_brightness.setBackgroundResource(R.drawable.brightness_5_36);
						brightness = 1.0f;
						brighnessvalue = 0;
						lp.screenBrightness = 1.0f;
					}
					Log.e("brightness", "" + brightness);
					// Applies the new level to this window at once through the lp captured by the
					// scan.
					window.setAttributes(lp);
					// The cast truncates: 0.1 gives 25, 0.25 gives 63, 0.5 gives 127, 0.75 gives
					// 191 and 1.0 gives 255. These are the upper bounds of the scan's buckets, so
					// reopening the dialog preselects the same option.
					int SysBackLightValue = (int) (brightness * 255);
					Log.e("SysBackLightValue", "" + SysBackLightValue);
					Settings.System.putInt(getContentResolver(),Settings.System.SCREEN_BRIGHTNESS, SysBackLightValue);
				}
			});
			AlertDialog alert = alt_bld.create();
			alert.show();
		} catch (Exception e) {
			Log.e("Error playing file:- ", e.toString() + "");
		}
	}


	protected void openDialog_for_Screen_timeout(int screentimeoutvalue) {
		try {
			// The option order matches the scan's index mapping, from 0 for 15 s to 5 for 30
			// minutes.
			final CharSequence[] options = {getString(R.string.seconds_15),
					getString(R.string.seconds_30),
					getString(R.string.minute_1),
					getString(R.string.minutes_2),
					getString(R.string.minutes_10),
					getString(R.string.minutes_30) };
			AlertDialog.Builder alt_bld = new AlertDialog.Builder(
					getDialogContext());
			alt_bld.setIcon(R.drawable.icon);
			alt_bld.setTitle(getString(R.string.Screen_Time_out));
			alt_bld.setSingleChoiceItems(options, screentimeoutvalue,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							dialog.dismiss();

							// time stays 0 only for an index outside 0 to 5, which six options
							// cannot produce.
							int time = 0;
							if (item == 0) {
								time = 15 * 1000;
								imgbtnscreen_timeout
										.setBackgroundResource(R.drawable.timeout_15s36);
							} else if (item == 1) {
								time = 30 * 1000;
								imgbtnscreen_timeout
										.setBackgroundResource(R.drawable.timeout_30s_36);
							} else if (item == 2) {
								time = 60 * 1000;
								imgbtnscreen_timeout
										.setBackgroundResource(R.drawable.timeout_1m_36);
							} else if (item == 3) {
								time = 120 * 1000;
								imgbtnscreen_timeout
										.setBackgroundResource(R.drawable.timeout_2m_36);
							} else if (item == 4) {
								time = 600 * 1000;
								imgbtnscreen_timeout
										.setBackgroundResource(R.drawable.timeout_10m_36);
							} else if (item == 5) {
								time = 1800 * 1000;
								imgbtnscreen_timeout
										.setBackgroundResource(R.drawable.timeout_30m_36);
							}
							// Any failure of the write is ignored, and by then the icon has
							// already been changed.
							try {
								Settings.System
										.putInt(getContentResolver(),
												Settings.System.SCREEN_OFF_TIMEOUT,
												time);
							} catch (Exception e) {
							}
						}
					});
			AlertDialog alert = alt_bld.create();
			alert.show();
		} catch (Exception e) {
			Log.e("Error playing file:- ", e.toString() + "");
		}
	}

	/**
	 * Function to show battery level of phone
	 */
	private void baterrylevel(int level, int lvlScale) {
		
		Log.e("optimize level","" + level);
		
		Log.e("optimize scale2","" + lvlScale);

		Log.e("paramsheightvaleu","" + paramsheightvaleu);
		// Scales the frame height by the charge fraction using integer division: height 200, level
		// 50 and scale 100 give 100 px.
		int batlevel = (paramsheightvaleu * level) / lvlScale;
		
		Log.e("batlevel","" + batlevel);
		
		
		/**
		 * equation to find out screen density
		 */
		int NOSE_POSITION_DP = 10;
         // Converts 10 dip into its equivalent px
        float dpi = getBaseContext().getResources().getDisplayMetrics().xdpi;
        float dp = getBaseContext().getResources().getDisplayMetrics().density;
        
        Log.e("dp",""+ dp);
        Log.e("dpi",""+ dpi);
        float scale = getBaseContext().getResources().getDisplayMetrics().density;
        Log.e("scale",""+ scale);
        // Converts 10 dp to pixels with rounding, so a density of 2.0 gives 20. This value, dpi
        // and dp are only logged.
        int nosePositionPixels = (int) (NOSE_POSITION_DP * scale + 0.5f);
       
        Log.e("nosePositionPixels",""+ nosePositionPixels);
        
		Bitmap image ;
		/**
		 * create bitmap with different screen size
		 */
		if(dp==1){			
			batlevel = (int) (batlevel*1.9);			
			image = Bitmap.createBitmap(160, batlevel, Bitmap.Config.ARGB_8888);			
		}
		else if(dp==1.5){			
			batlevel = (int) (batlevel*1.35);
			image = Bitmap.createBitmap(160, batlevel, Bitmap.Config.ARGB_8888);			
		}
		else if(dp==3){			
			batlevel = (int) (batlevel*1.9);
			image = Bitmap.createBitmap(450, batlevel, Bitmap.Config.ARGB_8888);
		}
		else {			
			image = Bitmap.createBitmap(160, batlevel, Bitmap.Config.ARGB_8888);
		}		

		/**
		 * erase background color and draw line of color
		 */
		image.eraseColor(getResources().getColor(R.color.optimize_second_color));

		Canvas c = new Canvas(image);
		c.drawColor(getResources().getColor(R.color.optimize_second_color));

		int color = getResources().getColor(R.color.button_first_color);
		int color1 = getResources().getColor(R.color.button_second_color);
		
		/**
		 * create gradient and fill the bar with it
		 */
		LinearGradient grad = new LinearGradient(0, 0, 0, 500, color, color1,
				Shader.TileMode.CLAMP);
		Paint p = new Paint();
		p.setStyle(Paint.Style.FILL);
		p.setShader(grad);
		c.drawRect(0, 0, 500, 500, p);

		if (image != null) {
			imgfill.setImageBitmap(image);
		}
		// Percentage by integer division: level 45 of scale 50 shows "90%".
		if (level != 0 && lvlScale != 0) {
			int per = (level * 100) / 	lvlScale;
			txtbattery_text.setText(per + "%");
		}
	}
	
	
}
