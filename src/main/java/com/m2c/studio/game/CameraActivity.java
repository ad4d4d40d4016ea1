/*
 * Runs the capture screen: a camera preview under a chosen hologram image, with an intro frame
 * animation, sounds, vibration and a banner ad. The surface callback opens the camera and starts
 * the preview once the surface exists, and releases the camera when the surface goes away.
 * startIntro plays the intro sound and frames, then posts message 0, which the handler uses to
 * reveal the hologram and capture button and to start looping music. A capture stores a rotated,
 * downsampled picture in photo and shows the share, save and retake buttons. Share and save both
 * flatten photo and a snapshot of seeLayout through composeBitmap, and save may first go through a
 * rating dialog whose buttons save as well.
 */
package com.m2c.studio.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.m2c.studio.holo.gram.hallowmas.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class CameraActivity extends Activity {

	private Camera camera;
	private Camera.Parameters parameters;
	/**
	 * Static, so every instance of this activity shares it; onCreate replaces it with the holder
	 * of the newest surface view, and startPreview hands it to the camera.
	 */
	private static SurfaceHolder surfaceHolder;
	private ImageRotator rotator;
	/**
	 * Last captured picture, rotated and downsampled by getBitmap; the previous one is recycled
	 * before each new capture, and composeBitmap reads it.
	 */
	private Bitmap photo;
	/**
	 * True only between a successful startPreview and the next stopCamera, so startPreview knows
	 * to stop a running preview before reattaching the camera.
	 */
	private boolean previewing = false;
	private static SurfaceView surfaceView;

	// game settings
	private GameSettings settings;

	// views
	private ImageView holoView, animView, captureBtn;
	private LinearLayout btnsLayout;
	private ImageView shareBtn, saveBtn, reTakeBtn;
	private ImageView cachePicView;
	private LinearLayout seeLayout;

	// handler
	private Handler handler;

	// screen size
	private int screenWidth, screenHeight;

	// media player
	private MediaPlayer sBeginPlayer, sBgmPlayer;

	// vibrator
	private Vibrator vibrator;

	// ad banner
	private AdView mAdView;

	// surface holder callback
	private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}

		// The camera can attach to the holder only once its surface exists, so opening and
		// previewing happen here rather than in onCreate.
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			openCamera();
			startPreview();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Releasing here frees the camera each time the surface is destroyed; the next
			// surfaceCreated opens it again.
			stopCamera();
		}
	};

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ivCap:
				// clear buttons
				captureBtn.setVisibility(View.INVISIBLE);

				stopBgm();

				// The picture arrives later in jpegCallback, so nothing after this line may rely
				// on photo being updated.
				if (camera != null) {
					camera.takePicture(null, null, jpegCallback);
				}
				break;
			// Writes the composed image under a fixed file name, so each share overwrites the
			// previous file, then offers it through the system chooser.
			case R.id.ivShare:
				Bitmap bm = composeBitmap();
				if (bm != null) {
					// write to sd card, then share the file
					String fileName = "HoloGram_IMG_SHARE";
					String filePath = Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/HoloGramShare";
					File dir = new File(filePath);
					if (!dir.exists()) {
						dir.mkdir();
					}
					File myCaptureFile = new File(filePath + "/" + fileName);
					try {
						// A failed write shares nothing, so no old or partial file goes out.
						BufferedOutputStream bos = new BufferedOutputStream(
								new FileOutputStream(myCaptureFile));
						try {
							if (!bm.compress(Bitmap.CompressFormat.JPEG, 100, bos)) {
								return;
							}
							bos.flush();
						} finally {
							// Closing in finally releases the file even when compress or flush
							// throws.
							bos.close();
						}
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
						return;
					} catch (IOException e1) {
						e1.printStackTrace();
						return;
					}

					Uri uri = null;
					try {
						uri = Uri.fromFile(myCaptureFile);
						if (uri == null) {
							return;
						}
					} catch (Exception e) {
						return;
					}

					Intent intent = new Intent();

					// Any app that accepts images can receive it; EXTRA_STREAM carries the file
					// URI and EXTRA_TEXT a message with a store link built from this app's package
					// name.
					intent.setAction(Intent.ACTION_SEND).setType("image/*");
					intent.putExtra(Intent.EXTRA_STREAM, uri);

					String app_name = getResources().getString(
							R.string.app_name);
					String pkg_name = getPackageName();
					intent.putExtra(Intent.EXTRA_SUBJECT, app_name);
					intent.putExtra(Intent.EXTRA_TEXT,
							"WOW! Nice Photo! " + "Do you also want to have one? "
									+ "Just try it! \n\n" + "https://play.google.com/store/apps/details?id="
									+ pkg_name + " \n\n");

					startActivity(Intent.createChooser(intent, "title"));
				}
				break;
			case R.id.ivRedo:
				holoView.setVisibility(View.INVISIBLE);
				// the last photo hides too, so the preview shows again
				cachePicView.setVisibility(View.INVISIBLE);
				btnsLayout.setVisibility(View.INVISIBLE);

				// re-init resource
				stopCamera();
				openCamera();
				startPreview();

				// A new rotator replays the intro frames, and startIntro brings the hologram and
				// capture button back through message 0 once the animation time has passed.
				rotator = ImageRotator.create(animView);
				rotator.addFrames(ImageFrames.frameIds);
				startIntro();
				break;
			case R.id.ivSave:
				// When the rating dialog is shown, showRateDialog returns true and the save
				// happens in that dialog's buttons instead, so the image is saved only once per
				// tap.
				if (!showRateDialog(CameraActivity.this)) {
					Bitmap bitmap = composeBitmap();
					if (bitmap != null) {

						// Adds the composed image to the device's media store under the title
						// HoloGram.
						MediaStore.Images.Media.insertImage(getContentResolver(),
								bitmap, "HoloGram", "");
						Toast.makeText(CameraActivity.this, R.string.saved_notifi,
								Toast.LENGTH_SHORT).show();

						// The composed bitmap is needed only for the insert, so it is freed at
						// once.
						BitmapUtil.recycle(bitmap);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds the saved or shared image at screen size. The captured photo is stretched to the full
	 * screen, then a snapshot of seeLayout is drawn over it. photo must already hold a captured
	 * picture.
	 */
	private Bitmap composeBitmap() {
		Bitmap bm = null, overlay = null;

		bm = Bitmap.createBitmap(screenWidth, screenHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		RectF dst = new RectF(0, 0, screenWidth, screenHeight);
		canvas.drawBitmap(photo, null, dst, null);

		// The drawing cache turns seeLayout into a bitmap, which is then stretched over the same
		// full-screen rectangle as the photo so both line up.
		seeLayout.setDrawingCacheEnabled(true);
		seeLayout.buildDrawingCache();

		if (seeLayout.getDrawingCache() != null) {
			// A copy of the cache is drawn rather than the cache itself, and the copy is recycled
			// right after drawing.
			overlay = Bitmap.createBitmap(seeLayout.getDrawingCache());

			Paint paint = new Paint();
			paint.setAntiAlias(true);
			canvas.drawBitmap(overlay, null, dst, paint);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();

			if (overlay != null && !overlay.isRecycled()) {
				overlay.recycle();
			}
		}

		// The caller owns the returned bitmap and recycles it after use.
		return bm;
	}

	/**
	 * Runs when the camera delivers the JPEG: swaps in the new photo, freezes the preview and
	 * shows the photo with the result buttons.
	 */
	private Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			BitmapUtil.recycle(photo);
			photo = getBitmap(data, 799);

			// The parameter named camera hides the field here, so the activity's field is reached
			// through CameraActivity.this.
			CameraActivity.this.camera.stopPreview();

			cachePicView.setImageBitmap(photo);
			cachePicView.setVisibility(View.VISIBLE);

			btnsLayout.setVisibility(View.VISIBLE);

		}
	};

	/**
	 * Decodes JPEG data at reduced size and turns it 90 degrees clockwise. A first pass reads only
	 * the bounds; inSampleSize is the longer side divided by dstL, at least 1. For a 3264x2448
	 * picture and dstL 799, 3264 / 799 = 4, so the decode is 816x612 and the rotated result
	 * 612x816. Both intermediate bitmaps are recycled.
	 */
	private Bitmap getBitmap(byte[] data, int dstL) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);

		int w = opts.outWidth;
		int h = opts.outHeight;

		int scale = w > h ? w : h;
		scale = scale / dstL;
		// A picture whose longer side is under dstL gives 0, which is raised to 1 so it decodes at
		// full size.
		scale = scale <= 0 ? 1 : scale;

		opts.inJustDecodeBounds = false;
		opts.inSampleSize = scale;

		Bitmap old = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		Matrix matrix = new Matrix();
		matrix.postRotate(90);
		Bitmap ret = Bitmap.createBitmap(old, 0, 0, old.getWidth(),
				old.getHeight(), matrix, true);

		BitmapUtil.recycle(old);

		// The rotated image is redrawn into a new ARGB_8888 bitmap, so the returned bitmap has
		// that config.
		old = Bitmap.createBitmap(ret.getWidth(), ret.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(old);

		canvas.drawBitmap(ret, 0, 0, null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();

		BitmapUtil.recycle(ret);

		return old;
	}

	/**
	 * Opens the default camera and picks the first preview size, in the camera's list order, that
	 * is also a supported picture size, so preview and photo share a resolution. If no size
	 * matches, the camera keeps its default sizes. Exceptions are caught and dropped, so the
	 * caller carries on either way.
	 */
	private void openCamera() {
		try {
			camera = Camera.open();
			parameters = camera.getParameters();

			// In any orientation other than landscape the preview is turned 90 degrees.
			if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
				camera.setDisplayOrientation(90);
			}

			List<Camera.Size> preSize = parameters.getSupportedPreviewSizes();
			List<Camera.Size> capSize = parameters.getSupportedPictureSizes();

			boolean supportAll = false;

			int finalW = 0, finalH = 0;

			for (int i = 0; i < preSize.size(); i++) {
				int preW = preSize.get(i).width;
				int preH = preSize.get(i).height;

				for (int j = 0; j < capSize.size(); j++) {
					int capW = capSize.get(j).width;
					int capH = capSize.get(j).height;

					if (preW == capW && preH == capH) {
						supportAll = true;
						finalW = capW;
						finalH = capH;
						break;
					}
				}

				// Leaves the outer loop too once a match is found, so the first match wins.
				if (supportAll) {
					break;
				}
			}

			if (supportAll) {
				System.out.println("finalH:" + finalH + ",finalW:" + finalW);

				// Each change is applied with setParameters on its own before the next is set.
				parameters.setPreviewSize(finalW, finalH);
				camera.setParameters(parameters);

				parameters.setPictureSize(finalW, finalH);
				camera.setParameters(parameters);

				parameters.setJpegQuality(100);
				camera.setParameters(parameters);
			} else {
				System.out.println("no set para");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Attaches the camera to the shared surface holder and starts drawing; a running preview is
	 * stopped first. Does nothing while camera is null.
	 */
	private void startPreview() {
		if (camera != null) {
			if (previewing) {
				camera.stopPreview();
				previewing = false;
			}

			try {
				camera.setPreviewDisplay(surfaceHolder);
				camera.startPreview();
				previewing = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stops and releases the camera and clears the field, so startPreview skips until openCamera
	 * runs again. When camera is already null, the resulting exception is caught and only logged.
	 */
	private void stopCamera() {
		try {
			camera.stopPreview();
			camera.release();
			camera = null;
			previewing = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Releases the failed player. Returning false reports the error as unhandled, which makes
	 * MediaPlayer call the completion listener as well.
	 */
	private MediaPlayer.OnErrorListener mediaErrorListener = new MediaPlayer.OnErrorListener() {

		@Override
		public boolean onError(MediaPlayer player, int what, int extra) {
			try {
				player.release();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return false;
		}
	};

	/**
	 * Releases a player once it finishes; the looping music never completes, so in practice this
	 * affects the intro sound.
	 */
	private MediaPlayer.OnCompletionListener mediaCompletionListener = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			try {
				mp.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Plays the intro sound when sound is on, starts the frame animation, and posts message 0
	 * after frame count times 500 ms; with 10 frames the hologram and capture button appear after
	 * 5000 ms.
	 */
	private void startIntro() {

		// play sound
		if (GameSettings.isSoundOn()) {
			stopBegin();

			// stopBegin always leaves the field null, so a new player is built for every intro.
			if (sBeginPlayer == null) {
				int sndId = getResources().getIdentifier("begin", "raw",
						getPackageName());

				sBeginPlayer = MediaPlayer.create(this, sndId);
				sBeginPlayer.setOnErrorListener(mediaErrorListener);
				sBeginPlayer.setOnCompletionListener(mediaCompletionListener);
			}

			sBeginPlayer.start();
		}

		rotator.start();

		Message msg = new Message();
		msg.what = 0;

		int aniRunTime = ImageFrames.frameIds.length * 500;

		handler.sendMessageDelayed(msg, aniRunTime);
	}

	/**
	 * Stops, releases and clears the intro player, so the next startIntro builds a new one. On
	 * IllegalStateException a new player is put in the field first, and that one is released.
	 */
	private void stopBegin() {
		if (sBeginPlayer != null) {
			try {
				sBeginPlayer.stop();
			} catch (IllegalStateException e) {
				sBeginPlayer = new MediaPlayer();
				sBeginPlayer.stop();
			}
			sBeginPlayer.release();
			sBeginPlayer = null;
		}
	}

	/**
	 * Same steps as stopBegin, for the looping music player used by message 0.
	 */
	private void stopBgm() {
		if (sBgmPlayer != null) {
			try {
				sBgmPlayer.stop();
			} catch (IllegalStateException e) {
				sBgmPlayer = new MediaPlayer();
				sBgmPlayer.stop();
			}
			sBgmPlayer.release();
			sBgmPlayer = null;
		}
	}

	/**
	 * Wires up the views, picks the hologram image from the ExtraWhich extra, builds the handler,
	 * starts the intro and loads the banner ad. A missing extra or any value outside 0 to 8 falls
	 * back to holo0.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);

		settings = new GameSettings(this);

		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		surfaceHolder = surfaceView.getHolder();

		surfaceHolder.addCallback(surfaceCallback);

		holoView = (ImageView) findViewById(R.id.ivHolo);

		int which = 0;

		if (getIntent() != null && getIntent().getExtras() != null) {
			which = getIntent().getExtras().getInt("ExtraWhich", 0);
		}

		switch (which) {
		case 0:
			holoView.setImageResource(R.drawable.holo0);
			break;
		case 1:
			holoView.setImageResource(R.drawable.holo1);
			break;
		case 2:
			holoView.setImageResource(R.drawable.holo2);
			break;
		case 3:
			holoView.setImageResource(R.drawable.holo3);
			break;
		case 4:
			holoView.setImageResource(R.drawable.holo4);
			break;
		case 5:
			holoView.setImageResource(R.drawable.holo5);
			break;
		case 6:
			holoView.setImageResource(R.drawable.holo6);
			break;
		case 7:
			holoView.setImageResource(R.drawable.holo7);
			break;
		case 8:
			holoView.setImageResource(R.drawable.holo8);
			break;
		default:
			holoView.setImageResource(R.drawable.holo0);
			break;
		}

		// The hologram stays hidden until message 0 arrives at the end of the intro.
		holoView.setVisibility(View.INVISIBLE);

		animView = (ImageView) findViewById(R.id.ivAnim);
		// The first frame shows before the animation starts.
		animView.setImageResource(ImageFrames.frameIds[0]);
		rotator = ImageRotator.create(animView);
		rotator.init(animView);
		rotator.addFrames(ImageFrames.frameIds);

		// Message 0 ends the intro: it reveals the hologram and capture button, starts looping
		// music when sound is on, and gives a 350 ms vibration when vibration is on.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					holoView.setVisibility(View.VISIBLE);
					captureBtn.setVisibility(View.VISIBLE);

					if (GameSettings.isSoundOn()) {
						stopBgm();

						if (sBgmPlayer == null) {
							int sndId = getResources().getIdentifier("zzz",
									"raw", getPackageName());

							sBgmPlayer = MediaPlayer.create(
									CameraActivity.this, sndId);
							sBgmPlayer.setOnErrorListener(mediaErrorListener);
							sBgmPlayer
									.setOnCompletionListener(mediaCompletionListener);

							sBgmPlayer.setLooping(true);
						}

						sBgmPlayer.start();

					}

					if (GameSettings.isVibrateOn()) {
						vibrator.cancel();
						vibrator.vibrate(350);
					}

					break;

				default:
					break;
				}
			}
		};

		captureBtn = (ImageView) findViewById(R.id.ivCap);
		captureBtn.setOnClickListener(mClickListener);
		captureBtn.setVisibility(View.INVISIBLE);

		btnsLayout = (LinearLayout) findViewById(R.id.layoutBtns);
		btnsLayout.setVisibility(View.INVISIBLE);

		shareBtn = (ImageView) findViewById(R.id.ivShare);
		shareBtn.setOnClickListener(mClickListener);

		saveBtn = (ImageView) findViewById(R.id.ivSave);
		saveBtn.setOnClickListener(mClickListener);

		reTakeBtn = (ImageView) findViewById(R.id.ivRedo);
		reTakeBtn.setOnClickListener(mClickListener);

		cachePicView = (ImageView) findViewById(R.id.ivCachePic);
		cachePicView.setVisibility(View.INVISIBLE);

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		// These sizes set the canvas that composeBitmap builds.
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		seeLayout = (LinearLayout) findViewById(R.id.layoutSee);

		// Runs after the views and vibrator are assigned, because the delayed message 0 uses
		// holoView, captureBtn and vibrator.
		startIntro();

		IntentFilter intentFilter = new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		// Home and recent-apps presses arrive as ACTION_CLOSE_SYSTEM_DIALOGS, which
		// closeDialogReceiver uses to finish the activity; onDestroy unregisters it.
		registerReceiver(closeDialogReceiver, intentFilter);

		final LinearLayout ad_l = (LinearLayout) findViewById(R.id.ad);

		// Create the adView.
		mAdView = new AdView(this);
		mAdView.setAdUnitId(AdConfig.adUnitPrefix + "/YOUR_AD_UNIT_ID");
		mAdView.setAdSize(AdSize.BANNER);
		ad_l.addView(mAdView);
		// The ad container is made visible only after an ad loads.
		mAdView.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				ad_l.setVisibility(View.VISIBLE);
			}
		});
		
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		mAdView.loadAd(adRequest);
	}

	@Override
	protected void onDestroy() {
		// Removing message 0 keeps a pending intro end from touching views after the activity is
		// gone.
		handler.removeMessages(0);

		unregisterReceiver(closeDialogReceiver);

		mAdView.destroy();

		super.onDestroy();
	}

	/**
	 * Finishes the activity when the close-system-dialogs broadcast carries the reason homekey or
	 * recentapps; other reasons are ignored.
	 */
	private BroadcastReceiver closeDialogReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra("reason");
				if (TextUtils.equals(reason, "homekey")) {
					finish();
				} else if (TextUtils.equals(reason, "recentapps")) {
					finish();
				}
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on KEYCODE_HOME if that key reaches the activity; the event still goes on to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Stops both sounds; onResume does not restart them, so the screen stays silent until the
		// next intro or message 0.
		stopBegin();
		stopBgm();

		// adView
		mAdView.pause();

		AdLifecycle.pauseAds(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// adView
		mAdView.resume();

		AdLifecycle.resumeAds(this);
	}

	/**
	 * Static, so one dialog is shared across instances; its button listeners dismiss it through
	 * this field.
	 */
	private static AlertDialog alertDialog;

	// rate
	public boolean showRateDialog(final Activity activity) {
		// Shows the rating dialog and returns true only while the activity is not finishing and
		// AdPolicy reports rating not done and due; otherwise returns false and the caller saves
		// directly.
		if (!activity.isFinishing()
				&& !AdPolicy.isRateDone(activity)
				&& AdPolicy.shouldShowRate(activity)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);

			builder.setTitle(R.string.app_name);
			builder.setMessage(R.string.rate_c);

			// The positive button, labelled rate_no, sets vote_donshow and saves without opening
			// the rate page.
			builder.setPositiveButton(R.string.rate_no,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							AdPolicy.setFlag(activity,
									"vote_donshow", true);
							alertDialog.dismiss();
							Bitmap bitmap = composeBitmap();
							if (bitmap != null) {

								MediaStore.Images.Media.insertImage(
										getContentResolver(), bitmap, "HoloGram", "");
								Toast.makeText(CameraActivity.this, R.string.saved_notifi,
										Toast.LENGTH_SHORT).show();

								BitmapUtil.recycle(bitmap);
							}
						}
					});

			// The negative button, labelled rate_yes, sets vote_donshow, opens the rate page and
			// then saves.
			builder.setNegativeButton(R.string.rate_yes,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							alertDialog.dismiss();
							AdPolicy.setFlag(activity,
									"vote_donshow", true);
							AdPolicy.openRatePage(activity);
							Bitmap bitmap = composeBitmap();
							if (bitmap != null) {

								MediaStore.Images.Media.insertImage(
										getContentResolver(), bitmap, "HoloGram", "");
								Toast.makeText(CameraActivity.this, R.string.saved_notifi,
										Toast.LENGTH_SHORT).show();

								BitmapUtil.recycle(bitmap);
							}
						}
					});
			try {
				if (!activity.isFinishing()) {
					alertDialog = builder.create();
					alertDialog.setCanceledOnTouchOutside(false);
					alertDialog.show();
				}
			} catch (Exception e) {
			}

			// Tints the rate_yes button green; this runs after show, since the dialog's buttons
			// exist only once it is shown.
			Button button = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
			Drawable background = button.getBackground();
			background.setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
			return true;
		}

		return false;
	}
}
