/*
 * Test driver that runs the app under Robolectric against a local backend server on port 18080.
 * start clears the app's static news manager, makes sure the server is running and resets its
 * data. It also sends every AsyncTask to one shared background thread and counts unfinished tasks
 * in pending. settle uses that count together with the main looper to wait until background work
 * and the results it posts are done. launch, click and confirm each end by settling. Navigation is
 * followed through the intents that the shadow application records.
 */
package jp.co.velsalio.timesapps4biz;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import backend.BackendServer;
import jp.co.velsalio.timesapps4biz.context.TimesAppsApplication;

/**
 * Drives the app as a user would under Robolectric: the backend stand-in runs on this machine,
 * background tasks run on a real thread of their own, and each started screen is followed.
 */
public final class AppDriver {

    /**
     * Incremented when a task is handed over and decremented in finally after it runs, so a task
     * that throws still lowers the count.
     */
    private static final AtomicInteger pending = new AtomicInteger();
    /**
     * A single thread runs tasks one at a time in the order they were submitted.
     * progressAfterRotation relies on this to hold back the next task.
     */
    private static final ExecutorService background = Executors.newSingleThreadExecutor();

    private AppDriver() {
    }

    /** Starts the backend stand-in if none listens, resets its data, and counts background tasks. */
    public static void start() throws Exception {
        // The app keeps its NewsManager (context, database) in a static field for the process;
        // each test has a new application.
        java.lang.reflect.Field helper = TimesAppsApplication.class.getDeclaredField("newsManager");
        helper.setAccessible(true);
        // A static field takes null as its target object. Setting it to null keeps a manager left
        // over from an earlier test out of this one, so start must run before the screens are
        // built.
        helper.set(null, null);
        BackendServer.ensureRunning();
        // Every test begins from the server's reset data.
        call("POST", "/admin/reset");
        // The count is raised on the submitting thread before the task is queued. settle therefore
        // never sees zero in the gap between submitting a task and its start.
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            pending.incrementAndGet();
            background.execute(() -> {
                try {
                    r.run();
                } finally {
                    pending.decrementAndGet();
                }
            });
        });
    }

    /** Starts the app at its launcher (which stores the first-time id) and logs in as the user would. */
    public static void loginAs(String card, String email) {
        Activity splash = launch(jp.co.velsalio.timesapps4biz.splash.SplashActivity.class);
        // Takes the intent the splash started, so later nextStarted calls see only screens opened
        // after this point.
        nextStarted();
        // The login runs directly on the splash activity rather than through the login screens.
        // "0" is the same success code the splash checks.
        org.junit.Assert.assertEquals("0", unnamed.TimesAppsLogin.login(splash, card, email, true));
    }

    /** Key number of the last mail the stand-in sent to the address (its text ends in "key <digits>"). */
    public static String mailedKey(String address) throws Exception {
        // Matches exactly six digits after "key " at the very end of the reply, allowing trailing
        // whitespace. Only a key at the end of the whole reply is found.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("key (\\d{6})\\s*$")
                .matcher(call("GET", "/admin/mail?to=" + java.net.URLEncoder.encode(address, "UTF-8")));
        org.junit.Assert.assertTrue(m.find());
        return m.group(1);
    }

    private static String call(String method, String path) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://localhost:18080" + path).openConnection();
        http.setRequestMethod(method);
        // POST requests get an empty body. getInputStream then sends the request and throws on an
        // error status, which fails the test.
        if (method.equals("POST")) {
            http.setDoOutput(true);
            http.getOutputStream().close();
        }
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper until no background task is left and the looper is idle. */
    public static void settle() {
        try {
            // Polls at most 3000 times with 5 ms sleeps, so about 15 seconds plus idling time pass
            // before failing.
            for (int i = 0; i < 3000; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (pending.get() == 0) {
                    // Idling again after the count reaches zero runs the results that a finished
                    // task posted. If that idle starts new tasks, the count rises above zero and
                    // the loop goes on.
                    shadowOf(Looper.getMainLooper()).idle();
                    if (pending.get() == 0) {
                        return;
                    }
                }
                Thread.sleep(5);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        fail("background tasks did not finish");
    }

    /**
     * Recreates the screen, as a rotation does, and shows the managed dialog with this id again
     * as Android restores it (Robolectric keeps shown dialogs itself and restores none).
     */
    public static Dialog rotateAndRestore(ActivityController<?> screen, int dialog) {
        // recreate destroys and rebuilds the activity. The managed dialog is then shown again by
        // hand on the new instance.
        screen.recreate();
        screen.get().showDialog(dialog);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Starts a task with submit and rotates the screen before the task ends; then lets the task
     * end and brings the new screen back. Returns the progress dialog (id 1) it restored.
     */
    public static Dialog progressAfterRotation(ActivityController<?> screen, Runnable submit) {
        // A blocking job is queued on the single thread first, so the task that submit starts
        // waits behind it and cannot finish before the rotation. The blocker goes straight to the
        // executor, bypassing the counting one, so pending does not include it.
        CountDownLatch hold = new CountDownLatch(1);
        background.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        submit.run();
        Dialog restored = rotateAndRestore(screen, 1);
        org.junit.Assert.assertTrue(restored instanceof ProgressDialog && restored.isShowing());
        // Releasing the latch lets the held task run. settle then waits for the task and its
        // posted result.
        hold.countDown();
        settle();
        screen.pause().resume();
        return restored;
    }

    public static <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // setup runs the create, start, post-create, resume and visible steps. settle then lets
        // the tasks started during those steps finish.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** The intent of the screen the app started last, or null. */
    public static Intent nextStarted() {
        // Each call removes the intent it returns from the shadow's list. A second call returns
        // the next intent, or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the screen the app started, as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity follow() throws ClassNotFoundException {
        Intent intent = nextStarted();
        assertNotNull("no screen was started", intent);
        Class<? extends Activity> screen =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return launch(screen, intent);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // The failure message shows the missing id in hex.
        assertNotNull("no view " + Integer.toHexString(id), view);
        view.performClick();
        settle();
    }

    public static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    public static void assertDialog(Activity activity, int message) {
        org.junit.Assert.assertEquals(activity.getString(message), message(latestDialog()));
    }

    /** Presses the positive button of the latest dialog. */
    public static void confirm() {
        // The button is pressed directly. settle then runs any task the click started.
        latestDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Draws the activity's window into target/<name>.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        settle();
        View decor = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because createBitmap throws when the width or
        // height is zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative, so the file goes to target under the working directory, and that
        // folder must already exist.
        File out = new File("target/" + name + ".png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }
}
