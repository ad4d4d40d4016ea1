/*
 * Walks the camera screen end to end under Robolectric with native graphics: the user's path from
 * the main screen through the picker to CameraActivity, then the timed intro, capture, save,
 * share, retake, the rate dialog and the ways the screen ends. DeviceCamera shadows
 * android.hardware.Camera, so a capture returns a real blue 80x40 JPEG. device() registers media
 * info for the two sounds and records every MediaPlayer that is created. AsyncTasks run inline and
 * time moves only when the paused main looper is idled, so each check falls at a known point of
 * the intro's timing.
 */
package com.m2c.studio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.m2c.studio.holo.gram.hallowmas.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraActivityTest.DeviceCamera.class)
public class CameraActivityTest {

	// the device's camera: the JPEG callback gets a real 80x40 JPEG, later on the main thread
	@Implements(Camera.class)
	public static class DeviceCamera extends ShadowCamera {
		/**
		 * The camera that last started its preview; it is static so tests can reach the camera the
		 * activity opened, and it is replaced by each new preview, as after a retake.
		 */
		static DeviceCamera previewing;

		@Implementation
		protected void startPreview() {
			// Calling super keeps ShadowCamera's own state, so isPreviewing() and isReleased()
			// still report correctly.
			super.startPreview();
			previewing = this;
		}

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
				final Camera.PictureCallback jpeg) {
			// Because the callback is posted rather than called at once, the photo arrives only
			// after the test idles the looper; the shutter and raw callbacks get nothing.
			new Handler(Looper.getMainLooper()).post(() -> jpeg.onPictureTaken(photo(), null));
		}
	}

	static byte[] photo() {
		BufferedImage image = new BufferedImage(80, 40, BufferedImage.TYPE_INT_RGB);
		// Every pixel is pure blue, which assertComposed uses to tell the photo apart from the
		// overlay's red.
		for (int x = 0; x < 80; x++) {
			for (int y = 0; y < 40; y++) {
				image.setRGB(x, y, 0x0000FF);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// The JPEG writer is lossy, so later colour checks use loose thresholds instead of
			// exact values.
			ImageIO.write(image, "jpg", out);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		return out.toByteArray();
	}

	/**
	 * Filled in creation order by the create listener, so in the intro tests index 0 is the begin
	 * sound and index 1 the looping zzz sound.
	 */
	final List<MediaPlayer> players = new ArrayList<>();
	ActivityController<CameraActivity> controller;
	CameraActivity camera;

	@Before
	public void device() {
		// media info for the sounds, as the device's decoder would have it
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// ShadowMediaPlayer rejects a data source it has no info for; MediaInfo(200, 0) gives a
		// 200 ms duration and no preparation delay.
		for (int id : new int[] {R.raw.begin, R.raw.zzz}) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + pkg + "/" + id),
					new MediaInfo(200, 0));
		}
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// Tasks run on the calling thread during execute, so their background work has finished
		// before the next assertion.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	// the user's way in: start on the main screen, a thumbnail on the picker; the system then
	// creates the camera screen's surface
	void open(MainActivity main, int thumbnail) {
		main.findViewById(R.id.btnStart).performClick();
		// From the second counted launch on, start first shows the stub interstitial; idle(0) runs
		// its posted onAdClosed, so the picker intent exists before it is read.
		idle(0);
		// Robolectric records startActivity calls instead of launching them, so each next screen
		// is built by hand from the recorded intent.
		PickActivity pick = Robolectric.buildActivity(PickActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// Thumbnails are found by a tag equal to their index as a string; that index becomes the
		// camera intent's ExtraWhich, as the first test checks.
		pick.getWindow().getDecorView().findViewWithTag(String.valueOf(thumbnail)).performClick();
		controller = Robolectric.buildActivity(CameraActivity.class, shadowOf(pick).getNextStartedActivity())
				.setup();
		camera = controller.get();
		SurfaceView surface = camera.findViewById(R.id.surfaceView);
		// Robolectric never creates a surface by itself, so every registered callback is told by
		// hand; without this the camera screen never gets surfaceCreated.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
	}

	void idle(long millis) {
		// Moves the looper clock forward by millis and runs every task due by then; idle(0) runs
		// only what is due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	View view(int id) {
		return camera.findViewById(id);
	}

	void introAndCapture() {
		// 3000 ms covers the six-frame intro at 500 ms per frame, so the capture button is
		// showing; the idle(0) after the click delivers the posted JPEG.
		idle(3000);
		view(R.id.ivCap).performClick();
		idle(0);
	}

	int frame() {
		// Frames are compared by the resource id their drawable was created from.
		return shadowOf(((ImageView) view(R.id.ivAnim)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void thumbnailOpensCameraWithItsOverlay() {
		open(MainActivityTest.launch(1).get(), 7);
		Intent intent = camera.getIntent();
		assertEquals(CameraActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(7, intent.getIntExtra("ExtraWhich", -1));
	}

	@Test
	public void introPlaysFramesOnceThenShowsOverlayWithSoundAndVibration() {
		open(MainActivityTest.launch(1).get(), 3);
		assertTrue(DeviceCamera.previewing.isPreviewing());
		assertEquals(R.drawable.holo3, shadowOf(((ImageView) view(R.id.ivHolo)).getDrawable()).getCreatedFromResId());
		List<Integer> frames = new ArrayList<>();
		// Six readings taken 500 ms apart must be the six frame ids in order, with the overlay
		// hidden at each reading.
		for (int i = 0; i < 6; i++) {
			frames.add(frame());
			assertEquals(View.INVISIBLE, view(R.id.ivHolo).getVisibility());
			idle(500);
		}
		List<Integer> expected = new ArrayList<>();
		for (int id : ImageFrames.frameIds) {
			expected.add(id);
		}
		assertEquals(expected, frames);
		// After 3000 ms in all, the last frame stays on screen and the overlay and capture button
		// show.
		assertEquals(ImageFrames.frameIds[5], frame());
		assertEquals(View.VISIBLE, view(R.id.ivHolo).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.ivCap).getVisibility());
		// Two players were created: begin first, then zzz, which is started and looping.
		assertEquals(R.raw.begin, shadowOf(players.get(0)).getSourceResId());
		assertEquals(R.raw.zzz, shadowOf(players.get(1)).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(1)).getState());
		assertTrue(players.get(1).isLooping());
		// 350 is the length in ms that the shadow Vibrator last recorded.
		assertEquals(350, shadowOf(camera.getSystemService(Vibrator.class))
				.getMilliseconds());
	}

	// the intro's animation on the camera screen: a second start plays one more pass, and a start
	// while the view is hidden plays once it shows
	@Test
	public void rotatorPlaysOnePassPerStartAndWaitsWhileHidden() {
		open(MainActivityTest.launch(1).get(), 0);
		introAndCapture();
		// A second rotator on the same view, started after capture, so the intro's own animation
		// no longer changes the frames.
		ImageRotator rotator = ImageRotator.create((ImageView) view(R.id.ivAnim));
		rotator.addFrames(ImageFrames.frameIds);
		rotator.start();
		idle(3000);
		// The first pass has ended on the last frame; a second start plays a full pass again and
		// ends on the last frame too.
		rotator.start();
		idle(3000);
		assertEquals(ImageFrames.frameIds[5], frame());

		// idle(0) while the view is hidden advances nothing; 500 ms after it shows, frame 0 is up,
		// so the pass began only once the view was visible.
		view(R.id.ivAnim).setVisibility(View.INVISIBLE);
		rotator.start();
		idle(0);
		view(R.id.ivAnim).setVisibility(View.VISIBLE);
		idle(500);
		assertEquals(ImageFrames.frameIds[0], frame());
	}

	@Test
	public void introIsSilentAndStillWhereSettingsTurnThemOff() {
		MainActivity main = MainActivityTest.launch(1).get();
		// The choices stored by OK here reach the camera screen opened next through GameSettings.
		main.findViewById(R.id.btnSetting).performClick();
		((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.cbSettingSound)).setChecked(false);
		((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.cbSettingVibrate)).setChecked(false);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSettingOK).performClick();
		open(main, 0);
		idle(3000);
		assertEquals(View.VISIBLE, view(R.id.ivHolo).getVisibility());
		// With sound off no MediaPlayer is ever created, and with vibration off the vibrator
		// records 0 ms; the overlay still shows after the intro.
		assertTrue(players.isEmpty());
		assertEquals(0, shadowOf(camera.getSystemService(Vibrator.class)).getMilliseconds());
	}

	@Test
	public void captureStopsMusicAndShowsUprightPhotoWithButtons() {
		open(MainActivityTest.launch(1).get(), 0);
		introAndCapture();
		// Capture releases the looping zzz player, which the shadow reports as END.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
		ImageView photo = (ImageView) view(R.id.ivCachePic);
		assertEquals(View.VISIBLE, photo.getVisibility());
		Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
		// The 80x40 landscape JPEG is shown 40 wide and 80 high, so the activity turned it a
		// quarter turn.
		assertEquals(40, shown.getWidth());
		assertEquals(80, shown.getHeight());
		assertEquals(View.VISIBLE, view(R.id.layoutBtns).getVisibility());
		assertEquals(View.INVISIBLE, view(R.id.ivCap).getVisibility());
	}

	// the saved or shared picture: screen size, the overlay's red circle in the middle over the
	// blue photo
	void assertComposed(byte[] jpeg) throws IOException {
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(jpeg));
		int width = camera.getWindowManager().getDefaultDisplay().getWidth();
		int height = camera.getWindowManager().getDefaultDisplay().getHeight();
		assertEquals(width, image.getWidth());
		assertEquals(height, image.getHeight());
		// Red sits in bits 16 to 23 and blue in bits 0 to 7; the middle pixel must read red (red
		// above 180, blue below 100) and the corner at (2,2) the reverse, blue from the photo.
		int middle = image.getRGB(width / 2, height / 2), corner = image.getRGB(2, 2);
		assertTrue((middle >> 16 & 0xFF) > 180 && (middle & 0xFF) < 100);
		assertTrue((corner >> 16 & 0xFF) < 100 && (corner & 0xFF) > 180);
	}

	// what the save button puts into the media store
	ByteArrayOutputStream mediaStore(int id) {
		ByteArrayOutputStream stored = new ByteArrayOutputStream();
		// The next insert gets this id, and whatever is written to that image URI lands in stored;
		// rate() sets this up after the save click because there the write only happens once a
		// dialog button is pressed.
		shadowOf(camera.getContentResolver()).setNextDatabaseIdForInserts(id);
		shadowOf(camera.getContentResolver()).registerOutputStream(
				ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), stored);
		return stored;
	}

	@Test
	public void saveStoresPhotoWithOverlayAtScreenSize() throws IOException {
		open(MainActivityTest.launch(1).get(), 0);
		introAndCapture();
		ByteArrayOutputStream stored = mediaStore(1);
		view(R.id.ivSave).performClick();
		assertComposed(stored.toByteArray());
		assertEquals("HoloGram", shadowOf(camera.getContentResolver()).getInsertStatements().get(0)
				.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
		assertEquals(camera.getString(R.string.saved_notifi), ShadowToast.getTextOfLatestToast());
	}

	// the rate dialog's button: it sets the flag and saves
	void rate(int button, int id) {
		view(R.id.ivSave).performClick();
		ByteArrayOutputStream stored = mediaStore(id);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Either button must close the dialog, set vote_donshow and still write the picture.
		dialog.getButton(button).performClick();
		idle(0);
		assertFalse(dialog.isShowing());
		assertTrue(AdPolicy.isRateDone(camera));
		assertTrue(stored.size() > 0);
	}

	@Test
	public void rateDialogOnSecondLaunchSetsFlagAndSavesEitherWay() {
		open(MainActivityTest.launch(2).get(), 0);
		introAndCapture();
		// On the second launch the first save shows the rate dialog; the negative button is the
		// one that also opens the store page.
		rate(AlertDialog.BUTTON_NEGATIVE, 1);
		Intent store = shadowOf(camera).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=" + camera.getPackageName(),
				store.getDataString());

		// Clearing the flag makes the next save ask again; the positive button starts no activity.
		AdPolicy.setFlag(camera, "vote_donshow", false);
		rate(AlertDialog.BUTTON_POSITIVE, 2);
		assertNull(shadowOf(camera).getNextStartedActivity());

		// once rated, save saves at once
		AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
		// With the flag set no new dialog appears, and the save writes directly: three inserts in
		// all, for ids 1 and 2 and this one.
		view(R.id.ivSave).performClick();
		assertEquals(last, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(3, shadowOf(camera.getContentResolver()).getInsertStatements().size());
	}

	@Test
	public void shareWritesJpegAndOpensChooser() throws IOException {
		open(MainActivityTest.launch(1).get(), 0);
		introAndCapture();
		view(R.id.ivShare).performClick();
		// Share writes the composed picture to this fixed path under external storage before
		// opening the chooser.
		File file = new File(Environment.getExternalStorageDirectory(), "HoloGramShare/HoloGram_IMG_SHARE");
		assertComposed(Files.readAllBytes(file.toPath()));
		Intent chooser = shadowOf(camera).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the ACTION_SEND intent in EXTRA_INTENT; it carries the file URI, the
		// app name as subject and text holding the store link.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(camera.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(
				"https://play.google.com/store/apps/details?id=" + camera.getPackageName()));
	}

	@Test
	public void retakeHidesPhotoAndButtonsRestartsPreviewAndIntro() {
		open(MainActivityTest.launch(1).get(), 0);
		introAndCapture();
		// Retake must release the first camera and open a new one that previews, which replaces
		// DeviceCamera.previewing.
		DeviceCamera first = DeviceCamera.previewing;
		view(R.id.ivRedo).performClick();
		assertEquals(View.INVISIBLE, view(R.id.ivHolo).getVisibility());
		assertEquals(View.INVISIBLE, view(R.id.layoutBtns).getVisibility());
		assertEquals(View.INVISIBLE, view(R.id.ivCachePic).getVisibility());
		assertTrue(first.isReleased());
		assertTrue(DeviceCamera.previewing != first && DeviceCamera.previewing.isPreviewing());
		// The intro restarts at frame 0 and after 3000 ms ends on the last frame with the overlay
		// and capture button shown.
		idle(0);
		assertEquals(ImageFrames.frameIds[0], frame());
		idle(3000);
		assertEquals(ImageFrames.frameIds[5], frame());
		assertEquals(View.VISIBLE, view(R.id.ivHolo).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.ivCap).getVisibility());
	}

	@Test
	public void homeKeyAndCloseDialogsBroadcastEndCameraScreen() {
		open(MainActivityTest.launch(1).get(), 0);
		// A HOME key event alone ends the screen, with no looper idle.
		camera.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME));
		assertTrue(camera.isFinishing());

		for (String reason : new String[] {"homekey", "recentapps", "assist"}) {
			open(MainActivityTest.launch(1).get(), 0);
			// Each pass opens a fresh chain, since the previous camera screen is finishing; the
			// broadcast reaches the receiver only once the looper is idled.
			camera.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
			idle(0);
			// Reasons homekey and recentapps finish the screen; assist does not.
			assertEquals(!reason.equals("assist"), camera.isFinishing());
		}
	}

	@Test
	public void pauseStopsCameraSounds() {
		open(MainActivityTest.launch(1).get(), 0);
		idle(100);
		// After 100 ms the begin sound is playing, and pause releases it.
		controller.pause();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
		controller.resume();
		idle(3000);
		// After resume and the 3000 ms intro the second player created is started, and the next
		// pause releases it too.
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(1)).getState());
		controller.pause();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
	}
}
