// Stand-in for the device that hosts the app: under Robolectric it starts the stand-in server,
// points the app at it, launches the app from its launcher screen and saves a picture of each
// screen under target/. Run by the README's start command.
package standin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.caldetec.mobile.ui.activity.AppStartActivity;
import com.caldetec.mobile.ui.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp-xhdpi")
public class StartApp {

    @BeforeClass
    public static void startServer() {
        StandInServer server = StandInServer.start();
        System.setProperty("server.api", server.baseUrl());
        System.setProperty("server.hd", server.baseUrl());
        System.setProperty("server.ws", server.wsUrl());
        System.out.println("[START] stand-in server at " + server.baseUrl() + ", chat at " + server.wsUrl());
    }

    @Test
    public void start() throws Exception {
        AppStartActivity splash = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        save(splash, "splash");
        // the splash waits 2000 ms, then StartJumpTask opens the main screen
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        String[] names = {"home", "info", "live", "mine"};
        for (int tab = 0; tab < names.length; tab++) {
            main.selectTab(tab);
            run(3000);
            save(main, "tab-" + names[tab]);
        }
    }

    /** Lets the app work for a while: answers from the server arrive on other threads. */
    private static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/" + name + ".png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("[START] saved target/" + name + ".png");
    }
}
