/*
 * Robolectric tests for the radio screen's ad hooks and fallback ad index. startRadio binds a real
 * AudioService to the screen and refuses the cache service, so every test gets a fully resumed
 * screen. The tests check that the About item opens a titled dialog, that a whole lifecycle run
 * leaves the screen's views and activity stack untouched, and that the static fallback index moves
 * only for a non-null view.
 */
package com.mivorio.dev288282.app286309;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdsHelpersTest {

    /** The radio screen, with its player service bound and the cache service left unbound. */
    private static ActivityController<Radio39702> startRadio() {
        Application app = RuntimeEnvironment.getApplication();
        // Binding to AudioService hands back the real service's binder, so the screen works
        // against a live player.
        ShadowApplication shadowApp = shadowOf(app);
        AudioService service = Robolectric.buildService(AudioService.class).create().get();
        shadowApp.setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), service.onBind(null));
        // Declaring the cache service unbindable makes its bindService call return false, so that
        // connection never forms.
        shadowApp.declareComponentUnbindable(new ComponentName(app, AudioCacheService.class));
        // setup() runs create, start, postCreate, resume and visible, so the screen is fully shown
        // before any test acts.
        return Robolectric.buildActivity(Radio39702.class).setup();
    }

    /** The radio screen's menu holds About; choosing it opens the About dialog with the app name. */
    @Test
    public void aboutItemOpensAboutDialog() {
        Radio39702 radio = startRadio().get();
        // A fresh MenuBuilder is filled by onCreateOptionsMenu so that R.id.about can be found by
        // id as the screen defines it.
        MenuBuilder menu = new MenuBuilder(radio);
        radio.onCreateOptionsMenu(menu);
        MenuItem about = menu.findItem(R.id.about);

        assertTrue(radio.onOptionsItemSelected(about));
        // The dialog may be shown through a posted message, so the main looper is drained before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getTitle().toString().contains(radio.getString(R.string.app_name)));
    }

    /** Every lifecycle event goes through the ad hooks; no dialog, view or screen appears. */
    @Test
    public void adLifecyclePassThroughShowsNothing() {
        ActivityController<Radio39702> controller = startRadio();
        Radio39702 radio = controller.get();
        ViewGroup content = (ViewGroup) radio.findViewById(android.R.id.content);
        // The content frame's first child is kept by identity, to prove later that nothing
        // replaced it.
        View screen = content.getChildAt(0);

        // A background and return cycle, then back, then full teardown, so each lifecycle callback
        // runs at least once.
        controller.pause().stop().restart().start().resume();
        radio.onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0) == screen);
        // getNextStartedActivity gives null when no activity was started, so no other screen was
        // opened.
        assertNull(shadowOf(radio).getNextStartedActivity());
    }

    /** showNextFallback(view) advances the shared index (no network is chosen), null keeps it, reset rewinds it. */
    @Test
    public void fallbackIndexAdvancesAndRewinds() {
        FallbackAdManager manager = new FallbackAdManager();
        // currentFallbackIndex is static and outlives a test, so it is rewound to 0 first.
        manager.resetFallbackIndex();

        manager.showNextFallback(new View(RuntimeEnvironment.getApplication()));
        // The index is read by reflection; one call with a non-null view moves it from 0 to 1.
        assertEquals(1, (int) ReflectionHelpers.<Integer>getStaticField(FallbackAdManager.class, "currentFallbackIndex"));
        // A null view leaves the index at 1.
        manager.showNextFallback(null);
        assertEquals(1, (int) ReflectionHelpers.<Integer>getStaticField(FallbackAdManager.class, "currentFallbackIndex"));

        manager.resetFallbackIndex();
        assertEquals(0, (int) ReflectionHelpers.<Integer>getStaticField(FallbackAdManager.class, "currentFallbackIndex"));
    }
}
