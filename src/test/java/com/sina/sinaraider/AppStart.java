package com.sina.sinaraider;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.sinaraider.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test run): starts the server stand-in, launches the
 * launcher activity as Android would, waits for the home and the game's articles, prints the texts
 * on the screen, writes a screenshot to target/app-start.png, then prints the articles below the
 * home's header.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void run() throws Exception {
        // The server has to be up before the launch, because the home asks it for the game and its
        // articles as soon as the home starts.
        AppHost.startServer();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity activity = AppHost.launch(MainActivity.class, launcher);
        View screen = activity.getWindow().getDecorView();
        // The result is kept rather than asserted, so a start that never reaches the home still
        // gets a screenshot and the closing message.
        boolean home = AppHost.waitFor(() -> screen.findViewById(com.sina.sinaraider.support.R.id.my_main_fragment_content) != null);
        View game = screen.findViewById(com.sina.sinaraider.support.R.id.singleGameList);
        // When the home never came, game is null. Then list is null, loaded is false, and the
        // article wait is skipped.
        ListView list = game == null ? null : ((PullToRefreshListView) game).getRefreshableView();
        // The count includes header and footer rows. Only a count above both means articles
        // arrived: with 1 header and 1 footer, a count of 3 is the first article.
        boolean loaded = list != null
                && AppHost.waitFor(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        for (String text : AppHost.texts(screen)) {
            System.out.println(text);
        }
        // The screenshot is taken whether or not the articles loaded. createBitmap throws if the
        // decor view was never laid out, because its width or height is then 0.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory. The target directory must already exist,
        // or FileOutputStream throws.
        File png = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        if (loaded) {
            // the game's articles follow the home's header: scroll to them
            list.setSelection(list.getHeaderViewsCount());
            // This condition holds at once. The wait is here so the rows selected above are laid
            // out before their texts are read.
            AppHost.waitFor(() -> true);
            System.out.println("-- articles --");
            for (String text : AppHost.texts(list)) {
                System.out.println(text);
            }
        }
        System.out.println(loaded ? "home shown; screenshot: " + png
                : (home ? "home shown without articles" : "home not reached in time") + "; screenshot: " + png);
    }
}
