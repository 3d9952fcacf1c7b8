/*
 * Boots the launcher activity named in the manifest under Robolectric and saves its first screen
 * as a PNG. The screen is a simulated 360x640dp xhdpi display with native graphics, so views
 * really render. The order matters: storage figures first, then the activity's start-up lifecycle,
 * then a drained main looper, then drawing.
 */
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app as its host would (mvn -B -Pstart test): the device's storage, then the launcher
 * activity of the manifest; the screen is drawn to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    /**
     * Registering the storage figures before the activity is built lets any StatFs read made
     * during its start-up see them. 8388608 blocks of 4096 bytes give SizeLib.getTotalSize
     * 34359738368 bytes, and 5242880 blocks give getAvailableSize 21474836480.
     */
    @Test
    public void start() throws Exception {
        // the host's part: external storage of 32 GB with 20 GB free (4096-byte blocks)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 8388608, 5242880, 5242880);

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, resume and makes the window visible, which is what gives the
        // decor view its laid-out size.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ShadowLooper.idleMainLooper();

        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The system property start.png overrides the output path; its folder must already exist,
        // or FileOutputStream throws.
        try (OutputStream out = new FileOutputStream(System.getProperty("start.png", "target/start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("started " + launcher.getName() + ", screen drawn to " + System.getProperty("start.png", "target/start.png"));
    }
}
