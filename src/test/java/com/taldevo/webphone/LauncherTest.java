package com.taldevo.webphone;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.heyphone.android.R;
import com.taldevo.webphone.main.WelcomeFragment;
import com.taldevo.webphone.setup.SetupActivity;
import com.taldevo.webphone.setup.permissions.PermissionsFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import standin.ApiServer;

/**
 * The app as Android starts it: the manifest's launcher, then whatever it opens. The first test is
 * also the start command (README): it prints the texts on screen and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {
    private static ApiServer api;

    @BeforeClass
    public static void startApi() throws Exception {
        api = ApiServer.start(0);
        System.setProperty("taldevo.api.origin", api.origin());
    }

    @AfterClass
    public static void stopApi() {
        System.clearProperty("taldevo.api.origin");
        api.stop();
    }

    @Test
    public void freshInstallShowsTheWelcomeStep() throws Exception {
        FragmentActivity screen = start();
        assertTrue(shownFragment(screen) instanceof WelcomeFragment);
        show(screen, "target/start-screen.png");
    }

    /** Prints the texts on the activity's screen and writes its picture to the given file. */
    public static void show(Activity screen, String picture) throws Exception {
        View root = screen.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Screen of " + screen.getClass().getName() + ":\n" + texts);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(picture);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    @Test
    public void signUpMovesSetupOn() {
        FragmentActivity setup = start();
        setup.findViewById(R.id.actionButton).performClick();

        waitFor(() -> !(shownFragment(setup) instanceof WelcomeFragment));
        assertTrue(AppPreferences.isAuthenticated(setup));
        assertTrue(AppPreferences.isWelcomeOnboarding(setup));
        assertTrue(shownFragment(setup) instanceof PermissionsFragment);
    }

    /** A sign-up that ends after the setup screen has closed keeps the new account and does not crash. */
    @Test
    public void signUpEndingAfterSetupClosedKeepsTheAccount() {
        ActivityController<SetupActivity> controller = Robolectric.buildActivity(SetupActivity.class).setup();
        controller.get().findViewById(R.id.actionButton).performClick();
        controller.pause().stop().destroy();
        waitFor(() -> AppPreferences.isAuthenticated(controller.get()));
    }

    /** The share feed belongs to the feed build: here no share from another app resolves to it. */
    @Test
    public void noShareTargetInThisVariant() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(send, 0));
    }

    /**
     * Starts the launcher activity of the manifest and follows the activities it starts, as far as
     * they are the app's own; returns the one in front, resumed.
     */
    public static FragmentActivity start() {
        Intent next = launcherIntent();
        Activity front = null;
        while (next != null && next.getComponent() != null) {
            try {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                front = Robolectric.buildActivity(type, next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(front).getNextStartedActivity();
        }
        return (FragmentActivity) front;
    }

    /** The manifest's MAIN/LAUNCHER intent, aimed at the activity it resolves to (an alias's target). */
    public static Intent launcherIntent() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0).activityInfo;
        return launch.setClassName(launcher.packageName,
                launcher.targetActivity != null ? launcher.targetActivity : launcher.name);
    }

    public static Fragment shownFragment(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentPlaceHolder);
    }

    /** Runs the main looper until the condition holds; work on other threads gets 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
