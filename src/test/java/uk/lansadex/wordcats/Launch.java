/*
 * Follows the app's launch chain without assertions. It finds the launcher activity through the
 * package manager, builds it and idles five simulated seconds. Then it builds whichever activity
 * that one started next, stopping when nothing else is started. For each activity, show prints the
 * ids of the visible top-level children of its layout root and renders the window into a PNG under
 * target.
 */
package uk.lansadex.wordcats;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone would: the launcher intent, then each activity the app opens by
 * itself. Prints the activity and its visible screens, and saves target/NAME.png of each.
 * Run: mvn -B test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0).get(0).activityInfo.name;
        while (true) {
            intent.setClassName(pkg, name);
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            // Five simulated seconds let the timed hand-offs between activities fire before the
            // next start is read.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
            show(activity);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The chain ends when nothing was started or the intent names no component, as with an
            // implicit view intent.
            if (next == null || next.getComponent() == null) {
                return;
            }
            intent = next;
            name = next.getComponent().getClassName();
        }
    }

    private static void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        StringBuilder screens = new StringBuilder();
        // The first child of the content frame is the layout the activity set, and its direct
        // children are treated as the screens.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            // Only visible children with ids are listed, since getResourceEntryName needs a real
            // id.
            if (child.getVisibility() == View.VISIBLE && child.getId() != View.NO_ID) {
                screens.append(' ').append(activity.getResources().getResourceEntryName(child.getId()));
            }
        }
        System.out.println("Showing " + name + ":" + screens);

        View decor = activity.getWindow().getDecorView();
        // Forces a 1080 by 1920 pixel measure and layout so the drawn window matches the bitmap's
        // size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // PNG is lossless, so the quality argument of 100 makes no difference. try-with-resources
        // closes the file even when writing fails.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
