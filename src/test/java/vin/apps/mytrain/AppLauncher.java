/*
 * open builds the status screen and pumps the main looper until its dialog closes; text and
 * background read one list row, both here and in RunningStatusOfTrainTest; start picks the screen,
 * prints labels and rows, then draws the window into a PNG.
 */
package vin.apps.mytrain;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, not a test: Robolectric, the app's host here, opens the screen named by the system
 * property "screen" (RunningStatusOfTrain, or HelpLine), prints what it shows and saves it as
 * target/screen.png. start.sh runs it with the extras "trainName", "code" and "doj".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /** Opens the status screen and waits, at most ten seconds, until its request is answered. */
    static RunningStatusOfTrain open(String trainName, String code, String doj) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RunningStatusOfTrain.class)
                .putExtra("trainName", trainName).putExtra("code", code).putExtra("doj", doj);
        // setup() drives the activity through create, start and resume before the wait begins.
        RunningStatusOfTrain activity = Robolectric.buildActivity(RunningStatusOfTrain.class, intent).setup().get();
        // 1000 rounds of 10 ms give the ten-second limit; each round idles the main looper so
        // callbacks posted there, such as the response delivery, can run and close the dialog.
        // After the limit the activity is returned anyway.
        for (int i = 0; i < 1000 && activity.progressDialog.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    static String text(View view, int id) {
        // Newlines become spaces, so a label "A\nB" reads "A B"; the id must name a TextView
        // inside the view, or this throws.
        return ((TextView) view.findViewById(id)).getText().toString().replace('\n', ' ');
    }

    static int background(View row) {
        // Works only when the row's background is a ColorDrawable; any other drawable throws
        // ClassCastException.
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    @Test
    public void start() throws Exception {
        // Any other value of screen, or none at all, opens the status screen with the three extras
        // read from system properties.
        AppCompatActivity activity = "HelpLine".equals(System.getProperty("screen"))
                ? Robolectric.buildActivity(HelpLine.class).setup().get()
                : open(System.getProperty("trainName"), System.getProperty("code"), System.getProperty("doj"));
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        if (activity instanceof RunningStatusOfTrain status) {
            System.out.println("Train: " + status.trainNameLabel.getText() + "\nPosition: " + status.positionLabel.getText());
            ListAdapter adapter = status.listView.getAdapter();
            // The adapter is null when the answer set no route, so no rows print.
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                View row = adapter.getView(i, null, status.listView);
                // A light grey background marks a departed stop, as RunningStatusOfTrainTest
                // checks for the source row.
                boolean grey = background(row) == Color.LTGRAY;
                System.out.println((grey ? "  [departed] " : "  ") + text(row, R.id.stationLabel) + " | " + text(row, R.id.schArv)
                        + " | " + text(row, R.id.schDep) + " | " + text(row, R.id.statusLabel));
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist; an older screen.png is overwritten.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
