/*
 * Checks the notch size FringeManager reports, calling it the way Unity does: Init first, then
 * GetFringeSize. activityWithCutout builds a resumed activity, pushes a DisplayCutout with the
 * given left, top and right insets through the window's insets controller, and idles the main
 * looper. On API 28 and up, only side cutouts of an activity count. For older levels, the
 * manufacturer and system features are faked so that each maker's own detection branch is taken.
 */
package com.pridenor.fringe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Insets;
import android.os.Build;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.InsetsController;
import android.view.InsetsState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

/** Calls FringeManager as Unity does: Init with the game's activity, then GetFringeSize. */
@RunWith(RobolectricTestRunner.class)
public class FringeManagerTest {
    private static float fringeSize(Context context) {
        FringeManager.Init(context);
        return FringeManager.GetFringeSize();
    }

    private static Activity activityWithCutout(int left, int top, int right) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InsetsController controller = activity.getWindow().getDecorView().getViewRootImpl().getInsetsController();
        // The controller's state is copied and changed, then fed back through onStateChanged, so
        // the window's insets carry the cutout.
        InsetsState state = new InsetsState(controller.getState());
        state.setDisplayCutout(new DisplayCutout(Insets.of(left, top, right, 0), null, null, null, null));
        controller.onStateChanged(state);
        // Lets any insets work queued on the main looper run before FringeManager reads the
        // window.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void sideCutoutGivesItsWidth() {
        // A 90-pixel left cutout gives 90.
        assertEquals(90f, fringeSize(activityWithCutout(90, 0, 0)), 0f);
    }

    @Test
    public void onlySideCutoutsOfAnActivityCount() {
        assertEquals(70f, fringeSize(activityWithCutout(0, 0, 70)), 0f);
        // A top-only cutout counts for nothing, and the application context has no window, so both
        // give 0.
        assertEquals(0f, fringeSize(activityWithCutout(0, 60, 0)), 0f);
        assertEquals(0f, fringeSize(RuntimeEnvironment.getApplication()), 0f);
    }

    @Test
    public void beforeApi28EachMakerHasItsOwnDetector() {
        // Forcing SDK_INT to 27, the level before P, makes FringeManager take the per-manufacturer
        // path.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.O_MR1);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        ShadowBuild.setManufacturer("OPPO");
        // OPPO with its heteromorphism feature gives 80, a value not set anywhere in this test.
        assertEquals(80f, fringeSize(app), 0f);
        // none of these devices has its own maker's notch marker
        for (String maker : new String[] {"HUAWEI", "vivo", "Xiaomi", "samsung"}) {
            ShadowBuild.setManufacturer(maker);
            // The maker is the assertion message, so a failure names the device it came from.
            assertEquals(maker, 0f, fringeSize(app), 0f);
        }
    }
}
