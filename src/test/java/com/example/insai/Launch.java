package com.example.insai;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, as a phone runs it: the backend stand-in answers, the launcher activity starts
 * from the manifest's launch intent, the splash and its delays run, and each screen the app moves
 * on to is started in turn. Prints each activity reached and the texts of the last screen, and
 * writes a picture of it to target/launch.png. Run it with: mvn -q test -Dtest=Launch
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity screen = launchApp();
        System.out.println("reached: " + screen.getClass().getName());
        for (Intent next; (next = nextStarted(screen, 10000)) != null; ) {
            screen = start(next);
            System.out.println("reached: " + screen.getClass().getName());
        }
        System.out.println("texts of " + screen.getClass().getSimpleName() + ": " + visibleTexts(screen));

        View decor = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        File png = new File("target/launch.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }
}
