/*
 * Builds the activity named by the screen property after registering AudioService and
 * AudioCacheService, so that its bindService calls get a binder. For about three seconds it then
 * runs every queued started service and idles the main looper. It prints every visible non-empty
 * text in depth-first order and draws the decor view, laid out at exactly 480 by 800, into a PNG
 * under target.
 */
package com.mivorio.dev288282.app286309;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import static org.robolectric.Shadows.shadowOf;

/** The host's part: starts one screen (-Dscreen=Name, default Radio39702), prints its texts, draws it to target/Name.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {
    @Test
    public void start() throws Exception {
        String name = System.getProperty("screen", "Radio39702");
        // The name is looked up in this test's package; an unknown name throws
        // ClassNotFoundException, and a class that is not an Activity makes asSubclass throw
        // ClassCastException.
        Class<? extends Activity> type = Class.forName(getClass().getPackage().getName() + "." + name).asSubclass(Activity.class);
        // Bindings are registered before setup, so binds made during the activity's start-up
        // already connect.
        bindable(AudioService.class, "com.mivorio.dev288282.app286309.audio.action.START");
        bindable(AudioCacheService.class, "com.mivorio.dev288282.app286309.AudioCache.action.START");
        Activity activity = Robolectric.buildActivity(type).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // As the host does: each started service runs, and the work it starts in the background gets a few seconds.
        for (int i = 0; i < 30; i++) {
            for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
                Robolectric.buildService(Class.forName(started.getComponent().getClassName()).asSubclass(Service.class), started).create().startCommand(0, 1);
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        // Texts are printed before the fixed 480 by 800 layout below, so they reflect what setup
        // and the idle passes produced.
        print(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** As the host does: a bound service is created and its binder handed to the connection. */
    static <T extends Service> T bindable(Class<T> type, String action) {
        // One service instance is created here and its binder is given to every bind that matches
        // the intent.
        T service = Robolectric.buildService(type).create().get();
        Intent intent = new Intent(action, null, service, type);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(service, type), service.onBind(intent));
        return service;
    }

    private static void print(View view) {
        // isShown is false for a view under a hidden parent, so only texts that would be visible
        // are printed.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
