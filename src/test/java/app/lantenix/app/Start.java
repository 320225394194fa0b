package app.lantenix.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.BackendServer;

/**
 * The start (README): runs the app under Robolectric from the manifest's launcher activity,
 * against the backend stand-in with its sample data, and prints the visible texts of the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        BackendServer server = BackendServer.start(new String(
                Files.readAllBytes(Paths.get("stubs/backend/sample-data.json")), StandardCharsets.UTF_8));
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup().get();
            Screen.loaded(activity);
            System.out.print(Screen.texts(activity));
        } finally {
            server.stop();
        }
    }
}
